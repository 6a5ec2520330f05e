/*
 * Persistent row of bgt_cycle_detail holding one detail entry of a cycle. It stores week bounds as
 * Date values with matching string ids, and month and day bounds as Integer numbers with flags. It
 * also keeps a month index, a week index and a display order. Every field is stored and none is
 * transient. JPA uses field access because @Id is on a field. Nothing in the class ties the
 * week-style bounds to the number-style bounds.
 */
package com.finance.budget.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bgt_cycle_detail")
public class CycleDetail implements Serializable {

	/**
	 * 周期明细
	 */
	private static final long serialVersionUID = -5118608635868275529L;
	
	/**
	 * No generator is declared, so detailUUID must be set by the caller before the row is
	 * persisted.
	 */
	@Id
	private String detailUUID;
	private String corpCode;
	private String cycleUUID;
	private Integer cycleType;
	/**
	 * Each week Date has a String id stored next to it. Setting one does not update the other, so
	 * callers must keep each pair in step themselves.
	 */
	private Date weekStartDate;
	private String weekStartID;
	private Date weekEndDate;
	private String weekEndID;
	private Integer monthIndex;
	private Integer weekIndex;
	private Integer startMonth;
	/**
	 * startDate and endDate are Integer, not Date, so each holds a number that only has meaning
	 * when read together with startMonth or endMonth.
	 */
	private Integer startDate;
	/**
	 * prevFlag and nextFlag are nullable Integers that are not checked here, so any integer or
	 * null is persisted as given.
	 */
	private Integer prevFlag;
	private Integer endMonth;
	private Integer endDate;
	private Integer nextFlag;
	private Integer monthFlag;//下旬最大日期无法确定具体的日，用月来标识
	private Integer showIndex;//显示序号
	
	public String getDetailUUID() {
		return detailUUID;
	}
	public void setDetailUUID(String detailUUID) {
		this.detailUUID = detailUUID;
	}
	public String getCorpCode() {
		return corpCode;
	}
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}
	public String getCycleUUID() {
		return cycleUUID;
	}
	public void setCycleUUID(String cycleUUID) {
		this.cycleUUID = cycleUUID;
	}
	public Integer getCycleType() {
		return cycleType;
	}
	public void setCycleType(Integer cycleType) {
		this.cycleType = cycleType;
	}
	public Integer getStartMonth() {
		return startMonth;
	}
	public void setStartMonth(Integer startMonth) {
		this.startMonth = startMonth;
	}
	public Integer getStartDate() {
		return startDate;
	}
	public void setStartDate(Integer startDate) {
		this.startDate = startDate;
	}
	public Integer getPrevFlag() {
		return prevFlag;
	}
	public void setPrevFlag(Integer prevFlag) {
		this.prevFlag = prevFlag;
	}
	public Integer getEndMonth() {
		return endMonth;
	}
	public void setEndMonth(Integer endMonth) {
		this.endMonth = endMonth;
	}
	public Integer getEndDate() {
		return endDate;
	}
	public void setEndDate(Integer endDate) {
		this.endDate = endDate;
	}
	public Integer getNextFlag() {
		return nextFlag;
	}
	public void setNextFlag(Integer nextFlag) {
		this.nextFlag = nextFlag;
	}
	public Integer getMonthFlag() {
		return monthFlag;
	}
	public void setMonthFlag(Integer monthFlag) {
		this.monthFlag = monthFlag;
	}
	public Integer getShowIndex() {
		return showIndex;
	}
	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}
	public Date getWeekStartDate() {
		return weekStartDate;
	}
	public void setWeekStartDate(Date weekStartDate) {
		this.weekStartDate = weekStartDate;
	}
	public Date getWeekEndDate() {
		return weekEndDate;
	}
	public void setWeekEndDate(Date weekEndDate) {
		this.weekEndDate = weekEndDate;
	}
	public String getWeekStartID() {
		return weekStartID;
	}
	public void setWeekStartID(String weekStartID) {
		this.weekStartID = weekStartID;
	}
	public String getWeekEndID() {
		return weekEndID;
	}
	public void setWeekEndID(String weekEndID) {
		this.weekEndID = weekEndID;
	}
	public Integer getMonthIndex() {
		return monthIndex;
	}
	public void setMonthIndex(Integer monthIndex) {
		this.monthIndex = monthIndex;
	}
	public Integer getWeekIndex() {
		return weekIndex;
	}
	public void setWeekIndex(Integer weekIndex) {
		this.weekIndex = weekIndex;
	}
	
}
