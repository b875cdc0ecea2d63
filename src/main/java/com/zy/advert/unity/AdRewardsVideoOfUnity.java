/*
 * Wraps one Unity Ads rewarded-video placement in the shared reward model, following the same load
 * and show steps as the interstitial wrapper. The difference is that showAd registers this
 * placement as the holder's video id and clears the interstitial id, so the holder reports clicks,
 * starts, completion and close for it as a video. isReady only asks the SDK and raises no load
 * event itself; load events come from the holder's ready and placement-state callbacks.
 */
package com.zy.advert.unity;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.unity.config.UnityAdManagerHolders;

/**
 * @Description: Unity激励视频
 */
public class AdRewardsVideoOfUnity extends AdRewardVideoModels {
    private final String TAG = "zy_unity rewards video  ";

    public AdRewardsVideoOfUnity() {

    }

    @Override
    public boolean isReady() {
        try {
            // Any SDK exception is treated as not ready, so showAd then reports failure code -1.
            isReady = UnityAds.isReady(getSubKey());
        } catch (Exception ex) {
            ex.printStackTrace();
            isReady = false;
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
            // Initialisation is delegated to the shared holder with this model's app key; the
            // holder ignores the call when already initialised.
            UnityAdManagerHolders.getInstance().init(getAppKey());
            LogUtils.d(TAG + "un init");
        }
        // These overwrite whatever model and listener the holder had, so load events now use this
        // model's page and media.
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
            // Cleared before showing; the next isReady call re-reads the state from the SDK.
            isReady = false;

            Activity activity = getValidActivity();
            if (activity != null) {
                // The interstitial id is cleared first so the holder's id matching treats this
                // placement only as a rewarded video.
                UnityAdManagerHolders.getInstance().setIntersId(null);
                UnityAdManagerHolders.getInstance().setVideoId(getSubKey());
                UnityAdManagerHolders.getInstance().setAdModel(this);
                UnityAdManagerHolders.getInstance().setAdListener(adListener);

                // The ids are set before show so the start and finish callbacks the SDK fires for
                // it find a matching id.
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
