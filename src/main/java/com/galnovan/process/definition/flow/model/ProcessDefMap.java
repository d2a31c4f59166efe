/*
 * Process settings holding two Long flags, isCcenter and isCreaterCancel; being Long, an unset
 * column maps to null rather than 0.
 */
package com.galnovan.process.definition.flow.model;

public class ProcessDefMap {
	private Long isCcenter;
	private Long isCreaterCancel;

	public Long getIsCcenter() {
		return isCcenter;
	}

	public void setIsCcenter(Long isCcenter) {
		this.isCcenter = isCcenter;
	}

	public Long getIsCreaterCancel() {
		return isCreaterCancel;
	}

	public void setIsCreaterCancel(Long isCreaterCancel) {
		this.isCreaterCancel = isCreaterCancel;
	}
}
