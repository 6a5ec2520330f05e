/*
 * JPA entity for the sys_generator table holding one Integer gen_value per gen_name key; the
 * underscored field names carry over into the accessor names getGen_name and getGen_value.
 */
package com.finance.common.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name="sys_generator")
public class SysGenerator implements Serializable{
	private static final long serialVersionUID = -1926440695084919803L;
	@Id
	private String gen_name;
	private Integer gen_value;
	
	public String getGen_name() {
		return gen_name;
	}
	public void setGen_name(String gen_name) {
		this.gen_name = gen_name;
	}
	public Integer getGen_value() {
		return gen_value;
	}
	public void setGen_value(Integer gen_value) {
		this.gen_value = gen_value;
	}
}
