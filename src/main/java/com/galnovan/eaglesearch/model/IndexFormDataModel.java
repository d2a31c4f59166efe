/*
 * Holds one workflow task's description as plain properties: ids for the record, the task, its
 * instance, execution, process definition and definition step, plus owner, assignee, step name,
 * type and title. Every property is a String with a plain getter and setter. No property is
 * checked or derived, so callers decide what each value holds.
 */
package com.galnovan.eaglesearch.model;

/**
 * Mutable bean with a no-argument constructor, so frameworks can create it and fill it through
 * setters.
 */
public class IndexFormDataModel {
	private String id;
	private String taskId;
	private String owner;
	private String assignee;
	private String stepName;
	private String instanceId;
	private String excuteId;
	private String actDefId;
	private String actDefStepId;
	private String type;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getExcuteId() {
		return excuteId;
	}

	public void setExcuteId(String excuteId) {
		this.excuteId = excuteId;
	}

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public String getActDefStepId() {
		return actDefStepId;
	}

	public void setActDefStepId(String actDefStepId) {
		this.actDefStepId = actDefStepId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
