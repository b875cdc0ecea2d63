/*
 * Lists the two banner sizes a config can carry through ADOnlineConfig.Builder.setBannerSize.
 */
package com.zy.advert.basics.configs;

public enum ZyBannerSize {
    BANNER_320_50 ,BANNER_320_100
}
