/*
 * Mutable holder for two kinds of data: a chamber record with its list of merchants, and one
 * clearing-detail line with amounts, times, counterparty and source file. Both groups of fields
 * live in the same instance, so a caller fills the group it needs and the rest stay null.
 * Accessors store and return values unchanged.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

import java.util.ArrayList;
import java.util.Date;

public class MerChantInfo extends BusinessBase {
    /**
     * 商会商户对应的门店
     */
    /** 商户号 */
    private String    merChantCode;
    /** 商户名称 */
    private String    merChantName;
    /** 商户帐号 */
    private String    bankAcc;
    /** 商会号 */
    private String    hallCode;
    /** 商会名称 */
    private String    hallName;
    /** 商会对应的商户集合 */
    private ArrayList merChants = new ArrayList();
    /**成批实体数据
     * 商户清算明细对账 */
    /** 商会帐号 */
    private String    dtlId;
    /** 流水 */
    private String    serialId;
    /** 清算日期 */
    private Date      clearDate;
    /** 交易时间 */
    private Date      transTime;
    /** 交易金额 */
    private Double    amt;
    /** 清算金额 */
    private Double    clearAmt;
    /** 清算手续费  */
    private Double    feeAmt;
    /** 交易类型 */
    private String    dealType;
    /** 对手帐号 */
    private String    oppBankAcc;
    /** 对手帐户名称 */
    private String    oppBankName;

    /** 文件目录名称 */
    private String    dirName;
    /** 文件名 */
    private String    fileName;
    private String    auditGroupId;
    
    /**
     * The POS terminal number and POS time are Strings, unlike transTime, which is a Date. The POS
     * time therefore keeps whatever text format the caller set and is never converted to or from
     * transTime.
     */
    private String posTerimalNo;
    private String posTime;

    public String getMerChantCode() {
        return merChantCode;
    }

    public void setMerChantCode(String merChantCode) {
        this.merChantCode = merChantCode;
    }

    public String getMerChantName() {
        return merChantName;
    }

    public void setMerChantName(String merChantName) {
        this.merChantName = merChantName;
    }

    public String getBankAcc() {
        return bankAcc;
    }

    public void setBankAcc(String bankAcc) {
        this.bankAcc = bankAcc;
    }

    public String getHallCode() {
        return hallCode;
    }

    public void setHallCode(String hallCode) {
        this.hallCode = hallCode;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    /**
     * Returns the live list, not a copy, so items a caller adds appear in this bean. The list
     * starts empty, so it is null only after setMerChants(null). The raw ArrayList type gives no
     * element type at compile time, so readers must cast each element.
     */
    public ArrayList getMerChants() {
        return merChants;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getMerChants.
     */
    public void setMerChants(ArrayList merChants) {
        this.merChants = merChants;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public Date getClearDate() {
        return clearDate;
    }

    public void setClearDate(Date clearDate) {
        this.clearDate = clearDate;
    }

    public Date getTransTime() {
        return transTime;
    }

    public void setTransTime(Date transTime) {
        this.transTime = transTime;
    }

    /**
     * amt, clearAmt and feeAmt are Double wrappers, so an unset value is null, and unboxing it, as
     * in clearAmt + feeAmt, throws NullPointerException. Binary doubles also hold 0.1 inexactly,
     * so 0.1 + 0.2 prints as 0.30000000000000004.
     */
    public Double getAmt() {
        return amt;
    }

    public void setAmt(Double amt) {
        this.amt = amt;
    }

    public Double getClearAmt() {
        return clearAmt;
    }

    public void setClearAmt(Double clearAmt) {
        this.clearAmt = clearAmt;
    }

    public Double getFeeAmt() {
        return feeAmt;
    }

    public void setFeeAmt(Double feeAmt) {
        this.feeAmt = feeAmt;
    }

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public String getOppBankAcc() {
        return oppBankAcc;
    }

    public void setOppBankAcc(String oppBankAcc) {
        this.oppBankAcc = oppBankAcc;
    }

    public String getOppBankName() {
        return oppBankName;
    }

    public void setOppBankName(String oppBankName) {
        this.oppBankName = oppBankName;
    }

    /**
     * The directory name and the file name are separate fields with nothing joining them, so a
     * caller building a path must add the separator itself.
     */
    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAuditGroupId() {
        return auditGroupId;
    }

    public void setAuditGroupId(String auditGroupId) {
        this.auditGroupId = auditGroupId;
    }

    public String getDtlId() {
        return dtlId;
    }

    public void setDtlId(String dtlId) {
        this.dtlId = dtlId;
    }

	public String getPosTerimalNo() {
		return posTerimalNo;
	}

	public void setPosTerimalNo(String posTerimalNo) {
		this.posTerimalNo = posTerimalNo;
	}

	public String getPosTime() {
		return posTime;
	}

	public void setPosTime(String posTime) {
		this.posTime = posTime;
	}

}
