/*
 * JPA entity for the init_currency_deposit table that maps a currency code, used as the primary
 * key, to one deposit code string, exposed through plain getters and setters.
 */
package com.finance.common.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 货币类存管号
 * 
 * 
 */
@Entity(name="init_currency_deposit")
public class CurrencyDeposit implements Serializable{

	
	private static final long serialVersionUID = 2303344054987653543L;
	
	
	/**
	 * Because the currency code is the key, each currency can hold at most one deposit code row.
	 */
	@Id
	private String   currencyCode;
	private String   depositCode;

	public String getCurrencyCode() {
		return currencyCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public String getDepositCode() {
		return depositCode;
	}
	public void setDepositCode(String depositCode) {
		this.depositCode = depositCode;
	}
	
}
