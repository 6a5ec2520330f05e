/*
 * Defines one collection policy row, bis_gather_policy, keyed by linkUUID and sharing policyCode
 * with the account-link and detail entities. Schedule fields (frqMode, serialDay, launchTime,
 * endTime, nextTime) and amount fields (minAmt, gatherAmt, differScale) are stored raw: dates as
 * formatted strings and modes as integer codes. The class does no parsing or validation, so their
 * meaning rests entirely with the code that reads them.
 */
package com.finance.allocate.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 归集策略实体类
 */
@Entity(name = "bis_gather_policy")
public class BisGatherPolicy implements
		Serializable {
	// Fields
	private static final long serialVersionUID = 1L;
	@Id
	private String linkUUID;
	private String corpCode;
	private String policyName;
	private String policyCode;// 策略编号
	/**
	 * Stored as an 8-character YYYYMMDD string, so string order matches date order as long as
	 * every value keeps that width.
	 */
	private String defDate;// 启用计息截止日,格式YYYYMMDD
	private String createDate;// 创建时间,格式YYYYMMDD
	/**
	 * Boxed integer codes with no enum defined here, so null is a possible value and readers must
	 * handle it.
	 */
	private Integer frqMode;// 执行方式
	private Integer serialDay;// 间隔天数
	private String launchTime;// 启用计息开始日,格式YYYYMMDD,执行日期
	private String endTime;// 失效时间
	/**
	 * These are boxed Doubles, so null means unset and is distinct from 0.0.
	 */
	private Double minAmt;// 最小计息基数,最小归集金额
	private String gatherMode;// 归集模式
	private Double gatherAmt;// 固定金额,归集固定金额
	private Integer policyStatus;// 策略状态
	private Integer gatherType;// 归集类型
	private Integer urgencyFlag;// 紧急类型
	private Double differScale;// 差额比例,相对于碎片账户金额
	private String policyMemo;// 策略备注
	/**
	 * Twelve characters under yyyyMMddhhmm: the eight-character date prefix plus four digits for
	 * hour and minute.
	 */
	private String nextTime;// 下次执行时间,保存格式yyyyMMddhhmm
	private Integer billStatus;// 业务状态

	public Integer getBillStatus() {
		return billStatus;
	}

	public void setBillStatus(Integer billStatus) {
		this.billStatus = billStatus;
	}

	public String getNextTime() {
		return nextTime;
	}

	public void setNextTime(String nextTime) {
		this.nextTime = nextTime;
	}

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

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public String getPolicyCode() {
		return policyCode;
	}

	public void setPolicyCode(String policyCode) {
		this.policyCode = policyCode;
	}

	public String getDefDate() {
		return defDate;
	}

	public void setDefDate(String defDate) {
		this.defDate = defDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public Integer getFrqMode() {
		return frqMode;
	}

	public void setFrqMode(Integer frqMode) {
		this.frqMode = frqMode;
	}

	public Integer getSerialDay() {
		return serialDay;
	}

	public void setSerialDay(Integer serialDay) {
		this.serialDay = serialDay;
	}

	public String getLaunchTime() {
		return launchTime;
	}

	public void setLaunchTime(String launchTime) {
		this.launchTime = launchTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public Double getMinAmt() {
		return minAmt;
	}

	public void setMinAmt(Double minAmt) {
		this.minAmt = minAmt;
	}

	public String getGatherMode() {
		return gatherMode;
	}

	public void setGatherMode(String gatherMode) {
		this.gatherMode = gatherMode;
	}

	public Double getGatherAmt() {
		return gatherAmt;
	}

	public void setGatherAmt(Double gatherAmt) {
		this.gatherAmt = gatherAmt;
	}

	public Integer getPolicyStatus() {
		return policyStatus;
	}

	public void setPolicyStatus(Integer policyStatus) {
		this.policyStatus = policyStatus;
	}

	public Integer getGatherType() {
		return gatherType;
	}

	public void setGatherType(Integer gatherType) {
		this.gatherType = gatherType;
	}

	public Integer getUrgencyFlag() {
		return urgencyFlag;
	}

	public void setUrgencyFlag(Integer urgencyFlag) {
		this.urgencyFlag = urgencyFlag;
	}

	public Double getDifferScale() {
		return differScale;
	}

	public void setDifferScale(Double differScale) {
		this.differScale = differScale;
	}

	public String getPolicyMemo() {
		return policyMemo;
	}

	public void setPolicyMemo(String policyMemo) {
		this.policyMemo = policyMemo;
	}

}
