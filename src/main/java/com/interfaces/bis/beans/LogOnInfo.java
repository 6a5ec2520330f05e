/*
 * Holds a single login date. The same Date object is stored and returned, with no copy.
 */
package com.interfaces.bis.beans;

/**
 * Bank sign-on request.
 */
public class LogOnInfo {
	private java.util.Date loginDate;

	public java.util.Date getLoginDate() {
		return loginDate;
	}

	public void setLoginDate(java.util.Date loginDate) {
		this.loginDate = loginDate;
	}

}
