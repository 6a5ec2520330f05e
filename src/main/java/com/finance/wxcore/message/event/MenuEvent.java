/*
 * Carries the key of a custom menu click event as a simple bean.
 */
package com.finance.wxcore.message.event;

/**
 * 菜单事件
 * 
 */
public class MenuEvent {
	// 事件KEY值，与自定义菜单接口中KEY值对应
	private String EventKey;

	public String getEventKey() {
		return EventKey;
	}

	public void setEventKey(String eventKey) {
		EventKey = eventKey;
	}
}
