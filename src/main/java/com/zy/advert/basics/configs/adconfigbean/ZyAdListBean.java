/*
 * The ad server's ad list reply: code, msg and the list data. Gson fills the fields.
 */
package com.zy.advert.basics.configs.adconfigbean;

public class ZyAdListBean {
    private String code;
    private String msg;
    private ZyAdListDataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ZyAdListDataBean getData() {
        return data;
    }
}
