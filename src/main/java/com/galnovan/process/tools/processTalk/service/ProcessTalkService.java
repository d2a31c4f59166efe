/*
 * Stores one reply per call in process_ru_talkreply, stamped with the server time. The
 * JdbcTemplate must be injected through the setter before the first call.
 */
package com.galnovan.process.tools.processTalk.service;

import java.util.Date;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 流程讨论：保存讨论空间中的回复
 */
public class ProcessTalkService {
	private JdbcTemplate jdbcTemplate;

	/**
	 * 保存一条回复
	 * @param talkId 讨论空间（会话）ID
	 * @param owner 回复人
	 * @param content 内容
	 */
	public void addReplyTalk(Long talkId, String owner, String content) {
		jdbcTemplate.update("insert into process_ru_talkreply (talkid, owner, content, createdate) values (?, ?, ?, ?)",
				talkId, owner, content, new Date());
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
