/*
 * Maps rows of bus_customer_info to a JPA entity holding a customer's custCode and custNo, name,
 * contact person, phone, mobile, email, address and memo, with unitCode, status and hold flags, a
 * display order and a creation time. The Integer key custUUID comes from the provider's table
 * generator, counted in the sys_generator row bus_customer_info, apart from the counter
 * CustomerAccount uses. CustomerAccount rows also carry a custCode string, but no relation is
 * mapped, so the two can only be matched by comparing values in a query.
 */
package com.finance.business.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "bus_customer_info")
public class CustomerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// the key the pages and getEntity/getEntityByID use; custCode is the customer's own code (a UUID)
	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "bus_customer_info", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer custUUID;
	/**
	 * custCode and custNo are separate string columns, and neither has uniqueness declared in this
	 * class.
	 */
	private String custCode;
	private String custNo;
	/**
	 * holdFlag and statusCode are nullable Integer codes, so unboxing either into an int throws
	 * NullPointerException when the column is NULL.
	 */
	private Integer holdFlag;
	private Integer statusCode;
	private Integer showIndex;
	/**
	 * Stays null unless a caller sets it; neither the class nor the key generator fills
	 * createTime.
	 */
	private Date createTime;
	private String custName;
	private String corpCode;
	private String unitCode;
	private String custPerson;
	/**
	 * Phone, mobile, email and address strings are stored exactly as given; this class does no
	 * format check on any of them.
	 */
	private String custPhone;
	private String custMobile;
	private String custEmail;
	private String custAddress;
	private String custMemo;

	/**
	 * Null on a new instance until persisting assigns the key; because allocationSize is 1, each
	 * insert reads and advances the sys_generator counter for bus_customer_info by one instead of
	 * reserving a block of values.
	 */
	public Integer getCustUUID() {
		return custUUID;
	}

	/**
	 * JPA does not allow the key of a managed entity to be changed, so this setter only suits
	 * instances the persistence context is not tracking.
	 */
	public void setCustUUID(Integer custUUID) {
		this.custUUID = custUUID;
	}

	public String getCustCode() {
		return custCode;
	}

	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}

	public String getCustNo() {
		return custNo;
	}

	public void setCustNo(String custNo) {
		this.custNo = custNo;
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

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getCustPerson() {
		return custPerson;
	}

	public void setCustPerson(String custPerson) {
		this.custPerson = custPerson;
	}

	public String getCustPhone() {
		return custPhone;
	}

	public void setCustPhone(String custPhone) {
		this.custPhone = custPhone;
	}

	public String getCustMobile() {
		return custMobile;
	}

	public void setCustMobile(String custMobile) {
		this.custMobile = custMobile;
	}

	public String getCustEmail() {
		return custEmail;
	}

	public void setCustEmail(String custEmail) {
		this.custEmail = custEmail;
	}

	public String getCustAddress() {
		return custAddress;
	}

	public void setCustAddress(String custAddress) {
		this.custAddress = custAddress;
	}

	public String getCustMemo() {
		return custMemo;
	}

	public void setCustMemo(String custMemo) {
		this.custMemo = custMemo;
	}
}
