/*
 * Mutable holder for one agreement record: the signing customer, a query code, a deduction flag,
 * the transfer-in and transfer-out accounts with their names, and a timing type. All eight fields
 * are Strings. Accessors store and return values unchanged, with no validation, so unset fields
 * read as null.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

/**
 * 
 * 代理（代缴费）银企互联协议查询
 *
 */

public class ProxyProtocolList extends BusinessBase {
	/**
	 * 签约客户号
	 */
	private String acctno;
	/**
	 * 查询代码
	 */
	private String agntcn;
	/**
	 * 代扣标志
	 */
	private String agcntp;
	/**
	 * 转入帐户
	 */
	private String inacno;
	/**
	 * 转入帐户名称
	 */
	private String inacna;
	/**
	 * 转出帐户
	 */
	private String acctno1;
	/**
	 * 转出帐户名称
	 */
	private String acctna;
	/**
	 * 定时类型
	 */
	private String cntrtp;
	
	public String getAcctno() {
		return acctno;
	}
	public void setAcctno(String acctno) {
		this.acctno = acctno;
	}
	public String getAgntcn() {
		return agntcn;
	}
	public void setAgntcn(String agntcn) {
		this.agntcn = agntcn;
	}
	public String getAgcntp() {
		return agcntp;
	}
	public void setAgcntp(String agcntp) {
		this.agcntp = agcntp;
	}
	public String getInacno() {
		return inacno;
	}
	public void setInacno(String inacno) {
		this.inacno = inacno;
	}
	public String getInacna() {
		return inacna;
	}
	public void setInacna(String inacna) {
		this.inacna = inacna;
	}
	/**
	 * acctno1 is the transfer-out account and acctno is the signing customer number; the two names
	 * differ only by the trailing 1, so mapping by name must keep them apart.
	 */
	public String getAcctno1() {
		return acctno1;
	}
	public void setAcctno1(String acctno1) {
		this.acctno1 = acctno1;
	}
	public String getAcctna() {
		return acctna;
	}
	public void setAcctna(String acctna) {
		this.acctna = acctna;
	}
	public String getCntrtp() {
		return cntrtp;
	}
	public void setCntrtp(String cntrtp) {
		this.cntrtp = cntrtp;
	}
	
}
