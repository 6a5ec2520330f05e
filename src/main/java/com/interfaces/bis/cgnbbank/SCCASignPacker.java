/*
 * Builds the SCCA signing request from the template loaded for trade ID SCCASign. execute sets
 * seven /root/ nodes to empty strings and stores the whole document text as send data. It ignores
 * the business argument and sets no common header. Failures are wrapped in a BISException.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.BISException;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

public class SCCASignPacker extends CGNBBANKPacker{
    @Override
    public void execute(TradeData tradeData, BusinessBase business) throws Exception {
        try{
            final String root = "/root/";
            tradeData.setTradeID("SCCASign");

            // The result goes into the inherited processor field, as in the other packers.
            processor = getTemplet(tradeData);
            // Every node is given an empty value, so the request carries the template's node
            // layout with no data filled in.
            processor.setNodeText(root + "transcode", "");
            processor.setNodeText(root + "certType", "");
            processor.setNodeText(root + "customerType", "");
            processor.setNodeText(root + "userid", "");


            processor.setNodeText(root + "data2Sign", "");
            processor.setNodeText(root + "signature", "");


            processor.setNodeText(root + "certSortNo", "");
            // The whole document text is sent through getDocText, not through getSendData as in
            // the other packers.
            tradeData.setSendData(processor.getDocText());
        }catch(Exception e){
            throw new BISException("SCCA验签组包出错：" + e.toString(), e);
        }
    }

    @Override
    public void execute(TradeData tradeData, ArrayList businesses) throws Exception {

    }
}
