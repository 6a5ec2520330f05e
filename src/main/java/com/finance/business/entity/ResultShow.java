/*
 * A plain holder that pairs a return message with a trade result as free-form Strings; it is
 * neither a JPA entity nor Serializable.
 */
package com.finance.business.entity;

public class ResultShow {
	private String returnMessage;
	private String tradeResult;
	
	public String getReturnMessage() {
		return returnMessage;
	}
	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}
	public String getTradeResult() {
		return tradeResult;
	}
	public void setTradeResult(String tradeResult) {
		this.tradeResult = tradeResult;
	}
	
}
