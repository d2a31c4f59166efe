/*
 * Reads engine groups from sys_engine_group through an injected JdbcTemplate.
 */
package com.galnovan.core.engine.group.dao;

import com.galnovan.core.engine.group.model.SysEngineGroup;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

public class SysEngineGroupDAO {
	private JdbcTemplate jdbcTemplate;

	/**
	 * 下级分组（0 为顶级）
	 */
	public List<SysEngineGroup> getSysEngineGroupList(Long parentId) {
		// Rows map to SysEngineGroup by column name. A parentId of 0 gives the top level; the list
		// is ordered by orderindex then id, and is empty when nothing matches.
		return jdbcTemplate.query("select * from sys_engine_group where parentid=? order by orderindex, id",
				new BeanPropertyRowMapper<SysEngineGroup>(SysEngineGroup.class), parentId);
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
