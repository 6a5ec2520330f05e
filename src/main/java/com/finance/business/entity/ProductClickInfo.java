/*
 * Maps one row of the bus_product_click table, keeping a user's click count within a corp. The @Id
 * sits on a field, so JPA reads and writes every field directly. The entity name is also the table
 * name and the name JPQL queries must use.
 */
package com.finance.business.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "bus_product_click")
public class ProductClickInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// a row per corp and user: the user code alone repeats across corps (admin), so the key is generated
	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "bus_product_click", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer clickUUID;
	private String userCode;
	/**
	 * A wrapper type, so it is null until set; incrementing it without a null check throws when it
	 * is unboxed.
	 */
	private Integer clickCount;
	private String corpCode;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public Integer getClickCount() {
		return clickCount;
	}

	public void setClickCount(Integer clickCount) {
		this.clickCount = clickCount;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}
}
