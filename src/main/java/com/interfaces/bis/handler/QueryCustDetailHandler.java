/*
 * Builds a customer-detail query message from a CustDetailBean. It adds standard header entries,
 * taking the channel code from the bean rather than fixing it, then sends the query type and
 * account number as the only data fields.
 */
package com.interfaces.bis.handler;

import com.finance.cgnb.entity.CustDetailBean;
import com.finance.common.bean.MessageBean;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;

/**
 * 查询客户明细
 *
 */
public class QueryCustDetailHandler {
	
	public String business(CustDetailBean detailBean,String tradeName) {
		MessageBean request = new MessageBean();
		request.addHead("tradeName", tradeName);
		request.addHead("msgType", "REQUEST");
		request.addHead("serialId", EntityUtil.getUUID());
		request.addHead("sendTime", DateUtil.getSignDate());
		request.addHead("canalCode", detailBean.getCanalCode());
		
		request.addData("qurytp", detailBean.getQurytp());
		request.addData("acctno", detailBean.getAcctno());
		
		return request.toMessage();
	}
	
}
