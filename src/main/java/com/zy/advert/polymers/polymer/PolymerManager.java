package com.zy.advert.polymers.polymer;

import androidx.annotation.NonNull;

import com.zy.advert.polymers.polymer.wrapper.BannerWrapperCompat;
import com.zy.advert.polymers.polymer.wrapper.FallbackWrapper;
import com.zy.advert.polymers.polymer.wrapper.SimpleInterstitialWrapper;
import com.zy.advert.polymers.polymer.wrapper.SimpleAdWrapper;
import com.zy.advert.polymers.polymer.wrapper.RewardVideoAdWrapperImpl;
import com.zy.advert.polymers.polymer.wrapper.SplashAdWrapperImpl;

public class PolymerManager {

    private final SplashAdWrapperImpl requestWrapper;

    private final SimpleAdWrapper settingWrapper;

    private final SimpleInterstitialWrapper infoWrapper;

    private final BannerWrapperCompat deviceWrapper;

    private final RewardVideoAdWrapperImpl networkWrapper;

    private final FallbackWrapper cacheWrapper;

    private PolymerManager() {
        requestWrapper =  new SplashAdWrapperImpl();
        settingWrapper = new SimpleAdWrapper();
        infoWrapper = new SimpleInterstitialWrapper();
        deviceWrapper = new BannerWrapperCompat();
        networkWrapper = new RewardVideoAdWrapperImpl();
        cacheWrapper = new FallbackWrapper();
    }

   private static class SingletonHolder {
        private static PolymerManager instance = new PolymerManager();
   }

   @NonNull
    public static PolymerManager getInstance() {
        return SingletonHolder.instance;
   }


   @NonNull
   public SplashAdWrapperImpl getSplashManager() {
        return requestWrapper;
   }


   @NonNull
   public SimpleInterstitialWrapper getInterstitialManager() {
        return infoWrapper;
   }

   @NonNull
   public RewardVideoAdWrapperImpl getVideoManager() {
        return networkWrapper;
    }


   @NonNull
   public BannerWrapperCompat getBannerManager() {
        return deviceWrapper;
   }

   @NonNull
   public FallbackWrapper getFullScreenVideoManager() {
        return cacheWrapper;
   }

}
