/*
 * Lists the reports the current user may see, read from sys_purview_report grants made either to
 * the user directly or to the user's department.
 */
package com.galnovan.core.security.purview.service;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 报表权限：一行授权给一个用户（userid）或一个部门（departmentid）的全体人员
 */
public class SysPurviewReportService {
	private JdbcTemplate jdbcTemplate;

	/**
	 * 当前用户可见的报表 id；未登录为空
	 */
	public List<Long> getCurrUserReportList() {
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		if (uc == null) {
			return new ArrayList<Long>();
		}
		// distinct drops the duplicate when one report is granted both to the user and to the
		// department.
		return jdbcTemplate.queryForList("select distinct reportid from sys_purview_report where userid=? or departmentid=?",
				Long.class, uc._userModel.getUserid(), uc._userModel.getDepartmentid());
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
