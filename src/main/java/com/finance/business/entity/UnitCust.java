/*
 * Stores four codes (corp, unit, customer and business) as one row of the JPA entity
 * bus_unit_cust. The Integer key comes from a shared counter table rather than from the caller, so
 * a new instance keeps linkUUID null until JPA assigns it on persist.
 */
package com.finance.business.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name="bus_unit_cust")
public class UnitCust implements Serializable {

    private static final long serialVersionUID = -2883014878775770370L;

    /**
     * TABLE strategy: JPA keeps the counter in table sys_generator, in the row whose gen_name is
     * bus_unit_cust, with the number in gen_value. An allocationSize of 1 means each insert reads
     * and advances that row once, so two inserts raise it by two and no ids are reserved in
     * blocks.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE,generator = "sys_gen")
    @TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "bus_unit_cust", allocationSize = 1)
    private Integer linkUUID;

    private String corpCode;

    private String unitCode;

    private String custCode;

    private String busiCode;

    public Integer getLinkUUID() {
        return linkUUID;
    }

    public void setLinkUUID(Integer linkUUID) {
        this.linkUUID = linkUUID;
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

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

}
