/*
 * Toutiao splash. SplashAdWrapper never calls loadAd on a splash model: it hands showAd its
 * overlay container, so showAd requests the ad and the load callback puts the splash view into
 * that container. An ad that arrives after the splash window of ADSplashModels has closed is not
 * shown; onAdShouldLaunch sends the wrapper straight on to the game. Shown starts the wrapper's
 * countdown. A skip is reported as closed and the SDK's time-over as onAdShouldLaunch; the
 * wrapper closes the splash and launches the game on either. A failed or timed-out load is
 * reported as onAdLoadFail, on which the wrapper tries its next splash model.
 */
package com.zy.advert.polymers.ttad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zy.advert.basics.models.ADSplashModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.ttad.config.TTAdManagerHolder;

public class ADSplashModelOfTT extends ADSplashModels {
    private static final int LOAD_TIME_OUT = 3000;
    private final String TAG = "zy_toutiao splash ";
    private TTSplashAd splashAd;

    @Override
    public boolean isReady() {
        if (splashAd == null) {
            isReady = false;
        }
        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        Activity mActivity = getValidActivity();
        if (mActivity == null) {
            onAdLoadFail(-1, "activity is null");
            return;
        }
        TTAdManagerHolder holder = TTAdManagerHolder.getInstance(mActivity.getApplication(), getAppKey());
        if (!holder.isInit()) {
            onAdLoadFail(-2, "un init");
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getSubKey())
                .setImageAcceptedSize(AppUtils.getScreenWidthPx(mActivity), AppUtils.getScreenHeightPx(mActivity))
                .build();
        try {
            isLoading = true;
            holder.getAdNative().loadSplashAd(adSlot, getLoadListener(), LOAD_TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
            onAdLoadFail(-3, "error:" + e.getMessage());
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        cacheContainer(container);
        loadAd(getValidActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        splashAd = null;
        isReady = false;
        if (containerRef != null) {
            containerRef.clear();
            containerRef = null;
        }
    }

    private void showSplash(ViewGroup container) {
        TTSplashAd ad = splashAd;
        splashAd = null;
        try {
            ad.setSplashInteractionListener(getInteractionListener());
            View splashView = ad.getSplashView();
            AppUtils.removeParentView(splashView);
            container.removeAllViews();
            container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
            onAdShowFail(-3, "error:" + e.getMessage());
            onAdShouldLaunch();
        }
    }

    private TTAdNative.SplashAdListener getLoadListener() {
        return new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                splashAd = null;
                ADSplashModelOfTT.this.onAdLoadFail(code, message);
            }

            @Override
            public void onTimeout() {
                onError(-4, "load time out");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    onError(-5, "no ad");
                    return;
                }
                ViewGroup container = getContainer();
                if (container == null) {
                    // The wrapper has closed the splash meanwhile.
                    isLoading = false;
                    LogUtils.d(TAG + "splash closed");
                    return;
                }
                if (!isAvailableTime()) {
                    isLoading = false;
                    LogUtils.d(TAG + "load out of splash time");
                    ADSplashModelOfTT.this.onAdShouldLaunch();
                    return;
                }
                splashAd = ad;
                ADSplashModelOfTT.this.onAdLoad();
                showSplash(container);
            }
        };
    }

    private TTSplashAd.AdInteractionListener getInteractionListener() {
        return new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ADSplashModelOfTT.this.onAdClicked();
            }

            @Override
            public void onAdShow(View view, int type) {
                ADSplashModelOfTT.this.onAdShow();
            }

            @Override
            public void onAdSkip() {
                ADSplashModelOfTT.this.onAdClosed();
            }

            @Override
            public void onAdTimeOver() {
                ADSplashModelOfTT.this.onAdShouldLaunch();
            }
        };
    }
}
