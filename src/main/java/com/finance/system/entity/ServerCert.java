/*
 * JPA entity storing a certificate record per corp code, with a certificate type, an info string
 * and the upload date.
 */
package com.finance.system.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name="sys_server_cert")
public class ServerCert implements Serializable{

	private static final long serialVersionUID = 2170151099002697793L;
	
	/**
	 * corpCode is the primary key, so the table holds at most one certificate per corp. The key is
	 * not generated and must be set before saving.
	 */
	@Id
	private String corpCode;
	private String certType;
	private String certInfo;
	private Date uploadDate;
	
	public String getCorpCode() {
		return corpCode;
	}
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}
	
	public String getCertType() {
		return certType;
	}
	public void setCertType(String certType) {
		this.certType = certType;
	}
	public String getCertInfo() {
		return certInfo;
	}
	public void setCertInfo(String certInfo) {
		this.certInfo = certInfo;
	}
	public Date getUploadDate() {
		return uploadDate;
	}
	public void setUploadDate(Date uploadDate) {
		this.uploadDate = uploadDate;
	}
	
	
}
