/*
 * Maps one row of bus_dictate_info, the voucher-level return record that matches the per-item rows
 * of DictateDetail. It has the same voucher, return and bank return fields plus paymentCount. The
 * key linkUUID is drawn from sys_generator by a table generator, and the 12-argument constructor
 * fills every other column. So the usual path is to construct, then persist, then read the
 * assigned key with getLinkUUID.
 */
package com.finance.business.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

/**
 * 电子凭证d_电子凭证返回报文表
 * 
 */
@Entity(name = "bus_dictate_info")
public class DictateInfo implements Serializable {
	
	// class转换的版本号
	private static final long serialVersionUID = -2290683669941090650L;
	
	/**
	 * This uses the sys_generator row whose gen_name is bus_dictate_info, so its counter advances
	 * separately from the one DictateDetail uses. allocationSize=1 means each new id is fetched
	 * from that row.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.TABLE, generator="sys_gen")  
	@TableGenerator(name="sys_gen", table="sys_generator", pkColumnName="gen_name", valueColumnName="gen_value", pkColumnValue="bus_dictate_info", allocationSize=1)
	private Integer linkUUID; //主键（自动增长）
	
	/**
	 * corpCode and the three bill fields identify the voucher. They are plain columns, not a
	 * foreign key to another entity.
	 */
	private String corpCode;
	
	private Integer billType; //凭证类型
	
	private String billCode; //凭证编号
	
	private Integer billStatus; //凭证状态
	
	private String  returnCode; //返回编码
	
	private String  returnInfo; //返回信息
	
	private Date returnTime; //返回时间
	
	/**
	 * The bank fields duplicate the return triple for a second result. They are stored as given
	 * and may be null when only one result has arrived.
	 */
	private String  bankReturnCode; //银行返回编码
	
	private String  bankReturnInfo; //银行返回信息
	
	private Date bankReturnTime; //银行返回时间
	
	/**
	 * paymentCount is supplied by the caller and not counted from DictateDetail rows. For example,
	 * passing 3 stores 3 whatever number of detail rows exist for the same billCode.
	 */
	private Integer paymentCount; //凭证交易支数
	
	private Date createTime; //创建时间

	/**
	 * JPA uses this constructor when it loads rows. It leaves every field null, including
	 * linkUUID.
	 */
	public DictateInfo() {
		super();
	}
 
	/**
	 * Fills all twelve non-key fields in field order. linkUUID stays null until persist assigns
	 * it, so the argument list has no key parameter.
	 */
	public DictateInfo(String corpCode, Integer billType, String billCode, Integer billStatus,
			String returnCode, String returnInfo, Date returnTime, String bankReturnCode,
			String bankReturnInfo, Date bankReturnTime, Integer paymentCount, Date createTime) {
		super();
		
		this.corpCode = corpCode;
		this.billType = billType;
		this.billCode = billCode;
		this.billStatus = billStatus;
		this.returnCode = returnCode;
		this.returnInfo = returnInfo;
		this.returnTime = returnTime;
		this.bankReturnCode = bankReturnCode;
		this.bankReturnInfo = bankReturnInfo;
		this.bankReturnTime = bankReturnTime;
		this.paymentCount = paymentCount;
		this.createTime = createTime;
	}
	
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

	public Integer getBillType() {
		return billType;
	}

	public void setBillType(Integer billType) {
		this.billType = billType;
	}

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public Integer getBillStatus() {
		return billStatus;
	}

	public void setBillStatus(Integer billStatus) {
		this.billStatus = billStatus;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnInfo() {
		return returnInfo;
	}

	public void setReturnInfo(String returnInfo) {
		this.returnInfo = returnInfo;
	}

	public Date getReturnTime() {
		return returnTime;
	}

	public void setReturnTime(Date returnTime) {
		this.returnTime = returnTime;
	}

	public String getBankReturnCode() {
		return bankReturnCode;
	}

	public void setBankReturnCode(String bankReturnCode) {
		this.bankReturnCode = bankReturnCode;
	}

	public String getBankReturnInfo() {
		return bankReturnInfo;
	}

	public void setBankReturnInfo(String bankReturnInfo) {
		this.bankReturnInfo = bankReturnInfo;
	}

	public Date getBankReturnTime() {
		return bankReturnTime;
	}

	public void setBankReturnTime(Date bankReturnTime) {
		this.bankReturnTime = bankReturnTime;
	}

	public Integer getPaymentCount() {
		return paymentCount;
	}

	public void setPaymentCount(Integer paymentCount) {
		this.paymentCount = paymentCount;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	
	
	
}
