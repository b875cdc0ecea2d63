/*
 * Decrypts a config string into cached ad settings, then starts platform setup and the control
 * request on a thread with its own message loop. runInitLoop takes the user sign from
 * RequestParams, and processConfig decrypts with a key hashed from it. On an OK code,
 * processConfig fills AdCache and the Constant flags, then reports initSuccess. initWithCallback
 * then either shows the GDPR dialog or passes each cached ad bean to AdPlatformManager.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigAdBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigDataBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigIpBean;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.callback.InitCallBack;
import com.zy.advert.polymers.polymer.manager.GdprDialogManager;
import com.zy.advert.polymers.polymer.tracking.TrackingAgent;
import com.zy.advert.polymers.polymer.utils.DesDecoder;
import com.zy.advert.polymers.polymer.utils.StringHasher;

import java.util.ArrayList;

/**
 * Drives the SDK initialization pipeline: parses the ad config, kicks off
 * the control request, and initializes the ad platforms.
 */
public class AdConfigLoader {

    private static final AdConfigLoader instance = new AdConfigLoader();

    public static AdConfigLoader getInstance() {
        return instance;
    }

    private AdConfigLoader() {
    }

    void runInitLoop(String configBeanStr, boolean isSave, InitCallBack callBack) {
        // Looper.prepare throws if this thread already has a Looper, so this must run on a fresh
        // worker thread; Looper.loop blocks until that looper quits.
        Looper.prepare();
        final String userSign = RequestParams.getInstance().getUserSign();
        // Runs before initWithCallback so AdCache holds the new ad list when initAdPlatforms reads
        // it; an empty or failed config still reaches platform setup.
        processConfig(configBeanStr, userSign, isSave, callBack);
        initWithCallback(callBack);
        // Request control parameters
        ControlWrapper.getInstance().requestControl();
        Looper.loop();
    }

    private void initWithCallback(InitCallBack callBack) {
        // Platforms are initialized here only when consent is not required or a saved state can be
        // restored.
        if (GdprDialogManager.getInstance().isGdprRequired() && !GdprDialogManager.getInstance().restoreGdprState(BaseAgent.getApplication())) {
            GdprDialogManager.getInstance().show(callBack);
        } else {
            // Initialize ad platforms
            initAdPlatforms();
        }
    }

    private void processConfig(String config, String sign, boolean isSave, InitCallBack callBack) {
        if (TextUtils.isEmpty(config)) {
            LogUtils.d("zy_config fail");
            return;
        }
        ZyConfigBean configBean = fetchConfig(config, sign);
        if (null == configBean) {
            LogUtils.d("zy_config is null");
            return;
        }
        final String errorMsg = configBean.getMsg();
        final String code = configBean.getCode();
        // Any code other than the OK constant clears configInitState and ends with no callback; an
        // OK code also stores the raw, still-encrypted string in Cache when isSave is true.
        LogUtils.d("zy_config:" + code + " " + errorMsg);
        // Check code != 200
        if (!Constant.RESPOND_OK_CODE.equals(code)) {
            Constant.configInitState = false;
        }
        // Successful response
        if (Constant.RESPOND_OK_CODE.equals(code) && isSave) {
            // Save config
            Cache.getInstance(BaseAgent.getApplication()).put(Constant.CONFIG_KEY, config);
        }
        // Successful response
        if (Constant.RESPOND_OK_CODE.equals(code)) {
            // Clear ad cache and read new config
            AdCache.clearAll();
            // The cache is emptied first so the new config is read into an empty cache.
            Constant.configInitState = true;
            applyConfigBean(configBean);
            if (callBack != null) {
                callBack.initSuccess();
            }
        }
    }

    private ZyConfigBean fetchConfig(String config, String sign) {
        try {
            final String newSign;
            if (TextUtils.isEmpty(sign)) {
                // The fallback uses the same formula as RequestParams.getUserSign, and the key is
                // the hash of sign plus appKey. The cached sign is cleared before decrypting, so
                // the next getUserSign recomputes it. Any exception from decrypting or parsing
                // returns null.
                newSign = StringHasher.hash(Constant.channel + Constant.USER_ID + Constant.appKey);
            } else {
                newSign = sign;
            }
            // Compute key
            final String key = StringHasher.hash(newSign + Constant.appKey);
            // Clear userSign cache
            RequestParams.getInstance().clearUserSign();
            // Decode
            return new Gson().fromJson(DesDecoder.decrypt(key, config), ZyConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Initialize ad platforms
     */
    public void initAdPlatforms() {
        // Returns without work when already flagged as initialized, or when there is no ad list or
        // no current Activity; nothing here retries.
        if (Constant.isInitAdPlatform) {
            return;
        }
        ArrayList<ZyConfigAdBean> adInfoList = AdCache.getAdInfoList();
        if (adInfoList == null || adInfoList.size() <= 0) {
            return;
        }
        Activity activity = BaseAgent.getCurrentActivity();
        // activity is null
        if (activity == null) {
            return;
        }
        for (ZyConfigAdBean ad : adInfoList) {
            AdPlatformManager.getInstance().initAdPlatform(activity, ad);
        }
    }

    private static void applyConfigBean(ZyConfigBean configBean) {
        if (configBean == null) {
            return;
        }
        // With no data part, the country code, EU flag and splash caching are skipped.
        AdCache.setConfig(configBean);
        ZyConfigDataBean dataBean = configBean.getData();
        if (dataBean != null) {
            applyDataBean(dataBean);
            AdCache.cacheSplash(dataBean);
        }
    }

    private static void applyDataBean(ZyConfigDataBean data) {
        ZyConfigIpBean ip_data = data.getAd_ip();
        if (ip_data != null) {
            String euStr = ip_data.getEu();
            // pCode takes the code even when null, and the EU flag is only set to true here, never
            // back to false.
            Constant.pCode = ip_data.getCountryCode();
            saveCountryCode();
            if ("1".equals(euStr)) {
                Constant.isEuropeanUnion = true;
            }
        }
    }

    private static void saveCountryCode() {
        Application application = BaseAgent.getApplication();
        // SdkSetup.trackLaunch leaves trackLaunchState false when no country code was stored at
        // startup; the launch is then tracked once here and the flag stops later configs from
        // repeating it.
        if (!Constant.trackLaunchState) {
            if (application != null) {
                Constant.trackLaunchState = true;
                // Track app launch event
                TrackingAgent.getInstance().trackAppLaunch(application);
            }
        }
        if (application != null) {
            Cache.getInstance(application).put(Constant.P_CODE_KEY, Constant.pCode);
        }
    }
}
