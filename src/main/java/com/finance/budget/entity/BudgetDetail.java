/*
 * Maps rows of bgt_budget_detail to a JPA entity carrying amounts for one subject: twelve numbered
 * detailMoney columns, budgetMoney and confirmMoney, next to subject attributes such as
 * subjectName, parentCode, subjectRelation and several Integer type and flag codes. Most of those
 * subject fields share names and types with BudgetSubject, and budgetUUID matches the name and
 * type of BudgetReport's key, yet no relation annotation joins these classes. Any link between a
 * detail row, its subject and its report therefore exists by value only and has to be followed
 * with separate queries. The provider accesses the fields directly because @Id is placed on a
 * field.
 */
package com.finance.budget.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bgt_budget_detail")
public class BudgetDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key has no generator, so detailUUID must be assigned before persisting; two instances
	 * given the same value address the same row.
	 */
	@Id
	private String detailUUID;
	private String subjectCode;
	/**
	 * The twelve numbered amounts are independent Double columns; no method here sums them or ties
	 * them to budgetMoney, so if detailMoney1 goes from 100.0 to 150.0, budgetMoney keeps its old
	 * value until it is set separately.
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
	/**
	 * budgetMoney and confirmMoney are separate nullable columns; setting one never changes the
	 * other.
	 */
	private Double budgetMoney;
	private Double confirmMoney;
	private String subjectName;
	/**
	 * controlFlag and the Integer codes below it (cycleType, childType, reportType, subjectType,
	 * inputFlag, detailFlag, parentFlag) are stored as given; the class defines no allowed values,
	 * and a null loads back as null.
	 */
	private Integer controlFlag;
	/**
	 * A plain string column, not a mapped relation, so JPA neither loads a BudgetReport through it
	 * nor cascades any operation along it.
	 */
	private String budgetUUID;
	private String corpCode;
	private String unitCode;
	private String billCode;
	private String cycleCode;
	/**
	 * parentCode and subjectRelation are plain strings; any tree they describe cannot be navigated
	 * through this entity and has to be walked with queries.
	 */
	private String parentCode;
	private String subjectRelation;
	private Integer cycleType;
	private Integer childType;
	private Integer reportType;
	private Integer subjectType;
	private Integer inputFlag;
	private Integer detailFlag;
	private Integer parentFlag;
	/**
	 * An Integer, so when a query orders by it, where null rows land is left to the database's
	 * NULL ordering.
	 */
	private Integer showIndex;

	public String getDetailUUID() {
		return detailUUID;
	}

	public void setDetailUUID(String detailUUID) {
		this.detailUUID = detailUUID;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	/**
	 * Returns the boxed value; arithmetic on it must handle null first, since auto-unboxing a null
	 * Double throws NullPointerException, and the same holds for the other eleven numbered
	 * getters.
	 */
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

	public Double getBudgetMoney() {
		return budgetMoney;
	}

	public void setBudgetMoney(Double budgetMoney) {
		this.budgetMoney = budgetMoney;
	}

	public Double getConfirmMoney() {
		return confirmMoney;
	}

	public void setConfirmMoney(Double confirmMoney) {
		this.confirmMoney = confirmMoney;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public Integer getControlFlag() {
		return controlFlag;
	}

	public void setControlFlag(Integer controlFlag) {
		this.controlFlag = controlFlag;
	}

	public String getBudgetUUID() {
		return budgetUUID;
	}

	public void setBudgetUUID(String budgetUUID) {
		this.budgetUUID = budgetUUID;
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

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getCycleCode() {
		return cycleCode;
	}

	public void setCycleCode(String cycleCode) {
		this.cycleCode = cycleCode;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getSubjectRelation() {
		return subjectRelation;
	}

	public void setSubjectRelation(String subjectRelation) {
		this.subjectRelation = subjectRelation;
	}

	public Integer getCycleType() {
		return cycleType;
	}

	public void setCycleType(Integer cycleType) {
		this.cycleType = cycleType;
	}

	public Integer getChildType() {
		return childType;
	}

	public void setChildType(Integer childType) {
		this.childType = childType;
	}

	public Integer getReportType() {
		return reportType;
	}

	public void setReportType(Integer reportType) {
		this.reportType = reportType;
	}

	public Integer getSubjectType() {
		return subjectType;
	}

	public void setSubjectType(Integer subjectType) {
		this.subjectType = subjectType;
	}

	public Integer getInputFlag() {
		return inputFlag;
	}

	public void setInputFlag(Integer inputFlag) {
		this.inputFlag = inputFlag;
	}

	public Integer getDetailFlag() {
		return detailFlag;
	}

	public void setDetailFlag(Integer detailFlag) {
		this.detailFlag = detailFlag;
	}

	public Integer getParentFlag() {
		return parentFlag;
	}

	public void setParentFlag(Integer parentFlag) {
		this.parentFlag = parentFlag;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}
}
