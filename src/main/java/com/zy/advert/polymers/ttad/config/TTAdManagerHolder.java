/*
 * One process-wide holder of the toutiao SDK. getInstance(application, appKey) starts the SDK the
 * first time it is given a usable app id, so AdPlatformManager and every model's loadAd can use it
 * as the init gate. Init is synchronous: isInit is true as soon as the call returns, and the first
 * loadAd can request an ad. The static helpers build the request parts the models share.
 */
package com.zy.advert.polymers.ttad.config;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.configs.EventType;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.basics.utils.StatisticsUtil;

public class TTAdManagerHolder {
    private static final TTAdManagerHolder ourInstance = new TTAdManagerHolder();
    private final String TAG = "zy_toutiao init ";
    private boolean isInit = false;
    private TTAdNative adNative;

    private TTAdManagerHolder() {
    }

    public static TTAdManagerHolder getInstance(Application application, String appKey) {
        ourInstance.init(application, appKey);
        return ourInstance;
    }

    private synchronized void init(Application application, String appKey) {
        if (isInit) {
            return;
        }
        if (application == null || TextUtils.isEmpty(appKey)) {
            LogUtils.d(TAG + "application or appKey is null");
            return;
        }
        try {
            TTAdConfig config = new TTAdConfig.Builder()
                    .appId(appKey)
                    .appName(AppUtils.getAppName(application))
                    .debug(LogUtils.isOpenDebug())
                    .build();
            adNative = TTAdSdk.init(application, config).createAdNative(application);
            isInit = true;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        LogUtils.d(TAG + "ok,appKey:" + appKey);
        StatisticsUtil.trackEvent(application, "toutiao", EventType.INIT, EventType.INIT, "");
    }

    public boolean isInit() {
        return isInit;
    }

    /** The one request object the models share, made when the SDK starts. */
    public TTAdNative getAdNative() {
        return adNative;
    }

    /**
     * Starts a request for codeId. The image size comes from the config when it sets one, else
     * the given default is used.
     */
    public static AdSlot.Builder createAdSlot(String codeId, ADOnlineConfig config, int width, int height) {
        if (config != null && config.getImageW() > 0 && config.getImageH() > 0) {
            width = config.getImageW();
            height = config.getImageH();
        }
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(width, height);
    }

    /**
     * The config's orientation (a Configuration.ORIENTATION_* value) when it sets one, else the
     * activity's current one.
     */
    public static int getOrientation(Activity activity, ADOnlineConfig config) {
        if (config != null && config.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            return TTAdConstant.VERTICAL;
        }
        if (config != null && config.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            return TTAdConstant.HORIZONTAL;
        }
        return AppUtils.isLandScapeScreen(activity) ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL;
    }
}
