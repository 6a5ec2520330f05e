/*
 * JPA entity for the cms_synchron_info table: one row per serialID, carrying a corpCode, a
 * linkUUID and three Integer codes (syncType, syncFlag, sendFlag) whose meanings are not defined
 * here. The class holds values only and keeps no rules between its fields.
 */
package com.finance.common.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 同步信息
 *
 */
@Entity(name="cms_synchron_info")
public class SynchronInfo implements Serializable{


	private static final long serialVersionUID = 8227352687986861356L;
	/**
	 * serialID is the primary key, so saving a second row with the same serialID targets the same
	 * record.
	 */
	@Id
	private  String  serialID;
	private  String  corpCode;
	private  String  linkUUID;
	/**
	 * Boxed Integer fields, so each code may be null when unset.
	 */
	private  Integer syncType;
	private  Integer syncFlag;
	private  Integer sendFlag;
	public String getSerialID() {
		return serialID;
	}
	public void setSerialID(String serialID) {
		this.serialID = serialID;
	}
	public String getCorpCode() {
		return corpCode;
	}
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}
	public String getLinkUUID() {
		return linkUUID;
	}
	public void setLinkUUID(String linkUUID) {
		this.linkUUID = linkUUID;
	}
	public Integer getSyncType() {
		return syncType;
	}
	public void setSyncType(Integer syncType) {
		this.syncType = syncType;
	}
	public Integer getSyncFlag() {
		return syncFlag;
	}
	public void setSyncFlag(Integer syncFlag) {
		this.syncFlag = syncFlag;
	}
	public Integer getSendFlag() {
		return sendFlag;
	}
	public void setSendFlag(Integer sendFlag) {
		this.sendFlag = sendFlag;
	}
	
	
}
