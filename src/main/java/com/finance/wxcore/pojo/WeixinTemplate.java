/*
 * A template message. Its fields have setters only and their names match the JSON keys, with data
 * mapping each field key to its content.
 */
package com.finance.wxcore.pojo;

import java.util.Map;

/**
 * 模板消息（字段名即发给微信的JSON字段名）
 */
public class WeixinTemplate {

	private String touser;
	private String template_id;
	private String url;
	private Map<String, WeixinTemplateData> data;

	public void setTouser(String touser) {
		this.touser = touser;
	}

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setData(Map<String, WeixinTemplateData> data) {
		this.data = data;
	}
}
