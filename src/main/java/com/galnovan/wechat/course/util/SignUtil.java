/*
 * Builds the script tags a page needs to call the WeChat JS-SDK. getWeiXinInitScript signs the
 * page address with a jsapi ticket. getTicket caches that ticket in the shared singleton until
 * shortly before it expires, fetching it with the access token kept by TokenThread. The signature
 * is a lowercase hex SHA-1 over the ticket, a random nonce, a timestamp in seconds and the
 * address, and the same nonce and timestamp are written into wx.config.
 */
package com.galnovan.wechat.course.util;

import com.galnovan.wechat.token.TokenThread;
import com.galnovan.wechat.util.WeixinUtil;

import java.security.MessageDigest;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;

/**
 * JS-SDK 签名：用 jsapi_ticket 签出页面的 wx.config 脚本
 */
public class SignUtil {
	private static final SignUtil instance = new SignUtil();
	private String ticket;
	private long ticketExpires;

	public static SignUtil getInstance() {
		return instance;
	}

	/**
	 * 页面的 wx.config 脚本；url 为 null 时取当前请求的地址。取不到 ticket 时返回空串
	 */
	public String getWeiXinInitScript(String url) {
		if (url == null) {
			// Rebuilds the address from the current Struts request, adding the query string when
			// there is one, so this branch needs a request in progress.
			HttpServletRequest request = ServletActionContext.getRequest();
			url = request.getRequestURL().toString();
			if (request.getQueryString() != null) {
				url += "?" + request.getQueryString();
			}
		}
		String jsapiTicket = getTicket();
		if (jsapiTicket == null) {
			return "";
		}
		// A UUID without dashes is 32 hex characters, and the first 16 of them serve as the nonce.
		String nonceStr = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		long timestamp = System.currentTimeMillis() / 1000;
		// The fields are joined in alphabetical order, and everything from # on is dropped from
		// the address, so a page ending in #top is signed without that fragment.
		String signature = sha1("jsapi_ticket=" + jsapiTicket + "&noncestr=" + nonceStr + "&timestamp=" + timestamp
				+ "&url=" + url.split("#")[0]);
		StringBuffer script = new StringBuffer();
		script.append("<script src=\"https://res.wx.qq.com/open/js/jweixin-1.0.0.js\"></script>\n");
		script.append("<script>\nwx.config({debug: false, appId: '").append(WeixinUtil.corpId)
				.append("', timestamp: ").append(timestamp).append(", nonceStr: '").append(nonceStr)
				.append("', signature: '").append(signature)
				.append("', jsApiList: ['checkJsApi', 'scanQRCode', 'chooseImage', 'getLocation', 'closeWindow']});\n</script>");
		return script.toString();
	}

	private synchronized String getTicket() {
		// Synchronized so concurrent pages share one fetch. A failed fetch leaves the fields
		// unchanged and returns null, and the caller then returns an empty script.
		if (ticket == null || System.currentTimeMillis() > ticketExpires) {
			JSONObject json = WeixinUtil.getInstance().request(
					"https://qyapi.weixin.qq.com/cgi-bin/get_jsapi_ticket?access_token=" + TokenThread.getToken(), "GET", null);
			if (json == null || !json.has("ticket")) {
				return null;
			}
			ticket = json.getString("ticket");
			// Expiry is moved 300 seconds earlier, so with the default 7200 the cached ticket is
			// reused for 6900 seconds.
			ticketExpires = System.currentTimeMillis() + (json.optLong("expires_in", 7200) - 300) * 1000;
		}
		return ticket;
	}

	private static String sha1(String text) {
		try {
			StringBuffer hex = new StringBuffer();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
				// %02x turns each byte, negative ones included, into two lowercase digits, so the
				// 20-byte digest becomes 40 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
