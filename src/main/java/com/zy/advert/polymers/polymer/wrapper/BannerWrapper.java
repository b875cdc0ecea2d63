/*
 * Loads, shows, hides and tears down one banner slot for the current activity, using banner models
 * cached in AdCache and managed through BannerManager. A caller first calls hasAd, which decides
 * among three cases: a fresh ready banner exists, the old container can be reused, or loading must
 * start. showBanner then either reveals the reused container or puts the next ready model into a
 * FrameLayout at the bottom of the activity. Callbacks from createAdListener feed back into this
 * state, and failures retry through doLoad. The container reference and the banner size are
 * static, so every instance shares them.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.configs.ZyBannerSize;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.manager.BannerManager;
import com.zy.advert.polymers.polymer.tracking.TrackingAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Banner 组件：负责横幅广告的缓存加载、展示与生命周期管理。
 *
 * 展示流程（show）：
 *   优先尝试展示上一次缓存的视图（useLastAd）；
 *   若无缓存，则从 AdCache 获取广告模型，创建/复用 FrameLayout 容器并注入广告视图。
 *
 * 容器尺寸：宽为屏幕宽度，高为屏幕宽度的 1/6，BANNER_320_100 时为 1/3。
 */
class BannerWrapper {

    private final String logTag = "zy_banner ";

    /**
     * The caller's listener, stored by doLoad. It is notified of load success, show, click and
     * close.
     */
    private ZyAdListener adListener;
    /** Banner 展示容器（静态弱引用） */
    private static WeakReference<FrameLayout> bannerViewRef;
    /** 当前正在展示的广告模型 */
    private ADBannerModels adModel;
    /**
     * Static, so the size last set by any instance is used for sizing and for failure retries.
     */
    private static ZyBannerSize bannerSize;
    private ADOnlineConfig adConfig;
    /**
     * True once a banner is visible. showLastAd or onAdShow sets it and hideBanner clears it.
     * While it is true, showBanner and loadAd return early.
     */
    private boolean bannerShowing = false;
    /**
     * Set by doLoad when no new banner is ready but the old container still exists. showBanner
     * then reveals that container instead of placing a new ad.
     */
    private boolean useLastAd;
    /**
     * Reset to -1 by resetState. It is passed to findNextReadyBanner and compared with the banner
     * count before showing.
     */
    private int adIndex = -1;
    /**
     * Gates showBanner. resetState and onResume set it true; onPause and destroyBanner set it
     * false.
     */
    private boolean resumed;
    /**
     * Makes the first onAdLoad after hasAd report onLoadSuccess to the caller exactly once.
     * retryLoad clears it, so retries stay silent.
     */
    private boolean notifyLoadSuccess;

    BannerWrapper() {
    }

    /**
     * The caller-driven load. Unlike retryLoad, it arms the one-time onLoadSuccess report.
     */
    boolean hasAd(Activity activity, ADOnlineConfig config, ZyAdListener listener) {
        notifyLoadSuccess = true;
        return doLoad(activity, config, listener);
    }

    /**
     * Repeats the load check with the stored config and listener against whichever activity is
     * current. It is used after show or load failures.
     */
    private boolean retryLoad() {
        notifyLoadSuccess = false;
        return doLoad(BaseAgent.getCurrentActivity(), adConfig, adListener);
    }

    /**
     * Returns true when showBanner can proceed: either a cached banner is ready, or the old
     * container survives for reuse. If neither holds, it starts a 'start' load and returns false.
     * An unavailable slot, an empty cache or an ad-control block also return false, without
     * loading.
     */
    private boolean doLoad(Activity activity, ADOnlineConfig config, ZyAdListener listener) {
        // Runs before any early return, so resumed is true even when this method gives up.
        resetState();
        if (BannerManager.getInstance().cannotShowBanner(activity, config)) {
            return false;
        }
        adConfig = config;
        bannerSize = config.getBannerSize();
        adListener = listener;

        ArrayList<ADBannerModels> banners = AdCache.getBanners();

        if (BannerManager.getInstance().isBannerListEmpty(banners)) {
            return false;
        }

        if (AdControlChecker.getInstance().checkAdControl(activity.getApplication(), config,
                "banner")) {
            LogUtils.d(logTag + "control show!");
            return false;
        }
        // Binds the config and a new callback object to the cached list before checking whether
        // any model is ready.
        BannerManager.getInstance().bindConfigAndListener(banners, config, createAdListener());
        if (BannerManager.getInstance().hasReadyBanner(banners)) {
            resumed = true;
            useLastAd = false;
            LogUtils.d(logTag + "has new ad!");
        } else if (getBannerView() != null) {
            hideBanner();
            useLastAd = true;
            LogUtils.d(logTag + "has last ad!");
        } else {
            // Nothing to show yet. The load result arrives later through the callbacks, so false
            // is returned.
            loadAd("start");
            return false;
        }
        return true;
    }

    /**
     * Does nothing while paused or already showing. Reusing the old container is tried first.
     * Otherwise the new ad is placed on the main thread, posted to BaseAgent.HANDLER when called
     * from another thread.
     */
    void showBanner(ZyBannerSize size) {
        if (!resumed || bannerShowing) {
            LogUtils.d(logTag + "isForeground false,showing true");
            return;
        }
        // Replaces the size taken from the config in doLoad. It is used if a new container has to
        // be sized.
        bannerSize = size;
        if (showLastAd()) {
            LogUtils.d(logTag + "show last banner!");
            return;
        }

        if (AppUtils.isMainThread()) {
            showNewAd();
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    showNewAd();
                }
            };
            try {
                BaseAgent.HANDLER.post(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showNewAd() {

        ArrayList<ADBannerModels> banners = AdCache.getBanners();
        int size = BannerManager.getInstance().getBannerCount(banners);

        if (size <= 0) {
            LogUtils.d(logTag + "no banner!");
            return;
        }
        // Picks a ready model starting from adIndex. It is kept in adModel, so resizing,
        // pause/resume, failure matching and getAdConfig all use it.
        adModel = BannerManager.getInstance().findNextReadyBanner(banners, adIndex);
        if (adModel == null) {
            LogUtils.d(logTag + "no ready ad!");
            return;
        }

        ViewGroup bannerView = getBannerView();
        if (bannerView == null) {
            LogUtils.d(logTag + "init banner view");
            // A container is created and sized only when none survives. A surviving container
            // keeps its earlier size.
            bannerView = createBannerView();
            sizeBannerView(bannerView, bannerSize);
        }
        // createBannerView returns null when there is no current activity.
        if (bannerView == null) {
            LogUtils.d(logTag + "bannerView is null");
            return;
        }
        if (adIndex < size) {
            LogUtils.d(logTag + "show new ad");
            BannerManager.getInstance().showBannerInView(adModel, bannerView);
        }
    }

    /**
     * Returns true when it took over the show request, even if the visibility change is only
     * posted and not yet applied. onShow reaches the caller before the container becomes visible.
     */
    private boolean showLastAd() {
        if (useLastAd && !bannerShowing) {
            final ViewGroup bannerView = getBannerView();
            if (bannerView == null) {
                return false;
            }
            if (adListener != null) {
                adListener.onShow();
            }
            // View changes must happen on the main thread, so the flag and the visibility are set
            // together there.
            if (AppUtils.isMainThread()) {
                bannerShowing = true;
                bannerView.setVisibility(View.VISIBLE);
            } else {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        bannerShowing = true;
                        bannerView.setVisibility(View.VISIBLE);
                    }
                };
                try {
                    BaseAgent.HANDLER.post(runnable);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Builds a FrameLayout anchored bottom-centre and adds it over the activity content. Any older
     * weak reference is cleared first, so only the newest container is tracked.
     */
    private FrameLayout createBannerView() {
        Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null) {
            return null;
        }

        if (bannerViewRef != null) {
            bannerViewRef.clear();
            bannerViewRef = null;
        }

        FrameLayout frameLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        bannerViewRef = new WeakReference<>(frameLayout);
        // Attached with wrap_content; sizeBannerView later replaces that with a screen-based size,
        // except for the listed platforms.
        activity.addContentView(frameLayout, layoutParams);

        return frameLayout;
    }

    void closeBanner() {
        hideBanner();
    }

    /**
     * Acts only while showing and while the container is alive. It reports onClose, clears the
     * flag, then calls loadAd('close'). The flag must be cleared first, because loadAd returns
     * early while a banner is showing.
     */
    private void hideBanner() {
        if (!bannerShowing) {
            LogUtils.d(logTag + "hideBanner false");
            return;
        }

        final ViewGroup bannerView = getBannerView();
        if (bannerView == null) {
            LogUtils.d(logTag + "hideBanner:bannerView null");
            return;
        }

        if (adListener != null) {
            adListener.onClose();
        }

        bannerShowing = false;
        loadAd("close");
        if (AppUtils.isMainThread()) {
            // GONE rather than INVISIBLE, so the hidden container takes no layout space.
            bannerView.setVisibility(View.GONE);
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    bannerView.setVisibility(View.GONE);
                }
            };
            BaseAgent.HANDLER.post(runnable);
        }
    }

    /**
     * Requests another banner into AdCache, tagged with adState ('start', 'close', 'success',
     * 'fail' or 'outTime'). It is skipped while a banner is showing, when ad control closes
     * loading for the current model's config, or when there is no activity.
     */
    void loadAd(String adState) {
        if (bannerShowing) {
            LogUtils.d(logTag + "showing");
            return;
        }
        // getAdConfig stays null until showNewAd has chosen a model.
        if (AdControlChecker.getInstance().checkCloseLoad(getAdConfig(), "banner")) {
            LogUtils.d(logTag + "close load");
            return;
        }

        Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null) {
            LogUtils.d(logTag + "load banner ad is fail ,activity is null");
            return;
        }

        // Only the initial load rebinds the config and callbacks to the cached models; other
        // states keep the earlier binding.
        if ("start".equals(adState)) {
            ArrayList<ADBannerModels> banners = AdCache.getBanners();

            if (banners.size() > 0) {
                BannerManager.getInstance().bindConfigAndListener(banners, adConfig,
                        createAdListener());
            }
        }

        // Each call builds a new callback object, but all of them act on this wrapper's fields.
        AdCache.loadBanner(activity, createAdListener(), adState);
    }

    /**
     * Turns ad network events into state changes, caller notifications and 'banner' tracking
     * events. onAdLoad calls loadAd('success'), so a successful load chains into another load
     * unless a banner is showing or loading is closed.
     */
    private OnAdListener createAdListener() {
        return new OnAdListener() {
            @Override
            public void onAdStartLoad(String source, String appKey, String subKey,
                    String adMedia, String page) {
                TrackingAgent.getInstance()
                        .trackAdInfo(BaseAgent.getApplication(), "banner", "load",
                                appKey, subKey, page, source, adMedia);
            }

            @Override
            public void onAdLoad(String source, String appKey, String subKey, String adMedia,
                    String page) {
                AppUtils.showToast("load banner ok!");
                LogUtils.d(logTag + source + " banner onAdLoad");

                // Reported once per hasAd call; the flag is cleared before the caller is notified.
                if (notifyLoadSuccess) {
                    notifyLoadSuccess = false;
                    if (adListener != null) {
                        adListener.onLoadSuccess();
                    }
                }

                TrackingAgent.getInstance()
                        .trackAdInfo(BaseAgent.getApplication(), "banner", "fetch",
                                appKey, subKey, page, source, adMedia);

                loadAd("success");
            }

            @Override
            public void onAdLoadFail(String source, String appKey, String subKey, int code,
                    String message, String adMedia, String page) {
                LogUtils.d(logTag + source + " banner onAdLoadFail,code:" + code + " msg:" + message);

                // Retries or hides only when the failure belongs to the model chosen in showNewAd.
                onLoadFailed(appKey, subKey);
                TrackingAgent.getInstance()
                        .trackAdInfo(BaseAgent.getApplication(), "banner", "fail",
                                appKey, subKey, page, source, adMedia);

                loadAd("fail");
            }

            @Override
            public void onAdShow(String source, String appKey, String subKey, String adMedia,
                    String page) {
                LogUtils.d(logTag + source + " banner onAdShow");
                // Marks the slot as showing. This blocks further loadAd and showBanner calls until
                // hideBanner.
                bannerShowing = true;
                if (adListener != null) {
                    adListener.onShow();
                }

                AppUtils.showToast(source + " show");
                TrackingAgent.getInstance()
                        .trackAdInfo(BaseAgent.getApplication(), "banner", "show",
                                appKey, subKey, page, source, adMedia);
            }

            @Override
            public void onTick(String source, String appKey, String subKey, long remainTime,
                    String adMedia, String page) {

            }

            @Override
            public void onAdShowFail(String source, String appKey, String subKey, int code,
                    String message, String adMedia, String page) {
                LogUtils.d(logTag + source + " banner onAdShowFail,code:" + code + " msg:" + message);

                // On a show failure, rerun the load check; if something can be shown, try again
                // with the shared size.
                if (retryLoad()) {
                    showBanner(bannerSize);
                }
            }

            @Override
            public void onAdClicked(String source, String appKey, String subKey, String adMedia,
                    String page) {
                LogUtils.d(logTag + source + " banner onAdClicked");
                if (adListener != null) {
                    adListener.onClick();
                }

                TrackingAgent.getInstance()
                        .trackAdInfo(BaseAgent.getApplication(), "banner", "click",
                                appKey, subKey, page, source, adMedia);
            }

            @Override
            public void onAdShouldLaunch(String source, String appKey, String subKey,
                    String adMedia, String page) {

            }

            @Override
            public void onAdClosed(String source, String appKey, String subKey, String adMedia,
                    String page) {
                LogUtils.d(logTag + source + " banner onAdClosed");
                hideBanner();
                TrackingAgent.getInstance()
                        .trackAdInfo(BaseAgent.getApplication(), "banner", "close",
                                appKey, subKey, page, source, adMedia);
            }

            @Override
            public void onAdCompleted(String source, String appKey, String subKey, String adMedia,
                    String page) {
                LogUtils.d(logTag + source + " banner onAdCompleted");
            }

            @Override
            public void onAdError(String source, String appKey, String subKey, int code,
                    String message, String adMedia, String page) {
                LogUtils.d(logTag + source + " banner onAdError,code:" + code + " msg:" + message);

                // Only a timeout message triggers a fresh load; other errors are only logged.
                if ("outTime".equals(message)) {
                    loadAd("outTime");
                }
            }
        };
    }

    /**
     * Skipped with no activity or no container, and when the current model is on one of the listed
     * platforms. In that case the container stays at wrap_content.
     */
    private void sizeBannerView(ViewGroup bannerView, ZyBannerSize size) {
        Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null || bannerView == null) {
            return;
        }

        if (isSpecialPlatform()) {
            return;
        }

        applyBannerSize(activity, bannerView, size);
    }

    /**
     * Width is the full screen, and height is a sixth of it, or a third for BANNER_320_100. For
     * example, a 1080 px screen gives 1080x180, or 1080x360. Integer division truncates, so 1000
     * px gives a height of 166.
     */
    private void applyBannerSize(Activity activity, ViewGroup bannerView, ZyBannerSize size) {
        if (activity == null || bannerView == null) {
            return;
        }

        if (isSpecialPlatform()) {
            return;
        }

        final int screenWidth = AppUtils.getScreenWidthPx(activity);

        int width = screenWidth;
        int height = width / 6;

        // Relies on the layout params assigned by addContentView; this method runs only after
        // createBannerView has attached the view.
        ViewGroup.LayoutParams params = bannerView.getLayoutParams();
        if (ZyBannerSize.BANNER_320_100.equals(size)) {
            height = width / 3;
        }
        params.width = width;
        params.height = height;

        bannerView.setLayoutParams(params);
    }

    /**
     * Compares the model's platform name exactly, so any other spelling or case gets the normal
     * resize.
     */
    private boolean isSpecialPlatform() {
        if (adModel != null) {
            String curAdPlatform = adModel.getPlatformName();

            String[] platforms = {"gdt", "facebook", "admob", "toutiao"};
            for (String platform : platforms) {
                if (platform.equals(curAdPlatform)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns null both when no container was created and when the weak reference has been cleared
     * or collected.
     */
    private ViewGroup getBannerView() {
        if (bannerViewRef != null && bannerViewRef.get() != null) {
            return bannerViewRef.get();
        }
        return null;
    }

    /**
     * Both keys must be non-empty and equal to those of adModel; failures from other models are
     * ignored. On a match, a successful retry shows the banner again; otherwise the banner is
     * hidden.
     */
    private void onLoadFailed(String appKey, String subKey) {
        if (adModel != null) {
            String curAppKey = adModel.getAppKey();
            String curSubKey = adModel.getSubKey();
            if (!TextUtils.isEmpty(curAppKey) && !TextUtils.isEmpty(curSubKey)
                    && curAppKey.equals(appKey) && curSubKey.equals(subKey)) {

                if (retryLoad()) {
                    showBanner(bannerSize);
                } else {
                    hideBanner();
                }
            }
        }
    }

    private ADOnlineConfig getAdConfig() {
        if (adModel != null) {
            return adModel.getConfig();
        }
        return null;
    }

    /**
     * Also forwards the lifecycle event to the current model. The flag it sets lets showBanner
     * proceed.
     */
    void onResume() {
        resumed = true;
        if (adModel != null) {
            adModel.onResume();
        }
    }

    void onPause() {
        resumed = false;
        if (adModel != null) {
            adModel.onPause();
        }
    }

    private void resetState() {
        adIndex = -1;
        resumed = true;
    }

    void onDestroy() {
        destroyBanner();
    }

    /**
     * Forwards destroy to the current model and drops the static container reference, so the next
     * show creates a new container. The view stays attached to its activity, and bannerShowing is
     * left as it was.
     */
    private void destroyBanner() {
        resumed = false;
        if (adModel != null) {
            adModel.onDestroy();
        }

        if (bannerViewRef != null) {
            LogUtils.d(logTag + "clear banner view");
            bannerViewRef.clear();
            bannerViewRef = null;
        }
    }

}
