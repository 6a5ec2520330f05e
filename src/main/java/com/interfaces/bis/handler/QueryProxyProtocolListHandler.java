/*
 * Builds the proxy-protocol list query through a separate overload that takes an AccountInfo. The
 * header trade name comes from the caller rather than getTradeName, and the account number is the
 * only data field. The inherited BankAccount flow stays callable, but UnifyHandler uses this
 * overload.
 */
package com.interfaces.bis.handler;

import com.finance.account.entity.AccountInfo;
import com.finance.common.bean.MessageBean;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;

/**
 * 查询代理协议列表交易接口
 * 
 */
public class QueryProxyProtocolListHandler extends QueryHandler {
	
	public String business(AccountInfo accountInfo, String tradeName) {
		MessageBean request = new MessageBean();
		request.addHead("tradeName", tradeName);
		request.addHead("msgType", "REQUEST");
		request.addHead("serialId", EntityUtil.getUUID());
		request.addHead("sendTime", DateUtil.getSignDate());
		request.addHead("canalCode", "9102");
		
		request.addData("acctno", accountInfo.getAccountCode());//账号
		return request.toMessage();
	}
	
	@Override
	public String getTradeName() {
		return "QueryProxyProtocolList";
	}

	@Override
	public String getStartDate() {
		return null;
	}
}
