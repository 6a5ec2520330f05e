/*
 * Maps one sys_deposit_info row, keyed by depositCode, with bank and city codes, a name and a
 * status. It also carries a CityInfo object that is not persisted and sits alongside cityCode.
 */
package com.finance.system.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import com.finance.common.entity.CityInfo;

import javax.persistence.Id;
import javax.persistence.Transient;

@Entity(name = "sys_deposit_info")
public class DepositInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned string key with no generator. It must be set before persist.
	 */
	@Id
	private String depositCode;
	/** 所在城市：不是表字段，由 BankNumberUtil 按 cityCode 取出后设置 */
	@Transient
	private CityInfo cityInfo;
	private String bankType;
	private String depositName;
	private String cityCode;
	private Integer statusCode;
	private String bankCode;

	public String getDepositCode() {
		return depositCode;
	}

	public void setDepositCode(String depositCode) {
		this.depositCode = depositCode;
	}

	public CityInfo getCityInfo() {
		return cityInfo;
	}

	/**
	 * cityInfo is neither saved nor loaded, so after a query it is null until set. It is also not
	 * kept in step with cityCode: changing one leaves the other as it was.
	 */
	public void setCityInfo(CityInfo cityInfo) {
		this.cityInfo = cityInfo;
	}

	public String getBankType() {
		return bankType;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
	}

	public String getDepositName() {
		return depositName;
	}

	public void setDepositName(String depositName) {
		this.depositName = depositName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
}
