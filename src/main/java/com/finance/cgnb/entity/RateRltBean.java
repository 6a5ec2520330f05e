/*
 * Holds five text fields for an ET3025 message as a Serializable JavaBean. Each value is stored
 * and returned unchanged through its getter and setter, with no parsing or validation.
 */
package com.finance.cgnb.entity;

import java.io.Serializable;

/* 
 * 功能：
 * ET3025报文 
 */ 
public class RateRltBean implements Serializable {
	/**
	 * openDate and the other fields are Strings, so any date or status format is left to the code
	 * that fills or reads them.
	 */
	private String openType;
    private String openNo;
    private String openAcc;
    private String openDate;
    private String openStatus;
    
    
    
	/**
	 * Accessors return the field directly and give null until the matching setter has been called.
	 */
	public String getOpenType() {
		return openType;
	}
	public void setOpenType(String openType) {
		this.openType = openType;
	}
	public String getOpenNo() {
		return openNo;
	}
	public void setOpenNo(String openNo) {
		this.openNo = openNo;
	}
	public String getOpenAcc() {
		return openAcc;
	}
	public void setOpenAcc(String openAcc) {
		this.openAcc = openAcc;
	}
	public String getOpenDate() {
		return openDate;
	}
	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}
	public String getOpenStatus() {
		return openStatus;
	}
	public void setOpenStatus(String openStatus) {
		this.openStatus = openStatus;
	}
    
    
	
}
