/*
 * Stores and queries circulation records in process_ru_cc through JdbcTemplate. save inserts one
 * row, and the getUserCCList overloads read rows for a recipient or for one process instance,
 * mapped onto ProcessRuCc by column name. The filtered overload builds its SQL and parameter list
 * together, so each placeholder receives its value in order.
 */
package com.galnovan.process.runtime.dao;

import com.galnovan.process.runtime.model.ProcessRuCc;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 抄送（传阅）记录
 */
public class ProcessRuntimeCcDAO {
	private JdbcTemplate jdbcTemplate;

	public void save(ProcessRuCc model) {
		// The eleven columns, eleven placeholders and eleven getters must stay in the same order.
		jdbcTemplate.update("insert into process_ru_cc (act_def_id, act_step_id, instanceid, excutionid, taskid, title, cc_user,"
				+ " target_user, cc_time, readtime, status) values (?,?,?,?,?,?,?,?,?,?,?)",
				model.getActDefId(), model.getActStepId(), model.getInstanceid(), model.getExcutionid(), model.getTaskid(),
				model.getTitle(), model.getCcUser(), model.getTargetUser(), model.getCcTime(), model.getReadtime(), model.getStatus());
	}

	/**
	 * 抄送给用户的全部记录
	 */
	public List<ProcessRuCc> getUserCCList(String userid) {
		// pageSize 0 turns off paging, so only target_user filters.
		return getUserCCList(null, userid, null, null, 0, 0, null, null);
	}

	/**
	 * 一个流程实例的抄送记录
	 */
	public List<ProcessRuCc> getUserCCList(String actDefId, long instanceId) {
		// Oldest first, unlike the filtered overload, which lists newest first.
		return jdbcTemplate.query("select * from process_ru_cc where act_def_id=? and instanceid=? order by cc_time, id",
				new BeanPropertyRowMapper<ProcessRuCc>(ProcessRuCc.class), actDefId, instanceId);
	}

	/**
	 * 按条件查询抄送记录，新的在前；为 null 的条件不筛选，pageSize 为 0 时不分页；
	 * actDefId、startDate、endDate 不再使用（调用方均传 null）
	 * @param ownerQuery 抄送人（用户 ID 或姓名的一部分）
	 * @param titleQuery 标题的一部分
	 */
	public List<ProcessRuCc> getUserCCList(String actDefId, String targetUser, String ownerQuery, String titleQuery,
			int pageSize, int startRow, Date startDate, Date endDate) {
		// where 1=1 lets every optional condition start with and.
		StringBuffer sql = new StringBuffer("select * from process_ru_cc where 1=1");
		List<Object> params = new ArrayList<Object>();
		if (targetUser != null) {
			sql.append(" and target_user=?");
			params.add(targetUser);
		}
		if (ownerQuery != null && !ownerQuery.equals("")) {
			sql.append(" and (cc_user like ? or cc_user in (select userid from orguser where username like ?))");
			// The id pattern is upper-cased but the name pattern keeps its case; e.g. zs searches
			// cc_user for %ZS% and usernames for %zs%.
			params.add("%" + ownerQuery.toUpperCase() + "%");
			params.add("%" + ownerQuery + "%");
		}
		if (titleQuery != null && !titleQuery.equals("")) {
			sql.append(" and title like ?");
			params.add("%" + titleQuery + "%");
		}
		sql.append(" order by cc_time desc, id desc");
		if (pageSize > 0) {
			// Skips startRow rows, then returns pageSize; e.g. pageSize 20, startRow 40 returns
			// rows 41 to 60.
			sql.append(" limit ? offset ?");
			params.add(pageSize);
			params.add(startRow);
		}
		return jdbcTemplate.query(sql.toString(), new BeanPropertyRowMapper<ProcessRuCc>(ProcessRuCc.class), params.toArray());
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
