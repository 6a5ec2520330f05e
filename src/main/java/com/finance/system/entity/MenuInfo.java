/*
 * Maps one sys_menu_info row, which links a corpCode to a menuCode with an ordering index and a
 * status.
 */
package com.finance.system.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 机构菜单：机构启用的平台菜单（plat_menu_info）
 */
@Entity(name = "sys_menu_info")
public class MenuInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String corpCode;
	@Id
	private String menuCode;
	private Integer showIndex;
	private Integer statusCode;

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}
}
