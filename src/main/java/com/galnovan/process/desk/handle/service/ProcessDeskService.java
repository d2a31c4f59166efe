package com.galnovan.process.desk.handle.service;

import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.desk.handle.model.TodoTaskModel;
import com.galnovan.process.runtime.constant.ProcessTaskConstant;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;
import org.activiti.engine.task.TaskQuery;

/**
 * 待办任务
 */
public class ProcessDeskService {
	private TaskService taskService;

	/**
	 * 当前用户的待办任务，新的在前；key 不为空时按标题筛选。
	 * isRead 为 0 表示已读，1 表示未读（发送时标记为未读、或从未标记过的任务）
	 */
	public List<TodoTaskModel> getTaskList(String key) {
		List<TodoTaskModel> list = new ArrayList<TodoTaskModel>();
		String userid = UserContextUtil.getInstance().getCurrentUserId();
		if (userid == null) {
			return list;
		}
		// Only assigned tasks are listed; candidate tasks counted by ProcessDeskManagementService
		// are left out, so the two figures can differ.
		TaskQuery query = taskService.createTaskQuery().taskAssignee(userid);
		if (key != null && !key.equals("")) {
			// The search text is matched as a substring of the description, which also becomes the
			// row title.
			query = query.taskDescriptionLike("%" + key + "%");
		}
		for (Task task : query.orderByTaskCreateTime().desc().list()) {
			TodoTaskModel model = new TodoTaskModel();
			model.setTaskId(task.getId());
			model.setActDefId(task.getProcessDefinitionId());
			model.setTaskType("todo");
			model.setInstanceId(task.getProcessInstanceId());
			model.setExcutionId(task.getExecutionId());
			Object status = taskService.getVariable(task.getId(), "PROCESS_EXCUTION_READ_STATUS");
			// Comparing text lets a stored 0 match whether it is Integer, Long or String; e.g.
			// status 0 gives isRead 1, status 1 gives isRead 0.
			boolean unread = status == null || status.toString().equals(String.valueOf(ProcessTaskConstant.PROCESS_EXCUTION_UNREAD));
			model.setIsRead(unread ? new Long(1) : new Long(0));
			model.setOwnerName(task.getOwner() == null ? "" : UserContextUtil.getInstance().getUserName(task.getOwner()));
			model.setCreateDate(task.getCreateTime());
			model.setTitle(task.getDescription() == null ? "" : task.getDescription());
			list.add(model);
		}
		return list;
	}

	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}
}
