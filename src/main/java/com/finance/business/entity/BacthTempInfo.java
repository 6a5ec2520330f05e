/*
 * Holds one row of the bus_batch_temp entity as a plain JPA bean. The @Id sits on a field, so the
 * provider reads and writes the private fields directly. Under default naming each non-static
 * field below becomes a column named after it, and the getter/setter pairs exist only for callers.
 */
package com.finance.business.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 临时报文信息
 */
@Entity(name = "bus_batch_temp")
public class BacthTempInfo implements Serializable {
	/**
	 * Changing this number makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 6943997891456919366L; // 类转换版本号
	@Id
	private Integer batchId; //单笔流水号
	private String detailUUID; //详情流水号
	private String unitName; //上送企业名称
	private Date wishTime; //委托日期
	private String payAccount; //上送帐号
	private String bankName; //上送银行名称
	private String busiName; //业务名称
	/**
	 * This is a boxed Double, so an unset amount reads back as null, and unboxing it into a
	 * primitive double throws NullPointerException.
	 */
	private Double tradeMoney; //业务金额
	/**
	 * This text value sits beside tradeMoney, but nothing in this class derives one from the other
	 * or keeps them equal.
	 */
	private String showMoney; //背书业务数据库值   金额
	private Integer checkFlow; //背书业务数据库值   流水号
	/**
	 * messageFlag and checkExist are nullable Integers. This class accepts any value for them, so
	 * whatever codes they carry are set and checked by the code that fills the bean.
	 */
	private Integer messageFlag; //是否生成报文标志
	private String message; //返回信息
	private Integer checkExist; //是否存在验证标识
	
	
	public Integer getBatchId() {
		return batchId;
	}
	public void setBatchId(Integer batchId) {
		this.batchId = batchId;
	}
	public String getDetailUUID() {
		return detailUUID;
	}
	public void setDetailUUID(String detailUUID) {
		this.detailUUID = detailUUID;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public Date getWishTime() {
		return wishTime;
	}
	public void setWishTime(Date wishTime) {
		this.wishTime = wishTime;
	}
	public String getPayAccount() {
		return payAccount;
	}
	public void setPayAccount(String payAccount) {
		this.payAccount = payAccount;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getBusiName() {
		return busiName;
	}
	public void setBusiName(String busiName) {
		this.busiName = busiName;
	}
	public Double getTradeMoney() {
		return tradeMoney;
	}
	public void setTradeMoney(Double tradeMoney) {
		this.tradeMoney = tradeMoney;
	}
	public String getShowMoney() {
		return showMoney;
	}
	public void setShowMoney(String showMoney) {
		this.showMoney = showMoney;
	}
	public Integer getCheckFlow() {
		return checkFlow;
	}
	public void setCheckFlow(Integer checkFlow) {
		this.checkFlow = checkFlow;
	}
	public Integer getMessageFlag() {
		return messageFlag;
	}
	public void setMessageFlag(Integer messageFlag) {
		this.messageFlag = messageFlag;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Integer getCheckExist() {
		return checkExist;
	}
	public void setCheckExist(Integer checkExist) {
		this.checkExist = checkExist;
	}
	
	
}
