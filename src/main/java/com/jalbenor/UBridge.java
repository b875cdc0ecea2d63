package com.jalbenor;

import java.util.HashMap;

public class UBridge {

    static BaseActivity sBaseActivity = null;

    public static void Start(BaseActivity baseActivity) {
        sBaseActivity = baseActivity;
    }

    public static String GetChannel() {
        return sBaseActivity.GetChannel();
    }

    public static void QuitApp() {
        sBaseActivity.QuitApp();
    }


    public static void RateByUrl(){
        sBaseActivity.RateByUrl();
    }

    public static void Share(String url){
        sBaseActivity.Share(url);
    }

    public static void FBShareImage(String title, String imgPath){
        sBaseActivity.FBShareImage(title, imgPath);
    }

    public static void FBShareText(String title, String url){
        sBaseActivity.FBShareText(title, url);
    }

    public static void SendEmail(String address, String subject, String content){
        sBaseActivity.SendEmail(address, subject, content);
    }

    public static void AnalyticsCustomSingleParam(String key, String value)
    {
        sBaseActivity.Track(key, value);
    }

    public static void AnalyticsCustom(String key, String params)
    {
        // params alternate keys and values: "key1,value1,key2,value2"
        if(params != null && !params.isEmpty()) {
            HashMap<String, String> paramMap = new HashMap<String, String>();
            String[] paramArray = params.split(",");
            for(int i=0; i<paramArray.length; i+=2) {
                paramMap.put(paramArray[i], paramArray[i+1]);
            }
            sBaseActivity.Track(key, paramMap);

        } else {
            sBaseActivity.Track(key);
        }
    }

    public static void UmengLevelStart(String levelId) {
        sBaseActivity.UmengLevelStart(levelId);
    }

    public static void UmengLevelFail(String levelId) {
        sBaseActivity.UmengLevelFail(levelId);
    }

    public static void UmengLevelFinish(String levelId) {
        sBaseActivity.UmengLevelFinish(levelId);
    }

    public static void UmengSetUserLevel(int level) {
        sBaseActivity.UmengSetUserLevel(level);
    }

    public static void ReYunTrackEvent(String eventName)
    {
        sBaseActivity.ReYunTrackEvent(eventName);
    }

    /**
     * banner広告
     * @param onTop
     * @param adPos
     */
    public static void ShowBanner(boolean onTop, String adPos)
    {
        sBaseActivity.ShowBanner(onTop, adPos);
    }

    public static void HideBanner()
    {
        sBaseActivity.HideBanner();
    }

    /**
     * 動的全画面広告
     * @param adPos
     */
    public static void ShowInterstitialAdForTag(String adPos)
    {
        sBaseActivity.ShowInterstitialAdForTag(adPos);
    }

    public static boolean IsInterstitialAdAvailableForTag(String tag)
    {
        return sBaseActivity.IsInterstitialAdAvailableForTag(tag);
    }

    /**
     * 静的全画面広告
     * @param adPos
     */
    public static void ShowStaticInterstitialAdForTag(String adPos)
    {
        sBaseActivity.ShowStaticInterstitialAdForTag(adPos);
    }

    public static boolean IsStaticInterstitialAdAvailableForTag(String tag)
    {
        return sBaseActivity.IsStaticInterstitialAdAvailableForTag(tag);
    }

    /**
     * 動画広告
     * @param adPos
     */
    public static void ShowIncentivizedAdForTag(String adPos)
    {
        sBaseActivity.ShowIncentivizedAdForTag(adPos);
    }

    public static boolean IsIncentivizedAdAvailableForTag(String tag)
    {
        return sBaseActivity.IsIncentivizedAdAvailableForTag(tag);
    }

    /**
     * UDID
     * @return
     */
    public static String GetUDID()
    {
        return sBaseActivity.GetUDID();
    }

    /**
     * ログイン
     */
    public static void Login()
    {
        sBaseActivity.Login();
    }

    /**
     * ランキング
     * @return
     */
    public static boolean IsLeaderboardSupported()
    {
        return sBaseActivity.IsLeaderboardSupported();
    }

    public static void ReportScoreToLeaderboard(long score, String leaderboardId)
    {
        sBaseActivity.ReportScoreToLeaderboard(score, leaderboardId);
    }

    public static void ShowLeaderboard()
    {
        sBaseActivity.ShowLeaderboard();
    }

    // Achievement
    public static void ShowAchievement()
    {
        sBaseActivity.ShowAchievement();
    }

    public static void ReportAchievement(long percent, String ach)
    {
        sBaseActivity.ReportAchievement(percent, ach);
    }

    public static void RequestBuy(String productId)
    {
        sBaseActivity.RequestBuy(productId);
    }

    public static boolean IsIapSupported()
    {
        return sBaseActivity.IsIapSupported();
    }

    public static void CheckSubscriptionStatus()
    {
        sBaseActivity.CheckSubscriptionStatus();
    }

    public static void SyncNetIapProducts(String ids)
    {
        sBaseActivity.SyncNetIapProducts(ids);
    }

    public static void TapticImpact(int style)
    {
        sBaseActivity.TapticImpact(style);
    }

    /**
     * ２つ引数のunity呼び出し
     * @param method
     * @param message
     */
    public static void SendUnityMessage(String method, String message)
    {
        BaseActivity.SendMessageToUnity(method, message);
    }
}
