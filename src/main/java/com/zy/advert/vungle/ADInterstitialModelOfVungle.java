/*
 * Adapts the Vungle SDK to the interstitial ad model. loadAd first makes sure the shared
 * VungleAdManagerHolder has initialized the SDK, then asks Vungle to load the placement from
 * getSubKey(). The load callback sets the inherited isReady flag and reports onAdLoad or
 * onAdLoadFail. showAd checks readiness, clears the flag and plays the ad, and the play callback
 * forwards Vungle's events to the base class's show, completed, clicked and closed hooks. When
 * either callback gets a not-initialized error, it marks the holder uninitialized and starts
 * initialization again.
 */
package com.zy.advert.vungle;

import android.app.Activity;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.vungle.config.VungleAdManagerHolder;

public class ADInterstitialModelOfVungle extends ADInterstitialModels {

    private final String TAG = "zy_vungle interstitial ";

    /**
     * Vungle is asked only while the local flag is already true, so this can turn true into false
     * but never false into true. A successful load is the only path to true. If canPlayAd throws,
     * the previous value is kept.
     */
    @Override
    public boolean isReady() {
        if (isReady) {
            try {
                isReady = Vungle.canPlayAd(getSubKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isReady;
    }


    @Override
    public void loadAd(Activity context) {
        super.loadAd(context);

        // With no usable activity the call only logs; no load-fail callback is sent.
        Activity mContext = getValidActivity();
        if (mContext == null) {
            LogUtils.d(TAG + "activity is null");
            return;
        }

        // An uninitialized SDK gets an init request with the Application context, and this call
        // returns without requesting a load.
        if (!VungleAdManagerHolder.getInstance().isInit()) {
            LogUtils.d(TAG + "un init");
            VungleAdManagerHolder.getInstance().init(mContext.getApplication(), getAppKey());
            return;
        }

        try {
            Vungle.loadAd(getSubKey(), getLoadCallBack(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd() {
        // The show-failure codes are -1 for not ready, -2 for no activity, and -3 when playAd
        // throws.
        if (!isReady()) {
            onAdShowFail(-1, "un ready");
            return;
        }

        Activity mContext = getValidActivity();
        if (mContext == null) {
            onAdShowFail(-2, "activity is null");
            return;
        }

        try {
            // The flag is cleared before playing, so a second showAd during playback fails with -1
            // instead of replaying. It stays false even if playAd throws, so only a new successful
            // load makes the model ready again.
            isReady = false;
            Vungle.playAd(getSubKey(), null, getPlayCallback(mContext));
        } catch (Exception e) {
            e.printStackTrace();
            onAdShowFail(-3, "error:" + e.getMessage());
        }
    }


    /**
     * The activity is captured only to reach its Application for re-initialization.
     */
    private LoadAdCallback getLoadCallBack(final Activity context) {
        return new LoadAdCallback() {
            @Override
            public void onAdLoad(String id) {
                isReady = true;
                ADInterstitialModelOfVungle.this.onAdLoad();
            }

            @Override
            public void onError(String id, Throwable throwable) {
                isReady = false;
                // For a throwable that is not a VungleException, the failure is reported as code 0
                // with an empty message.
                int code = 0;
                String msg = "";
                if (throwable instanceof VungleException) {
                    VungleException exception = (VungleException) throwable;
                    code = exception.getExceptionCode();
                    msg = exception.getLocalizedMessage();
                    if (code == VungleException.VUNGLE_NOT_INTIALIZED) {
                        VungleAdManagerHolder.getInstance().setInit(false);
                        VungleAdManagerHolder.getInstance().init(context.getApplication(), getAppKey());
                    }
                }
                ADInterstitialModelOfVungle.this.onAdLoadFail(code, msg);
            }
        };
    }


    private PlayAdCallback getPlayCallback(final Activity context) {
        return new PlayAdCallback() {
            @Override
            public void onAdStart(String id) {
                ADInterstitialModelOfVungle.this.onAdShow();
            }

            @Override
            public void onAdEnd(String id, boolean completed, boolean isCtaClicked) {
                if (completed) {
                    ADInterstitialModelOfVungle.this.onAdCompleted();
                }
                if (isCtaClicked) {
                    ADInterstitialModelOfVungle.this.onAdClicked();
                }
                ADInterstitialModelOfVungle.this.onAdClosed();
            }

            @Override
            public void onError(String id, Throwable throwable) {
                int code = 0;
                String msg = "";
                if (throwable instanceof VungleException) {
                    VungleException exception = (VungleException) throwable;
                    code = exception.getExceptionCode();
                    msg = exception.getLocalizedMessage();
                    if (code == VungleException.VUNGLE_NOT_INTIALIZED) {
                        VungleAdManagerHolder.getInstance().setInit(false);
                        VungleAdManagerHolder.getInstance().init(context.getApplication(), getAppKey());
                    }
                }
                ADInterstitialModelOfVungle.this.onAdShowFail(code, msg);
            }
        };
    }
}
