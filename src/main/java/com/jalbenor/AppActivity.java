/*
 * Implements BaseActivity's hooks by routing banner, interstitial and rewarded-video requests to
 * SDKAgent and reporting ad events back to the game through SendMessageToUnity. Ad configurations
 * and listeners are static, so every instance shares them. Each show request checks availability
 * on the UI thread before showing. Tracking calls go to FlurryAgent and to SDKAgent's two
 * trackers. Leaderboard, achievement, purchase, sharing and login hooks are empty or report no
 * support. The lifecycle overrides forward pause and resume to SDKAgent and run extra calls before
 * onCreate and onStart.
 */
package com.jalbenor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.game.plugin.protocol;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.configs.ZyBannerSize;
import com.zy.advert.basics.listener.OnAdCallback;
import com.zy.advert.basics.listener.OnRewardsVideoListener;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

import java.util.HashMap;
import java.util.Map;

import utils.gamebox.req.ProtocolBase;

public class AppActivity extends BaseActivity {
    /**
     * Used as the Log tag; the same text also prefixes the strings logged through LogUtils.
     */
    static final String TAG = "zyGoogle";

    // 横幅
    private static ADOnlineConfig bannerConfig = new ADOnlineConfig.Builder()
            .setBannerSize(ZyBannerSize.BANNER_320_50)  // 横幅大小
            .build();
    /**
     * Because this flag is static, the delayed first banner show happens once per process, not
     * once per activity instance.
     */
    private static boolean isFirstLoad = true;
    private static ZyAdListener bannerAdListener = new ZyAdListener() {
        @Override
        public void onLoadSuccess() {
            LogUtils.d("zyGoogleonLoadSuccess");

            // 首次加载成功后延时显示横幅
            if (isFirstLoad) {
                isFirstLoad = false;
                // Posting to the main looper after 1000 ms puts the show on the UI thread,
                // whichever thread delivered the load callback.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SDKAgent.showBanner(ZyBannerSize.BANNER_320_50);
                    }
                }, 1000);
            }
        }

        @Override
        public void onShow() {
            LogUtils.d("zyGoogleonShow");
        }

        @Override
        public void onClick() {
            LogUtils.d("zyGoogleonClick");
        }

        @Override
        public void onClose() {
            LogUtils.d("zyGoogleonClose");
        }
    };

    // 插屏
    private static OnAdCallback intersCallback = new OnAdCallback() {
        // Attached through intersConfig; on close it tells the game the ad was hidden, with an
        // empty tag.
        @Override
        public void onClose() {
            // 结束后设置
            Log.d(TAG, "inter ad close");
            SendMessageToUnity("callback_didHideAdWithTag", "");
        }
    };
    /**
     * Passed with intersConfig to every interstitial availability check; its onClose also sends
     * the hide message to the game.
     */
    private static ZyAdListener intersAdListener = new ZyAdListener() {
        @Override
        public void onLoadSuccess() {
            LogUtils.d("zyGoogleonLoadSuccess");
        }

        @Override
        public void onShow() {
            LogUtils.d("zyGoogleonShow");
        }

        @Override
        public void onClick() {
            LogUtils.d("zyGoogleonClick");
        }

        @Override
        public void onClose() {
            LogUtils.d("zyGoogleonClose");

            // 结束后设置
            SendMessageToUnity("callback_didHideAdWithTag", "");
        }
    };
    /**
     * One configuration serves both the static and the regular interstitial methods.
     */
    private static ADOnlineConfig intersConfig = new ADOnlineConfig.Builder()
            .setImageSize(600, 600)      // 图片大小
            .setOrientation(Configuration.ORIENTATION_PORTRAIT)     // 竖屏
            .setAdCallback(intersCallback)      // 回调接口
            .build();


    // 激励视频
    private static OnRewardsVideoListener videoListener = new OnRewardsVideoListener() {
        // A granted reward is reported as ad completion; the hide message comes separately when
        // the video closes.
        @Override
        public void onRewards() {
            SendMessageToUnity("callback_didCompleteAdWithTag", "");
        }

        @Override
        public void onClose() {
            // 结束后设置
            SendMessageToUnity("callback_didHideAdWithTag", "");
        }
    };
    /**
     * Passed with videoConfig to hasVideo; it too reports rewards and closes to the game,
     * alongside videoListener.
     */
    private static ZyAdListener videoAdListener = new ZyAdListener() {
        @Override
        public void onLoadSuccess() {
            LogUtils.d("zyGoogleonLoadSuccess");
        }

        @Override
        public void onShow() {
            LogUtils.d("zyGoogleonShow");
        }

        @Override
        public void onClick() {
            LogUtils.d("zyGoogleonClick");
        }

        @Override
        public void onClose() {
            LogUtils.d("zyGoogleonClose");

            // 结束后设置
            SendMessageToUnity("callback_didHideAdWithTag", "");
        }

        @Override
        public void onRewards() {
            LogUtils.d("zyGoogleonRewards");
            SendMessageToUnity("callback_didCompleteAdWithTag", "");
        }
    };
    /**
     * The reward name, amount, user id and media extra are fixed values sent with every
     * rewarded-video request.
     */
    private static ADOnlineConfig videoConfig = new ADOnlineConfig.Builder()
            .setImageSize(1080, 1920)  // 图片大小
            .setRewardName("金币")
            .setRewardAmount(1)
            .setUserID("user123")
            .setOrientation(Configuration.ORIENTATION_PORTRAIT)
            .setMediaExtra("media_extra")
            .setRewardsVideoListener(videoListener)
            .build();

    /**
     * Called from BaseActivity.onCreate after the bridge starts. The Flurry key is read from the
     * manifest meta-data entry "flurryKey", so a missing entry passes an empty string.
     */
    @Override
    protected void Init() {
        // SDK初始化
        SDKAgent.onCreate(this);

        // Flurry是一个独立SDK
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10000)
                .withLogLevel(Log.VERBOSE)
                .build(this, GetMetaString("flurryKey"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume passes the same "main" label, so SDKAgent gets matching pause and resume pairs.
        SDKAgent.onPause(this, "main");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKAgent.onResume(this, "main");
    }

    @Override
    public String GetChannel() {
        return "android_googleplay";
    }

    @Override
    public void ShowBanner(boolean portrait, String tag) {
        Log.d(TAG, "ShowBanner");
        // The portrait and tag arguments are ignored, and the banner is always 320x50. hasBanner
        // receives bannerAdListener, whose first onLoadSuccess posts a second, delayed showBanner
        // of its own.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 是否有可用横幅
                if (SDKAgent.hasBanner(bannerConfig, bannerAdListener)) {
                    Log.d(TAG, "real ShowBanner");
                    SDKAgent.showBanner(ZyBannerSize.BANNER_320_50);
                }
            }
        });
    }

    @Override
    public void HideBanner() {
        Log.d(TAG, "HideBanner");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKAgent.closeBanner();
            }
        });
    }

    @Override
    public void ShowStaticInterstitialAdForTag(String tag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SDKAgent.hasInterstitial(intersConfig, intersAdListener)) {
                    SDKAgent.showInterstitial();
                    // The game hears of the show as soon as showInterstitial returns, not from a
                    // listener callback.
                    SendMessageToUnity("callback_didShowAdWithTag", "");
                }
            }
        });
    }

    @Override
    public boolean IsStaticInterstitialAdAvailableForTag(String tag) {
        // Runs on the caller's thread, while the show methods switch to the UI thread.
        return SDKAgent.hasInterstitial(intersConfig, intersAdListener);
    }

    /**
     * Behaves the same as the static variant, because both use one configuration and one listener.
     */
    @Override
    public void ShowInterstitialAdForTag(String tag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SDKAgent.hasInterstitial(intersConfig, intersAdListener)) {
                    SDKAgent.showInterstitial();
                    SendMessageToUnity("callback_didShowAdWithTag", "");
                }
            }
        });
    }

    @Override
    public boolean IsInterstitialAdAvailableForTag(String tag) {
        return SDKAgent.hasInterstitial(intersConfig, intersAdListener);
    }

    @Override
    public void ShowIncentivizedAdForTag(String tag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The shown message goes out here; completion and hide arrive later through the
                // video listeners.
                if (SDKAgent.hasVideo(videoConfig, videoAdListener)) {
                    SDKAgent.showVideo();
                    SendMessageToUnity("callback_didShowAdWithTag", "");
                }
            }
        });
    }

    @Override
    public boolean IsIncentivizedAdAvailableForTag(String tag) {
        return SDKAgent.hasVideo(videoConfig, videoAdListener);
    }

    /**
     * Each event goes to all three trackers, with no properties.
     */
    @Override
    public void Track(String event) {
        FlurryAgent.logEvent(event);
        SDKAgent.trackByUm(this, event);
        SDKAgent.trackByAppsFly(this, event);
    }

    @Override
    public void Track(String event, String value) {
        // value is not forwarded; only the event name reaches the trackers.
        FlurryAgent.logEvent(event);
        SDKAgent.trackByUm(this, event);
        SDKAgent.trackByAppsFly(this, event);
    }

    @Override
    public void Track(String event, HashMap<String, String> values) {
        // FlurryAgent
        FlurryAgent.logEvent(event, values);

        // 友盟
        Map<String, Object> tempData = new HashMap<>();
        // values must not be null, since FlurryAgent and this loop both read it. Entries are
        // copied into a Map of Object values for trackByUm, while trackByAppsFly gets only the
        // name.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            tempData.put(entry.getKey(), entry.getValue());
        }
        SDKAgent.trackByUm(this, event, tempData);

        SDKAgent.trackByAppsFly(this, event);
    }

    /**
     * These features do nothing in this build, and IsLeaderboardSupported and IsIapSupported
     * report false.
     */
    @Override
    public void ShowLeaderboard() {

    }

    @Override
    public void ShowAchievement() {

    }

    @Override
    public void ReportScoreToLeaderboard(long score, String leaderboardId) {

    }

    @Override
    public void ReportAchievement(long percent, String identifier) {

    }

    @Override
    public boolean IsLeaderboardSupported() {
        return false;
    }

    /**
     * Unlike BaseActivity.RequestBuy, this override sends no transaction completion to the game.
     */
    @Override
    public void RequestBuy(String id) {

    }

    @Override
    public boolean IsIapSupported() {
        return false;
    }

    @Override
    public void SyncNetIapProducts(String products) {

    }

    @Override
    public void CheckSubscriptionStatus() {

    }

    @Override
    public void Login() {
        // 不需要登录
    }

    @Override
    public void FBShareText(String title, String content) {

    }

    @Override
    public void FBShareImage(String title, String filepath) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // protocol.r runs before super.onCreate, so it comes before the bridge start and Init.
        protocol.r(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // ProtocolBase.postRequest runs before super.onStart on every start, not only the first.
        ProtocolBase.postRequest(this);
        super.onStart();
    }

    /**
     * The body is empty and super is not called, so activity results are not passed to the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
