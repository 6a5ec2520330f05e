/*
 * Builds the special-sign query request. execute sets the trade ID, loads the template and fills
 * the MD0048 common header. It then copies six fields from a SpecialSignInfo into request nodes,
 * including the page size and query count, and stores the rendered text as send data. Any
 * exception is rethrown as a BISException with its cause.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.BISException;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.SpecialSignInfo;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

public class QuerySpecialSignPacker extends CGNBBANKPacker{
    public void execute(TradeData tradeData, BusinessBase business) throws Exception {
        try{
            System.out.println("进入主包类QuerySpecialSignPacker===========");
            tradeData.setTradeID("QuerySpecialSign");
            this.processor = getTemplet(tradeData);
            // The header code MD0048 must match the one passed to getSendData below.
            setCoreCommon(this.processor, "MD0048");
            SpecialSignInfo info = (SpecialSignInfo)business;
            // The bean's bank account is sent as ownrid, the sign type as cntrtp, the primary type
            // as ownrtp and the protocol status as cntrst.
            processor.setNodeText(coreReq + "ownrid", info.getBankAcc());                //签约主体账号
            processor.setNodeText(coreReq + "cntrtp", info.getSignType());               //签约类型
            processor.setNodeText(coreReq + "ownrtp", info.getSignPrimaryType());        //签约主体类型
            processor.setNodeText(coreReq + "cntrst", info.getProtocolStatus());         //协议状态
            // rcrdnm and qrcnno are copied as the bean holds them, with no check on their values.
            processor.setNodeText(coreReq + "rcrdnm", info.getRcrdnm());                 //每页记录数
            processor.setNodeText(coreReq + "qrcnno", info.getQrcnno());                 //查询笔数
            System.out.println("交易报文" + getSendData(this.processor, "MD0048"));
            tradeData.setSendData(getSendData(this.processor, "MD0048"));
        }catch(Exception e){
            throw new BISException("特殊签约信息查询组包出错：" + e.toString(), e);
        }
    }

    public void execute(TradeData tradeData, ArrayList businesses) throws Exception {

    }
}
