/*
 * Decides whether to hold an ad request back, using the control rules from ControlWrapper plus the
 * level and page in the online config. checkAdControl applies three rule lists in order (startup
 * delay, interstitial frequency, banner gap) and returns true at the first that applies.
 * checkCloseLoad separately asks whether loading is switched off. A rule may carry a Condition,
 * which passes only when its level, country, page, ad type and app version filters all pass; a
 * rule without one always applies. The timing and call counters are static and last for the
 * process.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.content.Context;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.configs.adconfigbean.Condition;
import com.zy.advert.basics.configs.adconfigbean.ZyControlAdDelay;
import com.zy.advert.basics.configs.adconfigbean.ZyControlAdGap;
import com.zy.advert.basics.configs.adconfigbean.ZyControlCloseLoad;
import com.zy.advert.basics.configs.adconfigbean.ZyControlDataBean;
import com.zy.advert.basics.configs.adconfigbean.ZyControlFrequency;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AdControlChecker {

    private static final AdControlChecker instance = new AdControlChecker();

    public static AdControlChecker getInstance() {
        return instance;
    }

    private AdControlChecker() {
    }

    /**
     * Returns false, letting the ad through, when no control info is loaded. A null config is
     * checked as level 0 with an empty page.
     */
    boolean checkAdControl(Context context, ADOnlineConfig onlineConfig, String adType) {
        ZyControlDataBean.ZyAdControlInfo controlInfo = ControlWrapper.getInstance().getControlInfo();
        if (controlInfo == null) return false;
        int level = 0;
        String page = "";
        if (onlineConfig != null) {
            level = onlineConfig.getLevel();
            page = onlineConfig.getPage();
        }
        return checkControlInfo(context, controlInfo, adType, level, page);
    }

    boolean checkCloseLoad(ADOnlineConfig onlineConfig, String adType) {
        Context context = BaseAgent.getApplication();
        // With no application context the answer is true, so loading counts as closed. With no
        // control info it is false.
        if (context == null) return true;
        ZyControlDataBean.ZyAdControlInfo controlInfo = ControlWrapper.getInstance().getControlInfo();
        if (controlInfo == null) return false;
        int level = 0;
        String page = "";
        if (onlineConfig != null) {
            level = onlineConfig.getLevel();
            page = onlineConfig.getPage();
        }
        if (isCloseLoad(context, controlInfo.getClose_load(), adType, level, page)) {
            LogUtils.d("zy_control closeLoad");
            return true;
        }
        return false;
    }

    /**
     * An entry matches when its condition passes, or it has none, and, if it names ad types,
     * adType is among them. The first matching entry closes loading.
     */
    private boolean isCloseLoad(Context context, ArrayList<ZyControlCloseLoad> list, String adType, int level, String page) {
        if (list == null || list.size() <= 0) return false;
        for (ZyControlCloseLoad closeLoad : list) {
            boolean catchClose = true;
            Condition condition = closeLoad.getCondition();
            if (condition != null) catchClose = checkCondition(context, condition, page, adType, level);
            String adTypes = closeLoad.getAdtype();
            if (!TextUtils.isEmpty(adTypes) && !matchList(adTypes, adType, true)) {
                catchClose = false;
            }
            if (catchClose) return true;
        }
        return false;
    }

    private boolean checkControlInfo(Context context, ZyControlDataBean.ZyAdControlInfo controlInfo, String adType, int level, String page) {
        LogUtils.d("zy_adType:" + adType + " level:" + level + " page:" + page);
        if (checkAdDelay(context, controlInfo.getAd_delay(), adType, level, page)) {
            LogUtils.d("zy_control AdDelay");
            return true;
        }
        if (checkFrequency(context, controlInfo.getFrequency(), adType, level, page)) {
            LogUtils.d("zy_control frequency");
            return true;
        }
        if (checkAdGap(context, controlInfo.getAd_gap(), adType, level, page)) {
            LogUtils.d("zy_control adGap");
            return true;
        }
        return false;
    }

    /**
     * Time of the last banner checkAdGap let through; 0 until the first banner check.
     */
    private static long lastGapTime = 0;// banner间隔时间

    private boolean checkAdGap(Context context, ArrayList<ZyControlAdGap> list, String adType, int level, String page) {
        if (!"banner".equals(adType)) return false;
        if (list == null || list.size() <= 0) return false;
        // The first banner check only starts the clock, so the gap rule never holds back the first
        // banner.
        if (lastGapTime == 0) {
            lastGapTime = System.currentTimeMillis();
            return false;
        }
        // Only the first entry whose condition passes decides; later entries are never reached.
        // Example: time 30 with 12 s since lastGapTime gives 12 < 30, so the banner is blocked and
        // the clock stays put. At 30 s or more the banner is allowed and the clock resets.
        for (ZyControlAdGap controlAdGap : list) {
            boolean startCatchAd = true;
            Condition condition = controlAdGap.getCondition();
            if (condition != null) startCatchAd = checkCondition(context, condition, page, adType, level);
            if (!startCatchAd) {
                LogUtils.d("zy_control ad gap not in condition");
                continue;
            }
            int time = controlAdGap.getTime();
            long currentTime = System.currentTimeMillis();
            if (time > 0) {
                long intervalTime = currentTime - lastGapTime;
                int lastTime = (int) (intervalTime / 1000);
                if (lastTime >= time) {
                    lastGapTime = currentTime;
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 广告延迟-入口
     */
    private boolean checkAdDelay(Context context, ArrayList<ZyControlAdDelay> list, String adType, int level, String page) {

        if (list == null || list.size() <= 0) return false;
        // As with the gap rule, the first entry whose condition passes decides. Example: time 60
        // with the app started 20 s ago blocks; from 60 s on the ad is allowed. A time of 0 or
        // less allows at once.
        for (ZyControlAdDelay adDelay : list) {
            boolean startCatchAd = true;
            Condition condition = adDelay.getCondition();
            if (condition != null) startCatchAd = checkCondition(context, condition, page, adType, level);
            if (!startCatchAd) {
                LogUtils.d("zy_control ad delay not in condition");
                continue;
            }
            int time = adDelay.getTime();
            if (time <= 0) return false;
            long currentTime = System.currentTimeMillis();
            int intervalTime = (int) ((currentTime - Constant.startAppTime) / 1000);
            // A negative interval means the clock reads earlier than the recorded start. The start
            // is reset to now, and this call still blocks, since the negative value is below time.
            if (intervalTime < 0) Constant.startAppTime = System.currentTimeMillis();
            if (intervalTime >= time) return false;
            LogUtils.d("zy_control time:" + time + " intervalTime:" + intervalTime);
            return true;
        }
        return false;
    }

    /**
     * Both counters rise together once per interstitial check that has frequency rules, whether or
     * not a rule matches, and nothing resets them.
     */
    private static int interstitialLenCount = 0; // 每次调之前累计+1
    private static int interstitialStartCount = 0;

    /**
     * Returns false if any matching entry allows the call, true if some entry matched but none
     * allowed it, and false if none matched. Example with start 3 and len 2: calls 1 and 2 are
     * blocked, call 3 gives (3-3)%2 = 0 and is allowed, call 4 is blocked and call 5 is allowed.
     */
    private boolean checkFrequency(Context context, List<ZyControlFrequency> list, String adType, int level, String page) {
        if (!"interstitial".equals(adType)) return false;
        if (list == null || list.size() <= 0) return false;
        interstitialLenCount++;
        interstitialStartCount++;
        boolean matched = false;
        for (ZyControlFrequency frequency : list) {
            boolean startCatchAd = true;
            Condition condition = frequency.getCondition();
            if (condition != null) startCatchAd = checkCondition(context, condition, page, adType, level);
            if (!startCatchAd) continue;
            matched = true;

            boolean isCatchAd = false;
            // 控制开始
            String startCount = frequency.getStart();
            // Without a start value, start stays 0 and len counts from the first call, so len 3
            // allows calls 3, 6 and 9.
            int start = 0;
            if (!TextUtils.isEmpty(startCount)) {
                start = AppUtils.stringToInteger(startCount);
                if (interstitialStartCount < start) isCatchAd = false;
                else isCatchAd = true;
            } else {
                isCatchAd = true;
            }

            // 控制间隔
            String lenCount = frequency.getLen();
            if (isCatchAd && !TextUtils.isEmpty(lenCount)) {
                int len = AppUtils.stringToInteger(lenCount);
                // A len of 0 or less leaves the call allowed.
                if (len > 0 && (interstitialLenCount - start) % len != 0) isCatchAd = false;
            }

            if (isCatchAd) return false;
        }
        return matched;
    }

    /**
     * Returns null for an empty rule string, and a one-element array when the separator is empty
     * or absent. String.split reads the separator as a regular expression, which is literal for
     * the "," and "-" used here.
     */
    private String[] splitString(String rules, String split) {
        String[] results = null;
        if (!TextUtils.isEmpty(rules)) {
            if (TextUtils.isEmpty(split)) {
                results = new String[]{rules};
            } else if (rules.contains(split)) {
                results = rules.split(split);
            } else {
                results = new String[]{rules};
            }
        }
        return results;
    }

    /**
     * The filters run in this order and stop at the first that fails.
     */
    private boolean checkCondition(Context context, Condition condition, String page, String adType, int level) {
        return checkLevel(condition, level) && checkCountry(condition) && checkPage(condition, page) &&
                checkAdType(condition, adType) && checkVersion(context, condition);
    }

    /**
     * If level_in is set, the level must fall in one of its ranges, or the check fails at once. If
     * level_out is set, the result is whether the level falls in none of its ranges. With neither
     * set the check passes. Example: level_in "1-5,10" passes levels 1 to 5 and 10.
     */
    private boolean checkLevel(Condition condition, int currentLevel) {
        boolean isValid = false;
        String levelIn = condition.getLevel_in();
        if (!TextUtils.isEmpty(levelIn)) {
            isValid |= matchLevelRange(levelIn, currentLevel, true);
            if (!isValid) {
                isValid = false;
                LogUtils.d("zy_control levelIn:" + levelIn + " currentLevel:" + currentLevel);
                return isValid;
            }
        }

        String levelOut = condition.getLevel_out();
        if (!TextUtils.isEmpty(levelOut)) {
            isValid = matchLevelRange(levelOut, currentLevel, false);
            if (LogUtils.isOpenDebug() && !isValid)
                LogUtils.d("zy_control levelOut:" + levelOut + " currentLevel:" + currentLevel);
        }
        return TextUtils.isEmpty(levelIn) && TextUtils.isEmpty(levelOut) || isValid;
    }

    private boolean checkCountry(Condition condition) {
        boolean isValid = false;
        // matchList lowercases the country filter items, so the current code is lowercased here so
        // the two can compare equal.
        String currentCountry = Constant.pCode;
        if (!TextUtils.isEmpty(currentCountry)) {
            currentCountry = currentCountry.toLowerCase();
        }

        String countryIn = condition.getCountry_in();
        if (!TextUtils.isEmpty(countryIn)) {
            isValid |= matchList(countryIn, currentCountry, true);
            if (!isValid) {
                isValid = false;
                LogUtils.d("zy_control countryIn:" + countryIn + " currentCountry:" + currentCountry);
                return isValid;
            }
        }

        String countryOut = condition.getCountry_out();
        if (!TextUtils.isEmpty(countryOut)) {
            isValid = matchList(countryOut, currentCountry, false);
            if (LogUtils.isOpenDebug() && !isValid)
                LogUtils.d("zy_control countryOut:" + countryOut + " currentCountry:" + currentCountry);
        }
        return TextUtils.isEmpty(countryIn) && TextUtils.isEmpty(countryOut) || isValid;
    }

    private boolean checkPage(Condition condition, String page) {
        boolean isValid = false;
        // Same in/out pattern as checkLevel, but matched against a comma-separated list. The page
        // is compared as given while list items are lowercased, so a page name with capitals
        // matches no item.
        String pageIn = condition.getPage_in();
        if (!TextUtils.isEmpty(pageIn)) {
            isValid |= matchList(pageIn, page, true);
            if (!isValid) {
                isValid = false;
                LogUtils.d("zy_control pageIn:" + pageIn + " currentPage:" + page);
                return isValid;
            }
        }

        String pageOut = condition.getPage_out();
        if (!TextUtils.isEmpty(pageOut)) {
            isValid = matchList(pageOut, page, false);
            if (LogUtils.isOpenDebug() && !isValid)
                LogUtils.d("zy_control pageOut:" + pageOut + " currentPage:" + page);
        }
        return TextUtils.isEmpty(pageIn) && TextUtils.isEmpty(pageOut) || isValid;
    }

    private boolean checkAdType(Condition condition, String adType) {
        boolean isValid = false;
        String adTypeIn = condition.getAdtype_in();
        if (!TextUtils.isEmpty(adTypeIn)) {
            isValid |= matchList(adTypeIn, adType, true);
            if (!isValid) {
                isValid = false;
                LogUtils.d("zy_control adTypeIn:" + adTypeIn + " currentAdType:" + adType);
                return isValid;
            }
        }

        String adTypeOut = condition.getAdtype_out();
        if (!TextUtils.isEmpty(adTypeOut)) {
            isValid = matchList(adTypeOut, adType, false);
            if (LogUtils.isOpenDebug() && !isValid)
                LogUtils.d("zy_control adTypeOut:" + adTypeOut + " currentAdType:" + adType);
        }
        return TextUtils.isEmpty(adTypeIn) && TextUtils.isEmpty(adTypeOut) || isValid;
    }

    private boolean checkVersion(Context context, Condition condition) {
        boolean isValid = false;
        String currentVersion = AppUtils.getVersionName(context);
        // An empty version name is treated as "1.0". Versions are compared as exact strings, so
        // listing "1.2" does not cover "1.2.1".
        if (TextUtils.isEmpty(currentVersion)) currentVersion = "1.0";
        String versionCodeIn = condition.getVcode_in();
        if (!TextUtils.isEmpty(versionCodeIn)) {
            isValid |= matchList(versionCodeIn, currentVersion, true);
            if (!isValid) {
                isValid = false;
                LogUtils.d("zy_control versionIn:" + versionCodeIn + " currentVersion:" + currentVersion);
                return isValid;
            }
        }

        String versionCodeOut = condition.getVcode_out();
        if (!TextUtils.isEmpty(versionCodeOut)) {
            isValid = matchList(versionCodeOut, currentVersion, false);
            if (LogUtils.isOpenDebug() && !isValid)
                LogUtils.d("zy_control versionOut:" + versionCodeOut + " currentVersion:" + currentVersion);
        }
        return TextUtils.isEmpty(versionCodeIn) && TextUtils.isEmpty(versionCodeOut) || isValid;
    }

    /**
     * In mode (isIn true) returns true as soon as one item covers the level, else false. Out mode
     * returns false as soon as one item covers it, else true. A one-part item is a single level
     * and a two-part item an inclusive range; items with more parts are skipped.
     */
    private boolean matchLevelRange(String levelRanges, int currentLevel, boolean isIn) {
        ArrayList<String[]> parseList = parseRanges(levelRanges);
        if (parseList != null && parseList.size() > 0) {
            for (String[] item : parseList) {
                if (item == null) continue;
                if (item.length == 1) {
                    if (equalsValue(AppUtils.stringToInteger(item[0]), currentLevel, isIn) == isIn) return isIn;
                } else if (item.length == 2) {
                    if (inRange(AppUtils.stringToInteger(item[0]), AppUtils.stringToInteger(item[1]),
                            currentLevel, isIn) == isIn) return isIn;
                }
            }
        }
        return !isIn;
    }

    private ArrayList<String[]> parseRanges(String levelRanges) {
        if (TextUtils.isEmpty(levelRanges)) return null;
        String[] results = splitString(levelRanges, ",");
        if (results == null || results.length <= 0) return null;
        ArrayList<String[]> rangesList = new ArrayList<>(results.length);
        for (String item : results) {
            // Example: "1-5, 8" yields ["1","5"] and ["8"].
            item = item.trim();
            String[] parses = splitString(item, "-");
            if (parses != null) {
                rangesList.add(parses);
            }
        }
        return rangesList;
    }

    /**
     * Returns false for an empty list in either mode. Otherwise in mode returns true if an item
     * equals value, and out mode returns false if one does; when none does, each returns the
     * opposite. Items are lowercased and empty ones skipped; value is compared as given.
     */
    private boolean matchList(String listValues, String value, boolean isIn) {
        boolean valid = false;
        if (TextUtils.isEmpty(listValues)) return valid;
        String[] items = splitString(listValues, ",");
        if (items == null || items.length <= 0) return valid;
        for (String item : items) {
            if (TextUtils.isEmpty(item)) continue;
            item = item.toLowerCase();
            if (isIn && item.equals(value)) return true;
            if (!isIn && item.equals(value)) return false;
        }
        return !isIn;
    }

    /**
     * Bounds are inclusive. With isIn true the result is membership in [first, last], with isIn
     * false its negation. Example: level 3 against 1-5 gives true and false respectively.
     */
    private boolean inRange(int first, int last, int currentLevel, boolean isIn) {
        if (isIn && currentLevel >= first && currentLevel <= last) return true;
        if (isIn || currentLevel >= first && currentLevel <= last) return false;
        return true;
    }

    /**
     * Same rule as inRange for a single value.
     */
    private boolean equalsValue(int startValue, int currentLevel, boolean isIn) {
        if (isIn && currentLevel == startValue) return true;
        if (isIn || currentLevel == startValue) return false;
        return true;
    }

}
