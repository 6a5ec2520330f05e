package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

import java.util.ArrayList;
import java.util.Date;

/**
 * 电票基本信息
 */
public class EBill extends BusinessBase {

	/**
	 * Field names start with capitals, while the accessors use the usual bean names, for example
	 * getAreaCode. Mapping by field name will therefore differ from mapping by property name.
	 */
	private String AreaCode;
	private String NetCode;
	private String TellerNo;
	/**
	 * A Date, unlike SignTime below, which is kept as text in whatever format the caller supplies.
	 */
	private Date WorkDate;
	private String TranSerialNo;
	private String AcctNo;
	private String CurrencyType;
	private String SignTime;
	private String Exc_id;
	private String bif_code;
	/**
	 * Starts empty, and no setter exists here. The only way to fill it is to add to the list that
	 * getBills returns.
	 */
	private ArrayList bills = new ArrayList();
	
	
	/**
	 * @return the bif_code
	 */
	public String getBif_code() {
		return bif_code;
	}
	/**
	 * @param bif_code the bif_code to set
	 */
	public void setBif_code(String bif_code) {
		this.bif_code = bif_code;
	}
	/**
	 * @return the exc_id
	 */
	public String getExc_id() {
		return Exc_id;
	}
	/**
	 * @param exc_id the exc_id to set
	 */
	public void setExc_id(String exc_id) {
		Exc_id = exc_id;
	}
	/**
	 * @return the acctNo
	 */
	public String getAcctNo() {
		return AcctNo;
	}
	/**
	 * @param acctNo the acctNo to set
	 */
	public void setAcctNo(String acctNo) {
		AcctNo = acctNo;
	}
	/**
	 * @return the areaCode
	 */
	public String getAreaCode() {
		return AreaCode;
	}
	/**
	 * @param areaCode the areaCode to set
	 */
	public void setAreaCode(String areaCode) {
		AreaCode = areaCode;
	}
	/**
	 * @return the currencyType
	 */
	public String getCurrencyType() {
		return CurrencyType;
	}
	/**
	 * @param currencyType the currencyType to set
	 */
	public void setCurrencyType(String currencyType) {
		CurrencyType = currencyType;
	}
	/**
	 * @return the netCode
	 */
	public String getNetCode() {
		return NetCode;
	}
	/**
	 * @param netCode the netCode to set
	 */
	public void setNetCode(String netCode) {
		NetCode = netCode;
	}
	/**
	 * @return the signTime
	 */
	public String getSignTime() {
		return SignTime;
	}
	/**
	 * @param signTime the signTime to set
	 */
	public void setSignTime(String signTime) {
		SignTime = signTime;
	}
	/**
	 * @return the tellerNo
	 */
	public String getTellerNo() {
		return TellerNo;
	}
	/**
	 * @param tellerNo the tellerNo to set
	 */
	public void setTellerNo(String tellerNo) {
		TellerNo = tellerNo;
	}
	/**
	 * @return the tranSerialNo
	 */
	public String getTranSerialNo() {
		return TranSerialNo;
	}
	/**
	 * @param tranSerialNo the tranSerialNo to set
	 */
	public void setTranSerialNo(String tranSerialNo) {
		TranSerialNo = tranSerialNo;
	}
	/**
	 * @return the workDate
	 */
	public Date getWorkDate() {
		return WorkDate;
	}
	/**
	 * @param workDate the workDate to set
	 */
	public void setWorkDate(Date workDate) {
		WorkDate = workDate;
	}
	/**
	 * @return the bills
	 */
	public ArrayList getBills() {
		return bills;
	}
	
	
	
}
