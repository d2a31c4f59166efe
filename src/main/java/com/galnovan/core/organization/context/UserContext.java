/*
 * Bundles one user with their department and company, so code given a UserContext, such as trigger
 * expressions through the name uc, can reach all three.
 */
package com.galnovan.core.organization.context;

import com.galnovan.core.organization.model.OrgCompany;
import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgUser;

/**
 * 一个用户的上下文：用户、所在部门和公司
 */
public class UserContext {
	/**
	 * Public as well as exposed by a getter, so callers can read or replace it directly; the other
	 * two fields are set only in the constructor.
	 */
	public OrgUser _userModel;
	private OrgDepartment _deptModel;
	private OrgCompany _companyModel;

	public UserContext(OrgUser user, OrgDepartment dept, OrgCompany company) {
		this._userModel = user;
		this._deptModel = dept;
		this._companyModel = company;
	}

	public OrgUser get_userModel() {
		return _userModel;
	}

	public OrgDepartment get_deptModel() {
		return _deptModel;
	}

	public OrgCompany get_companyModel() {
		return _companyModel;
	}
}
