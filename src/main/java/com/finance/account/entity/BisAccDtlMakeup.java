/*
 * Maps a makeup row keyed by serial_uuid, which carries a serial_id, a customer number and a
 * cd_sign, with plain getters and setters.
 */
package com.finance.account.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bis_acc_dtl_makeup")
public class BisAccDtlMakeup implements Serializable {

	private static final long serialVersionUID = -5465509773098148115L;
	/**
	 * serial_uuid is the key and serial_id is a plain column, so this mapping allows several
	 * makeup rows to share one serial_id.
	 */
	@Id
	private String serial_uuid;
	private String serial_id;
	private String im_cust_no;
	private String cd_sign;

	public String getSerial_uuid() {
		return serial_uuid;
	}

	public void setSerial_uuid(String serial_uuid) {
		this.serial_uuid = serial_uuid;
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

	public String getCd_sign() {
		return cd_sign;
	}

	public void setCd_sign(String cd_sign) {
		this.cd_sign = cd_sign;
	}
}
