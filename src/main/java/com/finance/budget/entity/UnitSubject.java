/*
 * Persistent row of bgt_unit_subject pairing a unit with a subject code under a corp, keyed by a
 * linkUUID that the caller assigns because no generator is declared. Nothing here stops the same
 * unit and subject pair from being stored twice.
 */
package com.finance.budget.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bgt_unit_subject")
public class UnitSubject implements Serializable {

	/**
	 * 单位责任科目关联
	 */
	private static final long serialVersionUID = -5761438610226392809L;
	
	@Id
	private String linkUUID;
	private String corpCode;
	private String unitCode;
	private String subjectCode;
	
	public String getLinkUUID() {
		return linkUUID;
	}
	public void setLinkUUID(String linkUUID) {
		this.linkUUID = linkUUID;
	}
	public String getCorpCode() {
		return corpCode;
	}
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}
	public String getUnitCode() {
		return unitCode;
	}
	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}
	public String getSubjectCode() {
		return subjectCode;
	}
	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}
	
}
