/*
 * Tries to keep a list of ad models for one ad type stocked with two ready ads, or with every ad
 * when the list is shorter. loadAd first counts ready models with checkCacheReady. If too few are
 * ready, the event state picks the search path: a fresh scan from index 0, or a scan that resumes
 * after the position stored for that ad type. Either scan starts loading at most one model per
 * call, through startModelLoad. Off the main thread, admob loads are posted through
 * BaseAgent.HANDLER. The counters and per-type positions are static, so every call shares them,
 * whatever list it passes.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.models.ADBaseModel;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.tracking.TrackingAgent;

import java.util.ArrayList;

class AdCacheLoader {
    /**
     * Shared with checkCacheReady and reset by each loadAd. visitedCount starts at -1, so the
     * first model checked gives 0, and it ends as the index of the last model checked; readyCount
     * ends as the number of ready models seen.
     */
    private static int visitedCount = -1;
    private static int readyCount = 0;

    /**
     * Per-type index of the model a scan last chose, where -1 means none yet. Only the four type
     * strings tested in getIndexByType have a slot.
     */
    private static int bannerIndex = -1;
    private static int interstitialIndex = -1;
    private static int rewardedVideoIndex = -1;
    private static int fullscreenVideoIndex = -1;

    private static int getIndexByType(String adType) {
        if ("banner".equals(adType)) {
            return bannerIndex;
        } else if ("interstitial".equals(adType)) {
            return interstitialIndex;
        } else if ("rewarded_video".equals(adType)) {
            return rewardedVideoIndex;
        } else if ("fullscreen_video".equals(adType)) {
            return fullscreenVideoIndex;
        }
        // Unknown ad types read as -1, and setIndexByType ignores them, so a fail or outTime scan
        // for such a type starts at index 0.
        return -1;
    }

    private static void setIndexByType(String adType, int index) {
        if ("banner".equals(adType)) {
            bannerIndex = index;
        } else if ("interstitial".equals(adType)) {
            interstitialIndex = index;
        } else if ("rewarded_video".equals(adType)) {
            rewardedVideoIndex = index;
        } else if ("fullscreen_video".equals(adType)) {
            fullscreenVideoIndex = index;
        }
    }

    /**
     * Attaches the caller's listener to any model that has none and stops counting at the second
     * ready model. It returns true at two ready, or when every model is ready, so a one-model list
     * counts as cached once that model is ready. Example: length 3 with only index 1 ready gives
     * readyCount 1 and false.
     */
    private static boolean checkCacheReady(ArrayList<ADBaseModel> adList, int length, String adType, OnAdListener adListener) {
        for (ADBaseModel model : adList) {
            if (model.getAdListener() == null) {
                model.setAdListener(adListener);
            }
            visitedCount++;
            boolean ready = model.isReady();
            if (LogUtils.isOpenDebug()) {
                LogUtils.d("zy_" + adType + " " + model.getPlatformName() + " ready:" + ready);
            }
            if (ready) {
                readyCount++;
            } else {
                continue;
            }
            if (readyCount >= 2) {
                return true;
            }
        }
        return length == readyCount;
    }

    static void loadAd(Activity activity, ArrayList<ADBaseModel> adList, OnAdListener adListener, String adState, String adType) {
        int length = adList.size();
        if (length <= 0) {
            LogUtils.d("zy_ZyAdManager zy_" + adType + " is null");
            return;
        }
        // Both shared counters must be cleared before checkCacheReady, which only increments them;
        // loadFromLastIndex then receives their values.
        visitedCount = -1;
        readyCount = 0;
        int lastIndex = getIndexByType(adType);
        if (checkCacheReady(adList, length, adType, adListener)) {
            LogUtils.d("zy_ZyAdManager cache ok:" + readyCount);
            return;
        }
        logSeparator("start load ad code");
        LogUtils.d("zy_ZyAdManager load " + adType + " by " + adState + " lastIndex:" + lastIndex);
        // Any other state ends after the cache check without starting a load.
        if ("success".equals(adState) || "close".equals(adState) || "start".equals(adState)) {// 成功 关闭
            loadNextAd(activity, adListener, adList, adType, adState);
            logSeparator("end load ad code");
        } else if ("fail".equals(adState) || "outTime".equals(adState)) {// 失败 超时
            loadFromLastIndex(activity, adListener, adList, lastIndex, length, adType, visitedCount, readyCount, adState);
            logSeparator("end load ad code");
        }
    }

    private static void logSeparator(String text) {
        if (LogUtils.isOpenDebug()) {
            LogUtils.d("zy_--------------------------" + text + "--------------------------------------------------");
        }
    }

    /**
     * Fresh scan from index 0 that stores each visited index as the type's position. It stops at
     * the second ready model, or at the first model that is neither ready nor loading, and loads
     * that one. Models still loading are skipped. The local readyCount is separate from the static
     * field.
     */
    private static void loadNextAd(Activity activity, OnAdListener adListener, ArrayList<ADBaseModel> adList, String adType, String adState) {
        int readyCount = 0;
        int index = -1;
        for (ADBaseModel model : adList) {
            index++;
            setIndexByType(adType, index);
            if (model.isReady()) {
                readyCount++;
                LogUtils.d("zy_ZyAdManager " + model.getPlatformName() + " " + adType + " ad is readyCount:" + readyCount);
                if (readyCount >= 2) {
                    LogUtils.d("zy_ZyAdManager " + adType + " cache ok:" + readyCount);
                    return;
                }
            } else if (!model.isValidLoading()) {
                LogUtils.d("zy_ZyAdManager " + model.getPlatformName() + " " + adType + " load ad by ad event:" + adState);
                startModelLoad(activity, adListener, model, adType);
                break;
            } else {
                LogUtils.d("zy_ZyAdManager " + model.getPlatformName() + " " + adType + " not time arrival load");
            }
        }
    }

    private static void loadFromLastIndex(Activity activity, OnAdListener adListener, ArrayList<ADBaseModel> adList, int lastIndex,
                                          int length, String adType, int visitedCount, int readyCount, String adState) {
        LogUtils.d("zy_ZyAdManager lastIndex:" + lastIndex);
        // Example with length 3: lastIndex 2 gives 3, so the scan stops and keeps the index.
        // lastIndex 3 gives 4 and resets the index to 0. lastIndex 1 gives 2, which resets to 0
        // and stops if that last model is ready. lastIndex -1 scans from 0.
        int startIndex = lastIndex + 1;
        if (startIndex == length) {
            setIndexByType(adType, lastIndex);
            LogUtils.d("zy_ZyAdManager last ad ,stop loading " + adType);
            return;
        } else if (startIndex > length) {
            LogUtils.d("zy_ZyAdManager beyond ad index,reset index,stop loading " + adType);
            setIndexByType(adType, 0);
            return;
        } else if (startIndex == (length - 1) && adList.get(startIndex).isReady) {
            setIndexByType(adType, 0);
            LogUtils.d("zy_ZyAdManager last ad is ready,stop loading " + adType);
            return;
        } else {
            for (int i = startIndex; i < length; i++) {
                ADBaseModel model = adList.get(i);
                if (model.getAdListener() == null) {
                    model.setAdListener(adListener);
                }
                if (model.isReady()) {
                    // readyCount continues from checkCacheReady's total. A ready model adds to it
                    // only when its index differs from visitedCount, the last index
                    // checkCacheReady reached.
                    if (i != visitedCount) {
                        readyCount++;
                        LogUtils.d("zy_ZyAdManager " + adType + " readyCount:" + readyCount);
                        if (readyCount >= 2) {
                            break;
                        }
                    }
                } else {
                    if (!model.isValidLoading()) {
                        // Storing i makes the next fail or timeout resume after this model.
                        setIndexByType(adType, i);
                        LogUtils.d("zy_ZyAdManager " + model.getPlatformName() + " " + adType + " current index " + i + " by " + adState);
                        startModelLoad(activity, adListener, model, adType);
                        break;
                    } else {
                        LogUtils.d("zy_ZyAdManager " + model.getPlatformName() + " " + adType + " not time arrival load");
                    }
                }
            }
        }
    }

    /**
     * Does nothing when either key is empty. Otherwise it starts the load timer and, for every
     * platform except "lam", tracks a load event before the load itself.
     */
    private static void startModelLoad(Activity activity, OnAdListener adListener, ADBaseModel model, String adType) {
        String appKey = model.getAppKey();
        String subKey = model.getSubKey();
        String platformName = model.getPlatformName();
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(subKey)) {
            if (LogUtils.isOpenDebug()) {
                LogUtils.d("zy_" + platformName + " start load " + adType + " appKey:" + appKey + " subKey:" + subKey);
            }
            if (model.getAdListener() == null) {
                model.setAdListener(adListener);
            }
            model.startCheckLoadTime();
            if (!"lam".equals(model.getPlatformName())) {
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(), adType, "load",
                        appKey, subKey, AdCache.getPageKey(model), platformName, AdCache.getAdMedia(model));
            }
            // admob must load on the main thread
            if ("admob".equals(model.getPlatformName()) && !AppUtils.isMainThread()) {
                postModelLoad(activity, model);
            } else {
                model.loadAd(activity);
            }
        }
    }

    /**
     * If posting throws, the exception is printed and swallowed, and that load is not attempted.
     */
    private static void postModelLoad(final Activity activity, final ADBaseModel model) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                model.loadAd(activity);
            }
        };
        try {
            BaseAgent.HANDLER.post(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
