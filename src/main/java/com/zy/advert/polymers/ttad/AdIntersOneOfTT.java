/*
 * Toutiao interstitial. loadAd passes the init gate of TTAdManagerHolder and requests one
 * TTInteractionAd, kept until a show uses it up. Shown, clicked and dismissed come from the ad's
 * interaction listener; dismissed is reported as closed.
 */
package com.zy.advert.polymers.ttad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.ttad.config.TTAdManagerHolder;

public class AdIntersOneOfTT extends ADInterstitialModels {
    private final String TAG = "zy_toutiao interstitial ";
    private TTInteractionAd interactionAd;

    @Override
    public boolean isReady() {
        if (interactionAd == null) {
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
        AdSlot adSlot = TTAdManagerHolder.createAdSlot(getSubKey(), getConfig(), 600, 600).build();
        try {
            isLoading = true;
            holder.getAdNative().loadInteractionAd(adSlot, getLoadListener());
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
        TTInteractionAd ad = interactionAd;
        interactionAd = null;
        isReady = false;
        try {
            ad.setAdInteractionListener(getInteractionListener());
            ad.showInteractionAd(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
            onAdShowFail(-3, "error:" + e.getMessage());
        }
    }

    private TTAdNative.InteractionAdListener getLoadListener() {
        return new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                interactionAd = null;
                isReady = false;
                AdIntersOneOfTT.this.onAdLoadFail(code, message);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {
                if (ad == null) {
                    onError(-4, "no ad");
                    return;
                }
                interactionAd = ad;
                AdIntersOneOfTT.this.onAdLoad();
            }
        };
    }

    private TTInteractionAd.AdInteractionListener getInteractionListener() {
        return new TTInteractionAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdIntersOneOfTT.this.onAdClicked();
            }

            @Override
            public void onAdShow() {
                AdIntersOneOfTT.this.onAdShow();
            }

            @Override
            public void onAdDismiss() {
                AdIntersOneOfTT.this.onAdClosed();
            }
        };
    }
}
