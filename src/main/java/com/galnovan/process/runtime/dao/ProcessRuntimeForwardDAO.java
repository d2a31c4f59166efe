/*
 * Writes one forward record per call into process_ru_forward. It uses a JdbcTemplate that must be
 * injected through setJdbcTemplate before save is called.
 */
package com.galnovan.process.runtime.dao;

import com.galnovan.process.runtime.model.ProcessRuForward;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 转发记录
 */
public class ProcessRuntimeForwardDAO {
	private JdbcTemplate jdbcTemplate;

	/**
	 * Returns true only when the insert reports exactly one affected row. The ten placeholders
	 * follow the column list order, so a new column must be added to both lists.
	 */
	public boolean save(ProcessRuForward model) {
		return jdbcTemplate.update("insert into process_ru_forward (act_def_id, act_step_id, owner, instanceid, executionid, taskid, fw_user, fw_date, fw_title, fw_type) values (?,?,?,?,?,?,?,?,?,?)",
				model.getActDefId(), model.getActStepId(), model.getOwner(), model.getInstanceid(), model.getExecutionid(),
				model.getTaskid(), model.getFwUser(), model.getFwDate(), model.getFwTitle(), model.getFwType()) == 1;
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
