/*
 * One item of a news reply. CoreWorker writes its four fields into Title, Description, PicUrl and
 * Url, and a null field becomes an empty CDATA section.
 */
package com.finance.wxcore.message.resp;

/**
 * 图文消息中的一条图文
 */
public class Article {

	private String title;
	private String description;
	private String picUrl;
	private String url;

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

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
