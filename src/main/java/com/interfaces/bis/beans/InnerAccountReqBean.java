/*
 * Mutable holder for four string fields whose names also appear in InnerAccountRltBean. Each
 * setter stores its argument unchanged and each getter returns it, with no validation, so a field
 * that is never set reads as null.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

public class InnerAccountReqBean extends BusinessBase {
	/**
	 * 交易账号
	 */
	private String acctno;
	/**
	 * 尾箱号
	 */
	private String busino;
	/**
	 * 币种
	 */
	private String crcycd;
	/**
	 * 分行
	 */
	private String acctbr;
	
	public String getAcctno() {
		return acctno;
	}
	public void setAcctno(String acctno) {
		this.acctno = acctno;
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
	public String getAcctbr() {
		return acctbr;
	}
	public void setAcctbr(String acctbr) {
		this.acctbr = acctbr;
	}
	
}
