/*
 * Holds process-wide values shared across the ad SDK: runtime flags for region, GDPR consent, init
 * progress and splash timing, user identity, and request endpoint URLs. Each endpoint has final
 * test, overseas and domestic constants beside a non-final URL field. That URL field starts null
 * and must be assigned before any request reads it. Every field is a plain static with no locking,
 * so all readers share one copy.
 */
package com.zy.advert.basics.utils;

import com.zy.advert.basics.models.ADBaseModel;

import java.util.ArrayList;
import java.util.HashMap;

public class Constant {
    /**
     * Starts false and stays false until some caller sets it.
     */
    public static boolean isDomestic = false;               //广告配置是否启用国内服务器
    public static String ip;                                //玩家的ip
    public static String USER_ID;                           //玩家的用户ID
    public static String adMobTestDeviceId;
    public static String facebookTestDeviceId;
    public static final int VERTICAL = 1;                   //竖版游戏
    public static final int HORIZONTAL = 0;                 //横版游戏
    public static final String RESPOND_OK_CODE = "200";     //接口请求成功的标识
    public static String appKey;
    public static String pCode;
    public static int channel;
    public static final String GDPR_STATE_KEY = "gdprShowKey"; //记录用户gdpr状态的缓存字段key
    /**
     * Starts at UNINT, the one GDPRState meaning no choice is known yet; GDPR_STATE_KEY is the
     * cache key under which the user's choice is stored.
     */
    public static GDPRState gdprState = GDPRState.UNINT;    //当前手机GDPR状态
    public static boolean isEuropeanUnion;                  //是否属于欧盟的国家
    public static boolean isInitAdPlatform;                 //广告平台是否允许初始化
    public static boolean showPermission;
    public static boolean showingSplash;                    //开屏广告是否成功展示
    public static boolean configInitState;                  //配置信息是否初始化完成
    public static boolean configInitializing;               //配置文件是否正在初始化
    public static long startSplashTime;
    public static long startAppTime;
    /**
     * Null until assigned, so callers must null-check before looking up a key's list of
     * ADBaseModel entries.
     */
    public static HashMap<String, ArrayList<ADBaseModel>> unityPlacementIdList;
    public static boolean trackLaunchState;

    public static final String CONTROL_TEST_URL = "http://tad.testing.example:8088/ad/getControl";
    public static final String CONTROL_OVERSEAS_URL = "https://ad.overseas.example/ad/getControl";
    public static final String CONTROL_DOMESTIC_URL = "https://ad.domestic.example/ad/getControl";
    /**
     * Has no initializer, so it is null until assigned; the three CONTROL_* constants above are
     * its candidate values, and CONFIG_URL, TRACK_DATA_URL and AD_LIST_URL follow the same
     * pattern.
     */
    public static String CONTROL_URL;                       //控制广告的接口请求

    public static final String SDK_VERSION = "10011";
    public static final String CONFIG_KEY = "configKey";
    public static final String P_CODE_KEY = "pCodeKey";
    public static final String CONFIG_TEST_URL = "http://tad.testing.example:8088/ad/initad";
    public static final String CONFIG_OVERSEAS_URL = "https://ad.overseas.example/ad/initad";
    public static final String CONFIG_DOMESTIC_URL = "https://ad.domestic.example/ad/initad";
    public static String CONFIG_URL;                        //初始化静态配置的信息
    public static final String TRACK_TEST_URL = "http://tad.testing.example:8088/data/log";
    /**
     * Tracking has only a test and a formal constant, with no overseas or domestic split like the
     * other endpoints.
     */
    public static final String TRACK_FORMAL_URL = "https://ad.domestic.example/data/log";
    public static String TRACK_DATA_URL;                    //打点埋点服务的接口
    public static final String AD_LIST_TEST_URL = "http://tad.testing.example:8088/ad/getAdList";
    public static final String AD_LIST_OVERSEAS_URL = "https://ad.overseas.example/ad/getAdList";
    public static final String AD_LIST_DOMESTIC_URL = "https://ad.domestic.example/ad/getAdList";
    public static String AD_LIST_URL;                       //拉取平台的广告信息配置的接口
}
