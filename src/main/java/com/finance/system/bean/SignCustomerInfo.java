package com.finance.system.bean;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A bank customer signed up for cash management (sign_customer_info): its contract state and
 * period, and the parent customer whose institution it signs in to.
 */
@Entity(name = "SignCustomerInfo")
@Table(name = "sign_customer_info")
public class SignCustomerInfo {
	@Id
	@Column(name = "cust_id")
	private String custId;
	@Column(name = "parent_cust_id")
	private String parentCustId;
	@Column(name = "contract_struts")
	private Integer contractStruts;
	@Column(name = "signed_begin_date")
	private Date signedBeginDate;
	@Column(name = "signed_end_date")
	private Date signedEndDate;

	public String getParentCustId() {
		return parentCustId;
	}

	public Date getSignedBeginDate() {
		return signedBeginDate;
	}

	public Date getSignedEndDate() {
		return signedEndDate;
	}
}
