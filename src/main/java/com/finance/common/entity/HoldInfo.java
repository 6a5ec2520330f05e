/*
 * JPA entity for the init_hold_info table, keyed by an Integer holdCode, with a name string and a
 * showIndex number; it only stores values and has no logic beyond getters and setters.
 */
package com.finance.common.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 证件类型
 *
 */
@Entity(name="init_hold_info")
public class HoldInfo implements Serializable{

	
	private static final long serialVersionUID = -3349166732674705556L;
	/**
	 * Boxed Integer key and fields, so an unset value reads back as null rather than zero.
	 */
	@Id
	private Integer holdCode;
	private String  holdName;
	private Integer showIndex;

	
	public Integer getHoldCode() {
		return holdCode;
	}
	public void setHoldCode(Integer holdCode) {
		this.holdCode = holdCode;
	}
	public String getHoldName() {
		return holdName;
	}
	public void setHoldName(String holdName) {
		this.holdName = holdName;
	}
	public Integer getShowIndex() {
		return showIndex;
	}
	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}
	
	
}
