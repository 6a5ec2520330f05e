/*
 * JPA entity plat_corp_info describing one corp: its name, descriptions, contact details, location
 * codes, counts, status and platform flag, and create, start and end times. Its key corpCode is
 * the same kind of string every other entity here stores as corpCode.
 */
package com.finance.platform.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "plat_corp_info")
public class PlatCorpInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * corpCode has no generator, so the caller sets it; as the key it must be unique across rows.
	 */
	@Id
	private String corpCode;
	private Integer showIndex;
	private String corpName;
	private String platDesc;
	private String rightDesc;
	/**
	 * orgNum and orgUser are Integer wrappers; a NULL column loads as null, not 0.
	 */
	private Integer orgNum;
	private Integer orgUser;
	private String corpContact;
	private String corpPhone;
	/**
	 * statusCode and platFlag are Integer codes whose values are not fixed by this class.
	 */
	private Integer statusCode;
	private Integer platFlag;
	/**
	 * provCode and cityCode are code strings, stored as given with no relation declared to other
	 * entities.
	 */
	private String provCode;
	private String cityCode;
	private String corpAddress;
	private String corpMemo;
	private Date createTime;
	/**
	 * startTime and endTime are separate Date fields; nothing here keeps startTime before endTime.
	 */
	private Date startTime;
	private Date endTime;

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getPlatDesc() {
		return platDesc;
	}

	public void setPlatDesc(String platDesc) {
		this.platDesc = platDesc;
	}

	public String getRightDesc() {
		return rightDesc;
	}

	public void setRightDesc(String rightDesc) {
		this.rightDesc = rightDesc;
	}

	public Integer getOrgNum() {
		return orgNum;
	}

	public void setOrgNum(Integer orgNum) {
		this.orgNum = orgNum;
	}

	public Integer getOrgUser() {
		return orgUser;
	}

	public void setOrgUser(Integer orgUser) {
		this.orgUser = orgUser;
	}

	public String getCorpContact() {
		return corpContact;
	}

	public void setCorpContact(String corpContact) {
		this.corpContact = corpContact;
	}

	public String getCorpPhone() {
		return corpPhone;
	}

	public void setCorpPhone(String corpPhone) {
		this.corpPhone = corpPhone;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public Integer getPlatFlag() {
		return platFlag;
	}

	public void setPlatFlag(Integer platFlag) {
		this.platFlag = platFlag;
	}

	public String getProvCode() {
		return provCode;
	}

	public void setProvCode(String provCode) {
		this.provCode = provCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCorpAddress() {
		return corpAddress;
	}

	public void setCorpAddress(String corpAddress) {
		this.corpAddress = corpAddress;
	}

	public String getCorpMemo() {
		return corpMemo;
	}

	public void setCorpMemo(String corpMemo) {
		this.corpMemo = corpMemo;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
