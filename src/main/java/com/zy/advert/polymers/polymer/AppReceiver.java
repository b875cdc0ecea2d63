package com.zy.advert.polymers.polymer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.a.b.c;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.device.AppCache;
import com.zy.advert.polymers.device.Logger;

public class AppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() != null) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
                //添加
                String packageName = intent.getData().getSchemeSpecificPart();
                LogUtils.i("安装" + packageName);
                AppCache.AppEntry entry = AppCache.findEntry(packageName);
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

    private void reportInstall(Context context, String url, final String label) {
        com.a.a_2 requestManager = new com.a.a_2(context);
        requestManager.a(url, String.class, new com.a.b.b<String>() {
            @Override
            public void a(String url, String result, c response) {
                super.a(url, result, response);
                Logger.warn("logger", label + "," + result);
            }
        });
    }
}
