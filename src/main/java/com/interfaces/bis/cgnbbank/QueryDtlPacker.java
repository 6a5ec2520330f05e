/*
 * Builds the account detail query request from an AccountBill and its Account. After the template
 * and MD0007 common header, optional fields holding the literal text "null" are sent empty, the
 * currency otherwise goes through Util.getCurCold, and the start and end dates lose their hyphens.
 * The request is printed to standard output, then stored on tradeData.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.BISException;
import com.interfaces.bis.Util;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.Account;
import com.interfaces.bis.beans.AccountBill;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

public class QueryDtlPacker extends CGNBBANKPacker {
	/**
	 * 明细查询组包
	 */
	public void execute(TradeData tradeData, BusinessBase base)
			throws Exception {
		try {
			System.out.println("进入主包类QueryDtlPacker===========");
			tradeData.setTradeID("QueryDtl");
			processor = getTemplet(tradeData);
			String prcscd = "MD0007";
			setCoreCommon(processor, prcscd);
			AccountBill bil = (AccountBill) base;
			Account act = bil.getAccount();
			String cur = act.getCurrencyType();
			
			// This compares against the four-letter text "null", not a Java null; a real null cur
			// is passed on to Util.getCurCold.
			if ("null".equals(cur)) {
				cur = "";
			} else {
				cur = Util.getCurCold(cur);// 币种转化
			}
			processor.setNodeText(coreReq + "acctno", act.getAccountNumber());
			processor.setNodeText(coreReq + "dpacno","");
			processor.setNodeText(coreReq + "crcycd",cur);
			processor.setNodeText(coreReq + "amntcd","%");
			processor.setNodeText(coreReq + "bgamnt", "null".equals(act
					.getMinMoney()) ? "" : act.getMinMoney());
			
			processor.setNodeText(coreReq + "edamnt", "null".equals(act
					.getMaxMoney()) ? "" : act.getMaxMoney());
			
			processor.setNodeText(coreReq + "toacct", "null".equals(act
					.getAccountCode1()) ? "" : act.getAccountCode1());
			
			processor.setNodeText(coreReq + "toacna", "null".equals(act
					.getAccountName1()) ? "" : act.getAccountName1());
			
			// Removing hyphens turns a value such as YYYY-MM-DD into YYYYMMDD; a null start or end
			// date throws here and ends up as a BISException.
			processor.setNodeText(coreReq + "bgdate", bil.getSstartDate().replaceAll("-",""));
			
			
			System.out.println(bil.getSstartDate().replaceAll("-",""));
			
			processor.setNodeText(coreReq + "eddate", bil.getSendDate().replaceAll("-",""));
			
			processor.setNodeText(coreReq + "sorttp","D57001001");
			processor.setNodeText(coreReq + "sessid","");
			processor.setNodeText(coreReq + "begnno", act.getBegnno());
			processor.setNodeText(coreReq + "rcrdnm", act.getRcrdnm());
			processor.setNodeText(coreReq + "crcytp","%");
			System.out.println("交易报文"+getSendData(processor, "MD0007"));
			// The stored request comes from a second getSendData call with the same processor and
			// code as the one printed above.
			tradeData.setSendData(getSendData(processor, "MD0007"));
		}

		catch (Exception e) {
			throw new com.interfaces.bis.BISException("明细查询组包出错："+ e.toString(), e);
		}

	}

	public void execute(TradeData tradeData, ArrayList set) throws Exception {

	}
}
