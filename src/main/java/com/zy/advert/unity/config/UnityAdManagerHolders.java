/*
 * Holds process-wide Unity Ads state: it initialises the SDK once and turns the SDK's extended
 * listener callbacks into OnAdListener events. Before showing, the ad wrappers register the
 * current model, listener and either a video id or an interstitial id. Each callback compares the
 * SDK placement id with those ids to decide which id to report, and takes page and media from the
 * current model. While neither id is set, placements that become READY are looked up in
 * Constant.unityPlacementIdList so loads of configured placements are still announced. Because
 * there is one model, one listener and one id of each kind, events are attributed only to the most
 * recently registered ad.
 */
package com.zy.advert.unity.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MetaData;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.models.ADBaseModel;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.GDPRState;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.basics.utils.StatisticsUtil;

import java.util.ArrayList;

public class UnityAdManagerHolders {

    /**
     * True from just before the initialize call, or once the SDK reports itself initialised; reset
     * to false if initialize throws.
     */
    private boolean isInit;

    /**
     * The last key passed to init, stored even when init returns early; sent with every event.
     */
    private String appKey;
    /**
     * Placement id of the rewarded video registered by the last show; null once an interstitial
     * has been shown.
     */
    private String videoId;
    private String intersId;

    private ADBaseModel adModel;
    private OnAdListener adListener;

    private static final UnityAdManagerHolders ourInstance = new UnityAdManagerHolders();

    public static UnityAdManagerHolders getInstance() {
        return ourInstance;
    }

    private UnityAdManagerHolders() {

    }

    public void init(final String appKey) {
        // The key is stored before the early returns, so events use the latest key even after
        // initialisation.
        this.appKey = appKey;

        if (isInit) {
            LogUtils.d("zy_unity is init");
            return;
        }

        try {
            // Picks up initialisation done elsewhere in the process, so initialize is not called a
            // second time.
            isInit = UnityAds.isInitialized();
        } catch (Exception ex) {
            ex.printStackTrace();
            isInit = false;
        }

        if (isInit) {
            LogUtils.d("zy_unity is init");
            return;
        }

        Activity activity = BaseAgent.getCurrentActivity();
        // Without a live activity the method returns with isInit still false, so a later loadAd
        // tries again.
        if (activity == null) {
            LogUtils.d("zy_unity un init,activity is null");
            return;
        }

        try {
            // Set before initialize so a repeated init returns early; the catch resets it so a
            // thrown exception allows a retry.
            isInit = true;
            // Consent metadata is committed before initialize runs.
            checkGdpr(activity.getApplication());
            LogUtils.d("zy_unity init,appKey:" + appKey);
            UnityAds.initialize(activity, appKey, getListener(), LogUtils.isOpenDebug());
            StatisticsUtil.trackEvent(activity.getApplication(),
                    "unity",
                    "init",
                    "init",
                    "");

        } catch (Exception ex) {
            ex.printStackTrace();
            isInit = false;
        }
    }

    private IUnityAdsExtendedListener getListener() {
        return new IUnityAdsExtendedListener() {
            @Override
            public void onUnityAdsClick(String placementId) {

                if (adListener == null) {
                    return;
                }

                // The video id is checked first, so when both ids equal the placement only one
                // click is reported, with the video id.
                if (!TextUtils.isEmpty(videoId) && videoId.equals(placementId)) {
                    adListener.onAdClicked("unity",
                            appKey,
                            videoId,
                            getAdMedia(),
                            getPage());
                } else if (!TextUtils.isEmpty(intersId) && intersId.equals(placementId)) {
                    adListener.onAdClicked("unity",
                            appKey,
                            intersId,
                            getAdMedia(),
                            getPage());
                }
            }

            @Override
            public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                // This branch runs only while both ids are empty, that is, before any show has
                // registered a non-empty id.
                if (!TextUtils.isEmpty(videoId) || !TextUtils.isEmpty(intersId)) {
                    return;
                }

                // 只处理变为READY状态、且已配置为激励视频或插屏的广告位
                if (!UnityAds.PlacementState.READY.equals(newState)) {
                    return;
                }

                if (Constant.unityPlacementIdList == null) {
                    return;
                }

                // The rewarded list is searched first and the interstitial list only when the
                // placement is not found there.
                boolean hasCheck = checkAdType("rewarded_video", placementId);
                if (!hasCheck) {
                    hasCheck = checkAdType("interstitial", placementId);
                }

                if (adListener != null && hasCheck) {
                    // The model is looked up in the same order, and it replaces the current model
                    // so the page and media reported come from that placement's configuration.
                    ADBaseModel baseModel = getUnityBaseModel(placementId);

                    setAdModel(baseModel);

                    adListener.onAdStartLoad("unity",
                            appKey,
                            placementId,
                            getAdMedia(),
                            getPage());

                    // 这里只有激励视频回调加载成功
                    if (baseModel instanceof AdRewardVideoModels) {
                        adListener.onAdLoad("unity",
                                appKey,
                                placementId,
                                getAdMedia(),
                                getPage());
                    }
                }
            }

            @Override
            public void onUnityAdsReady(String placementId) {
                if (adListener == null) {
                    return;
                }

                if (!TextUtils.isEmpty(videoId) && videoId.equals(placementId)) {
                    adListener.onAdLoad("unity",
                            appKey,
                            videoId,
                            getAdMedia(),
                            getPage());
                }
                // Not an else branch: if both ids equal the placement, two load events are sent.
                if (!TextUtils.isEmpty(intersId) && intersId.equals(placementId)) {
                    adListener.onAdLoad("unity",
                            appKey,
                            intersId,
                            getAdMedia(),
                            getPage());
                }
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                if (adListener == null) {
                    return;
                }

                if (!TextUtils.isEmpty(videoId) && videoId.equals(placementId)) {
                    adListener.onAdShow("unity",
                            appKey,
                            videoId,
                            getAdMedia(),
                            getPage());
                } else if (!TextUtils.isEmpty(intersId) && intersId.equals(placementId)) {
                    adListener.onAdShow("unity",
                            appKey,
                            intersId,
                            getAdMedia(),
                            getPage());
                }
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                if (adListener == null) {
                    return;
                }

                // A completed finish is reported with the video id whenever one is set, whatever
                // placement actually finished.
                if (UnityAds.FinishState.COMPLETED.equals(finishState)) {
                    if (!TextUtils.isEmpty(videoId)) {
                        adListener.onAdCompleted("unity",
                                appKey,
                                videoId,
                                getAdMedia(),
                                getPage());
                    }
                }

                // Unlike the other callbacks, the interstitial id is matched before the video id
                // here.
                if (!TextUtils.isEmpty(intersId) && intersId.equals(placementId)) {
                    adListener.onAdClosed("unity",
                            appKey,
                            intersId,
                            getAdMedia(),
                            getPage());
                } else if (!TextUtils.isEmpty(videoId) && videoId.equals(placementId)) {
                    adListener.onAdClosed("unity",
                            appKey,
                            videoId,
                            getAdMedia(),
                            getPage());
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {

                if (adListener == null || unityAdsError == null) {
                    return;
                }

                // The error enum's name becomes the message, and the reported code is always 0.
                String errorMsg = unityAdsError.name();

                if (!TextUtils.isEmpty(videoId) && videoId.equals(placementId)) {
                    adListener.onAdLoadFail("unity",
                            appKey,
                            videoId,
                            0,
                            errorMsg,
                            getAdMedia(),
                            getPage());
                } else if (!TextUtils.isEmpty(intersId) && intersId.equals(placementId)) {
                    adListener.onAdLoadFail("unity",
                            appKey,
                            intersId,
                            0,
                            errorMsg,
                            getAdMedia(),
                            getPage());
                }
            }
        };
    }

    /**
     * Returns true when placementId equals the sub key of a model in the list for the given type;
     * a null map, an absent type or an empty list gives false. placementId must be non-null,
     * because equals is called on it.
     */
    public boolean checkAdType(String type, String placementId) {
        if (Constant.unityPlacementIdList == null) {
            return false;
        }

        if (Constant.unityPlacementIdList.containsKey(type)) {
            ArrayList<ADBaseModel> baseModels = Constant.unityPlacementIdList.get(type);
            if (baseModels != null && baseModels.size() > 0) {
                for (ADBaseModel baseModel : baseModels) {
                    if (placementId.equals(baseModel.getSubKey())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private void checkGdpr(Context context) {
        // Consent is withheld only when the state equals DISAGREE; any other state, including
        // null, is sent as consent.
        boolean consent = !GDPRState.DISAGREE.equals(Constant.gdprState);

        try {
            final MetaData gdprMetaData = new MetaData(context);
            gdprMetaData.set("gdpr.consent", consent);
            gdprMetaData.commit();
        } catch (Exception ex) {
            // A metadata failure is only printed, and initialisation goes ahead.
            ex.printStackTrace();
        }
    }

    public boolean isInit() {
        return isInit;
    }

    public void setAdModel(ADBaseModel adModel) {
        this.adModel = adModel;
    }

    public void setAdListener(OnAdListener adListener) {
        this.adListener = adListener;
    }

    public void setIntersId(String intersId) {
        this.intersId = intersId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Null when no model is registered or it has no configuration.
     */
    String getPage() {
        String page = null;
        if (adModel != null) {
            ADOnlineConfig config = adModel.getConfig();
            if (config != null) {
                page = config.getPage();
            }
        }
        return page;
    }

    private String getAdMedia() {
        if (adModel != null) {
            return adModel.getAdMedia();
        }
        return null;
    }

    /**
     * Rewarded is searched before interstitial, the same order as checkAdType, so a placement
     * listed under both resolves to its rewarded model.
     */
    private static ADBaseModel getUnityBaseModel(String placementId) {
        if (Constant.unityPlacementIdList == null) {
            return null;
        }
        ADBaseModel baseModel = getUnityBaseModel("rewarded_video", placementId);
        if (baseModel != null) {
            return baseModel;
        }
        return getUnityBaseModel("interstitial", placementId);
    }

    private static ADBaseModel getUnityBaseModel(String type, String placementId) {
        // Assumes a non-null map; only the overload above calls it, after checking.
        if (!Constant.unityPlacementIdList.containsKey(type)) {
            return null;
        }

        ArrayList<ADBaseModel> baseModels = Constant.unityPlacementIdList.get(type);
        if (baseModels != null && baseModels.size() > 0) {
            for (ADBaseModel baseModel : baseModels) {
                // An empty or null placement id never matches, so no model is returned.
                if (!TextUtils.isEmpty(placementId) && placementId.equals(baseModel.getSubKey())) {
                    return baseModel;
                }
            }
        }
        return null;
    }
}
