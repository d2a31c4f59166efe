/*
 * Carries one forward record: the step, instance, execution and task being forwarded, its owner,
 * the forwarding user, and the forward date, title and type. ProcessRuntimeForwardDAO.save reads
 * every field in column order to insert a row. There is no id field, so a stored row's key never
 * comes back into this object.
 */
package com.galnovan.process.runtime.model;

import java.util.Date;

/**
 * 转发记录
 */
public class ProcessRuForward {
	private String actDefId;
	private String actStepId;
	private String owner;
	private Long instanceid;
	private Long executionid;
	private Long taskid;
	private String fwUser;
	private Date fwDate;
	private String fwTitle;
	/**
	 * fwType is a free string that is stored as given, and no values are checked here.
	 */
	private String fwType;

	public String getActDefId() {
		return actDefId;
	}
	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}
	public String getActStepId() {
		return actStepId;
	}
	public void setActStepId(String actStepId) {
		this.actStepId = actStepId;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public Long getInstanceid() {
		return instanceid;
	}
	public void setInstanceid(Long instanceid) {
		this.instanceid = instanceid;
	}
	public Long getExecutionid() {
		return executionid;
	}
	public void setExecutionid(Long executionid) {
		this.executionid = executionid;
	}
	public Long getTaskid() {
		return taskid;
	}
	public void setTaskid(Long taskid) {
		this.taskid = taskid;
	}
	public String getFwUser() {
		return fwUser;
	}
	public void setFwUser(String fwUser) {
		this.fwUser = fwUser;
	}
	public Date getFwDate() {
		return fwDate;
	}
	public void setFwDate(Date fwDate) {
		this.fwDate = fwDate;
	}
	public String getFwTitle() {
		return fwTitle;
	}
	public void setFwTitle(String fwTitle) {
		this.fwTitle = fwTitle;
	}
	public String getFwType() {
		return fwType;
	}
	public void setFwType(String fwType) {
		this.fwType = fwType;
	}
}
