package com.finance.system.bean;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 鉴权客户（签约客户）信息，表 sign_customer_info；HQL 以类名 SignCustomerInfo 查询。
 */
@Entity
@Table(name = "sign_customer_info")
public class SignCustomerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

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

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getParentCustId() {
		return parentCustId;
	}

	public void setParentCustId(String parentCustId) {
		this.parentCustId = parentCustId;
	}

	public Integer getContractStruts() {
		return contractStruts;
	}

	public void setContractStruts(Integer contractStruts) {
		this.contractStruts = contractStruts;
	}

	public Date getSignedBeginDate() {
		return signedBeginDate;
	}

	public void setSignedBeginDate(Date signedBeginDate) {
		this.signedBeginDate = signedBeginDate;
	}

	public Date getSignedEndDate() {
		return signedEndDate;
	}

	public void setSignedEndDate(Date signedEndDate) {
		this.signedEndDate = signedEndDate;
	}
}
