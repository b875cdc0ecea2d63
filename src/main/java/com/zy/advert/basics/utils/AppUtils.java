/*
 * Static Android helpers for several jobs: mapping the locale to a short code, reading device and
 * package details, building APK install intents, measuring the screen and converting units,
 * showing debug toasts, parsing numbers, ordering ads and detecting the process. Several values
 * are looked up once and held in static fields (versionName, appName, userAgent, androidId,
 * umCheckState), so later calls skip the system lookup. The user agent and pCode also go through
 * the Cache preferences store. initUserAgent builds a WebView, and getUserAgent returns null until
 * that has happened and a later call reads the stored value.
 */
package com.zy.advert.basics.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.adconfigbean.ZyAdBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    private static String versionName, appName;
    /**
     * -1 means not yet checked. checkHasUm sets it to 0 when the class is absent or 1 when
     * present, and never resets it.
     */
    private static int umCheckState = -1;
    private static String userAgent;
    /**
     * Starts empty, so the first getAndroidId call does a lookup. A null result or a failure
     * leaves it empty, so the next call looks it up again.
     */
    private static String androidId = "";

    /**
     * Builds "language-country" from the first locale and maps it to a code. For example zh-CN
     * gives CN, zh-TW gives CT, de-DE gives GE and pt-BR falls through to EN. EN is also returned
     * if reading the configuration throws.
     */
    @NonNull
    @SuppressWarnings("deprecation")
    public static String getLanguage(@NonNull Context context) {
        String language = "EN";
        try {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the configuration holds a locale list and only its first,
                // highest-priority entry is used. Older versions read the single deprecated locale
                // field.
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            // The country is appended so Chinese can be split into zh-CN and every other zh-
            // region. A zh locale with no country gives "zh-" and therefore CT.
            String lan = locale.getLanguage() + "-" + locale.getCountry();
            if (lan.startsWith("zh-")) {
                if (lan.startsWith("zh-CN")) {
                    language = "CN";
                } else {
                    language = "CT";
                }
            } else if (lan.startsWith("fr-")) {
                language = "FR";
            } else if (lan.startsWith("de-")) {
                language = "GE";
            } else if (lan.startsWith("it-")) {
                language = "IT";
            } else if (lan.startsWith("ja-")) {
                language = "JP";
            } else if (lan.startsWith("ko-")) {
                language = "KR";
            } else if (lan.startsWith("ru-")) {
                language = "RU";
            } else if (lan.startsWith("es-")) {
                language = "SP";
            } else {
                language = "EN";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return language;
    }

    /**
     * The pattern \s* removes all whitespace, so "Pixel 7 Pro" becomes "Pixel7Pro". A null model
     * becomes an empty string.
     */
    @NonNull
    public static String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }

    /**
     * Returns null for a null context or an unknown package. Callers turn that null into -1 or
     * null.
     */
    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        PackageManager manager = context.getPackageManager();
        try {
            return manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // -1 tells the caller that the package info could not be read.
        return packageInfo != null ? packageInfo.versionCode : -1;
    }

    /**
     * Keeps the first non-empty version name in a static field. Until one is read, every call
     * repeats the package lookup.
     */
    @NonNull
    public static String getVersionName(@NonNull Context context) {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        final PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }
        return versionName;
    }

    /**
     * Returns null for a null context or when the package info cannot be read.
     */
    public static synchronized String getPackageName(Context context) {
        if (context == null) {
            return null;
        }

        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            return packageInfo.packageName;
        } else {
            return null;
        }
    }

    /**
     * Loads the application label from ApplicationInfo, a literal label or its resource, and keeps
     * it in appName. A missing resource is only logged, so the method returns whatever appName
     * already holds. Any other exception returns null. Only a non-empty stored name ends the method
     * early on later calls.
     */
    public static synchronized String getAppName(Context context) {
        if (!TextUtils.isEmpty(appName)) {
            return appName;
        }

        if (context == null) {
            return null;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                String packageName = context.getPackageName();
                LogUtils.d("zy_gAppNameByPkgName:" + packageName);

                PackageInfo pInfo = packageManager.getPackageInfo(packageName, 0);
                if (pInfo != null) {
                    ApplicationInfo aInfo = pInfo.applicationInfo;
                    if (aInfo != null) {
                        int labelRes = aInfo.labelRes;
                        if (context.getResources() != null) { //預防有些手機會有null
                            try {
                                appName = labelRes == 0 ? String.valueOf(aInfo.loadLabel(packageManager))
                                        : context.getResources().getString(labelRes);
                            } catch (Resources.NotFoundException ntfe) {
                                ntfe.printStackTrace();
                                LogUtils.d("zy_appName fail:" + ntfe.getMessage());
                            }
                        }
                    }
                }
            }
            return appName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    public static String getChannel(@Nullable Context context) {
        // The context is ignored. The value is Constant.channel turned into a String by
        // concatenation.
        return "" + Constant.channel;
    }

    /**
     * Decides presence by whether getApplicationInfo throws NameNotFoundException. The
     * uninstalled-packages flag has a different name before and after API 24. It also matches
     * packages that were removed but kept their data.
     */
    public static boolean checkApkExist(@NonNull Context context, @Nullable String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            } else {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * On an API 26+ device with targetSdk 26+, if the app may not install packages, this opens the
     * unknown-sources settings screen and returns without installing. The caller has to call again
     * once permission is granted. Otherwise the intent is started only if some activity resolves
     * it, and any exception is just printed.
     */
    public static void installApk(Context context, File file) {
        if (isTargetOver(context, 26) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (!context.getPackageManager().canRequestPackageInstalls()) {
                startInstallPermissionSettingActivity(context);
                return;
            }
        }
        try {
            Intent intent = getInstallApkIntent(context, file);
            List list = context.getPackageManager().queryIntentActivities(intent, 0);
            if (list.size() > 0) {
                // NEW_TASK lets this start from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an ACTION_VIEW intent for an APK. When both target and device are API 24+, it uses a
     * content URI from the "<package>.fileprovider" authority and grants read permission, because
     * file URIs are refused there. Otherwise it uses a plain file URI. Returns null for a null
     * context or any failure, such as a file outside the provider's configured paths.
     */
    public static Intent getInstallApkIntent(Context context, File file) {
        if (context == null) {
            return null;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (isTargetOver(context, 24) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".fileprovider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void startInstallPermissionSettingActivity(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Compares the app's declared targetSdkVersion, not the device's version, and counts equality
     * as over.
     */
    public static boolean isTargetOver(Context context, int smallTarget) {
        return context.getApplicationInfo().targetSdkVersion >= smallTarget;
    }

    /**
     * Adds 0.5 before truncating, which rounds. For example 10 dip at density 2.75 gives 27.5 +
     * 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * The argument holds pixels despite its name. For example 100 px at density 3 gives 33.33 +
     * 0.5, truncated to 33 dip.
     */
    public static int px2dip(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip / scale + 0.5f);
    }

    /**
     * 获取实际像素分辨率
     *
     * @param activity:
     * @return: int
     */
    public static int getScreenWidthPx(Activity activity) {
        // Returns 0 for a null activity. The default display metrics report the area available to
        // the app, which can leave out system bars.
        if (activity == null) {
            return 0;
        }
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 获取实际像素分辨率
     *
     * @param activity:
     * @return: int
     */
    public static int getScreenHeightPx(Activity activity) {
        // Returns 0 for a null activity and reads the same metrics source as the width method.
        if (activity == null) {
            return 0;
        }

        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Shows a toast only when LogUtils debug is on, prefixing the text with "debug:". A Toast must
     * be made on a looper thread, so calls from other threads go through runOnUiThread.
     */
    public static void showToast(final Activity activity, final String text) {
        if (activity == null) {
            return;
        }

        if (LogUtils.isOpenDebug()) {
            if (Looper.getMainLooper() == Looper.myLooper()) { //檢查是否在主執行緒
                Toast.makeText(activity, "debug:" + text, Toast.LENGTH_SHORT).show();
            } else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, "debug:" + text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Works like the other overload but targets BaseAgent's current activity. It does nothing when
     * there is no current activity.
     */
    public static void showToast(final String text) {
        if (LogUtils.isOpenDebug()) {
            final Activity nowActivity = BaseAgent.getCurrentActivity();
            if (nowActivity == null) {
                return;
            }

            if (Looper.getMainLooper() == Looper.myLooper()) { //檢查是否在主執行緒
                Toast.makeText(nowActivity, "debug:" + text, Toast.LENGTH_SHORT).show();
            } else {
                nowActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(nowActivity, "debug:" + text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Tests presence by loading the class with Class.forName, which also runs its static
     * initializer. Only ClassNotFoundException turns into false; other linkage errors propagate.
     */
    public static boolean hasClass(String className) {
        if (TextUtils.isEmpty(className)) {
            LogUtils.d("zy_hasClass className is null");
            return false;
        }

        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            LogUtils.d("zy_" + className + " not found");
            return false;
        }
    }

    /**
     * 判斷是否在主執行緒
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Any orientation other than portrait counts as landscape, including undefined. A null or
     * finishing activity gives false.
     */
    public static boolean isLandScapeScreen(Activity activity) {
        boolean isLandScape = false;
        if (activity != null && !activity.isFinishing()) {
            int orientation = activity.getResources().getConfiguration().orientation;
            isLandScape = orientation != Configuration.ORIENTATION_PORTRAIT;
        }

        return isLandScape;
    }

    /**
     * Empty, null or malformed input gives 0, as does out-of-range input. For example "12a" and
     * "3000000000" both return 0, so 0 cannot be told apart from a parsed zero.
     */
    public static int stringToInteger(String valueStr) {
        int intValue = 0;
        if (!TextUtils.isEmpty(valueStr)) {
            try {
                intValue = Integer.parseInt(valueStr);
            } catch (NumberFormatException e) {
                if (LogUtils.isOpenDebug()) {
                    LogUtils.e("zy_stringToInteger NumberFormatException:" + e.getMessage());
                }
            }
        }

        return intValue;
    }

    /**
     * Returns 0.0f for empty, null or unparseable input. Float.parseFloat accepts surrounding
     * whitespace and exponent forms such as "1e3", which gives 1000.0.
     */
    public static float stringToFloat(String valueStr) {
        float floatValue = 0.0f;

        if (!TextUtils.isEmpty(valueStr)) {
            try {
                floatValue = Float.parseFloat(valueStr);
            } catch (NumberFormatException e) {
                if (LogUtils.isOpenDebug()) {
                    LogUtils.e("zy_stringToInteger NumberFormatException:" + e.getMessage());
                }
            }
        }

        return floatValue;
    }

    /**
     * Sorts the list in place by getOrder, largest first, and returns the same list. For example
     * orders 1, 5, 3 become 5, 3, 1. Any pair involving a null entry compares as equal.
     */
    public static ArrayList<ZyAdBean> sortAdMaxToMin(ArrayList<ZyAdBean> adList) {
        if (adList != null && adList.size() > 0) {
            Collections.sort(adList, new Comparator<ZyAdBean>() {
                public int compare(ZyAdBean a, ZyAdBean b) { //按order從大到小排序
                    if (a != null && b != null) {
                        return b.getOrder().compareTo(a.getOrder());
                    } else {
                        return 0;
                    }
                }
            });
        }

        return adList;
    }

    /**
     * Removes every child from the view's parent, not only this view, and assumes the parent is a
     * ViewGroup.
     */
    public static void removeParentView(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                ViewGroup parentGroup = (ViewGroup) parent;
                parentGroup.removeAllViews();
            }
        }
    }

    /**
     * 取得快取的userAgent，尚未取得時開始初始化並返回null
     */
    public static String getUserAgent(Context context) {
        // Looks first in the static field, then in the "userAgent" Cache entry, then starts a
        // load. Even when a main-thread load succeeds at once, this call still returns null, and
        // only the next call sees the value.
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        } else {
            userAgent = Cache.getInstance(context).get("userAgent");
            if (!TextUtils.isEmpty(userAgent)) {
                return userAgent;
            } else {
                initUserAgent(context);
                return null;
            }
        }
    }

    /**
     * Repeats the field and Cache checks so a known agent is never loaded twice. A WebView must be
     * created on the main thread, so from any other thread the load is posted to
     * BaseAgent.HANDLER. A failed post is only logged.
     */
    public static void initUserAgent(final Context context) {
        if (!TextUtils.isEmpty(userAgent)) {
            return;
        } else {
            userAgent = Cache.getInstance(context).get("userAgent");
            if (!TextUtils.isEmpty(userAgent)) {
                return;
            }
        }

        if (isMainThread()) {
            loadUserAgent(context);
        } else {
            Runnable runnable = new Runnable() {
                public void run() {
                    loadUserAgent(context);
                }
            };

            try {
                BaseAgent.HANDLER.post(runnable);
            } catch (Exception e) {
                if (LogUtils.isOpenDebug()) {
                    LogUtils.e("zy_" + e.getMessage());
                }
            }
        }
    }

    /**
     * From API 28, a WebView in a secondary process needs its own data directory. So when the
     * process name differs from the package name, it is set as the directory suffix, which must
     * happen before that process's first WebView. The agent string is then read from a new WebView
     * and stored in Cache for later launches.
     */
    private static void loadUserAgent(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String packageName = context.getPackageName();
                String processName = getProcessName(context);
                if (!TextUtils.isEmpty(packageName)) {
                    if (!packageName.equals(processName)) {
                        WebView.setDataDirectorySuffix(processName);
                    }
                }
            }

            WebView webView = new WebView(context);
            userAgent = webView.getSettings().getUserAgentString();
            webView.destroy();
            Cache.getInstance(context).put("userAgent", userAgent);
        } catch (Exception e) {
            if (LogUtils.isOpenDebug()) {
                LogUtils.e("zy_userAgent" + e.getMessage());
            }
        }

    }

    /**
     * Fills Constant.pCode from the "pCodeKey" Cache entry when it is empty. With a null context
     * the field is returned unchanged, which may still be empty.
     */
    public static String getPCode(Context context) {
        if (!TextUtils.isEmpty(Constant.pCode)) {
            return Constant.pCode;
        } else {
            if (context != null) {
                Constant.pCode = Cache.getInstance(context).get(Constant.P_CODE_KEY);
            }

            return Constant.pCode;
        }
    }

    /**
     * Checks for the UmAgent class only on the first call and keeps the answer in umCheckState, so
     * a class that becomes loadable later is not seen.
     */
    public static boolean checkHasUm() {
        if (umCheckState == -1) {
            umCheckState = 0;

            String classPath = "com.zy.utils.um.UmAgent";
            if (hasClass(classPath)) {
                umCheckState = 1;
            }
        }

        if (umCheckState == 0) {
            return false;
        } else if (umCheckState == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads ANDROID_ID from Settings.Secure and keeps it. A null result or an exception leaves the
     * field empty, so later calls try again.
     */
    public static String getAndroidId(Context context) {
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return androidId;
    }

    /**
     * True only when the current process name equals the package name. A null from getProcessName
     * gives false.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }

        String packageName = context.getPackageName();
        if (!TextUtils.isEmpty(packageName) && packageName.equals(getProcessName(context))) {
            return true;
        } else {
            return false;
        }
    }

    //获取进程名
    @SuppressWarnings("SameParameterValue")
    private static String getProcessName(Context context) {
        // Scans the running processes for this pid. Returns null if the service or the list is
        // missing, or if no entry with a name matches.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return null;
        List<ActivityManager.RunningAppProcessInfo> processInfo = activityManager.getRunningAppProcesses();
        if (processInfo == null) return null;
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfo) {
            if (appProcess.pid == android.os.Process.myPid() && appProcess.processName != null) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
