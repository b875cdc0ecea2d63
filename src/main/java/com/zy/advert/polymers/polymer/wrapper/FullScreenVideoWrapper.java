/*
 * Runs full-screen video ads from the shared list held by AdCache. hasAd resets the per-request
 * state, gives every cached model the config and a listener, and reports whether any model is
 * ready; if none is ready, it either asks for the ad list or starts a load. showAd then walks the
 * list from just after currentIndex and shows the first ready model that has both keys, on the UI
 * thread. Listeners made by createAdListener track each event, forward it to the caller's
 * ZyAdListener, and request another load after a load success, failure, close or "outTime" error.
 * hasAd has to run before showAd, because it resets currentIndex and sets adListener and config.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.tracking.TrackingAgent;

import java.util.ArrayList;

class FullScreenVideoWrapper{

    private final String logTag="zy_fullScreenVideo ";
    private final String logPrefix="zy_ ";
    private ZyAdListener adListener;
    private ADOnlineConfig config;
    /**
     * Position in the cached list of the last model showAd tried; -1 means none yet, so the next
     * pass starts at index 0.
     */
    private int currentIndex = -1;
    /**
     * Set true by hasAd and onResume, false by onPause and onDestroy; showAd does nothing while it
     * is false.
     */
    private boolean isForeground;
    /**
     * Makes onLoadSuccess fire at most once per hasAd call; the first onAdLoad afterwards clears
     * it.
     */
    private boolean waitingForLoad;
    /**
     * The model picked by showAd; it receives the lifecycle calls and is dropped by onDestroy.
     */
    private ADInterstitialModels currentModels;

    boolean hasAd(Activity activity, ADOnlineConfig config, ZyAdListener adListener) {
        // State is reset before the inputs are checked, so every call starts a new show sequence,
        // even one that returns false.
        currentIndex = -1;
        isForeground = true;
        waitingForLoad = true;
        this.adListener = adListener;
        // On null input the earlier config stays in place, but adListener has already been
        // replaced.
        if (config == null || activity == null) {
            LogUtils.d("zy_fullScreenVideo config or activity is null");
            return false;
        }
        this.config = config;
        ArrayList<ADInterstitialModels> fullScreenInterstitials = AdCache.getFullScreenInterstitials();
        // With no cached ads it only asks AdListManager for the list and reports false; no load is
        // started on this path.
        if (fullScreenInterstitials == null
                || (fullScreenInterstitials != null && fullScreenInterstitials.size() <= 0)) {
            LogUtils.d(logTag+"no ad");
            AdListManager.getInstance().requestAdList("fullscreen_video");
            return false;
        }
        // When the control check blocks full-screen video, it reports false without loading
        // anything.
        boolean control = AdControlChecker.getInstance().checkAdControl(activity.getApplication(),
                config, "fullscreen_video");
        if (control) {
            LogUtils.d("zy_inter video control");
            return false;
        }
        // Config goes onto every model before any readiness check, so each model has it when the
        // next loop or a later showAd reaches it.
        for (ADInterstitialModels model : fullScreenInterstitials) {
            model.setConfig(config);
        }
        // The loop stops at the first ready model, so models after it may still have no listener;
        // a listener is only added where none exists, and an existing one is kept.
        for (ADInterstitialModels fullScreenInterstitial : fullScreenInterstitials) {
            if (fullScreenInterstitial.getAdListener() == null) {
                fullScreenInterstitial.setAdListener(createAdListener());
            }
            if (fullScreenInterstitial.isReady()) {
                LogUtils.d(logTag+"ad ready");
                return true;
            }
        }
        LogUtils.d(logTag+"no ad ready");
        // Nothing is ready, so a load is started and the caller learns of success through
        // onLoadSuccess.
        loadAd("start");
        return false;
    }

    void showAd() {
        Activity activity = BaseAgent.getCurrentActivity();
        if (!isForeground || activity == null) {
            LogUtils.d(logTag+"activity is null,isForeground:" + isForeground);
            return;
        }
        ArrayList<ADInterstitialModels> adInterstitialList = AdCache.getFullScreenInterstitials();
        int size = adInterstitialList.size();
        if (size <= 0) {
            LogUtils.d(logTag+"no ad!");
            return;
        }
        // This can only happen when the list shrank after an earlier pass, e.g. currentIndex 2
        // with 2 entries left; the caller gets onClose as the end of the sequence.
        if (currentIndex >= size) {
            if (adListener != null) {
                adListener.onClose();
            }
            return;
        }
        // Starting after currentIndex means a failed show moves on to the next model: with
        // currentIndex -1 it tries entry 0, and if that show fails, onAdShowFail calls showAd
        // again, which starts at 1.
        for (int i = currentIndex + 1; i < size; i++) {
            currentIndex = i;
            ADInterstitialModels model = adInterstitialList.get(i);
            // Skipped entries still advance currentIndex, so they are not looked at again in this
            // sequence.
            if (!model.isReady()) {
                continue;
            }
            String appKey = model.getAppKey();
            String subKey = model.getSubKey();
            String platform = model.getPlatformName();
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(subKey)) {
                continue;
            }
            // Kept in a field so the posted runnable and the lifecycle methods can reach the model
            // being shown.
            currentModels = model;
            LogUtils.d("zy_" + platform + " start" +
                    " fullInters appKey:" + appKey + " subKey:" + subKey);
            if (!AppUtils.isMainThread()) {
                // Off the main thread the show is posted to the UI thread; the runnable reads the
                // field again because onDestroy may clear it before the runnable runs.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentModels != null) {
                            currentModels.showAd();
                        }
                    }
                });
            } else {
                currentModels.showAd();
            }
            // Only one show is tried per call; what comes next depends on the model's callbacks.
            return;
        }
        // no further ad could be shown
        if (adListener != null) {
            adListener.onClose();
        }
    }

    /**
     * fromState is a label ("start", "success", "fail", "close", "outTime") passed to AdCache.
     * Each call needs a current activity, and it creates a new listener for the loaded models.
     */
    void loadAd(final String fromState) {
        Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null) {
            LogUtils.d(logTag + "load ad is fail ,activity is null");
            return;
        }
        boolean control = AdControlChecker.getInstance().
                checkCloseLoad(config, "fullscreen_video");
        if (control) {
            LogUtils.d(logTag + "close load");
            return;
        }
        AdCache.loadFullScreenInterstitial(activity, createAdListener(), fromState);
    }

    /**
     * Each call returns a new listener. All of them share this wrapper's adListener,
     * waitingForLoad and currentIndex, so callbacks from any model drive the same sequence.
     */
    private OnAdListener createAdListener() {
        return new OnAdListener() {
            @Override
            public void onAdStartLoad(String platform, String appKey, String subKey, String adMedia, String page) {
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(),
                        "fullscreen_video",
                        "load",
                        appKey, subKey, page, platform, adMedia);
            }

            @Override
            public void onAdLoad(String platform, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " fullScreenVideo onAdLoad");
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(),
                        "fullscreen_video",
                        "fetch",
                        appKey, subKey, page, platform, adMedia);
                // Every successful load at once asks for another load, before the caller is told.
                loadAd("success");
                if (waitingForLoad) {
                    waitingForLoad = false;
                    if (adListener != null) {
                        adListener.onLoadSuccess();
                    }
                }
            }

            @Override
            public void onAdLoadFail(String platform, String appKey, String subKey, int errorCode, String errorMsg, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " fullScreenVideo onAdLoadFail，code：" + errorCode + " msg：" + errorMsg);
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(),
                        "fullscreen_video",
                        "fail",
                        appKey, subKey, page, platform, adMedia);
                // A failed load is followed straight away by another load request; nothing here
                // limits the retries.
                loadAd("fail");
            }

            @Override
            public void onAdShow(String platform, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " fullScreenVideo onAdShow");
                AppUtils.showToast(platform + " show");
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(),
                        "fullscreen_video",
                        "show",
                        appKey, subKey, page, platform, adMedia);
                if (adListener != null) {
                    adListener.onShow();
                }
            }

            @Override
            public void onAdShowFail(String platform, String appKey, String subKey, int errorCode, String errorMsg, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " fullScreenVideo onAdShowFail，code：" + errorCode + " msg：" + errorMsg);
                // Moves on to the next ready model via showAd and currentIndex.
                showAd();
            }

            @Override
            public void onAdClicked(String platform, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " fullScreenVideo onAdClicked");
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(),
                        "fullscreen_video",
                        "click",
                        appKey, subKey, page, platform, adMedia);
                if (adListener != null) {
                    adListener.onClick();
                }
            }

            @Override
            public void onAdClosed(String platform, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " fullScreenVideo onAdClosed");
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(),
                        "fullscreen_video",
                        "close",
                        appKey, subKey, page, platform, adMedia);
                // It reloads first and then reports the close, so new ads are being fetched when
                // the caller resumes.
                loadAd("close");
                if (adListener != null) {
                    adListener.onClose();
                }
            }

            @Override
            public void onAdCompleted(String platform, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " fullScreenVideo onAdCompleted");
            }

            @Override
            public void onAdError(String platform, String appKey, String subKey, int errorCode, String errorMsg, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " fullScreenVideo onAdError,code：" + errorCode + " msg：" + errorMsg);
                // Only the "outTime" message starts a reload; other errors are just logged.
                if ("outTime".equals(errorMsg)) {
                    loadAd("outTime");
                }
            }

            @Override
            public void onAdShouldLaunch(String platform, String appKey, String subKey, String adMedia, String page) {

            }

            @Override
            public void onTick(String platform, String appKey, String subKey, long secondsUntilFinished, String adMedia, String page) {

            }
        };
    }

    void onResume() {
        isForeground = true;
        if (currentModels != null) {
            LogUtils.d(logTag + "onResume");
            currentModels.onResume();
        }
    }

    void onPause() {
        isForeground = false;
        if (currentModels != null) {
            LogUtils.d(logTag + "onPause");
            currentModels.onPause();
        }
    }

    /**
     * Releases the shown model and the config; adListener stays set, so later model callbacks
     * still reach the caller.
     */
    void onDestroy() {
        isForeground = false;
        if (currentModels != null) {
            LogUtils.d(logTag + "onDestroy");
            currentModels.onDestroy();
            currentModels = null;
        }
        if (config != null) {
            config = null;
        }
    }
}
