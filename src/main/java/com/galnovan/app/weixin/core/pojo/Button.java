/*
 * Base type for menu buttons; it holds only the displayed name.
 */
package com.galnovan.app.weixin.core.pojo;

/**
 * 菜单按钮
 */
public class Button {
	private String name;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
