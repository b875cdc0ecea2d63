/*
 * Holds date and time pattern strings for SimpleDateFormat, and formats the current time as
 * year-month-day hours:minutes:seconds.
 */
package com.zy.advert.polymers.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public static Calendar calendar;

	public static String date = "yyyy-MM-dd";

	public static String dateMinute = "yyyy-MM-dd HH:mm";

	public static String dateTime = "yyyy-MM-dd HH:mm:ss";

	/**
	 * A single S prints milliseconds without padding, so 5 ms appears as .5 and 123 ms as .123.
	 */
	public static String dateTimeMillis = "yyyy-MM-dd HH:mm:ss.S";

	public static String yearFormat = "yyyy";

	public static String hourMinuteFormat = "HH:mm";

	public static String monthDayMinuteFormat = "MM-dd HH:mm";

	public static String compactTimestampFormat = "yyyyMMddHHmmssS";

	public static String chineseDateFormat = "yyyy年MM月dd日";

	public static String chineseDateHourFormat = "yyyy年MM月dd日 HH时";

	public static String chineseDateMinuteFormat = "yyyy年MM月dd日 HH时mm分";

	public static String chineseDateTimeFormat = "yyyy年MM月dd日  HH时mm分ss秒";

	public static String chineseDateTimeMillisFormat = "yyyy年MM月dd日  HH时mm分ss秒SSS毫秒";

	public static String currentDateTime() {
		// A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe;
		// output uses the default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
	}
}
