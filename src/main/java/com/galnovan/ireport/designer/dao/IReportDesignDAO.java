/*
 * Reads the reports of one group from ireport_ge_baseinfo, mapping columns onto IreportGeBaseinfo
 * properties by name.
 */
package com.galnovan.ireport.designer.dao;

import com.galnovan.ireport.designer.model.IreportGeBaseinfo;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

public class IReportDesignDAO {
	private JdbcTemplate jdbcTemplate;

	/**
	 * 分组下直属的报表
	 */
	public List<IreportGeBaseinfo> getList(Long groupId) {
		// Ordering by orderindex, then id, keeps reports that share an orderindex in a fixed
		// order.
		return jdbcTemplate.query("select * from ireport_ge_baseinfo where groupid=? order by orderindex, id",
				new BeanPropertyRowMapper<IreportGeBaseinfo>(IreportGeBaseinfo.class), groupId);
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
