/*
 * Decides at class load which ad platforms are bundled by probing for one marker class per
 * platform through AppUtils.hasClass. It records the tag of each platform it finds. The registries
 * ask isPlatformEnabled before creating a handler, so a handler is only instantiated when its
 * platform's marker class was found.
 */
package com.zy.advert.polymers.polymer.registry;

import com.zy.advert.basics.utils.AppUtils;

import java.util.ArrayList;

/**
 * 按"某平台是否存在"来选择加载什么广告实现类。
 */
public class PlatformSupport {

    /**
     * Tags are added in probe order, and the initial capacity of 5 grows as needed if more of the
     * nine are found.
     */
    private static ArrayList<String> platforms;

    static {
        platforms = new ArrayList<>(5);
        if (AppUtils.hasClass("com.zy.advert.lam.config.LamAdHolder")) {
            platforms.add("lam");
        }
        if (AppUtils.hasClass("com.zy.advert.bird.config.BirdAdHolder")) {
            platforms.add("bird");
        }
        if (AppUtils.hasClass("com.zy.advert.polymers.gdt.ADRewardsVideoModelOfGdt")) {
            platforms.add("gdt");
        }
        if (AppUtils.hasClass("com.zy.advert.polymers.ttad.config.TTAdManagerHolder")) {
            platforms.add("toutiao");
        }
        if (AppUtils.hasClass("com.zy.advert.admob.config.MobAdManagerHolder")) {
            platforms.add("admob");
        }
        if (AppUtils.hasClass("com.zy.advert.fb.config.FbAdMangerHolder")) {
            platforms.add("facebook");
        }
        if (AppUtils.hasClass("com.zy.advert.vungle.config.VungleAdManagerHolder")) {
            platforms.add("vungle");
        }
        if (AppUtils.hasClass("com.zy.advert.unity.config.UnityAdManagerHolders")) {
            platforms.add("unity");
        }
        if (AppUtils.hasClass("com.zy.advert.ironsrc.config.IronSrcAdManagerHolder")) {
            platforms.add("ironsource");
        }
    }

    /**
     * 判断某个平台是否可用
     */
    public static boolean isPlatformEnabled(String platformTag) {
        // The match is exact and case-sensitive against the recorded tags. Because nothing null is
        // ever added, a null tag returns false.
        return platforms.contains(platformTag);
    }
}
