/*
 * Creates one process-wide holder that starts the AdMob SDK at most once and builds one shared
 * AdRequest on first use. init sets isInit before it calls MobileAds.initialize, and getAdRequest
 * builds the request lazily under a class lock and then returns the same object on every call. The
 * request reads debug, test-device and consent values from Constant only when it is built, so
 * later changes to Constant.gdprState do not reach the cached request.
 */
package com.zy.advert.admob.config;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.zy.advert.basics.configs.EventType;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.GDPRState;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.basics.utils.StatisticsUtil;

public class MobAdManagerHolder {
    private static final MobAdManagerHolder ourInstance = new MobAdManagerHolder();
    private boolean isInit = false;
    private MobAdManagerHolder() {
    }

    public static MobAdManagerHolder getInstance() {
        return ourInstance;
    }

    public void init(Context context,String appkey) {
        if(!isInit) {
            // The flag is set before the try, so if initialize throws, isInit is still true and
            // later init calls do nothing.
            isInit = true;
            LogUtils.d("zy_admob init ok:appKey:" + appkey);
            try {
                MobileAds.initialize(context, appkey);
                StatisticsUtil.trackEvent(context,"admob",EventType.INIT,EventType.INIT,"");
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Built by the first getAdRequest call and never reset or rebuilt after that.
     */
    private  AdRequest adRequest;

    public AdRequest getAdRequest() {
        if (adRequest == null) {
            synchronized (MobAdManagerHolder.class) {
                if (adRequest == null) {
                    adRequest = doAdRequest();
                }
            }
        }
        return adRequest;
    }
    private AdRequest doAdRequest() {
        AdRequest.Builder requestBuild = new AdRequest.Builder();

        // A test device is added only when debug logging is on and a non-empty test id is set.
        if (LogUtils.isOpenDebug() && !TextUtils.isEmpty(Constant.adMobTestDeviceId)){
            requestBuild.addTestDevice(Constant.adMobTestDeviceId);
        }
        Bundle extras =null;
        // Only DISAGREE attaches extras with npa set to "1" for AdMobAdapter. Any other state,
        // including null, gives a plain request with no extras.
        if (GDPRState.DISAGREE.equals(Constant.gdprState)){
            extras = new Bundle();
            extras.putString("npa", "1");
        }

        if (extras!=null){
            return  requestBuild.addNetworkExtrasBundle(AdMobAdapter.class,extras).build();
        }else {
            return  requestBuild.build();
        }
    }
    public boolean isInit() {
        return isInit;
    }
}
