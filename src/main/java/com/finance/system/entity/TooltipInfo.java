/*
 * Maps the tooltipInfo entity, pairing a tooltipValue string with a tooltipKey string that serves
 * as its primary key.
 */
package com.finance.system.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "tooltipInfo")
public class TooltipInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * There is no generator, so callers set the key, and one key maps to one row.
	 */
	@Id
	private String tooltipKey;
	
	private String tooltipValue;
	
	public String getTooltipKey() {
		return tooltipKey;
	}

	
	public void setTooltipKey(String tooltipKey) {
		this.tooltipKey = tooltipKey;
	}

	
	public String getTooltipValue() {
		return tooltipValue;
	}

	
	public void setTooltipValue(String tooltipValue) {
		this.tooltipValue = tooltipValue;
	}

}
