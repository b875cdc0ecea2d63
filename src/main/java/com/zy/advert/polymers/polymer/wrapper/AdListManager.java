/*
 * Fetches the encrypted ad list for one ad type, decrypts and checks it, then loads the models and
 * starts loading that type. requestAdList sends an async POST with the ad type as tag. onSuccess
 * parses the response and stores it in Cache, while onFailure falls back to the stored response
 * for the same type. Both paths run parseAndCacheAdList, which posts model loading and the "start"
 * load through BaseAgent.HANDLER.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.adconfigbean.ZyAdListBean;
import com.zy.advert.basics.configs.adconfigbean.ZyAdListDataBean;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.PolymerProxy;
import com.zy.advert.polymers.polymer.utils.DesDecoder;
import com.zy.advert.polymers.polymer.utils.StringHasher;
import com.zy.advert.polymers.polymer.utils.net.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AdListManager implements HttpUtil.ResponseCallback {

    private static final AdListManager instance = new AdListManager();

    private AdListManager() {}

    public static AdListManager getInstance() {
        return instance;
    }

    /**
     * 请求广告列表
     */
    public void requestAdList(String adType) {

        HashMap<String, Object> params = RequestParams.getInstance().buildAdParams(adType);

        // The ad type doubles as the request tag; the callbacks cast it back to String to choose
        // the decryption key and the cache key.
        HttpUtil.requestAsync(Constant.AD_LIST_URL, params, HttpUtil.HttpMethod.POST, adType, this);
    }

    @Override
    public void onSuccess(String result, Object tag) {
        LogUtils.d("zy_adList onComplete");

        Application application = BaseAgent.getApplication();
        // Without a tag or an application the response is dropped.
        if (tag == null || application == null) return ;

        String adType = (String) tag;

        if (!TextUtils.isEmpty(adType)) {
            parseAndCacheAdList(application, adType, result, true);
        }
    }

    @Override
    public void onFailure(Object tag) {
        LogUtils.d("zy_adList onFault");

        Application application = BaseAgent.getApplication();
        if (tag == null || application == null) return ;

        String adType = (String) tag;
        Cache cache = Cache.getInstance(application);
        // The cached value is the encrypted body from an earlier success, so decrypting it needs
        // getAdSign to return the same sign for this type as it did then.
        String configJson = cache.get(getCacheKey(adType));

        // 请求失败时使用缓存的广告列表
        parseAndCacheAdList(application, adType, configJson, false);
    }

    /**
     * 解析并缓存广告列表
     */
    private void parseAndCacheAdList(Context context, String adType, String response, boolean isOnline) {
        if (TextUtils.isEmpty(response)) return;

        String adSign = RequestParams.getInstance().getAdSign(adType);
        // The key is derived from the type's sign plus the type name, so each ad type is decrypted
        // with its own key.
        String key = StringHasher.hash(adSign + adType);
        ZyAdListBean adListBean = null;
        // Decryption or JSON errors are printed and leave adListBean null, so the method returns
        // without touching the cache or the models.
        try {
            String decryptedData = DesDecoder.decrypt(key, response);
            adListBean = new Gson().fromJson(decryptedData, ZyAdListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adListBean == null) {
            return;
        }

        String code = adListBean.getCode();
        if (!Constant.RESPOND_OK_CODE.equals(code)) {
            return;
        }
        ZyAdListDataBean adListData = adListBean.getData();
        if (adListData == null) {
            return;
        }
        ArrayList adInfo = adListData.getAdinfo();

        // A response is used only if its code equals RESPOND_OK_CODE and it lists at least one ad;
        // otherwise nothing is cached and nothing starts.
        if (adInfo != null && adInfo.size() > 0) {
            // 缓存配置
            if (isOnline) {// 仅缓存在线获取的配置
                // Only online responses are written, so the fallback path never rewrites the
                // cache.
                Cache.getInstance(context).put(getCacheKey(adType), response);
            }

            LogUtils.d("zy_adList "+adType+" size:"+adInfo.size());

            // 在主线程加载广告模型并启动对应类型的广告
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // Models are loaded before startAdType so that the type's manager finds them
                    // when it begins loading.
                    AdPlatformManager.getInstance().loadAdModels(adInfo, adType);
                    startAdType(adType);
                }
            });
        }
    }

    private String getCacheKey(String adType) {
        // Maps each ad type to its Cache key; any other type, such as "splash", yields null.
        switch (adType) {
            case "fullscreen_video" :
                return "intersVideoKey";
            case "rewarded_video":
                return "rewardsVideoKey";
            case "interstitial":
                return "intersKey";
            case "banner":
                return "bannerKey";
            default:
                return null;
        }
    }

    private void startAdType(String adType) {
        // Each of the four known types starts its manager's load with state "start"; any other
        // type does nothing.
        switch (adType) {
            case "fullscreen_video" :
                PolymerProxy.getInstance().getPolymerManager().getFullScreenVideoManager().loadAd("start");
                break;
            case "rewarded_video":
                PolymerProxy.getInstance().getPolymerManager().getVideoManager().loadAd("start");
                break;
            case "interstitial":
                PolymerProxy.getInstance().getPolymerManager().getInterstitialManager().loadAd("start");
                break;
            case "banner":
                PolymerProxy.getInstance().getPolymerManager().getBannerManager().loadAd("start");
                break;
        }
    }
}
