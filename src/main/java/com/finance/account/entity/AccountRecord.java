/*
 * Maps a supplement record to a JPA entity, tying a company, an account and a trade date to a
 * supplement code and four Integer flags. Each flag records whether that day's current balance,
 * previous-day balance, current-day details or historical details was supplemented; the class
 * holds only getters and setters.
 */
package com.finance.account.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Description: 银行账户补足实体类
 * 
 */
@Entity(name = "bus_account_record")
public class AccountRecord implements Serializable {

	/**
	 * Fixes the version of the serialized form; changing it breaks deserialization of older
	 * instances.
	 */
	private static final long serialVersionUID = 8294255459027866040L;
	/**
	 * The key has no generator, so linkUUID must be set before the entity is persisted.
	 */
	@Id
	private Integer linkUUID; // 流程实体类编码
	private String corpCode; // 公司编码
	private String accountCode; // 帐户编码
	/**
	 * tradeDate is a String, so its format is whatever the writer uses, and ordering or range
	 * queries on it compare text, not dates.
	 */
	private String tradeDate; // 交易日期
	private Integer recordCode; // 补录标识
	/**
	 * All four flags are Integer wrappers and may be null, so check for null before unboxing them.
	 */
	private Integer curBalFlag; // 交易日 实时余额 是否补录
	private Integer hisBalFlag;// 交易日 历史(前一日)余额 是否补录
	private Integer curDtlFlag;// 交易日 当日明细 是否补录
	private Integer hisDtlFlag;// 交易日 历史明细 是否补录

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

	public String getAccountCode() {
		return accountCode;
	}

	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	public String getTradeDate() {
		return tradeDate;
	}

	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}

	public Integer getRecordCode() {
		return recordCode;
	}

	public void setRecordCode(Integer recordCode) {
		this.recordCode = recordCode;
	}

	public Integer getCurBalFlag() {
		return curBalFlag;
	}

	public void setCurBalFlag(Integer curBalFlag) {
		this.curBalFlag = curBalFlag;
	}

	public Integer getHisBalFlag() {
		return hisBalFlag;
	}

	public void setHisBalFlag(Integer hisBalFlag) {
		this.hisBalFlag = hisBalFlag;
	}

	public Integer getCurDtlFlag() {
		return curDtlFlag;
	}

	public void setCurDtlFlag(Integer curDtlFlag) {
		this.curDtlFlag = curDtlFlag;
	}

	public Integer getHisDtlFlag() {
		return hisDtlFlag;
	}

	public void setHisDtlFlag(Integer hisDtlFlag) {
		this.hisDtlFlag = hisDtlFlag;
	}

}
