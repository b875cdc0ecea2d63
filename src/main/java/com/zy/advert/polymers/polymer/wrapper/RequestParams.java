/*
 * Builds the parameter maps for device, launch and ad requests and caches the values and hash
 * signs they share. Every map starts from a copy of one lazily built common map, then adds its own
 * fields and a sign. Each sign is the hash of channel, one varying value and appKey. Cached values
 * stay until cleared, and only the user sign has a clear method, which AdConfigLoader calls once
 * it has used the sign.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zy.advert.basics.utils.Constant;
import com.zy.advert.polymers.device.DeviceInfo;
import com.zy.advert.polymers.polymer.util.DeviceIds;
import com.zy.advert.polymers.polymer.utils.StringHasher;
import com.zy.advert.polymers.polymer.utils.net.NetworkUtil;

import java.util.HashMap;

/**
 * Singleton holding cached request signatures and assembling
 * request parameter maps.
 */
public class RequestParams {

    private static final RequestParams instance = new RequestParams();
    private HashMap<String, Object> commonParams;
    private String deviceModel;
    private String userSign;
    private String modelSign;
    private String bannerSign;
    private String interstitialSign;
    private String fullscreenSign;
    private String rewardedSign;

    public static RequestParams getInstance() {
        return instance;
    }

    private RequestParams() {
    }

    HashMap<String, Object> buildDeviceParams() {
        HashMap<String, Object> params = new HashMap<>(6);
        // putAll copies the shared common map, so fields added here never change the cached one.
        params.putAll(getCommonParams());
        params.put("model", getDeviceModel());
        params.put("sign", getModelSign());
        return params;
    }

    HashMap<String, Object> buildLaunchParams(Context context, String ipAddress) {
        HashMap<String, Object> params = new HashMap<>(11);
        params.putAll(getCommonParams());
        params.put("ipAddress", ipAddress);
        // network is 0 on Wi-Fi and 1 otherwise. USER_ID is overwritten before getUserSign, but a
        // sign cached earlier is returned unchanged until clearUserSign runs.
        params.put("network", NetworkUtil.isWifiConnected(context) ? 0 : 1);
        params.put("operatorOs", "android" + Build.VERSION.RELEASE);
        Constant.USER_ID = DeviceIds.getImei(context);
        params.put("imei", Constant.USER_ID);
        params.put("model", getDeviceModel());
        params.put("mac", DeviceIds.getMacAddress(context));
        params.put("sign", getUserSign());
        return params;
    }

    HashMap<String, Object> buildAdParams(String adType) {
        HashMap<String, Object> params = new HashMap<>(6);
        params.putAll(getCommonParams());
        params.put("adType", adType);
        params.put("sign", getAdSign(adType));
        return params;
    }

    private HashMap<String, Object> getCommonParams() {
        // Built once from Constant on first use; later changes to appKey or channel do not reach
        // any map.
        if (commonParams != null) {
            return commonParams;
        }
        commonParams = new HashMap<>(4);
        commonParams.put("appKey", Constant.appKey);
        commonParams.put("source", 1);
        commonParams.put("channel", Constant.channel);
        commonParams.put("sdkv", Constant.SDK_VERSION);
        return commonParams;
    }

    private String getDeviceModel() {
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = DeviceInfo.getDeviceModel();
        }
        return deviceModel;
    }

    String getUserSign() {
        if (TextUtils.isEmpty(userSign)) {
            // Example: channel c, USER_ID u and appKey k give the hash of c+u+k, the same formula
            // AdConfigLoader.fetchConfig falls back to.
            userSign = StringHasher.hash(Constant.channel + Constant.USER_ID + Constant.appKey);
        }
        return userSign;
    }

    /**
     * Clear cached userSign
     */
    void clearUserSign() {
        userSign = null;
    }

    String getModelSign() {
        if (TextUtils.isEmpty(modelSign)) {
            modelSign = StringHasher.hash(Constant.channel + getDeviceModel() + Constant.appKey);
        }
        return modelSign;
    }

    String getAdSign(String adType) {
        // Example: the first "banner" call hashes channel+"banner"+appKey and stores it in
        // bannerSign, and later calls return it. A type outside the four known ones reads null and
        // is stored nowhere, so it is hashed on every call.
        String adSign = getCachedAdSign(adType);
        if (TextUtils.isEmpty(adSign)) {
            adSign = StringHasher.hash(Constant.channel + adType + Constant.appKey);
            setCachedAdSign(adType, adSign);
        }
        return adSign;
    }

    private String getCachedAdSign(String adType) {
        String adSign = null;
        // A null adType makes this string switch throw NullPointerException; "fullscreen_video" is
        // matched in the default branch.
        switch (adType) {
            case "banner":
                adSign = bannerSign;
                break;
            case "interstitial":
                adSign = interstitialSign;
                break;
            case "rewarded_video":
                adSign = rewardedSign;
                break;
            default:
                if ("fullscreen_video".equals(adType)) {
                    adSign = fullscreenSign;
                }
        }
        return adSign;
    }

    private void setCachedAdSign(String adType, String adSign) {
        switch (adType) {
            case "banner":
                bannerSign = adSign;
                break;
            case "interstitial":
                interstitialSign = adSign;
                break;
            case "rewarded_video":
                rewardedSign = adSign;
                break;
            default:
                if ("fullscreen_video".equals(adType)) {
                    fullscreenSign = adSign;
                }
        }
    }
}
