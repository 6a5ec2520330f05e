/*
 * Builds the request message for the inner-account query. execute sets the trade ID and loads the
 * template from the same TradeData, then fills the common header for MD0023. It copies four fields
 * from an InnerAccountReqBean into request nodes and stores the rendered text as send data. Any
 * exception, including a failed cast, is rethrown as a BISException that keeps the cause.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.BISException;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.InnerAccountReqBean;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

public class QueryInnerAccountPacker extends CGNBBANKPacker{
    public void execute(TradeData tradeData, BusinessBase business) throws Exception {
        try{
            System.out.println("进入主包类QueryInnerAccountPacker===========");
            // Set before getTemplet, which is given this same tradeData.
            tradeData.setTradeID("QueryInnerAccount");
            this.processor = getTemplet(tradeData);
            setCoreCommon(this.processor, "MD0023");
            // A business object of another type throws ClassCastException here, and the catch
            // below wraps it.
            InnerAccountReqBean info = (InnerAccountReqBean)business;
            processor.setNodeText(coreReq + "acctno", info.getAcctno());                //保留接口调用账号
            processor.setNodeText(coreReq + "busino", info.getBusino());                //委托编号
            processor.setNodeText(coreReq + "crcycd", info.getCrcycd());                //币值代码
            processor.setNodeText(coreReq + "acctbr", info.getAcctbr());                //开户行机构代码
            // getSendData is called twice, once to print the message and once to store it.
            System.out.println("交易报文" + getSendData(this.processor, "MD0023"));
            tradeData.setSendData(getSendData(this.processor, "MD0023"));
        }catch(Exception e){
            throw new BISException("内部账号查询组包出错：" + e.toString(), e);
        }
    }

    /**
     * Does nothing; only single-object packing is done here.
     */
    public void execute(TradeData tradeData, ArrayList businesses) throws Exception {

    }
}
