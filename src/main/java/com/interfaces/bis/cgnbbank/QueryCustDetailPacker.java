/*
 * Builds the customer information query request: template, MD0001 common header, then qurytp and
 * acctno from a CustDetailBean under coreReq, with getSendData's output stored as tradeData's send
 * data.
 */
package com.interfaces.bis.cgnbbank;

import com.finance.cgnb.entity.CustDetailBean;
import com.interfaces.bis.BISException;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

/**
 * 客户信息查询组包实现接口
 */
public class QueryCustDetailPacker extends CGNBBANKPacker {

	/**
	 * 客户信息查询组包实现接口
	 */
	public void execute(TradeData tradeData, BusinessBase base)
			throws Exception {

		try {
			// Set before getTemplet, which receives this tradeData.
			tradeData.setTradeID("QueryCustDetail");
			processor = getTemplet(tradeData);
			String prcscd = "MD0001";
			processor = setCoreCommon(processor, prcscd);
			CustDetailBean acc = (CustDetailBean) base;

			processor.setNodeText(coreReq + "qurytp", acc.getQurytp());
			processor.setNodeText(coreReq + "acctno", acc.getAcctno());

			String sendDate = getSendData(processor, prcscd);
			tradeData.setSendData(sendDate);// 设置发送数据
		} catch (Exception e) {
			// Any failure, including a base that is not a CustDetailBean, is rethrown as a
			// BISException with the cause.
			throw new com.interfaces.bis.BISException("对公开户组包出错："
					+ e.toString(), e);
		}

	}

	public void execute(TradeData tradeData, ArrayList list) throws Exception {
	}

}
