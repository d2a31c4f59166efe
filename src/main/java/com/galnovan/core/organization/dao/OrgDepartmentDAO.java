/*
 * Reads departments from orgdepartment through an injected JdbcTemplate, so a company's department
 * tree can be walked from the top level down.
 */
package com.galnovan.core.organization.dao;

import com.galnovan.core.organization.model.OrgDepartment;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

public class OrgDepartmentDAO {
	private JdbcTemplate jdbcTemplate;

	/**
	 * 公司下的一级部门（上级部门为 0）
	 */
	public List<OrgDepartment> getTopDepartmentList(String companyId) {
		// companyId is a String, matching OrgDepartment.companyid, while department ids are Longs.
		// A parentdepartmentid of 0 marks a first-level department.
		return jdbcTemplate.query("select * from orgdepartment where companyid=? and parentdepartmentid=0 order by orderindex, id",
				new BeanPropertyRowMapper<OrgDepartment>(OrgDepartment.class), companyId);
	}

	public List<OrgDepartment> getSubDepartmentList(Long deptId) {
		// Returns only direct children, ordered by orderindex then id; deeper levels need one call
		// per department.
		return jdbcTemplate.query("select * from orgdepartment where parentdepartmentid=? order by orderindex, id",
				new BeanPropertyRowMapper<OrgDepartment>(OrgDepartment.class), deptId);
	}

	public OrgDepartment getModel(Long id) {
		// Returns null when no department has this id.
		List<OrgDepartment> list = jdbcTemplate.query("select * from orgdepartment where id=?",
				new BeanPropertyRowMapper<OrgDepartment>(OrgDepartment.class), id);
		return list.isEmpty() ? null : list.get(0);
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
