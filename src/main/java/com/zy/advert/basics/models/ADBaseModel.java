/*
 * Shared state and event forwarding for one ad unit of one platform: the identifying keys, a
 * listener, and the isLoading and isReady flags. Subclass code calls the onAd* methods as the
 * platform reports events. Each of them forwards to the OnAdListener with the platform name, app
 * key, sub key, ad media and the page taken from the config. onAdStartLoad arms a 10-second
 * timeout on a Handler, and onAdLoad or onAdLoadFail cancels it; if neither does, the check
 * reports an error with code -1. isValidLoading separately decides whether an earlier load is
 * still recent enough to count as in progress.
 */
package com.zy.advert.basics.models;

import android.app.Activity;
import android.os.Handler;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.utils.LogUtils;

import java.lang.ref.WeakReference;

public abstract class ADBaseModel {
    /**
     * Public and also set by setAdListener. Every onAd* method checks it for null before calling
     * it, so events are silently dropped while it is unset.
     */
    public OnAdListener adListener;
    private String subKey;
    private String adMedia;
    private String adType;
    /**
     * Read only by the log line in onAdLoad when no listener is set.
     */
    private double priority;
    private ADOnlineConfig config;
    private String platformName;
    private String appKey;

    /**
     * The Load start time.
     */
    private long loadStartTime;

    /**
     * The Activity ref.
     */
    WeakReference<Activity> activityRef;

    /**
     * Handler() binds to the looper of the constructing thread, so models must be created on a
     * thread that has a looper. The timeout check then runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * If an earlier load left isReady true and the ad was never shown, this check passes silently
     * even when the new load never completes.
     */
    private Runnable checkLoadTask = () -> {
        // 加载超时检查：仍未就绪则按超时处理
        LogUtils.d("zy_" + getPlatformName() + " check load state:" + this.isReady);
        if (!this.isReady) {
            isLoading = false;
            onLoadTimeout();
        }
    };

    /**
     * The Is loading.
     */
    public boolean isLoading;

    /**
     * Set by onAdLoad and cleared by onAdShow. The timeout check reads this field, not the
     * abstract isReady() method.
     */
    public boolean isReady;

    /**
     * Gets app key.
     *
     * @return the app key
     */
    public String getAppKey() {
        return appKey;
    }


    /**
     * Sets app key.
     *
     * @param appKey the app key
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }


    /**
     * Gets sub key.
     *
     * @return the sub key
     */
    public String getSubKey() {
        return subKey;
    }


    /**
     * Sets sub key.
     *
     * @param subKey the sub key
     */
    public void setSubKey(String subKey) {
        this.subKey = subKey;
    }

    /**
     * Gets platform name.
     *
     * @return the platform name
     */
    public String getPlatformName() {
        return platformName;
    }


    /**
     * Sets platform name.
     *
     * @param platformName the platform name
     */
    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }


    /**
     * Gets ad media.
     *
     * @return the ad media
     */
    public String getAdMedia() {
        return adMedia;
    }


    /**
     * Sets ad media.
     *
     * @param adMedia the ad media
     */
    public void setAdMedia(String adMedia) {
        this.adMedia = adMedia;
    }


    /**
     * Gets priority.
     *
     * @return the priority
     */
    private double getPriority() {
        return priority;
    }


    /**
     * Sets priority.
     *
     * @param priority the priority
     */
    public void setPriority(double priority) {
        this.priority = priority;
    }

    /**
     * Gets config.
     *
     * @return the config
     */
    public ADOnlineConfig getConfig() {
        return config;
    }


    /**
     * Sets config.
     *
     * @param config the config
     */
    public void setConfig(ADOnlineConfig config) {
        this.config = config;
    }


    /**
     * Gets ad listener.
     *
     * @return the ad listener
     */
    public OnAdListener getAdListener() {
        return adListener;
    }


    /**
     * Sets ad listener.
     *
     * @param adListener the ad listener
     */
    public void setAdListener(OnAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Gets valid activity.
     *
     * @return the valid activity
     */
    public Activity getValidActivity() {
        // Prefers the activity that a subclass's loadAd stored, while it is alive and not
        // finishing. Otherwise it falls back to BaseAgent.getCurrentActivity().
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return BaseAgent.getCurrentActivity();

    }

    /**
     * Load ad.
     *
     * @param activity the activity
     */

    public void loadAd(Activity activity) {

    }

    /**
     * On ad start load.
     */
    public void onAdStartLoad() {
        startCheckLoadTime();
        if (adListener != null) {
            adListener.onAdStartLoad(getPlatformName(), getAppKey(), getSubKey(), adMedia, getPageName());
        }

    }


    /**
     * Start check load time.
     */
    public void startCheckLoadTime() {
        // This is the reference point that isValidLoading measures against. Until this line runs,
        // it stays 0.
        loadStartTime = System.currentTimeMillis();
        LogUtils.d("zy_ " + getPlatformName() + " startCheckLoadTime");
        try {
            // The same Runnable instance is posted every time, so a single removeCallbacks in
            // onAdLoad or onAdLoadFail cancels every pending check at once.
            handler.postDelayed(checkLoadTask, 10 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On ad load.
     */
    public void onAdLoad() {
        isLoading = false;
        isReady = true;
        // Cancelling here keeps a later timeout from reporting an error for a load that already
        // succeeded.
        handler.removeCallbacks(checkLoadTask);
        if (adListener != null) {
            adListener.onAdLoad(getPlatformName(), getAppKey(), getSubKey(), adMedia, getPageName());
        } else {
            LogUtils.d("zy_onAdLoad adListener is null:" + getPriority());

        }
    }

    /**
     * On ad load fail.
     *
     * @param code the code
     * @param msg  the msg
     */
    public void onAdLoadFail(int code, String msg) {
        isLoading = false;
        try {
            // After a failure, the pending check must not also report a timeout error.
            handler.removeCallbacks(checkLoadTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adListener != null) {
            adListener.onAdLoadFail(getPlatformName(), getAppKey(), getSubKey(), code, msg, adMedia, getPageName());
        }
    }

    /**
     * Show ad.
     */
    public void showAd() {

    }

    /**
     * Is ready.
     *
     * @return whether the ad is ready
     */
    public abstract boolean isReady();


    /**
     * On ad show.
     */
    public void onAdShow() {
        // A shown ad is used up, so the flag is cleared and the next load has to set it again.
        isReady = false;
        if (adListener != null) {
            adListener.onAdShow(getPlatformName(), getAppKey(), getSubKey(), adMedia, getPageName());
        }
    }

    /**
     * On ad show fail.
     *
     * @param code the code
     * @param msg  the msg
     */
    public void onAdShowFail(int code, String msg) {
        if (adListener != null) {
            adListener.onAdShowFail(getPlatformName(), getAppKey(), getSubKey(), code, msg, adMedia, getPageName());
        }
    }


    /**
     * On ad clicked.
     */
    public void onAdClicked() {
        if (adListener != null) {
            adListener.onAdClicked(getPlatformName(), getAppKey(), getSubKey(), adMedia, getPageName());
        }
    }

    /**
     * On ad closed.
     */
    public void onAdClosed() {
        if (adListener != null) {
            adListener.onAdClosed(getPlatformName(), getAppKey(), getSubKey(), adMedia, getPageName());
        }
    }

    /**
     * On ad completed.
     */
    public void onAdCompleted() {
        if (adListener != null) {
            adListener.onAdCompleted(getPlatformName(), getAppKey(), getSubKey(), adMedia, getPageName());
        }
    }


    /**
     * On tick.
     *
     * @param time the time
     */
    public void onTick(long time) {
        if (adListener != null) {
            adListener.onTick(getPlatformName(), getAppKey(), getSubKey(), time, adMedia, getPageName());
        }
    }

    /**
     * On ad should launch.
     */
    public void onAdShouldLaunch() {
        if (adListener != null) {
            adListener.onAdShouldLaunch(getPlatformName(), getAppKey(), getSubKey(), adMedia, getPageName());
        }
    }

    /**
     * Says whether a load started earlier still counts as in progress, and sets isLoading to
     * match. With no recorded start it returns false. Otherwise a load counts for 30 seconds, or
     * 60 seconds when the platform name is "facebook". For a start 45 s ago, it returns true for
     * facebook and false for any other platform.
     */
    public boolean isValidLoading() {
        long time = System.currentTimeMillis();
        if (loadStartTime == 0) {
            isLoading = false;
            return false;
        }
        // A clock reading at or before the start, for example after the system time moved back,
        // resets the start to now and counts as loading.
        if (time - loadStartTime <= 0) {
            loadStartTime = time;
            isLoading = true;
            return true;
        }
        long outTime = 30 * 1000L;
        if ("facebook".equals(platformName)) {
            outTime = 60 * 1000L;
        }
        isLoading = time - loadStartTime < outTime;
        LogUtils.d("zy_loadIntervalTime :" + platformName + " intervalTime:" + ((time - loadStartTime) / 1000) + "秒" + Thread.currentThread().getName());
        return isLoading;
    }

    /**
     * A timeout is reported through onAdError with code -1 and message "outTime", not through
     * onAdLoadFail.
     */
    private void onLoadTimeout() {
        if (adListener != null) {
            adListener.onAdError(getPlatformName(), getAppKey(), getSubKey(), -1, "outTime", adMedia, getPageName());
        }
    }

    /**
     * Lifecycle hooks with empty bodies, left for subclasses to override.
     */
    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * The page passed with every listener call; it is null while no config is set.
     */
    private String getPageName() {
        if (getConfig() != null) {
            return getConfig().getPage();
        }
        return null;
    }
}
