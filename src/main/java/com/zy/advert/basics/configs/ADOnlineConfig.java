/*
 * Carries the options for one ad request: sizing, count, reward, user, orientation and timeout
 * settings, level and page values, the listeners that receive results, and a banner size. Callers
 * normally create it through the nested Builder, whose build copies every option it holds into a
 * fresh config. The public adStyle, ad_media, platform, appKey and subKey fields are not part of
 * the Builder, so they stay at their Java defaults until assigned directly. Listeners are held by
 * strong reference for as long as the config lives.
 */
package com.zy.advert.basics.configs;

import com.zy.advert.basics.listener.OnAdCallback;
import com.zy.advert.basics.listener.OnRewardsVideoListener;
import com.zy.advert.basics.listener.OnSplashListeners;

public class ADOnlineConfig {

    /**
     * Not set by the Builder, so it is 0 until assigned, and 0 equals ADStyle.POS_SPLASH.
     */
    public int adStyle;

    public String ad_media;

    public String platform;

    /**
     * appKey and subKey are never set by build, so they stay null until assigned directly.
     */
    public String appKey;
    public String subKey;

    private int level;

    private String page;

    private int adCount;

    /**
     * imageW and imageH have separate setters here but are set together through
     * Builder.setImageSize.
     */
    private int imageW;

    private int imageH;

    private String userId;

    /**
     * The -1 default applies only to configs made without the Builder. build copies
     * Builder.orientation, whose default is 0, so a built config without setOrientation has
     * orientation 0, not -1.
     */
    private int orientation = -1;

    private int nativeAdType;

    private String mediaExtra;

    private int rewardAmount;

    private String rewardName;

    /**
     * Copied unchanged from the Builder; nothing in this class applies a unit, a range or a zero
     * check.
     */
    private int timeOut;

    /**
     * The listener fields are only stored and returned here; nothing in this class calls them, and
     * any of them may be null.
     */
    private OnSplashListeners splashListener;

    private OnRewardsVideoListener rewardsVideoListener;

    private OnAdCallback adCallback;

    /**
     * Null unless Builder.setBannerSize was called with a value.
     */
    private ZyBannerSize bannerSize;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getImageW() {
        return imageW;
    }

    public void setImageW(int imageW) {
        this.imageW = imageW;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getNativeAdType() {
        return nativeAdType;
    }

    public void setNativeAdType(int nativeAdType) {
        this.nativeAdType = nativeAdType;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public void setMediaExtra(String mediaExtra) {
        this.mediaExtra = mediaExtra;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getImageH() {
        return imageH;
    }

    public void setImageH(int imageH) {
        this.imageH = imageH;
    }

    public OnSplashListeners getSplashListener() {
        return splashListener;
    }

    public void setSplashListener(OnSplashListeners splashListener) {
        this.splashListener = splashListener;
    }

    public OnRewardsVideoListener getRewardsVideoListener() {
        return rewardsVideoListener;
    }

    public void setRewardsVideoListener(OnRewardsVideoListener rewardsVideoListener) {
        this.rewardsVideoListener = rewardsVideoListener;
    }

    public OnAdCallback getAdCallback() {
        return adCallback;
    }

    public void setAdCallback(OnAdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public ZyBannerSize getBannerSize() {
        return bannerSize;
    }

    public void setBannerSize(ZyBannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    /**
     * Collects options through chained setters, each of which returns this builder. Calling a
     * setter twice keeps the last value, and options left unset reach the config as 0 or null.
     */
    public static class Builder {
        private int adCount;

        private int imageHeight;

        private int imageWidth;

        private String userId;

        private int orientation;

        private int nativeAdType;

        private String mediaExtra;

        private int rewardAmount;

        private String rewardName;

        private int timeOut;

        private int level;

        private String page;

        private OnSplashListeners splashListener;
        private OnRewardsVideoListener rewardsVideoListener;
        private OnAdCallback adCallback;

        private ZyBannerSize bannerSize;


        public ADOnlineConfig.Builder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        /**
         * Width comes first: setImageSize(320, 50) gives imageW 320 and imageH 50.
         */
        public ADOnlineConfig.Builder setImageSize(int imageWidth,int imageHeight) {
            this.imageWidth =imageWidth;
            this.imageHeight = imageHeight;
            return this;
        }

        public ADOnlineConfig.Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public ADOnlineConfig.Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public ADOnlineConfig.Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public ADOnlineConfig.Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        /**
         * Named setUserID, but it fills userId, which build copies into the config.
         */
        public ADOnlineConfig.Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }

        public ADOnlineConfig.Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public ADOnlineConfig.Builder setNativeAdType(int nativeAdType) {
            this.nativeAdType = nativeAdType;
            return this;
        }

        public ADOnlineConfig.Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public ADOnlineConfig.Builder setPage(String page) {
            this.page = page;
            return this;
        }

        public ADOnlineConfig.Builder setSplashListener(OnSplashListeners splashListener) {
            this.splashListener = splashListener;
            return this;
        }

        public ADOnlineConfig.Builder setRewardsVideoListener(OnRewardsVideoListener rewardsVideoListener) {
            this.rewardsVideoListener = rewardsVideoListener;
            return this;
        }

        public ADOnlineConfig.Builder setAdCallback(OnAdCallback adCallback) {
            this.adCallback = adCallback;
            return this;
        }

        public ADOnlineConfig.Builder setBannerSize(ZyBannerSize size) {
            this.bannerSize = size;
            return this;
        }

        /**
         * Makes a new config on each call, so one builder can produce several configs. The
         * listener and banner-size objects are shared by reference between them, not copied.
         */
        public ADOnlineConfig build() {
            ADOnlineConfig config =  new ADOnlineConfig();
            config.timeOut = this.timeOut;
            config.imageH = imageHeight;
            config.imageW = imageWidth;
            config.orientation = orientation;
            config.nativeAdType = nativeAdType;
            config.userId = userId;
            config.adCount = adCount;
            config.rewardName = rewardName;
            config.rewardAmount = rewardAmount;
            config.mediaExtra = mediaExtra;
            config.level = level;
            config.page = page;
            config.splashListener = splashListener;
            config.rewardsVideoListener = rewardsVideoListener;
            config.adCallback = adCallback;
            config.bannerSize = bannerSize;

            return  config;
        }
    }



}
