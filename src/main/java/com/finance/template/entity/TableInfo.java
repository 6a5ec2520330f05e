/*
 * Persistent header of a template table, stored as the tpl_table_info entity and keyed by
 * tableUUID; the service refuses to create a second table with the same tableCode in one corpCode.
 * TemplateModelService fills it from the request and saves it alongside its FieldInfo rows. It
 * moves billStatus between states as the template is submitted, cancelled, reworked or voided.
 */
package com.finance.template.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "tpl_table_info")
public class TableInfo implements Serializable{

	private static final long serialVersionUID = -3928273659489116642L;

	@Id
    private String tableUUID;

    private String tableCode;

    private String tableName;

    private String tableType;

    /**
     * The service sets this to the fixed code 111 on creation and passes it to the flow start and
     * resume calls.
     */
    private String busiCode;
    
    private String rowSize;
    
    /**
     * Must be at least 2; the service rejects smaller values.
     */
    private Integer tableRows;

    private String corpCode;

    private Integer showIndex;
    
    private String showMemo;

    /**
     * Status values used by the service: 10 on create or resubmit, 30 after cancel, 40 after void;
     * edits and voids are allowed only from 20 or 30.
     */
    private Integer billStatus;

    public String getTableUUID() {
        return tableUUID;
    }

    public void setTableUUID(String tableUUID) {
        this.tableUUID = tableUUID;
    }

    public String getTableCode() {
        return tableCode;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

    public String getCorpCode() {
		return corpCode;
	}

    public String getBusiCode() {
		return busiCode;
	}

	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getTableType() {
		return tableType;
	}

	public void setTableType(String tableType) {
		this.tableType = tableType;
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

	public String getRowSize() {
		return rowSize;
	}

	public void setRowSize(String rowSize) {
		this.rowSize = rowSize;
	}

	public Integer getTableRows() {
		return tableRows;
	}

	public void setTableRows(Integer tableRows) {
		this.tableRows = tableRows;
	}

	public Integer getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(Integer billStatus) {
        this.billStatus = billStatus;
    }
}
