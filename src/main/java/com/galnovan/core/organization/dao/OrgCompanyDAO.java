/*
 * Reads companies from orgcompany through an injected JdbcTemplate, mapping columns to OrgCompany
 * properties by name.
 */
package com.galnovan.core.organization.dao;

import com.galnovan.core.organization.model.OrgCompany;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

public class OrgCompanyDAO {
	private JdbcTemplate jdbcTemplate;

	/**
	 * All companies, ordered by orderindex then id.
	 */
	public List<OrgCompany> getAll() {
		return jdbcTemplate.query("select * from orgcompany order by orderindex, id",
				new BeanPropertyRowMapper<OrgCompany>(OrgCompany.class));
	}

	/**
	 * Returns null when no row has this id, since an empty list is checked rather than expecting
	 * exactly one row.
	 */
	public OrgCompany getModel(Long id) {
		List<OrgCompany> list = jdbcTemplate.query("select * from orgcompany where id=?",
				new BeanPropertyRowMapper<OrgCompany>(OrgCompany.class), id);
		return list.isEmpty() ? null : list.get(0);
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
