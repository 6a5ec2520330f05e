/*
 * Holds the parameters and result of one deferred-issue posting on top of BusinessBase, with
 * accessors that store and return values unchanged.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

import java.util.ArrayList;

/**
 * 
 * <p/>Title: 延期发行入账参数存取</p>
 */
public class DepType extends BusinessBase{
	/**
	 * Starts as an empty raw list, so getDeptyes returns null only after setDeptyes(null); the
	 * getter hands out the list itself, so changes callers make land in this object.
	 */
	private ArrayList deptyes = new ArrayList();
	private String deptype_no;//积数计息分户账号
	private String actacn;//结算账号
	private String prov;//省份
	private String transResult;//交易结果
	private String TransMsg;//交易结果描述
	private String extenddeposittype;//延期发行品种
	private String stat;//分户账状态
	private String serialNo;  //交易流水号
	public ArrayList getDeptyes() {
		return deptyes;
	}
	public void setDeptyes(ArrayList deptyes) {
		this.deptyes = deptyes;
	}

	public String getDeptype_no() {
		return deptype_no;
	}
	public void setDeptype_no(String deptype_no) {
		this.deptype_no = deptype_no;
	}
	public String getActacn() {
		return actacn;
	}
	public void setActacn(String actacn) {
		this.actacn = actacn;
	}
	

	public String getProv() {
		return prov;
	}
	public void setProv(String prov) {
		this.prov = prov;
	}


	public String getTransResult() {
		return transResult;
	}
	public void setTransResult(String transResult) {
		this.transResult = transResult;
	}
	/**
	 * The field is spelled TransMsg, but JavaBeans derives the property name transMsg from these
	 * accessors.
	 */
	public String getTransMsg() {
		return TransMsg;
	}
	public void setTransMsg(String TransMsg) {
		this.TransMsg = TransMsg;
	}
	public String getExtenddeposittype() {
		return extenddeposittype;
	}
	public void setExtenddeposittype(String extenddeposittype) {
		this.extenddeposittype = extenddeposittype;
	}
	public String getSerialNo() {
		return serialNo;
	}
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
	public String getStat() {
		return stat;
	}
	public void setStat(String stat) {
		this.stat = stat;
	}
	
	
}
