package com.zy.advert.polymers.polymer.util;

import java.util.TimeZone;

/**
 * 系统信息：时区
 */
public class SystemInfo {

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
