package com.zy.advert.admob;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zy.advert.admob.config.MobAdManagerHolder;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.configs.ZyBannerSize;
import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;

/**
 * Banner 广告数据模型
 */
public class ADBannerModelOfMob extends ADBannerModels {
	private AdView adView;
	private int width= 320;
	private int height= 50;
	private boolean isFirst=true;

	private final String TAG="zy_admob banner ";
	private final String TAG1="pq_admob banner ";

	@Override
	public boolean isReady() {
		if (adView == null) {
			isReady = false;
		}
		return isReady ;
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

		matchAdSize();

		if(adView==null){
			adView=new AdView(mActivity.getApplication());
			adView.setAdSize(new AdSize(width,height));
			adView.setAdUnitId(getSubKey());
			adView.setAdListener(getAdMobListener());
		}

		try {
			isFirst =true;
			adView.loadAd(MobAdManagerHolder.getInstance().getAdRequest());
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void showAd(ViewGroup layout) {
	    if(!isReady()){
	        onAdShowFail(-1,"un ready");
	        return;
        }

		try {
			isReady=false;
			if(layout!=null) {
				onAdShow();
				AppUtils.removeParentView(adView);
			    layout.removeAllViews();
            	layout.addView(adView);
			}
		}catch (Exception e){
			e.printStackTrace();
			onAdShowFail(-3,"error:"+e.getMessage());
		}
	}


	private void matchAdSize() {
		ADOnlineConfig config = getConfig();
		if (config != null) {
			ZyBannerSize size = config.getBannerSize();

			if (ZyBannerSize.BANNER_320_100.equals(size)) {
				height = 100;
			}
		}
	}

	private AdListener getAdMobListener(){
       return new AdListener(){

		   @Override
		   public void onAdLoaded() {
			   isReady=true;
			   // later loads are banner refreshes and count as shows
			   if(isFirst){
				   isFirst=false;
				   onAdLoad();
			   }else{
				   onAdShow();
			   }

		   }

		   @Override
		   public void onAdFailedToLoad(int errorCode) {
		   	   isReady=false;
		   	   onAdLoadFail(errorCode,"onAdFailedToLoad");
		   }

		   @Override
		   public void onAdOpened() {
			   if(LogUtils.isOpenDebug()){
				   LogUtils.d(TAG1+"onAdOpened");
			   }
		   }

		   @Override
		   public void onAdClicked() {
		   	   ADBannerModelOfMob.this.onAdClicked();
		   }

		   @Override
		   public void onAdLeftApplication() {
			    ADBannerModelOfMob.this.onAdClicked();
		   }

		   @Override
		   public void onAdClosed() {
		   	    isReady=false;
		   		ADBannerModelOfMob.this.onAdClosed();
		   }
	   };
	}
}
