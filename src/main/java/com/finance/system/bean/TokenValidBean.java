package com.finance.system.bean;

/**
 * A sign-in token from the bank portal (/sso.do) and the result of checking it with the SSO server.
 */
public class TokenValidBean {
	/**
	 * A primitive boolean starts false, so a bean whose setFlag was never called reads the same as
	 * one whose check came back false.
	 */
	private boolean flag;
	private String custNo;
	private String cifSeq;
	private String userSeq;
	private String userId;
	/**
	 * Write-only here: token has a setter but no getter.
	 */
	private String token;

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getCustNo() {
		return custNo;
	}

	public void setCustNo(String custNo) {
		this.custNo = custNo;
	}

	public String getCifSeq() {
		return cifSeq;
	}

	public void setCifSeq(String cifSeq) {
		this.cifSeq = cifSeq;
	}

	public String getUserSeq() {
		return userSeq;
	}

	public void setUserSeq(String userSeq) {
		this.userSeq = userSeq;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
