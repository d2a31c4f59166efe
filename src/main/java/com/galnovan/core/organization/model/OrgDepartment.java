/*
 * Bean for one orgdepartment row. The id is a Long, while companyid is a String that matches
 * OrgCompany.id. The parentdepartmentid column used in DAO queries has no property here, so it is
 * not copied into the bean.
 */
package com.galnovan.core.organization.model;

public class OrgDepartment {
	private Long id;
	private String departmentname;
	private String companyid;
	private String orderindex;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDepartmentname() {
		return departmentname;
	}

	public void setDepartmentname(String departmentname) {
		this.departmentname = departmentname;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getOrderindex() {
		return orderindex;
	}

	public void setOrderindex(String orderindex) {
		this.orderindex = orderindex;
	}
}
