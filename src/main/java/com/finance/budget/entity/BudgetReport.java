/*
 * Maps rows of bgt_budget_report to a JPA entity holding the header values of a budget: unit and
 * cycle codes, start and end dates, several status and flag integers, budgetMoney and
 * confirmMoney, and twelve numbered detailMoney columns like those in BudgetDetail. Its key,
 * budgetUUID, has the same name and type as BudgetDetail.budgetUUID, but no relation is mapped, so
 * detail rows have to be fetched by a separate query on that value. The class holds values only;
 * it neither totals the detail amounts nor checks that startDate comes before endDate.
 */
package com.finance.budget.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bgt_budget_report")
public class BudgetReport implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key has no generator, so budgetUUID must be assigned before persisting, and it is the
	 * value BudgetDetail rows store in their own budgetUUID column.
	 */
	@Id
	private String budgetUUID;
	/**
	 * startDate and endDate are independent fields; setEndDate accepts a date earlier than
	 * startDate without complaint.
	 */
	private Date startDate;
	private String corpCode;
	private String unitCode;
	private String cycleCode;
	/**
	 * budgetStatus, collectStatus and allocateStatus are Integer codes with no range defined here;
	 * null stays null.
	 */
	private Integer budgetStatus;
	private String billCode;
	private Integer childType;
	private Integer cycleType;
	private String userCode;
	private String busiCode;
	private Integer reportType;
	private Double budgetMoney;
	/**
	 * collectFlag and allocateFlag are Integer rather than boolean, so the column may hold any
	 * number or NULL, and callers compare against whatever values the rest of the program writes.
	 */
	private Integer collectFlag;
	/**
	 * Independent Double columns; setting detailMoney3 from 200.0 to 250.0 leaves budgetMoney at
	 * its old value, since no setter recomputes a total.
	 */
	private Double detailMoney1;
	private Double detailMoney2;
	private Double detailMoney3;
	private Double detailMoney4;
	private Double detailMoney5;
	private Double detailMoney6;
	private Double detailMoney7;
	private Double detailMoney8;
	private Double detailMoney9;
	private Double detailMoney10;
	private Double detailMoney11;
	private Double detailMoney12;
	private Double confirmMoney;
	private Integer collectStatus;
	private Integer allocateFlag;
	/**
	 * A plain string, not a mapped relation, so JPA resolves nothing from it.
	 */
	private String allocateUUID;
	private Integer allocateStatus;
	private Date endDate;
	private String collectMemo;
	private Date createDate;

	public String getBudgetUUID() {
		return budgetUUID;
	}

	public void setBudgetUUID(String budgetUUID) {
		this.budgetUUID = budgetUUID;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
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

	public String getCycleCode() {
		return cycleCode;
	}

	public void setCycleCode(String cycleCode) {
		this.cycleCode = cycleCode;
	}

	public Integer getBudgetStatus() {
		return budgetStatus;
	}

	public void setBudgetStatus(Integer budgetStatus) {
		this.budgetStatus = budgetStatus;
	}

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public Integer getChildType() {
		return childType;
	}

	public void setChildType(Integer childType) {
		this.childType = childType;
	}

	public Integer getCycleType() {
		return cycleType;
	}

	public void setCycleType(Integer cycleType) {
		this.cycleType = cycleType;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getBusiCode() {
		return busiCode;
	}

	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}

	public Integer getReportType() {
		return reportType;
	}

	public void setReportType(Integer reportType) {
		this.reportType = reportType;
	}

	public Double getBudgetMoney() {
		return budgetMoney;
	}

	public void setBudgetMoney(Double budgetMoney) {
		this.budgetMoney = budgetMoney;
	}

	public Integer getCollectFlag() {
		return collectFlag;
	}

	public void setCollectFlag(Integer collectFlag) {
		this.collectFlag = collectFlag;
	}

	public Double getDetailMoney1() {
		return detailMoney1;
	}

	public void setDetailMoney1(Double detailMoney1) {
		this.detailMoney1 = detailMoney1;
	}

	public Double getDetailMoney2() {
		return detailMoney2;
	}

	public void setDetailMoney2(Double detailMoney2) {
		this.detailMoney2 = detailMoney2;
	}

	public Double getDetailMoney3() {
		return detailMoney3;
	}

	public void setDetailMoney3(Double detailMoney3) {
		this.detailMoney3 = detailMoney3;
	}

	public Double getDetailMoney4() {
		return detailMoney4;
	}

	public void setDetailMoney4(Double detailMoney4) {
		this.detailMoney4 = detailMoney4;
	}

	public Double getDetailMoney5() {
		return detailMoney5;
	}

	public void setDetailMoney5(Double detailMoney5) {
		this.detailMoney5 = detailMoney5;
	}

	public Double getDetailMoney6() {
		return detailMoney6;
	}

	public void setDetailMoney6(Double detailMoney6) {
		this.detailMoney6 = detailMoney6;
	}

	public Double getDetailMoney7() {
		return detailMoney7;
	}

	public void setDetailMoney7(Double detailMoney7) {
		this.detailMoney7 = detailMoney7;
	}

	public Double getDetailMoney8() {
		return detailMoney8;
	}

	public void setDetailMoney8(Double detailMoney8) {
		this.detailMoney8 = detailMoney8;
	}

	public Double getDetailMoney9() {
		return detailMoney9;
	}

	public void setDetailMoney9(Double detailMoney9) {
		this.detailMoney9 = detailMoney9;
	}

	public Double getDetailMoney10() {
		return detailMoney10;
	}

	public void setDetailMoney10(Double detailMoney10) {
		this.detailMoney10 = detailMoney10;
	}

	public Double getDetailMoney11() {
		return detailMoney11;
	}

	public void setDetailMoney11(Double detailMoney11) {
		this.detailMoney11 = detailMoney11;
	}

	public Double getDetailMoney12() {
		return detailMoney12;
	}

	public void setDetailMoney12(Double detailMoney12) {
		this.detailMoney12 = detailMoney12;
	}

	public Double getConfirmMoney() {
		return confirmMoney;
	}

	public void setConfirmMoney(Double confirmMoney) {
		this.confirmMoney = confirmMoney;
	}

	public Integer getCollectStatus() {
		return collectStatus;
	}

	public void setCollectStatus(Integer collectStatus) {
		this.collectStatus = collectStatus;
	}

	public Integer getAllocateFlag() {
		return allocateFlag;
	}

	public void setAllocateFlag(Integer allocateFlag) {
		this.allocateFlag = allocateFlag;
	}

	public String getAllocateUUID() {
		return allocateUUID;
	}

	public void setAllocateUUID(String allocateUUID) {
		this.allocateUUID = allocateUUID;
	}

	public Integer getAllocateStatus() {
		return allocateStatus;
	}

	public void setAllocateStatus(Integer allocateStatus) {
		this.allocateStatus = allocateStatus;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getCollectMemo() {
		return collectMemo;
	}

	public void setCollectMemo(String collectMemo) {
		this.collectMemo = collectMemo;
	}

	/**
	 * Returns the stored Date itself, so changes to the returned object alter this entity's
	 * createDate.
	 */
	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
