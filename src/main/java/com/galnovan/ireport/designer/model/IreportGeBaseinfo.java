/*
 * Report record with an id, a name and a type, filled through its setters from ireport_ge_baseinfo
 * rows in IReportDesignDAO.
 */
package com.galnovan.ireport.designer.model;

public class IreportGeBaseinfo {
	private Long id;
	private String rpName;
	private String rpType;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getRpName() {
		return rpName;
	}
	public void setRpName(String rpName) {
		this.rpName = rpName;
	}
	public String getRpType() {
		return rpType;
	}
	public void setRpType(String rpType) {
		this.rpType = rpType;
	}
}
