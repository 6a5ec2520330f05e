/*
 * Builds the corporate account opening request. The trade ID is set, the template loaded and the
 * MD0265 common header applied in that order; then 41 nodes under coreReq are filled from
 * CorporateAcc getters, and getSendData's output is stored on tradeData as send data. The list
 * overload does nothing.
 */
package com.interfaces.bis.cgnbbank;

import com.finance.account.entity.CorporateAcc;
import com.interfaces.bis.BISException;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

public class OpenCorporateAccPacker extends CGNBBANKPacker {
	/*
	 * 对公开户组包实现接口
	 */
	public void execute(TradeData tradeData, BusinessBase base) throws Exception {
		try {
			// The ID goes on tradeData before getTemplet, which receives tradeData, so it must
			// stay ahead of the template lookup.
			tradeData.setTradeID("OpenCorporateAcc");
			processor = getTemplet(tradeData);
			String prcscd = "MD0265";
			processor = setCoreCommon(processor, prcscd);
			// base must be a CorporateAcc; otherwise the cast throws ClassCastException, which the
			// catch below turns into a BISException.
			CorporateAcc acc = (CorporateAcc) base;
			
			// Values are passed exactly as the getters return them, with no defaulting or trimming
			// in this method, so whatever a getter yields goes straight to setNodeText.
			processor.setNodeText(coreReq + "cityno", acc.getBrchno());
			processor.setNodeText(coreReq + "brchno", acc.getBrchno());
			processor.setNodeText(coreReq + "idtftp", acc.getIdtftp());	
			processor.setNodeText(coreReq + "idtfno", acc.getIdtfno());
			processor.setNodeText(coreReq + "custno", acc.getCustno());
			processor.setNodeText(coreReq + "acctna", acc.getAcctna());
			processor.setNodeText(coreReq + "crcycd", acc.getCrcycd());
			processor.setNodeText(coreReq + "csextg", acc.getCsextg());
			processor.setNodeText(coreReq + "daabtg", acc.getDaabtg());
			processor.setNodeText(coreReq + "debttp", acc.getDebttp());
			processor.setNodeText(coreReq + "prodcd", acc.getProdcd());	
			processor.setNodeText(coreReq + "spectp", acc.getSpectp());
			processor.setNodeText(coreReq + "trdint", acc.getTrdint());
			processor.setNodeText(coreReq + "trantp", acc.getTrantp());
			processor.setNodeText(coreReq + "usdcmt", acc.getUsdcmt());
			processor.setNodeText(coreReq + "isverf", acc.getIsverf());	
			processor.setNodeText(coreReq + "toacct", acc.getToacct());
			processor.setNodeText(coreReq + "dcmttp", acc.getDcmttp());
			processor.setNodeText(coreReq + "dcmtno", acc.getDcmtno());
			processor.setNodeText(coreReq + "drawfs", acc.getDrawfs());	
			processor.setNodeText(coreReq + "tranam", acc.getTranam());
			processor.setNodeText(coreReq + "slckpt", acc.getSlckpt());
			processor.setNodeText(coreReq + "isqypw", acc.getIsqypw());
			processor.setNodeText(coreReq + "ccintg", acc.getCcintg());
					
			processor.setNodeText(coreReq + "autdtg", acc.getAutdtg());	
			processor.setNodeText(coreReq + "termcd", acc.getTermcd());
			processor.setNodeText(coreReq + "dtitcd", acc.getDtitcd());
			processor.setNodeText(coreReq + "jizhll", acc.getJizhll());
			processor.setNodeText(coreReq + "inrttp", acc.getInrttp());	
			processor.setNodeText(coreReq + "instrt", acc.getInstrt());
			processor.setNodeText(coreReq + "bfinrt", acc.getBfinrt());
			processor.setNodeText(coreReq + "agnttg", acc.getAgnttg());
			processor.setNodeText(coreReq + "irftlx", acc.getIrftlx());	
			processor.setNodeText(coreReq + "sfyhbz", acc.getSfyhbz());
			processor.setNodeText(coreReq + "irftpt", acc.getIrftpt());
			processor.setNodeText(coreReq + "irftrt", acc.getIrftrt());
			processor.setNodeText(coreReq + "diftpt", acc.getDiftpt());	
			processor.setNodeText(coreReq + "diftrt", acc.getDiftrt());
			processor.setNodeText(coreReq + "bgindt", acc.getBgindt());
			processor.setNodeText(coreReq + "csdwpm", acc.getCsdwpm());	
			processor.setNodeText(coreReq + "acustg", acc.getAcustg());

			
			// The same prcscd variable feeds both setCoreCommon and getSendData, so changing the
			// process code here changes it for both calls.
			String issuedDate = getSendData(processor, prcscd);
			tradeData.setSendData(issuedDate);//设置发送数据
		}catch (Exception e) {
			// The message text plus e.toString() describes the failure, and the original exception
			// is attached as cause.
			throw new com.interfaces.bis.BISException("对公开户组包出错：" + e.toString(), e);
		}

	}

	public void execute(TradeData tradeData, ArrayList list) throws Exception {

	}
}
