/*
 * Maps one sys_flow_record row and also carries, outside persistence, a list of FlowField children
 * built for it. addField derives each child from the record's own recordUUID and corpCode at the
 * moment of the call. The working order is therefore to set those two values first and only then
 * add fields.
 */
package com.finance.system.entity;

import com.finance.toolkit.CheckUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

@Entity(name = "sys_flow_record")
public class FlowRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is an assigned string key, unlike the generated integer keys of several sibling
	 * entities, so the caller must supply it before persist.
	 */
	@Id
	private String recordUUID;
	private String operateCode;
	private String billCode;
	private Integer auditStatus;
	private String userCode;
	private Date auditTime;
	private String corpCode;
	private String unitCode;
	private String userName;
	private String busiCode;
	private Integer billType;
	private Double billMoney;
	private String operateType;
	/** 审批字段，随记录逐条写入sys_flow_field */
	@Transient
	private List<FlowField> flowFieldList;
	private Date operateTime;

	/**
	 * Builds one FlowField per call, gives it a fresh id from CheckUtil.getUUID, and appends it,
	 * creating the list on first use. Values are copied, not linked. If recordUUID is set only
	 * after two addField calls, those two fields keep a null recordUUID. Calling addField twice
	 * with the same fieldCode adds two separate entries.
	 */
	public void addField(String fieldCode, String fieldType, String fieldValue) {
		FlowField field = new FlowField();
		field.setFieldUUID(CheckUtil.getUUID());
		field.setRecordUUID(recordUUID);
		field.setCorpCode(corpCode);
		field.setFieldCode(fieldCode);
		field.setFieldType(fieldType);
		field.setFieldValue(fieldValue);
		// Because the list is created lazily, getFlowFieldList returns null rather than an empty
		// list until addField or setFlowFieldList has been called.
		if (flowFieldList == null) {
			flowFieldList = new ArrayList<FlowField>();
		}
		flowFieldList.add(field);
	}

	public String getRecordUUID() {
		return recordUUID;
	}

	public void setRecordUUID(String recordUUID) {
		this.recordUUID = recordUUID;
	}

	public String getOperateCode() {
		return operateCode;
	}

	public void setOperateCode(String operateCode) {
		this.operateCode = operateCode;
	}

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public Integer getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(Integer auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public Date getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(Date auditTime) {
		this.auditTime = auditTime;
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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getBusiCode() {
		return busiCode;
	}

	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}

	public Integer getBillType() {
		return billType;
	}

	public void setBillType(Integer billType) {
		this.billType = billType;
	}

	public Double getBillMoney() {
		return billMoney;
	}

	public void setBillMoney(Double billMoney) {
		this.billMoney = billMoney;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public List<FlowField> getFlowFieldList() {
		return flowFieldList;
	}

	/**
	 * Replaces the list reference, and later addField calls append to the very list passed in
	 * here. Passing a fixed-size or unmodifiable list therefore makes addField throw.
	 */
	public void setFlowFieldList(List<FlowField> flowFieldList) {
		this.flowFieldList = flowFieldList;
	}

	public Date getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(Date operateTime) {
		this.operateTime = operateTime;
	}
}
