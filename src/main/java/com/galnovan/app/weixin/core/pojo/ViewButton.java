/*
 * A button that carries a type string and a URL to open, both set by the caller.
 */
package com.galnovan.app.weixin.core.pojo;

/**
 * 打开链接的按钮
 */
public class ViewButton extends Button {
	private String type;
	private String url;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
