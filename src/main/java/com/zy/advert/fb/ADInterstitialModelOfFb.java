/*
 * Adapts a Facebook interstitial to the ADInterstitialModels lifecycle. loadAd lazily builds one
 * InterstitialAd and starts a load unless one is already loaded. The listener sets the inherited
 * isReady flag and forwards load, show, click, close and failure events to the base callbacks.
 * isReady re-checks the SDK state before trusting the flag, and showAd depends on that check. An
 * uninitialised FbAdMangerHolder makes loadAd start init and return without loading.
 */
package com.zy.advert.fb;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.fb.config.FbAdMangerHolder;

public class ADInterstitialModelOfFb extends ADInterstitialModels {
    private final String TAG = "zy_fb interstitial ";
    private final String TAG1 = "pq_fb interstitial ";

    private InterstitialAd interstitialAd;//Facebook 中插屏广告

    @Override
    public boolean isReady() {
        if (interstitialAd == null) {
            isReady = false;
            LogUtils.d(TAG1 + "ad is null");
            return false;
        }
        // The flag is trusted only if the ad is still loaded and not invalidated; either check
        // failing or throwing clears it. Example: flag true, isAdLoaded true, isAdInvalidated true
        // gives false. A false flag is returned without asking the SDK.
        if (isReady) {
            try {
                if (!interstitialAd.isAdLoaded()) {
                    isReady = false;
                    LogUtils.d(TAG1 + "ad unLoad");
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isReady = false;
            }
            try {
                if (interstitialAd.isAdInvalidated()) {
                    isReady = false;
                    LogUtils.d(TAG + "isAdInvalidated");
                    return false;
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
            LogUtils.d(TAG + "activity is null");
            return;
        }
        if (!FbAdMangerHolder.getInstance().isInit()) {
            FbAdMangerHolder.getInstance().init(activity.getApplication());
            // Starts init only; a later loadAd call is needed to request an ad.
            return;
        }

        if (interstitialAd == null) {
            // Built once and reused, so the placement from getSubKey is fixed at first creation.
            interstitialAd = new InterstitialAd(activity.getApplication(), getSubKey());
            interstitialAd.setAdListener(getFbListener());
        }
        // Skips a new request while a loaded ad is still waiting to be shown.
        if (interstitialAd.isAdLoaded()) {
            LogUtils.d(TAG + "isLoaded");
            return;
        }
        if (LogUtils.isOpenDebug() && !TextUtils.isEmpty(Constant.facebookTestDeviceId)) {
            AdSettings.addTestDevice(Constant.facebookTestDeviceId);
        }
        try {
            // A synchronous exception is only printed; no callback reports it.
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd() {
        if (!isReady()) {
            onAdShowFail(-1, "un ready");
            return;
        }
        try {
            // isReady stays true until onInterstitialDisplayed reports the show, which clears it;
            // onInterstitialDismissed clears it again.
            interstitialAd.show();
        } catch (Exception e) {
            e.printStackTrace();
            onAdShowFail(-1, "error:" + e.getMessage());
        }
    }

    private InterstitialAdListener getFbListener() {
        return new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                onAdShow();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Clearing on dismiss means the same ad object reports not ready until a new load
                // completes.
                isReady = false;
                onAdClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                isReady = false;
                // This is the only callback that forwards only when the inherited adListener is
                // non-null; the others always call the base methods.
                if (adListener != null) {
                    int code = 0;
                    String msg = "";
                    if (adError != null) {
                        code = adError.getErrorCode();
                        msg = adError.getErrorMessage();
                    }
                    onAdLoadFail(code, msg);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                isReady = true;
                onAdLoad();
            }

            @Override
            public void onAdClicked(Ad ad) {
                ADInterstitialModelOfFb.this.onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtils.d(TAG1 + "onLoggingImpression");
            }
        };
    }
}
