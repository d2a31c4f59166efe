package com.galnovan.process.definition.flow.model;

public class ProcessDefMap {
	private Long id;
	private String actDefId;
	private Long isCcenter;
	private Long isCreaterCancel;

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
