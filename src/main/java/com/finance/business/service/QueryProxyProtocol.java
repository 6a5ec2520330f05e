/*
 * Fetches the proxy-protocol details that a batch payment needs for one account. Only an account
 * whose canal code equals 9102 is queried: UnifyHandler builds the request, BusinessManager sends
 * it, and the contents of the reply's agntcn, inacno and inacna tags come back in a map under the
 * same keys. Any other canal code, an empty reply or an empty agntcn ends in a BusinessException.
 */
package com.finance.business.service;

import com.finance.account.entity.AccountInfo;
import com.finance.exception.BusinessException;
import com.finance.toolkit.StringUtil;
import com.finance.toolkit.XmlUtil;
import com.interfaces.bis.BusinessManager;
import com.interfaces.bis.handler.UnifyHandler;

import java.util.HashMap;
import java.util.Map;

public class QueryProxyProtocol {
	/**
	 * 查询代理协议信息
	 * @param account  账号信息
	 * @return
	 * @throws BusinessException 异常
	 */
	protected Map<String,String> queryProxyProtocolList(AccountInfo account) throws BusinessException {
		String udmp_canal_code="9102";
		// equals is called on the literal, so a null canal code falls through to the final throw
		// instead of raising a NullPointerException.
		if(udmp_canal_code.equals(account.getCanalCode())){
			// 组织上送内容
			String strXmlMsg = UnifyHandler.execute(account, "QueryProxyProtocolList");
			// 发送请求
			String xmlMsg = BusinessManager.execute(strXmlMsg);
			if(StringUtil.isEmpty(xmlMsg)){
				throw new BusinessException("批量付款需要协议号，请先与银行签订协议再进行付款");
			}else{
				// 解析协议号
				String agntcn = XmlUtil.splitValue(xmlMsg,"<agntcn>","</agntcn>");
				if(StringUtil.isEmpty(agntcn)){
					throw new BusinessException("批量付款需要协议号，请先与银行签订协议再进行付款");
				}
				// Only agntcn is checked, so inacno and inacna go into the map as splitValue
				// returns them, empty or not.
				String inacno = XmlUtil.splitValue(xmlMsg,"<inacno>","</inacno>");
				String inacna = XmlUtil.splitValue(xmlMsg,"<inacna>","</inacna>");
				Map<String,String> map = new HashMap<String,String>();
				map.put("agntcn",agntcn);
				map.put("inacno",inacno);
				map.put("inacna",inacna);
				return map;
			}
		}
		throw new BusinessException("他行账号不支持批量付款操作！");
	}
}
