/*
 * Uses QueryHandler's flow unchanged; the null start date selects its default date range.
 */
package com.interfaces.bis.handler;

/**
 * 查询当前交易
 * 
 */
public class QueryCurDtlHandler extends QueryHandler {
	
	@Override
	public String getTradeName() {
		return "QueryCurDtl";
	}

	@Override
	public String getStartDate() {
		return null;
	}
}
