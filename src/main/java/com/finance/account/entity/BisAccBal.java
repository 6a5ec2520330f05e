/*
 * Maps one balance row for a bank account, holding the query time, current and available balances,
 * and the return code and message stored with them.
 */
package com.finance.account.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bis_acc_bal")
public class BisAccBal implements Serializable {

	private static final long serialVersionUID = -700787509884909967L;
	/**
	 * serial_id has no generator, so it must be assigned before the entity is persisted.
	 */
	@Id
	private String serial_id;
	private String im_cust_no;
	private String bank_acc;
	private Date query_time;
	/**
	 * Both balances are Double wrappers, so a null column comes back as null rather than zero.
	 */
	private Double cur_bal;
	private Double avail_bal;
	/**
	 * return_code and return_msg are stored as given; this class does not interpret them.
	 */
	private String return_code;
	private String return_msg;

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

	public Date getQuery_time() {
		return query_time;
	}

	public void setQuery_time(Date query_time) {
		this.query_time = query_time;
	}

	public Double getCur_bal() {
		return cur_bal;
	}

	public void setCur_bal(Double cur_bal) {
		this.cur_bal = cur_bal;
	}

	public Double getAvail_bal() {
		return avail_bal;
	}

	public void setAvail_bal(Double avail_bal) {
		this.avail_bal = avail_bal;
	}

	public String getReturn_code() {
		return return_code;
	}

	public void setReturn_code(String return_code) {
		this.return_code = return_code;
	}

	public String getReturn_msg() {
		return return_msg;
	}

	public void setReturn_msg(String return_msg) {
		this.return_msg = return_msg;
	}
}
