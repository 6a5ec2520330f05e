package com.finance.system.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "sys_grid_info")
public class GridHeaderInfo implements Serializable {
	/**
	 * Keep this value fixed so serialized instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = -1193481087578871207L;

	/**
	 * The key is caller-assigned, not generated, so linkCode must be unique and set before saving.
	 */
	@Id
	private String linkCode;

	private String corpCode;
	private String userCode;
	/**
	 * Frozen and unfrozen columns are each stored as a single string. The init fields keep a
	 * second pair beside them.
	 */
	private String frozenColumns;
	private String unFrozenColumns;
	private String initFrozenColumns;
	private String initColumns;

	public String getInitFrozenColumns() {
		return initFrozenColumns;
	}

	public void setInitFrozenColumns(String initFrozenColumns) {
		this.initFrozenColumns = initFrozenColumns;
	}

	public String getInitColumns() {
		return initColumns;
	}

	public void setInitColumns(String initColumns) {
		this.initColumns = initColumns;
	}

	/**
	 * JPA needs this public no-argument constructor to build instances when loading rows.
	 */
	public GridHeaderInfo() {

	}

	/**
	 * @return the corpCode
	 */
	public String getCorpCode() {
		return corpCode;
	}

	/**
	 * @param corpCode
	 *            the corpCode to set
	 */
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	/**
	 * @return the userCode
	 */
	public String getUserCode() {
		return userCode;
	}

	/**
	 * @param userCode
	 *            the userCode to set
	 */
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	/**
	 * @return the linkCode
	 */
	public String getLinkCode() {
		return linkCode;
	}

	/**
	 * @param linkCode
	 *            the linkCode to set
	 */
	public void setLinkCode(String linkCode) {
		this.linkCode = linkCode;
	}

	/**
	 * @return the frozenColumns
	 */
	public String getFrozenColumns() {
		return frozenColumns;
	}

	/**
	 * @param frozenColumns
	 *            the frozenColumns to set
	 */
	public void setFrozenColumns(String frozenColumns) {
		this.frozenColumns = frozenColumns;
	}

	/**
	 * @return the unFrozenColumns
	 */
	public String getUnFrozenColumns() {
		return unFrozenColumns;
	}

	/**
	 * @param unFrozenColumns
	 *            the unFrozenColumns to set
	 */
	public void setUnFrozenColumns(String unFrozenColumns) {
		this.unFrozenColumns = unFrozenColumns;
	}

}
