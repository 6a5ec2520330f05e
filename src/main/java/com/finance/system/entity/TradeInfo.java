/*
 * Maps rows of plat_trade_info, keyed by tradeCode, to tradeName, platCode, parentCode, tradeFlag
 * and tradeMemo strings plus Integer showIndex, holdFlag and statusCode. parentCode is a plain
 * column, not a mapped relation, so callers follow any link to another row themselves.
 */
package com.finance.system.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name="plat_trade_info")
public class TradeInfo implements Serializable{
	private static final long serialVersionUID = -8786956618639556217L;
	/**
	 * tradeCode has no generator and must be set before persisting; persisting a second entity
	 * with an existing code fails, while merge updates the existing row.
	 */
	@Id
	private String tradeCode;
	private String tradeName;
	private String platCode;
	private String parentCode;
	private String tradeFlag;
	private String tradeMemo;
	/**
	 * Integer wrappers let null columns load as null instead of failing on a primitive.
	 */
	private Integer showIndex;
	private Integer holdFlag;
	private Integer statusCode;
	public String getTradeCode() {
		return tradeCode;
	}
	public void setTradeCode(String tradeCode) {
		this.tradeCode = tradeCode;
	}
	public String getTradeName() {
		return tradeName;
	}
	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}
	public String getParentCode() {
		return parentCode;
	}
	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}
	public String getTradeMemo() {
		return tradeMemo;
	}
	public void setTradeMemo(String tradeMemo) {
		this.tradeMemo = tradeMemo;
	}
	public String getTradeFlag() {
		return tradeFlag;
	}
	public void setTradeFlag(String tradeFlag) {
		this.tradeFlag = tradeFlag;
	}
	public Integer getShowIndex() {
		return showIndex;
	}
	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}
	public Integer getHoldFlag() {
		return holdFlag;
	}
	public void setHoldFlag(Integer holdFlag) {
		this.holdFlag = holdFlag;
	}
	public Integer getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}
	public String getPlatCode() {
		return platCode;
	}
	public void setPlatCode(String platCode) {
		this.platCode = platCode;
	}
}
