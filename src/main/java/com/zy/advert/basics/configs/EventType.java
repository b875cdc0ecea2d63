/*
 * Names ad events for statistics tracking. The constant names can differ from the values sent:
 * LOAD_SUCCESS sends "fetch" and LOAD_FAIL sends "fail".
 */
package com.zy.advert.basics.configs;

public class EventType {
    public  static final  String LOAD = "load";
    public  static final  String SHOW = "show";

    public  static final  String LOAD_SUCCESS = "fetch";
    public  static final  String CLICK = "click";
    public  static final  String CLOSE = "close";
    public  static final  String COMPLETE = "complete";

    public  static final  String LOAD_FAIL = "fail";

    public  static final  String INIT = "init";
}
