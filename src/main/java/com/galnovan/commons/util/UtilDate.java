/*
 * Formats dates and describes how long ago a date was; every method returns "" for null.
 */
package com.galnovan.commons.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilDate {
	public static String datetimeFormat(Date date) {
		return datetimeFormat(date, "yyyy-MM-dd HH:mm:ss");
	}

	public static String datetimeFormat(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		// A new formatter is built on each call, so no formatter instance is shared between
		// threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 距今的相对时间，如"3分钟前"；超过30天给出日期
	 */
	public static String getDaysBeforeNow(Date date) {
		if (date == null) {
			return "";
		}
		// Whole minutes, rounded down: 90 minutes gives "1小时前", 1500 minutes (25 hours) gives
		// "1天前", and from 43200 minutes (30 days) on the date itself is shown. A future date gives
		// a negative count and so "刚刚".
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 60 * 24) {
			return minutes / 60 + "小时前";
		} else if (minutes < 60 * 24 * 30) {
			return minutes / (60 * 24) + "天前";
		}
		return datetimeFormat(date, "yyyy-MM-dd");
	}
}
