/*
 * Runs interstitial ads from AdCache's shared list in the same way as the full-screen video
 * wrapper, with one more flag, isShowing, that stops loadAd while an ad is on screen. hasAd resets
 * the state, gives the cached models the config and listeners, and reports readiness or starts a
 * load. showAd shows the first ready model after currentIndex, on the UI thread. Listener
 * callbacks track events, notify the caller and request another load after success, failure,
 * close, "outTime" errors and some clicks. onResume also requests a load, and onDestroy drops the
 * caller's listener.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.app.Application;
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

class InterstitialWrapper{

    private final String logTag="zy_interstitial ";
    private final String logPrefix="zy_";
    private ZyAdListener adListener;
    private ADOnlineConfig config;
    /**
     * Index in the cached list of the last model showAd tried; -1 lets the next pass start at 0.
     */
    private int currentIndex = -1;
    /**
     * True from onAdShow until onAdClosed, onAdShowFail, or a click on the two listed platforms;
     * while it is true, loadAd returns at once, which stops the reload chain during display.
     */
    private boolean isShowing;
    private boolean isForeground;
    /**
     * Lets the first onAdLoad after hasAd report onLoadSuccess, once.
     */
    private boolean waitingForLoad;
    private ADInterstitialModels currentModels;

    boolean hasAd(Activity activity, ADOnlineConfig config, ZyAdListener adListener) {
        // Reset before the inputs are checked, so even a false return starts a new sequence and
        // clears any stale showing state.
        isShowing = false;
        currentIndex = -1;
        waitingForLoad =true;
        isForeground = true;
        this.adListener =adListener;
        // On null input the earlier config is kept, though adListener has already been replaced.
        if (config == null || activity == null) {
            LogUtils.d(logTag + " config is null or activity is null");
            return false;
        }
        this.config = config;
        ArrayList<ADInterstitialModels> adInterstitialList = AdCache.getInterstitials();
        // An empty or missing list only triggers a list request; no load is started.
        if (adInterstitialList == null || adInterstitialList.size()<=0) {
            LogUtils.d(logTag + "no inter ad!");
            AdListManager.getInstance().requestAdList("interstitial");
            return false;
        }
        Application application = activity.getApplication();
        // If the control check blocks interstitials, it reports false without loading.
        boolean isControl = AdControlChecker.getInstance().checkAdControl(
                application ,config,"interstitial");
        if(isControl){
            LogUtils.d(logTag + "control");
            return false;
        }
        for (ADInterstitialModels model:adInterstitialList) {
            model.setConfig(config);
        }
        // This stops at the first ready model, so later models may still lack a listener; showAd
        // adds one when it picks them.
        for (ADInterstitialModels model:adInterstitialList) {
            if (model.getAdListener() == null) {
                model.setAdListener(createAdListener());
            }
            if(model.isReady()){
                LogUtils.d(logPrefix+model.getPlatformName()+" has ad " + true);
                return true;
            }
        }
        LogUtils.d(logTag + "has ad " +false);
        // With nothing ready it starts a load; success reaches the caller through onLoadSuccess.
        loadAd("start");
        return false;
    }

    void showAd() {
        Activity activity = BaseAgent.getCurrentActivity();
        if (!isForeground || activity == null) {
            LogUtils.d(logTag + "activity is null,isForeground:" + isForeground);
            return;
        }
        ArrayList<ADInterstitialModels> adInterstitialList = AdCache.getInterstitials();
        int size = adInterstitialList.size();
        if (size <= 0) {
            return;
        }
        // Past the end, which happens only if the list shrank, it returns without telling
        // adListener.
        if (currentIndex >= size) {
            return;
        }
        // Starts after the last tried index, so a failed show, re-entering through onAdShowFail,
        // tries the next model. Entries that are not ready or lack keys still advance
        // currentIndex.
        for (int i = currentIndex + 1; i < size; i++) {
            currentIndex = i;
            ADInterstitialModels model = adInterstitialList.get(i);
            if (!model.isReady()) {
                continue;
            }
            String appKey = model.getAppKey();
            String subKey = model.getSubKey();
            String platformName = model.getPlatformName();
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(subKey)) {
                continue;
            }
            currentModels = model;
            LogUtils.d(logPrefix + platformName + " start" + " inters appKey:" + appKey + " subKey:" + subKey);
            // Needed because hasAd may have stopped before reaching this model.
            if (currentModels.getAdListener() == null) {
                currentModels.setAdListener(createAdListener());
            }
            if (!AppUtils.isMainThread()) {
                // The show is posted to the UI thread when called from another thread; the
                // runnable reads the field again since onDestroy may clear it first.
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
            // If no model qualifies, the loop ends and the caller is not notified.
            break;
        }
    }

    /**
     * The checks run in order: showing state, then the close-load control, then the current
     * activity. The adState label is passed to AdCache with a new listener.
     */
    void loadAd(final String adState) {
        if (isShowing) {
            LogUtils.d(logTag + "showAdIng");
            return;
        }
        boolean isCloseLoad = AdControlChecker.getInstance().checkCloseLoad(config, "interstitial");
        if (isCloseLoad) {
            LogUtils.d(logTag + "close load");
            return;
        }
        Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null) {
            LogUtils.d(logTag + "load interstitial ad is fail ,activity is null");
            return;
        }
        AdCache.loadInterstitial(activity, createAdListener(), adState);
    }

    private OnAdListener createAdListener() {
        return new OnAdListener() {
            @Override
            public void onAdStartLoad(String platform, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " start load");
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(),
                        "interstitial",
                        "load",
                        appKey, subKey, page, platform, adMedia);
            }

            @Override
            public void onAdLoad(String platform, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " inters onAdLoad：" + waitingForLoad);
                // Only the first load after hasAd is reported, and it is reported before tracking
                // and before the next load request.
                if (waitingForLoad) {
                    waitingForLoad = false;
                    if (adListener != null) {
                        adListener.onLoadSuccess();
                    } else {
                        LogUtils.d(logPrefix + "inters:adListener null");
                    }
                }
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(),
                        "interstitial",
                        "fetch",
                        appKey, subKey, page, platform, adMedia);
                // Each success requests another load, unless an ad is on screen at that moment.
                loadAd("success");
            }

            @Override
            public void onAdLoadFail(String platform, String appKey, String subKey, int errorCode, String errorMsg, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " inters onAdLoadFail，code：" + errorCode + " msg：" + errorMsg);
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(),
                        "interstitial",
                        "fail",
                        appKey, subKey, page, platform, adMedia);
                // A failure requests another load at once; nothing here limits the retries.
                loadAd("fail");
            }

            @Override
            public void onAdShow(String platform, String appKey, String subKey, String adMedia, String page) {
                // Set first, so reloads asked for by other listeners while this ad is displayed
                // are skipped.
                isShowing = true;
                LogUtils.d(logPrefix + platform + " inters onAdShow");
                if (adListener != null) {
                    adListener.onShow();
                }
                AppUtils.showToast(platform + " show");
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(),
                        "interstitial",
                        "show",
                        appKey, subKey, page, platform, adMedia);
            }

            @Override
            public void onAdShowFail(String platform, String appKey, String subKey, int errorCode, String errorMsg, String adMedia, String page) {
                // Cleared so the fallback path and later loads aren't blocked, then showAd moves
                // on to the next model.
                isShowing = false;
                LogUtils.d(logPrefix + platform + "inters onAdShowFail，code：" + errorCode + " msg：" + errorMsg);
                showAd();
            }

            @Override
            public void onAdClicked(String platform, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " inters onAdClicked");
                if (adListener != null) {
                    adListener.onClick();
                }
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(),
                        "interstitial",
                        "click",
                        appKey, subKey, page, platform, adMedia);
                // for these platforms a click ends the showing state and triggers a reload
                if ("vungle".equals(platform) ||
                        "toutiao".equals(platform)) {
                    isShowing = false;
                    loadAd("close");
                }
            }

            @Override
            public void onAdClosed(String platform, String appKey, String subKey, String adMedia, String page) {
                // Must be cleared before loadAd below, otherwise that reload would return at once
                // while isShowing is still true.
                isShowing = false;
                LogUtils.d(logPrefix + platform + " inters onAdClosed");
                if (adListener != null) {
                    adListener.onClose();
                }
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(),
                        "interstitial",
                        "close",
                        appKey, subKey, page, platform, adMedia);
                loadAd("close");
            }

            @Override
            public void onAdCompleted(String platform, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " inters onAdCompleted");
            }

            @Override
            public void onAdError(String platform, String appKey, String subKey, int errorCode, String errorMsg, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " inters onAdError,code：" + errorCode + " msg：" + errorMsg);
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
        // Requests a load on every resume; this is skipped while an ad is still marked as showing.
        loadAd("close");
        isForeground = true;
        if (currentModels != null) {
            currentModels.onResume();
        }
    }

    void onPause() {
        isForeground = false;
        if (currentModels != null) {
            currentModels.onPause();
        }
    }

    /**
     * Releases the shown model, the config and the caller's listener, so later model callbacks no
     * longer notify anyone; isShowing is left unchanged.
     */
    void onDestroy() {
        isForeground = false;
        if (currentModels != null) {
            currentModels.onDestroy();
            currentModels = null;
        }
        if (config != null) {
            config = null;
        }
        if (adListener != null) {
            adListener = null;
        }
    }
}
