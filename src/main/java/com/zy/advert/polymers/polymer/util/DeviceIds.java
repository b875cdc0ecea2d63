package com.zy.advert.polymers.polymer.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.zy.advert.basics.utils.AppUtils;

/**
 * 设备标识：请求签名所用的用户 id 与 mac 地址
 */
public class DeviceIds {

    /**
     * 应用无法读取 IMEI，用 ANDROID_ID 作为稳定的设备标识
     */
    public static String getImei(Context context) {
        return AppUtils.getAndroidId(context);
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifiManager.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
