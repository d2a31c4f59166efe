/*
 * Starts sample_expense instances in Activiti and calls WeiXinProcessRuntimeSendService directly
 * to send, archive, send back, copy, forward and add a signer, setting the current user before
 * each call. Results are read as status strings and then checked against the active task, process
 * variables and database rows. The helper atStep3 builds an instance that has passed the gateway
 * to WANGWU, which several tests reuse; the WeChat helpers of ProcessDeskMonitorTest supply the
 * message checks.
 */
package com.galnovan.app.weixin.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnovan.app.weixin.org.service.WeiXinOrgService;
import com.galnovan.app.weixin.process.service.WeiXinProcessRuntimeSendService;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.runtime.constant.BackTypeConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * The jobs of WeiXinProcessRuntimeSendService on instances of the sample process started here.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class ProcessSendTest {
	@Autowired
	WeiXinProcessRuntimeSendService svc;
	@Autowired
	TaskService tasks;
	@Autowired
	RuntimeService rs;
	@Autowired
	JdbcTemplate jdbc;
	@Autowired
	WeiXinOrgService weiXinOrgService;

	/** starts the sample process for ZHANGSAN with the title; returns its first task */
	Task start(String title) {
		// ZHANGSAN handles the first step and owns the instance; the title is the one shown in
		// messages and lists.
		Map<String, Object> v = new HashMap<String, Object>();
		v.put("assignee", "ZHANGSAN");
		v.put("PROCESS_TASK_TITLE", title);
		v.put("PROCESS_TASK_OWNER", "ZHANGSAN");
		return current(rs.startProcessInstanceByKey("sample_expense", v).getId());
	}

	Task current(String pid) {
		return tasks.createTaskQuery().processInstanceId(pid).singleResult();
	}

	/** the task's user sends it to target */
	String send(Task t, String target, Map<String, Object> param, String... users) {
		// The sender is always the task's assignee; prcDefId is passed as 1, a null param becomes
		// an empty map, and users are the receivers, either a bare user id, "ID[name]" or
		// "step|ID[name]". Returns the service's status string.
		UserContextUtil.getInstance().setCurrentUserId(t.getAssignee());
		return svc.executeSend(t.getProcessDefinitionId(), 1L, t.getTaskDefinitionKey(), Long.valueOf(t.getProcessInstanceId()),
				Long.valueOf(t.getExecutionId()), t.getId(), target, users, param == null ? new HashMap<String, Object>() : param);
	}

	/** instance moved on to usertask3, handled by WANGWU, through the gateway */
	Task atStep3() {
		Task t = start("报销单 " + UUID.randomUUID());
		// Moves to usertask2 under LISI, then LISI sends through the gateway, which needs the
		// parallelGateway variable naming the target.
		send(t, "usertask2", null, "LISI");
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("parallelGateway", "usertask3");
		assertEquals("success", send(current(t.getProcessInstanceId()), "usertask3", p, "usertask3|WANGWU[王五]"));
		return current(t.getProcessInstanceId());
	}

	@After
	public void reset() {
		UserContextUtil.getInstance().setCurrentUserId(null);
	}

	@Test
	public void sendToOneSeveralThroughGatewayAndJump() {
		Task t3 = atStep3();
		assertEquals("usertask3", t3.getTaskDefinitionKey());
		assertEquals("WANGWU", t3.getAssignee());
		// The sender LISI becomes owner of the new task.
		assertEquals("LISI", t3.getOwner());

		Task t = start("报销单 " + UUID.randomUUID());
		// With two receivers the task gets no assignee and both become candidate users.
		assertEquals("success", send(t, "usertask2", null, "LISI[李四]", "WANGWU"));
		Task t2 = current(t.getProcessInstanceId());
		assertNull(t2.getAssignee());
		assertEquals(1, tasks.createTaskQuery().taskId(t2.getId()).taskCandidateUser("WANGWU").count());
		assertEquals(1, tasks.createTaskQuery().taskId(t2.getId()).taskCandidateUser("LISI").count());

		t = start("报销单 " + UUID.randomUUID());
		// An unknown receiver gives ERROR-10014 and leaves the task in place; a send may also jump
		// straight to usertask4.
		assertEquals("ERROR-10014", send(t, "usertask2", null, "NOBODY"));
		assertEquals(t.getId(), current(t.getProcessInstanceId()).getId());
		assertEquals("success", send(t, "usertask4", null, "ADMIN"));
		Task t4 = current(t.getProcessInstanceId());
		assertEquals("usertask4", t4.getTaskDefinitionKey());
		assertEquals("ADMIN", t4.getAssignee());
	}

	@Test
	public void archiveEndsInstanceUnlessTriggerRefuses() {
		Task t = atStep3();
		UserContextUtil.getInstance().setCurrentUserId("WANGWU");
		// Archiving from usertask3 ends the instance.
		assertTrue(svc.executeArchives(t.getId(), new HashMap()));
		assertEquals(0, rs.createProcessInstanceQuery()
				.processInstanceId(t.getProcessInstanceId()).count());

		// A title containing this word makes the archive return false and keeps the task active.
		t = start("报销单 暂缓 " + UUID.randomUUID());
		send(t, "usertask4", null, "WANGWU");
		Task t4 = current(t.getProcessInstanceId());
		UserContextUtil.getInstance().setCurrentUserId("WANGWU");
		assertFalse(svc.executeArchives(t4.getId(), new HashMap()));
		assertEquals(t4.getId(), current(t.getProcessInstanceId()).getId());
	}

	@Test
	public void backToNamedAndPreviousStep() throws Exception {
		Task t = atStep3();
		UserContextUtil.getInstance().setCurrentUserId("WANGWU");
		// A named send-back from usertask3 to usertask1 is refused with ERROR-10007.
		assertEquals("ERROR-10007", svc.executeBack(t.getId(), "usertask1", new String[0], new HashMap(), "驳回", 0L));
		// previous step: through the gateway back to usertask2; LISI is reminded, the other earlier handler noticed
		ProcessDeskMonitorTest.startWeChat(weiXinOrgService);
		int sent = ProcessDeskMonitorTest.messages().size();
		// An empty target step means the previous step; two messages follow, to LISI first and
		// then ZHANGSAN.
		assertEquals("success", svc.executeBack(t.getId(), "", new String[] { "LISI" }, new HashMap(), "驳回", 1L));
		List<String> notices = ProcessDeskMonitorTest.messages();
		assertEquals(sent + 2, notices.size());
		assertTrue(notices.get(sent).startsWith("LISI (") && notices.get(sent + 1).startsWith("ZHANGSAN ("));
		Task t2 = current(t.getProcessInstanceId());
		assertEquals("usertask2", t2.getTaskDefinitionKey());
		assertEquals("LISI", t2.getAssignee());

		Map<String, Object> p = new HashMap<String, Object>();
		p.put("backType", "2");
		UserContextUtil.getInstance().setCurrentUserId("LISI");
		// backType 2 with a lower-case user id resolves to ZHANGSAN and stores LISI and usertask2
		// as the step to return to.
		assertEquals("success", svc.executeBack(t2.getId(), "usertask1", new String[] { "zhangsan" }, p, "驳回", 1L));
		Task t1 = current(t.getProcessInstanceId());
		assertEquals("usertask1", t1.getTaskDefinitionKey());
		assertEquals("ZHANGSAN", t1.getAssignee());
		assertEquals("LISI", rs.getVariable(t1.getExecutionId(), BackTypeConstant.BACK_TO_BACK_SRC_USERID));
		assertEquals("usertask2", rs.getVariable(t1.getExecutionId(), BackTypeConstant.BACK_TO_BACK_SRC_STEPID));
		// the modified request goes on; the back-to-back marks are cleared
		assertEquals("success", send(t1, "usertask2", null, "LISI"));
		// After the next send the back user variable is an empty string rather than removed.
		assertEquals("", rs.getVariable(t1.getExecutionId(), BackTypeConstant.BACK_TO_BACK_USERID));
	}

	@Test
	public void copyAndArchiveNoticeRecordEachReceiver() {
		Task t = start("报销单 " + UUID.randomUUID());
		UserContextUtil.getInstance().setCurrentUserId("ZHANGSAN");
		Long pid = Long.valueOf(t.getProcessInstanceId());
		assertEquals("success", svc.excuteCC(t.getProcessDefinitionId(), "usertask1", t.getId(), pid, Long.valueOf(t.getExecutionId()),
				null, "LISI,WANGWU[王五],NOBODY", null));
		assertEquals("success", svc.excuteArchiveNoticeMsg(t.getProcessDefinitionId(), "usertask1", t.getId(), pid,
				Long.valueOf(t.getExecutionId()), "归档了", "ADMIN", new HashMap()));
		assertEquals(3, jdbc.queryForObject("select count(*) from process_ru_cc where instanceid=?", Integer.class, pid).intValue());
		assertEquals(1, jdbc.queryForObject("select count(*) from process_ru_cc where instanceid=? and target_user='WANGWU' and title like '【抄送】%'",
				Integer.class, pid).intValue());
	}

	@Test
	public void forwardGoesToDelegateOfEntrust() {
		Task t = start("报销单 " + UUID.randomUUID());
		UserContextUtil.getInstance().setCurrentUserId("ZHANGSAN");
		// Forwarding to oneself gives ERROR-10002 and an unknown task id gives ERROR-10004.
		assertEquals("ERROR-10002", svc.executeForward(t.getId(), "zhangsan", null));
		assertEquals("ERROR-10004", svc.executeForward("999999999", "LISI", null));
		// WANGWU entrusts the sample process to ZHANGSAN (seed), so his forward goes to ZHANGSAN
		UserContextUtil.getInstance().setCurrentUserId("LISI");
		// WANGWU has entrusted this process to ZHANGSAN in the stored data, so the task lands with
		// ZHANGSAN, its description names the forwarder, and both the entrust and forward logs get
		// a row.
		assertEquals("success", svc.executeForward(t.getId(), "WANGWU", null));
		Task f = current(t.getProcessInstanceId());
		assertEquals("ZHANGSAN", f.getAssignee());
		assertTrue(f.getDescription().startsWith("[李四发送的转发委托]"));
		assertEquals(1, jdbc.queryForObject("select count(*) from process_entrust_log where taskid=? and from_user='WANGWU' and to_user='ZHANGSAN'",
				Integer.class, Long.valueOf(t.getId())).intValue());
		assertEquals(1, jdbc.queryForObject("select count(*) from process_ru_forward where taskid=? and fw_user='ZHANGSAN'",
				Integer.class, Long.valueOf(t.getId())).intValue());
	}

	@Test
	public void addedSignerReturnsTaskToStep() {
		Task t = start("报销单 " + UUID.randomUUID());
		send(t, "usertask2", null, "LISI");
		Task t2 = current(t.getProcessInstanceId());
		UserContextUtil.getInstance().setCurrentUserId("LISI");
		// Adding oneself as signer gives ERROR-10002; adding WANGWU moves the instance to
		// usertask5 under him.
		assertEquals("ERROR-10002", svc.executeAddSign(t2.getProcessDefinitionId(), "usertask2", t2.getId(), "usertask5", "LISI", null));
		assertEquals("success", svc.executeAddSign(t2.getProcessDefinitionId(), "usertask2", t2.getId(), "usertask5", "WANGWU", null));
		Task t5 = current(t.getProcessInstanceId());
		assertEquals("usertask5", t5.getTaskDefinitionKey());
		assertEquals("WANGWU", t5.getAssignee());
		// the step is WANGWU's in that instance only: another instance's jump to it goes to its own receiver
		Task o = start("报销单 " + UUID.randomUUID());
		// Another instance sent to usertask5 goes to its own receiver, so the added signer applies
		// only to the first instance.
		assertEquals("success", send(o, "usertask5", null, "ADMIN"));
		assertEquals("ADMIN", current(o.getProcessInstanceId()).getAssignee());
		// The added signer sends back to usertask2, which returns to LISI.
		assertEquals("success", send(t5, "usertask2", null, "LISI"));
		Task back = current(t.getProcessInstanceId());
		assertEquals("usertask2", back.getTaskDefinitionKey());
		assertEquals("LISI", back.getAssignee());
	}
}
