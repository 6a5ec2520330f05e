/*
 * JPA entity for one channel parameter row in cms_canal_config, keyed by linkUUID.
 * BipParameterService loads it by company and linkUUID, replaces defineValue and writes it back.
 */
package com.finance.bankcanal.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 渠道参数配置信息
 */
@Entity(name = "cms_canal_config")
public class CanalConfig implements Serializable {

	/** 序列号 */
	private static final long serialVersionUID = 7998835058776516410L;

	@Id
	private String linkUUID;

	private String corpCode;

	private String canalUUID;

	/**
	 * Holds the parameter's value. BipParameterService refuses updates that CheckUtil.isOverLength
	 * finds longer than 200.
	 */
	private String defineValue;

	public String getLinkUUID() {
		return linkUUID;
	}

	public void setLinkUUID(String linkUUID) {
		this.linkUUID = linkUUID;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getCanalUUID() {
		return canalUUID;
	}

	public void setCanalUUID(String canalUUID) {
		this.canalUUID = canalUUID;
	}

	public String getDefineValue() {
		return defineValue;
	}

	public void setDefineValue(String defineValue) {
		this.defineValue = defineValue;
	}
}
