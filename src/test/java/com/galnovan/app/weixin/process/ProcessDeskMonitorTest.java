/*
 * Starts instances of the sample_expense process in Activiti and drives the WeChat process desk
 * and monitor against them, partly through service calls as a current user and partly through
 * Struts actions as a session user. Each instance title carries a random key, so list queries
 * filtered by that key match only instances this test made. Helpers start and complete tasks,
 * build the id parameters the actions take, and read back the messages the WeChat API stub has
 * received. Between action calls the mock request is rebuilt, and after each test the current user
 * is cleared.
 */
package com.galnovan.app.weixin.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.app.weixin.org.service.WeiXinOrgService;
import com.galnovan.app.weixin.process.service.WeiXinProcessDeskService;
import com.galnovan.app.weixin.process.service.WeiXinProcessRuntimeMonitorService;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.eaglesearch.model.IndexFormDataModel;
import com.galnovan.process.runtime.dao.ProcessRuntimeCcDAO;
import com.galnovan.process.runtime.model.ProcessRuCc;
import com.galnovan.process.runtime.service.ProcessRuntimeExcuteService;
import com.galnovan.process.runtime.util.ProcessTaskUtil;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;
import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import stubs.WeChatApiStub;

/**
 * The jobs of the process desk and the monitor, on instances of the sample process started here.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class ProcessDeskMonitorTest extends StrutsSpringJUnit4TestCase<Object> {

	<T> T bean(String name) {
		// Unchecked cast to whatever type the caller assigns to; a wrong name or type fails at
		// that assignment with a ClassCastException.
		return (T) applicationContext.getBean(name);
	}

	/** starts the sample process for starter, with a unique title containing key; returns its first task */
	Task start(String starter, String key) {
		// assignee makes the starter handle the first step; owner and title are the variables the
		// desk lists display.
		Map<String, Object> v = new HashMap<String, Object>();
		v.put("assignee", starter);
		v.put("PROCESS_TASK_TITLE", "报销单 " + key);
		v.put("PROCESS_TASK_OWNER", starter);
		String pid = ((RuntimeService) bean("runtimeService")).startProcessInstanceByKey("sample_expense", v).getId();
		// singleResult assumes one active task per instance; Activiti throws if several are
		// active.
		return current(pid);
	}

	Task current(String pid) {
		// Returns null once the instance has no active task, which is how a removed or archived
		// instance shows.
		return ((TaskService) bean("taskService")).createTaskQuery().processInstanceId(pid).singleResult();
	}

	/** completes the task as its assignee, sending it on to next */
	Task send(Task task, String next) {
		// The completing user becomes owner of the next task; the gateway choice and usertask4
		// variable are passed on every completion, whatever step is being completed.
		Map<String, Object> v = new HashMap<String, Object>();
		v.put("assignee", next);
		v.put("PROCESS_TASK_OWNER", task.getAssignee());
		v.put("usertask4", next);
		v.put("exclusivegateway_select", "usertask4");
		((TaskService) bean("taskService")).complete(task.getId(), v);
		return current(task.getProcessInstanceId());
	}

	/** the list holds an item of the task's instance */
	boolean has(String html, Task task) {
		// Matches the instanceId attribute each list item carries, so an item is found by
		// instance, not by title.
		return html.contains("instanceId=\"" + task.getProcessInstanceId() + "\"");
	}

	String as(String user) {
		// Service calls read the current user from UserContextUtil rather than the session; reset
		// clears it after each test.
		UserContextUtil.getInstance().setCurrentUserId(user);
		return user;
	}

	/** starts the WeChat stand-in and gives it the organisation */
	static void startWeChat(WeiXinOrgService org) throws Exception {
		// The stub listens on the port of the configured API URL, and initOrg pushes the
		// organisation to it so later sends can resolve receivers.
		WeChatApiStub.start(URI.create(SystemConfig._weixinConf.getApiUrl()).getPort());
		org.initOrg();
	}

	/** the messages the WeChat stand-in has had, "RECEIVERS (agent ...): content" */
	static List<String> messages() throws Exception {
		// Reads the stub's page and cuts out every sent message; for a page "x<li>message/send to
		// A: b</li>" the list is ["A: b"].
		String page = new String(new URL(SystemConfig._weixinConf.getApiUrl()).openStream().readAllBytes(), "UTF-8");
		String[] items = page.split("<li>message/send to ");
		List<String> list = new ArrayList<String>();
		// Starts at 1 because items[0] is the text before the first message.
		for (int i = 1; i < items.length; i++) {
			list.add(items[i].substring(0, items[i].indexOf("</li>")));
		}
		return list;
	}

	@After
	public void reset() {
		UserContextUtil.getInstance().setCurrentUserId(null);
	}

	/**
	 * Rebuilds request and response and clears the ActionContext so a second call in one test does
	 * not reuse the first call's parameters, session or stack; params are name/value pairs and an
	 * odd count fails with an index error. Returns the response body.
	 */
	String call(String user, String uri, String... params) throws Exception {
		initServletMockObjects();
		com.opensymphony.xwork2.ActionContext.setContext(null);
		request.getSession().setAttribute(UserContextUtil.SESSION_USERID, user);
		for (int i = 0; i < params.length; i += 2) {
			request.setParameter(params[i], params[i + 1]);
		}
		return executeAction(uri);
	}

	String[] ids(Task t) {
		// The ids the actions need to locate a task; prcDefId is always "1" here.
		return new String[] { "actDefId", t.getProcessDefinitionId(), "actStepDefId", t.getTaskDefinitionKey(), "taskId", t.getId(),
				"instanceId", t.getProcessInstanceId(), "excutionId", t.getExecutionId(), "prcDefId", "1" };
	}

	String[] with(String[] a, String... b) {
		// Appends b after a, so with(ids, "actStepDefId", "usertask1") adds a second actStepDefId,
		// and since setParameter replaces a name's value, the later one wins.
		String[] r = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	@Test
	public void launchCentreShowsStartableGroups() {
		WeiXinProcessDeskService desk = bean("weiXinProcessDeskService");
		as("ZHANGSAN");
		String html = desk.getLaunchCenterHtml();
		// The startable groups depend on the user: ZHANGSAN sees only the finance group with the
		// expense process, while ADMIN also sees another group, and some processes are hidden from
		// both.
		assertTrue(html.contains("<h4>财务流程</h4>") && html.contains("sample_expense:1:4") && html.contains("费用报销"));
		assertFalse(html.contains("公文传阅") || html.contains("综合事务") || html.contains("请假申请") || html.contains("旧版报销"));
		as("ADMIN");
		html = desk.getLaunchCenterHtml();
		assertTrue(html.contains("<h4>综合事务</h4>") && html.contains("请假申请") && html.contains("费用报销"));
		assertFalse(html.contains("公文传阅"));
	}

	@Test
	public void taskListShowsTodoWithReadState() {
		String key = UUID.randomUUID().toString();
		Task t = start("ZHANGSAN", key);
		as("ZHANGSAN");
		WeiXinProcessDeskService desk = bean("weiXinProcessDeskService");
		String html = desk.getTaskListHtml(key);
		// A fresh task shows as unread; setting the read-status variable to 1 switches its icon,
		// and another user sees an empty string.
		assertTrue(html.contains("id=\"" + t.getId() + "\"") && html.contains("unread.gif") && html.contains("张三"));
		((TaskService) bean("taskService")).setVariable(t.getId(), "PROCESS_EXCUTION_READ_STATUS", 1L);
		assertTrue(desk.getTaskListHtml(key).contains("readed.gif"));
		as("LISI");
		assertEquals("", desk.getTaskListHtml(key));
	}

	@Test
	public void historyListFiltersAndPages() {
		String key = UUID.randomUUID().toString();
		// mine is still running at LISI; other goes LISI to ZHANGSAN to WANGWU and is completed
		// once more, which the history shows as archived.
		Task mine = send(start("ZHANGSAN", key), "LISI");
		Task other = send(send(start("LISI", key), "ZHANGSAN"), "WANGWU");
		send(other, "WANGWU");
		as("ZHANGSAN");
		WeiXinProcessDeskService desk = bean("weiXinProcessDeskService");
		String all = desk.getHistoryListHtml(key, null, null, 1);
		assertTrue(has(all, mine) && has(all, other));
		assertTrue(all.contains("流转至:李四-部门审批") && all.contains("已归档"));
		// The third argument filters by state, 1 for unfinished and 2 for finished; a second
		// argument of "1" keeps only instances the user started.
		String unfinished = desk.getHistoryListHtml(key, null, 1L, 1);
		assertTrue(has(unfinished, mine) && !has(unfinished, other));
		String finished = desk.getHistoryListHtml(key, null, 2L, 1);
		assertTrue(!has(finished, mine) && has(finished, other));
		String created = desk.getHistoryListHtml(key, "1", null, 1);
		assertTrue(has(created, mine) && !has(created, other));
		assertEquals("<p><img src='iwork_img/nondynamic.gif'>未找到已办任务历史！</p>", desk.getHistoryListHtml("no-" + key, null, null, 1));
		String key2 = UUID.randomUUID().toString();
		// Sixteen instances by WANGWU: page 1 must offer page 2 and page 2 must hold one item, so
		// a page holds fifteen.
		for (int i = 0; i < 16; i++) {
			send(start("WANGWU", key2), "LISI");
		}
		as("WANGWU");
		assertTrue(desk.getHistoryListHtml(key2, null, null, 1).contains("showMore(2,"));
		String page2 = desk.getHistoryListHtml(key2, null, null, 2);
		// Counts list items by their opening "<li " tag; split gives one more piece than matches.
		assertEquals(1, page2.split("<li ").length - 1);
	}

	@Test
	public void noticeListShowsCopiesReadAndUnread() {
		String key = UUID.randomUUID().toString();
		Task t = start("ZHANGSAN", key);
		ProcessRuntimeCcDAO dao = bean("processRuntimeCcDAO");
		for (int i = 0; i < 2; i++) {
			ProcessRuCc cc = new ProcessRuCc();
			cc.setActDefId(t.getProcessDefinitionId());
			cc.setActStepId("usertask1");
			cc.setInstanceid(Long.valueOf(t.getProcessInstanceId()));
			cc.setTaskid(Long.valueOf(t.getId()));
			cc.setTitle("抄送" + i + key);
			cc.setCcUser("ZHANGSAN");
			cc.setTargetUser("WANGWU");
			cc.setCcTime(new Date());
			// The first copy gets a read time and the second none, so one is listed plain with its
			// read time and the other in bold.
			cc.setReadtime(i == 0 ? new Date() : null);
			cc.setStatus(ProcessRuCc.CESS_CC_STATUS_CONMIT);
			dao.save(cc);
		}
		as("WANGWU");
		String html = ((WeiXinProcessDeskService) bean("weiXinProcessDeskService")).getNoticeListHtml(null, key, 1);
		assertTrue(html.contains("<p>抄送0" + key + "</p>") && html.contains("阅读时间:"));
		assertTrue(html.contains("<p><b>抄送1" + key + "</b></p>"));
		as("LISI");
		// LISI received no copies, so the empty-list text is shown.
		assertTrue(((WeiXinProcessDeskService) bean("weiXinProcessDeskService")).getNoticeListHtml(null, key, 1).contains("未找到通知/传阅纪录"));
		WeiXinProcessRuntimeMonitorService monitor = bean("weixinProcessRuntimeMonitorService");
		String ccList = monitor.getProcessInstanceCCList(t.getProcessDefinitionId(), 1, "usertask2", Long.parseLong(t.getProcessInstanceId()));
		assertTrue(ccList.contains("填写申请") && ccList.contains("王五") && ccList.contains("未读"));
		// Instance id 1 matches none of the copies saved here, so the list is empty.
		assertEquals("", monitor.getProcessInstanceCCList(t.getProcessDefinitionId(), 1, "usertask1", 1L));
	}

	@Test
	public void rules() {
		assertEquals("usertask1", ((ProcessRuntimeExcuteService) bean("processRuntimeExcuteService")).getProcessTopStepId("sample_expense:1:4"));
		// Unread text is wrapped in bold and read text is returned as is.
		assertEquals("<b>x</b>", ProcessTaskUtil.getIsReadStr(false, "x"));
		assertEquals("x", ProcessTaskUtil.getIsReadStr(true, "x"));
	}

	@Test
	public void monitorOpinionsLogDiagramHotMap() throws Exception {
		Task t = send(start("ZHANGSAN", UUID.randomUUID().toString()), "LISI");
		((JdbcTemplate) bean("jdbcTemplate")).update("insert into process_opinion (act_def_id, act_step_id, step_name, instanceid, taskid,"
				+ " userid, action, content, createtime) values (?,?,?,?,?,?,?,?,?)", t.getProcessDefinitionId(), "usertask1", "填写申请",
				Long.valueOf(t.getProcessInstanceId()), 1L, "ZHANGSAN", "提交", "请审批<急>", new Date());
		String[] ids = ids(t);
		call("ADMIN", "/weixin_monitor_opinionList.action", ids);
		assertTrue(((String) findValueAfterExecute("opinionList")).contains("请审批&lt;急&gt;"));
		assertEquals("/WEB-INF/pages/monitor_opinion.jsp", response.getForwardedUrl());
		// type=timerLine switches the same opinions to timeline markup.
		call("ADMIN", "/weixin_monitor_opinionList.action", with(ids, "type", "timerLine"));
		assertTrue(((String) findValueAfterExecute("opinionList")).startsWith("<ul class=\"timeline\">"));
		// The step from ids is the current one, usertask2; overriding it with usertask1 shows the
		// finished step's log, and usertask4 has no record yet.
		String log = call("ADMIN", "/showProcessingLog.action", with(ids, "actStepDefId", "usertask1"));
		assertTrue(log.contains("张三/综合管理部") && log.contains("办理时间：") && log.contains("优先级："));
		log = call("ADMIN", "/showProcessingLog.action", ids);
		assertTrue(log.contains("李四/行政组") && log.contains("办理中..."));
		assertTrue(call("ADMIN", "/showProcessingLog.action", with(ids, "actStepDefId", "usertask4")).contains("未发现当前节点处理记录"));
		call("ADMIN", "/weixin_monitor_image.action", ids);
		byte[] png = response.getContentAsByteArray();
		// A PNG file begins with a byte followed by the letters PNG, checked here along with a
		// minimum size.
		assertTrue(png.length > 1000 && png[1] == 'P' && png[2] == 'N' && png[3] == 'G');
		String map = ((WeiXinProcessRuntimeMonitorService) bean("weixinProcessRuntimeMonitorService"))
				.getMornitorHotMap(t.getProcessDefinitionId(), 1, Long.parseLong(t.getProcessInstanceId()));
		// The hot map marks user steps, not the start event, and links each step, even one not
		// reached, to its processing log.
		assertTrue(map.contains("id=\"usertask1\"") && !map.contains("startevent1"));
		assertTrue(map.contains("showProcessingLog.action?actDefId=" + t.getProcessDefinitionId() + "&actStepDefId=usertask4"));
	}

	@Test
	public void monitorSearchForwardJumpRemove() throws Exception {
		String key = UUID.randomUUID().toString();
		// The title holds a tag so the search result must show it escaped inside its link.
		Task t = send(start("ZHANGSAN", "<b>" + key), "LISI");
		call("ADMIN", "/weixin_monitor_search.action", "searchkey", key, "targetUser", "LISI");
		List<IndexFormDataModel> list = (List<IndexFormDataModel>) findValueAfterExecute("searchlist");
		assertEquals(1, list.size());
		assertTrue(list.get(0).getTitle().endsWith("\" >报销单 &lt;b&gt;" + key + "</a>"));
		assertEquals("LISI[李四]", list.get(0).getAssignee());
		assertEquals("ZHANGSAN[张三]", list.get(0).getOwner());
		// Without a search key the action leaves the list null.
		call("ADMIN", "/weixin_monitor_search.action");
		assertNull(findValueAfterExecute("searchlist"));
		call("ADMIN", "/weixin_monitor_forward.action", "taskId", t.getId());
		assertEquals("LISI", findValueAfterExecute("currentUser"));
		assertEquals("usertask2", findValueAfterExecute("actStepDefId"));
		call("ADMIN", "/weixin_monitor_jump.action", "taskId", t.getId());
		List<LinkedHashMap> targets = (List<LinkedHashMap>) findValueAfterExecute("targetList");
		String names = targets.stream().map(m -> m.get("targetStepName")).collect(java.util.stream.Collectors.toList()).toString();
		// The jump targets exclude the task's own step and begin in a fixed order.
		assertTrue(names.startsWith("[填写申请, 总经理审批, 财务审核") && !names.contains("部门审批"));
		JdbcTemplate jdbc = bean("jdbcTemplate");
		// A form data row is added so the removal can be checked to delete it.
		jdbc.update("insert into sys_engine_iform_data (instanceid, instance_type, field_name, field_value) values (?, 'PROCESS', 'amount', '100')",
				Long.valueOf(t.getProcessInstanceId()));
		// LISI lacks the right to remove; ADMIN's removal ends the instance, deletes its form
		// data, logs the delete under ADMIN, and a second removal of the same task fails.
		assertEquals("nopurview", call("LISI", "/weixin_monitor_remove.action", "taskId", t.getId()));
		assertEquals("success", call("ADMIN", "/weixin_monitor_remove.action", "taskId", t.getId()));
		assertNull(current(t.getProcessInstanceId()));
		assertEquals(0, (int) jdbc.queryForObject("select count(*) from sys_engine_iform_data where instanceid=?", Integer.class, Long.valueOf(t.getProcessInstanceId())));
		assertEquals("ADMIN", jdbc.queryForObject("select userid from sys_operation_log where obj_id=? and action='删除'", String.class, t.getId()));
		assertEquals("error", call("ADMIN", "/weixin_monitor_remove.action", "taskId", t.getId()));
	}

	@Test
	public void trackingRecords() throws Exception {
		Task t = send(start("ZHANGSAN", UUID.randomUUID().toString()), "LISI");
		String[] ids = ids(t);
		String json = call("LISI", "/weixin_offline_showJSON.action", ids);
		// Before saving, no tracking item is checked.
		assertTrue(json.contains("现场核实") && !json.contains("checked"));
		call("LISI", "/weixin_offline_add.action", ids);
		assertEquals(t.getId(), findValueAfterExecute("model.taskid").toString());
		// Saving without task ids fails.
		assertEquals("error", call("LISI", "/weixin_offline_save.action", "model.memo", "x"));
		String[] model = { "model.actDefId", t.getProcessDefinitionId(), "model.actStepId", "usertask2", "model.taskid", t.getId(),
				"model.instanceid", t.getProcessInstanceId(), "model.executionid", t.getExecutionId(), "model.memo", "已核<实>", "olids", "1,2" };
		assertEquals("success", call("LISI", "/weixin_offline_save.action", model));
		json = call("LISI", "/weixin_offline_showJSON.action", ids);
		assertEquals(2, json.split("\"chkDisabled\":true").length - 1);
		call("LISI", "/weixin_offline_showList.action", ids);
		String list = (String) findValueAfterExecute("offlineList");
		assertTrue(list.contains("电话沟通") && list.contains("现场核实") && list.contains("已核&lt;实&gt;") && list.contains("李四"));
		assertTrue(call("LISI", "/showProcessingLog.action", ids).contains("当前任务状态："));
		// instanceId 1 replaces the real one and finds no tracking records.
		call("LISI", "/weixin_offline_showList.action", with(ids, "instanceId", "1"));
		assertEquals("未发现跟踪任务信息", findValueAfterExecute("offlineList"));
	}

	@Test
	public void countersign() throws Exception {
		String key = UUID.randomUUID().toString();
		Task t = send(start("ZHANGSAN", key), "ADMIN");
		String[] ids = ids(t);
		// Users are listed by department, by company, or by task; for a task some are shown
		// disabled.
		String users = call("ADMIN", "/weixin_signs_showUserJson.action", "nodeType", "dept", "id", "11");
		assertTrue(users.contains("行政组") && users.contains("张三") && !users.contains("李四"));
		users = call("ADMIN", "/weixin_signs_showUserJson.action", "nodeType", "company", "id", "1");
		assertTrue(users.contains("综合管理部") && users.contains("财务部") && !users.contains("行政组"));
		users = call("ADMIN", "/weixin_signs_showUserJson.action", ids);
		assertTrue(users.contains("\"LISI\"") && users.contains("\"WANGWU\"") && users.contains("chkDisabled"));
		call("ADMIN", "/weixin_signs_showDialog.action", ids);
		assertEquals("/WEB-INF/pages/signs_dialog.jsp", response.getForwardedUrl());
		// Before any signer is sent, the dialog page opens with two reminder types.
		assertEquals("true", findValueAfterExecute("fixed"));
		assertEquals("{weixin=微信提醒, email=邮件提醒}", findValueAfterExecute("remindTypeList").toString());
		startWeChat(bean("weiXinOrgService"));
		// Messages already sent by earlier tests are counted so only this test's reminders are
		// checked.
		int sent = messages().size();
		// NOBODY is rejected; LISI and WANGWU succeed with one WeChat reminder each, in that
		// order; a later send to ZHANGSAN is rejected.
		assertEquals("error", call("ADMIN", "/weixin_signs_send.action", with(ids, "userlist", "NOBODY")));
		assertEquals("success", call("ADMIN", "/weixin_signs_send.action", with(ids, "userlist", "LISI[李四],WANGWU[王五]", "remindType", "weixin")));
		assertEquals("error", call("ADMIN", "/weixin_signs_send.action", with(ids, "userlist", "ZHANGSAN")));
		List<String> reminders = messages();
		assertEquals(sent + 2, reminders.size());
		assertTrue(reminders.get(sent).startsWith("LISI (") && reminders.get(sent + 1).startsWith("WANGWU ("));
		assertTrue(reminders.get(sent + 1).contains("【会签提醒】报销单 " + key));
		call("ADMIN", "/weixin_signs_showDialog.action", ids);
		assertEquals("/WEB-INF/pages/signs_status.jsp", response.getForwardedUrl());
		// After sending, the dialog becomes the status page with both signers pending.
		assertEquals(2, ((String) findValueAfterExecute("listHtml")).split("会签中").length - 1);
		// ZHANGSAN is not a signer and cannot sign; LISI's opinion is then shown in the opinion
		// list.
		assertEquals("error", call("ZHANGSAN", "/weixin_signs_do.action", with(ids, "opinion", "x")));
		assertEquals("success", call("LISI", "/weixin_signs_do.action", with(ids, "opinion", "同意报销")));
		call("ADMIN", "/weixin_monitor_opinionList.action", ids);
		assertTrue(((String) findValueAfterExecute("opinionList")).contains("同意报销"));
		assertEquals("success", call("ADMIN", "/weixin_signs_finish.action", ids));
		call("ADMIN", "/weixin_signs_monitor.action", ids);
		String status = (String) findValueAfterExecute("listHtml");
		// After finishing, LISI is signed with the opinion and WANGWU is unsigned and ended, and
		// the dialog page opens again.
		assertTrue(status.contains("已会签") && status.contains("同意报销") && status.contains("未签（已结束）"));
		call("ADMIN", "/weixin_signs_showDialog.action", ids);
		assertEquals("/WEB-INF/pages/signs_dialog.jsp", response.getForwardedUrl());
		call("ADMIN", "/weixin_signs_finishDialog.action", ids);
		assertEquals("/WEB-INF/pages/signs_finish.jsp", response.getForwardedUrl());
	}
}
