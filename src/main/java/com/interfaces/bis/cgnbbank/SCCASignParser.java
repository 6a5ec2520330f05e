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

        // The code "0000" alone is treated as success; every other code is ignored, and no bank
        // result is set for it.
        if("0000".equals(code)){
            String message = processor.getNodeText(root + "result");
            String serialNo = processor.getNodeText(root + "SerialNumber"); // 证书序号
            System.out.println("返回消息：" + message + " 证书序号：" + serialNo);
        }
    }

    @Override
    public void execute(TradeData tradeData, ArrayList businesses) throws Exception {

    }
}
