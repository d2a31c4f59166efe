/*
 * Reads node settings from process_step_map for one process definition and node, optionally
 * narrowed to one prc_def_id.
 */
package com.galnovan.process.definition.step.dao;

import com.galnovan.process.definition.step.model.ProcessStepMap;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

public class ProcessStepMapDAO {
	private JdbcTemplate jdbcTemplate;

	/**
	 * 节点设置；prcDefId 为 null 时只按流程定义和节点查找；未设置返回 null
	 */
	public ProcessStepMap getProcessStepMapModel(Long prcDefId, String actDefId, String actStepId) {
		// prcDefId is bound twice: when it is null, "? is null" holds and any row for the
		// definition and node matches; otherwise prc_def_id must equal it.
		List<ProcessStepMap> list = jdbcTemplate.query("select * from process_step_map where act_def_id=? and act_step_id=?"
				+ " and (? is null or prc_def_id=?)",
				new BeanPropertyRowMapper<ProcessStepMap>(ProcessStepMap.class), actDefId, actStepId, prcDefId, prcDefId);
		return list.isEmpty() ? null : list.get(0);
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
