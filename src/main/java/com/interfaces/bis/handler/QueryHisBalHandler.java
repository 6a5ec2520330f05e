package com.interfaces.bis.handler;

import com.finance.toolkit.DateUtil;

/**
 * 查询历史余额
 * 
 */
public class QueryHisBalHandler extends QueryHandler {
	
	@Override
	public String getTradeName() {
		return "QueryHisBal";
	}

	@Override
	public String getStartDate() {
		// Non-empty start date here means the shared flow's default range is never added.
		return DateUtil.format(DateUtil.getPrevDates());
	}
}
