/*
 * Builds the NoticeDepositOut request message. It uses the same five header entries as
 * NoticeDepositHandler, then sends the cntrno field and the identity and password fields from the
 * NoticeDepositInfo. Nothing is checked or defaulted, so each value goes in exactly as its getter
 * returns it.
 */
package com.interfaces.bis.handler;

import com.finance.account.entity.NoticeDepositInfo;
import com.finance.common.bean.MessageBean;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;

public class NoticeDepositOutHandler {
	
	public String business(NoticeDepositInfo depositBean,String tradeName) {
		MessageBean request = new MessageBean();
		request.addHead("tradeName", tradeName);
		request.addHead("msgType", "REQUEST");
		request.addHead("serialId", EntityUtil.getUUID());
		request.addHead("sendTime", DateUtil.getSignDate());
		request.addHead("canalCode", "9102");
		
		request.addData("cntrno", depositBean.getCntrno());
		request.addData("idtftp", depositBean.getIdtftp());
		request.addData("idtfno", depositBean.getIdtfno());
		request.addData("tranpw", depositBean.getTranpw());
		
		return request.toMessage();
	}
	
}
