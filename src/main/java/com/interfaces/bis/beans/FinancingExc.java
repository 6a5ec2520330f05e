/*
 * Carries one transaction's request and result data as a mutable bean that extends BusinessBase.
 * It holds voucher and request identity, payer and payee accounts, amounts and shares, product,
 * contact details, scheduled-deduction dates, and the bank-side status and message. Each field has
 * a getter and setter that store and return the value unchanged, with no validation and no link
 * between fields. Numeric fields are primitive doubles, so unset ones read as 0.0, while String
 * and Date fields read as null until set.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

import java.util.Date;

/**
 * 理财交易
 */

public class FinancingExc extends BusinessBase {

	/**
	 * 交易凭证编号
	 */
	private String voucher_no;

	/**
	 * 申请日期
	 */
	private Date req_date;

	/**
	 * 行方码
	 */
	private String bif_code;

	/**
	 * 付款人账号（行方账号）
	 */
	private String payer_acc;

	/**
	 * 付款人名称（行方账号名称）
	 */
	private String payer_name;

	/**
	 * 付款账户开户行
	 */
	private String payer_bank_name;

	/**
	 * 金额
	 */
	private double amt;

	/**
	 * 币种
	 */
	private String cur;

	/**
	 * 交易目的
	 */
	private String purpose;

	/**
	 * 期限
	 */
	private String day_limit;

	/**
	 * 期限单位
	 */
	private String end_unit;

	/**
	 * 凭证打印方式
	 */
	private String certificate_way;

	/**
	 * 凭证状态
	 */
	private String voucher_state;

	/**
	 * 行方处理时间YYYYMMDDHH24miss
	 */
	private Date return_time;

	/**
	 * 返回行方的报错信息
	 */
	private String return_msg;

	/**
	 * 开户日期
	 */
	private Date open_date;

	/**
	 * 收款人账号（行方账号）
	 */
	private String payee_acc;

	/**
	 * 收款人名称（行方账号名称）
	 */
	private String payee_name;



	/**
	 * 收款账户开户行
	 */
	private String payee_bank_name;


	/**
	 * 余额
	 */
	private double curr_balance;

	/**
	 * 期限
	 */
	private double time_balance;

	/**
	 * 业务类型
	 */
	private String bus_type;

	/**
	 * 利率
	 */
	private double interest_rate;

	/**
	 * 存单号
	 */
	private String acctid;

	/**
	 * 产品编号
	 */
	private String prodno;

	/**
	 * 产品名称
	 */
	private String prodName;

	/**
	 * 交易类型
	 */
	private String trnType;

	/**
	 * 移动电话
	 */
	private String mobile;

	/**
	 * 电话
	 */
	private String phone;

	/**
	 * 邮编
	 */
	private String zip;

	/**
	 * 联系地址
	 */
	private String addr;

	/**
	 * 电子邮件
	 */
	private String email;
	
	/**
	 * 购买申请编号	
	 */
	private String acceptNo;
	
	/**
	 * 赎回份额
	 */
	private double redmAmt;
	
	/**
	 * 交易结果
	 */
	private String transResult;
	
	/**
	 * 交易类型
	 */
	
	private String transType;
	/**
	 * 交易时间
	 */
	private Date trans_date;
	
	/**
	 * 申请金额
	 */
	
	private double applyAmt;
	/**
	 * 申请份额
	 */
	private double shareApply;
	/**
	 * 现金标志
	 */
	private String cashFlag;
	/**
	 * 交易金额
	 */
	private double dealAmt;
	
	/**
	 * 交易份额
	 */
	private double dealShares;
	
	
	/**
	 * 流水号
	 */
	private String serialNo;
	
	/**
	 * 销售机构名称
	 */
	private String busnName;
	
	/**
	 * 交易经办人	
	 */
	private String broker;
	
	/**
	 * 收益账户赎回时使用的密码
	 */
	private String ledger_pwd;
	
	/**
	 * payer_volumeno and payer_penno have no field note; like the rest they are private and
	 * reached through their accessor pair.
	 */
	private String payer_volumeno;
	
	private String payer_penno;
	
	/**
	 * 定投扣款截止日期
	 */
	private Date load_date;
	
	/**
	 * 定投扣款日期
	 */
	private Date due_date;
	
	/**
	 * 当月扣款失败标识  Y:可以 N:不可以
	 */
	private String monthly_flag;

	
	
	/**
	 * load_date and due_date are stored independently, so nothing here checks that the deduction
	 * date falls before the cut-off date. The returned Date is the same object the bean holds, so
	 * changing it changes the bean.
	 */
	public Date getLoad_date() {
		return load_date;
	}

	public void setLoad_date(Date load_date) {
		this.load_date = load_date;
	}

	public Date getDue_date() {
		return due_date;
	}

	public void setDue_date(Date due_date) {
		this.due_date = due_date;
	}



	/**
	 * The payer and payee bank names are independent strings; nothing here requires them to differ
	 * or to match the account fields.
	 */
	public String getPayee_bank_name() {
		return payee_bank_name;
	}


	public void setPayee_bank_name(String payee_bank_name) {
		this.payee_bank_name = payee_bank_name;
	}


	public String getPayer_bank_name() {
		return payer_bank_name;
	}


	public void setPayer_bank_name(String payer_bank_name) {
		this.payer_bank_name = payer_bank_name;
	}


	public String getPayer_volumeno() {
		return payer_volumeno;
	}

	public void setPayer_volumeno(String payer_volumeno) {
		this.payer_volumeno = payer_volumeno;
	}

	public String getPayer_penno() {
		return payer_penno;
	}

	public void setPayer_penno(String payer_penno) {
		this.payer_penno = payer_penno;
	}

	/**
	 * The accessor names use a capital N (getVoucher_No) while the field is voucher_no, so
	 * JavaBeans introspection exposes the property as voucher_No; a lookup by the property name
	 * voucher_no does not match these methods.
	 */
	public String getVoucher_No() {
		return voucher_no;
	}

	public void setVoucher_No(String voucher_no) {
		this.voucher_no = voucher_no;
	}

	public Date getReq_date() {
		return req_date;
	}

	public void setReq_date(Date req_date) {
		this.req_date = req_date;
	}

	public String getBif_code() {
		return bif_code;
	}

	public void setBif_code(String bif_code) {
		this.bif_code = bif_code;
	}

	public String getPayer_acc() {
		return payer_acc;
	}

	public void setPayer_acc(String payer_acc) {
		this.payer_acc = payer_acc;
	}

	public String getPayer_name() {
		return payer_name;
	}

	public void setPayer_name(String payer_name) {
		this.payer_name = payer_name;
	}

	

	/**
	 * amt is a primitive double, so an unset amount reads as 0.0 and looks the same as an explicit
	 * zero; negative values are stored without complaint.
	 */
	public double getAmt() {
		return amt;
	}

	public void setAmt(double amt) {
		this.amt = amt;
	}

	public String getCur() {
		return cur;
	}

	public void setCur(String cur) {
		this.cur = cur;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	/**
	 * day_limit is a String while time_balance, noted with the same term, is a double; they are
	 * separate fields and setting one does not affect the other.
	 */
	public String getDay_limit() {
		return day_limit;
	}

	public void setDay_limit(String day_limit) {
		this.day_limit = day_limit;
	}

	public String getEnd_unit() {
		return end_unit;
	}

	public void setEnd_unit(String end_unit) {
		this.end_unit = end_unit;
	}

	public String getCertificate_way() {
		return certificate_way;
	}

	public void setCertificate_way(String certificate_way) {
		this.certificate_way = certificate_way;
	}

	public String getVoucher_state() {
		return voucher_state;
	}

	public void setVoucher_state(String voucher_state) {
		this.voucher_state = voucher_state;
	}

	/**
	 * return_time holds a Date; the YYYYMMDDHH24miss pattern in its field note is not applied by
	 * these accessors.
	 */
	public Date getReturn_time() {
		return return_time;
	}

	public void setReturn_time(Date return_time) {
		this.return_time = return_time;
	}

	public String getReturn_msg() {
		return return_msg;
	}

	public void setReturn_msg(String return_msg) {
		this.return_msg = return_msg;
	}

		

	/**
	 * open_date, like the other Date fields, is returned as the same mutable object the setter
	 * received.
	 */
	public Date getOpen_date() {
		return open_date;
	}

	public void setOpen_date(Date open_date) {
		this.open_date = open_date;
	}

	public String getPayee_acc() {
		return payee_acc;
	}

	public void setPayee_acc(String payee_acc) {
		this.payee_acc = payee_acc;
	}

	public String getPayee_name() {
		return payee_name;
	}

	public void setPayee_name(String payee_name) {
		this.payee_name = payee_name;
	}

	
	
	public double getCurr_balance() {
		return curr_balance;
	}

	public void setCurr_balance(double curr_balance) {
		this.curr_balance = curr_balance;
	}

	

	public double getTime_balance() {
		return time_balance;
	}

	public void setTime_balance(double time_balance) {
		this.time_balance = time_balance;
	}

	public String getBus_type() {
		return bus_type;
	}

	public void setBus_type(String bus_type) {
		this.bus_type = bus_type;
	}

	public double getInterest_rate() {
		return interest_rate;
	}

	public void setInterest_rate(double interest_rate) {
		this.interest_rate = interest_rate;
	}

	/**
	 * acctid is a String with no format check; an empty string is stored as is.
	 */
	public String getAcctid() {
		return acctid;
	}

	public void setAcctid(String acctid) {
		this.acctid = acctid;
	}

	public String getProdno() {
		return prodno;
	}

	public void setProdno(String prodno) {
		this.prodno = prodno;
	}

	/**
	 * trnType and transType are separate fields with separate accessors, both noted as a
	 * transaction type, so a value written through one is not visible through the other.
	 */
	public String getTrnType() {
		return trnType;
	}

	public void setTrnType(String trnType) {
		this.trnType = trnType;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAcceptNo() {
		return acceptNo;
	}

	public void setAcceptNo(String acceptNo) {
		this.acceptNo = acceptNo;
	}

	/**
	 * redmAmt, applyAmt, shareApply, dealAmt and dealShares are all primitive doubles with no
	 * cross-checks, so for example a deal share count larger than the applied share count is kept
	 * as given.
	 */
	public double getRedmAmt() {
		return redmAmt;
	}

	public void setRedmAmt(double redmAmt) {
		this.redmAmt = redmAmt;
	}

	public String getTransResult() {
		return transResult;
	}

	public void setTransResult(String transResult) {
		this.transResult = transResult;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	/**
	 * The product name accessors use prodName with a capital N, unlike prodno, so the bean
	 * properties are prodName and prodno.
	 */
	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public Date getTrans_date() {
		return trans_date;
	}

	public void setTrans_date(Date trans_date) {
		this.trans_date = trans_date;
	}

	public double getApplyAmt() {
		return applyAmt;
	}

	public void setApplyAmt(double applyAmt) {
		this.applyAmt = applyAmt;
	}

	public double getShareApply() {
		return shareApply;
	}

	public void setShareApply(double shareApply) {
		this.shareApply = shareApply;
	}

	/**
	 * cashFlag is an unconstrained String; no allowed values are enforced here.
	 */
	public String getCashFlag() {
		return cashFlag;
	}

	public void setCashFlag(String cashFlag) {
		this.cashFlag = cashFlag;
	}

	public double getDealAmt() {
		return dealAmt;
	}

	public void setDealAmt(double dealAmt) {
		this.dealAmt = dealAmt;
	}

	public double getDealShares() {
		return dealShares;
	}

	public void setDealShares(double dealShares) {
		this.dealShares = dealShares;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getBusnName() {
		return busnName;
	}

	public void setBusnName(String busnName) {
		this.busnName = busnName;
	}

	public String getBroker() {
		return broker;
	}

	public void setBroker(String broker) {
		this.broker = broker;
	}

	/**
	 * The stored value is returned exactly as set, with no masking or transformation in this
	 * class.
	 */
	public String getLedger_pwd() {
		return ledger_pwd;
	}

	public void setLedger_pwd(String ledger_pwd) {
		this.ledger_pwd = ledger_pwd;
	}

	/**
	 * monthly_flag takes any String, including null; the Y and N values in its field note are not
	 * checked here.
	 */
	public String getMonthly_flag() {
		return monthly_flag;
	}

	public void setMonthly_flag(String monthly_flag) {
		this.monthly_flag = monthly_flag;
	}
	
	
}
