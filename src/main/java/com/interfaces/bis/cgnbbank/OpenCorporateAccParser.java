/*
 * Parses the corporate account opening response from getValidData: when erorcd is empty the bank
 * result becomes 0 and five response fields are written back into the same CorporateAcc passed as
 * base; otherwise the result is 2 and base is left untouched.
 */
package com.interfaces.bis.cgnbbank;

import com.finance.account.entity.CorporateAcc;
import com.interfaces.bis.XMLProcessor;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

public class OpenCorporateAccParser extends CGNBBANKParser {
	
	public void execute(TradeData tradeData, BusinessBase base)	
	throws Exception {
		String resultPath = "/root/resp/";
		XMLProcessor processor = getValidData(tradeData);
		
		String erorcd = processor.getNodeText(resultPath+"erorcd");
		CorporateAcc respBean = (CorporateAcc) base;
		// Comparing from the literal side means a null erorcd takes the failure branch instead of
		// throwing.
		if("".equals(erorcd)) {
			tradeData.setBankResult("0");
			respBean.setAcctno(processor.getNodeText(resultPath+"acctno"));//账号
			respBean.setTranam(processor.getNodeText(resultPath+"tranam"));//交易金额
			respBean.setMatudt(processor.getNodeText(resultPath+"matudt"));//到期日期
			respBean.setOpendt(processor.getNodeText(resultPath+"opendt"));//开户日期
			respBean.setAcctna(processor.getNodeText(resultPath+"acctna"));//分户账的名称
			
		} else {
			tradeData.setBankResult("2");
		}
	}

	public void execute(TradeData tradeData, ArrayList list) throws Exception {

	}

}
