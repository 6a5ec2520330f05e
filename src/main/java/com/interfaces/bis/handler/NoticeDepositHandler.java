/*
 * Builds a NoticeDeposit request message from a NoticeDepositInfo. It adds five header entries,
 * with the trade name taken from the caller and the channel code fixed, then seven data fields
 * copied from the bean's like-named getters, and serialises the lot with MessageBean.toMessage.
 * The handler keeps no state, so each call stands alone.
 */
package com.interfaces.bis.handler;

import com.finance.account.entity.NoticeDepositInfo;
import com.finance.common.bean.MessageBean;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;

/**
 * 通知存入交易
 *
 */
public class NoticeDepositHandler {
	
	public String business(NoticeDepositInfo depositBean,String tradeName) {
		MessageBean request = new MessageBean();
		request.addHead("tradeName", tradeName);
		request.addHead("msgType", "REQUEST");
		// serialId is generated on each call by EntityUtil.getUUID and is never read from the
		// bean.
		request.addHead("serialId", EntityUtil.getUUID());
		request.addHead("sendTime", DateUtil.getSignDate());
		request.addHead("canalCode", "9102");
		
		request.addData("csextg", depositBean.getCsextg());
		request.addData("crcycd", depositBean.getCrcycd());
		request.addData("acctno", depositBean.getAcctno());
		request.addData("idtftp", depositBean.getIdtftp());
		request.addData("idtfno", depositBean.getIdtfno());
		request.addData("tranpw", depositBean.getTranpw());
		request.addData("termcd", depositBean.getTermcd());
		
		return request.toMessage();
	}
	
}
