/*
 * Writes a text reply to the current Struts response as UTF-8 HTML, treating null text as empty.
 */
package com.galnovan.core.util;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class ResponseUtil {
	/**
	 * 向当前响应输出文本（UTF-8）
	 */
	public static void write(String text) {
		HttpServletResponse response = ServletActionContext.getResponse();
		// The content type must be set before getWriter, or the charset does not apply to the
		// writer.
		response.setContentType("text/html;charset=UTF-8");
		try {
			response.getWriter().write(text == null ? "" : text);
			response.getWriter().flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
