package com.jalbenor;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zy.advert.polymers.polymer.ServerType;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

public class ZYApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        //App初期化
        SDKAgent.initOnApplication(
                this
                ,GetMetaString("zy_appkey")
                ,GetMetaString("UMENG_APPKEY")
                ,null
                ,GetMetaString("AF_DEV_KEY")
                ,Integer.parseInt(GetMetaString("zy_channel"))
                ,ServerType.OVERSEAS
                ,false
        );
    }

    private String GetMetaString(String name) {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object object = appInfo.metaData.get(name);
            return object != null ? object.toString() : "";
        } catch (Exception e) {
        }
        return "not found!";
    }
}
