/*
 * Maps rows of sys_share_unit to corpCode, unitCode and shareCode strings, an Integer shareType
 * and a generated key. Because no @Table is given, the entity name is also the table name, and the
 * field-level @Id makes the provider use the fields rather than the accessors.
 */
package com.finance.system.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity(name="sys_share_unit")
public class ShareUnit implements Serializable{
	private static final long serialVersionUID = -5941470563601196707L;
	/**
	 * No strategy is given, so AUTO lets the provider choose how linkUUID is filled on persist;
	 * leave it null for new rows.
	 */
	@Id
	@GeneratedValue
	private Integer linkUUID;
	private String corpCode;
	private String unitCode;
	private Integer shareType;
	private String shareCode;
	public Integer getLinkUUID() {
		return linkUUID;
	}
	public void setLinkUUID(Integer linkUUID) {
		this.linkUUID = linkUUID;
	}
	public String getCorpCode() {
		return corpCode;
	}
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}
	public String getUnitCode() {
		return unitCode;
	}
	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}
	public Integer getShareType() {
		return shareType;
	}
	public void setShareType(Integer shareType) {
		this.shareType = shareType;
	}
	public String getShareCode() {
		return shareCode;
	}
	public void setShareCode(String shareCode) {
		this.shareCode = shareCode;
	}
}
