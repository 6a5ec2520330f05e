/*
 * Holds a small set of String values on top of BusinessBase, each with a plain getter and setter
 * and no checks. Every field starts null and keeps exactly what a setter gave it.
 */
package com.finance.account.entity;

import com.interfaces.bis.base.BusinessBase;
import java.io.Serializable;

public class NoticeDepositInfo extends BusinessBase implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Several names here (idtfno, idtftp, csextg, crcycd, termcd, acctno) match fields in
	 * CorporateAcc. The two classes are related only by sharing BusinessBase as their parent.
	 */
	private String cntrno;
	private String idtfno;
	private String idtftp;
	private String tranpw;
	private String csextg;
	private String crcycd;
	private String termcd;
	private String acctno;

	public String getCntrno() {
		return cntrno;
	}

	public void setCntrno(String cntrno) {
		this.cntrno = cntrno;
	}

	public String getIdtfno() {
		return idtfno;
	}

	public void setIdtfno(String idtfno) {
		this.idtfno = idtfno;
	}

	public String getIdtftp() {
		return idtftp;
	}

	public void setIdtftp(String idtftp) {
		this.idtftp = idtftp;
	}

	public String getTranpw() {
		return tranpw;
	}

	public void setTranpw(String tranpw) {
		this.tranpw = tranpw;
	}

	public String getCsextg() {
		return csextg;
	}

	public void setCsextg(String csextg) {
		this.csextg = csextg;
	}

	public String getCrcycd() {
		return crcycd;
	}

	public void setCrcycd(String crcycd) {
		this.crcycd = crcycd;
	}

	public String getTermcd() {
		return termcd;
	}

	public void setTermcd(String termcd) {
		this.termcd = termcd;
	}

	public String getAcctno() {
		return acctno;
	}

	public void setAcctno(String acctno) {
		this.acctno = acctno;
	}
}
