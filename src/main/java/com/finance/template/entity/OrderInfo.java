/*
 * Defines the JPA entity tpl_order_info, one record tying an order code to a business code, a
 * table code, a user code and a corp. It also stores a creation date and a numeric bill status.
 * The String key has no generator, so callers assign it before persisting, and the class performs
 * no validation.
 */
package com.finance.template.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "tpl_order_info")
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String orderUUID;
	private String corpCode;
	private String busiCode;
	/**
	 * createDate is not stamped automatically; it stays null unless set, and the getter returns
	 * the stored instance itself.
	 */
	private Date createDate;
	private String userCode;
	private String orderCode;
	private String tableCode;
	/**
	 * billStatus is a nullable Integer whose codes are not defined here.
	 */
	private Integer billStatus;

	public String getOrderUUID() {
		return orderUUID;
	}

	public void setOrderUUID(String orderUUID) {
		this.orderUUID = orderUUID;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getBusiCode() {
		return busiCode;
	}

	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

	public Integer getBillStatus() {
		return billStatus;
	}

	public void setBillStatus(Integer billStatus) {
		this.billStatus = billStatus;
	}
}
