/*
 * Holds one payment transaction as a JPA entity under the entity name bus_payment_info, which JPQL
 * queries must use and which is also the default table name. Every field without @Transient is
 * persisted as a column by default, keyed by the String billUUID that the caller assigns. The four
 * @Transient fields carry extra values that JPA never writes or reads back. The class has only
 * plain getters and setters, so nothing here checks that the payer block, the receiver block, the
 * amount and the status flags agree with each other.
 */
package com.finance.business.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

@Entity(name="bus_payment_info")
public class PaymentInfo implements Serializable {

    /**
     * Kept fixed so that instances serialized earlier still deserialize after fields change;
     * changing it makes those older serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 4441547122292906571L;
    @Id
	private String billUUID;//交易单号
    private String corpCode;//主体代码
    private String unitCode;//预算单位
    private String busiCode;//业务单号
    private String billCode;//交易退回单号   
    private String payerName;//付款方名称
    private String payerAccount;//付款账户
    private String payerBank;//付款行
    private String payerBankType;//付款行行号
    private String payerProvince;//付款省份
    private String payerProvinceName;//付款省份名称
    private String payerCity;//付款银行城市
    private String payerCityName;//付款银行城市名称
    private String receiveName;//收款方名称
    private String receiveAccount;//收款账号
    private String receiveBank;//收款行
    private String receiveBankType;//收款行行号
    private String receiveProvince;//收款省份
    private String receiveProvinceName;//收款省份名称
    private String receiveCity;//收款银行城市
    private String receiveCityName;//收款银行城市名称
    private String depositCode;//结算方式代码    
    private String currencyCode;//币种
    private String currencyName;//币种名称
    /**
     * Unlike the Integer flags below, this flag is a String, so any check against it must compare
     * text rather than numbers.
     */
    private String currencyFlag;//是否为人民币标识
    private String canalCode;//交易渠道标识
    /**
     * The getter returns this same Date object rather than a copy, so changing the object through
     * it also changes the entity's state.
     */
    private Date wishTime;//期望日期 时间戳
    /**
     * This is a nullable Double, so unboxing it to a double while it is unset throws
     * NullPointerException. showMoney is a separate field, and nothing here keeps the two in step
     * when one of them changes.
     */
    private Double tradeMoney;//交易金额
    private String showMoney;//中文大写金额    
    /**
     * Integer rather than int, so null is an unset state distinct from 0. The same holds for
     * privateFlag, cityFlag and bankFlag.
     */
    private Integer urgentFlag;//加急标志 0非加急 1加急
    private Integer privateFlag;//对私标志 0对私 1对公
    private Integer cityFlag;//同城标志 0同城 1异地
    private Integer bankFlag;//同行标志 0同行 1异行
    private String tradeUsage;//交易用途
    private String postScript;//交易附言 
    private String absInfo;//摘要信息
    private String serialID;//交易流水号
    /**
     * Persisted like the other flags; balanceFlagName is not derived from it anywhere in this
     * class.
     */
    private Integer balanceFlag;
    
    private String allocateUUID;//资金计划编码
    private String tradeMemo;//交易备注
    /**
     * An Integer, unlike the String identifiers around it, and only a plain column here rather
     * than a generated key.
     */
    private Integer linkUUID;//交易明细编号
    private String userCode;//创建操作员
    /**
     * No callback or default in this class fills it, so it stays null until a caller sets it.
     */
    private Date createTime;//创建时间
    /**
     * A nullable Integer; the setter does not limit it to the two codes the comment lists.
     */
    private Integer billStatus;//单据状态 0保存；1。提交
    /**
     * An Integer with no documented values, and no check is made on what gets stored.
     */
    private Integer isNew;
    private String subjectCode;

    @Transient
    private String payerAccountUUID;
    
    /**
     * Not filled from balanceFlag in this class. On any instance JPA builds from a database row it
     * is null until a caller sets it.
     */
    @Transient
    private String balanceFlagName;
    
    @Transient
	private String internalAccount;
    
    /**
     * Kept beside urgentFlag but not computed from it here, so calling setUrgentFlag leaves this
     * value unchanged.
     */
    @Transient
    private String urgentFlagName;
    
	/**
	 * A NULL column reads back as null, not as 0, so readers must handle three cases.
	 */
	private Integer storageFlag;//是否归档 0：未归档；1：已归档 
	/**
	 * A three-state code, so a plain true/false test cannot represent it. Nothing in this class
	 * moves it from one state to another.
	 */
	private Integer erpFlag; //同步erp标志 0未同步 1已同步 2同步错误
	
	/**
	 * Kept separately from erpFlag, so one sync can be marked done while the other records an
	 * error.
	 */
	private Integer approvalFlag; //同步审批标志 0未同步 1已同步 2同步错误
	
	/**
	 * Free text; nothing in this class clears it when billStatus or the other flags change.
	 */
	private String retReason; //回退原因
	
	/**
	 * Holds its codes as text, so a comparison must test against "1" as a string, not against the
	 * number 1.
	 */
	private String isReceive; //提现 0 未归集 1 已归集
	
    /**
     * Returns whatever a caller last set, which is null on an instance that JPA has just built
     * from a row.
     */
    public String getUrgentFlagName() {
		return urgentFlagName;
	}

	public void setUrgentFlagName(String urgentFlagName) {
		this.urgentFlagName = urgentFlagName;
	}

	public String getBalanceFlagName() {
		return balanceFlagName;
	}

	public void setBalanceFlagName(String balanceFlagName) {
		this.balanceFlagName = balanceFlagName;
	}

	public String getInternalAccount() {
		return internalAccount;
	}

	public void setInternalAccount(String internalAccount) {
		this.internalAccount = internalAccount;
	}

	public String getBillUUID() {
        return billUUID;
    }

    /**
     * JPA does not allow the primary key of a managed entity to change, so call this only before
     * the first persist.
     */
    public void setBillUUID(String billUUID) {
        this.billUUID = billUUID;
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

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getPayerName() {
        return payerName;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public String getPayerAccount() {
        return payerAccount;
    }

    public void setPayerAccount(String payerAccount) {
        this.payerAccount = payerAccount;
    }

    public String getPayerBank() {
        return payerBank;
    }

    public void setPayerBank(String payerBank) {
        this.payerBank = payerBank;
    }

    public String getPayerBankType() {
        return payerBankType;
    }

    public void setPayerBankType(String payerBankType) {
        this.payerBankType = payerBankType;
    }

    public String getPayerProvince() {
        return payerProvince;
    }

    public void setPayerProvince(String payerProvince) {
        this.payerProvince = payerProvince;
    }

    public String getPayerProvinceName() {
        return payerProvinceName;
    }

    public void setPayerProvinceName(String payerProvinceName) {
        this.payerProvinceName = payerProvinceName;
    }

    public String getPayerCity() {
        return payerCity;
    }

    public void setPayerCity(String payerCity) {
        this.payerCity = payerCity;
    }

    public String getPayerCityName() {
        return payerCityName;
    }

    public void setPayerCityName(String payerCityName) {
        this.payerCityName = payerCityName;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceiveAccount() {
        return receiveAccount;
    }

    public void setReceiveAccount(String receiveAccount) {
        this.receiveAccount = receiveAccount;
    }

    public String getReceiveBank() {
        return receiveBank;
    }

    public void setReceiveBank(String receiveBank) {
        this.receiveBank = receiveBank;
    }

    public String getReceiveBankType() {
        return receiveBankType;
    }

    public void setReceiveBankType(String receiveBankType) {
        this.receiveBankType = receiveBankType;
    }

    public String getReceiveProvince() {
        return receiveProvince;
    }

    public void setReceiveProvince(String receiveProvince) {
        this.receiveProvince = receiveProvince;
    }

    public String getReceiveProvinceName() {
        return receiveProvinceName;
    }

    public void setReceiveProvinceName(String receiveProvinceName) {
        this.receiveProvinceName = receiveProvinceName;
    }

    public String getReceiveCity() {
        return receiveCity;
    }

    public void setReceiveCity(String receiveCity) {
        this.receiveCity = receiveCity;
    }

    public String getReceiveCityName() {
        return receiveCityName;
    }

    public void setReceiveCityName(String receiveCityName) {
        this.receiveCityName = receiveCityName;
    }

    public String getDepositCode() {
        return depositCode;
    }

    public void setDepositCode(String depositCode) {
        this.depositCode = depositCode;
    }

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

    public String getCanalCode() {
        return canalCode;
    }

    public void setCanalCode(String canalCode) {
        this.canalCode = canalCode;
    }

    /**
     * Returns the stored Date object itself, so mutating the result also changes this entity.
     */
    public Date getWishTime() {
        return wishTime;
    }

    /**
     * Stores the caller's Date object without copying it, so later changes the caller makes to
     * that object also appear here.
     */
    public void setWishTime(Date wishTime) {
        this.wishTime = wishTime;
    }

    /**
     * May return null; callers doing arithmetic must check before unboxing.
     */
    public Double getTradeMoney() {
        return tradeMoney;
    }

    public void setTradeMoney(Double tradeMoney) {
        this.tradeMoney = tradeMoney;
    }

    public String getShowMoney() {
        return showMoney;
    }

    /**
     * Accepts any text, with no check against tradeMoney.
     */
    public void setShowMoney(String showMoney) {
        this.showMoney = showMoney;
    }

    /**
     * Comparing the returned Integer with == against another Integer compares object identity, so
     * equals or intValue should be used.
     */
    public Integer getUrgentFlag() {
        return urgentFlag;
    }

    public void setUrgentFlag(Integer urgentFlag) {
        this.urgentFlag = urgentFlag;
    }

    public Integer getPrivateFlag() {
        return privateFlag;
    }

    public void setPrivateFlag(Integer privateFlag) {
        this.privateFlag = privateFlag;
    }

    public Integer getCityFlag() {
        return cityFlag;
    }

    public void setCityFlag(Integer cityFlag) {
        this.cityFlag = cityFlag;
    }

    public Integer getBankFlag() {
        return bankFlag;
    }

    public void setBankFlag(Integer bankFlag) {
        this.bankFlag = bankFlag;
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

    public String getAbsInfo() {
        return absInfo;
    }

    public void setAbsInfo(String absInfo) {
        this.absInfo = absInfo;
    }    

    public String getSerialID() {
        return serialID;
    }
    public void setSerialID(String serialID) {
        this.serialID = serialID;
    }
    public String getTradeMemo() {
        return tradeMemo;
    }
    public void setTradeMemo(String tradeMemo) {
        this.tradeMemo = tradeMemo;
    }

    public Integer getLinkUUID() {
        return linkUUID;
    }
    public void setLinkUUID(Integer linkUUID) {
        this.linkUUID = linkUUID;
    }

    public String getUserCode() {
        return userCode;
    }
    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public Date getCreateTime() {
        return createTime;
    }
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns null when no status has been stored, which is distinct from either documented code.
     */
    public Integer getBillStatus() {
        return billStatus;
    }
    public void setBillStatus(Integer billStatus) {
        this.billStatus = billStatus;
    }

    public Integer getBalanceFlag() {
        return balanceFlag;
    }

    public void setBalanceFlag(Integer balanceFlag) {
        this.balanceFlag = balanceFlag;
    }

    public String getAllocateUUID() {
        return allocateUUID;
    }

    public void setAllocateUUID(String allocateUUID) {
        this.allocateUUID = allocateUUID;
    }

    /**
     * This value is transient and separate from the persisted payerAccount, so a save keeps only
     * payerAccount.
     */
    public String getPayerAccountUUID() {
        return payerAccountUUID;
    }

    public void setPayerAccountUUID(String payerAccountUUID) {
        this.payerAccountUUID = payerAccountUUID;
    }

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public Integer getStorageFlag() {
		return storageFlag;
	}

	public void setStorageFlag(Integer storageFlag) {
		this.storageFlag = storageFlag;
	}

	public Integer getIsNew() {
		return isNew;
	}

	public void setIsNew(Integer isNew) {
		this.isNew = isNew;
	}

	/**
	 * A null result means the column holds NULL, which is none of the three documented codes.
	 */
	public Integer getErpFlag() {
		return erpFlag;
	}

	public void setErpFlag(Integer erpFlag) {
		this.erpFlag = erpFlag;
	}

	public Integer getApprovalFlag() {
		return approvalFlag;
	}

	public void setApprovalFlag(Integer approvalFlag) {
		this.approvalFlag = approvalFlag;
	}

	public String getRetReason() {
		return retReason;
	}

	public void setRetReason(String retReason) {
		this.retReason = retReason;
	}

	/**
	 * Returns the text code, or null when the column is NULL.
	 */
	public String getIsReceive() {
		return isReceive;
	}

	/**
	 * Accepts any string, including values outside the documented codes.
	 */
	public void setIsReceive(String isReceive) {
		this.isReceive = isReceive;
	}


    
}
