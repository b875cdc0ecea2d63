/*
 * Loads and shows an IronSource demand-only interstitial for the placement from getSubKey(), and
 * passes SDK callbacks on to the base model's load, show, close and click hooks. loadAd must come
 * before showAd. The ready callback sets the shared isReady flag, isReady() confirms it with the
 * SDK, and showAd clears it, so each load allows one show.
 */
package com.zy.advert.ironsrc;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.ironsrc.config.IronSrcAdManagerHolder;

public class ADInterstitialModelOfIronSrc extends ADInterstitialModels {
    private final String TAG = "zy_ironsrc interstitial ";

    @Override
    public boolean isReady() {
        // The SDK is asked only when the local flag is already true. Before any ready callback
        // this returns false without an SDK call, and a false answer from the SDK also clears the
        // flag.
        if(isReady) {
            isReady = IronSource.isISDemandOnlyInterstitialReady(getSubKey());
        }
        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        if(getValidActivity() == null)
        {
            LogUtils.d(TAG + "activity is null");
            return;
        }
        // Loading stops here if the IronSource holder reports no initialization for this activity
        // and app key.
        boolean isInit = IronSrcAdManagerHolder.getInstance().init(activity,getAppKey());
        if(!isInit)
        {
            LogUtils.e(TAG+"un init");
            return;
        }
        try{
            // The listener is set on the static IronSource API before the load request, so the
            // ready or failure callback for this load reaches this instance.
            setIronListener();
            IronSource.loadISDemandOnlyInterstitial(getSubKey());
            
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }

    @Override
    public void showAd() {
        if(!isReady())
        {
            // -1 marks a show attempt with no ready ad; -3 below marks an exception from the SDK
            // show call.
            onAdShowFail(-1,"un ready");
            return;
        }
        try{
            // Cleared before showing, so a second showAd without a new load fails with -1.
            isReady = false;
            IronSource.showISDemandOnlyInterstitial(getSubKey());
        }catch (Exception e)
        {
            e.printStackTrace();
            
            onAdShowFail(-3,"error:"+e.getMessage());
        }
        
        
    }
    
    private void setIronListener()
    {
        IronSource.setISDemandOnlyInterstitialListener(new ISDemandOnlyInterstitialListener() {
            @Override
            public void onInterstitialAdReady(String s) {
               isReady = true;
               onAdLoad();
            }

            @Override
            public void onInterstitialAdLoadFailed(String s, IronSourceError ironSourceError) {
                isReady = false;
                
                // A null error is reported as code 0 with an empty message.
                int code = 0;
                String msg = "";
                
                if(ironSourceError!=null)
                {
                    code = ironSourceError.getErrorCode();
                    msg = ironSourceError.getErrorMessage();
                }
                
                onAdLoadFail(code,msg);
            }

            @Override
            public void onInterstitialAdOpened(String s) {
                onAdShow();
            }

            @Override
            public void onInterstitialAdClosed(String s) {
                onAdClosed();
            }

            @Override
            public void onInterstitialAdShowFailed(String s, IronSourceError ironSourceError) {

                // Show failures are passed on only when the SDK supplies an error object.
                if(ironSourceError!=null)
                {
                    int code = ironSourceError.getErrorCode();
                    String msg = ironSourceError.getErrorMessage();
                    onAdShowFail(code,msg);
                }
            }

            @Override
            public void onInterstitialAdClicked(String s) {
                onAdClicked();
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
