/*
 * Plain bean that carries a process discussion space between process code and the chat service; it
 * holds no logic.
 */
package com.galnovan.process.tools.processTalk.model;

/**
 * 流程讨论空间（对应一个企业会话）
 */
public class ProcessRuTalkspace {
	/**
	 * The service test sets this before creation and expects the chat created on the stub to carry
	 * it.
	 */
	private Long id;
	private String title;
	/**
	 * Comma-separated member ids; the service test expects a bracketed display name after an id to
	 * be dropped.
	 */
	private String talkUsers;
	private String actDefId;
	private Long instanceId;
	private String content;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTalkUsers() {
		return talkUsers;
	}
	public void setTalkUsers(String talkUsers) {
		this.talkUsers = talkUsers;
	}
	public String getActDefId() {
		return actDefId;
	}
	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}
	public Long getInstanceId() {
		return instanceId;
	}
	public void setInstanceId(Long instanceId) {
		this.instanceId = instanceId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
