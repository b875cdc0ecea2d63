/*
 * Adapts a Facebook rewarded video to the AdRewardVideoModels lifecycle. loadAd lazily builds one
 * RewardedVideoAd, attaches its listener, and requests a load when none is held. The listener maps
 * completion, impression, close, click, load and error to the base callbacks. isReady can promote
 * the flag to true by asking the SDK, then demotes it if the ad was invalidated. showAd clears the
 * flag before showing.
 */
package com.zy.advert.fb;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.fb.config.FbAdMangerHolder;

public class ADRewardsVideoModelOfFb extends AdRewardVideoModels {
    private final String TAG = "zy_fb rewardsVideo ";
    private final String TAG1 = "pq_fb rewardsVideo ";

    private RewardedVideoAd rewardedVideoAd;//Facebook 激励视频


    @Override
    public boolean isReady() {
        if (rewardedVideoAd == null) {
            isReady = false;
            LogUtils.d(TAG1 + "un init rewardedVideoAd");
            return false;
        }
        // A false flag is checked against the SDK, so a completed load is picked up even if the
        // flag missed it. Example: flag false, isAdLoaded true, isAdInvalidated false returns
        // true.
        if (!isReady) {
            //判断是否真的准备好了
            try {
                if (rewardedVideoAd.isAdLoaded()) {
                    isReady = true;
                } else {
                    LogUtils.d(TAG1 + "rewardedVideoAd un loaded");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Invalidation, or any exception while checking it, clears the flag, even one just
        // promoted above.
        if (isReady) {
            try {
                if (rewardedVideoAd.isAdInvalidated()) {
                    isReady = false;
                    LogUtils.d(TAG1 + "rewardedVideoAd isAdInvalidated");
                }
            } catch (Exception e) {
                e.printStackTrace();
                isReady = false;
            }
        }
        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        Activity mActivity = getValidActivity();
        if (mActivity == null) {
            LogUtils.d(TAG1 + " activity is null");
            return;
        }
        if (!FbAdMangerHolder.getInstance().isInit()) {
            FbAdMangerHolder.getInstance().init(mActivity.getApplication());
            // Starts init only; a second loadAd call is needed to request an ad.
            return;
        }
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd(activity.getApplication(), getSubKey());
            // The listener is attached only when the ad object is first built; setListener reads
            // rewardedVideoAd, so it must follow the assignment.
            setListener();
        }
        if (LogUtils.isOpenDebug() && !TextUtils.isEmpty(Constant.facebookTestDeviceId)) {
            AdSettings.addTestDevice(Constant.facebookTestDeviceId);
        }
        // A loaded ad is kept rather than replaced; exceptions from loadAd are printed without a
        // failure callback.
        if (!rewardedVideoAd.isAdLoaded()) {
            try {
                rewardedVideoAd.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showAd() {
        if (!isReady()) {
            onAdShowFail(-1, "un ready");
            return;
        }
        try {
            // Cleared before show, so a repeat showAd fails as unready unless isReady finds the
            // SDK still reporting the ad loaded.
            isReady = false;
            rewardedVideoAd.show();
        } catch (Exception e) {
            e.printStackTrace();
            onAdShowFail(-3, "error:" + e.getMessage());
        }
    }

    private void setListener() {
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoCompleted() {
                // Completion clears readiness and fires onAdCompleted; closing is reported
                // separately through onRewardedVideoClosed.
                isReady = false;
                onAdCompleted();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // The impression callback, not a display callback, is what reports the show for
                // this format.
                onAdShow();
            }

            @Override
            public void onRewardedVideoClosed() {
                onAdClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                isReady = false;
                int code = 0;
                String msg = "";
                if (adError != null) {
                    code = adError.getErrorCode();
                    msg = adError.getErrorMessage();
                }
                onAdLoadFail(code, msg);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                isReady = true;
                onAdLoad();
            }

            @Override
            public void onAdClicked(Ad ad) {
                ADRewardsVideoModelOfFb.this.onAdClicked();
            }
        });
    }
}
