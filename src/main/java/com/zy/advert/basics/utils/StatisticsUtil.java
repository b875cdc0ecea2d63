/*
 * Sends ad analytics events to the reporting back ends. trackEvent sends one event to both UmAgent
 * and AppsFlyerUtils, while the trackByUm overloads send only to UmAgent. Every UmAgent call is
 * guarded by AppUtils.checkHasUm, so when that check fails the event is dropped with no error and
 * no log.
 */
package com.zy.advert.basics.utils;

import android.content.Context;

import com.zy.utils.um.UmAgent;

import java.util.Map;

/**
 * @Description 广告统计的工具类
 */
public class StatisticsUtil {

    /**
     * 统计事件
     *
     * @param context        上下文
     * @param adEventKey     事件key（func）
     * @param adBiCategory   埋点大类；
     * @param adBiAction     埋点行为；
     * @param adBiLabelShare label；显示目标平台；InterstitialDescCategory (用于显示目标平台以及广告类型)；
     */
    public static void trackEvent(Context context, String adEventKey, String adBiCategory, String adBiAction, String adBiLabelShare) {
        // The Um path gets all four values, but the AppsFlyer call receives only key, category and
        // action, so adBiLabelShare is not reported there; the AppsFlyer call also runs whatever
        // checkHasUm returns.
        trackEventByUm(context, adEventKey, adBiCategory, adBiAction, adBiLabelShare);
        AppsFlyerUtils.trackAdEvent(context, adEventKey, adBiCategory, adBiAction);

    }

    /**
     * U-Mob埋点统计事件
     *
     * @param context        上下文
     * @param adEventKey     事件key（func）
     */
    public static void trackByUm(Context context, String adEventKey) {
        // The guard skips the call entirely when checkHasUm is false, so callers need no check of
        // their own.
        if (AppUtils.checkHasUm()) {
            UmAgent.getInstance().trackEvent(context, adEventKey);
        }
    }

    /**
     * U-Mob埋点统计事件
     *
     * @param context        上下文
     * @param adEventKey     事件key（func）
     * @param properties 记录应用开发者本地的一系列其他属性
     */
    public static void trackByUm(Context context, String adEventKey,Map<String, Object> properties) {
        if (AppUtils.checkHasUm()) {
            UmAgent.getInstance().trackEvent(context, adEventKey, properties);
        }
    }


    /**
     * U-Mob埋点统计事件
     *
     * @param context        上下文
     * @param adEventKey     事件key（func）
     * @param adBiCategory   埋点大类；
     * @param adBiAction     埋点行为；
     * @param adBiLabelShare label；显示目标平台；InterstitialDescCategory (用于显示目标平台以及广告类型)；
     */
    private static void trackEventByUm(Context context, String adEventKey, String adBiCategory, String adBiAction, String adBiLabelShare) {
        // Private, so trackEvent is its only caller in this class.
        if (AppUtils.checkHasUm()) {
            UmAgent.getInstance().trackEvent(context, adEventKey, adBiCategory, adBiAction, adBiLabelShare);
        }
    }
}
