/*
 * Parses the balance query response into the AccountBalance passed as base. With an empty erorcd
 * it sets online and available balance (defaulting to 0.00), acctbr, and a quota list built from
 * the listnm3 entries under the list nodes, then marks bank result 0; any other erorcd only sets
 * bank result 2.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.Util;
import com.interfaces.bis.XMLProcessor;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.AccountBalance;
import com.interfaces.bis.beans.AccountQuota;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class QueryCurBalParser extends CGNBBANKParser {
	public void execute(TradeData tradeData, BusinessBase base)
			throws Exception {
		String resultPath = "/root/resp/";
		XMLProcessor processor = getValidData(tradeData);
		String bankresult = processor.getNodeText(resultPath + "erorcd"); // 返回码
		if (bankresult.equals("")) {
			String bal = processor.getNodeText(resultPath + "onlnbl"); // 余额
			// A value Util.stringIsEmpty judges empty becomes 0.00 so parseDouble below gets a
			// number; a value like 1234.50 parses to 1234.5.
			if (Util.stringIsEmpty(bal)) {
				bal = "0.00";
			}
			String availBal = processor.getNodeText(resultPath + "avaibl"); // 可用余额
			String acctbr = processor.getNodeText(resultPath + "acctbr"); // 账户所在地区
			if (Util.stringIsEmpty(availBal)) {
				availBal = "0.00";
			}
			
			AccountBalance accountBalance = (AccountBalance) base;
			accountBalance.setBalance(Double.parseDouble(bal));
			accountBalance.setUsableBalance(Double.parseDouble(availBal));
			accountBalance.setAcctbr(acctbr);
			List<Element> detailList = processor.getNodes(resultPath + "list"); 
			List<AccountQuota> quolist = new ArrayList<AccountQuota>();
			if(detailList != null) {
				// ifquo is set again for every list node, so its final value follows the last
				// node, while quolist keeps quotas from all nodes; an empty list leaves ifquo not
				// set by this method.
				for(Element element : detailList) {
					List<Element> listnum3 = element.getChildren("listnm3");
					if(listnum3.size() > 0) {
						accountBalance.setIfquo(true); // 是否开通过账户限额管理
						for(Element num3 : listnum3) {
							String quottp = num3.getChildTextTrim("quottp");
							String quotam = num3.getChildTextTrim("quotam");
							String usedam = num3.getChildTextTrim("usedam");
							AccountQuota accountQuota = new AccountQuota();
							accountQuota.setQuottp(quottp);
							// A missing or non-numeric quotam or usedam makes parseDouble throw,
							// leaving the method before bank result 0 is set.
							accountQuota.setQuotam(Double.parseDouble(quotam));
							accountQuota.setUsedam(Double.parseDouble(usedam));
							quolist.add(accountQuota);
						}
					} else {
						accountBalance.setIfquo(false); // 是否开通过账户限额管理
					}
				}
			} else {
				accountBalance.setIfquo(false); // 是否开通过账户限额管理
			}
			accountBalance.setQuota(quolist);
			tradeData.setBankResult("0");
		} else {
			tradeData.setBankResult("2");
		}
	}

	public void execute(TradeData tradeData, ArrayList list) throws Exception {

	}

}
