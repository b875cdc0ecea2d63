/*
 * Static entry point that the app calls. initOnApplication stores channel and app key and sets up
 * the SDK services. initOnStartActivity resets the config state, fetches the request IP and loads
 * the ad config. The has methods check readiness for one ad type and the show methods display an
 * ad, each through PolymerProxy's manager for that type. onResume, onPause and onDestroy forward
 * to all five type managers. The tracking and test device methods pass values to the statistics
 * helpers or to Constant.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.configs.ZyBannerSize;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.utils.AppsFlyerUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.basics.utils.StatisticsUtil;
import com.zy.advert.polymers.polymer.PolymerProxy;
import com.zy.advert.polymers.polymer.ServerType;
import com.zy.advert.polymers.polymer.callback.InitCallBack;
import com.zy.advert.polymers.polymer.utils.AdPreloader;
import com.zy.advert.polymers.polymer.utils.IpFetcher;

import java.util.Map;

public class SDKAgent {

    /* 视频 */
    public static boolean hasVideo(@NonNull ADOnlineConfig config, ZyAdListener zyAdListener) {
        LogUtils.d("zy_start check hasVideo");

        // When config is not ready the answer is false at once, even if ensureInitialized has just
        // started a retry; the caller has to ask again later.
        if (!ensureInitialized()) {
           return false;
        }

        // The current activity comes from BaseAgent and is handed to the manager as is, even when
        // null.
        Activity activity = BaseAgent.getCurrentActivity();
        return PolymerProxy.getInstance().getPolymerManager().getVideoManager().hasAd(activity, config, zyAdListener);
    }

    /* 插屏 */
    public static boolean hasInterstitial(@NonNull ADOnlineConfig config, ZyAdListener zyAdListener) {
        LogUtils.d("zy_start check has inters");

        if (!ensureInitialized()) {
            return false;
        }

        Activity activity = BaseAgent.getCurrentActivity();
        return PolymerProxy.getInstance().getPolymerManager().getInterstitialManager().hasAd(activity, config, zyAdListener);
    }

    /* 全屏视频广告 */
    public static boolean hasFullScreenVideo(@NonNull ADOnlineConfig config, ZyAdListener zyAdListener) {
        LogUtils.d("zy_start check has inters");

        if (!ensureInitialized()) {
            return false;
        }

        Activity activity = BaseAgent.getCurrentActivity();
        return PolymerProxy.getInstance().getPolymerManager().getFullScreenVideoManager().hasAd(activity, config, zyAdListener);
    }
    
    /* 横幅 */
    public static boolean hasBanner(@NonNull ADOnlineConfig config, ZyAdListener zyAdListener) {
        LogUtils.d("zy_start check has banner");

        if (!ensureInitialized()) {
            return false;
        }

        Activity activity = BaseAgent.getCurrentActivity();
        return PolymerProxy.getInstance().getPolymerManager().getBannerManager().hasAd(activity, config, zyAdListener);
    }
    
    /* 启动 */
    public static boolean hasSplash(@NonNull ADOnlineConfig config) {
        LogUtils.d("zy_start check has splash");
        // Splash skips the config check, so it can be queried before configInitState turns true.
        return PolymerProxy.getInstance().getPolymerManager().getSplashManager().hasAd(config);
    }

    /* 展示 视频 */
    public static void showVideo() {
        // No init or readiness check is done here before delegating.
        PolymerProxy.getInstance().getPolymerManager().getVideoManager().showAd();
    }

    /* 展示 插屏 */
    public static void showInterstitial() {
        PolymerProxy.getInstance().getPolymerManager().getInterstitialManager().showAd();
    }

    /* 展示 全屏视频广告 */
    public static void showFullScreenVideo() {
        PolymerProxy.getInstance().getPolymerManager().getFullScreenVideoManager().showAd();
    }

    /* 展示 横幅 */
    public static void showBanner(ZyBannerSize zyBannerSize) {
        // The size goes straight to the banner manager; closeBanner below hides the banner through
        // the same manager.
        PolymerProxy.getInstance().getPolymerManager().getBannerManager().showBanner(zyBannerSize);
    }

    /* 隐藏 横幅 */
    public static void closeBanner() {
        PolymerProxy.getInstance().getPolymerManager().getBannerManager().closeBanner();
    }
    
    /* 展示 启动 */
    public static void showSplash() {
        PolymerProxy.getInstance().getPolymerManager().getSplashManager().showAd();
    }


    /**
     * 确保配置已初始化，如果未初始化则尝试重新初始化
     * @return 配置是否已初始化
     */
    private static boolean ensureInitialized() {
        // Returns true only once config loading has finished. Otherwise a retry starts when the
        // application, a non-empty appKey and a non-zero channel are all known, and false is
        // returned either way; the retry's outcome is only logged. Example: with channel 0 no
        // retry starts, and every has call returns false until config is ready.
        if (Constant.configInitState) {
            return true;
        }
        
        // 尝试重新初始化配置
        Application application = BaseAgent.getApplication();
        if (application != null && !TextUtils.isEmpty(Constant.appKey) && Constant.channel != 0) {
            ConfigWrapper.getInstance().init(application, new InitCallBack() {
                @Override
                public void initSuccess() {
                    LogUtils.d("zy_retry init config ok!");
                }

                @Override
                public void initFail(String errorMsg) {
                    LogUtils.d("zy_retry init config fail!");
                }
            });
        }
        
        return false;
    }
    
    /**
     * 广告SDK初始化
     *
     * @param channel    Release Channels
     * @param isDebug    是否开启调试日志
     */
    public static void initOnApplication(Application application, String appKey, String umAppKey, String umSecret, String appsFlyerKey, int channel, ServerType serverType, boolean isDebug){
        // Debug logging is switched on first so that setup logs appear. The global channel, appKey
        // and start time are set before SdkSetup.init runs.
        if (isDebug){
            LogUtils.openDebug();
        }
        Constant.channel = channel;
        Constant.appKey = appKey;
        Constant.startAppTime = System.currentTimeMillis();
        SdkSetup.getInstance().init(application, umAppKey, umSecret, appsFlyerKey, channel, serverType);
    }

    /**
     * 广告SDK初始化
     * @param activity          上下文
     * @param appKey            应用 key
     * @param channel           Release Channels
     */
    public static void initOnStartActivity(Context activity, String appKey, int channel, InitCallBack initCallBack){
        // appKey and channel are written again here, so both are set even without
        // initOnApplication; ensureInitialized needs both for its retry.
        Constant.channel = channel;
        Constant.appKey = appKey;
        // 重置配置初始化状态
        Constant.configInitState = false;
        // configInitState has just been reset, so has calls return false until the new config
        // finishes. The Unity map is cleared so that AdCache rebuilds it from the newly added
        // models.
        Constant.startSplashTime = System.currentTimeMillis();
        // 清空 Unity 广告位列表
        Constant.unityPlacementIdList = null;
        // 获取请求IP
        IpFetcher.getInstance().fetchIpSync(activity, 1);
        // The IP fetch is made before ConfigWrapper.init, which receives the caller's callback.
        ConfigWrapper.getInstance().init(activity, initCallBack);
    }

    /**
     * 使用 AppsFlyer 平台上报自定义埋点
     * @param context 上下文
     * @param eventName 自定义埋点事件
     */
    public static void trackByAppsFly(Context context, String eventName){
        AppsFlyerUtils.customAppsFlyEvent(context, eventName);
    }

    /**
     * 使用友盟平台上报自定义埋点
     * @param eventName           自定义埋点事件
     */
    public static void trackByUm(Context context, String eventName){
        StatisticsUtil.trackByUm(context, eventName);
    }

    /**
     * 使用友盟平台上报带参数的自定义埋点
     * @param eventName           自定义埋点事件
     */
    public static void trackByUm(Context context, String eventName, Map<String, Object> props){
        StatisticsUtil.trackByUm(context, eventName, props);
    }

    /**
     * 设置 Facebook 广告测试设备ID
     */
    public static void setFbTestDeviceId(String facebookTestDeviceId){
        Constant.facebookTestDeviceId = facebookTestDeviceId;
    }

    /**
     * 配置谷歌AdMob测试时使用的设备ID
     */
    public static void setAdMobTestDeviceId(String adMobTestDeviceId){
        Constant.adMobTestDeviceId = adMobTestDeviceId;
    }



    public static void onCreate(Activity context){

        // A null or finishing activity is ignored, so neither BaseAgent nor SdkSetup sees it.
        if (context == null || context.isFinishing()){
            LogUtils.d("zy_onCreate activity is null");
            return;
        }

        BaseAgent.onCreate(context);
        SdkSetup.getInstance().onCreate(context.getApplication());
    }

    public static void onResume(Activity activity, String pageKey){
        // BaseAgent is updated first, then every type manager, then SdkSetup with the page key;
        // activity must not be null.
        BaseAgent.onResume(activity);
        PolymerProxy.getInstance().getPolymerManager().getInterstitialManager().onResume();
        PolymerProxy.getInstance().getPolymerManager().getVideoManager().onResume();
        PolymerProxy.getInstance().getPolymerManager().getBannerManager().onResume();
        PolymerProxy.getInstance().getPolymerManager().getSplashManager().onResume();
        PolymerProxy.getInstance().getPolymerManager().getFullScreenVideoManager().onResume();
        SdkSetup.getInstance().onResume(activity.getApplication(), pageKey);
    }

    public static void onPause(Context context, String pageKey){
        // Pause reaches the managers in the same order as onResume, with SdkSetup last.
        PolymerProxy.getInstance().getPolymerManager().getInterstitialManager().onPause();
        PolymerProxy.getInstance().getPolymerManager().getVideoManager().onPause();
        PolymerProxy.getInstance().getPolymerManager().getBannerManager().onPause();
        PolymerProxy.getInstance().getPolymerManager().getSplashManager().onPause();
        PolymerProxy.getInstance().getPolymerManager().getFullScreenVideoManager().onPause();
        SdkSetup.getInstance().onPause(context, pageKey);
    }

    public static void onDestroy(){
        // Only the five type managers are told; SdkSetup and BaseAgent get no destroy call here.
        PolymerProxy.getInstance().getPolymerManager().getInterstitialManager().onDestroy();
        PolymerProxy.getInstance().getPolymerManager().getVideoManager().onDestroy();
        PolymerProxy.getInstance().getPolymerManager().getBannerManager().onDestroy();
        PolymerProxy.getInstance().getPolymerManager().getSplashManager().onDestroy();
        PolymerProxy.getInstance().getPolymerManager().getFullScreenVideoManager().onDestroy();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only requestCode is forwarded, as an ad type for AdPreloader; permissions and grant
        // results are not read.
        AdPreloader.setAdType(requestCode);
    }

}
