/*
 * Maps one bank transaction detail row to a JPA entity: account and counterparty, the cd_sign
 * marker, amount, balance, currency, uses, summary, postscript, voucher, and the transaction and
 * record times. It also carries business, user and confirmation fields, plus a subject code and
 * detail-checking fields. Three transient int counters travel with the object but are never
 * stored. Fields with underscores keep them in their getter and setter names, so bean tools see
 * properties such as serial_id.
 */
package com.finance.account.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

@Entity(name = "bis_acc_dtl")
public class BisAccDtl implements Serializable {

	/**
	 * Fixes the version of the serialized form; changing it breaks deserialization of older
	 * instances.
	 */
	private static final long serialVersionUID = 2993659050189050019L;
	/**
	 * No generator is declared, so serial_id must be set before the entity is persisted.
	 */
	@Id
	private String serial_id;
	private String im_cust_no;
	private String bank_acc;
	private String acc_name;
	private String bank_name;
	private String opp_acc_no;
	private String opp_acc_name;
	private String opp_acc_bank;
	/**
	 * cd_sign is kept as a raw String; this class does not check or interpret its value.
	 */
	private String cd_sign;
	/**
	 * amt and bal are Double wrappers and come back as null when the column is null; unboxing them
	 * then throws.
	 */
	private Double amt;
	private Double bal;
	private String cur;
	private String uses;
	private String abs;
	private String postscript;
	private Date trans_time;
	private String voucher_no;
	private String voucher_type;
	private Date rec_time;

	/**
	 * These three use camelCase while the fields above use underscores; both kinds are mapped by
	 * field name, so renaming a field changes the column the provider looks for.
	 */
	private String busiCode;
	private String userCode;
	private Date confirmTime;

	private String subjectCode; // 核算科目编号
	/**
	 * detailFlag is a String, so compare it with equals against "0" or "1", not with ==.
	 */
	private String detailFlag; // 是否需要交易明细以供核对(默认为0:未验证,1已验证)
	/**
	 * detailDate is a String while trans_time and rec_time are Dates, so it needs its own parsing
	 * before any date arithmetic.
	 */
	private String detailDate;// 具体交易明细时间

	/**
	 * The transient counters are primitive ints, so they read 0, not null, on every loaded or new
	 * object, and an unset counter cannot be told apart from a real zero.
	 */
	@Transient
	private int paymentNumber; //成功条数
	@Transient
	private int paymentMoney;//付款总金额
	@Transient
	private int tradeNumber;//财资处理交易笔数

	
	
	
	/**
	 * Returns 0 on any freshly loaded entity, since no load fills this field.
	 */
	public int getPaymentNumber() {
		return paymentNumber;
	}

	public void setPaymentNumber(int paymentNumber) {
		this.paymentNumber = paymentNumber;
	}

	public int getPaymentMoney() {
		return paymentMoney;
	}

	public void setPaymentMoney(int paymentMoney) {
		this.paymentMoney = paymentMoney;
	}

	public int getTradeNumber() {
		return tradeNumber;
	}

	public void setTradeNumber(int tradeNumber) {
		this.tradeNumber = tradeNumber;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public String getSerial_id() {
		return serial_id;
	}

	public void setSerial_id(String serial_id) {
		this.serial_id = serial_id;
	}

	public String getIm_cust_no() {
		return im_cust_no;
	}

	public void setIm_cust_no(String im_cust_no) {
		this.im_cust_no = im_cust_no;
	}

	public String getBank_acc() {
		return bank_acc;
	}

	public void setBank_acc(String bank_acc) {
		this.bank_acc = bank_acc;
	}

	public String getAcc_name() {
		return acc_name;
	}

	public void setAcc_name(String acc_name) {
		this.acc_name = acc_name;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getOpp_acc_no() {
		return opp_acc_no;
	}

	public void setOpp_acc_no(String opp_acc_no) {
		this.opp_acc_no = opp_acc_no;
	}

	public String getOpp_acc_name() {
		return opp_acc_name;
	}

	public void setOpp_acc_name(String opp_acc_name) {
		this.opp_acc_name = opp_acc_name;
	}

	public String getOpp_acc_bank() {
		return opp_acc_bank;
	}

	public void setOpp_acc_bank(String opp_acc_bank) {
		this.opp_acc_bank = opp_acc_bank;
	}

	public String getCd_sign() {
		return cd_sign;
	}

	public void setCd_sign(String cd_sign) {
		this.cd_sign = cd_sign;
	}

	public Double getAmt() {
		return amt;
	}

	public void setAmt(Double amt) {
		this.amt = amt;
	}

	public Double getBal() {
		return bal;
	}

	public void setBal(Double bal) {
		this.bal = bal;
	}

	public String getCur() {
		return cur;
	}

	public void setCur(String cur) {
		this.cur = cur;
	}

	public String getUses() {
		return uses;
	}

	public void setUses(String uses) {
		this.uses = uses;
	}

	public String getAbs() {
		return abs;
	}

	public void setAbs(String abs) {
		this.abs = abs;
	}

	public String getPostscript() {
		return postscript;
	}

	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}

	public Date getTrans_time() {
		return trans_time;
	}

	public void setTrans_time(Date trans_time) {
		this.trans_time = trans_time;
	}

	public String getVoucher_no() {
		return voucher_no;
	}

	public void setVoucher_no(String voucher_no) {
		this.voucher_no = voucher_no;
	}

	public String getVoucher_type() {
		return voucher_type;
	}

	public void setVoucher_type(String voucher_type) {
		this.voucher_type = voucher_type;
	}

	public Date getRec_time() {
		return rec_time;
	}

	public void setRec_time(Date rec_time) {
		this.rec_time = rec_time;
	}

	public String getBusiCode() {
		return busiCode;
	}

	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public Date getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(Date confirmTime) {
		this.confirmTime = confirmTime;
	}

	public String getDetailFlag() {
		return detailFlag;
	}

	public void setDetailFlag(String detailFlag) {
		this.detailFlag = detailFlag;
	}

	/**
	 * Returns the stored text unchanged; no conversion to a date happens here.
	 */
	public String getDetailDate() {
		return detailDate;
	}

	public void setDetailDate(String detailDate) {
		this.detailDate = detailDate;
	}
}
