/*
 * Maps one sys_flow_field row: a string field code, type and value, tied by recordUUID to a flow
 * record and identified by its own string key. FlowRecord.addField builds these objects and fills
 * every column.
 */
package com.finance.system.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "sys_flow_field")
public class FlowField implements Serializable {

	private static final long serialVersionUID = 1L;

	private String recordUUID;
	private String fieldCode;
	private String fieldType;
	private String fieldValue;
	private String corpCode;
	/**
	 * fieldUUID is an assigned key with no generator, so it must be set before persist. addField
	 * in FlowRecord supplies a new one for each field it creates.
	 */
	@Id
	private String fieldUUID;

	public String getRecordUUID() {
		return recordUUID;
	}

	public void setRecordUUID(String recordUUID) {
		this.recordUUID = recordUUID;
	}

	public String getFieldCode() {
		return fieldCode;
	}

	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getFieldUUID() {
		return fieldUUID;
	}

	public void setFieldUUID(String fieldUUID) {
		this.fieldUUID = fieldUUID;
	}
}
