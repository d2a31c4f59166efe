/*
 * Builds JSON bodies for the contacts API: member create and update, invitation, department create
 * and update, and batch deletion of members. Optional member fields are left out when null or
 * empty, and department values written as decimal strings are sent as numbers.
 */
package com.galnovan.app.weixin.org.util;

import com.galnovan.core.organization.model.OrgUser;

import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 通讯录接口的提交内容
 */
public class OrgMessageFormatUtil {

	/**
	 * user/create、user/update 的成员信息
	 */
	public static String createUserStr(OrgUser model) {
		JSONObject json = new JSONObject();
		json.put("userid", model.getUserid());
		json.put("name", model.getUsername());
		JSONArray department = new JSONArray();
		// A member is always placed in exactly one department: the model's departmentid.
		department.add(model.getDepartmentid());
		json.put("department", department);
		// Empty strings are left out just like nulls, so these keys appear only when they have a
		// value.
		putIfSet(json, "mobile", model.getMobile());
		putIfSet(json, "email", model.getEmail());
		putIfSet(json, "tel", model.getOfficetel());
		putIfSet(json, "weixinid", model.getWeixinCode());
		return json.toString();
	}

	/**
	 * invite/send：邀请成员关注
	 */
	public static String sendAddUserNoticeStr(OrgUser model) {
		JSONObject json = new JSONObject();
		json.put("userid", model.getUserid());
		return json.toString();
	}

	/**
	 * department/create、department/update 的部门信息
	 */
	public static String createDeptStr(String id, String name, String parentId, String order) {
		JSONObject json = new JSONObject();
		// Id, parent id and order given as decimal strings become JSON numbers: "12" gives 12,
		// while "a1", "" or null stay as given.
		json.put("id", number(id));
		json.put("name", name);
		json.put("parentid", number(parentId));
		json.put("order", number(order));
		return json.toString();
	}

	/**
	 * user/batchdelete 的成员列表
	 */
	public static String removeUserListStr(List useridlist) {
		JSONObject json = new JSONObject();
		// Each list element becomes one array entry, in list order.
		json.put("useridlist", JSONArray.fromObject(useridlist));
		return json.toString();
	}

	private static void putIfSet(JSONObject json, String key, String value) {
		if (value != null && !value.equals("")) {
			json.put(key, value);
		}
	}

	private static Object number(String value) {
		// Any number of at most 18 digits fits in a long, whose maximum 9223372036854775807 has 19
		// digits, so Long.valueOf cannot overflow here; a 19-digit string stays a string.
		return value != null && value.matches("\\d{1,18}") ? Long.valueOf(value) : value;
	}
}
