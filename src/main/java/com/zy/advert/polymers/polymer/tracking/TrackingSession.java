/*
 * Gathers the device, app, network and time fields that go with every tracking report, reading
 * each one from platform and helper utilities in the constructor. SessionManager keeps a single
 * instance and overwrites the token, time and network fields for each event. It also uses the
 * getters and setters to refill any string field left empty. toParamMap then writes all 24 fields,
 * under the server's key names, into the caller's event map, which becomes the request body.
 */
package com.zy.advert.polymers.polymer.tracking;

import android.content.Context;
import android.os.Build;

import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.polymers.device.DeviceInfo;
import com.zy.advert.polymers.device.info.NetworkStatus;
import com.zy.advert.polymers.polymer.AdIdProvider;
import com.zy.advert.polymers.polymer.utils.IpFetcher;
import com.zy.advert.polymers.polymer.util.DeviceIds;
import com.zy.advert.polymers.polymer.util.SystemInfo;
import com.zy.advert.polymers.time.DateUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次埋点请求的上下文：把设备/应用/网络/会话字段聚合在一起，再由 {@link #toParamMap(Map)} 合并事件字段构成最终Map。
 */
class TrackingSession {

    /**
     * The event name, such as "app_launch" or "ad_info", replaced before each report.
     */
    private String token;
    private String imei;
    private String androidId;
    private String sdkVersion;
    private String appVersion;
    private String appKey;
    private String appName;
    private String appPackage;
    private String channel;

    /**
     * Date text from DateUtils, refreshed for each event alongside eventTime.
     */
    private String eventDate;
    private String netIp;
    private String operator;
    private String pCode;
    private String telecomCode;

    /**
     * 0 when there is no connection, otherwise the type code from NetworkStatus.
     */
    private int netType;
    /**
     * Seconds since the Unix epoch.
     */
    private long eventTime;
    private String timeZone;
    private String osVersion;
    private String language;
    private String resolution;
    private String model;
    /**
     * SessionManager's refresh leaves this field, like sdkVersion and osVersion, as the
     * constructor set it.
     */
    private int osType;
    private String userAgent;

    /**
     * The advertising id from AdIdProvider, sent under the key "gid".
     */
    private String gid;

    TrackingSession(Context context, String token) {
        this.token = token;
        // The IP comes from IpFetcher at creation, while later refreshes use Constant.ip instead.
        this.netIp = IpFetcher.getInstance().getIp(context);
        this.eventTime = System.currentTimeMillis() / 1000;

        // date
        this.eventDate = DateUtils.currentDateTime();
        this.imei = DeviceIds.getImei(context);
        this.androidId = AppUtils.getAndroidId(context);
        this.sdkVersion = Constant.SDK_VERSION;
        this.appVersion = AppUtils.getVersionName(context);
        this.appKey = Constant.appKey;
        this.appName = AppUtils.getAppName(context);
        this.appPackage = AppUtils.getPackageName(context);
        this.channel = "" + Constant.channel;

        this.operator = DeviceInfo.getCarrierName(context);
        this.telecomCode = DeviceInfo.getNetworkCountry(context);
        // Stays 0 when the device is offline.
        this.netType = 0;
        if (NetworkStatus.isNetworkConnected(context)) {
            this.netType = NetworkStatus.getNetworkType(context);
        }
        this.timeZone = SystemInfo.getTimeZone();
        // There is no separator, so release "13" yields "Android13".
        this.osVersion = "Android" + Build.VERSION.RELEASE;
        this.pCode = Constant.pCode;
        this.language = DeviceInfo.getLocaleTag();
        this.resolution = DeviceInfo.getScreenWidth(context) + "x" + DeviceInfo.getScreenHeight(context);
        this.model = DeviceInfo.getDeviceModel();
        this.osType = 1;
        this.userAgent = AppUtils.getUserAgent(context);

        this.gid = AdIdProvider.getInstance().getAdvertisingId(context);
    }

    /**
     * Writes into the given map and returns that same instance, so the caller's extras become the
     * request map, and a null argument gets a fresh HashMap. Session keys are put last and would
     * overwrite any extras entry with the same name, such as "token".
     */
    Map<String, Object> toParamMap(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }

        map.put("token", token);
        // eventTime, netType and osType are boxed to Long and Integer in the map.
        map.put("event_time", eventTime);
        map.put("event_date", eventDate);

        map.put("imei", imei);
        map.put("android_id", androidId);
        map.put("sdkv", sdkVersion);
        map.put("appv", appVersion);
        map.put("appkey", appKey);
        map.put("app_name", appName);
        map.put("app_pkg", appPackage);
        map.put("channel", channel);

        map.put("net_ip", netIp);
        map.put("operator", operator);
        map.put("pcode", pCode);
        map.put("tcode", telecomCode);
        map.put("net_type", netType);
        map.put("tzone", timeZone);
        map.put("osv", osVersion);
        map.put("lang", language);
        map.put("resolution", resolution);
        map.put("model", model);
        map.put("os_type", osType);
        map.put("user_agent", userAgent);

        map.put("gid", gid);
        return map;
    }

    /**
     * SessionManager calls this for each event, and the getters and setters below serve its refill
     * of empty fields.
     */
    void setToken(String token) {
        this.token = token;
    }

    void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    String getImei() {
        return imei;
    }

    void setImei(String imei) {
        this.imei = imei;
    }

    String getAndroidId() {
        return androidId;
    }

    void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    String getAppVersion() {
        return appVersion;
    }

    void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    String getAppName() {
        return appName;
    }

    void setAppName(String appName) {
        this.appName = appName;
    }

    String getAppPackage() {
        return appPackage;
    }

    void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    void setNetIp(String netIp) {
        this.netIp = netIp;
    }

    String getOperator() {
        return operator;
    }

    void setOperator(String operator) {
        this.operator = operator;
    }

    String getPCode() {
        return pCode;
    }

    void setPCode(String pCode) {
        this.pCode = pCode;
    }

    void setNetType(int netType) {
        this.netType = netType;
    }

    String getTimeZone() {
        return timeZone;
    }

    void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    String getLanguage() {
        return language;
    }

    void setLanguage(String language) {
        this.language = language;
    }

    String getResolution() {
        return resolution;
    }

    void setResolution(String resolution) {
        this.resolution = resolution;
    }

    String getModel() {
        return model;
    }

    void setModel(String model) {
        this.model = model;
    }

    String getUserAgent() {
        return userAgent;
    }

    void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    String getGid() {
        return gid;
    }

    void setGid(String gid) {
        this.gid = gid;
    }

    String getTelecomCode() {
        return telecomCode;
    }

    void setTelecomCode(String telecomCode) {
        this.telecomCode = telecomCode;
    }
}
