/*
 * Carries a flat set of String values on top of whatever BusinessBase provides, each exposed
 * through a plain getter and setter with no parsing, checks or defaults. Every field declared here
 * is a String, so any numeric or date reading of a value is left to the code that uses the object.
 * Because it is Serializable, the whole object can be written out and restored.
 */
package com.finance.account.entity;

import com.interfaces.bis.base.BusinessBase;
import java.io.Serializable;

/**
 * Extending BusinessBase means an instance also carries every inherited member. No field below has
 * an initializer or is set by a constructor, so all of them start null.
 */
public class CorporateAcc extends BusinessBase implements Serializable {

	/**
	 * A fixed serialVersionUID keeps streams written before a compatible field change readable;
	 * changing this value makes older streams fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Field names are used exactly as they stand. Each setter stores the given String as is,
	 * including null or an empty string, and the matching getter returns that same reference.
	 */
	private String dcmttp;
	private String dcmtno;
	private String slckpt;
	private String isqypw;
	private String ccintg;
	private String autdtg;
	private String dtitcd;
	private String jizhll;
	private String inrttp;
	private String instrt;
	private String bfinrt;
	private String agnttg;
	private String irftlx;
	private String sfyhbz;
	private String irftpt;
	private String irftrt;
	private String diftpt;
	private String diftrt;
	/**
	 * No setter reads or changes any other field, so the object never adjusts one value to match
	 * another.
	 */
	private String bgindt;
	private String csdwpm;
	private String acustg;
	private String idtftp;
	private String idtfno;
	private String acctna;
	/**
	 * crcycd, idtftp, idtfno, csextg, termcd and acctno also appear under the same names in
	 * NoticeDepositInfo. The two classes share no type for these fields, so copying values between
	 * them means moving each field one by one.
	 */
	private String crcycd;
	private String csextg;
	private String daabtg;
	private String debttp;
	private String prodcd;
	private String spectp;
	private String trdint;
	private String trantp;
	private String usdcmt;
	private String isverf;
	/**
	 * tracno and toacct are independent fields; nothing here requires either one to be set before
	 * the object is used or serialized.
	 */
	private String tracno;
	private String toacct;
	private String drawfs;
	/**
	 * tranam is a String like every other field here, so it keeps the exact text it was given,
	 * formatting and leading zeros included, and no arithmetic is done on it.
	 */
	private String tranam;
	private String termcd;
	private String custno;
	private String brchno;
	private String acctno;
	private String matudt;
	private String opendt;

	/**
	 * Getters return the stored reference directly; since String is immutable, a caller cannot
	 * change the held value through it.
	 */
	public String getDcmttp() {
		return dcmttp;
	}

	public void setDcmttp(String dcmttp) {
		this.dcmttp = dcmttp;
	}

	public String getDcmtno() {
		return dcmtno;
	}

	public void setDcmtno(String dcmtno) {
		this.dcmtno = dcmtno;
	}

	public String getSlckpt() {
		return slckpt;
	}

	public void setSlckpt(String slckpt) {
		this.slckpt = slckpt;
	}

	public String getIsqypw() {
		return isqypw;
	}

	public void setIsqypw(String isqypw) {
		this.isqypw = isqypw;
	}

	public String getCcintg() {
		return ccintg;
	}

	public void setCcintg(String ccintg) {
		this.ccintg = ccintg;
	}

	public String getAutdtg() {
		return autdtg;
	}

	public void setAutdtg(String autdtg) {
		this.autdtg = autdtg;
	}

	public String getDtitcd() {
		return dtitcd;
	}

	public void setDtitcd(String dtitcd) {
		this.dtitcd = dtitcd;
	}

	public String getJizhll() {
		return jizhll;
	}

	public void setJizhll(String jizhll) {
		this.jizhll = jizhll;
	}

	public String getInrttp() {
		return inrttp;
	}

	public void setInrttp(String inrttp) {
		this.inrttp = inrttp;
	}

	public String getInstrt() {
		return instrt;
	}

	public void setInstrt(String instrt) {
		this.instrt = instrt;
	}

	public String getBfinrt() {
		return bfinrt;
	}

	public void setBfinrt(String bfinrt) {
		this.bfinrt = bfinrt;
	}

	public String getAgnttg() {
		return agnttg;
	}

	public void setAgnttg(String agnttg) {
		this.agnttg = agnttg;
	}

	public String getIrftlx() {
		return irftlx;
	}

	public void setIrftlx(String irftlx) {
		this.irftlx = irftlx;
	}

	public String getSfyhbz() {
		return sfyhbz;
	}

	public void setSfyhbz(String sfyhbz) {
		this.sfyhbz = sfyhbz;
	}

	public String getIrftpt() {
		return irftpt;
	}

	public void setIrftpt(String irftpt) {
		this.irftpt = irftpt;
	}

	public String getIrftrt() {
		return irftrt;
	}

	public void setIrftrt(String irftrt) {
		this.irftrt = irftrt;
	}

	public String getDiftpt() {
		return diftpt;
	}

	public void setDiftpt(String diftpt) {
		this.diftpt = diftpt;
	}

	public String getDiftrt() {
		return diftrt;
	}

	public void setDiftrt(String diftrt) {
		this.diftrt = diftrt;
	}

	public String getBgindt() {
		return bgindt;
	}

	public void setBgindt(String bgindt) {
		this.bgindt = bgindt;
	}

	public String getCsdwpm() {
		return csdwpm;
	}

	public void setCsdwpm(String csdwpm) {
		this.csdwpm = csdwpm;
	}

	public String getAcustg() {
		return acustg;
	}

	public void setAcustg(String acustg) {
		this.acustg = acustg;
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

	public String getAcctna() {
		return acctna;
	}

	public void setAcctna(String acctna) {
		this.acctna = acctna;
	}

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

	public String getDaabtg() {
		return daabtg;
	}

	public void setDaabtg(String daabtg) {
		this.daabtg = daabtg;
	}

	public String getDebttp() {
		return debttp;
	}

	public void setDebttp(String debttp) {
		this.debttp = debttp;
	}

	public String getProdcd() {
		return prodcd;
	}

	public void setProdcd(String prodcd) {
		this.prodcd = prodcd;
	}

	public String getSpectp() {
		return spectp;
	}

	public void setSpectp(String spectp) {
		this.spectp = spectp;
	}

	public String getTrdint() {
		return trdint;
	}

	public void setTrdint(String trdint) {
		this.trdint = trdint;
	}

	public String getTrantp() {
		return trantp;
	}

	public void setTrantp(String trantp) {
		this.trantp = trantp;
	}

	public String getUsdcmt() {
		return usdcmt;
	}

	public void setUsdcmt(String usdcmt) {
		this.usdcmt = usdcmt;
	}

	public String getIsverf() {
		return isverf;
	}

	public void setIsverf(String isverf) {
		this.isverf = isverf;
	}

	public String getTracno() {
		return tracno;
	}

	public void setTracno(String tracno) {
		this.tracno = tracno;
	}

	public String getToacct() {
		return toacct;
	}

	public void setToacct(String toacct) {
		this.toacct = toacct;
	}

	public String getDrawfs() {
		return drawfs;
	}

	public void setDrawfs(String drawfs) {
		this.drawfs = drawfs;
	}

	public String getTranam() {
		return tranam;
	}

	public void setTranam(String tranam) {
		this.tranam = tranam;
	}

	public String getTermcd() {
		return termcd;
	}

	public void setTermcd(String termcd) {
		this.termcd = termcd;
	}

	public String getCustno() {
		return custno;
	}

	public void setCustno(String custno) {
		this.custno = custno;
	}

	public String getBrchno() {
		return brchno;
	}

	public void setBrchno(String brchno) {
		this.brchno = brchno;
	}

	public String getAcctno() {
		return acctno;
	}

	public void setAcctno(String acctno) {
		this.acctno = acctno;
	}

	public String getMatudt() {
		return matudt;
	}

	public void setMatudt(String matudt) {
		this.matudt = matudt;
	}

	public String getOpendt() {
		return opendt;
	}

	/**
	 * Like every setter here, this one returns void, so calls cannot be chained.
	 */
	public void setOpendt(String opendt) {
		this.opendt = opendt;
	}
}
