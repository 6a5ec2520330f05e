/*
 * Builds the proxy-protocol list request. execute sets the trade ID, loads the template, fills the
 * MD9003 common header, sets acctno from the ProxyProtocolList and stores the rendered message as
 * send data. Failures come back as a BISException that carries the original exception.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.BISException;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.ProxyProtocolList;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

public class QueryProxyProtocolListPacker extends CGNBBANKPacker {
    public QueryProxyProtocolListPacker(){

    }

    public void execute(TradeData tradeData, BusinessBase business) throws Exception {
        try{
            System.out.println("进入主包类QueryProxyProtocolList===========");
            tradeData.setTradeID("QueryProxyProtocolList");
            this.processor = getTemplet(tradeData);
            // The same MD9003 code must be given here and to both getSendData calls below.
            setCoreCommon(this.processor, "MD9003");
            ProxyProtocolList info = (ProxyProtocolList)business;
            processor.setNodeText(coreReq + "acctno", info.getAcctno());                //保留接口调用账号
            System.out.println("交易报文" + getSendData(this.processor, "MD9003"));
            tradeData.setSendData(getSendData(this.processor, "MD9003"));
        }catch(Exception e){
            throw new BISException("特殊签约信息查询组包出错：" + e.toString(), e);
        }
    }

    public void execute(TradeData tradeData, ArrayList businesses) throws Exception {

    }
}
