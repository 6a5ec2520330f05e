/*
 * A JPA entity made of two key fields and one name, with getters and setters only.
 */
package com.finance.allocate.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 归集策略选项(initType 0 调拨类型, 1 执行频率, 2 偏好), 编号在各类型内唯一
 */
@Entity(name = "bis_gather_init")
public class GatherInit implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private Integer initType;
	@Id
	private Integer initCode;
	private String initName;

	public Integer getInitType() {
		return initType;
	}

	public void setInitType(Integer initType) {
		this.initType = initType;
	}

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
