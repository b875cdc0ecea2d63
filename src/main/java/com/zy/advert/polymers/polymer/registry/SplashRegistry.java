/*
 * Keeps the splash handler per platform, built once at class load. Only toutiao is registered, and
 * only when its classes are present.
 */
package com.zy.advert.polymers.polymer.registry;

import android.text.TextUtils;

import com.zy.advert.basics.models.ADSplashModels;
import com.zy.advert.polymers.ttad.ADSplashModelOfTT;

import java.util.HashMap;
import java.util.Map;

/**
 * Splash子平台注册表：按可用性加载对应广告实现类。
 */
public class SplashRegistry {

    private static final Map<String, ADSplashModels> splashes;

    static {
        splashes = new HashMap<>();
        if (PlatformSupport.isPlatformEnabled("toutiao")) {
            splashes.put("toutiao", new ADSplashModelOfTT());
        }
    }

    /**
     * 根据平台标识获取到对应的开屏广告处理类
     */
    public static ADSplashModels getSplash(String platformTag) {
        // Any tag other than "toutiao", or "toutiao" when its classes were absent, returns null.
        if (!TextUtils.isEmpty(platformTag) && splashes.containsKey(platformTag)) {
            return splashes.get(platformTag);
        }
        return null;
    }
}
