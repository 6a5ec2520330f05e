/*
 * Reads the proxy-protocol list response into a ProxyProtocolList and records the outcome on the
 * TradeData. When erorcd under /root/resp/ is empty, it walks every listnm entry under every list
 * node, copies seven fields onto the bean and sets bank result "0". Any other error code sets "2"
 * and leaves the bean untouched. The list-based overload does nothing.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.XMLProcessor;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.ProxyProtocolList;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class QueryProxyProtocolListParser extends CGNBBANKParser {
    @Override
    public void execute(TradeData tradeData, BusinessBase business) throws Exception {
        String resultPath = "/root/resp/";
        XMLProcessor processor = getValidData(tradeData);
        String status = processor.getNodeText(resultPath + "erorcd");

        // Only an empty error code is success.
        if(status.equals("")){
            ProxyProtocolList ssi = (ProxyProtocolList)business;
            List<Element> detailList = processor.getNodes(resultPath +  "list");

            Iterator<Element> detailElements = detailList.iterator();
            while(detailElements.hasNext()){
                Element detailElement = detailElements.next();
                List<Element> listnum3 = detailElement.getChildren("listnm");
                // Every entry writes to the same setters, so when several listnm entries come
                // back, only the last one's values stay on the bean.
                for(Element num3 :listnum3) {
                    String agntcn = num3.getChildTextTrim("agntcn");         //代理协议号
                    String agcntp = num3.getChildTextTrim("agcntp");         //代理协议类型
                    String inacno = num3.getChildTextTrim("inacno");         //代理账号
                    String inacna = num3.getChildTextTrim("inacna");         //代理账号户名
                    String acctno = num3.getChildTextTrim("acctno");         //接口调用账号
                    String acctna = num3.getChildTextTrim("acctna");         //接口调用账号户名
                    String cntrtp = num3.getChildTextTrim("cntrtp");         //账号签约状态
                    ssi.setAgntcn(agntcn);
                    ssi.setAgcntp(agcntp);
                    ssi.setInacno(inacno);
                    ssi.setInacna(inacna);
                    ssi.setAcctno1(acctno);
                    ssi.setAcctna(acctna);
                    ssi.setCntrtp(cntrtp);
                }

            }
            // "0" is set even when no list or listnm nodes were found.
            tradeData.setBankResult("0");
        }else{
            tradeData.setBankResult("2");
        }
    }

    @Override
    public void execute(TradeData tradeData, ArrayList businesses) throws Exception {

    }
}
