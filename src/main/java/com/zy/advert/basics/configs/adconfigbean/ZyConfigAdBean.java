/*
 * Pairs an adname string with an appkey string. Both are stored as given and are null until set,
 * and nothing here checks either one.
 */
package com.zy.advert.basics.configs.adconfigbean;

public class ZyConfigAdBean {
    private String adname;
    private String appkey;

    public String getAdname() {
        return adname;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
}
