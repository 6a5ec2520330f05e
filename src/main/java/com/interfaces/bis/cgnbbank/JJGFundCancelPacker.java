/*
 * Packs the 节节高 interconnection cancellation request into a core message. It loads the template
 * named by the trade ID, fills the common core fields with trade code MD0414, and copies currency,
 * account, identity and password fields from a JJGSignReqBean. It stores the packed string as send
 * data. Because MD0414 is neither new_pay code, getSendData addresses it to the core system.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.BISException;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.JJGSignReqBean;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

/**
 * 节节高互联互通解约组包类
 */
public class JJGFundCancelPacker extends CGNBBANKPacker {
	public JJGFundCancelPacker() {
	}

	@Override
	public void execute(TradeData tradeData, ArrayList businesses)
			throws Exception {
	}

	@Override
	public void execute(TradeData tradeData, BusinessBase business)
			throws Exception {
		try {
			// Must be set before getTemplet, which builds the template file name from this ID.
			tradeData.setTradeID("tianfuJjgFundSignPacker");
			processor = this.getTemplet(tradeData);
			String prcscd = "MD0414";
			processor = this.setCoreCommon(processor, prcscd);

			// 交易参数
			JJGSignReqBean bean = (JJGSignReqBean) business;
			processor.setNodeText(this.coreReq + "crcycd", bean.getCrcycd());
			processor.setNodeText(this.coreReq + "csextg", bean.getCsextg());
			processor.setNodeText(this.coreReq + "acctno", bean.getAcctno());
			processor.setNodeText(this.coreReq + "idtftp", bean.getIdtftp());
			processor.setNodeText(this.coreReq + "idtfno", bean.getIdtfno());
			processor.setNodeText(this.coreReq + "tranpw", bean.getTranpw());
			String sendData = getSendData(processor, prcscd);
			tradeData.setSendData(sendData);
		} catch (Exception e) {
			throw new BISException("节节高存款组包出错：" + e.toString(), e);
		}
	}
}
