/*
 * Builds the balance query request: template, MD0003 common header, then the account number and
 * currency type from the AccountBalance's Account under coreReq, with dpacno and csextg sent
 * empty; getSendData's output becomes tradeData's send data.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.BISException;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.AccountBalance;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

/**
 * 余额查询组包的实现类
 */
public class QueryCurBalPacker extends CGNBBANKPacker
{
	/**
	 * 余额查询组包实现接口
	 */
	public void execute(TradeData tradeData, BusinessBase base)
			throws Exception
	{
		try
		{
			tradeData.setTradeID("QueryCurBal");
			processor = getTemplet(tradeData);
			String prcscd = "MD0003";
			processor = setCoreCommon(processor, prcscd);
			// base must be an AccountBalance whose getAccount() is non-null, otherwise the cast or
			// the getter call fails and the catch rethrows it as a BISException.
			AccountBalance balance = (AccountBalance) base;
			processor.setNodeText(coreReq + "acctno",
					balance.getAccount().getAccountNumber());
			processor.setNodeText(coreReq+ "crcycd",
					balance.getAccount().getCurrencyType());
			processor.setNodeText(coreReq + "dpacno","");
			processor.setNodeText(coreReq + "csextg","");

			String sendDate = getSendData(processor, prcscd);
			tradeData.setSendData(sendDate);
		}
		catch (Exception e)
		{
			throw new com.interfaces.bis.BISException("余额查询组包出错：" + e.toString(),
					e);
		}
	}

	public void execute(TradeData tradeData, ArrayList list) throws Exception {
	}

}
