/*
 * Sends tracking reports for app launches and ad events to Constant.TRACK_DATA_URL. trackAdInfo
 * first passes the raw tags to StatisticsUtil. It then converts the ad type and event names into
 * codes through SessionManager and puts them, with the placement, page, media and platform, into
 * an extras map. send merges that map with the shared session's device and app fields and posts it
 * asynchronously. When debug logging is on, the callback turns the codes back into names for a log
 * line.
 */
package com.zy.advert.polymers.polymer.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.basics.utils.StatisticsUtil;
import com.zy.advert.polymers.polymer.utils.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点上报中间件
 */
public class TrackingAgent extends BaseAgent {

    /**
     * Created on the first getInstance call and then reused.
     */
    private static TrackingAgent instance;

    /**
     * 获取单例
     */
    public static TrackingAgent getInstance() {
        if (instance == null) {
            instance = new TrackingAgent();
        }
        return instance;
    }

    /**
     * app启动数据上报
     *
     * @param context {@link android.content.Context Context}
     */
    public void trackAppLaunch(Context context) {
        // No extras are passed, so the report carries only the session fields under the token
        // "app_launch".
        logDebug("app_launch");
        send(context, "app_launch", null);
    }

    /**
     * 广告数据上报
     *
     * @param context       {@link android.content.Context Context}
     * @param advtTypeTag   广告类型标识
     * @param eventTypeTag  广告事件标识
     * @param appKey        应用 key
     * @param adId          广告位ID
     * @param pageTitle     页面标题
     * @param platformTag   平台标识
     * @param adMediaTag    广告媒体标识（ad_media）
     */
    public void trackAdInfo(Context context, String advtTypeTag, String eventTypeTag,
                            String appKey, String adId, String pageTitle, String platformTag,
                            String adMediaTag) {
        logDebug("ad_info [" + platformTag + " " + advtTypeTag + " " + eventTypeTag + "]  ["
                + appKey + "," + adId + "] [page:" + pageTitle + "] [adMedia:" + adMediaTag
                + "][" + Constant.appKey);

        // Receives the raw names, not the numeric codes built below.
        StatisticsUtil.trackEvent(context, platformTag, advtTypeTag, eventTypeTag, adMediaTag);

        // A capacity of 30 matches the six event keys put here plus the 24 keys that toParamMap
        // adds.
        Map<String, Object> extras = new HashMap<>(30);
        String advtType = SessionManager.toAdTypeCode(advtTypeTag);
        String eventType = SessionManager.toEventCode(eventTypeTag);
        extras.put("adtype", advtType);
        extras.put("etype", eventType);
        extras.put("placement_id", adId);
        extras.put("page", pageTitle);
        extras.put("ad_media", adMediaTag);
        extras.put("platform", platformTag);

        send(context, "ad_info", extras);
    }

    /**
     * Does nothing without a context or a token. The session is shared, but the map holds the
     * field values read at this moment, so later session updates do not alter a report already
     * handed to HttpUtil.
     */
    private static void send(Context context, String token, Map<String, Object> extras) {
        if (context == null || TextUtils.isEmpty(token)) {
            return;
        }
        TrackingSession session = SessionManager.getSession(context, token);
        // Writes the session keys into extras and returns that same map. None of the six event
        // keys share a name with the session keys.
        Map<String, Object> params = session.toParamMap(extras);
        // params is passed twice. logReport expects the callback's message to be a Map holding
        // token, etype, adtype and platform, which are keys that params carries.
        HttpUtil.requestAsync(Constant.TRACK_DATA_URL, params, HttpUtil.HttpMethod.POST, params,
                new HttpUtil.ResponseCallback() {
                    @Override
                    public void onSuccess(String response, Object message) {
                        // The callbacks only log: send returns before the request finishes and
                        // gives callers no result.
                        if (LogUtils.isOpenDebug()) {
                            logReport(message, "ok");
                        }
                    }

                    @Override
                    public void onFailure(Object message) {
                        if (LogUtils.isOpenDebug()) {
                            logReport(message, "fail");
                        }
                    }
                });
    }

    /**
     * Ignores null or non-Map messages. For ad_info, codes are mapped back to names; for example,
     * etype "4", adtype "1" and platform "admob" print "ad_info admob banner show report ok".
     * Other tokens print only the token and the result.
     */
    private static void logReport(Object message, String result) {
        if (message == null) {
            return;
        }
        Map msg = null;
        try {
            if (message instanceof Map) {
                msg = (Map) message;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msg == null) {
            return;
        }
        String token = "";
        String eventType = "";
        String advtType = "";
        String platform = "";
        if (msg.containsKey("token")) {
            // These casts assume String values, which is how send's params stored token, codes and
            // platform.
            token = (String) msg.get("token");
        }

        if ("ad_info".equals(token)) {
            if (msg.containsKey("etype")) {
                eventType = getEventName((String) msg.get("etype"));
            }
            if (msg.containsKey("adtype")) {
                advtType = getAdTypeName((String) msg.get("adtype"));
            }
            if (msg.containsKey("platform")) {
                platform = (String) msg.get("platform");
            }
            logDebug(token + " " + platform + " " + advtType + " " + eventType + " report "
                    + result);
        } else {
            logDebug(token + " report " + result);
        }
    }

    private static void logDebug(String message) {
        // Prints only when debug is on, and every line carries the "zy_track self " prefix.
        if (LogUtils.isOpenDebug()) {
            LogUtils.d("zy_track self " + message);
        }
    }

    /**
     * The inverse of SessionManager.toAdTypeCode; empty or unknown codes print as "0".
     */
    private static String getAdTypeName(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return "0";
        }
        switch (tag) {
            case "1":
                return "banner";

            case "2":
                return "interstitial";

            case "3":
                return "native";

            case "4":
                return "rewarded_video";

            case "5":
                return "fullscreen_video";

            case "6":
                return "splash";

            default:
                return "0";
        }
    }

    /**
     * The inverse of SessionManager.toEventCode; for example, "7" gives "complete", and empty or
     * unknown codes give "0".
     */
    private static String getEventName(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return "0";
        }
        switch (tag) {
            case "1":
                return "load";

            case "2":
                return "fetch";

            case "3":
                return "fail";

            case "4":
                return "show";

            case "5":
                return "click";

            case "6":
                return "close";

            case "7":
                return "complete";

            default:
                return "0";
        }
    }
}
