/*
 * Turns config entries into ad unit models and starts the SDK of each enabled ad network.
 * loadAdModels sorts one placement's beans highest order first. It builds a model for each through
 * the registry matching the placement type, copies the bean's fields onto it and adds it to that
 * type's list in AdCache. initAdPlatform is called by AdConfigLoader once per configured network
 * and dispatches on the network name to its holder. One holder also gets a listener that forwards
 * load events to TrackingAgent.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.text.TextUtils;

import com.zy.advert.admob.config.MobAdManagerHolder;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.adconfigbean.ZyAdBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigAdBean;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.models.ADBaseModel;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.models.ADSplashModels;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.fb.config.FbAdMangerHolder;
import com.zy.advert.ironsrc.config.IronSrcAdManagerHolder;
import com.zy.advert.polymers.polymer.registry.BannerRegistry;
import com.zy.advert.polymers.polymer.registry.FullInterstitialRegistry;
import com.zy.advert.polymers.polymer.registry.InterstitialRegistry;
import com.zy.advert.polymers.polymer.registry.PlatformSupport;
import com.zy.advert.polymers.polymer.registry.RewardVideoRegistry;
import com.zy.advert.polymers.polymer.registry.SplashRegistry;
import com.zy.advert.polymers.polymer.tracking.TrackingAgent;
import com.zy.advert.polymers.ttad.config.TTAdManagerHolder;
import com.zy.advert.unity.config.UnityAdManagerHolders;
import com.zy.advert.vungle.config.VungleAdManagerHolder;

import java.util.ArrayList;

/**
 * Manages loading ad unit models into {@link AdCache} and initializing per-platform SDKs.
 */
public class AdPlatformManager {

    private static final AdPlatformManager instance = new AdPlatformManager();

    public static AdPlatformManager getInstance() {
        return instance;
    }

    private AdPlatformManager() {
    }

    /**
     * Wraps each ad config bean in a model and registers it with {@link AdCache},
     * iterating from the highest {@code order} first.
     *
     * @param infolist the ad list for one placement (splash/banner/etc.)
     * @param adtype   which placement this list belongs to
     */
    void loadAdModels(ArrayList<ZyAdBean> infolist, String adtype) {
        if (infolist == null || infolist.size() <= 0) {
            return;
        }

        //order优先使用高的
        infolist = AppUtils.sortAdMaxToMin(infolist);

        for (ZyAdBean adInfoBean : infolist) {
            final String adName = adInfoBean.getName();
            // Beans with no name are skipped, as are those for which createAdModel returns null,
            // such as an unknown placement type.
            if (TextUtils.isEmpty(adName)) {
                continue;
            }
            // The type goes on the bean first because applyBeanToModel copies it onto the model
            // from the bean.
            adInfoBean.setAdType(adtype);
            ADBaseModel adModel = createAdModel(adName, adtype, adInfoBean.getOriginal_type());
            if (adModel == null) {
                continue;
            }

            applyBeanToModel(adModel, adInfoBean);
            registerModelByType(adModel, adtype);
        }
    }

    private static ADBaseModel createAdModel(String adName, String adtype, String originalType) {
        // The type strings must match registerModelByType, whose casts assume this choice.
        // Example: adtype "interstitial" with original_type "fullscreen_video" is built by
        // InterstitialRegistry.getFullInterstitial but stored with addInterstitial. adtype
        // "fullscreen_video" goes through FullInterstitialRegistry and addFullScreenInterstitial.
        if ("rewarded_video".equals(adtype)) {
            return RewardVideoRegistry.getRewardVideo(adName);
        } else if ("banner".equals(adtype)) {
            return BannerRegistry.getBanner(adName);
        } else if ("splash".equals(adtype)) {
            return SplashRegistry.getSplash(adName);
        } else if ("interstitial".equals(adtype)) {
            if ("fullscreen_video".equals(originalType)) {
                return InterstitialRegistry.getFullInterstitial(adName);
            }
            return InterstitialRegistry.getInterstitial(adName);
        } else if ("fullscreen_video".equals(adtype)) {
            return FullInterstitialRegistry.getFullInterstitial(adName);
        }
        return null;
    }

    private static void applyBeanToModel(ADBaseModel adModel, ZyAdBean adInfoBean) {
        // Platform name comes from the bean's name, sub key from placement_id and priority from
        // order; adType must already be set on the bean.
        adModel.setPlatformName(adInfoBean.getName());
        adModel.setAppKey(adInfoBean.getApp_key());
        adModel.setSubKey(adInfoBean.getPlacement_id());
        adModel.setAdMedia(adInfoBean.getAd_media());
        adModel.setPriority(adInfoBean.getOrder());
        adModel.setAdType(adInfoBean.getAdType());
    }

    private static void registerModelByType(ADBaseModel adModel, String adtype) {
        // Each cast relies on createAdModel having used the registry for the same adtype, or it
        // throws ClassCastException. The fullscreen check sits outside the chain, but the types
        // are distinct strings, so at most one branch runs.
        if ("rewarded_video".equals(adtype)) {
            AdCache.addRewardVideo((AdRewardVideoModels) adModel);
        } else if ("banner".equals(adtype)) {
            AdCache.addBanner((ADBannerModels) adModel);
        } else if ("splash".equals(adtype)) {
            AdCache.addSplash((ADSplashModels) adModel);
        } else if ("interstitial".equals(adtype)) {
            //插屏广告 全屏广告用传统的插屏做
            AdCache.addInterstitial((ADInterstitialModels) adModel);
        }

        if ("fullscreen_video".equals(adtype)) {
            AdCache.addFullScreenInterstitial((ADInterstitialModels) adModel);
        }
    }

    void initAdPlatform(Activity activity, ZyConfigAdBean adBean) {
        String name = adBean.getAdname();
        String appKey = adBean.getAppkey();
        // Entries with no name or app key, or whose platform PlatformSupport reports as disabled,
        // are ignored; this also keeps a null name out of the string switch in initPlatformSdk.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(appKey)) {
            return;
        }
        if (!PlatformSupport.isPlatformEnabled(name)) {
            return;
        }
        initPlatformSdk(activity, name, appKey);
    }

    private void initPlatformSdk(Activity activity, String adName, String appKey) {
        // Names not listed fall through with no action. Holders take different inputs: two get the
        // Application and app key, and one gets the Activity. One gets only the Application, and
        // one receives both through getInstance. One gets only the key after a listener is
        // attached.
        switch (adName) {
            case "admob":
                MobAdManagerHolder.getInstance().init(activity.getApplication(),appKey);
                break;
            case "ironsource":
                IronSrcAdManagerHolder.getInstance().init(activity, appKey);
                break;
            case "facebook":
                FbAdMangerHolder.getInstance().init(activity.getApplication());
                break;
            case "toutiao":
                TTAdManagerHolder.getInstance(activity.getApplication(), appKey);
                break;
            case "unity":
                // The listener is attached before init so it is in place for any events init
                // triggers.
                UnityAdManagerHolders.getInstance().setAdListener(createAdListener());
                UnityAdManagerHolders.getInstance().init(appKey);
                break;
            case "vungle":
                VungleAdManagerHolder.getInstance().init(activity.getApplication(), appKey);
                break;
        }
    }

    private OnAdListener createAdListener() {
        // Only onAdStartLoad and onAdLoad forward anything, as "load" and "fetch" events to
        // TrackingAgent; every other callback returns without action.
        return new OnAdListener() {
            @Override
            public void onAdStartLoad(String platformName, String appKey, String subKey, String adMedia, String page) {
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(),
                    resolveAdType(subKey), "load", appKey, subKey, page, platformName, adMedia);
            }

            @Override
            public void onAdLoad(String platformName, String appKey, String subKey, String adMedia, String page) {
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(),
                    resolveAdType(subKey), "fetch", appKey, subKey, page, platformName, adMedia);
            }

            @Override
            public void onAdLoadFail(String platformName, String appKey, String subKey, int errorCode, String error, String adMedia, String page) {
                // Tracking for load failure is not implemented
            }

            @Override
            public void onAdShow(String platformName, String appKey, String subKey, String adMedia, String page) {
                // Tracking for ad shown is not implemented
            }

            @Override
            public void onAdShowFail(String platformName, String appKey, String subKey, int errorCode, String error, String adMedia, String page) {
                // Tracking for show failure is not implemented
            }

            @Override
            public void onAdError(String platformName, String appKey, String subKey, int errorCode, String error, String adMedia, String page) {
                // Tracking for ad error is not implemented
            }

            @Override
            public void onAdClosed(String platformName, String appKey, String subKey, String adMedia, String page) {
                // Tracking for ad closed is not implemented
            }

            @Override
            public void onAdShouldLaunch(String platformName, String appKey, String subKey, String adMedia, String page) {
                // Tracking for ad should-launch is not implemented
            }

            @Override
            public void onTick(String platformName, String appKey, String subKey, long playbackTime, String adMedia, String page) {
                // Tracking for playback ticks is not implemented
            }

            @Override
            public void onAdClicked(String platformName, String appKey, String subKey, String adMedia, String page) {
                // Tracking for ad clicks is not implemented
            }

            @Override
            public void onAdCompleted(String platformName, String appKey, String subKey, String adMedia, String page) {
                // Tracking for ad completion is not implemented
            }
        };
    }

    private String resolveAdType(String subKey) {
        // Reported as rewarded_video only when the holder's checkAdType matches the sub key, so
        // every other placement is counted as interstitial.
        return UnityAdManagerHolders.getInstance().checkAdType("rewarded_video", subKey) ?
                "rewarded_video" : "interstitial";
    }
}
