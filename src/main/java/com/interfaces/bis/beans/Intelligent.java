/*
 * Mutable holder for one account's balance, term and rate state, with amounts as double and the
 * opening and end dates as java.util.Date. Accessors store and return values unchanged. Primitive
 * double fields read 0.0 until set, so an unset balance cannot be told apart from a real zero;
 * String and Date fields read null.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

import java.util.Date;

public class Intelligent extends BusinessBase {
	
	private String actSeq;
	
	private String bifCode;
	
	//账面余额
	private double bal;
	
	//可用余额
	private double availBal;
	
	private String status;
	
	//当前周期
	private String saveTerm;
	
	//当前利率
	private double rate;
	
	//当前转定期标志
	private String tSaveInd;
	
	//下一周期
	private String tSaveTerm;
	
	private Date openDate;
	
	private Date endDate;

	public String getActSeq() {
		return actSeq;
	}

	public void setActSeq(String actSeq) {
		this.actSeq = actSeq;
	}

	public String getBifCode() {
		return bifCode;
	}

	public void setBifCode(String bifCode) {
		this.bifCode = bifCode;
	}

	public double getBal() {
		return bal;
	}

	public void setBal(double bal) {
		this.bal = bal;
	}

	public double getAvailBal() {
		return availBal;
	}

	public void setAvailBal(double availBal) {
		this.availBal = availBal;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSaveTerm() {
		return saveTerm;
	}

	public void setSaveTerm(String saveTerm) {
		this.saveTerm = saveTerm;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	/**
	 * These accessors keep the lowercase t after get/set, so JavaBeans introspection names the
	 * properties tSaveTerm and tSaveInd. Renaming them changes the property name that reflective
	 * mappers see.
	 */
	public String gettSaveTerm() {
		return tSaveTerm;
	}

	public void settSaveTerm(String tSaveTerm) {
		this.tSaveTerm = tSaveTerm;
	}

	/**
	 * Returns the stored Date object itself, so a caller that mutates it changes this bean's date.
	 */
	public Date getOpenDate() {
		return openDate;
	}

	public void setOpenDate(Date openDate) {
		this.openDate = openDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String gettSaveInd() {
		return tSaveInd;
	}

	public void settSaveInd(String tSaveInd) {
		this.tSaveInd = tSaveInd;
	}
	
}
