/*
 * Builds JSON arrays of tree nodes for a multi-select address book. Each node is a map with id,
 * name, nodeType, isParent and open, serialized by json-lib. getCompanyNodeJson gives either every
 * company or one company's top departments. getDeptAndUserJson expands a department into its
 * sub-departments followed by its active users. The three DAOs are injected through setters.
 */
package com.galnovan.plugs.addressbook.service;

import com.galnovan.core.organization.dao.OrgCompanyDAO;
import com.galnovan.core.organization.dao.OrgDepartmentDAO;
import com.galnovan.core.organization.dao.OrgUserDAO;
import com.galnovan.core.organization.model.OrgCompany;
import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

/**
 * 多选地址簿的树节点（JSON）：公司、部门、用户
 */
public class MultiAddressBookService {
	private OrgCompanyDAO orgCompanyDAO;
	private OrgDepartmentDAO orgDepartmentDAO;
	private OrgUserDAO orgUserDAO;

	/**
	 * 部门的下级部门和部门中的用户（不勾选）；checkedUsers 不再使用（调用方传 null）
	 */
	public String getDeptAndUserJson(Long deptId, String checkedUsers) {
		List<Map<String, Object>> nodes = new ArrayList<Map<String, Object>>();
		for (OrgDepartment dept : orgDepartmentDAO.getSubDepartmentList(deptId)) {
			// Long department ids are turned into strings, so department, user and company nodes
			// share one id type in the JSON.
			nodes.add(node(dept.getId().toString(), dept.getDepartmentname(), "dept", false));
		}
		for (OrgUser user : orgUserDAO.getActiveUserList(null, deptId)) {
			// User nodes start out like parents, then isParent is overwritten to false and checked
			// is added, so each user is an unchecked leaf.
			Map<String, Object> node = node(user.getUserid(), user.getUsername(), "user", false);
			node.put("isParent", false);
			node.put("checked", false);
			nodes.add(node);
		}
		return JSONArray.fromObject(nodes).toString();
	}

	/**
	 * nodeType 为 company 时给出公司 id 的顶级部门，否则给出全部公司
	 */
	public String getCompanyNodeJson(String id, String nodeType, boolean open) {
		List<Map<String, Object>> nodes = new ArrayList<Map<String, Object>>();
		// A null id, or any nodeType other than company, falls back to listing every company.
		if ("company".equals(nodeType) && id != null) {
			for (OrgDepartment dept : orgDepartmentDAO.getTopDepartmentList(id)) {
				nodes.add(node(dept.getId().toString(), dept.getDepartmentname(), "dept", open));
			}
		} else {
			for (OrgCompany company : orgCompanyDAO.getAll()) {
				nodes.add(node(company.getId(), company.getCompanyname(), "company", open));
			}
		}
		return JSONArray.fromObject(nodes).toString();
	}

	private Map<String, Object> node(String id, String name, String nodeType, boolean open) {
		Map<String, Object> node = new HashMap<String, Object>();
		node.put("id", id);
		node.put("name", name);
		node.put("nodeType", nodeType);
		// isParent defaults to true so the tree offers to expand the node; only user nodes
		// override it.
		node.put("isParent", true);
		node.put("open", open);
		return node;
	}

	public void setOrgCompanyDAO(OrgCompanyDAO orgCompanyDAO) {
		this.orgCompanyDAO = orgCompanyDAO;
	}

	public void setOrgDepartmentDAO(OrgDepartmentDAO orgDepartmentDAO) {
		this.orgDepartmentDAO = orgDepartmentDAO;
	}

	public void setOrgUserDAO(OrgUserDAO orgUserDAO) {
		this.orgUserDAO = orgUserDAO;
	}
}
