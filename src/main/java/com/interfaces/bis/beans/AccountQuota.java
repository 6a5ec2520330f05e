/*
 * Holds one quota detail line: a type code, the contracted amount and the amount already used.
 * Both amounts are boxed Doubles that stay null until set, and nothing here derives the remaining
 * amount.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

/**
 * 额度明细
 */
public class AccountQuota extends BusinessBase  {

	String quottp;//1211-定期签约户，1212-活期签约户，1213-贷款签约户，1221-对公周转金账户，1222-对私周转金账户
	
	Double quotam;//签约金额
	
	Double usedam; //已使用金额

	public String getQuottp() {
		return quottp;
	}

	public void setQuottp(String quottp) {
		this.quottp = quottp;
	}

	public Double getQuotam() {
		return quotam;
	}

	public void setQuotam(Double quotam) {
		this.quotam = quotam;
	}

	public Double getUsedam() {
		return usedam;
	}

	public void setUsedam(Double usedam) {
		this.usedam = usedam;
	}

	

}
