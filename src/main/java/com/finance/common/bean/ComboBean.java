/*
 * Holds one dropdown option and writes it out as a JSON object with id, text and selected keys.
 */
package com.finance.common.bean;

import com.finance.toolkit.JsonUtil;

import java.io.Serializable;

/**
 * 下拉菜单选项
 */
public class ComboBean implements Serializable {

	private static final long serialVersionUID = -3592165803310418571L;

	private String id;

	private String text;

	private boolean selected;

	public String toJson() {
		StringBuffer info = new StringBuffer();
		info.append("{\"id\":").append(JsonUtil.toJson(id));
		info.append(",\"text\":").append(JsonUtil.toJson(text));
		// selected is appended as a bare true or false, while id and text go through
		// JsonUtil.toJson. For example, selected=false makes the output end with
		// "selected":false}.
		info.append(",\"selected\":").append(selected).append("}");
		return info.toString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
