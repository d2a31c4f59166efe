/*
 * Keeps the shared access token in static fields. A daemon thread refreshes it in a loop, and
 * getToken fetches it on first use if the thread has not done so yet. refresh is synchronized on
 * the class, so the loop, getToken and the token-error retry in WeixinUtil never run it at the
 * same time.
 */
package com.galnovan.wechat.token;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.wechat.util.WeixinUtil;

import net.sf.json.JSONObject;

/**
 * 随应用启动的线程，按有效期从 cgi-bin/gettoken 重新取 access_token
 */
public class TokenThread extends Thread {
	private static String accessToken;
	/**
	 * Replaced by each successful reply, defaulting to 7200 when the reply omits it; run uses it
	 * to schedule the next refresh.
	 */
	private static long expiresIn = 7200;

	public TokenThread() {
		super("weixin-token");
		setDaemon(true);
	}

	/**
	 * 当前 access_token；尚未取到时先取一次，取不到返回空串
	 */
	public static String getToken() {
		if (accessToken == null) {
			refresh();
		}
		return accessToken == null ? "" : accessToken;
	}

	/**
	 * 向接口重新取令牌，成功返回 true
	 */
	public static synchronized boolean refresh() {
		String url = "https://qyapi.weixin.qq.com/cgi-bin/gettoken?corpid=" + SystemConfig._weixinConf.getCorpId()
				+ "&corpsecret=" + SystemConfig._weixinConf.getSecret();
		JSONObject json = WeixinUtil.getInstance().request(url, "GET", null);
		// A failed call leaves the previous token and expiry in place.
		if (json == null || !json.has("access_token")) {
			return false;
		}
		accessToken = json.getString("access_token");
		expiresIn = json.optLong("expires_in", 7200);
		return true;
	}

	public void run() {
		while (!isInterrupted()) {
			// 提前 5 分钟刷新；失败 1 分钟后重试
			long wait = refresh() ? Math.max(60, expiresIn - 300) : 60;
			try {
				sleep(wait * 1000);
			} catch (InterruptedException e) {
				// Interrupting the thread while it sleeps ends it.
				return;
			}
		}
	}
}
