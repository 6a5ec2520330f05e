/*
 * Maps one sys_corp_info row to a JPA bean whose getters and setters copy values without
 * validation. Two identifiers coexist on it. corpCode is the assigned primary key that the caller
 * sets. corpUUID is a separate number that the database produces and that JPA only reads back. The
 * Integer flag and status fields, like the Date fields, stay null until something sets them.
 */
package com.finance.system.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "sys_corp_info")
public class CorpInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the assigned primary key with no generator, and find and merge match on it. It must
	 * be set before persist and left unchanged afterwards; changing it does not rename the stored
	 * row.
	 */
	@Id
	private String corpCode;
	/** 自增序号（表中 auto_increment），列表与旧企业维护按它定位企业 */
	@Column(insertable = false, updatable = false)
	private Integer corpUUID;
	private String platCode;
	private Date startTime;
	private Date endTime;
	private Integer holdFlag;
	private Integer statusCode;
	private Date limitTime;
	private Date createTime;
	private Integer showIndex;
	private String corpName;
	private String tradeCode;
	private String corpContact;
	private String corpPhone;
	private String corpAddress;
	private String corpMemo;
	private Integer orgUser;
	private Integer billStatus;
	private String unitCode;
	private String corpNum;
	private Integer upgradeDelay;
	private Integer linkUUID;
	private Integer paperType;
	private String paperCode;
	private String provCode;
	private String cityCode;
	private String corpBank;
	private String certName;
	/**
	 * certBeginDate and certEndDate have independent setters. No code here checks that the end
	 * falls after the beginning, so callers that need a valid range must check it themselves.
	 */
	private Date certBeginDate;
	private Date certEndDate;

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	/**
	 * Returns null on a newly built object and also right after persist. The database fills the
	 * column on insert and JPA does not copy it back on its own, so reload or refresh the entity
	 * to see the number.
	 */
	public Integer getCorpUUID() {
		return corpUUID;
	}

	/**
	 * A value set here stays in memory only. insertable = false and updatable = false leave the
	 * column out of every INSERT and UPDATE. For example, setting 7 on a new corporation still
	 * leaves the database to choose the stored number.
	 */
	public void setCorpUUID(Integer corpUUID) {
		this.corpUUID = corpUUID;
	}

	public String getPlatCode() {
		return platCode;
	}

	public void setPlatCode(String platCode) {
		this.platCode = platCode;
	}

	/**
	 * Returns the stored Date object itself, so a caller that mutates it with setTime changes this
	 * entity's start time as well.
	 */
	public Date getStartTime() {
		return startTime;
	}

	/**
	 * Keeps the caller's Date reference rather than a copy, so later changes to that Date object
	 * also show up here.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Integer getHoldFlag() {
		return holdFlag;
	}

	public void setHoldFlag(Integer holdFlag) {
		this.holdFlag = holdFlag;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public Date getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(Date limitTime) {
		this.limitTime = limitTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getTradeCode() {
		return tradeCode;
	}

	public void setTradeCode(String tradeCode) {
		this.tradeCode = tradeCode;
	}

	public String getCorpContact() {
		return corpContact;
	}

	public void setCorpContact(String corpContact) {
		this.corpContact = corpContact;
	}

	public String getCorpPhone() {
		return corpPhone;
	}

	public void setCorpPhone(String corpPhone) {
		this.corpPhone = corpPhone;
	}

	public String getCorpAddress() {
		return corpAddress;
	}

	public void setCorpAddress(String corpAddress) {
		this.corpAddress = corpAddress;
	}

	public String getCorpMemo() {
		return corpMemo;
	}

	public void setCorpMemo(String corpMemo) {
		this.corpMemo = corpMemo;
	}

	public Integer getOrgUser() {
		return orgUser;
	}

	public void setOrgUser(Integer orgUser) {
		this.orgUser = orgUser;
	}

	public Integer getBillStatus() {
		return billStatus;
	}

	public void setBillStatus(Integer billStatus) {
		this.billStatus = billStatus;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getCorpNum() {
		return corpNum;
	}

	public void setCorpNum(String corpNum) {
		this.corpNum = corpNum;
	}

	public Integer getUpgradeDelay() {
		return upgradeDelay;
	}

	public void setUpgradeDelay(Integer upgradeDelay) {
		this.upgradeDelay = upgradeDelay;
	}

	public Integer getLinkUUID() {
		return linkUUID;
	}

	public void setLinkUUID(Integer linkUUID) {
		this.linkUUID = linkUUID;
	}

	public Integer getPaperType() {
		return paperType;
	}

	public void setPaperType(Integer paperType) {
		this.paperType = paperType;
	}

	public String getPaperCode() {
		return paperCode;
	}

	public void setPaperCode(String paperCode) {
		this.paperCode = paperCode;
	}

	public String getProvCode() {
		return provCode;
	}

	public void setProvCode(String provCode) {
		this.provCode = provCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCorpBank() {
		return corpBank;
	}

	public void setCorpBank(String corpBank) {
		this.corpBank = corpBank;
	}

	public String getCertName() {
		return certName;
	}

	public void setCertName(String certName) {
		this.certName = certName;
	}

	public Date getCertBeginDate() {
		return certBeginDate;
	}

	public void setCertBeginDate(Date certBeginDate) {
		this.certBeginDate = certBeginDate;
	}

	public Date getCertEndDate() {
		return certEndDate;
	}

	public void setCertEndDate(Date certEndDate) {
		this.certEndDate = certEndDate;
	}
}
