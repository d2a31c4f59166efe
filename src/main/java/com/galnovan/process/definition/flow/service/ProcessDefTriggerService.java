/*
 * Finds the trigger for one process event in process_def_trigger, matching either the full
 * definition id or its key, and using rows that apply to the whole process.
 */
package com.galnovan.process.definition.flow.service;

import com.galnovan.process.definition.flow.model.ProcessDefTrigger;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 流程触发器配置
 */
public class ProcessDefTriggerService {
	private JdbcTemplate jdbcTemplate;

	/**
	 * 流程（定义 ID 或其 key）整个流程（step_id 为 null）某事件的触发器，无则 null；stepId 不再使用，调用方均传 null
	 */
	public ProcessDefTrigger getProcessTriggerModel(String actDefId, String stepId, String event) {
		// Text before the first colon is the key, e.g. leave:3:2504 gives leave; with no colon, or
		// a leading one, actDefId is bound twice unchanged.
		String key = actDefId.indexOf(':') > 0 ? actDefId.substring(0, actDefId.indexOf(':')) : actDefId;
		List<ProcessDefTrigger> list = jdbcTemplate.query("select * from process_def_trigger where act_def_id in (?,?) and event=?"
				+ " and step_id is null order by id",
				new BeanPropertyRowMapper<ProcessDefTrigger>(ProcessDefTrigger.class), actDefId, key, event);
		// order by id makes the lowest id win when both the full id and the key have a trigger.
		return list.isEmpty() ? null : list.get(0);
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
