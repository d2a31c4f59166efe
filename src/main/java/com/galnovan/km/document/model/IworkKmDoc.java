/*
 * Document record holding its directory id, title, type, content body, creating user and creation
 * time as plain getter and setter properties.
 */
package com.galnovan.km.document.model;

import java.util.Date;

public class IworkKmDoc {
	private Long directoryid;
	private String title;
	private String docType;
	private String content;
	private String createUser;
	/**
	 * java.util.Date is mutable, and the getter and setter share the same object, so changing it
	 * after set changes the stored value.
	 */
	private Date createDate;

	public Long getDirectoryid() {
		return directoryid;
	}
	public void setDirectoryid(Long directoryid) {
		this.directoryid = directoryid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDocType() {
		return docType;
	}
	public void setDocType(String docType) {
		this.docType = docType;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
