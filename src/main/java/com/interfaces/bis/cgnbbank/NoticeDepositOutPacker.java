/*
 * Builds the cancellation request: the trade ID is set, the template loaded and the MD0411 common
 * header applied, then cntrno, idtftp, idtfno and tranpw from a NoticeDepositInfo go under
 * coreReq, and getSendData's output becomes tradeData's send data. The list overload does nothing.
 */
package com.interfaces.bis.cgnbbank;

import com.finance.account.entity.NoticeDepositInfo;
import com.interfaces.bis.BISException;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

public class NoticeDepositOutPacker extends CGNBBANKPacker{
	/*
	 * 智能通知存款解约
	 */
	public void execute(TradeData tradeData, BusinessBase base) throws Exception {
		try {
			// Set before getTemplet, which receives this tradeData.
			tradeData.setTradeID("NoticeDepositOut");
			processor = getTemplet(tradeData);
			String prcscd = "MD0411";
			processor = setCoreCommon(processor, prcscd);
			NoticeDepositInfo ndi = (NoticeDepositInfo) base;
			
			processor.setNodeText(coreReq+"cntrno", ndi.getCntrno());
			processor.setNodeText(coreReq+"idtftp", ndi.getIdtftp());
			processor.setNodeText(coreReq+"idtfno", ndi.getIdtfno());
			processor.setNodeText(coreReq+"tranpw", ndi.getTranpw());
			String issuedDate = getSendData(processor, prcscd);
			tradeData.setSendData(issuedDate);//设置发送数据
		}catch (Exception e) {
			// Wraps any failure, such as a base that is not a NoticeDepositInfo, in a BISException
			// that keeps the cause.
			throw new com.interfaces.bis.BISException("智能通知存款解约组包出错：" + e.toString(), e);
		}

	}

	public void execute(TradeData tradeData, ArrayList list) throws Exception {

	}
}
