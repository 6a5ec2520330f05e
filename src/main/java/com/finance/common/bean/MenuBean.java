/*
 * A node of a menu tree: each node holds its own code, name, link, order and icon, its parent's
 * code as text, and its child nodes in menuList.
 */
package com.finance.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 菜单树节点
 */
public class MenuBean implements Serializable {

	private static final long serialVersionUID = 6263507153414096573L;

	private String code;

	private String name;

	private String parent;

	private String link;

	private Integer order;

	private String iconSmall;

	private List<MenuBean> menuList;

	/**
	 * Creates the child list on the first add, so getMenuList returns null for a node that never
	 * received a child or a list. A list passed to setMenuList receives later adds, so an
	 * unmodifiable one makes add throw UnsupportedOperationException.
	 */
	public void addMenuList(MenuBean menuBean) {
		if (menuList == null) {
			menuList = new ArrayList<MenuBean>();
		}
		menuList.add(menuBean);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public String getIconSmall() {
		return iconSmall;
	}

	public void setIconSmall(String iconSmall) {
		this.iconSmall = iconSmall;
	}

	public List<MenuBean> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<MenuBean> menuList) {
		this.menuList = menuList;
	}
}
