package com.zy.advert.admob;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zy.advert.admob.config.MobAdManagerHolder;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.LogUtils;

/**
 * 激励视频 模型.
 */
public class ADRewardsVideoModelOfMob  extends AdRewardVideoModels{
	private RewardedVideoAd mRewardedVideoAd;

	private final String TAG1="pq_admob rewardsVideo ";

	@Override
	public boolean isReady() {
		return mRewardedVideoAd==null?false:isReady;
	}

	@Override
	public void loadAd(Activity activity) {
		super.loadAd(activity);

		Activity mActivity=getValidActivity();
		if(mActivity==null){
			LogUtils.d("zy_adMob video activity is null");
			return ;
		}

		if(!MobAdManagerHolder.getInstance().isInit()){
			MobAdManagerHolder.getInstance().init(mActivity.getApplication(),getAppKey());
			return ;
		}

		if(mRewardedVideoAd == null){
			mRewardedVideoAd=MobileAds.getRewardedVideoAdInstance(activity.getApplication());
			setListener();
		}

		try {
			if(!mRewardedVideoAd.isLoaded()) {
				mRewardedVideoAd.loadAd(getSubKey(), MobAdManagerHolder.getInstance().getAdRequest());
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void showAd() {

	    if(!isReady()){
	    	onAdShowFail(-1,"unready");
	    	return;
		}

		try {
			if(!mRewardedVideoAd.isLoaded()){
				onAdShowFail(-1,"unready");
				return;
			}
			isReady=false;
			onAdShow();
			mRewardedVideoAd.show();
		}catch (Exception e){
			e.printStackTrace();
			onAdShowFail(-3,"error:"+e.getMessage());
		}
	}

	private void setListener(){
		mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLoaded() {
				isReady=true;
				onAdLoad();
			}

			@Override
			public void onRewardedVideoAdOpened() {
				LogUtils.d(TAG1+"onRewardedVideoAdOpened");
			}

			@Override
			public void onRewardedVideoStarted() {
				LogUtils.d(TAG1+"onRewardedVideoStarted");
			}

			@Override
			public void onRewardedVideoAdClosed() {
				isReady=false;
				onAdClosed();
			}

			@Override
			public void onRewarded(RewardItem rewardItem) {
				LogUtils.d(TAG1+"onRewarded");
				LogUtils.d("zy_admob video onRewarded");
			}

			@Override
			public void onRewardedVideoAdLeftApplication() {
				onAdClicked();
			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int errorCode) {
				isReady=false;
				onAdLoadFail(errorCode,"onRewardedVideoAdFailedToLoad");
			}

			@Override
			public void onRewardedVideoCompleted() {
				LogUtils.d("zy_admob video onComplete");
				onAdCompleted();
			}
		});
	}


	@Override
	public void onResume() {
		Activity mActivity=getValidActivity();

		if(mRewardedVideoAd!=null&&mActivity!=null){
			mRewardedVideoAd.resume(mActivity.getApplication());
		}
		if(LogUtils.isOpenDebug()){
			LogUtils.d(TAG1+"onResume");
		}

		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		Activity mActivity=getValidActivity();

		if(mRewardedVideoAd!=null&&mActivity!=null){
			mRewardedVideoAd.pause(mActivity.getApplication());
		}
		if(LogUtils.isOpenDebug()){
			LogUtils.d(TAG1+"onPause");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Activity mActivity=getValidActivity();

		if(mRewardedVideoAd!=null&&mActivity!=null){
			mRewardedVideoAd.destroy(mActivity.getApplication());
			mRewardedVideoAd=null;
		}
		if(LogUtils.isOpenDebug()){
			LogUtils.d(TAG1+"onDestroy");
		}
	}



}
