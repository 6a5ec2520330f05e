/*
 * Maps rows of bus_customer_account to a JPA entity holding an account's code, name, bank, bank
 * type, province, city and currency strings, along with custCode and unitCode, status and hold
 * flags, a creation time and a display order. Its Integer key is generated by the provider from a
 * counter table, so new instances are persisted without a key and receive one from the provider.
 * The custCode field is a plain string, not a mapped relation, so loading an account does not load
 * any CustomerInfo.
 */
package com.finance.business.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "bus_customer_account")
public class CustomerAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	// the key the pages and getEntity/getEntityByID use
	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "bus_customer_account", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer accountUUID;
	private String accountCode;
	private String accountName;
	private String corpCode;
	/**
	 * holdFlag and statusCode are nullable Integer codes; the class defines none of their values.
	 */
	private Integer holdFlag;
	private Integer statusCode;
	/**
	 * Not filled by the class or the generator, so createTime stays null unless a caller sets it.
	 */
	private Date createTime;
	private String accountBank;
	/**
	 * A plain string column; matching it to a customer requires a query comparing values, since no
	 * relation is mapped.
	 */
	private String custCode;
	private String bankType;
	private String accountProvince;
	private String accountCity;
	private String unitCode;
	private String currencyCode;
	/**
	 * An Integer, so rows without a value sort wherever the database puts NULLs.
	 */
	private Integer showIndex;

	/**
	 * Null on a new instance until the provider assigns the key from the sys_generator row whose
	 * gen_name is bus_customer_account; with allocationSize 1 each insert advances that row's
	 * gen_value by one, so successive inserts normally get consecutive keys such as n and n+1.
	 */
	public Integer getAccountUUID() {
		return accountUUID;
	}

	/**
	 * JPA does not allow the key of a managed entity to be changed, so this setter is only for
	 * instances the persistence context is not tracking.
	 */
	public void setAccountUUID(Integer accountUUID) {
		this.accountUUID = accountUUID;
	}

	public String getAccountCode() {
		return accountCode;
	}

	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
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

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getAccountBank() {
		return accountBank;
	}

	public void setAccountBank(String accountBank) {
		this.accountBank = accountBank;
	}

	public String getCustCode() {
		return custCode;
	}

	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}

	public String getBankType() {
		return bankType;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
	}

	public String getAccountProvince() {
		return accountProvince;
	}

	public void setAccountProvince(String accountProvince) {
		this.accountProvince = accountProvince;
	}

	public String getAccountCity() {
		return accountCity;
	}

	public void setAccountCity(String accountCity) {
		this.accountCity = accountCity;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}
}
