package com.galnovan.process.definition.step.model;

public class ProcessStepMap {
	private Long id;
	private Long prcDefId;
	private String actDefId;
	private String actStepId;
	private String stepTitle;
	private String signsDefUser;
	private Long isCc;
	private String remindType;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPrcDefId() {
		return prcDefId;
	}

	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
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

	public String getStepTitle() {
		return stepTitle;
	}

	public void setStepTitle(String stepTitle) {
		this.stepTitle = stepTitle;
	}

	public String getSignsDefUser() {
		return signsDefUser;
	}

	public void setSignsDefUser(String signsDefUser) {
		this.signsDefUser = signsDefUser;
	}

	public Long getIsCc() {
		return isCc;
	}

	public void setIsCc(Long isCc) {
		this.isCc = isCc;
	}

	public String getRemindType() {
		return remindType;
	}

	public void setRemindType(String remindType) {
		this.remindType = remindType;
	}
}
