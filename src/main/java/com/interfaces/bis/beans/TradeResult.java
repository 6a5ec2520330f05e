/*
 * Four text fields, each with a plain getter and setter. Nothing ties resultCode to
 * bankReturnCode. Each pair is set on its own and stays null until set, so a reader must check
 * both pairs before relying on either.
 */
package com.interfaces.bis.beans;

/**
 * Result of one bank trade: the interface's own code and message ("0" success, "9" error, "-1" unsupported) and the bank's.
 */
public class TradeResult {
	private String resultCode;
	private String resultMessage;
	private String bankReturnCode;
	private String bankReturnMessage;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public String getBankReturnCode() {
		return bankReturnCode;
	}

	public void setBankReturnCode(String bankReturnCode) {
		this.bankReturnCode = bankReturnCode;
	}

	public String getBankReturnMessage() {
		return bankReturnMessage;
	}

	public void setBankReturnMessage(String bankReturnMessage) {
		this.bankReturnMessage = bankReturnMessage;
	}

}
