/*
 * Wraps one Unity Ads interstitial placement in the shared interstitial model. loadAd makes sure
 * the shared UnityAdManagerHolders singleton is initialised and points it at this model and
 * listener. isReady asks the SDK whether the placement is ready. showAd records this placement as
 * the holder's interstitial id and clears the video id before calling UnityAds.show, so the SDK
 * callbacks the holder receives are reported against this ad. Show failures go to onAdShowFail
 * with code -1 when not ready, -2 when no activity and -3 when an exception is thrown.
 */
package com.zy.advert.unity;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.unity.config.UnityAdManagerHolders;

/**
 * @Description: Unity插屏广告
 */
public class ADInterstitialOfUnity extends ADInterstitialModels {

    private final String TAG = "zy_unity interstitial ";

    //第1次，同步方式先获取视频是否已经加载
    private boolean isFirstShow = true;

    public ADInterstitialOfUnity() {

    }

    @Override
    public boolean isReady() {
        try {
            // Readiness is asked of the SDK on every call rather than cached; any SDK exception
            // counts as not ready.
            isReady = UnityAds.isReady(getSubKey());
        } catch (Exception ex) {
            ex.printStackTrace();
            isReady = false;
        }

        /**
         * 第一次获取到，按道理应该是会回调加载成功
         */
        if (isFirstShow && isReady) {
            // The flag is cleared before onAdLoad, so this load callback fires once per instance,
            // on the first poll that finds the placement ready.
            isFirstShow = false;
            onAdLoad();
        }

        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);

        if (getValidActivity() == null) {
            LogUtils.d(TAG + "activity is null");
            return;
        }

        if (!UnityAdManagerHolders.getInstance().isInit()) {
            // The holder's init also returns early when the SDK already reports itself
            // initialised, so repeated loads do not initialise twice.
            UnityAdManagerHolders.getInstance().init(getAppKey());
            LogUtils.d(TAG + "un init");
        }
        // The holder keeps a single model and listener, so the ad that loaded or showed last
        // receives every later SDK event.
        UnityAdManagerHolders.getInstance().setAdModel(this);
        UnityAdManagerHolders.getInstance().setAdListener(adListener);
    }

    @Override
    public void showAd() {
        if (!isReady()) {
            onAdShowFail(-1, "un ready");
            return;
        }

        try {
            // The cached flag is cleared before showing; the next isReady call refreshes it from
            // the SDK.
            isReady = false;

            Activity activity = getValidActivity();
            if (activity != null) {
                // With the video id cleared, the holder matches callbacks for this placement as an
                // interstitial and reports no rewarded completion when it finishes.
                UnityAdManagerHolders.getInstance().setVideoId(null);
                UnityAdManagerHolders.getInstance().setIntersId(getSubKey());
                UnityAdManagerHolders.getInstance().setAdModel(this);
                UnityAdManagerHolders.getInstance().setAdListener(adListener);

                UnityAds.show(activity, getSubKey());
            } else {
                onAdShowFail(-2, "activity is null");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            onAdShowFail(-3, "error:" + ex.getMessage());
        }
    }
}
