/*
 * Reads tracking items from process_step_offline, either one by id or all those attached to one
 * process definition and node.
 */
package com.galnovan.process.definition.step.dao;

import com.galnovan.process.definition.step.model.ProcessStepOffline;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 节点的跟踪事项
 */
public class ProcessStepOffLineDAO {
	private JdbcTemplate jdbcTemplate;

	public ProcessStepOffline getModel(Long id) {
		List<ProcessStepOffline> list = jdbcTemplate.query("select * from process_step_offline where id=?",
				new BeanPropertyRowMapper<ProcessStepOffline>(ProcessStepOffline.class), id);
		// An unknown id gives null rather than an exception, since query returns an empty list.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 节点的跟踪事项，没有时为空列表
	 */
	public List<ProcessStepOffline> getProcessStepList(String actDefId, String actStepId) {
		// Ordering by orderindex, then id, gives a fixed order even when display indexes repeat.
		return jdbcTemplate.query("select * from process_step_offline where act_def_id=? and act_step_id=? order by orderindex, id",
				new BeanPropertyRowMapper<ProcessStepOffline>(ProcessStepOffline.class), actDefId, actStepId);
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
