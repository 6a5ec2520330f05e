/*
 * JPA entity sys_busi_info for a business item of a corp: a generated numeric key, code, name,
 * type, memo and parentCode, and Integer status, hold, display, payment, flow and show fields.
 */
package com.finance.system.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "sys_busi_info")
public class BusiInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from the sys_generator row whose gen_name is sys_busi_info; with allocationSize 1
	 * every insert takes the next value and updates that row.
	 */
	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "sys_busi_info", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer busiUUID;
	private String busiCode;
	private String busiName;
	private String corpCode;
	private Integer busiType;
	private String busiMemo;
	/**
	 * parentCode is a string like busiCode, not the numeric busiUUID; no relation is declared for
	 * it.
	 */
	private String parentCode;
	private Integer statusCode;
	private Integer holdFlag;
	private Integer showIndex;
	/**
	 * paymentFlag, flowFlag and showFlag are Integer wrappers, so a NULL column reads as null, not
	 * 0; their values are not defined in this class.
	 */
	private Integer paymentFlag;
	private Integer flowFlag;
	private Integer showFlag;

	public String getBusiCode() {
		return busiCode;
	}

	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}

	public String getBusiName() {
		return busiName;
	}

	public void setBusiName(String busiName) {
		this.busiName = busiName;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public Integer getBusiType() {
		return busiType;
	}

	public void setBusiType(Integer busiType) {
		this.busiType = busiType;
	}

	public String getBusiMemo() {
		return busiMemo;
	}

	public void setBusiMemo(String busiMemo) {
		this.busiMemo = busiMemo;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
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

	public Integer getPaymentFlag() {
		return paymentFlag;
	}

	public void setPaymentFlag(Integer paymentFlag) {
		this.paymentFlag = paymentFlag;
	}

	public Integer getFlowFlag() {
		return flowFlag;
	}

	public void setFlowFlag(Integer flowFlag) {
		this.flowFlag = flowFlag;
	}

	public Integer getShowFlag() {
		return showFlag;
	}

	public void setShowFlag(Integer showFlag) {
		this.showFlag = showFlag;
	}

	public Integer getBusiUUID() {
		return busiUUID;
	}

	public void setBusiUUID(Integer busiUUID) {
		this.busiUUID = busiUUID;
	}
}
