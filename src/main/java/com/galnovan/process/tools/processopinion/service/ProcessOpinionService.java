/*
 * Renders a process instance's approval opinions as HTML, either as a timeline list or as a
 * five-column table. Both renderers read the same rows through getList, which filters by
 * definition id and instance id, and both pass the free-text content through escape before
 * appending it. The JdbcTemplate comes from the setter and must be set before either renderer
 * runs.
 */
package com.galnovan.process.tools.processopinion.service;

import com.galnovan.commons.util.UtilDate;
import com.galnovan.core.organization.tools.UserContextUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 流程实例的审批意见
 */
public class ProcessOpinionService {
	private JdbcTemplate jdbcTemplate;

	/**
	 * 意见按时间排成时间轴，当前节点的意见标记 current
	 */
	public String getProcessInstanceOpinionTimerLineList(String actDefId, Long prcDefId, String actStepId, Long instanceId) {
		// The step id only marks rows as current; every opinion of the instance is listed.
		List<Map<String, Object>> list = getList(false, actDefId, actStepId, instanceId);
		if (list.isEmpty()) {
			return "<p>暂无审批意见</p>";
		}
		StringBuffer html = new StringBuffer("<ul class=\"timeline\">\n");
		for (Map<String, Object> row : list) {
			// Rows whose ACT_STEP_ID equals actStepId get the current class; actStepId must be
			// non-null, or equals throws.
			html.append("<li").append(actStepId.equals(row.get("ACT_STEP_ID")) ? " class=\"current\"" : "").append(">");
			// The cast expects CREATETIME to come back as a java.util.Date or a subtype such as a
			// JDBC timestamp.
			html.append("<span class=\"time\">").append(UtilDate.datetimeFormat((Date) row.get("CREATETIME"), "yyyy-MM-dd HH:mm")).append("</span>");
			html.append("<h4>").append(row.get("STEP_NAME")).append(" - ").append(UserContextUtil.getInstance().getUserName((String) row.get("USERID")));
			html.append(" [").append(row.get("ACTION")).append("]</h4>");
			html.append("<p>").append(escape((String) row.get("CONTENT"))).append("</p></li>\n");
		}
		return html.append("</ul>").toString();
	}

	/**
	 * 意见表格，列出实例的全部意见；isStep 不再使用（调用方传 false）
	 */
	public String getProcessInstanceOpinionList(boolean isStep, String actDefId, String actStepId, Long instanceId) {
		StringBuffer html = new StringBuffer("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
		html.append("<tr><td class='opinion_title'>节点</td><td class='opinion_title'>办理人</td><td class='opinion_title'>动作</td>");
		html.append("<td class='opinion_title'>意见</td><td class='opinion_title'>时间</td></tr>\n");
		List<Map<String, Object>> list = getList(isStep, actDefId, actStepId, instanceId);
		// An empty result still yields the header row plus one [空] row spanning all five columns,
		// whereas the timeline returns only a paragraph.
		if (list.isEmpty()) {
			html.append("<tr><td class='opinion_item' colspan=\"5\">[空]</td></tr>\n");
		}
		for (Map<String, Object> row : list) {
			html.append("<tr><td class='opinion_step'>").append(row.get("STEP_NAME")).append("</td>");
			html.append("<td class='opinion_item'>").append(UserContextUtil.getInstance().getUserName((String) row.get("USERID"))).append("</td>");
			html.append("<td class='opinion_item'>").append(row.get("ACTION")).append("</td>");
			html.append("<td class='opinion_content'>").append(escape((String) row.get("CONTENT"))).append("</td>");
			html.append("<td class='opinion_item'>").append(UtilDate.datetimeFormat((Date) row.get("CREATETIME"), "yyyy-MM-dd HH:mm")).append("</td></tr>\n");
		}
		return html.append("</table>").toString();
	}

	/**
	 * Ties on createtime are broken by id, so both views list rows in the same stable order.
	 */
	private List<Map<String, Object>> getList(boolean isStep, String actDefId, String actStepId, Long instanceId) {
		return jdbcTemplate.queryForList("select * from process_opinion where act_def_id=? and instanceid=? order by createtime, id",
				actDefId, instanceId);
	}

	private static String escape(String s) {
		// & is replaced first so the entities added for <, > and quotes are not escaped a second
		// time; for example, a<b & c becomes a&lt;b &amp; c, and null becomes empty text.
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
