/*
 * Carries the six values of one request as private strings with plain getters and setters. Nothing
 * is checked, converted or derived, so every field is null until it is set and is returned exactly
 * as it was given.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

/**
 * Request of the JJG fund sign and cancel trades (MD0414).
 */
public class JJGSignReqBean extends BusinessBase {
	private String crcycd;
	private String csextg;
	private String acctno;
	private String idtftp;
	private String idtfno;
	private String tranpw;

	public String getCrcycd() {
		return crcycd;
	}

	public void setCrcycd(String crcycd) {
		this.crcycd = crcycd;
	}

	public String getCsextg() {
		return csextg;
	}

	public void setCsextg(String csextg) {
		this.csextg = csextg;
	}

	public String getAcctno() {
		return acctno;
	}

	public void setAcctno(String acctno) {
		this.acctno = acctno;
	}

	public String getIdtftp() {
		return idtftp;
	}

	public void setIdtftp(String idtftp) {
		this.idtftp = idtftp;
	}

	public String getIdtfno() {
		return idtfno;
	}

	public void setIdtfno(String idtfno) {
		this.idtfno = idtfno;
	}

	public String getTranpw() {
		return tranpw;
	}

	public void setTranpw(String tranpw) {
		this.tranpw = tranpw;
	}

}
