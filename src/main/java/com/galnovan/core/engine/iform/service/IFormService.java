/*
 * Deletes stored form data from sys_engine_iform_data through an injected JdbcTemplate.
 */
package com.galnovan.core.engine.iform.service;

import org.springframework.jdbc.core.JdbcTemplate;

public class IFormService {
	private JdbcTemplate jdbcTemplate;

	/**
	 * 删除一个实例的表单数据，返回删除的行数
	 */
	public int removeFormData(Long instanceId, String type) {
		// Both the instance id and the type, such as the PROCESS type in EngineConstants, must
		// match; returns 0 when no row matches.
		return jdbcTemplate.update("delete from sys_engine_iform_data where instanceid=? and instance_type=?", instanceId, type);
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
