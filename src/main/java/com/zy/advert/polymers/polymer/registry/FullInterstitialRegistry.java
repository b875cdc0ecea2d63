/*
 * Holds the full-screen interstitial handler for each present platform, built once at class load.
 * Toutiao is the only platform registered here, so any other tag yields null.
 */
package com.zy.advert.polymers.polymer.registry;

import android.text.TextUtils;

import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.polymers.ttad.AdFullInterstitialModelOfTT;

import java.util.HashMap;
import java.util.Map;

/**
 * FullInterstitial子平台注册表：按可用性加载对应广告实现类。
 */
public class FullInterstitialRegistry {

    private static final Map<String, ADInterstitialModels> fullInterstitials;

    static {
        fullInterstitials = new HashMap<>();
        if (PlatformSupport.isPlatformEnabled("toutiao")) {
            fullInterstitials.put("toutiao", new AdFullInterstitialModelOfTT());
        }
    }

    /**
     * 获取到对应的全屏插屏广告处理类型，目前只有头条有处理
     */
    public static ADInterstitialModels getFullInterstitial(String platformTag) {
        // Returns null for a null or empty tag, or when the toutiao classes were absent and the
        // map stayed empty.
        if (!TextUtils.isEmpty(platformTag) && fullInterstitials.containsKey(platformTag)) {
            return fullInterstitials.get(platformTag);
        }
        return null;
    }
}
