/*
 * Pairs an Account with a period held twice, as Date fields and as String fields. No code keeps
 * the two forms in step. The vouchers list is created with the object and is exposed only through
 * its getter.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;
import java.util.ArrayList;
import java.util.Date;

/**
 * Detail query of one account: the account, the date range, and the vouchers the bank returns.
 */
public class AccountBill extends BusinessBase {
	private Account account;
	private Date startDate;
	private Date endDate;
	/**
	 * The String dates are set on their own, so setting startDate leaves sstartDate unchanged, and
	 * the reverse.
	 */
	private String sstartDate;
	private String sendDate;

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getSstartDate() {
		return sstartDate;
	}

	public void setSstartDate(String sstartDate) {
		this.sstartDate = sstartDate;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	/**
	 * This is a raw list with no setter. It is never null, and callers add to the returned list
	 * itself.
	 */
	private ArrayList vouchers = new ArrayList();

	public ArrayList getVouchers() {
		return vouchers;
	}

}
