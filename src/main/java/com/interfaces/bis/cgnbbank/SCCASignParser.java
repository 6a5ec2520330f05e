/*
 * Reads the SCCA signing response and sets the bank result from the code node under /root/. The
 * result and certificate serial number are only printed on success; nothing is written to the
 * business object. The list-based overload does nothing.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.XMLProcessor;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

public class SCCASignParser extends CGNBBANKParser{
    @Override
    public void execute(TradeData tradeData, BusinessBase business) throws Exception {
        final String root = "/root/";
        XMLProcessor processor = getValidData(tradeData);
        String code = processor.getNodeText(root + "code");

        // The code "0000" alone is success and gives bank result "0"; every other code gives "2".
        if("0000".equals(code)){
            // result and SerialNumber are read only for the console line below.
            String message = processor.getNodeText(root + "result");
            String serialNo = processor.getNodeText(root + "SerialNumber"); // 证书序号
            System.out.println("返回消息：" + message + " 证书序号：" + serialNo);
            tradeData.setBankResult("0");
        }else{
            tradeData.setBankResult("2");
        }
    }

    @Override
    public void execute(TradeData tradeData, ArrayList businesses) throws Exception {

    }
}
