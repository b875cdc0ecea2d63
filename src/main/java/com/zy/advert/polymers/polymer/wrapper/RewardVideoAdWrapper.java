/*
 * Decides whether a rewarded video can be shown, shows the first ready cached ad, and keeps the
 * shared cache loading again after each load, failure and close. hasAd resets per-session state,
 * attaches config and a listener to cached models, and starts a load when nothing is ready. showAd
 * then walks the cache from the position after adIndex. Callbacks built by createAdListener feed
 * back into loadAd and showAd and forward events to the caller's ZyAdListener, while isShowing
 * blocks new loads during playback. The lifecycle methods pass resume, pause and destroy to the ad
 * last picked for showing.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.tracking.TrackingAgent;

import java.util.ArrayList;

class RewardVideoAdWrapper {
    private final String logTag = "zy_video ";
    private final String logPrefix = "zy_";
    /**
     * Position in the cached list of the last ad showAd tried; -1 means none yet, so the next walk
     * starts at 0. Only hasAd resets it.
     */
    private int adIndex = -1;
    private ADOnlineConfig config;
    /**
     * True from onAdShow until onAdClosed or a vungle click; while true, loadAd does nothing.
     */
    private boolean isShowing;
    /**
     * Set false by onPause and onDestroy; showAd refuses to show while it is false.
     */
    private boolean isForeground;
    /**
     * Makes onLoadSuccess fire only for the first successful load after each hasAd call.
     */
    private boolean firstLoad;
    private AdRewardVideoModels currentAd;
    private ZyAdListener listener;

    /**
     * Resets per-call state and answers whether any cached ad is ready now; it must run before
     * showAd so that adIndex starts at -1 and the listener is set. An empty cache asks
     * AdListManager for the list, a control check that returns true refuses, and a false answer
     * with ads present but none ready also triggers loadAd("start").
     */
    boolean hasAd(Activity activity, ADOnlineConfig adConfig, ZyAdListener zyAdListener) {
        isShowing = false;
        adIndex = -1;
        isForeground = true;
        firstLoad = true;
        listener = zyAdListener;
        if (activity == null || adConfig == null) {
            LogUtils.d(logTag + "activity or adConfig is null");
            return false;
        }
        ArrayList<AdRewardVideoModels> rewardVideos = AdCache.getRewardVideos();
        int adSize = rewardVideos.size();
        if (adSize <= 0) {
            LogUtils.d(logTag + "no ad");
            AdListManager.getInstance().requestAdList("rewarded_video");
            return false;
        } else if (AdControlChecker.getInstance().checkAdControl(activity.getApplication(), adConfig, "rewarded_video")) {
            LogUtils.d(logTag + "control");
            return false;
        } else {
            // Every cached model gets the config before any readiness check, so models after the
            // first ready one carry it as well.
            for (AdRewardVideoModels adModels : rewardVideos) {
                adModels.setConfig(adConfig);
            }
            for (AdRewardVideoModels adModels : rewardVideos) {
                // Existing listeners are kept; only models without one get a new listener.
                if (adModels.getAdListener() == null) adModels.setAdListener(createAdListener());
                boolean ready = adModels.isReady();
                if (ready) {
                    config = adConfig;
                    if (LogUtils.isOpenDebug()) {
                        LogUtils.d(logTag + adModels.getPlatformName() + " is ready");
                    }
                    return true;
                }
            }
            // Stored before loadAd because loadAd passes config to the close-load check.
            config = adConfig;
            LogUtils.d(logTag + "no ad ready");
            loadAd("start");
            return false;
        }
    }

    /**
     * Skips while an ad is showing, when the close-load check returns true, or when there is no
     * current activity. Otherwise it asks AdCache to load with a fresh listener, tagging the
     * request with adState (start, success, fail, close or outTime from the callers here).
     */
    void loadAd(String adState) {
        if (isShowing) {
            LogUtils.d(logTag + "showIng ad");
            return;
        }
        if (AdControlChecker.getInstance().checkCloseLoad(config, "rewarded_video")) {
            LogUtils.d(logTag + "close load");
            return;
        }
        Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null) {
            LogUtils.d(logTag + "activity is null");
            return;
        }
        AdCache.loadRewardVideo(activity, createAdListener(), adState);
    }

    /**
     * Shows the next ready ad after adIndex whose app key and sub key are both non-empty. Example
     * with three cached ads and adIndex -1: ad 0 is not ready, leaving adIndex 0; ad 1 is ready,
     * so adIndex becomes 1 and it is shown. If that show fails, onAdShowFail calls showAd again
     * and the walk starts at ad 2. When the walk runs past the end, the caller gets onClose
     * instead.
     */
    void showAd() {
        final Activity activity = BaseAgent.getCurrentActivity();
        if (!isForeground || activity == null) {
            LogUtils.d(logTag + "activity is null,isForeground:" + isForeground);
            return;
        }
        ArrayList<AdRewardVideoModels> rewards = AdCache.getRewardVideos();
        int adSize = rewards.size();
        if (adSize <= 0) {
            LogUtils.d(logTag + "no ad!");
            return;
        }
        if (adIndex < adSize) {
            int index = adIndex;
            while (++index < adSize) {
                // adIndex follows index step for step, so skipped ads are not retried on the next
                // call.
                adIndex++;
                AdRewardVideoModels adModel = rewards.get(index);
                boolean ready = adModel.isReady();
                if (!ready) {
                    continue;
                }
                String appKey = adModel.getAppKey();
                String subKey = adModel.getSubKey();
                final String platformName = adModel.getPlatformName();
                if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(subKey)) continue;
                currentAd = adModel;
                LogUtils.d(logPrefix + platformName + " ready show, appKey:" + appKey + " subKey:" + subKey);
                if (AppUtils.isMainThread()) {
                    currentAd.showAd();
                } else {
                    // Showing is posted to the UI thread; currentAd is re-read there and checked
                    // for null since onDestroy may clear it before the task runs.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (currentAd != null) {
                                currentAd.showAd();
                            }
                        }
                    });
                }
                return;
            }
        }
        // Reached when no remaining ad could be shown; the early exits above for background, null
        // activity or empty cache send no callback.
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Each call builds a new listener bound to this wrapper's fields; events are tracked under
     * rewarded_video and most of them restart loading.
     */
    private OnAdListener createAdListener() {
        return new OnAdListener() {
            @Override
            public void onAdStartLoad(String from, String appKey, String subKey, String adMedia, String page) {
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(), "rewarded_video",
                        "load", appKey, subKey, page, from, adMedia);
            }

            @Override
            public void onAdLoad(String from, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d("zy_" + from + " video onAdLoad");
                if (firstLoad) {
                    firstLoad = false;
                    if (listener != null) {
                        listener.onLoadSuccess();
                    }
                }
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(), "rewarded_video",
                        "fetch", appKey, subKey, page, from, adMedia);
                // Chains another load after each success so the cache keeps filling; the chain
                // stops while isShowing is true or when the close-load check says so.
                loadAd("success");
            }

            @Override
            public void onAdShouldLaunch(String from, String appKey, String subKey, String adMedia, String page) {
            }

            @Override
            public void onAdLoadFail(String from, String appKey, String subKey, int status, String errMsg, String adMedia, String page) {
                LogUtils.d("zy_" + from + " video onAdLoadFail,code:" + status + " msg:" + errMsg);
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(), "rewarded_video", "fail", appKey, subKey, page, from, adMedia);
                loadAd("fail");
            }

            @Override
            public void onAdShow(String from, String appKey, String subKey, String adMedia, String page) {
                isShowing = true;
                if (listener != null) {
                    listener.onShow();
                }
                AppUtils.showToast(from + " onAdShow");
                LogUtils.d("zy_" + from + " video onAdShow");
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(), "rewarded_video", "show", appKey, subKey, page, from, adMedia);
            }

            @Override
            public void onAdShowFail(String from, String appKey, String subKey, int status, String errMsg, String adMedia, String page) {
                LogUtils.d("zy_" + from + " video onAdShowFail,code:" + status + " msg:" + errMsg);
                showAd();
            }

            @Override
            public void onAdClicked(String from, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d("zy_" + from + " video onAdClicked");
                if (listener != null) {
                    listener.onClick();
                }
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(), "rewarded_video", "click", appKey, subKey, page, from, adMedia);
                // For the vungle platform, a click also ends the showing state and starts a new
                // load, as a close would.
                if ("vungle".equals(from)) {
                    isShowing = false;
                    loadAd("close");
                }
            }

            @Override
            public void onTick(String from, String appKey, String subKey, long remainTime, String adMedia, String page) {
            }

            @Override
            public void onAdClosed(String from, String appKey, String subKey, String adMedia, String page) {
                isShowing = false;
                LogUtils.d("zy_" + from + " video onAdClosed:" + from);
                if (listener != null) {
                    listener.onClose();
                }
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(), "rewarded_video", "close", appKey, subKey, page, from, adMedia);
                // isShowing is cleared above first, otherwise this load would be skipped.
                loadAd("close");
            }

            @Override
            public void onAdCompleted(String from, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d("zy_" + from + " video onAdCompleted");
                if (listener != null) {
                    // The reward is granted on completion, independently of the close callback.
                    listener.onRewards();
                }
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(), "rewarded_video", "complete", appKey, subKey, page, from, adMedia);
            }

            @Override
            public void onAdError(String from, String appKey, String subKey, int code, String msg, String adMedia, String page) {
                LogUtils.d("zy_" + from + " video onAdError,code:" + code + " msg:" + msg);
                // Only the outTime message restarts loading; other errors are just logged.
                if ("outTime".equals(msg)) {
                    loadAd("outTime");
                }
            }
        };
    }

    void onResume() {
        isForeground = true;
        if (currentAd != null) {
            currentAd.onResume();
        }
    }

    void onPause() {
        isForeground = false;
        if (currentAd != null) {
            currentAd.onPause();
        }
    }

    /**
     * Clears the shown ad and config; a later loadAd passes a null config to the close-load check
     * until hasAd sets it again.
     */
    void onDestroy() {
        isForeground = false;
        if (currentAd != null) {
            currentAd.onDestroy();
            currentAd = null;
        }
        if (config != null) {
            config = null;
        }
    }
}
