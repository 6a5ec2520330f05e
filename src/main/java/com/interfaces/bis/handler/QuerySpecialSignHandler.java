/*
 * Builds the special-sign query message from a SpecialSignInfo, with the trade name passed in by
 * the caller and the channel code fixed. Unlike the other builders, it replaces each null bean
 * value with an empty string, so none of the six addData calls ever receives null.
 */
package com.interfaces.bis.handler;

import com.finance.common.bean.MessageBean;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.interfaces.bis.beans.SpecialSignInfo;

public class QuerySpecialSignHandler extends QueryHandler {

	public String business(SpecialSignInfo signBean,String tradeName) {
		MessageBean request = new MessageBean();
		request.addHead("tradeName", tradeName);
		request.addHead("msgType", "REQUEST");
		request.addHead("serialId", EntityUtil.getUUID());
		request.addHead("sendTime", DateUtil.getSignDate());
		request.addHead("canalCode", "9102");
		
		//ownrid:归属账号
		request.addData("ownrid", signBean.getBankAcc()!=null?signBean.getBankAcc():"");
		//cntrtp:协议类型
		request.addData("cntrtp", signBean.getSignType()!=null?signBean.getSignType():"");
		//ownrtp:归属类型
		request.addData("ownrtp", signBean.getSignPrimaryType()!=null?signBean.getSignPrimaryType():"");
		//cntrst:协议状态
		request.addData("cntrst", signBean.getProtocolStatus()!=null?signBean.getProtocolStatus():"");
		//rcrdnm:每页记录数
		request.addData("rcrdnm", signBean.getRcrdnm()!=null?signBean.getRcrdnm():"");
		//qrcnno:请求序号
		request.addData("qrcnno", signBean.getQrcnno()!=null?signBean.getQrcnno():"");
		
		return request.toMessage();
	}
	
	/**
	 * business in this class never calls this method; it takes the header name from its own
	 * argument instead.
	 */
	@Override
	public String getTradeName() {
		return "QuerySpecianSign";
	}

	@Override
	public String getStartDate() {
		return null;
	}
}
