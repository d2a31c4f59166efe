/*
 * Reads process deployments from process_def_deploy, mapping rows onto ProcessDefDeploy by column
 * name. It returns either a group's running deployments in display order or the record for one
 * process definition id.
 */
package com.galnovan.process.definition.deployment.dao;

import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

public class ProcessDeploymentDAO {
	private JdbcTemplate jdbcTemplate;

	/**
	 * 分组下运行中（status=1）的流程
	 */
	public List<ProcessDefDeploy> getDeployRunListbyGroupId(Long groupId) {
		return jdbcTemplate.query("select * from process_def_deploy where groupid=? and status=1 order by orderindex, id",
				new BeanPropertyRowMapper<ProcessDefDeploy>(ProcessDefDeploy.class), groupId);
	}

	/**
	 * 流程定义对应的部署记录，无则 null
	 */
	public ProcessDefDeploy getDeployModelByActDefId(String actDefId) {
		List<ProcessDefDeploy> list = jdbcTemplate.query("select * from process_def_deploy where act_def_id=?",
				new BeanPropertyRowMapper<ProcessDefDeploy>(ProcessDefDeploy.class), actDefId);
		// query returns an empty list instead of throwing, so an unknown actDefId gives null; if
		// several rows match, the first row returned is used.
		return list.isEmpty() ? null : list.get(0);
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
