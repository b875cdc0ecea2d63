/*
 * Loads and shows an IronSource demand-only rewarded video for the placement from getSubKey(), and
 * turns SDK callbacks into the base model's load, show, close, click and completion hooks. The
 * shared isReady flag is set only by the load-success callback. It is cleared on load failure, on
 * showAd and when the video opens, so each successful load allows one showAd. The reward callback
 * maps to onAdCompleted.
 */
package com.zy.advert.ironsrc;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.ironsrc.config.IronSrcAdManagerHolder;

public class ADRewardsVideoModelOfIronSrc extends AdRewardVideoModels {
    private final String TAG = "zy_ironsrc rewardsVideo ";
    @Override
    public boolean isReady() {
        // Unlike the interstitial model, readiness is the local flag alone; the SDK is not asked
        // again.
        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        if(getValidActivity() == null)
        {
            LogUtils.d(TAG+" activity is null");
            return;
        }
        // Loading stops if the IronSource holder reports no initialization for this activity and
        // app key.
        boolean isInit = IronSrcAdManagerHolder.getInstance().init(activity,getAppKey());
        if(!isInit)
        {
            LogUtils.d(TAG+"un init");
            return;
        }
        try
        {
            // The listener is set on the static IronSource API before the load request, so the
            // callbacks for this load reach this instance.
            setListener();
            IronSource.loadISDemandOnlyRewardedVideo(getSubKey());
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd() {
        if(!isReady())
        {
            // -1 signals that no video is ready; -3 below signals an exception from the SDK show
            // call.
            onAdShowFail(-1,"un ready");
            return;
        }

        try{
            isReady = false;
            IronSource.showISDemandOnlyRewardedVideo(getSubKey());
        }catch (Exception e)
        {
            e.printStackTrace();
            onAdShowFail(-3,"error:"+e.getMessage());
        }
        
    }


    private void setListener() {
        IronSource.setISDemandOnlyRewardedVideoListener(new ISDemandOnlyRewardedVideoListener() {
            @Override
            public void onRewardedVideoAdLoadSuccess(String s) {
                isReady = true;
                onAdLoad();
            }

            @Override
            public void onRewardedVideoAdLoadFailed(String s, IronSourceError ironSourceError) {
                isReady =false;

                // A null error is reported as code -1 with an empty message, where the
                // interstitial model uses 0.
                int code = -1;
                String msg = "";

                if(ironSourceError!=null)
                {
                    code = ironSourceError.getErrorCode();
                    msg = ironSourceError.getErrorMessage();
                }

                onAdLoadFail(code,msg);
            }

            @Override
            public void onRewardedVideoAdOpened(String s) {
                // The flag is cleared again on open, so the same load cannot be shown twice.
                isReady =false;
                onAdShow();
            }

            @Override
            public void onRewardedVideoAdClosed(String s) {
                onAdClosed();
            }

            @Override
            public void onRewardedVideoAdShowFailed(String s, IronSourceError ironSourceError) {
                // A show failure is always passed on, with -1 and an empty message when the SDK
                // gives no error object.
                int code = -1;
                String msg = "";

                if(ironSourceError!=null)
                {
                    code = ironSourceError.getErrorCode();
                    msg = ironSourceError.getErrorMessage();
                }
                onAdShowFail(code,msg);
            }

            @Override
            public void onRewardedVideoAdClicked(String s) {
                onAdClicked();
            }

            @Override
            public void onRewardedVideoAdRewarded(String s) {
                // The reward callback is reported as completion; closing is reported separately
                // through onAdClosed.
                onAdCompleted();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
