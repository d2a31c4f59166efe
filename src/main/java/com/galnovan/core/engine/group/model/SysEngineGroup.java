/*
 * Bean for one sys_engine_group row, filled by column name; a parentid of 0 marks a top-level
 * group.
 */
package com.galnovan.core.engine.group.model;

public class SysEngineGroup {
	private Long id;
	private String groupname;
	private Long parentid;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public Long getParentid() {
		return parentid;
	}
	public void setParentid(Long parentid) {
		this.parentid = parentid;
	}
}
