/*
 * Maps one sys_currency_info row, which holds a corpCode, a currencyCode, two names, a depositCode
 * and several Integer status fields, to a JPA bean. Its numeric key is drawn from a shared counter
 * table instead of being set by the caller. Every other field is copied in and out unchecked
 * through plain accessors.
 */
package com.finance.system.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "sys_currency_info")
public class CurrencyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key comes from the sys_generator row whose gen_name is sys_currency_info, with the
	 * running value kept in gen_value. allocationSize = 1 makes the provider take one value per
	 * new entity instead of reserving a block, so each insert also touches that counter row. A new
	 * object should leave the field null so that the generator assigns it on persist.
	 */
	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "sys_currency_info", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer currencyUUID;
	private String corpCode;
	private String currencyCode;
	private String chineseName;
	/**
	 * depositCode is stored as a plain string with no JPA relation, so loading a currency never
	 * loads any other record along with it.
	 */
	private String depositCode;
	private Integer holdFlag;
	private Integer standardFlag;
	private Integer statusCode;
	private String englishName;
	private String currencyMemo;
	private Integer showIndex;

	public Integer getCurrencyUUID() {
		return currencyUUID;
	}

	public void setCurrencyUUID(Integer currencyUUID) {
		this.currencyUUID = currencyUUID;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getChineseName() {
		return chineseName;
	}

	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}

	public String getDepositCode() {
		return depositCode;
	}

	public void setDepositCode(String depositCode) {
		this.depositCode = depositCode;
	}

	public Integer getHoldFlag() {
		return holdFlag;
	}

	public void setHoldFlag(Integer holdFlag) {
		this.holdFlag = holdFlag;
	}

	public Integer getStandardFlag() {
		return standardFlag;
	}

	public void setStandardFlag(Integer standardFlag) {
		this.standardFlag = standardFlag;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getCurrencyMemo() {
		return currencyMemo;
	}

	public void setCurrencyMemo(String currencyMemo) {
		this.currencyMemo = currencyMemo;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}
}
