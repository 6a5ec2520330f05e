/*
 * Persistent record for one field of a template table, stored as the tpl_field_info entity and
 * keyed by fieldUUID. TemplateModelService builds one for each numbered field in the submitted
 * parameter map and links it to its table through corpCode and tableCode. It validates each field,
 * then inserts it after the owning TableInfo is saved or updated. The class itself holds plain
 * state with getters and setters and enforces no rules.
 */
package com.finance.template.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "tpl_field_info")
public class FieldInfo implements Serializable{

	private static final long serialVersionUID = -6136350552206216783L;

	/**
	 * Primary key; the service fills it with CheckUtil.getUUID() when the field is built, so it is
	 * new on every save, including updates, which delete the old rows first.
	 */
	@Id
    private String fieldUUID;

    private String fieldCode;

    private String corpCode;

    private String fieldName;

    private String tableCode;

    private String fieldType;

    /**
     * Optional default value; when present, the service accepts it only if its length lies between
     * minLength and maxLength inclusive and CheckUtil.isOverLength(value, 400) is false.
     */
    private String initValue;
    
    private Integer minLength;

    private Integer maxLength;
    
    private Integer inputLength;
    
    private Integer colNum;

    private Integer vitalFlag;
    
    private String targetSign;
    
    private String showMemo;

    /**
     * Set to the field's 1-based position in the parameter map, so the field read from fieldCode_3
     * gets showIndex 3.
     */
    private Integer showIndex;
    

    public String getFieldUUID() {
		return fieldUUID;
	}

	public void setFieldUUID(String fieldUUID) {
		this.fieldUUID = fieldUUID;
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

    public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getInitValue() {
		return initValue;
	}

	public void setInitValue(String initValue) {
		this.initValue = initValue;
	}

	public Integer getMinLength() {
		return minLength;
	}

	public void setMinLength(Integer minLength) {
		this.minLength = minLength;
	}

	public Integer getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(Integer maxLength) {
		this.maxLength = maxLength;
	}

	public Integer getVitalFlag() {
		return vitalFlag;
	}

	public void setVitalFlag(Integer vitalFlag) {
		this.vitalFlag = vitalFlag;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}

	public String getShowMemo() {
		return showMemo;
	}

	public void setShowMemo(String showMemo) {
		this.showMemo = showMemo;
	}

	public Integer getInputLength() {
		return inputLength;
	}

	public void setInputLength(Integer inputLength) {
		this.inputLength = inputLength;
	}

	public Integer getColNum() {
		return colNum;
	}

	public void setColNum(Integer colNum) {
		this.colNum = colNum;
	}

	public String getTargetSign() {
		return targetSign;
	}

	public void setTargetSign(String targetSign) {
		this.targetSign = targetSign;
	}
    
}
