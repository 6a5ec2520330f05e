package com.finance.system.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "sys_menu_info")
public class MenuInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "sys_menu_info", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer menuInfoUUID;

	public Integer getMenuInfoUUID() {
		return menuInfoUUID;
	}

	public void setMenuInfoUUID(Integer menuInfoUUID) {
		this.menuInfoUUID = menuInfoUUID;
	}
}
