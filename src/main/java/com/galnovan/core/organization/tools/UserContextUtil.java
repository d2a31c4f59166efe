/*
 * Works out who the current user is and turns user ids or address strings into organization
 * records. getCurrentUserId checks a per-thread value, then the session. When the session has no
 * user and the request carries an OAuth code, it exchanges the code with WeChat and caches the
 * result. getUserContext loads the user, department and company through DAOs fetched by bean name.
 * The address methods reduce an address to an upper-cased id and resolve it through
 * getUserContext, so an address counts as valid only when its user exists.
 */
package com.galnovan.core.organization.tools;

import com.galnovan.app.weixin.org.util.OrgWinXinUtil;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.dao.OrgCompanyDAO;
import com.galnovan.core.organization.dao.OrgDepartmentDAO;
import com.galnovan.core.organization.dao.OrgUserDAO;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.wechat.token.TokenThread;
import com.galnovan.wechat.util.WeixinUtil;
import com.opensymphony.xwork2.ActionContext;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;

/**
 * 用户上下文工具。当前用户保存在 HTTP 会话中；没有请求时（微信回调、后台程序）
 * 取本线程设置的用户。地址形如 USERID[姓名]，也可只写 USERID。
 */
public class UserContextUtil {
	/** 会话中保存当前用户 ID 的属性名 */
	public static final String SESSION_USERID = "WEIXIN_USERID";
	private static final UserContextUtil instance = new UserContextUtil();
	/**
	 * Holds a value per thread until setCurrentUserId(null) clears it, and while it is set it
	 * hides the session user.
	 */
	private static final ThreadLocal<String> threadUser = new ThreadLocal<String>();

	public static UserContextUtil getInstance() {
		return instance;
	}

	/**
	 * 设置本线程的当前用户（null 清除）
	 */
	public void setCurrentUserId(String userid) {
		threadUser.set(userid);
	}

	public String getCurrentUserId() {
		String userid = threadUser.get();
		if (userid != null) {
			return userid;
		}
		// Outside a Struts action there is no ActionContext, so no request is read and null is
		// returned.
		HttpServletRequest request = ActionContext.getContext() == null ? null : ServletActionContext.getRequest();
		if (request == null) {
			return null;
		}
		userid = (String) request.getSession().getAttribute(SESSION_USERID);
		// 从 OAuth2 授权链接回来的请求带 code：换成微信成员，再找到绑定的用户，保存在会话中
		if (userid == null && request.getParameter("code") != null) {
			JSONObject json = WeixinUtil.getInstance().request("https://qyapi.weixin.qq.com/cgi-bin/user/getuserinfo?access_token="
					+ TokenThread.getToken() + "&code=" + request.getParameter("code"), "GET", null);
			// If the reply has no UserId, nothing is cached and null is returned; otherwise
			// OrgWinXinUtil maps the member id to a user id.
			if (json != null && json.has("UserId")) {
				userid = OrgWinXinUtil.getInstance().getUserid(json.getString("UserId"));
				// Caching in the session lets later requests of the same session skip the WeChat
				// call.
				request.getSession().setAttribute(SESSION_USERID, userid);
			}
		}
		return userid;
	}

	public UserContext getCurrentUserContext() {
		String userid = getCurrentUserId();
		return userid == null ? null : getUserContext(userid);
	}

	/**
	 * 用户上下文，用户不存在返回 null
	 */
	public UserContext getUserContext(String userid) {
		if (userid == null) {
			return null;
		}
		OrgUser user = ((OrgUserDAO) SpringBeanUtil.getBean("orgUserDAO")).getUserModel(userid);
		if (user == null) {
			return null;
		}
		return new UserContext(user,
				((OrgDepartmentDAO) SpringBeanUtil.getBean("orgDepartmentDAO")).getModel(user.getDepartmentid()),
				((OrgCompanyDAO) SpringBeanUtil.getBean("orgCompanyDAO")).getModel(user.getCompanyid()));
	}

	public String getUserName(String userid) {
		UserContext uc = getUserContext(userid);
		// An unknown user gives an empty string rather than null.
		return uc == null ? "" : uc._userModel.getUsername();
	}

	/**
	 * 地址对应的用户，无则 null
	 */
	public OrgUser getOrgUserInfo(String address) {
		// The bracketed name is ignored, so zs[Anyone] and ZS resolve to the same user.
		UserContext uc = getUserContext(getAddressUserId(address));
		return uc == null ? null : uc._userModel;
	}

	/**
	 * 用户的完整地址 USERID[姓名]
	 */
	public String getFullUserAddress(String userid) {
		UserContext uc = getUserContext(userid);
		return uc == null ? null : uc._userModel.getUserid() + "[" + uc._userModel.getUsername() + "]";
	}

	public boolean checkAddress(String address) {
		return getUserId(address) != null;
	}

	public boolean checkAddress(String[] addresses) {
		// A null or empty array gives false; otherwise the first address without a user ends the
		// check with false.
		if (addresses == null || addresses.length == 0) {
			return false;
		}
		for (String address : addresses) {
			if (!checkAddress(address)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 地址对应的用户 ID，用户不存在返回 null
	 */
	public String getUserId(String address) {
		OrgUser user = getOrgUserInfo(address);
		return user == null ? null : user.getUserid();
	}

	public String[] getUserId(String[] addresses) {
		// addresses must be non-null; the result keeps the input's order and length, with null
		// wherever an address has no user.
		String[] userids = new String[addresses.length];
		for (int i = 0; i < addresses.length; i++) {
			userids[i] = getUserId(addresses[i]);
		}
		return userids;
	}

	private String getAddressUserId(String address) {
		if (address == null) {
			return null;
		}
		int i = address.indexOf('[');
		// E.g. " zs[Zhang]" is cut before the bracket to " zs", trimmed to "zs" and upper-cased to
		// "ZS"; with no bracket the whole string is used.
		return (i > -1 ? address.substring(0, i) : address).trim().toUpperCase();
	}
}
