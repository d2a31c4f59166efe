/*
 * Wraps unread text in bold HTML tags and returns read text unchanged.
 */
package com.galnovan.process.runtime.util;

public class ProcessTaskUtil {
	/**
	 * 未读的文字加粗显示，已读的原样返回
	 */
	public static String getIsReadStr(boolean isRead, String text) {
		if (isRead) {
			return text;
		}
		return "<b>" + text + "</b>";
	}
}
