/*
 * Mutable holder for one account record: identity, owner, opening record, last transaction,
 * balances, interest figures and status flags, all kept as strings. It extends BusinessBase and
 * adds only getters and setters, which store and return values unchanged. Nothing here parses,
 * formats or cross-checks fields, and a field that is never set reads as null. The field names
 * acctno, busino, crcycd and acctbr also appear in InnerAccountReqBean.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

public class InnerAccountRltBean extends BusinessBase {
	/**
	 * 代缴费卡号
	 */
	private String acctno;
	/**
	 * 单位名称
	 */
	private String acctna;
	/**
	 * 原代缴费类型
	 */
	private String acctcl;
	/**
	 * 客户名称
	 */
	private String busina;
	/**
	 * 客户所属分行
	 */
	private String acctbr;
	/**
	 * 客户代码
	 */
	private String busino;
	/**
	 * 币种
	 */
	private String crcycd;
	/**
	 * 子帐户序号
	 */
	private String subsac;
	/**
	 * 开户机构
	 */
	private String openbr;
	/**
	 * 开户柜员
	 */
	private String openus;
	/**
	 * 开户日期
	 */
	private String opendt;
	/**
	 * 开户流水
	 */
	private String optrsq;
	/**
	 * 上次交易日期
	 */
	private String lstrdt;
	/**
	 * 上次交易流水
	 */
	private String lstrsq;
	/**
	 * 收/付标识
	 */
	private String ioflag;
	/**
	 * 透支额度
	 */
	private String lointy;
	/**
	 * 总余额
	 */
	private String blncdn;
	/**
	 * 可用余额
	 */
	private String onlnbl;
	/**
	 * 当前计息积数
	 */
	private String lastdn;
	/**
	 * 当前利息余额
	 */
	private String lastbl;
	/**
	 * 积数计算日期
	 */
	private String lastdt;
	/**
	 * 状态
	 */
	private String acctst;
	/**
	 * 密码控制方式
	 */
	private String payatg;
	/**
	 * 本人凭证范围方式
	 */
	private String rlbltg;
	/**
	 * 挂失解挂标志
	 */
	private String blcktg;
	/**
	 * 开户机构名称
	 */
	private String brchna;
	
	public String getAcctno() {
		return acctno;
	}
	public void setAcctno(String acctno) {
		this.acctno = acctno;
	}
	public String getAcctna() {
		return acctna;
	}
	public void setAcctna(String acctna) {
		this.acctna = acctna;
	}
	public String getAcctcl() {
		return acctcl;
	}
	public void setAcctcl(String acctcl) {
		this.acctcl = acctcl;
	}
	public String getBusina() {
		return busina;
	}
	public void setBusina(String busina) {
		this.busina = busina;
	}
	public String getAcctbr() {
		return acctbr;
	}
	public void setAcctbr(String acctbr) {
		this.acctbr = acctbr;
	}
	public String getBusino() {
		return busino;
	}
	public void setBusino(String busino) {
		this.busino = busino;
	}
	public String getCrcycd() {
		return crcycd;
	}
	public void setCrcycd(String crcycd) {
		this.crcycd = crcycd;
	}
	public String getSubsac() {
		return subsac;
	}
	public void setSubsac(String subsac) {
		this.subsac = subsac;
	}
	/**
	 * openbr holds the branch code and brchna holds its name; they are set separately and nothing
	 * here keeps them consistent.
	 */
	public String getOpenbr() {
		return openbr;
	}
	public void setOpenbr(String openbr) {
		this.openbr = openbr;
	}
	public String getOpenus() {
		return openus;
	}
	public void setOpenus(String openus) {
		this.openus = openus;
	}
	/**
	 * The opening date is a String rather than a Date, so its format is whatever the caller set.
	 * Comparing two such strings orders them by date only when both use a fixed-width year-first
	 * form such as yyyyMMdd.
	 */
	public String getOpendt() {
		return opendt;
	}
	public void setOpendt(String opendt) {
		this.opendt = opendt;
	}
	public String getOptrsq() {
		return optrsq;
	}
	public void setOptrsq(String optrsq) {
		this.optrsq = optrsq;
	}
	/**
	 * Like opendt and optrsq, the last-transaction date and its serial lstrsq are separate
	 * strings, so updating one without the other leaves a date paired with a stale serial.
	 */
	public String getLstrdt() {
		return lstrdt;
	}
	public void setLstrdt(String lstrdt) {
		this.lstrdt = lstrdt;
	}
	public String getLstrsq() {
		return lstrsq;
	}
	public void setLstrsq(String lstrsq) {
		this.lstrsq = lstrsq;
	}
	public String getIoflag() {
		return ioflag;
	}
	public void setIoflag(String ioflag) {
		this.ioflag = ioflag;
	}
	/**
	 * The money fields lointy, blncdn, onlnbl and lastbl, and the accrual product lastdn, are
	 * Strings, so arithmetic needs parsing first. BigDecimal keeps decimal cents exact, while
	 * double does not: 0.1 + 0.2 gives 0.30000000000000004.
	 */
	public String getLointy() {
		return lointy;
	}
	public void setLointy(String lointy) {
		this.lointy = lointy;
	}
	public String getBlncdn() {
		return blncdn;
	}
	public void setBlncdn(String blncdn) {
		this.blncdn = blncdn;
	}
	public String getOnlnbl() {
		return onlnbl;
	}
	public void setOnlnbl(String onlnbl) {
		this.onlnbl = onlnbl;
	}
	public String getLastdn() {
		return lastdn;
	}
	public void setLastdn(String lastdn) {
		this.lastdn = lastdn;
	}
	public String getLastbl() {
		return lastbl;
	}
	public void setLastbl(String lastbl) {
		this.lastbl = lastbl;
	}
	public String getLastdt() {
		return lastdt;
	}
	public void setLastdt(String lastdt) {
		this.lastdt = lastdt;
	}
	/**
	 * acctst, payatg, rlbltg and blcktg are raw code strings with no enumeration or check here, so
	 * any value is accepted, including empty or null.
	 */
	public String getAcctst() {
		return acctst;
	}
	public void setAcctst(String acctst) {
		this.acctst = acctst;
	}
	public String getPayatg() {
		return payatg;
	}
	public void setPayatg(String payatg) {
		this.payatg = payatg;
	}
	public String getRlbltg() {
		return rlbltg;
	}
	public void setRlbltg(String rlbltg) {
		this.rlbltg = rlbltg;
	}
	public String getBlcktg() {
		return blcktg;
	}
	public void setBlcktg(String blcktg) {
		this.blcktg = blcktg;
	}
	public String getBrchna() {
		return brchna;
	}
	public void setBrchna(String brchna) {
		this.brchna = brchna;
	}
	
}
