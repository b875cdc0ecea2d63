/*
 * Process-wide holder for one instance of each ad-format wrapper: splash, interstitial, rewarded
 * video, banner, and a FallbackWrapper used as the full-screen video manager. All wrappers are
 * built together in the private constructor. The getters hand out those same instances, so every
 * caller shares the wrappers' state.
 */
package com.zy.advert.polymers.polymer;

import androidx.annotation.NonNull;

import com.zy.advert.polymers.polymer.wrapper.BannerWrapperCompat;
import com.zy.advert.polymers.polymer.wrapper.FallbackWrapper;
import com.zy.advert.polymers.polymer.wrapper.SimpleInterstitialWrapper;
import com.zy.advert.polymers.polymer.wrapper.SimpleAdWrapper;
import com.zy.advert.polymers.polymer.wrapper.RewardVideoAdWrapperImpl;
import com.zy.advert.polymers.polymer.wrapper.SplashAdWrapperImpl;

public class PolymerManager {

    private final SplashAdWrapperImpl splashWrapper;

    private final SimpleAdWrapper simpleWrapper;

    private final SimpleInterstitialWrapper interstitialWrapper;

    private final BannerWrapperCompat bannerWrapper;

    private final RewardVideoAdWrapperImpl videoWrapper;

    private final FallbackWrapper fullScreenVideoWrapper;

    private PolymerManager() {
        splashWrapper = new SplashAdWrapperImpl();
        simpleWrapper = new SimpleAdWrapper();
        interstitialWrapper = new SimpleInterstitialWrapper();
        bannerWrapper = new BannerWrapperCompat();
        videoWrapper = new RewardVideoAdWrapperImpl();
        fullScreenVideoWrapper = new FallbackWrapper();
    }

   /**
    * Holder idiom: the instance is created when getInstance first touches this class, and JVM
    * class initialization runs that once even when first calls race.
    */
   private static class SingletonHolder {
        private static PolymerManager instance = new PolymerManager();
   }

   @NonNull
    public static PolymerManager getInstance() {
        return SingletonHolder.instance;
   }


   @NonNull
   public SplashAdWrapperImpl getSplashManager() {
        return splashWrapper;
   }


   @NonNull
   public SimpleInterstitialWrapper getInterstitialManager() {
        return interstitialWrapper;
   }

   @NonNull
   public RewardVideoAdWrapperImpl getVideoManager() {
        return videoWrapper;
    }


   @NonNull
   public BannerWrapperCompat getBannerManager() {
        return bannerWrapper;
   }

   @NonNull
   public FallbackWrapper getFullScreenVideoManager() {
        return fullScreenVideoWrapper;
   }

}
