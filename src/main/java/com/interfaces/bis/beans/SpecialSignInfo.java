/*
 * Mutable, Java-serializable holder for a signing record: account, sign types and status, contract
 * details, signing date and branch, and exempt-amount figures. Accessors store and return values
 * unchanged. The three amount fields are Strings, so arithmetic needs parsing first. signdt and
 * dateStr are set independently, so nothing keeps the text date in step with the Date.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

import java.io.Serializable;
import java.util.Date;

/**
 * Because the class implements Serializable, each non-transient field added here must also be
 * serializable, or writing an instance fails with NotSerializableException. The stream version id
 * is computed from the class structure, so changing members can make previously serialized
 * instances fail to load with InvalidClassException.
 */
public class SpecialSignInfo extends BusinessBase implements Serializable{

    /** 银行帐号 */
    private String bankAcc;
    /** 签约子类型 */
    private String signType;
    /** 一级签约类型 */
    private String signPrimaryType;
    /** 企业签约状态 */
    private String protocolStatus;
    /** 客户名称 */
    private String rcrdnm;
    /** 动态密码 */
    private String qrcnno;
    /** 合同编号 */
    private String cntrno;
    /** 合同类型 */
    private String cntrtp;
    /** 保证金账号(代说费卡) */
    private String dpacno;
    /** 签约日期 */
    private Date signdt;
    /** 签约机构 */
    private String cntrbr;
    /** 签约状态(为1是生效) */
    private String cntrst;
    /** 签约流水 */
    private String cnsgno;
    /** 免签约交易金额 */
    private String reseam;
    /** 免签约余额 */
    private String sutdbl;
    /** 已用免签约余额(已用免密/免签约金额) */
    private String sutdam;
    
    private String dateStr;

    public String getBankAcc() {
        return bankAcc;
    }

    public void setBankAcc(String bankAcc) {
        this.bankAcc = bankAcc;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getSignPrimaryType() {
        return signPrimaryType;
    }

    public void setSignPrimaryType(String signPrimaryType) {
        this.signPrimaryType = signPrimaryType;
    }

    public String getProtocolStatus() {
        return protocolStatus;
    }

    public void setProtocolStatus(String protocolStatus) {
        this.protocolStatus = protocolStatus;
    }

    public String getRcrdnm() {
        return rcrdnm;
    }

    public void setRcrdnm(String rcrdnm) {
        this.rcrdnm = rcrdnm;
    }

    public String getQrcnno() {
        return qrcnno;
    }

    public void setQrcnno(String qrcnno) {
        this.qrcnno = qrcnno;
    }

    public String getCntrno() {
        return cntrno;
    }

    public void setCntrno(String cntrno) {
        this.cntrno = cntrno;
    }

    public String getCntrtp() {
        return cntrtp;
    }

    public void setCntrtp(String cntrtp) {
        this.cntrtp = cntrtp;
    }

    public String getDpacno() {
        return dpacno;
    }

    public void setDpacno(String dpacno) {
        this.dpacno = dpacno;
    }

    /**
     * Returns the stored Date object, so changes a caller makes to it also change this bean.
     */
    public Date getSigndt() {
        return signdt;
    }

    public void setSigndt(Date signdt) {
        this.signdt = signdt;
    }

    public String getCntrbr() {
        return cntrbr;
    }

    public void setCntrbr(String cntrbr) {
        this.cntrbr = cntrbr;
    }

    /**
     * cntrst is a plain String that this class never checks against the value 1 noted for it, so
     * compare it with equals rather than ==.
     */
    public String getCntrst() {
        return cntrst;
    }

    public void setCntrst(String cntrst) {
        this.cntrst = cntrst;
    }

    public String getCnsgno() {
        return cnsgno;
    }

    public void setCnsgno(String cnsgno) {
        this.cnsgno = cnsgno;
    }

    public String getReseam() {
        return reseam;
    }

    public void setReseam(String reseam) {
        this.reseam = reseam;
    }

    public String getSutdbl() {
        return sutdbl;
    }

    public void setSutdbl(String sutdbl) {
        this.sutdbl = sutdbl;
    }

    public String getSutdam() {
        return sutdam;
    }

    public void setSutdam(String sutdam) {
        this.sutdam = sutdam;
    }

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

}
