/*
 * A frequency rule: its condition, the count to start at and the length of a cycle, as raw strings. Gson fills the fields.
 */
package com.zy.advert.basics.configs.adconfigbean;

public class ZyControlFrequency {
    private Condition condition;
    private String start;
    private String len;

    public Condition getCondition() {
        return condition;
    }

    public String getStart() {
        return start;
    }

    public String getLen() {
        return len;
    }
}
