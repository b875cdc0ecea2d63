/*
 * Groups a list of name and app-key pairs, a list of splash ZyAdBean entries, and one
 * ZyConfigIpBean. Each part is held by reference and is null when absent. Here adinfo holds
 * ZyConfigAdBean, unlike the adinfo of ZyAdListDataBean, which holds ZyAdBean.
 */
package com.zy.advert.basics.configs.adconfigbean;

import java.util.ArrayList;

public class ZyConfigDataBean {
    private ArrayList<ZyConfigAdBean> adinfo;
    private ArrayList<ZyAdBean> splash;
    private ZyConfigIpBean ad_ip;

    public ArrayList<ZyConfigAdBean> getAdinfo() {
        return adinfo;
    }

    public void setAdinfo(ArrayList<ZyConfigAdBean> adinfo) {
        this.adinfo = adinfo;
    }

    public ArrayList<ZyAdBean> getSplash() {
        return splash;
    }

    public void setSplash(ArrayList<ZyAdBean> splash) {
        this.splash = splash;
    }

    public ZyConfigIpBean getAd_ip() {
        return ad_ip;
    }

    public void setAd_ip(ZyConfigIpBean ad_ip) {
        this.ad_ip = ad_ip;
    }
}
