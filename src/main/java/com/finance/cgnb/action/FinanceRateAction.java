/*
 * Spring controller for fixed-term deposit operations. Both data handlers first call
 * FinanceBaseService.isGrantAcc to check that the current user may operate on the given account;
 * if not, they write a plain message and stop. queryOpenCorpInfo merges account data with
 * certificate details parsed from a ';'-joined string. corporateAcc sends an "OpenCorpAcc" request
 * to the bank interface and returns the fields of its XML reply as a JSON map.
 */
package com.finance.cgnb.action;

import com.finance.account.entity.CorporateAcc;
import com.finance.cgnb.service.FinanceBaseService;
import com.finance.cgnb.service.FinanceRateService;
import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.toolkit.JsonUtil;
import com.interfaces.bis.BusinessManager;
import com.interfaces.bis.XMLProcessor;
import com.interfaces.bis.handler.UnifyHandler;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 
 * FileName : FinanceRateAction.java
 * Description : 定期存款操作
 */
@Controller
@RequestMapping("/financing/rate")
public class FinanceRateAction extends CommonAction {
	/**
	 * Supplies the deposit-specific lookups and builds the request bean.
	 */
	@Autowired
	private FinanceRateService service;
	/**
	 * Used here only for the account permission check.
	 */
	@Autowired
	private FinanceBaseService baseService;

	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// A plain page forward that loads no data.
		return forward("financing/rate/index");
	}
	
	@RequestMapping("/queryOpenCorpInfo")
	public ModelAndView queryOpenCorpInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String corpId = request.getParameter("corpId");
		String acc = request.getParameter("acc");
		QueryBean queryBean = getQueryBean(request);
		if(!baseService.isGrantAcc(queryBean, acc))
		{
			JsonUtil.write(response, "当前用户不具备当前账户操作权限");
			return null;
		}
		String accCustNo = service.getAccCustNo(acc);
		String certAndType = service.queryOpenCorpInfo(corpId,acc);// [证件类型,接口调用返回证件号,银行证件类型,户名]
		// Needs at least four ';'-separated parts, read by position. For example, "A;B;C;D" puts A
		// in certTpyeName, B in certNo, C in certType and D in accName.
		String str[] = certAndType.split(";"); 
		// The map returned by the service is filled in place and then written out.
		Map<String,Object> dataMap = service.getCorpAccInfo(acc);
		dataMap.put("accCustNo",accCustNo);
		dataMap.put("certTpyeName",str[0]);
		dataMap.put("certNo",str[1]);
		dataMap.put("certType",str[2]);
		dataMap.put("accName",str[3]);
		JsonUtil.writeMap(response, dataMap);
		return null;
	}

	// 其他转入另一单位存款
	@RequestMapping("/corporateAcc")
	public ModelAndView corporateAcc(HttpServletRequest request, HttpServletResponse response)throws Exception {
		String acc = request.getParameter("toacct");
		QueryBean queryBean = getQueryBean(request);
		// The permission check uses the target account toacct, not any other account in the
		// request.
		if(!baseService.isGrantAcc(queryBean, acc))
		{
			JsonUtil.write(response, "当前用户不具备当前账户操作权限");
			return null;
		}
		CorporateAcc bean = service.getReqBean(request);
		String tradeName = "OpenCorpAcc";
		// UnifyHandler.execute builds the message from the bean and the trade name, and
		// BusinessManager.execute takes that message and returns the XML text parsed below.
		String message = UnifyHandler.execute(bean, tradeName);
		String rlt = BusinessManager.execute(message);
		XMLProcessor processor = new XMLProcessor(rlt);
		Map<String,Object> dataMap = new HashMap<String,Object>();
		String rltCode =  processor.getNodeText("/body/head/retCode").trim();
		// rlt is always set so the client can branch on it, and only "0" counts as success.
		dataMap.put("rlt",rltCode);
		if ("0".equals(rltCode)) {
			String acctno = processor.getNodeText("/body/map/acctno").trim();//账号
			String tranam =  processor.getNodeText("/body/map/tranam").trim();
			String matudt =  processor.getNodeText("/body/map/matudt").trim();
			String opendt =  processor.getNodeText("/body/map/opendt").trim();
			String acctna =  processor.getNodeText("/body/map/acctna").trim();
			dataMap.put("acctno",acctno);
			dataMap.put("tranam",tranam);
			dataMap.put("matudt",matudt);
			dataMap.put("opendt",opendt);
			dataMap.put("acctna",acctna);
		} else {
			String str = processor.getNodeText("/body/head/bankRetMsg").trim();
			// Drops everything up to the first ']', so "[E01]Insufficient funds" becomes
			// "Insufficient funds". With no ']', indexOf gives -1, so substring(0) keeps the whole
			// text.
			String resp = str.substring(str.indexOf("]")+1);
			dataMap.put("errRlt",resp);
		}
		JsonUtil.writeMap(response, dataMap);
		return null;
	}
	
}
