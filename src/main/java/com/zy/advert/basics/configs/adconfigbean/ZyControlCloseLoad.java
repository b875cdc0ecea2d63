/*
 * A close_load rule: its condition and the ad types it closes, as a raw comma list. Gson fills the fields.
 */
package com.zy.advert.basics.configs.adconfigbean;

public class ZyControlCloseLoad {
    private Condition condition;
    private String adtype;

    public Condition getCondition() {
        return condition;
    }

    public String getAdtype() {
        return adtype;
    }
}
