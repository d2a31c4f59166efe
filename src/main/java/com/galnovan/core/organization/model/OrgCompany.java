/*
 * Bean for one orgcompany row. id and orderindex are strings, so the id compares directly with the
 * String companyid on OrgDepartment.
 */
package com.galnovan.core.organization.model;

public class OrgCompany {
	private String id;
	private String companyname;
	private String orderindex;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getOrderindex() {
		return orderindex;
	}

	public void setOrderindex(String orderindex) {
		this.orderindex = orderindex;
	}
}
