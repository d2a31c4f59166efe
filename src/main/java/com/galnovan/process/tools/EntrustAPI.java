/*
 * Looks up whether a user's tasks in a process are delegated right now, and records each handover.
 * Both methods run plain SQL through the jdbcTemplate bean, which is fetched from the Spring
 * context on every call, so the singleton holds no state of its own.
 */
package com.galnovan.process.tools;

import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;

import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 委托：用户在一段时间内把某流程（act_def_id 为流程定义 ID 或流程 key）的任务交给代理人办理
 */
public class EntrustAPI {
	private static final EntrustAPI instance = new EntrustAPI();

	public static EntrustAPI getInstance() {
		return instance;
	}

	/**
	 * 用户此刻对该流程有有效委托时返回代理人的 userid，否则原样返回 userId
	 */
	public String isEntrustUserId(String actDefId, String userId) {
		// If the resolved id or the process id is null, no lookup is made and the caller's id
		// comes back as given.
		String userid = UserContextUtil.getInstance().getUserId(userId);
		if (userid == null || actDefId == null) {
			return userId;
		}
		// A definition id such as expense:3:42 is cut at its first colon to expense, so a
		// delegation saved under either the full id or the bare key matches. An id with no colon,
		// or one that starts with a colon, is used whole for both parameters.
		String key = actDefId.indexOf(':') > 0 ? actDefId.substring(0, actDefId.indexOf(':')) : actDefId;
		Date now = new Date();
		// Only rows whose date window covers the current moment count, and when several match, the
		// row with the lowest id wins.
		List<String> list = getJdbcTemplate().queryForList("select entrust_user from process_entrust where userid=? and act_def_id in (?,?) and start_date<=? and end_date>=? order by id",
				String.class, userid, actDefId, key, now, now);
		return list.isEmpty() ? userId : list.get(0);
	}

	/**
	 * 记录一次委托：任务从 from 交给代理人 to
	 */
	public void addEntrustLog(Long taskId, String title, String from, String to) {
		getJdbcTemplate().update("insert into process_entrust_log (taskid, title, from_user, to_user, log_date) values (?,?,?,?,?)",
				taskId, title, from, to, new Date());
	}

	private JdbcTemplate getJdbcTemplate() {
		return (JdbcTemplate) SpringBeanUtil.getBean("jdbcTemplate");
	}
}
