/*
 * Maps each present platform tag to a single rewarded-video handler. Handlers for toutiao, admob,
 * unity, vungle, ironsource and facebook are created during class initialization when
 * PlatformSupport finds their classes. Every caller of getRewardVideo receives the same instance
 * for a given tag.
 */
package com.zy.advert.polymers.polymer.registry;

import android.text.TextUtils;

import com.zy.advert.admob.ADRewardsVideoModelOfMob;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.fb.ADRewardsVideoModelOfFb;
import com.zy.advert.ironsrc.ADRewardsVideoModelOfIronSrc;
import com.zy.advert.polymers.ttad.ADRewardVideoModelOfTT;
import com.zy.advert.unity.AdRewardsVideoOfUnity;
import com.zy.advert.vungle.ADRewardsVideoModelOfVungle;

import java.util.HashMap;
import java.util.Map;

/**
 * RewardVideo子平台注册表：按可用性加载对应广告实现类。
 */
public class RewardVideoRegistry {

    /**
     * HashMap keeps no order, so the order of the puts below has no effect on lookups, which go by
     * exact tag.
     */
    private static final Map<String, AdRewardVideoModels> rewardVideos;

    static {
        rewardVideos = new HashMap<>();
        if (PlatformSupport.isPlatformEnabled("toutiao")) {
            rewardVideos.put("toutiao", new ADRewardVideoModelOfTT());
        }
        if (PlatformSupport.isPlatformEnabled("admob")) {
            rewardVideos.put("admob", new ADRewardsVideoModelOfMob());
        }
        if (PlatformSupport.isPlatformEnabled("unity")) {
            rewardVideos.put("unity", new AdRewardsVideoOfUnity());
        }
        if (PlatformSupport.isPlatformEnabled("vungle")) {
            rewardVideos.put("vungle", new ADRewardsVideoModelOfVungle());
        }
        if (PlatformSupport.isPlatformEnabled("ironsource")) {
            rewardVideos.put("ironsource", new ADRewardsVideoModelOfIronSrc());
        }
        if (PlatformSupport.isPlatformEnabled("facebook")) {
            rewardVideos.put("facebook", new ADRewardsVideoModelOfFb());
        }
    }

    /**
     * 根据平台标识获取到对应的激励视频处理类
     */
    public static AdRewardVideoModels getRewardVideo(String platformTag) {
        // For example, "vungle" returns the Vungle handler only if its marker class was found,
        // while "" or null returns null without touching the map.
        if (!TextUtils.isEmpty(platformTag) && rewardVideos.containsKey(platformTag)) {
            return rewardVideos.get(platformTag);
        }
        return null;
    }
}
