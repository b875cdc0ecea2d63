/*
 * Sets up analytics, attribution and server endpoints at application start, then forwards
 * lifecycle calls to the SDKs that need them. init runs its steps in a fixed order on the caller's
 * thread. It starts one background thread for the IP lookup, advertising ID and launch tracking.
 * Launch tracking shares Constant.trackLaunchState with AdConfigLoader, which tracks the launch
 * later if no country code was stored when that thread ran.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.AppsFlyerUtils;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.fb.config.FbAdMangerHolder;
import com.zy.advert.ironsrc.config.IronSrcAdManagerHolder;
import com.zy.advert.polymers.polymer.AdIdProvider;
import com.zy.advert.polymers.polymer.ServerType;
import com.zy.advert.polymers.polymer.registry.PlatformSupport;
import com.zy.advert.polymers.polymer.tracking.TrackingAgent;
import com.zy.advert.polymers.polymer.utils.IpFetcher;
import com.zy.utils.um.UmAgent;

/**
 * Holds setup/resume/pause lifecycle initialization.
 */
public class SdkSetup {

    private static final SdkSetup instance = new SdkSetup();

    public static SdkSetup getInstance() {
        return instance;
    }

    private SdkSetup() {
    }

    void init(Application application, String umAppKey, String umSecret, String appsFlyerKey,
               int channel, ServerType serverType) {
        initUmAgent(application, umAppKey, umSecret, channel);

        Cache.getInstance(application).put("userAgent", null);
        AppUtils.initUserAgent(application);
        // Endpoints are assigned before the background thread starts, so the lookups and tracking
        // on that thread see the chosen URLs.
        setServerUrls(serverType);
        startBackgroundTasks(application);
        AppsFlyerUtils.init(application, appsFlyerKey);
        initFacebook(application);
    }

    private void setServerUrls(ServerType serverType) {
        // A null serverType falls back to TEST. Only DOMESTIC sets Constant.isDomestic, and
        // nothing here sets it back to false.
        ServerType type = serverType == null ? ServerType.TEST : serverType;
        switch (type) {
            case TEST:
                Constant.CONFIG_URL = "http://testing.example:8088/ad/initad";
                // Control url
                Constant.CONTROL_URL = "http://testing.example:8088/ad/getControl";
                // Ad list url
                Constant.AD_LIST_URL = "http://testing.example:8088/ad/getAdList";
                // Data tracking url
                Constant.TRACK_DATA_URL = "http://testing.example:8088/data/log";
                break;
            case OVERSEAS:
                // Config url
                Constant.CONFIG_URL = "https://overseas.example/ad/initad";
                // Control url
                Constant.CONTROL_URL = "https://overseas.example/ad/getControl";
                // Ad list url
                Constant.AD_LIST_URL = "https://overseas.example/ad/getAdList";
                // Data tracking url
                Constant.TRACK_DATA_URL = "https://domestic.example/data/log";
                break;
            case DOMESTIC:
                Constant.isDomestic = true;
                // Config url
                Constant.CONFIG_URL = "https://domestic.example/ad/initad";
                // Control url
                Constant.CONTROL_URL = "https://domestic.example/ad/getControl";
                // Ad list url
                Constant.AD_LIST_URL = "https://domestic.example/ad/getAdList";
                // Data tracking url
                Constant.TRACK_DATA_URL = "https://domestic.example/data/log";
                break;
        }
    }

    private void initUmAgent(Application application, String umAppKey, String umSecret, int channel) {
        if (application == null || TextUtils.isEmpty(umAppKey)) {
            return;
        }
        if (AppUtils.checkHasUm()) {
            // Skipped when there is no Application or key, or AppUtils.checkHasUm reports false;
            // the int channel is passed as its decimal string.
            UmAgent.getInstance().init(application, umAppKey, umSecret, "" + channel, LogUtils.isOpenDebug());

        }
    }

    private void initFacebook(Context context) {
        // Runs only when PlatformSupport enables this platform; AdPlatformManager.initPlatformSdk
        // may init the same holder again when the config lists it.
        if (!PlatformSupport.isPlatformEnabled("facebook")) {
            return;
        }
        FbAdMangerHolder.getInstance().init(context);
    }

    private void startBackgroundTasks(Application application) {
        // The three steps run in order on one new thread, and init does not wait for them; if the
        // thread cannot start, the exception is printed and none of them run.
        Runnable initTask = new Runnable() {
            @Override
            public void run() {
                IpFetcher.getInstance().fetchIp(application, 1);
                AdIdProvider.getInstance().loadAdvertisingId(application);
                trackLaunch(application);
            }
        };
        try {
            Thread thread = new Thread(initTask);
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackLaunch(Context context) {
        // An empty stored country code leaves trackLaunchState false, so
        // AdConfigLoader.saveCountryCode tracks the launch once a config supplies a code.
        // Otherwise the launch is tracked here and the flag stops a second report.
        String country = AppUtils.getPCode(context);
        if (TextUtils.isEmpty(country)) {
            Constant.trackLaunchState = false;
        } else {
            Constant.trackLaunchState = true;
            // Track app launch event
            TrackingAgent.getInstance().trackAppLaunch(context);
        }
    }

    void onCreate(Application application) {
        if (AppUtils.checkHasUm()) {
            UmAgent.getInstance().onCreate(application);
        }
        AppsFlyerUtils.onCreate(application);
    }

    void onResume(Context context, String pageKey) {
        if (PlatformSupport.isPlatformEnabled("ironsource")) {
            // The holder gets the current Activity from BaseAgent rather than the passed context,
            // so it may be null; onPause does the same.
            IronSrcAdManagerHolder.getInstance().onResume(BaseAgent.getCurrentActivity());
        }

        if (AppUtils.checkHasUm()) {
            UmAgent.getInstance().onResume(context, pageKey);
        }
    }

    void onPause(Context context, String pageKey) {
        if (PlatformSupport.isPlatformEnabled("ironsource")) {
            IronSrcAdManagerHolder.getInstance().onPause(BaseAgent.getCurrentActivity());
        }

        if (AppUtils.checkHasUm()) {
            UmAgent.getInstance().onPause(context, pageKey);
        }
    }
}
