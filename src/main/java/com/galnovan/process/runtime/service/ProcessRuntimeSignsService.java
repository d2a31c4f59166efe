/*
 * Manages countersigning on a task, with one process_ru_signs row per signer, looked up by
 * instance id and task id. sendSigns opens a round when none is running and reminds each signer.
 * doSigns moves the current user's row from 0 to 1 and copies the opinion into process_opinion.
 * finishSigns moves every row still at 0 to 2, while checkSigns and getSignsStatusListHtml only
 * read the rows. The definition, step and execution arguments are written on insert but play no
 * part in any lookup.
 */
package com.galnovan.process.runtime.service;

import com.galnovan.commons.util.UtilDate;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.runtime.model.ProcessRuSigns;
import com.galnovan.process.runtime.util.ProcessRemindUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 会签：任务办理人请多人签署意见。每位会签人一行，status 0 会签中、1 已会签、2 未签即结束
 */
public class ProcessRuntimeSignsService {
	public static final Long SIGNS_STATUS_RUN = new Long(0);
	public static final Long SIGNS_STATUS_DONE = new Long(1);
	public static final Long SIGNS_STATUS_END = new Long(2);
	/**
	 * These three collaborators are injected through setters and must be set before any method
	 * runs.
	 */
	private JdbcTemplate jdbcTemplate;
	private TaskService taskService;
	private ProcessRemindUtil processRemindUtil;

	/**
	 * 节点默认会签人（地址以逗号分隔），作为已勾选且不可取消的用户节点
	 */
	public String getUserDefaultList(String signsDefUser) {
		// Each address is trimmed and resolved, and unresolved ones are skipped, so an all-unknown
		// list gives "[]". signsDefUser must not be null, because split is called on it.
		List<Map<String, Object>> nodes = new ArrayList<Map<String, Object>>();
		for (String address : signsDefUser.split(",")) {
			String userid = UserContextUtil.getInstance().getUserId(address.trim());
			if (userid != null) {
				Map<String, Object> node = new HashMap<String, Object>();
				node.put("id", userid);
				node.put("name", UserContextUtil.getInstance().getUserName(userid));
				node.put("nodeType", "user");
				// checked and chkDisabled mark the default signers as selected and unchangeable in
				// the client's tree.
				node.put("checked", true);
				node.put("chkDisabled", true);
				nodes.add(node);
			}
		}
		return JSONArray.fromObject(nodes).toString();
	}

	/**
	 * 任务是否有进行中的会签
	 */
	public boolean checkSigns(String actDefId, String actStepId, Long instanceId, Long excutionId, Long taskId) {
		// Counts only running rows, so a finished round with status 1 or 2 does not block a new
		// one.
		return jdbcTemplate.queryForObject("select count(*) from process_ru_signs where instanceid=? and taskid=? and status=?",
				Long.class, instanceId, taskId, SIGNS_STATUS_RUN) > 0;
	}

	public String getSignsStatusListHtml(String actDefId, String actStepId, Long instanceId, Long excutionId, Long taskId) {
		List<ProcessRuSigns> list = getList(instanceId, taskId);
		// An empty result returns a plain message rather than an empty table.
		if (list.isEmpty()) {
			return "未发现会签记录";
		}
		StringBuffer html = new StringBuffer("<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">\n");
		html.append("<tr><td class='opinion_title'>会签人</td><td class='opinion_title'>状态</td><td class='opinion_title'>意见</td>");
		html.append("<td class='opinion_title'>发起时间</td><td class='opinion_title'>会签时间</td></tr>\n");
		for (ProcessRuSigns model : list) {
			// Any status other than 0 or 1, including null, shows as not signed (ended).
			String status = SIGNS_STATUS_RUN.equals(model.getStatus()) ? "会签中" : SIGNS_STATUS_DONE.equals(model.getStatus()) ? "已会签" : "未签（已结束）";
			html.append("<tr><td class='opinion_item'>").append(UserContextUtil.getInstance().getUserName(model.getSignUser())).append("</td>");
			html.append("<td class='opinion_item'>").append(status).append("</td>");
			// Only "<" is escaped in the opinion text, and a null opinion shows as empty.
			html.append("<td class='opinion_content'>").append(model.getOpinion() == null ? "" : model.getOpinion().replace("<", "&lt;")).append("</td>");
			html.append("<td class='opinion_item'>").append(UtilDate.datetimeFormat(model.getSendTime(), "yyyy-MM-dd HH:mm")).append("</td>");
			html.append("<td class='opinion_item'>").append(UtilDate.datetimeFormat(model.getSignTime(), "yyyy-MM-dd HH:mm")).append("</td></tr>\n");
		}
		return html.append("</table>").toString();
	}

	/**
	 * 发起会签：userlist 为逗号分隔的地址，每位会签人收到会签提醒；已有进行中的会签或没有有效会签人时返回 false
	 */
	public boolean sendSigns(String actDefId, String actStepId, Long instanceId, Long excutionId, Long taskId, String userlist, Map param) {
		// Refuses while a round is running for the task, so a second call does not add duplicate
		// rows.
		if (userlist == null || taskId == null || checkSigns(actDefId, actStepId, instanceId, excutionId, taskId)) {
			return false;
		}
		String sender = UserContextUtil.getInstance().getCurrentUserId();
		List<String> users = new ArrayList<String>();
		for (String address : userlist.split(",")) {
			String userid = UserContextUtil.getInstance().getUserId(address.trim());
			// The sender is never added as a signer, and repeated addresses count once. For
			// example, "a,b,a,me" sent by me yields [a, b].
			if (userid != null && !userid.equals(sender) && !users.contains(userid)) {
				users.add(userid);
			}
		}
		// The task is looked up once, and its description becomes the reminder title. A missing
		// task leaves the title null.
		Task task = taskService.createTaskQuery().taskId(taskId.toString()).singleResult();
		for (String userid : users) {
			// Each signer gets a running row with the same sender and a fresh timestamp.
			jdbcTemplate.update("insert into process_ru_signs (act_def_id, act_step_id, instanceid, excutionid, taskid, send_user, send_time,"
					+ " sign_user, status) values (?,?,?,?,?,?,?,?,?)",
					actDefId, actStepId, instanceId, excutionId, taskId, sender, new Date(), userid, SIGNS_STATUS_RUN);
			HashMap remindMap = new HashMap();
			remindMap.put("receiveUser", userid);
			remindMap.put("remindType", param == null ? null : param.get("remindType"));
			remindMap.put("title", task == null ? null : task.getDescription());
			// The reminder's boolean result is ignored, so a failed message leaves the inserted
			// row in place.
			processRemindUtil.sendRemindMsg(UserContextUtil.getInstance().getCurrentUserContext(), remindMap, "会签提醒");
		}
		// Returns false when no valid signer remained; in that case no row was written.
		return !users.isEmpty();
	}

	/**
	 * 当前用户签署会签意见，并记入流程意见；当前用户没有待签的会签时返回 false
	 */
	public boolean doSigns(String actDefId, String actStepId, Long instanceId, Long excutionId, Long taskId, String action,
			String opinion, String attach, Map param) {
		String userid = UserContextUtil.getInstance().getCurrentUserId();
		Date now = new Date();
		int count = jdbcTemplate.update("update process_ru_signs set status=?, sign_time=?, action=?, opinion=?, attach=?"
				+ " where instanceid=? and taskid=? and sign_user=? and status=?",
				SIGNS_STATUS_DONE, now, action, opinion, attach, instanceId, taskId, userid, SIGNS_STATUS_RUN);
		// No running row was found for this user. Either the user is not a signer, has already
		// signed, or the round was finished.
		if (count == 0) {
			return false;
		}
		// The opinion row uses the fixed step name 会签 and the same timestamp as the sign row.
		jdbcTemplate.update("insert into process_opinion (act_def_id, act_step_id, step_name, instanceid, taskid, userid, action,"
				+ " content, createtime) values (?,?,?,?,?,?,?,?,?)", actDefId, actStepId, "会签", instanceId, taskId, userid, action, opinion, now);
		return true;
	}

	/**
	 * 结束会签：未签的会签人不再签署；任务没有会签时返回 false
	 */
	public boolean finishSigns(String actDefId, String actStepId, Long instanceId, Long excutionId, String taskId) {
		// The task id arrives as a string and must be all digits. Otherwise the method returns
		// false without running a query.
		if (taskId == null || !taskId.matches("\\d+")) {
			return false;
		}
		Long task = Long.valueOf(taskId);
		// Rows in any status count as having countersigning. So this returns true even when no row
		// was still running.
		if (getList(instanceId, task).isEmpty()) {
			return false;
		}
		jdbcTemplate.update("update process_ru_signs set status=? where instanceid=? and taskid=? and status=?",
				SIGNS_STATUS_END, instanceId, task, SIGNS_STATUS_RUN);
		return true;
	}

	private List<ProcessRuSigns> getList(Long instanceId, Long taskId) {
		// Sorting by id gives rows in id order.
		return jdbcTemplate.query("select * from process_ru_signs where instanceid=? and taskid=? order by id",
				new BeanPropertyRowMapper<ProcessRuSigns>(ProcessRuSigns.class), instanceId, taskId);
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}

	public void setProcessRemindUtil(ProcessRemindUtil processRemindUtil) {
		this.processRemindUtil = processRemindUtil;
	}
}
