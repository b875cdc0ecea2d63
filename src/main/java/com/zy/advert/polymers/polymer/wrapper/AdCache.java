/*
 * Static, process-wide store for the loaded ad configuration and for the ad models of each type:
 * interstitial, rewarded video, banner, splash and full screen. Models are added one at a time and
 * read through the getters. Each load method copies its type's list into a list of ADBaseModel and
 * passes it to AdCacheLoader.loadAd with the type string and the event that triggered loading.
 * Adding interstitial and rewarded video models also records Unity models in
 * Constant.unityPlacementIdList. Nothing here is synchronized, and the getters return the live
 * lists.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;

import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.configs.adconfigbean.ZyAdBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigAdBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigDataBean;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.models.ADBaseModel;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.models.ADSplashModels;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AdCache {

    /**
     * Set by setConfig; getAdInfoList returns null until it is set, or when the config has no
     * data.
     */
    private static ZyConfigBean configBean;

    static void setConfig(ZyConfigBean config){
        configBean = config;
    }

    static ArrayList<ZyConfigAdBean> getAdInfoList(){
        if (configBean == null) {
            return null;
        }

        ZyConfigDataBean data = configBean.getData();
        if (data != null) {
            return data.getAdinfo();
        }
        return null;
    }

    /**
     * Shared static lists; clearAll empties them but keeps the same list objects.
     */
    private static ArrayList<AdRewardVideoModels> rewardVideos = new ArrayList<>();
    private static ArrayList<ADInterstitialModels> interstitials = new ArrayList<>();
    private static ArrayList<ADBannerModels> banners = new ArrayList<>();
    private static ArrayList<ADSplashModels> splashes = new ArrayList<>();
    private static ArrayList<ADInterstitialModels> fullScreenInterstitials = new ArrayList<>();

    static void cacheSplash(ZyConfigDataBean data) {
        // Splash beans are not added here directly; a non-empty list goes to
        // AdPlatformManager.loadAdModels with type "splash". data must not be null.
        ArrayList<ZyAdBean> splash = data.getSplash();
        if (splash != null && splash.size() > 0) {
            AdPlatformManager.getInstance().loadAdModels(splash, "splash");
        }
    }
    
    /**
     * 添加插屏广告模型
     * @param model 插屏广告模型
     */
    static void addInterstitial(ADInterstitialModels model) {
        // Unity registration comes first and neither step filters duplicates, so adding the same
        // model twice stores it twice in both places.
        addUnityPlacement(model, "interstitial");
        interstitials.add(model);
    }
    
    /**
     * 添加激励视频广告模型
     * @param model 激励视频广告模型
     */
    static void addRewardVideo(AdRewardVideoModels model) {
        addUnityPlacement(model, "rewarded_video");
        rewardVideos.add(model);
    }
    
    /**
     * 添加横幅广告模型
     * @param model 横幅广告模型
     */
    static void addBanner(ADBannerModels model) {
        // Banner, splash and full screen models are never recorded in the Unity map.
        banners.add(model);
    }
    
    /**
     * 添加开屏广告模型
     * @param model 开屏广告模型
     */
    static void addSplash(ADSplashModels model) {
        splashes.add(model);
    }
    
    /**
     * 添加全屏广告模型
     * @param model 全屏广告模型
     */
    static void addFullScreenInterstitial(ADInterstitialModels model) {
        fullScreenInterstitials.add(model);
    }
    
    /**
     * 获取插屏广告模型列表
     * @return 插屏广告模型列表
     */
    static ArrayList<ADInterstitialModels> getInterstitials() {
        // Returns the list itself, so a caller's changes alter the cache.
        return interstitials;
    }
    
    /**
     * 获取激励视频广告模型列表
     * @return 激励视频广告模型列表
     */
    static ArrayList<AdRewardVideoModels> getRewardVideos() {
        return rewardVideos;
    }
    
    /**
     * 获取横幅广告模型列表
     * @return 横幅广告模型列表
     */
    static ArrayList<ADBannerModels> getBanners() {
        return banners;
    }

    /**
     * 获取开屏广告模型列表
     * @return 开屏广告模型列表
     */
    static ArrayList<ADSplashModels> getSplashes() {
        return splashes;
    }

    /**
     * 获取全屏广告模型列表
     * @return 全屏广告模型列表
     */
    static ArrayList<ADInterstitialModels> getFullScreenInterstitials() {
        return fullScreenInterstitials;
    }


    /**
     * 加载插屏广告
     * @param activity 上下文
     * @param listener 广告回调监听器
     * @param adState 触发加载的事件（start、success、close、fail、outTime）
     */
    static void loadInterstitial(Activity activity, OnAdListener listener, String adState) {
        // 检查插屏广告集合是否为空
        if (interstitials.size() <= 0) {
            LogUtils.d("zy_AdManager interstitial ad is null");
            return;
        }

        // 调用插屏广告加载器进行广告加载
        ArrayList<ADBaseModel> result = new ArrayList<>(interstitials.size());
        // The copy is needed because an ArrayList of a subtype cannot be passed as an
        // ArrayList<ADBaseModel>. AdCacheLoader therefore works on a snapshot, and later adds do
        // not affect this load.
        result.addAll(interstitials);
        AdCacheLoader.loadAd(activity, result, listener, adState, "interstitial");
    }
    
    /**
     * 加载激励视频广告
     * @param activity 上下文
     * @param listener 广告回调监听器
     * @param adState 触发加载的事件（start、success、close、fail、outTime）
     */
    static void loadRewardVideo(Activity activity, OnAdListener listener, String adState) {
        // 检查激励视频广告集合是否为空
        int size = rewardVideos.size();
        if (size <= 0) {
            LogUtils.d("zy_AdManager no video ad");
            return;
        }

        // Example: with three rewarded models the log shows size:3, and all three are passed on in
        // insertion order.
        LogUtils.d("zy_AdManager video size:"+size);
        // 调用激励视频广告加载器进行广告加载
        ArrayList<ADBaseModel> result = new ArrayList<>(rewardVideos.size());
        result.addAll(rewardVideos);

        AdCacheLoader.loadAd(activity, result, listener, adState, "rewarded_video");
    }
    
    /**
     * 加载全屏广告
     * @param activity 上下文
     * @param listener 广告回调监听器
     * @param adState 触发加载的事件（start、success、close、fail、outTime）
     */
    static void loadFullScreenInterstitial(Activity activity, OnAdListener listener, String adState) {
        // 检查插屏广告集合是否为空
        if (fullScreenInterstitials.size() <= 0) {
            LogUtils.d("zy_AdManager no fullInterScreen ad");
            return;
        }

        // 调用插屏广告加载器进行广告加载
        ArrayList<ADBaseModel> result = new ArrayList<>(fullScreenInterstitials.size());
        result.addAll(fullScreenInterstitials);
        AdCacheLoader.loadAd(activity, result, listener, adState, "fullscreen_video");
    }
    
    /**
     * 加载横幅广告
     * @param activity 上下文
     * @param listener 广告回调监听器
     * @param adState 触发加载的事件（start、success、close、fail、outTime）
     */
    static void loadBanner(Activity activity, OnAdListener listener, String adState) {
        // 调用横幅广告加载器进行广告加载
        LogUtils.d("zy_banner start load");
        // This method has no empty check, unlike the other load methods, so an empty banner list
        // still reaches AdCacheLoader.loadAd.
        ArrayList<ADBaseModel> result = new ArrayList<>(banners.size());
        result.addAll(banners);
        AdCacheLoader.loadAd(activity, result, listener, adState, "banner");
    }

    /**
     * 按广告类型记录 Unity 平台的广告模型
     * @param model 广告模型
     * @param adType 广告类型
     */
    private static void addUnityPlacement(ADBaseModel model, String adType) {
        // Only models whose platform name is exactly "unity" are recorded. The first Unity
        // interstitial creates the map and a one-item list under "interstitial", and a second one
        // appends to that list. A Unity rewarded model goes into its own "rewarded_video" list.
        if ("unity".equals(model.getPlatformName())) {
            if (Constant.unityPlacementIdList == null) {
                Constant.unityPlacementIdList = new HashMap<>();
            }

            ArrayList<ADBaseModel> models = null;
            if (Constant.unityPlacementIdList.containsKey(adType)) {
                models = Constant.unityPlacementIdList.get(adType);
            }

            if (models == null) {
                models = new ArrayList<>(1);
            }
            models.add(model);

            // For an existing key this puts back the same list object, so the entry is unchanged
            // apart from the appended model.
            Constant.unityPlacementIdList.put(adType, models);
        }
    }

    /**
     * 清空所有插屏广告模型、横幅广告模型、激励视频广告模型、启动广告模型、全屏广告模型
     */
    static void clearAll() {
        // Constant.unityPlacementIdList and configBean are not touched here.
        rewardVideos.clear();
        interstitials.clear();
        banners.clear();
        fullScreenInterstitials.clear();
        splashes.clear();
    }


    /**
     * 获取广告模型的页面标识
     * @param model 广告模型
     * @return 页面标识，无法获取时为 null
     */
    static String getPageKey(ADBaseModel model){
        // Returns null when the model or its config is missing; otherwise it returns the page held
        // by the config, which may itself be null.
        String pageKey = null;
        if (model !=  null){
            ADOnlineConfig onlineConfig = model.getConfig();
            if (onlineConfig != null){
                pageKey = onlineConfig.getPage();
            }
        }
        return pageKey;
    }

    static String getAdMedia(ADBaseModel model) {
        return model != null ? model.getAdMedia() : null;
    }

}
