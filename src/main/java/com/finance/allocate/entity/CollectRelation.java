/*
 * Maps one JPA entity whose String key, relationUUID, must be set by the caller before persisting,
 * since no generator is declared. The other three fields are plain columns.
 */
package com.finance.allocate.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bus_collect_relation")
public class CollectRelation implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String relationUUID;
	/**
	 * collectAccount and relationAccount are separate columns; nothing here stops them being equal
	 * or requires either to be non-null.
	 */
	private String collectAccount;
	private String corpCode;
	private String relationAccount;

	public String getRelationUUID() {
		return relationUUID;
	}

	public void setRelationUUID(String relationUUID) {
		this.relationUUID = relationUUID;
	}

	public String getCollectAccount() {
		return collectAccount;
	}

	public void setCollectAccount(String collectAccount) {
		this.collectAccount = collectAccount;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getRelationAccount() {
		return relationAccount;
	}

	public void setRelationAccount(String relationAccount) {
		this.relationAccount = relationAccount;
	}
}
