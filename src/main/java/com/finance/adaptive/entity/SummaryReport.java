/*
 * JPA entity for one row of sys_summary_report, the header of a summary report whose line rows are
 * SummaryReportInfo objects sharing its reportUUID. It has only getters and setters.
 * SummaryReportDao reads and changes these columns through SQL and scopes its lookups, counts and
 * lists by corpCode.
 */
package com.finance.adaptive.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "sys_summary_report")
public class SummaryReport implements Serializable {

    private static final long serialVersionUID = 5550973286234297739L;

    /**
     * Ids come from the sys_generator row named sys_summary_report, and allocationSize 1 takes one
     * stored value per new report.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
    @TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "sys_summary_report", allocationSize = 1)
    private Integer reportUUID;
    private String reportCode;
    /**
     * Company scope: the DAO's lookups, counts, lists and daily code numbering are all per
     * corpCode.
     */
    private String corpCode;
    private String busiCode;
    private Integer workerUUID;
    /**
     * The DAO's isApproval filters treat a non-empty billCode as Y and an empty one as N;
     * updateBillCode writes it for a batch of reports.
     */
    private String billCode;
    private Integer accountUUID;
    private String unitCode;
    private String billType;
    private String usageRemark;
    private Double tradeMoney;
    /**
     * Matched against init_bill_status.typeCode to give statusName; updateReportInfo rewrites it
     * together with tradeMoney and isSubmit.
     */
    private Integer billStatus;
    private String auditOpinion;
    /**
     * Counted per day by getReportCode and used for the timeDesc ordering.
     */
    private Date createTime;
    /**
     * An Integer flag that the DAO filters parse from text and compare as a number.
     */
    private Integer isSubmit;

    public Integer getReportUUID() {
        return reportUUID;
    }

    public void setReportUUID(Integer reportUUID) {
        this.reportUUID = reportUUID;
    }

    public String getReportCode() {
        return reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public Integer getWorkerUUID() {
        return workerUUID;
    }

    public void setWorkerUUID(Integer workerUUID) {
        this.workerUUID = workerUUID;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public Integer getAccountUUID() {
        return accountUUID;
    }

    public void setAccountUUID(Integer accountUUID) {
        this.accountUUID = accountUUID;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getUsageRemark() {
        return usageRemark;
    }

    public void setUsageRemark(String usageRemark) {
        this.usageRemark = usageRemark;
    }

    public Double getTradeMoney() {
        return tradeMoney;
    }

    public void setTradeMoney(Double tradeMoney) {
        this.tradeMoney = tradeMoney;
    }

    public Integer getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(Integer billStatus) {
        this.billStatus = billStatus;
    }

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public void setAuditOpinion(String auditOpinion) {
        this.auditOpinion = auditOpinion;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(Integer isSubmit) {
        this.isSubmit = isSubmit;
    }

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

}
