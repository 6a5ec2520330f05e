/*
 * Builds the signing request: loads the template, applies the MD0410 common header, copies seven
 * NoticeDepositInfo fields (csextg through termcd) under coreReq, and stores getSendData's output
 * on tradeData as send data. The list overload does nothing.
 */
package com.interfaces.bis.cgnbbank;

import com.finance.account.entity.NoticeDepositInfo;
import com.interfaces.bis.BISException;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

public class NoticeDepositPacker extends CGNBBANKPacker{
	/*
	 * 智能通知签约
	 */
	public void execute(TradeData tradeData, BusinessBase base) throws Exception {
		try {
			// Set before getTemplet, which is handed this tradeData.
			tradeData.setTradeID("NoticeDeposit");
			processor = getTemplet(tradeData);
			String prcscd = "MD0410";
			processor = setCoreCommon(processor, prcscd);
			
			NoticeDepositInfo ndi = (NoticeDepositInfo) base;
			
			processor.setNodeText(coreReq+"csextg", ndi.getCsextg());
			processor.setNodeText(coreReq+"crcycd", ndi.getCrcycd());
			processor.setNodeText(coreReq+"acctno", ndi.getAcctno());
			processor.setNodeText(coreReq+"idtftp", ndi.getIdtftp());
			processor.setNodeText(coreReq+"idtfno", ndi.getIdtfno());
			processor.setNodeText(coreReq+"tranpw", ndi.getTranpw());
			processor.setNodeText(coreReq+"termcd", ndi.getTermcd());
			
			String issuedDate = getSendData(processor, prcscd);
			tradeData.setSendData(issuedDate);//设置发送数据
		}catch (Exception e) {
			// Any failure, including a base that is not a NoticeDepositInfo, becomes a
			// BISException carrying the cause.
			throw new com.interfaces.bis.BISException("智能通知存款签约组包出错：" + e.toString(), e);
		}

	}

	public void execute(TradeData tradeData, ArrayList list) throws Exception {

	}


}
