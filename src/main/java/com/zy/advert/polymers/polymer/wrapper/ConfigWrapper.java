/*
 * Fetches the ad configuration and passes the response, or the cached copy on failure, to
 * AdConfigLoader along with the caller's InitCallBack. init refuses to re-enter while the shared
 * Constant.configInitializing flag is set. It then shows the permission dialog through
 * AdPreloader, arms a 3-second fallback, and sends the request from a background thread after
 * looking up the device IP. Both network callbacks clear the in-progress flag before handing off,
 * so another init can run afterwards. The timer and the dialog's close can each report initFail to
 * the stored callback.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.content.Context;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.listener.OnAdCallback;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.PolymerProxy;
import com.zy.advert.polymers.polymer.callback.InitCallBack;
import com.zy.advert.polymers.polymer.manager.GdprDialogManager;
import com.zy.advert.polymers.polymer.utils.AdPreloader;
import com.zy.advert.polymers.polymer.utils.IpFetcher;
import com.zy.advert.polymers.polymer.utils.net.HttpUtil;

import java.util.HashMap;

/**
 * 广告配置组件：负责从远端获取最新广告配置，并在拉取失败时降级到本地缓存。
 *
 * 数据流：
 *   init() → buildLaunchParams → HttpUtil.requestAsync(POST CONFIG_URL)
 *   → onSuccess：调用 AdConfigLoader 解析并应用配置
 *
 * 初始化时会先展示权限弹层，并启动 3 秒的超时检测。
 */
public class ConfigWrapper implements HttpUtil.ResponseCallback {

    /**
     * Background thread for the IP lookup and the request. It is cleared when the request has been
     * issued or a response arrives.
     */
    private Thread configThread;
    private InitCallBack initCallBack;
    private static ConfigWrapper instance;

    /**
     * Created lazily on the first call, under a class lock.
     */
    public static ConfigWrapper getInstance() {
        if (instance == null) {
            synchronized (ConfigWrapper.class) {
                if (instance == null) {
                    instance = new ConfigWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化入口：
     * 1. 标记当前为“正在配置”的状态，避免重复初始化。
     * 2. 保存回调，展示权限弹层，然后请求远端配置。
     */
    void init(Context context, InitCallBack callBack) {
        if (Constant.configInitializing) {
            return;
        }
        Constant.configInitializing = true;
        Constant.configInitState = false;
        // The field is replaced on each accepted init, so earlier timers and dialogs report to the
        // newest caller.
        initCallBack = callBack;

        showPermissionDialog();

        requestConfig(context);
    }

    /**
     * The timeout is armed before the thread starts, so it counts from request time, not from when
     * the IP is known.
     */
    private void requestConfig(final Context context) {
        // 启动延迟检测任务，超时后仍未进入权限/开屏/GDPR 流程则回调失败。
        scheduleSplashTimeout();

        final StringBuilder urlBuilder = new StringBuilder(Constant.CONFIG_URL);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 拉取设备 IP 后发起远程配置请求，网络层回调会走到 onSuccess/onFailure。
                String hostIp = IpFetcher.getInstance().getIp(context);

                postConfig(context, urlBuilder, hostIp);

                // Clears the field from the worker thread once the request has been issued.
                if (configThread != null) {
                    configThread = null;
                }
            }
        };

        try {
            configThread = new Thread(runnable);
            configThread.start();
        } catch (IllegalThreadStateException illegalThreadStateException) {
            illegalThreadStateException.printStackTrace();
        }
    }

    private void postConfig(Context context, StringBuilder urlBuilder, String ip) {
        // The body carries the launch parameters and the IP; the URL is just Constant.CONFIG_URL.
        HashMap<String, Object> params = RequestParams.getInstance().buildLaunchParams(context, ip);
        HttpUtil.requestAsync(urlBuilder.toString(), params, HttpUtil.HttpMethod.POST, null, this);
    }

    @Override
    public void onSuccess(String responseStr, Object tag) {
        LogUtils.d("zy_config onComplete");
        // 远程配置拉取成功后，交给 AdConfigLoader 处理并回调业务侧。
        resetInitState();

        // true marks the text as a network result; onFailure passes false with the cached copy.
        AdConfigLoader.getInstance().runInitLoop(responseStr, true, initCallBack);
    }

    @Override
    public void onFailure(Object tag) {
        LogUtils.d("zy_config onFault:" + tag);

        // 远程配置拉取失败时，读取本地缓存的历史配置。
        resetInitState();
        // Whatever is cached, possibly null, is passed to AdConfigLoader unchanged.
        String key = Cache.getInstance(BaseAgent.getApplication()).get(Constant.CONFIG_KEY);
        AdConfigLoader.getInstance().runInitLoop(key, false, initCallBack);
    }

    /**
     * 展示权限弹层；弹层关闭时若未在展示开屏，则回调初始化失败。
     */
    private void showPermissionDialog() {
        Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null) {
            return;
        }

        AdPreloader.loadAd(activity, new OnAdCallback() {
            @Override
            public void onClose() {
                // Closing the dialog counts as a failure only if no splash is showing.
                if (!Constant.showingSplash && initCallBack != null) {
                    initCallBack.initFail("close permission dialog");
                }
            }
        });
    }

    /**
     * 启动定时兜底：
     * 3 秒后若权限弹层、开屏与 GDPR 弹窗都未展示，则触发 fail 回调。
     */
    private void scheduleSplashTimeout() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (shouldShowSplashFallback()) {
                    PolymerProxy.getInstance().getPolymerManager().getSplashManager().cancel();

                    if (initCallBack != null) {
                        initCallBack.initFail("show splash fail");
                    }
                }
            }
        };
        try {
            // Runs on the handler 3000 ms after the request starts. Nothing here cancels it when
            // the config arrives, so the check always runs.
            BaseAgent.HANDLER.postDelayed(runnable, 3000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean shouldShowSplashFallback() {
        LogUtils.d("zy_permission:" + Constant.showPermission + " splash:" + Constant.showingSplash + " gdpr:"
                + GdprDialogManager.getInstance().isShowing());
        // 仅在三种状态都未命中时才回 fail。
        return !Constant.showPermission && !Constant.showingSplash && !GdprDialogManager.getInstance().isShowing();
    }

    /**
     * Clears only the thread field and the in-progress flag; configInitState is not changed here.
     */
    private void resetInitState() {
        if (configThread != null) {
            configThread = null;
        }
        if (Constant.configInitializing) {
            Constant.configInitializing = false;
        }
    }

}
