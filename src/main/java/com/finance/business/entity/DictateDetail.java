/*
 * Maps one row of bus_dictate_detail, which records a returned result for a single voucher. It
 * holds the corporate code, bill type, code and status, a return code/info/time set, a second bank
 * return set, and a creation time. The key linkUUID comes from a JPA table generator. Callers
 * build a row with the 11-argument constructor, which fills every column except the key, and
 * persist then assigns the key.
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
 * 电子凭证d_电子凭证返回细节表
 * 
 */
@Entity(name = "bus_dictate_detail")
public class DictateDetail implements Serializable {
	
	// class转换的版本号
	private static final long serialVersionUID = 6446030255972741878L;
	
	/**
	 * With the TABLE strategy, the provider keeps a counter in sys_generator, in the row whose
	 * gen_name is bus_dictate_detail, and reads and advances gen_value for new ids.
	 * allocationSize=1 makes it fetch that row for every new id instead of reserving a block.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.TABLE, generator="sys_gen")  
	@TableGenerator(name="sys_gen", table="sys_generator", pkColumnName="gen_name", valueColumnName="gen_value", pkColumnValue="bus_dictate_detail", allocationSize=1)
	private Integer linkUUID; //主键（自动增长）
	
	/**
	 * corpCode, billType, billCode and billStatus identify the voucher this result belongs to. No
	 * relationship annotation ties them to DictateInfo or the bis_exc entities.
	 */
	private String  corpCode; //企业识别码
	
	private Integer  billType; //凭证类型
	
	private String  billCode; // 凭证编号
	
	private Integer  billStatus; //凭证状态
	
	private String  returnCode; //返回编码
	
	private String  returnInfo; //返回信息
	
	private Date returnTime; //返回时间
	
	
	/**
	 * The three bank fields hold a second code, info and time result, so one row can carry both
	 * returns side by side. Either set may be null.
	 */
	private String  bankReturnCode; //银行返回编码
	
	private String  bankReturnInfo; //银行返回信息
	
	private Date bankReturnTime; //银行返回时间
	
	
	private Date  createTime; //创建时间

	/**
	 * JPA needs a no-argument constructor to create objects it loads. This one leaves every field
	 * null.
	 */
	public DictateDetail() {
		super();
	}

	/**
	 * Sets every persistent field except linkUUID, which stays null until persist draws it from
	 * the table generator. The parameters follow the field order, so adjacent String or Date
	 * arguments can be swapped with no compile error.
	 */
	public DictateDetail(String corpCode, Integer billType, String billCode, Integer billStatus,
			String returnCode, String returnInfo, Date returnTime, String bankReturnCode,
			String bankReturnInfo, Date bankReturnTime, Date createTime) {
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

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	
	
}
