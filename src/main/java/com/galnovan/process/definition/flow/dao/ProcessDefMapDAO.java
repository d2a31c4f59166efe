/*
 * Looks up the settings row for one process definition in process_def_map, mapped onto
 * ProcessDefMap by column name.
 */
package com.galnovan.process.definition.flow.dao;

import com.galnovan.process.definition.flow.model.ProcessDefMap;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

public class ProcessDefMapDAO {
	private JdbcTemplate jdbcTemplate;

	/**
	 * 流程设置，未设置返回 null
	 */
	public ProcessDefMap getProcessDefMapModel(String actDefId) {
		List<ProcessDefMap> list = jdbcTemplate.query("select * from process_def_map where act_def_id=?",
				new BeanPropertyRowMapper<ProcessDefMap>(ProcessDefMap.class), actDefId);
		// Using query with an empty check means a definition without settings gives null instead
		// of an exception; the first row wins.
		return list.isEmpty() ? null : list.get(0);
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
