/*
 * Lists the process definitions the current user may start, read from sys_purview_process grants
 * made either to the user directly or to the user's department.
 */
package com.galnovan.core.security.purview.service;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 流程发起权限：规则同报表权限（按用户或按部门授权）
 */
public class SysPurviewProcessService {
	private JdbcTemplate jdbcTemplate;

	/**
	 * 当前用户可发起的流程定义 id（actDefId）；未登录为空
	 */
	public List<String> getCurrUserProcessList() {
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		if (uc == null) {
			return new ArrayList<String>();
		}
		// distinct drops the duplicate when one act_def_id is granted both to the user and to the
		// department.
		return jdbcTemplate.queryForList("select distinct act_def_id from sys_purview_process where userid=? or departmentid=?",
				String.class, uc._userModel.getUserid(), uc._userModel.getDepartmentid());
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
