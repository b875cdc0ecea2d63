/*
 * Handles package broadcasts. When a package is added, each URL that AppCache holds for it is
 * requested once to report the install; replacements and removals are only logged. Requests go
 * through AQuery asynchronously, and each response is logged through Logger.warn, which prints
 * only while Logger is enabled.
 */
package com.zy.advert.polymers.polymer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.device.AppCache;
import com.zy.advert.polymers.device.Logger;

public class AppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without data carry no package name and are ignored. For a package URI the
        // scheme-specific part is the bare name, e.g. package:com.example.app gives
        // com.example.app.
        if (intent.getData() != null) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
                //添加
                String packageName = intent.getData().getSchemeSpecificPart();
                LogUtils.i("安装" + packageName);
                AppCache.AppEntry entry = AppCache.findEntry(packageName);
                // Packages without an AppCache entry send no report.
                if (entry != null) {
                    for (String url:entry.urls) {
                        reportInstall(context, url,"安装成功统计成功");
                    }
                }
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REPLACED)) {
                //替换
                String packageName = intent.getData().getSchemeSpecificPart();
                LogUtils.i("替换" + packageName);
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
                //卸载
                String packageName = intent.getData().getSchemeSpecificPart();
                LogUtils.i("卸载" + packageName);
            }
        }
    }

    /**
     * Creates a new AQuery per request; the label is prefixed to the response body in the log
     * line, and a null body is logged as "null".
     */
    private void reportInstall(Context context, String url, final String label) {
        AQuery requestManager = new AQuery(context);
        requestManager.ajax(url, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus response) {
                super.callback(url, result, response);
                Logger.warn("logger", label + "," + result);
            }
        });
    }
}
