/*
 * Menu button subtype that adds only a no-argument constructor to Button.
 */
package com.finance.wxcore.pojo;

/**
 * 跳转URL类型菜单类
 * 
 */
public class ViewButton extends Button {
	public ViewButton() {

	}
}
