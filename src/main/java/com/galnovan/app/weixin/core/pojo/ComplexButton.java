/*
 * A named button that holds an array of child buttons in sub_button; any Button subclass can be a
 * child.
 */
package com.galnovan.app.weixin.core.pojo;

/**
 * 含子菜单的按钮
 */
public class ComplexButton extends Button {
	private Button[] sub_button;

	public Button[] getSub_button() {
		return sub_button;
	}
	public void setSub_button(Button[] sub_button) {
		this.sub_button = sub_button;
	}
}
