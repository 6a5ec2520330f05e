/*
 * Pairs a corporate account number with its online balance on a BusinessBase subclass; onlineBal
 * is a boxed Double and stays null until it is set.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

public class AccountInfo extends BusinessBase {
	
	private String counterAcc;//对公账号
	private Double onlineBal;//联机余额
	
	public String getCounterAcc() {
		return counterAcc;
	}
	public void setCounterAcc(String counterAcc) {
		this.counterAcc = counterAcc;
	}
	public Double getOnlineBal() {
		return onlineBal;
	}
	public void setOnlineBal(Double onlineBal) {
		this.onlineBal = onlineBal;
	}
	

}
