/*
 * Builds two lookup tables from platform tag to interstitial handler the first time the class
 * loads. One holds ordinary interstitials for up to six platforms, and the other holds full-screen
 * interstitials for toutiao alone. An entry exists only when PlatformSupport found that platform's
 * classes, and each handler instance is created once and handed to every caller. Both getters use
 * the same rule: a null or empty tag, or a missing entry, gives null.
 */
package com.zy.advert.polymers.polymer.registry;

import android.text.TextUtils;

import com.zy.advert.admob.ADInterstitialModelOfMob;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.fb.ADInterstitialModelOfFb;
import com.zy.advert.ironsrc.ADInterstitialModelOfIronSrc;
import com.zy.advert.polymers.ttad.AdFullInterstitialModelOfTT;
import com.zy.advert.polymers.ttad.AdIntersOneOfTT;
import com.zy.advert.unity.ADInterstitialOfUnity;
import com.zy.advert.vungle.ADInterstitialModelOfVungle;

import java.util.HashMap;
import java.util.Map;

/**
 * Interstitial子平台注册表：按可用性加载对应广告实现类。
 */
public class InterstitialRegistry {

    /**
     * Filled with toutiao, admob, unity, facebook, vungle and ironsource handlers, each only when
     * that platform is present.
     */
    private static final Map<String, ADInterstitialModels> interstitials;
    /**
     * Holds its own AdFullInterstitialModelOfTT instance, separate from the one
     * FullInterstitialRegistry creates with its own new call.
     */
    private static final Map<String, ADInterstitialModels> fullInterstitials;

    static {
        interstitials = new HashMap<>();
        // The first call into PlatformSupport runs its static block, so the platform list is
        // complete before any of these checks read it.
        if (PlatformSupport.isPlatformEnabled("toutiao")) {
            interstitials.put("toutiao", new AdIntersOneOfTT());
        }
        if (PlatformSupport.isPlatformEnabled("admob")) {
            interstitials.put("admob", new ADInterstitialModelOfMob());
        }
        if (PlatformSupport.isPlatformEnabled("unity")) {
            interstitials.put("unity", new ADInterstitialOfUnity());
        }
        if (PlatformSupport.isPlatformEnabled("facebook")) {
            interstitials.put("facebook", new ADInterstitialModelOfFb());
        }
        if (PlatformSupport.isPlatformEnabled("vungle")) {
            interstitials.put("vungle", new ADInterstitialModelOfVungle());
        }
        if (PlatformSupport.isPlatformEnabled("ironsource")) {
            interstitials.put("ironsource", new ADInterstitialModelOfIronSrc());
        }

        // 目前只有头条有全屏插屏广告的处理
        fullInterstitials = new HashMap<>();
        if (PlatformSupport.isPlatformEnabled("toutiao")) {
            fullInterstitials.put("toutiao", new AdFullInterstitialModelOfTT());
        }
    }

    /**
     * 获取到对应的插屏广告处理类型
     */
    public static ADInterstitialModels getInterstitial(String platformTag) {
        // A null or empty tag, or a platform absent at load time, yields null, so callers must
        // check the result.
        if (!TextUtils.isEmpty(platformTag) && interstitials.containsKey(platformTag)) {
            return interstitials.get(platformTag);
        }
        return null;
    }

    /**
     * 获取到对应的全屏插屏广告处理类型，目前只有头条有处理
     */
    public static ADInterstitialModels getFullInterstitial(String platformTag) {
        if (!TextUtils.isEmpty(platformTag) && fullInterstitials.containsKey(platformTag)) {
            return fullInterstitials.get(platformTag);
        }
        return null;
    }
}
