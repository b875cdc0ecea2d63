/*
 * Wraps a list of ZyAdBean entries under adinfo; the list is stored and returned by reference and
 * is null until set.
 */
package com.zy.advert.basics.configs.adconfigbean;

import java.util.ArrayList;

public class ZyAdListDataBean {
    private ArrayList<ZyAdBean> adinfo;

    public ArrayList<ZyAdBean> getAdinfo() {
        return adinfo;
    }

    public void setAdinfo(ArrayList<ZyAdBean> adinfo) {
        this.adinfo = adinfo;
    }
}
