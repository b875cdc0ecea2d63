package com.zy.advert.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.zy.advert.admob.config.MobAdManagerHolder;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.LogUtils;

/**
 * 插页广告 数据模型 admob
 */
public class ADInterstitialModelOfMob extends ADInterstitialModels{

	private InterstitialAd interstitialAd;

	private  final String TAG="zy_admob interstitial ";
	private  final String TAG1="pq_admob interstitial ";

	@Override
	public boolean isReady() {
		if(interstitialAd==null){
			return false;
		}else{
			return isReady;
		}
	}
	
	@Override
	public void loadAd(Activity activity) {
		super.loadAd(activity);

		Activity mActivity=getValidActivity();
		if(mActivity==null){
			LogUtils.d(TAG+"activity is null");
			return ;
		}
		if(!MobAdManagerHolder.getInstance().isInit()){
			MobAdManagerHolder.getInstance().init(mActivity.getApplication(),getAppKey());
			return ;
		}
		if(interstitialAd==null){
			interstitialAd = new InterstitialAd(mActivity.getApplication());
			interstitialAd.setAdListener(getAdMobListener());
			interstitialAd.setAdUnitId(getSubKey());
		}

		startLoadAdMobAd();
	}

	private void startLoadAdMobAd() {
		try {
			if(interstitialAd.isLoading()){
				LogUtils.d(TAG1+"isLoading");
				return ;
			}
			if(!interstitialAd.isLoaded()) {
				interstitialAd.loadAd(MobAdManagerHolder.getInstance().getAdRequest());
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void showAd() {

	    if(!isReady){
	    	onAdShowFail(-1,"ad un Ready");
	    	return;
		}

	    if(interstitialAd==null){
	    	onAdShowFail(-2,"ad is null");
		}


		try {

			if(!interstitialAd.isLoaded()){
                onAdShowFail(-1,"ad un Ready");
                return;
			}

			onAdShow();

			isReady=false;
			interstitialAd.show();
		}catch (Exception e){
			e.printStackTrace();
			onAdShowFail(-3,"error:"+e.getMessage());
		}
	}

	private AdListener getAdMobListener(){
		return new AdListener(){

			@Override
			public void onAdLoaded() {
				isReady=true;
				onAdLoad();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				isReady=false;
				onAdLoadFail(errorCode,"load onAdFailedToLoad");
			}

			@Override
			public void onAdOpened() {
				if(LogUtils.isOpenDebug()){
					LogUtils.d(TAG1+"onAdOpened");
				}
			}

			@Override
			public void onAdClicked() {
				ADInterstitialModelOfMob.this.onAdClicked();
			}

			@Override
			public void onAdLeftApplication() {
				isReady=false;
				if(LogUtils.isOpenDebug()){
					LogUtils.d(TAG+"onAdLeftApplication");
				}
			}

			@Override
			public void onAdClosed() {
				isReady=false;
				ADInterstitialModelOfMob.this.onAdClosed();
			}
		};
	}



}
