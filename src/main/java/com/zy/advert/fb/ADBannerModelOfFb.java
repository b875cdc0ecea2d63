/*
 * Adapts a Facebook Audience Network banner to the shared ADBannerModels lifecycle. loadAd lazily
 * creates one AdView, sized from online config, and starts a load. The listener then updates the
 * inherited isReady and isLoading flags and forwards results to the base callbacks. showAd checks
 * readiness, reports the show, and moves the view into the caller's container. If FbAdMangerHolder
 * is not yet initialised, loadAd only starts that init and returns, so a later loadAd call is
 * needed to request an ad.
 */
package com.zy.advert.fb;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.configs.ZyBannerSize;
import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.fb.config.FbAdMangerHolder;

public class ADBannerModelOfFb extends ADBannerModels {
    private AdView adView;//Facebook 横幅广告

    @Override
    public boolean isReady() {
        // With no view there has never been a load, so the cached flag is reset here too.
        if (adView == null) {
            isReady = false;
            return false;
        }
        if (isReady) {
            try {
                // The SDK can invalidate a banner after it loaded; checking here keeps a stale ad
                // from being shown. The check runs only when the flag is already true, and an
                // exception from it leaves the flag as it was.
                if (adView.isAdInvalidated()) {
                    isReady = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        // super.loadAd runs first, then the activity is read back through getValidActivity; a null
        // result stops the load.
        Activity mActivity = getValidActivity();

        if (mActivity == null) {
            LogUtils.d("zy_fb banner activity is null");
            return;
        }

        if (!FbAdMangerHolder.getInstance().isInit()) {
            FbAdMangerHolder.getInstance().init(mActivity.getApplication());
            // Starts init and returns without loading; loadAd must be called again after init
            // completes.
            return;
        }

        // The AdView and its listener are created once and reused, so the placement key and size
        // are fixed by the first successful call.
        if (adView == null) {
            adView = new AdView(mActivity.getApplication(), getSubKey(), matchAdSize());
            adView.setAdListener(getAdFbListener());
        }

        if (LogUtils.isOpenDebug() && !TextUtils.isEmpty(Constant.facebookTestDeviceId)) {
            AdSettings.addTestDevice(Constant.facebookTestDeviceId);
        }
        try {
            // isLoading is set before the request and cleared only by the listener callbacks; a
            // synchronous exception is reported through onAdShowFail with code -3.
            isLoading = true;
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            onAdShowFail(-3, "error:" + e.getMessage());
        }
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        if (!isReady()) {
            onAdShowFail(-1, "unReady");
            return;
        }
        if (viewGroup != null) {
            try {
                // onAdShow fires before the view is attached. The AdView is reused across shows
                // and an Android view can have only one parent, hence the detach before adding. A
                // null container does nothing.
                onAdShow();
                AppUtils.removeParentView(adView);
                viewGroup.removeAllViews();
                viewGroup.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
                onAdShowFail(-3, "error:" + e.getMessage());
            }
        }
    }

    /**
     * 根据在线配置匹配横幅广告的尺寸
     *
     * @return 横幅广告的尺寸
     */
    private AdSize matchAdSize() {
        // Defaults to BANNER_HEIGHT_50; only a configured BANNER_320_100 switches to
        // BANNER_HEIGHT_90. Example: missing config or any other size keeps the 50 height.
        AdSize size = AdSize.BANNER_HEIGHT_50;
        ADOnlineConfig adOnlineConfig = getConfig();
        if (adOnlineConfig != null) {
            ZyBannerSize bannerSize = adOnlineConfig.getBannerSize();
            if (ZyBannerSize.BANNER_320_100.equals(bannerSize)) {
                size = AdSize.BANNER_HEIGHT_90;
            }
        }
        return size;
    }


    private AdListener getAdFbListener() {
        return new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                isReady = false;
                // Code 0 and an empty message are reported when the SDK passes no error object.
                int code = 0;
                String msg = "";
                if (adError != null) {
                    code = adError.getErrorCode();
                    msg = adError.getErrorMessage();
                }
                isLoading = false;
                onAdLoadFail(code, msg);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                isReady = true;
                isLoading = false;
                onAdLoad();
            }

            @Override
            public void onAdClicked(Ad ad) {
                ADBannerModelOfFb.this.onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtils.d("pq_facebook onLoggingImpression");
            }
        };
    }
}
