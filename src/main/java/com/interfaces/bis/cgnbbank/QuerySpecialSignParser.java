/*
 * Copies a special-sign query response onto a SpecialSignInfo and sets the bank result. When
 * erorcd under /root/resp/ is empty, every listnm entry under every list node has ten fields
 * written to the bean and the result is "0". Otherwise the result is "2" and the bean is
 * unchanged. The list-based overload does nothing.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.XMLProcessor;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.SpecialSignInfo;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class QuerySpecialSignParser extends CGNBBANKParser {
    public void execute(TradeData tradeData, BusinessBase business) throws Exception {
        String resultPath = "/root/resp/";
        XMLProcessor processor = getValidData(tradeData);
        String status = processor.getNodeText(resultPath + "erorcd");

        // "".equals(status) is false for null, so a missing error node counts as failure and leads
        // to result "2".
        if(("".equals(status))){
            SpecialSignInfo ssi = (SpecialSignInfo)business;
            List<Element> detailList = processor.getNodes(resultPath +  "list");

            Iterator<Element> detailElements = detailList.iterator();
            while(detailElements.hasNext()){
                Element detailElement = detailElements.next();
                List<Element> listnum3 = detailElement.getChildren("listnm");
                // All entries write to the same setters, so after several listnm entries only the
                // last one's values are left.
                for(Element num3 :listnum3) {
                    String cntrno = num3.getChildTextTrim("cntrno");         //合同号
                    String cntrtp = num3.getChildTextTrim("cntrtp");         //合同类型
                    String dpacno = num3.getChildTextTrim("dpacno");         //签约主体账号
                    String signdt = num3.getChildTextTrim("signdt");         //签约日期
                    String cntrbr = num3.getChildTextTrim("cntrbr");         //合同签订分行
                    String cntrst = num3.getChildTextTrim("cntrst");         //合同状态
                    String cnsgno = num3.getChildTextTrim("cnsgno");         //签约主体名称
                    String reseam = num3.getChildTextTrim("reseam");         //信用额度
                    String sutdbl = num3.getChildTextTrim("sutdbl");         //当前余额
                    String sutdam = num3.getChildTextTrim("sutdam");         //当前金额
                    ssi.setCntrno(cntrno);
                    ssi.setCntrtp(cntrtp);
                    ssi.setDpacno(dpacno);
                    // The sign date is stored as its raw text through setDateStr, not parsed into
                    // a date.
                    ssi.setDateStr(signdt);
                    ssi.setCntrbr(cntrbr);
                    ssi.setCntrst(cntrst);
                    ssi.setCnsgno(cnsgno);
                    ssi.setReseam(reseam);
                    ssi.setSutdbl(sutdbl);
                    ssi.setSutdam(sutdam);
                }

            }
            // Success is set whether or not any listnm entries were found.
            tradeData.setBankResult("0");
        }else{
            tradeData.setBankResult("2");
        }
    }

    public void execute(TradeData tradeData, ArrayList businesses) throws Exception {

    }
}
