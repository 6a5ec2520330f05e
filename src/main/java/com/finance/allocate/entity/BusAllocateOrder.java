/*
 * Carries one fund transfer instruction, persisted as bus_allocate_order and keyed by the String
 * orderUUID. Each row bundles the payee side (collect*), the payer side (relation*), currency,
 * amount, routing flags and workflow state as flat columns with no JPA relationships. Links to the
 * collection-policy entities go through plain values: policyCode and allocateCode share names and
 * String type with fields there, and linkUUID is held as an Integer. The class only stores values,
 * and nothing here checks that the two sides, the numeric amount and the text amount agree.
 */
package com.finance.allocate.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 调拨指令()
 */
@Entity(name = "bus_allocate_order")
public class BusAllocateOrder  implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1681972139992415253L;
	/**
	 * 指令流水号()
	 */
	@Id
	private String orderUUID;
	/**
	 * 机构号()
	 */
	private String corpCode;
	/**
	 * 交易编码()
	 */
	private String busiCode;
	/**
	 * 账户统计单位()
	 */
	private String allocateUnit;
	/**
	 * 下达时间()
	 */
	private Date allocateTime;
	/**
	 * 下达方式()
	 */
	private Integer allocateType;
	/**
	 * 凭证种类()
	 */
	private Integer billType;
	/**
	 * 凭证编码()
	 */
	private String billCode;
	/**
	 * 来源渠道标识()
	 */
	private String canalCode;
	/**
	 * 收款人名称()
	 */
	private String collectName;
	/**
	 * 收款人账号()
	 */
	private String collectAccount;
	/**
	 * 收款银行()
	 */
	private String collectBank;
	/**
	 * 收款银行省份代码()
	 */
	private String collectProvince;
	/**
	 * 收款银行省份名称()
	 */
	private String collectProvinceName;
	/**
	 * 收款银行城市代码()
	 */
	private String collectCity;
	/**
	 * 收款银行城市名称()
	 */
	private String collectCityName;
	/**
	 * 付款人名称()
	 */
	private String relationName;
	/**
	 * 付款人账号()
	 */
	private String relationAccount;
	/**
	 * 付款银行()
	 */
	private String relationBank;
	/**
	 * 付款银行省份代码()
	 */
	private String relationProvince;
	/**
	 * 付款银行省份名称()
	 */
	private String relationProvinceName;
	/**
	 * 付款银行城市代码()
	 */
	private String relationCity;
	/**
	 * 付款银行城市名称()
	 */
	private String relationCityName;
	/**
	 * 存款种类()
	 */
	private String depositCode;
	/**
	 * 币种代码()
	 */
	private String currencyCode;
	/**
	 * 币种名称()
	 */
	private String currencyName;
	/**
	 * 钞汇标志()
	 */
	private String currencyFlag;
	/**
	 * 要求到账时间()
	 */
	private Date wishTime;
	/**
	 * 金额()
	 */
	private Double tradeMoney;
	/**
	 * 大写金额
	 */
	private String showMoney;
	/**
	 * 是否同行()
	 */
	private Integer bankFlag;
	/**
	 * 是否同城()
	 */
	private Integer cityFlag;
	/**
	 * 是否加急()
	 */
	private Integer urgentFlag;
	/**
	 * 摘要信息()
	 */
	private String absInfo;
	/**
	 * 交易用途()
	 */
	private String tradeUsage;
	/**
	 * 附言信息()
	 */
	private String postScript;
	/**
	 * 业务说明()
	 */
	private String tradeMemo;
	/**
	 * 交易流水号()
	 */
	private String serialID;
	/**
	 * 业务状态()
	 */
	private Integer billStatus;
	/**
	 * 关联标识(),资金归集策略详情ID
	 */
	private Integer linkUUID;
	/**
	 * 附件名称()
	 */
	private String attachName;
	/**
	 * 策略编号(),关联查询用
	 */
	private String policyCode;
	/**
	 * 归集号码,关联查询用
	 */
	private String allocateCode;
	/**
	 * 是否同步到余额表
	 */
	private Integer balanceFlag;
	/**
	 * 是否需要审批(ERP单据)
	 */
	private Integer approvalFlag;
	/**
	 * 制单人
	 */
	private String operateUser;
	/**
	 * 退回原因
	 */
	private String retReason;

	/**
	 * A boxed Integer, so null is a possible state distinct from any number, and callers must
	 * treat it separately.
	 */
	public Integer getApprovalFlag() {
		return approvalFlag;
	}

	public void setApprovalFlag(Integer approvalFlag) {
		this.approvalFlag = approvalFlag;
	}

	/**
	 * Free text naming who made the order; it is not linked to any user entity here.
	 */
	public String getOperateUser() {
		return operateUser;
	}

	public void setOperateUser(String operateUser) {
		this.operateUser = operateUser;
	}

	/**
	 * Set independently of billStatus; nothing in this class keeps the return reason and the
	 * status in step.
	 */
	public String getRetReason() {
		return retReason;
	}

	public void setRetReason(String retReason) {
		this.retReason = retReason;
	}

	/**
	 * The class gives no default, so a new instance starts with null here until a caller sets it.
	 */
	public Integer getBalanceFlag() {
		return balanceFlag;
	}

	public void setBalanceFlag(Integer balanceFlag) {
		this.balanceFlag = balanceFlag;
	}
	
	public String getOrderUUID() {
		return orderUUID;
	}

	/**
	 * JPA does not allow changing the key of a managed instance, so set this only before the order
	 * is persisted.
	 */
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

	public String getAllocateUnit() {
		return allocateUnit;
	}

	public void setAllocateUnit(String allocateUnit) {
		this.allocateUnit = allocateUnit;
	}

	/**
	 * Returns the stored Date reference itself, so mutating the returned object also changes this
	 * order's time.
	 */
	public Date getAllocateTime() {
		return allocateTime;
	}

	/**
	 * Keeps the caller's Date object itself, so later edits to that object show up in this order.
	 */
	public void setAllocateTime(Date allocateTime) {
		this.allocateTime = allocateTime;
	}

	/**
	 * An integer code; no allowed values are defined in this class.
	 */
	public Integer getAllocateType() {
		return allocateType;
	}

	public void setAllocateType(Integer allocateType) {
		this.allocateType = allocateType;
	}

	public Integer getBillType() {
		return billType;
	}

	public void setBillType(Integer billType) {
		this.billType = billType;
	}

	/**
	 * billType is an Integer code and billCode a String, and neither is checked against the other.
	 */
	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getCanalCode() {
		return canalCode;
	}

	public void setCanalCode(String canalCode) {
		this.canalCode = canalCode;
	}

	public String getCollectName() {
		return collectName;
	}

	public void setCollectName(String collectName) {
		this.collectName = collectName;
	}

	/**
	 * Payee account number; together with relationAccount it names the two ends of the transfer.
	 */
	public String getCollectAccount() {
		return collectAccount;
	}

	public void setCollectAccount(String collectAccount) {
		this.collectAccount = collectAccount;
	}

	public String getCollectBank() {
		return collectBank;
	}

	public void setCollectBank(String collectBank) {
		this.collectBank = collectBank;
	}

	public String getCollectProvince() {
		return collectProvince;
	}

	public void setCollectProvince(String collectProvince) {
		this.collectProvince = collectProvince;
	}

	public String getCollectProvinceName() {
		return collectProvinceName;
	}

	public void setCollectProvinceName(String collectProvinceName) {
		this.collectProvinceName = collectProvinceName;
	}

	public String getCollectCity() {
		return collectCity;
	}

	public void setCollectCity(String collectCity) {
		this.collectCity = collectCity;
	}

	public String getCollectCityName() {
		return collectCityName;
	}

	public void setCollectCityName(String collectCityName) {
		this.collectCityName = collectCityName;
	}

	public String getRelationName() {
		return relationName;
	}

	public void setRelationName(String relationName) {
		this.relationName = relationName;
	}

	/**
	 * Payer account number, the counterpart of collectAccount.
	 */
	public String getRelationAccount() {
		return relationAccount;
	}

	public void setRelationAccount(String relationAccount) {
		this.relationAccount = relationAccount;
	}

	public String getRelationBank() {
		return relationBank;
	}

	public void setRelationBank(String relationBank) {
		this.relationBank = relationBank;
	}

	public String getRelationProvince() {
		return relationProvince;
	}

	public void setRelationProvince(String relationProvince) {
		this.relationProvince = relationProvince;
	}

	public String getRelationProvinceName() {
		return relationProvinceName;
	}

	public void setRelationProvinceName(String relationProvinceName) {
		this.relationProvinceName = relationProvinceName;
	}

	public String getRelationCity() {
		return relationCity;
	}

	public void setRelationCity(String relationCity) {
		this.relationCity = relationCity;
	}

	public String getRelationCityName() {
		return relationCityName;
	}

	public void setRelationCityName(String relationCityName) {
		this.relationCityName = relationCityName;
	}

	public String getDepositCode() {
		return depositCode;
	}

	public void setDepositCode(String depositCode) {
		this.depositCode = depositCode;
	}

	/**
	 * currencyCode and currencyName are separate columns, so setting one does not update the
	 * other.
	 */
	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public String getCurrencyFlag() {
		return currencyFlag;
	}

	public void setCurrencyFlag(String currencyFlag) {
		this.currencyFlag = currencyFlag;
	}

	/**
	 * The requested arrival time, kept apart from allocateTime; no order between the two times is
	 * enforced.
	 */
	public Date getWishTime() {
		return wishTime;
	}

	public void setWishTime(Date wishTime) {
		this.wishTime = wishTime;
	}

	/**
	 * The numeric amount; showMoney is not derived from it here, so callers must set both.
	 */
	public Double getTradeMoney() {
		return tradeMoney;
	}

	public void setTradeMoney(Double tradeMoney) {
		this.tradeMoney = tradeMoney;
	}

	/**
	 * The setter performs no conversion from tradeMoney; it stores the text as given.
	 */
	public String getShowMoney() {
		return showMoney;
	}

	public void setShowMoney(String showMoney) {
		this.showMoney = showMoney;
	}

	/**
	 * bankFlag, cityFlag and urgentFlag are boxed Integers, so null means unset and differs from
	 * any code.
	 */
	public Integer getBankFlag() {
		return bankFlag;
	}

	public void setBankFlag(Integer bankFlag) {
		this.bankFlag = bankFlag;
	}

	public Integer getCityFlag() {
		return cityFlag;
	}

	public void setCityFlag(Integer cityFlag) {
		this.cityFlag = cityFlag;
	}

	public Integer getUrgentFlag() {
		return urgentFlag;
	}

	public void setUrgentFlag(Integer urgentFlag) {
		this.urgentFlag = urgentFlag;
	}

	public String getAbsInfo() {
		return absInfo;
	}

	public void setAbsInfo(String absInfo) {
		this.absInfo = absInfo;
	}

	public String getTradeUsage() {
		return tradeUsage;
	}

	public void setTradeUsage(String tradeUsage) {
		this.tradeUsage = tradeUsage;
	}

	public String getPostScript() {
		return postScript;
	}

	public void setPostScript(String postScript) {
		this.postScript = postScript;
	}

	public String getTradeMemo() {
		return tradeMemo;
	}

	public void setTradeMemo(String tradeMemo) {
		this.tradeMemo = tradeMemo;
	}

	/**
	 * A plain column distinct from the orderUUID key, with no uniqueness declared here.
	 */
	public String getSerialID() {
		return serialID;
	}

	public void setSerialID(String serialID) {
		this.serialID = serialID;
	}

	/**
	 * This class applies no state transitions, so the status is whatever the caller last set.
	 */
	public Integer getBillStatus() {
		return billStatus;
	}

	public void setBillStatus(Integer billStatus) {
		this.billStatus = billStatus;
	}

	/**
	 * Held as an Integer, whereas the linkUUID fields of the other entities here are Strings.
	 */
	public Integer getLinkUUID() {
		return linkUUID;
	}

	public void setLinkUUID(Integer linkUUID) {
		this.linkUUID = linkUUID;
	}

	public String getAttachName() {
		return attachName;
	}

	public void setAttachName(String attachName) {
		this.attachName = attachName;
	}

	/**
	 * A plain String column with no relationship mapping, so any join on policyCode must be
	 * written in queries.
	 */
	public String getPolicyCode() {
		return policyCode;
	}

	public void setPolicyCode(String policyCode) {
		this.policyCode = policyCode;
	}

	/**
	 * A plain column like policyCode, sharing its name with fields in AllocateDetail and
	 * AllocateHistory.
	 */
	public String getAllocateCode() {
		return allocateCode;
	}

	public void setAllocateCode(String allocateCode) {
		this.allocateCode = allocateCode;
	}


}
