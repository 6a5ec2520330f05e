package com.interfaces.bis.handler;

import com.finance.toolkit.DateUtil;

/**
 * 查询历史交易
 * 
 */
public class QueryHisDtlHandler extends QueryHandler {
	
	@Override
	public String getTradeName() {
		return "QueryHisDtl";
	}

	@Override
	public String getStartDate() {
		// Non-empty start date here means the shared flow's default range is never added.
		return DateUtil.format(DateUtil.getPrevDates());
	}
}
