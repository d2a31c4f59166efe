/*
 * Builds the JSON bodies for sending a text message or a news message. head sets the fields that
 * both share, and each public method then adds its type-specific object under the key that matches
 * msgtype.
 */
package com.galnovan.app.weixin.core.tools;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * message/send 的消息内容
 */
public class SMessage {

	/**
	 * 图文消息；articlesJson 为 Article 列表的 JSON
	 */
	public static String SNewsMsg(String touser, String toparty, String totag, String agentid, String articlesJson) {
		JSONObject msg = head(touser, toparty, totag, agentid, "news");
		JSONArray articles = JSONArray.fromObject(articlesJson);
		for (int i = 0; i < articles.size(); i++) {
			JSONObject article = articles.getJSONObject(i);
			// Moves each article's picUrl value to the key picurl. Articles that already use
			// picurl, or have no picture, are left unchanged.
			if (article.has("picUrl")) {
				article.put("picurl", article.remove("picUrl"));
			}
		}
		JSONObject news = new JSONObject();
		news.put("articles", articles);
		msg.put("news", news);
		return msg.toString();
	}

	/**
	 * 文本消息
	 */
	public static String STextMsg(String touser, String toparty, String totag, String agentid, String content) {
		JSONObject msg = head(touser, toparty, totag, agentid, "text");
		JSONObject text = new JSONObject();
		text.put("content", content);
		msg.put("text", text);
		return msg.toString();
	}

	private static JSONObject head(String touser, String toparty, String totag, String agentid, String msgtype) {
		JSONObject msg = new JSONObject();
		// When touser is null the key is left out entirely, not written as a JSON null.
		if (touser != null) {
			msg.put("touser", touser);
		}
		msg.put("msgtype", msgtype);
		msg.put("agentid", agentid);
		// Every message built here has safe set to "0".
		msg.put("safe", "0");
		return msg;
	}
}
