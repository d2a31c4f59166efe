/*
 * Holds one tracking record, written by ProcessRuntimeOffLineDAO.save and read back by its queries
 * through name-based mapping. Each property therefore matches a process_ru_offline column with the
 * underscores removed, for example ol_name to olName. There is no id property, so the row id the
 * queries sort by is not carried into the object.
 */
package com.galnovan.process.runtime.model;

import java.util.Date;

public class ProcessRuOffline {
	private String actDefId;
	private String actStepId;
	/**
	 * prcDefId is a numeric key, unlike the string actDefId. Both are written on insert, but the
	 * reads filter only by actDefId.
	 */
	private Long prcDefId;
	private Long executionid;
	private Long instanceid;
	private Long taskid;
	private Long olId;
	private String olName;
	private Date createtime;
	private String createuser;
	private String memo;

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

	public Long getPrcDefId() {
		return prcDefId;
	}

	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}

	public Long getExecutionid() {
		return executionid;
	}

	public void setExecutionid(Long executionid) {
		this.executionid = executionid;
	}

	public Long getInstanceid() {
		return instanceid;
	}

	public void setInstanceid(Long instanceid) {
		this.instanceid = instanceid;
	}

	public Long getTaskid() {
		return taskid;
	}

	public void setTaskid(Long taskid) {
		this.taskid = taskid;
	}

	public Long getOlId() {
		return olId;
	}

	public void setOlId(Long olId) {
		this.olId = olId;
	}

	public String getOlName() {
		return olName;
	}

	public void setOlName(String olName) {
		this.olName = olName;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public String getCreateuser() {
		return createuser;
	}

	public void setCreateuser(String createuser) {
		this.createuser = createuser;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
