/*
 * Sets tradeData's bank result from the erorcd node of the response returned by getValidData;
 * nothing is copied into base, and the list overload is empty.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.XMLProcessor;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

public class NoticeDepositParser extends  CGNBBANKParser{
	public void execute(TradeData tradeData, BusinessBase base) throws Exception {
		String resultPath = "/root/resp/";
		XMLProcessor processor = getValidData(tradeData); 
		
		String bankresult =  processor.getNodeText(resultPath+"erorcd");   //返回码
		// An empty erorcd yields bank result 0; any other text yields 2.
		if(bankresult.equals("")){
			tradeData.setBankResult("0");
		}else {
			tradeData.setBankResult("2");
		}
	}

	public void execute(TradeData tradeData, ArrayList list) throws Exception {
		
	}

}
