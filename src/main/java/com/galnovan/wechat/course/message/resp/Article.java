/*
 * Plain bean for one entry of a news-type message reply: title, description, link and picture
 * address, with no logic.
 */
package com.galnovan.wechat.course.message.resp;

/**
 * 图文消息中的一篇文章
 */
public class Article {
	private String title;
	private String description;
	private String url;
	/**
	 * Address of the image shown with the entry.
	 */
	private String picUrl;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
