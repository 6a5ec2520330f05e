/*
 * JPA entity named bus_account_associated, which by default is also its table name, linking a
 * bankAccount to a corpCode and accountCode pair.
 */
package com.finance.internal.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bus_account_associated")
public class AccountAssociated implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No generator is declared, so linkUUID must be set before the entity is persisted.
	 */
	@Id
	private String linkUUID;
	private String bankAccount;
	private String corpCode;
	private String accountCode;

	public String getLinkUUID() {
		return linkUUID;
	}

	public void setLinkUUID(String linkUUID) {
		this.linkUUID = linkUUID;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getAccountCode() {
		return accountCode;
	}

	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}
}
