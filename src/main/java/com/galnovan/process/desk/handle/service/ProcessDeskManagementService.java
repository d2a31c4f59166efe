/*
 * Counts a user's open Activiti tasks through the injected TaskService, including tasks where the
 * user is only a candidate.
 */
package com.galnovan.process.desk.handle.service;

import org.activiti.engine.TaskService;

/**
 * 流程待办统计
 */
public class ProcessDeskManagementService {
	private TaskService taskService;

	/**
	 * 用户的待办任务数：办理人是他或他是候选人的任务；没有用户时为 0
	 */
	public int getProcessTaskCount(String userid) {
		if (userid == null) {
			return 0;
		}
		return (int) taskService.createTaskQuery().taskCandidateOrAssigned(userid).count();
	}

	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}
}
