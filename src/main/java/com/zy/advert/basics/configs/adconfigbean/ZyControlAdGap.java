/*
 * An ad_gap rule: its condition and the gap in seconds between ads. Gson fills the fields.
 */
package com.zy.advert.basics.configs.adconfigbean;

public class ZyControlAdGap {
    private Condition condition;
    private int time;

    public Condition getCondition() {
        return condition;
    }

    public int getTime() {
        return time;
    }
}
