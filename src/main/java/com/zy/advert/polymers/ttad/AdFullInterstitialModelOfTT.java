/*
 * Toutiao full-screen video, served both as the full-screen video format and as an interstitial
 * whose original type is fullscreen_video. loadAd passes the init gate of TTAdManagerHolder and
 * requests one TTFullScreenVideoAd, kept until a show uses it up. Shown, clicked, completed and
 * closed come from the ad's interaction listener.
 */
package com.zy.advert.polymers.ttad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.ttad.config.TTAdManagerHolder;

public class AdFullInterstitialModelOfTT extends ADInterstitialModels {
    private final String TAG = "zy_toutiao fullScreenVideo ";
    private TTFullScreenVideoAd fullScreenVideoAd;

    @Override
    public boolean isReady() {
        if (fullScreenVideoAd == null) {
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
        AdSlot adSlot = TTAdManagerHolder.createAdSlot(getSubKey(), getConfig(), 1080, 1920)
                .setOrientation(TTAdManagerHolder.getOrientation(mActivity, getConfig()))
                .build();
        try {
            isLoading = true;
            holder.getAdNative().loadFullScreenVideoAd(adSlot, getLoadListener());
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
        TTFullScreenVideoAd ad = fullScreenVideoAd;
        fullScreenVideoAd = null;
        isReady = false;
        try {
            ad.setFullScreenVideoAdInteractionListener(getInteractionListener());
            ad.showFullScreenVideoAd(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
            onAdShowFail(-3, "error:" + e.getMessage());
        }
    }

    private TTAdNative.FullScreenVideoAdListener getLoadListener() {
        return new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                fullScreenVideoAd = null;
                isReady = false;
                AdFullInterstitialModelOfTT.this.onAdLoadFail(code, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (ad == null) {
                    onError(-4, "no ad");
                    return;
                }
                fullScreenVideoAd = ad;
                AdFullInterstitialModelOfTT.this.onAdLoad();
            }
        };
    }

    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener() {
        return new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdFullInterstitialModelOfTT.this.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                AdFullInterstitialModelOfTT.this.onAdClicked();
            }

            @Override
            public void onAdClose() {
                AdFullInterstitialModelOfTT.this.onAdClosed();
            }

            @Override
            public void onVideoComplete() {
                AdFullInterstitialModelOfTT.this.onAdCompleted();
            }
        };
    }
}
