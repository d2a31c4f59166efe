/*
 * Builds JSON bodies for the chat API: create, send to a group or single chat, clear unread state,
 * and quit. Long chat ids are sent as strings. textMsg builds the send body and receiver builds
 * the target object used by both send and clear.
 */
package com.galnovan.app.weixin.talk.util;

import java.util.LinkedHashSet;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 企业会话接口（chat/*）的提交内容
 */
public class WeiXinTalkUtil {

	/**
	 * chat/create：会话 ID 为讨论空间 ID，成员去重
	 */
	public static String createSpaceStr(Long chatId, String title, String owner, List users) {
		JSONObject json = new JSONObject();
		// The chat id is sent as a string; for example, 42L becomes "42".
		json.put("chatid", String.valueOf(chatId));
		json.put("name", title);
		json.put("owner", owner);
		// A LinkedHashSet removes repeated user ids and keeps first-seen order: [a, b, a] becomes
		// [a, b].
		json.put("userlist", JSONArray.fromObject(new LinkedHashSet(users)));
		return json.toString();
	}

	/**
	 * chat/send：群聊文本消息
	 */
	public static String createSendMsgStr(Long chatId, String sender, String content) {
		return textMsg("group", String.valueOf(chatId), sender, content);
	}

	/**
	 * chat/send：单聊文本消息
	 */
	public static String createSingleStr(String sender, String receiver, String content) {
		// For a single chat the receiver id is the other user's id, not a chat id.
		return textMsg("single", receiver, sender, content);
	}

	/**
	 * chat/clearnotify：清除会话的未读状态
	 */
	public static String createClearNotityStr(Long chatId, String opUser) {
		JSONObject json = new JSONObject();
		json.put("op_user", opUser);
		json.put("chat", receiver("group", String.valueOf(chatId)));
		return json.toString();
	}

	/**
	 * chat/quit：退出会话
	 */
	public static String closeSpaceStr(Long chatId, String opUser) {
		JSONObject json = new JSONObject();
		json.put("chatid", String.valueOf(chatId));
		json.put("op_user", opUser);
		return json.toString();
	}

	private static String textMsg(String type, String id, String sender, String content) {
		JSONObject json = new JSONObject();
		json.put("receiver", receiver(type, id));
		json.put("sender", sender);
		json.put("msgtype", "text");
		JSONObject text = new JSONObject();
		text.put("content", content);
		json.put("text", text);
		return json.toString();
	}

	/**
	 * type is "group" or "single"; id is the chat id or the user id to match.
	 */
	private static JSONObject receiver(String type, String id) {
		JSONObject json = new JSONObject();
		json.put("type", type);
		json.put("id", id);
		return json;
	}
}
