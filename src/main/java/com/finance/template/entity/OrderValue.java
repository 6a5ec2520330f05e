/*
 * Persistent record, stored as the tpl_order_value entity, holding one string value for one field
 * identified by orderCode, fieldCode, tableCode and corpCode, with its own key valueUUID. It
 * carries plain state through getters and setters and enforces no rules itself.
 */
package com.finance.template.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "tpl_order_value")
public class OrderValue implements Serializable {

	private static final long serialVersionUID = -6136350552206216783L;

	@Id
	private String valueUUID;

	private String orderCode;

	private String fieldCode;

	private String tableCode;

	private String corpCode;

	/**
	 * Kept as a String for every field, so any conversion to numbers or dates has to happen in the
	 * code that reads it.
	 */
	private String fieldValue;

	/**
	 * Ordering position; an Integer rather than an int, so it may be null when never set.
	 */
	private Integer showIndex;

    public String getValueUUID() {
        return valueUUID;
    }

    public void setValueUUID(String valueUUID) {
        this.valueUUID = valueUUID;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public Integer getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(Integer showIndex) {
        this.showIndex = showIndex;
    }
}
