/*
 * Holds one copy-to record for a task. It records the definition, step, instance, execution and
 * task it belongs to, the sending and target users, the send and read times, and a numeric status.
 * It has only getters and setters and no logic.
 */
package com.galnovan.process.runtime.model;

import java.util.Date;

public class ProcessRuCc {
	/** 抄送已提交 */
	public static final Long CESS_CC_STATUS_CONMIT = new Long(1);
	private Long id;
	private String actDefId;
	private String actStepId;
	private Long instanceid;
	/**
	 * The property is spelled excutionid, so any name-based mapping to or from this class must use
	 * that exact spelling rather than executionid.
	 */
	private Long excutionid;
	private Long taskid;
	private String title;
	private String ccUser;
	private String targetUser;
	private Date ccTime;
	private Date readtime;
	private Long status;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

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

	public Long getInstanceid() {
		return instanceid;
	}

	public void setInstanceid(Long instanceid) {
		this.instanceid = instanceid;
	}

	public Long getExcutionid() {
		return excutionid;
	}

	public void setExcutionid(Long excutionid) {
		this.excutionid = excutionid;
	}

	public Long getTaskid() {
		return taskid;
	}

	public void setTaskid(Long taskid) {
		this.taskid = taskid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCcUser() {
		return ccUser;
	}

	public void setCcUser(String ccUser) {
		this.ccUser = ccUser;
	}

	public String getTargetUser() {
		return targetUser;
	}

	public void setTargetUser(String targetUser) {
		this.targetUser = targetUser;
	}

	public Date getCcTime() {
		return ccTime;
	}

	public void setCcTime(Date ccTime) {
		this.ccTime = ccTime;
	}

	public Date getReadtime() {
		return readtime;
	}

	public void setReadtime(Date readtime) {
		this.readtime = readtime;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}
}
