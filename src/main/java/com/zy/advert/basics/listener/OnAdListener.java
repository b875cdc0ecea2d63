package com.zy.advert.basics.listener;

/**
 * 广告监听器类
 */
public interface OnAdListener {
    /**
     * 广告开始加载
     */
    void onAdStartLoad(String platformName,String appKey,String subKey,String adMedia,String page);

    /**
     * 广告加载成功
     */
    void onAdLoad(String platformName,String appKey,String subKey,String adMedia,String page);

    /**
     * 广告加载失败
     */
    void onAdLoadFail(String platformName,String appKey,String subKey, int reasonCode,String reason,String adMedia,String page);

    /**
     * 广告显示
     */
    void onAdShow(String platformName,String appKey,String subKey,String adMedia,String page);

    /**
     * 广告显示失败时回调
     *
     * @param code
     * @param error
     */
    void onAdShowFail(String platformName,String appKey,String subKey, int code, String error,String adMedia,String page);

    /**
     * 点击
     */
    void onAdClicked(String platformName,String appKey,String subKey,String adMedia,String page);

    /**
     * 广告关闭
     */
    void onAdClosed(String platformName,String appKey,String subKey,String adMedia,String page);

    /**
     * 广告关闭计时
     *
     * @param remainTime
     */
    void onTick(String platformName,String appKey,String subKey,long remainTime,String adMedia,String page);


    /**
     * 可以启动APP
     */
    void onAdShouldLaunch(String platformName,String appKey,String subKey,String adMedia,String page);

    /**
     * 广告播放完成
     */
    void onAdCompleted(String platformName,String appKey,String subKey,String adMedia,String page);

    /**
     * 发生错误
     *
     * @param code
     * @param error
     */
    void onAdError(String platformName,String appKey,String subKey, int code, String error,String adMedia,String page);

}
