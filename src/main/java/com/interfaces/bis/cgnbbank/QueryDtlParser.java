/*
 * Turns a bank detail-query response into Voucher entries appended to an AccountBill's voucher
 * list. execute gets the validated response from getValidData and goes on only when its erorcd
 * node is empty and the listnm count is present and not "0". It then cuts the list section out of
 * the raw received text and parses it separately with a SAXBuilder that has external entities and
 * external DTD loading switched off. Each listnm1 child becomes one Voucher, and each Voucher gets
 * a payee Account built from the same counterpart fields. The list-based overload does nothing.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.Util;
import com.interfaces.bis.XMLProcessor;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.Account;
import com.interfaces.bis.beans.AccountBill;
import com.interfaces.bis.beans.TradeData;
import com.interfaces.bis.beans.Voucher;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class QueryDtlParser extends CGNBBANKParser{
    public void execute(TradeData tradeData, BusinessBase business) throws Exception {
        XMLProcessor processor = getValidData(tradeData);
        String erorcd = processor.getNodeText(coreResp + "erorcd");
        // ("").equalsIgnoreCase returns false for null, so a null error code is handled like a
        // non-empty one and the bill is left unchanged.
        if(("").equalsIgnoreCase(erorcd)){
            AccountBill bill = (AccountBill)business;

            String listnm = processor.getNodeText(coreResp + "listnm");
            String count = processor.getNodeText(coreResp + "totlnm");
            // Returns before any parsing when the record count is missing or "0", so the bill
            // keeps whatever vouchers it already held.
            if(listnm == null || "0".equals(listnm)) return;
            // Only this cut-out text is parsed here; the listnm1 records must be direct children
            // of its root element for the loop below to find them.
            String message = subString(tradeData.getReceivedData(), "<list>", "</list>");

            // 只截取<list>部分单独解析，逐条读取listnm1流水
            Reader in = new StringReader(message);
            SAXBuilder builder = new SAXBuilder();
            // These three features and setExpandEntities(false) stop the parser from resolving
            // external entities or fetching an external DTD while it reads the fragment.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            builder.setExpandEntities(false);
            Document doc = builder.build(in);
            Element accs = doc.getRootElement();
            List acclist = accs.getChildren("listnm1");
            Iterator iter = acclist.iterator();
            while (iter.hasNext()){
                Element acc = (Element) iter.next();
                Voucher detail = new Voucher();
                //交易时间，补上日期分隔符
                String tranti = acc.getChildTextTrim("tranti");

                // tranti is expected as yyyyMMddHH:mm:ss. Inserting "-" at index 4 gives
                // yyyy-MMddHH:mm:ss, and because that string is now one character longer, index 7
                // falls after MM and gives yyyy-MM-ddHH:mm:ss, which matches the pattern passed to
                // Util.getDate.
                StringBuffer sb = new StringBuffer();
                sb.append(tranti).insert(4,"-");
                sb.insert(7,"-");

                // Double.parseDouble throws on a missing or non-numeric tranam or tranbl, and that
                // exception leaves execute, so the remaining records are not read.
                detail.setAmount(Double.parseDouble(acc.getChildTextTrim("tranam"))); // 交易金额
                detail.setBalance(Double.parseDouble(acc.getChildTextTrim("tranbl")));//交易余额
                detail.setTransDate(Util.getDate(sb.toString(),"yyyy-MM-ddHH:mm:ss")); //事务日期
                detail.setBankSerialId(acc.getChildTextTrim("billsq")); // 银行流水号
                detail.setCurrencyType(acc.getChildTextTrim("crcycd")); // 币值类型
                detail.setTrantp(acc.getChildTextTrim("trantp"));  // 交易类型
                // amntcd C10001002 or C10001003 gives the 支出 sign, C10001001 or C10001004 gives
                // 收入, and any other value, including a missing one, gives an empty string.
                if("C10001002".equals(acc.getChildTextTrim("amntcd"))
                    || "C10001003".equals(acc.getChildTextTrim("amntcd")))
                    detail.setCDSign("支出");  //借贷标志
                else if("C10001001".equals(acc.getChildTextTrim("amntcd"))
                    || "C10001004".equals(acc.getChildTextTrim("amntcd")))
                    detail.setCDSign("收入");
                else detail.setCDSign("");   //借贷标志

                detail.setPostScript(acc.getChildTextTrim("desctx"));
                // The counterpart number, name and branch are each written twice: into this nested
                // Account and into the flat payee fields on the voucher.
                Account payeeAccount = new Account();
                payeeAccount.setAccountNumber(acc.getChildTextTrim("toacct")); // 交易对方账号
                detail.setPayeeAcc(acc.getChildTextTrim("toacct")); // 交易对方账号
                payeeAccount.setAccountName(acc.getChildTextTrim("toacna")); // 交易对方账号户名
                detail.setPayeeAccName(acc.getChildTextTrim("toacna")); // 交易对方账号户名
                payeeAccount.setOpenBranchName(acc.getChildTextTrim("tobrna")); // 交易对方开户行名称
                detail.setPayeeAccBankName(acc.getChildTextTrim("tobrna")); // 交易对方开户行名称
                detail.setPayeeAccount(payeeAccount);
                // Every voucher gets the same total, the trimmed totlnm value read once before the
                // loop.
                detail.setCount(count.trim());
                bill.getVouchers().add(detail);
            }
            // Prints the first voucher of the bill's list, which can be one that was there before
            // this call.
            System.out.println((bill.getVouchers().get(0)).toString());
        }
    }

    /**
     * Does nothing; this parser only fills the single business object passed to the other
     * overload.
     */
    public void execute(TradeData tradeData, ArrayList businesses) throws Exception {

    }
}
