/*
 * JPA entity sys_bank_type for a bank type of a corp, with a generated numeric key, code, name,
 * memo, status, hold and display fields, an Integer bankType, and two transient name fields.
 */
package com.finance.system.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

@Entity(name = "sys_bank_type")
public class BankType implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from the sys_generator row with gen_name sys_bank_type, advanced by one per insert.
	 */
	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "sys_bank_type", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer typeUUID;
	private String typeCode;
	private String typeName;
	private String corpCode;
	private String typeMemo;
	/**
	 * statusCode is stored while statusName is not, so nothing here keeps the two in step.
	 */
	private Integer statusCode;
	private Integer holdFlag;
	private Integer showIndex;
	@Transient
	private String statusName;
	private Integer bankType;
	@Transient
	private String bankTypeName;

	public Integer getTypeUUID() {
		return typeUUID;
	}

	public void setTypeUUID(Integer typeUUID) {
		this.typeUUID = typeUUID;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getTypeMemo() {
		return typeMemo;
	}

	public void setTypeMemo(String typeMemo) {
		this.typeMemo = typeMemo;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public Integer getHoldFlag() {
		return holdFlag;
	}

	public void setHoldFlag(Integer holdFlag) {
		this.holdFlag = holdFlag;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public Integer getBankType() {
		return bankType;
	}

	public void setBankType(Integer bankType) {
		this.bankType = bankType;
	}

	public String getBankTypeName() {
		return bankTypeName;
	}

	public void setBankTypeName(String bankTypeName) {
		this.bankTypeName = bankTypeName;
	}
}
