/*
 * Callbacks for a splash ad that name the reporting platform. Only the tick and launch signals
 * leave the platform out, and a failure adds a numeric code and a message.
 */
package com.zy.advert.basics.listener;

import androidx.annotation.NonNull;

/*
    开屏广告回调
 */
public interface OnSplashListener {
    void onAdWillLoad(@NonNull String platform);// 广告即将请求

    void onAdTimeTick(long remainTime);

    void onAdDisplay(@NonNull String platform);// 广告展示成功

    void onAdShouldLaunch();// 广告应该被启动

    void onAdFailed(@NonNull String platform, int code, @NonNull String message);// 广告展示失败

    void onAdClosed(@NonNull String platform);// 广告关闭

    void onAdClicked(@NonNull String platform);// 广告被点击
}
