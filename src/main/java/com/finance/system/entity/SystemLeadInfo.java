/*
 * Defines a JPA entity named sys_lead_info, and with no @Table the table name defaults to that
 * entity name. Each instance is one row keyed by an integer taken from a shared counter table. The
 * row also holds menu and corp codes, a data source, title, content and sign text, and three
 * Integer flags. Because @Id sits on a field, the provider reads and writes the fields directly,
 * and the accessors serve only application code.
 */
package com.finance.system.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "sys_lead_info")
public class SystemLeadInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The counter lives in table sys_generator, in the row whose gen_name is sys_lead_info, and
	 * its value is in gen_value. With allocationSize 1 no block of values is reserved ahead, so
	 * ids are handed out one counter update at a time.
	 */
	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "sys_lead_info", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer leadUUID;
	private String menuCode;
	private String corpCode;
	private String dataSource;
	private String leadContent;
	private String leadSign;
	private String leadTitle;
	/**
	 * These three flags are boxed Integers and stay null when their column is null, so unboxing
	 * one into an int throws NullPointerException.
	 */
	private Integer isMain;
	private Integer isInit;
	private Integer isSelf;

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getLeadContent() {
		return leadContent;
	}

	public void setLeadContent(String leadContent) {
		this.leadContent = leadContent;
	}

	public String getLeadSign() {
		return leadSign;
	}

	public void setLeadSign(String leadSign) {
		this.leadSign = leadSign;
	}

	public String getLeadTitle() {
		return leadTitle;
	}

	public void setLeadTitle(String leadTitle) {
		this.leadTitle = leadTitle;
	}

	public Integer getIsMain() {
		return isMain;
	}

	public void setIsMain(Integer isMain) {
		this.isMain = isMain;
	}

	public Integer getIsInit() {
		return isInit;
	}

	public void setIsInit(Integer isInit) {
		this.isInit = isInit;
	}

	public Integer getIsSelf() {
		return isSelf;
	}

	public void setIsSelf(Integer isSelf) {
		this.isSelf = isSelf;
	}

	public Integer getLeadUUID() {
		return leadUUID;
	}

	public void setLeadUUID(Integer leadUUID) {
		this.leadUUID = leadUUID;
	}
}
