/*
 * Toutiao rewarded video. loadAd passes the init gate of TTAdManagerHolder and requests one
 * TTRewardVideoAd, which is kept until it is shown; a show uses it up. Shown, clicked and closed
 * come from the ad's interaction listener, and a verified onRewardVerify is the reward, reported
 * as onAdCompleted.
 */
package com.zy.advert.polymers.ttad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.ttad.config.TTAdManagerHolder;

public class ADRewardVideoModelOfTT extends AdRewardVideoModels {
    private final String TAG = "zy_toutiao rewardsVideo ";
    private TTRewardVideoAd rewardVideoAd;

    @Override
    public boolean isReady() {
        if (rewardVideoAd == null) {
            isReady = false;
        }
        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        Activity mActivity = getValidActivity();
        if (mActivity == null) {
            LogUtils.d(TAG + "activity is null");
            return;
        }
        TTAdManagerHolder holder = TTAdManagerHolder.getInstance(mActivity.getApplication(), getAppKey());
        if (!holder.isInit()) {
            LogUtils.d(TAG + "un init");
            return;
        }
        try {
            isLoading = true;
            holder.getAdNative().loadRewardVideoAd(createAdSlot(mActivity), getLoadListener());
        } catch (Exception e) {
            e.printStackTrace();
            onAdLoadFail(-3, "error:" + e.getMessage());
        }
    }

    @Override
    public void showAd() {
        if (!isReady()) {
            onAdShowFail(-1, "un ready");
            return;
        }
        Activity mActivity = getValidActivity();
        if (mActivity == null) {
            onAdShowFail(-2, "activity is null");
            return;
        }
        TTRewardVideoAd ad = rewardVideoAd;
        rewardVideoAd = null;
        isReady = false;
        try {
            ad.setRewardAdInteractionListener(getInteractionListener());
            ad.showRewardVideoAd(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
            onAdShowFail(-3, "error:" + e.getMessage());
        }
    }

    private AdSlot createAdSlot(Activity activity) {
        ADOnlineConfig config = getConfig();
        AdSlot.Builder builder = TTAdManagerHolder.createAdSlot(getSubKey(), config, 1080, 1920)
                .setOrientation(TTAdManagerHolder.getOrientation(activity, config));
        if (config != null) {
            builder.setRewardName(config.getRewardName())
                    .setRewardAmount(config.getRewardAmount())
                    .setUserID(config.getUserId())
                    .setMediaExtra(config.getMediaExtra());
        }
        return builder.build();
    }

    private TTAdNative.RewardVideoAdListener getLoadListener() {
        return new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                rewardVideoAd = null;
                isReady = false;
                ADRewardVideoModelOfTT.this.onAdLoadFail(code, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                if (ad == null) {
                    onError(-4, "no ad");
                    return;
                }
                rewardVideoAd = ad;
                ADRewardVideoModelOfTT.this.onAdLoad();
            }
        };
    }

    private TTRewardVideoAd.RewardAdInteractionListener getInteractionListener() {
        return new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                ADRewardVideoModelOfTT.this.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                ADRewardVideoModelOfTT.this.onAdClicked();
            }

            @Override
            public void onAdClose() {
                ADRewardVideoModelOfTT.this.onAdClosed();
            }

            @Override
            public void onVideoComplete() {
                LogUtils.d(TAG + "onVideoComplete");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                LogUtils.d(TAG + "onRewardVerify:" + rewardVerify + " " + rewardAmount + " " + rewardName);
                if (rewardVerify) {
                    ADRewardVideoModelOfTT.this.onAdCompleted();
                }
            }
        };
    }
}
