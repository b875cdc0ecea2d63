/*
 * The ad server's init reply: code, msg and the config data. Gson fills the fields.
 */
package com.zy.advert.basics.configs.adconfigbean;

public class ZyConfigBean {
    private String code;
    private String msg;
    private ZyConfigDataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ZyConfigDataBean getData() {
        return data;
    }
}
