/*
 * Turns the ad-type and event names used by callers into the numeric string codes the tracking
 * request carries. It also keeps one process-wide TrackingSession that every report reuses.
 * getSession builds that session on first use. Later calls refresh the token, time, IP and network
 * type, then refill any device or app field that is still empty. A flag records when a call found
 * every field filled, after which later calls skip the refill checks entirely.
 */
package com.zy.advert.polymers.polymer.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.device.DeviceInfo;
import com.zy.advert.polymers.device.info.NetworkStatus;
import com.zy.advert.polymers.polymer.AdIdProvider;
import com.zy.advert.polymers.polymer.util.DeviceIds;
import com.zy.advert.polymers.polymer.util.SystemInfo;
import com.zy.advert.polymers.time.DateUtils;

/**
 * 会话管理器：负责把业务侧的UI标签映射成埋点协议标签，并维护当前埋点会话对象（懒加载 + 空字段补齐）。
 */
class SessionManager {

    /**
     * Shared by all reports: created lazily by getSession and changed in place on each later call.
     */
    private static TrackingSession session;

    /**
     * True once a call ends with every checked field non-empty. Any empty field found resets it to
     * false, so the next call checks again.
     */
    private static boolean sessionInitialized;

    /**
     * 广告类型UI标识到上传接口的广告类型编号
     *
     * @param advtType 广告类型名称
     * @return 广告类型编号，未知类型为"0"
     */
    static String toAdTypeCode(String advtType) {
        // 广告类型  1:banner，2：插屏，3：原生，4：激励视频，5：全屏视频，6：开屏

        String code = "0";
        // Guards the switch, which would throw NullPointerException on a null string, so both null
        // and "" map to "0".
        if (TextUtils.isEmpty(advtType)) {
            return code;
        }

        // 0-未知（兜底值，当传入未知广告类型时，设为0）

        // 1-banner
        // 2-插屏
        // 3-原生
        // 4-激励视频
        // 5-全屏视频
        // 6-开屏广告
        switch (advtType) {
            // Matching is exact and case-sensitive: "rewarded_video" gives "4", while "Banner"
            // falls through to default and stays "0".
            case "banner":
                code = "1";
                break;

            case "interstitial":
                code = "2";
                break;

            case "native":
                code = "3";
                break;

            case "rewarded_video":
                code = "4";
                break;

            case "fullscreen_video":
                code = "5";
                break;

            case "splash":
                code = "6";
                break;

            default:
                break;
        }
        return code;
    }

    /**
     * 事件名称转换成具体标识
     *
     * @param eventType 事件名称
     * @return 事件编号，未知事件为"0"
     */
    static String toEventCode(String eventType) {
        // 事件名称：load-接口请求、fetch-填充请求、
        // fail-广告加载失败、show-广告展示、
        // click-广告点击、close-广告关闭、complete-视频播放完成

        String code = "0";
        // Same null guard as above. Names outside the seven cases, such as "impression", keep "0".
        if (TextUtils.isEmpty(eventType)) {
            return code;
        }

        // 0-未知（兜底值，当传入未知事件名称时，设为0）

        // 1-接口请求
        // 2-填充请求
        // 3-广告加载失败
        // 4-广告展示
        // 5-广告点击
        // 6-广告关闭
        // 7-视频播放完成
        switch (eventType) {
            case "load":
                code = "1";
                break;

            case "fetch":
                code = "2";
                break;

            case "fail":
                code = "3";
                break;

            case "show":
                code = "4";
                break;

            case "click":
                code = "5";
                break;

            case "close":
                code = "6";
                break;

            case "complete":
                code = "7";
                break;

            default:
                break;
        }
        return code;
    }

    /**
     * 懒加载；之后每次调用刷新会话字段，并补全为空的字段，直到全部补齐
     */
    static TrackingSession getSession(Context context, String token) {
        // On the first call the constructor fills every field, so the session is returned without
        // the refresh below. sessionInitialized is still false at that point, so the next call
        // runs the fill checks once.
        if (session == null) {
            session = new TrackingSession(context, token);
            return session;
        }
        // One session serves every event, so the token passed here replaces the previous event's
        // token.
        session.setToken(token);

        session.setEventDate(DateUtils.currentDateTime());
        // Converts to Unix seconds; for example, 12345 ms gives 12.
        session.setEventTime(System.currentTimeMillis() / 1000);

        // Later calls take the IP from Constant.ip, while the constructor obtained it from
        // IpFetcher.
        session.setNetIp(Constant.ip);
        // Resets to 0 when offline, so a type from an earlier call is not carried over.
        int netType = 0;
        if (NetworkStatus.isNetworkConnected(context)) {
            netType = NetworkStatus.getNetworkType(context);
        }
        session.setNetType(netType);

        // 所有参数验证都存在直接返回，加一个标志快速判断
        if (sessionInitialized) {
            LogUtils.d("zy_track completeInit");
            return session;
        }
        // Assumes the session is complete, and any empty field below flips this back. For example,
        // if the IMEI is empty on the second call, the flag goes false and the IMEI is refetched.
        // If that succeeds, the third call finds everything filled and the flag stays true. The
        // fourth call then logs and returns at the check above.
        sessionInitialized = true;

        if (TextUtils.isEmpty(session.getImei())) {
            sessionInitialized = false;
            session.setImei(DeviceIds.getImei(context));
        }
        if (TextUtils.isEmpty(session.getAndroidId())) {
            sessionInitialized = false;
            session.setAndroidId(AppUtils.getAndroidId(context));
        }
        if (TextUtils.isEmpty(session.getAppKey())) {
            sessionInitialized = false;
            session.setAppKey(Constant.appKey);
        }
        if (TextUtils.isEmpty(session.getChannel())) {
            sessionInitialized = false;
            // Concatenating with "" turns the channel into its text form, the same way the
            // constructor does.
            session.setChannel("" + Constant.channel);
        }
        if (TextUtils.isEmpty(session.getAppVersion())) {
            sessionInitialized = false;
            session.setAppVersion(AppUtils.getVersionName(context));
        }
        if (TextUtils.isEmpty(session.getAppName())) {
            sessionInitialized = false;
            session.setAppName(AppUtils.getAppName(context));
        }
        if (TextUtils.isEmpty(session.getAppPackage())) {
            sessionInitialized = false;
            session.setAppPackage(AppUtils.getPackageName(context));
        }
        if (TextUtils.isEmpty(session.getOperator())) {
            sessionInitialized = false;
            session.setOperator(DeviceInfo.getCarrierName(context));
        }
        if (TextUtils.isEmpty(session.getPCode())) {
            sessionInitialized = false;
            session.setPCode(Constant.pCode);
        }
        if (TextUtils.isEmpty(session.getTelecomCode())) {
            sessionInitialized = false;
            session.setTelecomCode(DeviceInfo.getNetworkCountry(context));
        }
        if (TextUtils.isEmpty(session.getTimeZone())) {
            sessionInitialized = false;
            session.setTimeZone(SystemInfo.getTimeZone());
        }
        if (TextUtils.isEmpty(session.getLanguage())) {
            sessionInitialized = false;
            session.setLanguage(DeviceInfo.getLocaleTag());
        }
        if (TextUtils.isEmpty(session.getResolution())) {
            sessionInitialized = false;
            // Joins width and height with "x"; for example, 1080 and 1920 give "1080x1920".
            session.setResolution(DeviceInfo.getScreenWidth(context)
                    + "x" + DeviceInfo.getScreenHeight(context));
        }
        if (TextUtils.isEmpty(session.getModel())) {
            sessionInitialized = false;
            session.setModel(DeviceInfo.getDeviceModel());
        }
        if (TextUtils.isEmpty(session.getUserAgent())) {
            sessionInitialized = false;
            session.setUserAgent(AppUtils.getUserAgent(context));
        }
        if (TextUtils.isEmpty(session.getGid())) {
            sessionInitialized = false;
            session.setGid(AdIdProvider.getInstance().getAdvertisingId(context));
        }
        // Values refetched during this call are not checked again now; the next call verifies
        // them.
        return session;
    }
}
