/*
 * Top-level menu: an array of buttons, either plain or with sub-buttons.
 */
package com.galnovan.app.weixin.core.pojo;

/**
 * 应用菜单
 */
public class Menu {
	private Button[] button;

	public Button[] getButton() {
		return button;
	}
	public void setButton(Button[] button) {
		this.button = button;
	}
}
