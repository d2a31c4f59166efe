/*
 * Stores and reads tracking records in process_ru_offline through an injected JdbcTemplate. Rows
 * map back onto ProcessRuOffline by BeanPropertyRowMapper, which matches underscored columns to
 * camel-case properties, for example act_def_id to actDefId.
 */
package com.galnovan.process.runtime.dao;

import com.galnovan.process.runtime.model.ProcessRuOffline;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 跟踪记录
 */
public class ProcessRuntimeOffLineDAO {
	private JdbcTemplate jdbcTemplate;

	public void save(ProcessRuOffline model) {
		// The id column is not in the insert list, yet both queries sort by it as a tie-breaker.
		jdbcTemplate.update("insert into process_ru_offline (act_def_id, act_step_id, prc_def_id, executionid, instanceid, taskid,"
				+ " ol_id, ol_name, createtime, createuser, memo) values (?,?,?,?,?,?,?,?,?,?,?)",
				model.getActDefId(), model.getActStepId(), model.getPrcDefId(), model.getExecutionid(), model.getInstanceid(),
				model.getTaskid(), model.getOlId(), model.getOlName(), model.getCreatetime(), model.getCreateuser(), model.getMemo());
	}

	/**
	 * 实例的全部跟踪记录，按时间先后
	 */
	public List<ProcessRuOffline> getInstanceOffLineList(String actDefId, Long instanceid) {
		// Ordering by createtime and then id keeps records with equal timestamps in id order,
		// oldest first. An instance with no records yields an empty list.
		return jdbcTemplate.query("select * from process_ru_offline where act_def_id=? and instanceid=? order by createtime, id",
				new BeanPropertyRowMapper<ProcessRuOffline>(ProcessRuOffline.class), actDefId, instanceid);
	}

	/**
	 * 一个任务的跟踪记录，最新的在前
	 */
	public List<ProcessRuOffline> getModelList(String actDefId, String actStepId, Long taskid, Long instanceid, Long executionid) {
		// All five keys must match. Because this is SQL equality, a null argument compares as =
		// null and matches no row.
		return jdbcTemplate.query("select * from process_ru_offline where act_def_id=? and act_step_id=? and taskid=? and instanceid=?"
				+ " and executionid=? order by createtime desc, id desc",
				new BeanPropertyRowMapper<ProcessRuOffline>(ProcessRuOffline.class), actDefId, actStepId, taskid, instanceid, executionid);
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
