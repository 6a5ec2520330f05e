/*
 * Defines the JPA entity sys_unit_info for a unit record. The record holds a code, a name, an
 * owning corp code, a parent code, numeric type, hold, status, display-order and bill-status
 * fields, and contact details. The parent code is a plain string column, with no JPA association
 * mapped, so loading a unit never loads another entity. The key is an IDENTITY column filled by
 * the database on insert. Otherwise the class only carries values between the provider and the
 * application.
 */
package com.finance.system.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity(name = "sys_unit_info")
public class UnitInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * With IDENTITY the key is produced by the database's auto-increment on insert, so it stays
	 * null until the insert runs, and persist must execute that insert at once to learn the value.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer unitUUID;
	/**
	 * No uniqueness is declared for unitCode here, so duplicate codes are rejected only if the
	 * database schema itself forbids them.
	 */
	private String unitCode;
	private String unitName;
	private String corpCode;
	/**
	 * parentCode is an ordinary String: nothing here resolves it or checks that it names an
	 * existing row.
	 */
	private String parentCode;
	/**
	 * These Integer codes are nullable, and their numeric meanings are not defined in this class,
	 * so reading one into an int needs a null check first.
	 */
	private Integer unitType;
	private Integer holdFlag;
	private Integer statusCode;
	private Integer showIndex;
	private String organCode;
	private String unitContact;
	private String unitPhone;
	private String unitFax;
	private String unitAddress;
	private String unitMemo;
	/**
	 * billStatus is another nullable Integer with no default, so a new instance carries null until
	 * a setter or a loaded row fills it.
	 */
	private Integer billStatus;
	/**
	 * Province and city are free-text Strings with no length or format rule applied here.
	 */
	private String unitProvince;
	private String unitCity;

	public Integer getUnitUUID() {
		return unitUUID;
	}

	public void setUnitUUID(Integer unitUUID) {
		this.unitUUID = unitUUID;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public Integer getUnitType() {
		return unitType;
	}

	public void setUnitType(Integer unitType) {
		this.unitType = unitType;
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

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}

	public String getOrganCode() {
		return organCode;
	}

	public void setOrganCode(String organCode) {
		this.organCode = organCode;
	}

	public String getUnitContact() {
		return unitContact;
	}

	public void setUnitContact(String unitContact) {
		this.unitContact = unitContact;
	}

	public String getUnitPhone() {
		return unitPhone;
	}

	public void setUnitPhone(String unitPhone) {
		this.unitPhone = unitPhone;
	}

	public String getUnitFax() {
		return unitFax;
	}

	public void setUnitFax(String unitFax) {
		this.unitFax = unitFax;
	}

	public String getUnitAddress() {
		return unitAddress;
	}

	public void setUnitAddress(String unitAddress) {
		this.unitAddress = unitAddress;
	}

	public String getUnitMemo() {
		return unitMemo;
	}

	public void setUnitMemo(String unitMemo) {
		this.unitMemo = unitMemo;
	}

	public Integer getBillStatus() {
		return billStatus;
	}

	public void setBillStatus(Integer billStatus) {
		this.billStatus = billStatus;
	}

	public String getUnitProvince() {
		return unitProvince;
	}

	public void setUnitProvince(String unitProvince) {
		this.unitProvince = unitProvince;
	}

	public String getUnitCity() {
		return unitCity;
	}

	public void setUnitCity(String unitCity) {
		this.unitCity = unitCity;
	}
}
