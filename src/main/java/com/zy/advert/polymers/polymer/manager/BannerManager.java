/*
 * Helper singleton holding the checks and steps for showing a banner. Callers first reject a null
 * config or a missing or finishing activity, then test the banner list; an empty list also
 * triggers a fresh banner list request. They then attach config and listener to every model, pick
 * a ready model after a given index and show it in a container. The only field is the instance, so
 * every method works on its arguments alone.
 */
package com.zy.advert.polymers.polymer.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.wrapper.AdListManager;

import java.util.ArrayList;

public class BannerManager {

    private static final BannerManager instance = new BannerManager();
    private BannerManager() {}

    public static BannerManager getInstance() {
        return instance;
    }

    /**
     * Returns true, meaning stop, when there is no config or when the activity is null or already
     * finishing; it returns false only when both are usable.
     */
    public boolean cannotShowBanner(Activity activity, ADOnlineConfig config){
        if (config == null) {
            LogUtils.d("BannerManager_config null");
            return true;
        }

        if (activity == null || activity.isFinishing()) {
            LogUtils.d("BannerManager_activity null");
            return true;
        }

        return false;
    }

    /**
     * A null or empty list returns true and, as a side effect, asks AdListManager to fetch the
     * banner list again, so each call on an empty list sends another request.
     */
    public boolean isBannerListEmpty(ArrayList<ADBannerModels> banners){
        if (banners == null || banners.size() <= 0) {
            LogUtils.d("BannerManager_no banner ad!");
            AdListManager.getInstance().requestAdList("banner");
            return true;
        }
        return false;
    }

    /**
     * Every model gets the given config, replacing any earlier one, but a listener is set only
     * where none exists, so a listener bound earlier is kept. The list must not be null.
     */
    public void bindConfigAndListener(ArrayList<ADBannerModels> banners, ADOnlineConfig config, OnAdListener listener){
        for (ADBannerModels ad : banners) {
            ad.setConfig(config);
            if (ad.getAdListener() == null) {
                ad.setAdListener(listener);
            }
        }
    }

    /**
     * Stops at the first ready model, so list order decides which platform name is logged.
     */
    public boolean hasReadyBanner(ArrayList<ADBannerModels> banners){
        for (ADBannerModels ad : banners) {
            if (ad.isReady()) {
                if (LogUtils.isOpenDebug()) {
                    LogUtils.d("BannerManager_"+ad.getPlatformName()+" ad ready!");
                }
                return true;
            }
        }
        return false;
    }

    public int getBannerCount(ArrayList<ADBannerModels> banners){
        return banners != null ? banners.size() : 0;
    }

    /**
     * Scans strictly after currentIndex and does not wrap around. With currentIndex -1 and three
     * models it checks 0, 1 and 2; with currentIndex 2 it returns null at once. Null entries are
     * passed over, and so are ready models whose app key, sub key or platform name is empty.
     */
    public ADBannerModels findNextReadyBanner(ArrayList<ADBannerModels> banners, int currentIndex){
        int size = banners.size();

        // 从当前索引的下一个开始查找
        for (int i = currentIndex + 1; i < size; i++) {
            ADBannerModels ad = banners.get(i);
            if (ad != null && ad.isReady()) {
                String keyId = ad.getAppKey();
                String placementId = ad.getSubKey();
                String platformName = ad.getPlatformName();

                if (TextUtils.isEmpty(keyId) || TextUtils.isEmpty(placementId) || TextUtils.isEmpty(platformName)) {
                    continue;
                }

                LogUtils.d("BannerManager_show "+platformName+" "+keyId+" "+placementId);
                return ad;
            }
        }
        
        return null;
    }

    /**
     * Making the container visible and then showing the ad run directly on the main thread, or are
     * posted through BaseAgent.HANDLER otherwise. If posting throws, the error is printed and
     * nothing is shown.
     */
    public void showBannerInView(ADBannerModels ad, ViewGroup containerView){
        if (AppUtils.isMainThread()){// 主线程
            containerView.setVisibility(View.VISIBLE);
            ad.showAd(containerView);
        } else { // 如果不是主线程，切换到主线程
            Runnable runnable = new Runnable() {
                public void run() {
                    containerView.setVisibility(View.VISIBLE);
                    ad.showAd(containerView);
                }
            };
            try {
                BaseAgent.HANDLER.post(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
