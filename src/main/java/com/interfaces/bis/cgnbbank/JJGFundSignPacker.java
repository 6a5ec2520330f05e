/*
 * Builds the JJG fund signing request: loads a template through getTemplet, applies the common
 * header for process code MD0414, copies six JJGSignReqBean fields into nodes under coreReq, and
 * stores getSendData's output on tradeData as send data. The list overload returns at once.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.BISException;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.JJGSignReqBean;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

public class JJGFundSignPacker extends CGNBBANKPacker {
	/*
	 * 节节高签约组包实现接口
	 */
	public void execute(TradeData tradeData, BusinessBase base) throws Exception {
		try {
			// Set first because getTemplet is handed this same tradeData.
			tradeData.setTradeID("tianfuJjgFundSignPacker");
			processor = getTemplet(tradeData);
			String prcscd = "MD0414";
			processor = setCoreCommon(processor, prcscd);
			JJGSignReqBean bean = (JJGSignReqBean) base;
			
			processor.setNodeText(coreReq + "crcycd", bean.getCrcycd()); 
			processor.setNodeText(coreReq + "csextg", bean.getCsextg());
			processor.setNodeText(coreReq + "acctno", bean.getAcctno());
			processor.setNodeText(coreReq + "idtftp", bean.getIdtftp());
			processor.setNodeText(coreReq + "idtfno", bean.getIdtfno());
			processor.setNodeText(coreReq + "tranpw", bean.getTranpw());
			String sendData = getSendData(processor, prcscd);
			tradeData.setSendData(sendData);//设置发送数据
		}
		catch (Exception e) {
			// Any failure, including a ClassCastException when base is not a JJGSignReqBean, is
			// rethrown as a BISException that keeps the cause.
			throw new com.interfaces.bis.BISException("节节高存款组包出错："
					+ e.toString(), e);
		}
	}

	public void execute(TradeData tradeData, ArrayList list) throws Exception {
		return;
	}
}
