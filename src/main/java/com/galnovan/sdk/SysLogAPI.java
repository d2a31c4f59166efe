/*
 * Writes one row to sys_operation_log per call. It adds the current user id from the user context
 * and the server time to the caller's values, and looks up the JdbcTemplate from the Spring
 * context each time.
 */
package com.galnovan.sdk;

import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;

import java.util.Date;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 操作日志
 */
public class SysLogAPI {
	private static final SysLogAPI instance = new SysLogAPI();

	public static SysLogAPI getInstance() {
		return instance;
	}

	/**
	 * 记录当前用户的一次操作
	 * @param type 操作类型
	 * @param id 操作对象 ID
	 * @param action 操作名称
	 */
	public void addOperationLog(String type, String id, String action, String instanceId, String title) {
		((JdbcTemplate) SpringBeanUtil.getBean("jdbcTemplate")).update("insert into sys_operation_log (log_type, obj_id, action,"
				+ " instanceid, title, userid, createtime) values (?,?,?,?,?,?,?)",
				type, id, action, instanceId, title, UserContextUtil.getInstance().getCurrentUserId(), new Date());
	}
}
