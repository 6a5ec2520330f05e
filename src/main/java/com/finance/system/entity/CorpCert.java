/*
 * Holds one sys_corp_cert row as a plain JPA bean: the persistence provider fills and reads the
 * fields, and callers move data in and out through paired getters and setters that copy values
 * with no checks. certCode is the key, so it must be set before the object is persisted. Every
 * other user and corporation column is free-form and may be null.
 */
package com.finance.system.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "sys_corp_cert")
public class CorpCert implements Serializable {

	/**
	 * Fixed serial version for Java serialization. Changing it makes instances serialized earlier
	 * unreadable by this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This is an assigned string key with no generator, so the caller supplies it. Persisting a
	 * second object with the same certCode is rejected as a duplicate key.
	 */
	@Id
	private String certCode;
	/**
	 * This and the other Integer wrappers load a null column as null rather than zero, so code
	 * that unboxes them must check for null first.
	 */
	private Integer holdFlag;
	private String userName;
	private Integer statusCode;
	private Integer certType;
	private String userCode;
	private Integer userType;
	private String userEmail;
	private Integer showIndex;
	private String corpCode;
	private String certMemo;
	private String userCard;
	private String userPhone;

	public String getCertCode() {
		return certCode;
	}

	public void setCertCode(String certCode) {
		this.certCode = certCode;
	}

	public Integer getHoldFlag() {
		return holdFlag;
	}

	public void setHoldFlag(Integer holdFlag) {
		this.holdFlag = holdFlag;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public Integer getCertType() {
		return certType;
	}

	public void setCertType(Integer certType) {
		this.certType = certType;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getCertMemo() {
		return certMemo;
	}

	public void setCertMemo(String certMemo) {
		this.certMemo = certMemo;
	}

	public String getUserCard() {
		return userCard;
	}

	public void setUserCard(String userCard) {
		this.userCard = userCard;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
}
