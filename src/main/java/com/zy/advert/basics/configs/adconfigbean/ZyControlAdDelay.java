/*
 * An ad_delay rule: its condition and the delay in seconds after start. Gson fills the fields.
 */
package com.zy.advert.basics.configs.adconfigbean;

public class ZyControlAdDelay {
    private Condition condition;
    private int time;

    public Condition getCondition() {
        return condition;
    }

    public int getTime() {
        return time;
    }
}
