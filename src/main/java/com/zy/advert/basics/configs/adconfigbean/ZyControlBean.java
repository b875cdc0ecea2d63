/*
 * The ad server's control reply: code, msg and the control data. Gson fills the fields.
 */
package com.zy.advert.basics.configs.adconfigbean;

public class ZyControlBean {
    private String code;
    private String msg;
    private ZyControlDataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ZyControlDataBean getData() {
        return data;
    }
}
