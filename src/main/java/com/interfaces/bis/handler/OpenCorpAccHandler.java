/*
 * Turns a CorporateAcc into an account-opening request message. Header entries come first, with
 * the trade name supplied by the caller and the channel code fixed. Every data field is then
 * copied one to one from the bean getter of the same name, and MessageBean.toMessage serialises
 * the result. No field is checked, defaulted or converted here, so whatever the bean holds, null
 * included, reaches addData unchanged. UnifyHandler.execute(CorporateAcc, String) is the entry
 * point and creates a fresh handler for every call.
 */
package com.interfaces.bis.handler;

import com.finance.account.entity.CorporateAcc;
import com.finance.common.bean.MessageBean;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;

/**
 * 开对公户
 *
 */
public class OpenCorpAccHandler {
	
	/**
	 * Reads the bean only and keeps nothing between calls, so one instance could serve any number
	 * of requests.
	 */
	public String business(CorporateAcc acc,String tradeName) {
		MessageBean request = new MessageBean();
		// The header carries the tradeName argument as given; this class never fixes or checks it.
		request.addHead("tradeName", tradeName);
		request.addHead("msgType", "REQUEST");
		request.addHead("serialId", EntityUtil.getUUID());
		request.addHead("sendTime", DateUtil.getSignDate());
		request.addHead("canalCode", "9102");
		
		request.addData("idtftp", acc.getIdtftp());
		request.addData("idtfno", acc.getIdtfno());
		request.addData("custno", acc.getCustno());
		request.addData("acctna", acc.getAcctna());
		request.addData("crcycd", acc.getCrcycd());
		request.addData("csextg", acc.getCsextg());
		request.addData("daabtg", acc.getDaabtg());
		request.addData("debttp", acc.getDebttp());
		request.addData("prodcd", acc.getProdcd());
		request.addData("spectp", acc.getSpectp());
		request.addData("trdint", acc.getTrdint());
		request.addData("trantp", acc.getTrantp());
		request.addData("usdcmt", acc.getUsdcmt());
		request.addData("dcmttp", acc.getDcmttp());
		// dcmtno is filled from getDcmtno, so it carries the document number.
		request.addData("dcmtno", acc.getDcmtno());
		request.addData("isverf", acc.getIsverf());
		request.addData("tracno", acc.getTracno());
		request.addData("toacct", acc.getToacct());
		request.addData("tranam", acc.getTranam());
		request.addData("drawfs", acc.getDrawfs());
		request.addData("brchno", acc.getBrchno());
		request.addData("slckpt", acc.getSlckpt());
		request.addData("isqypw", acc.getIsqypw());
		request.addData("ccintg", acc.getCcintg());
		request.addData("autdtg", acc.getAutdtg());
		request.addData("termcd", acc.getTermcd());
		request.addData("dtitcd", acc.getDtitcd());
		request.addData("jizhll", acc.getJizhll());
		
		request.addData("inrttp", acc.getInrttp());
		request.addData("instrt", acc.getInstrt());
		request.addData("bfinrt", acc.getBfinrt());
		request.addData("agnttg", acc.getAgnttg());
		request.addData("irftlx", acc.getIrftlx());
		request.addData("sfyhbz", acc.getSfyhbz());
		request.addData("irftpt", acc.getIrftpt());
		request.addData("irftrt", acc.getIrftrt());
		request.addData("diftpt", acc.getDiftpt());
		request.addData("diftrt", acc.getDiftrt());
		request.addData("bgindt", acc.getBgindt());
		request.addData("csdwpm", acc.getCsdwpm());
		request.addData("acustg", acc.getAcustg());
		
		// The message text is produced from everything added above, so the order of addData calls
		// is the only ordering this method sets.
		return request.toMessage();
	}
	
}
