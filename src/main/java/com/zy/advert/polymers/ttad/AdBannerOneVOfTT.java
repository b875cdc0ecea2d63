/*
 * Toutiao banner. loadAd passes the init gate of TTAdManagerHolder and requests one TTBannerAd,
 * sized from the config's banner size. showAd reports the show itself, as the other banners do,
 * then moves the banner view into the container. Clicks come from the ad's interaction listener;
 * a toutiao banner has no close event.
 */
package com.zy.advert.polymers.ttad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.configs.ZyBannerSize;
import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.ttad.config.TTAdManagerHolder;

public class AdBannerOneVOfTT extends ADBannerModels {
    private final String TAG = "zy_toutiao banner ";
    private TTBannerAd bannerAd;

    @Override
    public boolean isReady() {
        if (bannerAd == null) {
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
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getSubKey())
                .setImageAcceptedSize(640, matchAdHeight())
                .build();
        try {
            isLoading = true;
            holder.getAdNative().loadBannerAd(adSlot, getLoadListener());
        } catch (Exception e) {
            e.printStackTrace();
            onAdLoadFail(-3, "error:" + e.getMessage());
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        if (!isReady()) {
            onAdShowFail(-1, "un ready");
            return;
        }
        if (container == null) {
            onAdShowFail(-2, "container is null");
            return;
        }
        try {
            View bannerView = bannerAd.getBannerView();
            onAdShow();
            AppUtils.removeParentView(bannerView);
            container.removeAllViews();
            container.addView(bannerView);
        } catch (Exception e) {
            e.printStackTrace();
            onAdShowFail(-3, "error:" + e.getMessage());
        }
    }

    /**
     * The banner is requested at 640 wide; BANNER_320_100 asks for twice the height of the
     * default 320x50.
     */
    private int matchAdHeight() {
        ADOnlineConfig config = getConfig();
        if (config != null && ZyBannerSize.BANNER_320_100.equals(config.getBannerSize())) {
            return 200;
        }
        return 100;
    }

    private TTAdNative.BannerAdListener getLoadListener() {
        return new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                bannerAd = null;
                isReady = false;
                AdBannerOneVOfTT.this.onAdLoadFail(code, message);
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                if (ad == null) {
                    onError(-4, "no ad");
                    return;
                }
                bannerAd = ad;
                ad.setBannerInteractionListener(getInteractionListener());
                AdBannerOneVOfTT.this.onAdLoad();
            }
        };
    }

    private TTBannerAd.AdInteractionListener getInteractionListener() {
        return new TTBannerAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdBannerOneVOfTT.this.onAdClicked();
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.d(TAG + "onAdShow");
            }
        };
    }
}
