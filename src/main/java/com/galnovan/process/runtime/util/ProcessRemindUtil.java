/*
 * Builds a text reminder and sends it through SendMessageUtil to the resolved users. The four
 * public methods differ only in where receivers come from, the type tag and the label placed
 * before the sender's name. All of them go through send, which resolves receivers, composes the
 * body from optional parameters and returns the send result. When no receiver resolves, nothing is
 * sent and false is returned.
 */
package com.galnovan.process.runtime.util;

import com.galnovan.app.weixin.core.tools.SendMessageUtil;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;

import java.util.Map;

/**
 * 流程提醒：通过微信企业号给接收人（参数 receiveUser：地址、逗号分隔的地址或地址数组）发文本消息。
 * 参数里可有 title、PROCESS_TASK_PRIORITY、opinion、task_count。
 */
public class ProcessRemindUtil {

	/**
	 * 待办提醒（发送、转发、加签）
	 */
	public boolean sendRemindMsg(UserContext uc, Map param, String type) {
		return send(param == null ? null : param.get("receiveUser"), type, uc, param, "发送人");
	}

	/**
	 * 驳回通知，发给 users（历史处理人）
	 */
	public boolean sendRemindBackMsg(UserContext uc, Map param, String action, String[] users) {
		// A null or empty action falls back to 驳回 as the type tag. Receivers come from the users
		// argument, not from param.
		return send(users, action == null || action.equals("") ? "驳回" : action, uc, param, "驳回人");
	}

	/**
	 * 抄送提醒
	 */
	public boolean sendRemindCCMsg(UserContext uc, Map param) {
		return send(param == null ? null : param.get("receiveUser"), "抄送", uc, param, "抄送人");
	}

	/**
	 * 归档通知
	 */
	public boolean sendRemindArchiveMsg(UserContext uc, Map param) {
		return send(param == null ? null : param.get("receiveUser"), "归档通知", uc, param, "办理人");
	}

	private boolean send(Object receiveUser, String type, UserContext uc, Map param, String senderLabel) {
		String touser = getWeixinUsers(receiveUser);
		if (touser.equals("")) {
			return false;
		}
		String title = getParam(param, "title");
		// The type tag is prefixed unless the title already starts with it. For example, with type
		// 抄送, "【抄送】报告" stays as it is and "报告" becomes "【抄送】报告"; a missing title gives just the
		// tag.
		StringBuffer content = new StringBuffer(title.startsWith("【" + type) ? "" : "【" + type + "】").append(title);
		if (uc != null) {
			// When uc is given, its user model must be non-null.
			content.append("\n").append(senderLabel).append("：").append(uc.get_userModel().getUsername());
		}
		// Each optional line is added only when its parameter is non-empty. A String[] value is
		// judged by its first element.
		if (!getParam(param, "PROCESS_TASK_PRIORITY").equals("")) {
			content.append("\n紧急程度：").append(getParam(param, "PROCESS_TASK_PRIORITY"));
		}
		if (!getParam(param, "opinion").equals("")) {
			content.append("\n意见：").append(getParam(param, "opinion"));
		}
		if (!getParam(param, "task_count").equals("")) {
			content.append("\n您共有").append(getParam(param, "task_count")).append("项待办");
		}
		return SendMessageUtil.getInstance().sendTextMessage(touser, content.toString());
	}

	/**
	 * 接收人在企业号通讯录中的账号（同步时即 userid），以 | 分隔
	 */
	private String getWeixinUsers(Object receiveUser) {
		// Accepts a String[], null, or any value whose toString is comma-separated. Pieces from
		// the string form are not trimmed before lookup.
		String[] addresses = receiveUser instanceof String[] ? (String[]) receiveUser
				: receiveUser == null ? new String[0] : receiveUser.toString().split(",");
		StringBuffer touser = new StringBuffer();
		for (String address : addresses) {
			String userid = UserContextUtil.getInstance().getUserId(address);
			if (userid != null) {
				// Resolved ids are joined with "|", so two ids give "u1|u2". Addresses that do not
				// resolve are skipped.
				touser.append(touser.length() > 0 ? "|" : "").append(userid);
			}
		}
		return touser.toString();
	}

	private String getParam(Map param, String key) {
		Object value = param == null ? null : param.get(key);
		if (value instanceof String[]) {
			// A String[] value uses its first element, and an empty array counts as missing.
			value = ((String[]) value).length > 0 ? ((String[]) value)[0] : null;
		}
		return value == null ? "" : value.toString();
	}
}
