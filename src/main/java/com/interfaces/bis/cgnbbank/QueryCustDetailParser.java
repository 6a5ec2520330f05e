/*
 * Reads erorcd from the response given by getValidData; an empty value sets bank result 0 and
 * copies custno into the CustDetailBean passed as base, while anything else, null included, sets
 * 2.
 */
package com.interfaces.bis.cgnbbank;

import com.finance.cgnb.entity.CustDetailBean;
import com.interfaces.bis.XMLProcessor;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

/**
 * 客户信息查询返回报文解析实现类
 */
public class QueryCustDetailParser extends CGNBBANKParser {

	public void execute(TradeData tradeData, BusinessBase base)
			throws Exception {
		String resultPath = "/root/resp/";
		XMLProcessor processor = getValidData(tradeData);
		// The cast runs before erorcd is checked, so a base of the wrong type fails even on an
		// error response.
		CustDetailBean respBean = (CustDetailBean) base;
		String erorcd = processor.getNodeText(resultPath + "erorcd");
		if ("".equals(erorcd)) {
			tradeData.setBankResult("0");
			respBean.setCustno(processor.getNodeText(resultPath + "custno"));// 客户号
		} else {
			tradeData.setBankResult("2");
		}
	}

	public void execute(TradeData tradeData, ArrayList list) throws Exception {

	}

}
