/*
 * Defines string names for ad formats. AD_TYPE_LIST holds five of these names in a fixed order
 * and leaves out NATIVE.
 */
package com.zy.advert.basics.configs;

public class AdType {

    public  static final  String VIDEO ="rewarded_video";
    public  static final  String BANNER  ="banner";

    public  static final  String SPLASH  ="splash";
    public  static final  String INTERSTITIAL  ="interstitial";
    public  static final  String NATIVE ="native";
    public  static final  String FULL_SCREEN_VIDEO ="fullscreen_video";
    public  static final  String[] AD_TYPE_LIST = new String[]{VIDEO,BANNER,SPLASH,INTERSTITIAL,FULL_SCREEN_VIDEO};
}
