/*
 * Converts any object to a string, giving "" for null.
 */
package com.galnovan.commons.util;

public class ObjectUtil {
	/**
	 * null 返回空串，否则 toString
	 */
	public static String getString(Object obj) {
		return obj == null ? "" : obj.toString();
	}
}
