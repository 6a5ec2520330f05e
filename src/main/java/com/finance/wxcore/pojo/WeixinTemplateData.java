/*
 * One template field: its text and the colour to show it in.
 */
package com.finance.wxcore.pojo;

/**
 * 模板消息中的一个字段
 */
public class WeixinTemplateData {

	private String value;
	private String color;

	public void setValue(String value) {
		this.value = value;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
