/*
 * Initializes the Facebook Audience Network SDK at most once per process through one shared
 * instance, and skips the call when the SDK already reports itself initialized. The isInit flag
 * records the outcome, and isInit() returns it.
 */
package com.zy.advert.fb.config;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.basics.utils.StatisticsUtil;

public class FbAdMangerHolder {
    private static final FbAdMangerHolder ourInstance = new FbAdMangerHolder();

    public static FbAdMangerHolder getInstance() {
        return ourInstance;
    }

    private FbAdMangerHolder() {
    }
    
    private boolean isInit = false;

    public void init(Context context) {
        // Once this holder has initialized the SDK, repeat calls do nothing.
        if (isInit) return;
        try{
            isInit =AudienceNetworkAds.isInitialized(context);
        }catch ( Exception e)
        {
            e.printStackTrace();
        }
        
        if (isInit) return;
        
        try {
            // The flag is set before initialize so the log line reports true. It is reset below if
            // anything in this block throws, which lets a later call retry.
            isInit = true;
            AudienceNetworkAds.initialize(context);
            LogUtils.d("zy_init fb:"+isInit);
            
            // The init event is tracked only when this holder starts initialization, not when the
            // SDK was already running.
            StatisticsUtil.trackEvent(context,"facebook","init","init","");
        }catch (Exception e)
        {
            isInit = false;
            e.printStackTrace();
        }
        
    }

    public boolean isInit() {
        return isInit;
    }
}
