/*
 * Maps a platform tag to one shared banner handler, built once when the class is first loaded.
 * Only platforms that PlatformSupport reports as present get an entry, so a lookup for a platform
 * whose classes are absent returns null, just like an unknown tag.
 */
package com.zy.advert.polymers.polymer.registry;

import android.text.TextUtils;

import com.zy.advert.admob.ADBannerModelOfMob;
import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.fb.ADBannerModelOfFb;
import com.zy.advert.polymers.ttad.AdBannerOneVOfTT;

import java.util.HashMap;
import java.util.Map;

/**
 * Banner子平台注册表：按可用性加载对应广告实现类。
 */
public class BannerRegistry {

    /**
     * Keys are the lowercase tags used in the static block below, and getBanner only reads from
     * the map.
     */
    private static final Map<String, ADBannerModels> banners;

    static {
        banners = new HashMap<>();
        if (PlatformSupport.isPlatformEnabled("toutiao")) {
            banners.put("toutiao", new AdBannerOneVOfTT());
        }
        if (PlatformSupport.isPlatformEnabled("admob")) {
            banners.put("admob", new ADBannerModelOfMob());
        }
        if (PlatformSupport.isPlatformEnabled("facebook")) {
            banners.put("facebook", new ADBannerModelOfFb());
        }
    }

    /**
     * 根据平台标识获取到对应的Banner处理类
     */
    public static ADBannerModels getBanner(String platformTag) {
        // A null or empty tag returns null before the map is consulted, and matching is exact, so
        // "AdMob" finds nothing while "admob" does.
        if (!TextUtils.isEmpty(platformTag) && banners.containsKey(platformTag)) {
            return banners.get(platformTag);
        }
        return null;
    }
}
