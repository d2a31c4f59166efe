/*
 * Reports whether the current user, resolved through UserContextUtil, is an administrator, giving
 * false when there is no current user.
 */
package com.galnovan.core.security;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;

public class SecurityUtil {
	/**
	 * 当前用户是否管理员（usertype 为 1）
	 */
	public static boolean isSuperManager() {
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		return uc != null && new Long(1).equals(uc._userModel.getUsertype());
	}
}
