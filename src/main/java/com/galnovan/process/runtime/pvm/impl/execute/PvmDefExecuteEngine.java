/*
 * Moves a task outside its defined paths in three steps. It briefly adds an outgoing transition
 * from the current activity to a target, completes the task with a variable that selects that
 * transition, and then removes the transition. executeJump and executeBack both fill receiver
 * variables through putReceiver and then run that add, complete and remove sequence in
 * completeThrough. killOtherTask separately deletes an instance's other tasks. The engine is
 * fetched from the Spring bean processEngine on each call, and the shared singleton holds no
 * state.
 */
package com.galnovan.process.runtime.pvm.impl.execute;

import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.runtime.constant.BackTypeConstant;
import com.galnovan.process.runtime.constant.ProcessTaskConstant;
import com.galnovan.process.runtime.util.ProcessTransitionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.impl.ProcessEngineImpl;
import org.activiti.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.activiti.engine.impl.el.UelExpressionCondition;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.process.TransitionImpl;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 在流程虚拟机上做定义之外的流转（自由跳转、驳回）：给当前环节临时加一条到目标环节、
 * 条件为 ${TransitionImpl == "临时ID"} 的转移线，带变量 TransitionImpl 完成任务，再去掉这条线。
 * 目标环节的接收人放在变量 assignee（一个用户为 String，多个为 String[]）和以环节 ID 命名的变量（用户列表）中。
 */
public class PvmDefExecuteEngine {
	private static final Log log = LogFactory.getLog(PvmDefExecuteEngine.class);
	private static final PvmDefExecuteEngine instance = new PvmDefExecuteEngine();

	public static PvmDefExecuteEngine getInstance() {
		return instance;
	}

	/**
	 * 自由跳转：任务从 from 直接转到 target，交给 users
	 */
	public void executeJump(String taskId, ActivityImpl from, ActivityImpl target, String[] users, Map<String, Object> vars) {
		// Resolves the given addresses to user ids. A null vars map is replaced with a new map so
		// that putReceiver has somewhere to write.
		String[] userids = UserContextUtil.getInstance().getUserId(users);
		Map<String, Object> taskVars = vars == null ? new HashMap<String, Object>() : vars;
		putReceiver(taskVars, target, userids);
		// Passing null as the name leaves the temporary transition unnamed.
		completeThrough(taskId, from, target, taskVars, null);
	}

	/**
	 * 结束流程实例中除 taskId 外的其他任务（并行分支上的执行一并删除）
	 */
	public void killOtherTask(final String taskId, final Long instanceId) {
		// All deletions run inside one engine command, so they share one command context.
		getProcessEngine().getManagementService().executeCommand(new Command<Void>() {
			public Void execute(CommandContext commandContext) {
				TaskEntity current = commandContext.getTaskEntityManager().findTaskById(taskId);
				// instanceId must be non-null, because toString is called on it.
				for (TaskEntity task : commandContext.getTaskEntityManager().findTasksByProcessInstanceId(instanceId.toString())) {
					if (task.getId().equals(taskId)) {
						continue;
					}
					ExecutionEntity exe = task.getExecution();
					// The delete reason is always 驳回, whichever caller invokes this.
					commandContext.getTaskEntityManager().deleteTask(task, "驳回", false);
					// Only concurrent executions are removed, and never the execution that carries
					// the kept task. If the kept task is not found, current is null and every
					// concurrent execution goes.
					if (exe != null && exe.isConcurrent() && (current == null || !exe.getId().equals(current.getExecutionId()))) {
						exe.remove();
					}
				}
				return null;
			}
		});
	}

	/**
	 * 驳回：任务从 current 退回 backNode（不是人工环节时沿来路找到上一个人工环节），交给 user。
	 * backType 为 2（驳回申请人修改后返回）时记下驳回人及其环节，修改后直接返回给他。
	 */
	public boolean executeBack(String taskId, ActivityImpl current, ActivityImpl backNode, String user, String action, String priority, Long backType) {
		String userid = UserContextUtil.getInstance().getUserId(user);
		ActivityImpl node = backNode;
		// Walks backward along each node's first incoming transition until it reaches a user task.
		// For example, a gateway that directly follows step B resolves to B. A node with no
		// incoming transitions ends the walk with null.
		while (node != null && !(node.getActivityBehavior() instanceof UserTaskActivityBehavior)) {
			List<PvmTransition> in = node.getIncomingTransitions();
			node = in.isEmpty() ? null : (ActivityImpl) in.get(0).getSource();
		}
		// Returns false without touching the engine when the user or a user-task node cannot be
		// resolved.
		if (userid == null || node == null) {
			return false;
		}
		Map<String, Object> vars = new HashMap<String, Object>();
		putReceiver(vars, node, new String[] { userid });
		// The step name comes from the resolved node, which can differ from the backNode that was
		// passed in.
		vars.put("PROCESS_EXCUTION_PROCESS_STEP_NAME", node.getProperty("name"));
		if (priority != null) {
			vars.put("PROCESS_TASK_PRIORITY", priority);
		}
		// With backType 2, both sides are recorded. The receiver and its step are stored, along
		// with the current user and the current step id and name, so the task can later go
		// straight back.
		if (backType != null && backType.longValue() == 2) {
			vars.put(BackTypeConstant.BACK_TO_BACK_USERID, userid);
			vars.put(BackTypeConstant.BACK_TO_BACK_STEPID, node.getId());
			vars.put(BackTypeConstant.BACK_TO_BACK_SRC_USERID, UserContextUtil.getInstance().getCurrentUserId());
			vars.put(BackTypeConstant.BACK_TO_BACK_SRC_STEPID, current.getId());
			vars.put(BackTypeConstant.BACK_TO_BACK_SRC_STEPNAME, current.getProperty("name"));
		}
		try {
			completeThrough(taskId, current, node, vars, action);
			return true;
		} catch (ActivitiException e) {
			log.error("驳回失败: " + taskId, e);
			return false;
		}
	}

	private void putReceiver(Map<String, Object> vars, ActivityImpl target, String[] userids) {
		// One receiver is stored as a plain String and several as a String[]. These are the shapes
		// ProcessTransitionUtil.assignee and candidates accept.
		vars.put("assignee", userids.length == 1 ? userids[0] : userids);
		// The variable named after the target activity id holds a separate mutable list of the
		// same users.
		vars.put(target.getId(), new ArrayList<String>(Arrays.asList(userids)));
		// The current user is recorded as the task owner, and the read status starts as unread.
		vars.put("PROCESS_TASK_OWNER", UserContextUtil.getInstance().getCurrentUserId());
		vars.put("PROCESS_EXCUTION_READ_STATUS", ProcessTaskConstant.PROCESS_EXCUTION_UNREAD);
	}

	private void completeThrough(String taskId, ActivityImpl from, ActivityImpl target, Map<String, Object> vars, String name) {
		// A random UUID as the transition id makes the condition unique, so no defined transition
		// can match it.
		String id = UUID.randomUUID().toString();
		String cmd = "${TransitionImpl == \"" + id + "\"}";
		TransitionImpl transition = from.createOutgoingTransition(id);
		transition.setDestination(target);
		transition.setProperty("name", name);
		transition.setProperty("conditionText", cmd);
		// The condition is compiled by the engine's own expression manager. It is true only when
		// the completion variables set TransitionImpl to this id.
		transition.setProperty("condition", new UelExpressionCondition(((ProcessEngineImpl) getProcessEngine())
				.getProcessEngineConfiguration().getExpressionManager().createExpression(cmd)));
		try {
			// buildTaskTransitionVarParam adds TransitionImpl to the same vars map, so the
			// caller's map gains that key.
			getProcessEngine().getTaskService().complete(taskId, ProcessTransitionUtil.buildTaskTransitionVarParam(vars, id));
		} finally {
			from.getOutgoingTransitions().remove(transition);
			target.getIncomingTransitions().remove(transition);
		}
	}

	private ProcessEngine getProcessEngine() {
		return (ProcessEngine) SpringBeanUtil.getBean("processEngine");
	}
}
