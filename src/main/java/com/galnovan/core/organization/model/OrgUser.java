/*
 * Bean for one orguser row, filled by column name and read to build contacts API bodies and
 * profile updates. userid is the string key used in queries and JSON, while companyid and
 * departmentid are Longs.
 */
package com.galnovan.core.organization.model;

public class OrgUser {
	/**
	 * The key used by getUserModel and updateBoData, and the userid in every contacts API body
	 * built from a user.
	 */
	private String userid;
	private String username;
	/**
	 * createUserStr writes only userid, name, department, mobile, email, tel and weixinid, so the
	 * password is never put into that body.
	 */
	private String password;
	private Long usertype;
	private Long companyid;
	/**
	 * Sent as the single entry of the department list when a member is created or updated.
	 */
	private Long departmentid;
	private String mobile;
	private String email;
	private String officetel;
	private String qqmsn;
	private String selfdesc;
	/**
	 * The work_status column maps to this property through the row mapper's
	 * underscore-to-camelCase matching.
	 */
	private String workStatus;
	/**
	 * Sent as weixinid only when it is neither null nor empty.
	 */
	private String weixinCode;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Long getUsertype() {
		return usertype;
	}

	public void setUsertype(Long usertype) {
		this.usertype = usertype;
	}

	public Long getCompanyid() {
		return companyid;
	}

	public void setCompanyid(Long companyid) {
		this.companyid = companyid;
	}

	public Long getDepartmentid() {
		return departmentid;
	}

	public void setDepartmentid(Long departmentid) {
		this.departmentid = departmentid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getOfficetel() {
		return officetel;
	}

	public void setOfficetel(String officetel) {
		this.officetel = officetel;
	}

	public String getQqmsn() {
		return qqmsn;
	}

	public void setQqmsn(String qqmsn) {
		this.qqmsn = qqmsn;
	}

	public String getSelfdesc() {
		return selfdesc;
	}

	public void setSelfdesc(String selfdesc) {
		this.selfdesc = selfdesc;
	}

	public String getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(String workStatus) {
		this.workStatus = workStatus;
	}

	public String getWeixinCode() {
		return weixinCode;
	}

	public void setWeixinCode(String weixinCode) {
		this.weixinCode = weixinCode;
	}
}
