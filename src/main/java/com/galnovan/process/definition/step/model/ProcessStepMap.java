/*
 * Node settings holding a title, a signsDefUser string, an isCc flag and a remind type, filled
 * from process_step_map by ProcessStepMapDAO.
 */
package com.galnovan.process.definition.step.model;

public class ProcessStepMap {
	private String stepTitle;
	private String signsDefUser;
	/**
	 * A Long rather than a long, so a null column stays null and callers must check before
	 * unboxing.
	 */
	private Long isCc;
	private String remindType;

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
