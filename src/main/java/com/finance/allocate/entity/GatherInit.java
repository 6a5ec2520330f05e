package com.finance.allocate.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "bis_gather_init")
public class GatherInit implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "bis_gather_init", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer initCode;
	private String initName;

	public Integer getInitCode() {
		return initCode;
	}

	public void setInitCode(Integer initCode) {
		this.initCode = initCode;
	}

	public String getInitName() {
		return initName;
	}

	public void setInitName(String initName) {
		this.initName = initName;
	}
}
