/*
 * Persistent record of one operation on a bill, stored as a JPA entity. Each row holds a
 * caller-supplied string id, the corp and bill codes, when the operation happened, its type and
 * detail text, a serial id and a query counter.
 */
package com.finance.system.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name="sys_bill_track")
public class BillTrack implements Serializable{

	private static final long serialVersionUID = 7184236330580057247L;
	
	/**
	 * No generator is declared, so the caller must set trackUUID before the entity is persisted.
	 */
	@Id
	private String trackUUID;
	private String corpCode;
	private String billCode;
	private Date operateTime;
	private String operateType;
	private String operateInfo;
	private String serialID;
	/**
	 * Primitive int, so a new track starts at 0 and this field can never hold null.
	 */
	private int queryCount;
	
	public String getTrackUUID() {
		return trackUUID;
	}
	public void setTrackUUID(String trackUUID) {
		this.trackUUID = trackUUID;
	}
	public String getCorpCode() {
		return corpCode;
	}
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}
	public String getBillCode() {
		return billCode;
	}
	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}
	public Date getOperateTime() {
		return operateTime;
	}
	public void setOperateTime(Date operateTime) {
		this.operateTime = operateTime;
	}
	public String getOperateType() {
		return operateType;
	}
	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}
	public String getOperateInfo() {
		return operateInfo;
	}
	public void setOperateInfo(String operateInfo) {
		this.operateInfo = operateInfo;
	}
	public String getSerialID() {
		return serialID;
	}
	public void setSerialID(String serialID) {
		this.serialID = serialID;
	}
	public int getQueryCount() {
		return queryCount;
	}
	public void setQueryCount(int queryCount) {
		this.queryCount = queryCount;
	}
	
	
}
