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
		// Without dates the query covers this day, yesterday, in place of the shared flow's default range.
		return DateUtil.format(DateUtil.getPrevDates());
	}
}
