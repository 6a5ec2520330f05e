/*
 * Stores one bank account record for a worker as the JPA entity bus_worker_account, holding the
 * account code, name, bank, place, currency, usage and status. Its key is drawn from the same
 * sys_generator table that UnitCust uses, but from its own row, so the two counters advance
 * independently. Every field except accountUsageName is persisted. The class has only getters and
 * setters, so no field is checked or derived from another.
 */
package com.finance.business.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

@Entity(name="bus_worker_account")
public class WorkerAccount implements Serializable {

    /**
     * Kept fixed so that earlier serialized instances still deserialize; changing it makes them
     * fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6647946669209600223L;

    /**
     * Generated on persist: JPA reads gen_value in the sys_generator row named bus_worker_account
     * and advances it by 1 per insert, so accountUUID stays null until the entity is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
    @TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "bus_worker_account", allocationSize = 1)
    private Integer accountUUID;

    private String corpCode;

    private String unitCode;

    private String workerCode;

    private String accountCode;

    private String accountName;

    private String bankType; //开户行行号

    private String accountBank;

    private String accountProvince;

    private String accountCity;

    /**
     * A String code, while accountUsage beside it is an Integer, so the two are compared in
     * different ways.
     */
    private String currencyCode; //币种

    /**
     * An Integer code; accountUsageName below is not computed from it in this class.
     */
    private Integer accountUsage;

    private String accountMemo;

    /**
     * Nullable, so code that reads it as an int must check for null first.
     */
    private Integer showIndex;

    /**
     * A nullable Integer; this class gives no documented values and makes no check on what is
     * stored.
     */
    private Integer holdFlag; //银行账户持有标识

    /**
     * Null when unset, which is distinct from any numeric status.
     */
    private Integer statusCode;

    /**
     * Nothing in this class fills it automatically, so it stays null until a caller sets it.
     */
    private Date createTime;

    /**
     * Not persisted, so it is null on any instance built from a database row. Java serialization
     * still carries it because this is not the Java transient keyword.
     */
    @Transient
    private String accountUsageName;

    public String getAccountUsageName() {
        return accountUsageName;
    }

    public void setAccountUsageName(String accountUsageName) {
        this.accountUsageName = accountUsageName;
    }

    /**
     * Returns null for an entity that has not yet been persisted.
     */
    public Integer getAccountUUID() {
        return accountUUID;
    }

    public void setAccountUUID(Integer accountUUID) {
        this.accountUUID = accountUUID;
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

    public String getWorkerCode() {
        return workerCode;
    }

    public void setWorkerCode(String workerCode) {
        this.workerCode = workerCode;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public String getAccountBank() {
        return accountBank;
    }

    public void setAccountBank(String accountBank) {
        this.accountBank = accountBank;
    }

    public String getAccountProvince() {
        return accountProvince;
    }

    public void setAccountProvince(String accountProvince) {
        this.accountProvince = accountProvince;
    }

    public String getAccountCity() {
        return accountCity;
    }

    public void setAccountCity(String accountCity) {
        this.accountCity = accountCity;
    }

    public String getAccountMemo() {
        return accountMemo;
    }

    public void setAccountMemo(String accountMemo) {
        this.accountMemo = accountMemo;
    }

    public Integer getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(Integer showIndex) {
        this.showIndex = showIndex;
    }

    public Integer getHoldFlag() {
        return holdFlag;
    }

    public void setHoldFlag(Integer holdFlag) {
        this.holdFlag = holdFlag;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Integer getAccountUsage() {
        return accountUsage;
    }

    public void setAccountUsage(Integer accountUsage) {
        this.accountUsage = accountUsage;
    }

    /**
     * Returns the stored Date object itself, so mutating the result changes this entity.
     */
    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Stores the caller's Date without copying it, so later changes to that object also show up
     * here.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
