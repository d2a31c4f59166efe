/*
 * Reads and updates users in orguser through an injected JdbcTemplate, mapping columns to OrgUser
 * properties by name.
 */
package com.galnovan.core.organization.dao;

import com.galnovan.core.organization.model.OrgUser;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

public class OrgUserDAO {
	private JdbcTemplate jdbcTemplate;

	/**
	 * 部门下的在职用户（userstate 为 0）；companyId 为 null 时不限公司
	 */
	public List<OrgUser> getActiveUserList(Long companyId, Long deptId) {
		// companyId is bound twice, once for the null test and once for the comparison, so a null
		// companyId drops the company filter. A null deptId matches no rows, because departmentid
		// = null is never true in SQL.
		return jdbcTemplate.query("select * from orguser where userstate=0 and (? is null or companyid=?) and departmentid=?"
				+ " order by orderindex, id",
				new BeanPropertyRowMapper<OrgUser>(OrgUser.class), companyId, companyId, deptId);
	}

	/**
	 * 按 userid 取用户，无则 null
	 */
	public OrgUser getUserModel(String userid) {
		List<OrgUser> list = jdbcTemplate.query("select * from orguser where userid=?",
				new BeanPropertyRowMapper<OrgUser>(OrgUser.class), userid);
		// Takes the first row if several match, and returns null if none do.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 保存用户的个人信息
	 */
	public void updateBoData(OrgUser model) {
		// Writes only these six contact and status fields, keyed by userid; the name, password,
		// department and all other columns stay unchanged.
		jdbcTemplate.update("update orguser set mobile=?, email=?, officetel=?, qqmsn=?, selfdesc=?, work_status=? where userid=?",
				model.getMobile(), model.getEmail(), model.getOfficetel(), model.getQqmsn(), model.getSelfdesc(),
				model.getWorkStatus(), model.getUserid());
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
