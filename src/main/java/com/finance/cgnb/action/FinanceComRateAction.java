/*
 * Spring controller under /financing/comrate that lets a user query, sign and cancel a special
 * sign on one bank account. Each data endpoint first asks FinanceBaseService whether the current
 * user may act on the account and stops with an error text if not. Otherwise it fills a request
 * bean, turns it into a message with UnifyHandler under a trade name, sends it through
 * BusinessManager and reads the XML reply with XMLProcessor paths. Results go to the client as
 * JSON through JsonUtil, and handlers return null once the reply is written.
 */
package com.finance.cgnb.action;

import com.finance.account.entity.NoticeDepositInfo;
import com.finance.cgnb.service.FinanceBaseService;
import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.StringUtil;
import com.interfaces.bis.BusinessManager;
import com.interfaces.bis.Util;
import com.interfaces.bis.XMLProcessor;
import com.interfaces.bis.beans.SpecialSignInfo;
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
 * FileName : FinanceComRateAction.java
 * Description : 单位存款操作
 */
@Controller
@RequestMapping("/financing/comrate")
public class FinanceComRateAction extends CommonAction {
	/**
	 * Injected service whose isGrantAcc checks the user from getQueryBean against the requested
	 * account; every data endpoint calls it before any trade is sent.
	 */
	@Autowired
	private FinanceBaseService baseService;

	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Renders the page only; its data comes from the JSON endpoints below.
		return forward("financing/comrate/index");
	}
	
	// 查询协议相关信息
	@RequestMapping("/querySignInfo")
	public ModelAndView querySignInfo(HttpServletRequest request, HttpServletResponse response)throws Exception {
		String acc = request.getParameter("acc");
		QueryBean queryBean = getQueryBean(request);
		if(!baseService.isGrantAcc(queryBean, acc))
		{
			JsonUtil.write(response, "当前用户不具备当前账户操作权限");
			return null;
		}
		// These four filter values are the same ones rateCancel uses, so both endpoints look up
		// the same sign record.
		SpecialSignInfo bean = new SpecialSignInfo();
		bean.setBankAcc(acc);
		bean.setSignType("SG012");
		bean.setSignPrimaryType("CUST");
		bean.setProtocolStatus("M10001002");
		String tradeName = "QuerySpecialSign";
		String message = UnifyHandler.execute(bean, tradeName);
		String rlt = BusinessManager.execute(message);
		XMLProcessor processor = new XMLProcessor(rlt);
		
		String cntrno =  processor.getNodeText("/body/map/cntrno").trim();// 签约号
	    String cntrtp =  processor.getNodeText("/body/map/cntrtp").trim();// 签约类型
		String dpacno =  processor.getNodeText("/body/map/dpacno").trim();//账号
		String signdt =  processor.getNodeText("/body/map/signdt").trim();//签约日期
		String cntrbr =  processor.getNodeText("/body/map/cntrbr").trim();
		String cntrst =  processor.getNodeText("/body/map/cntrst").trim();
		
		Map<String,Object> dataMap = new HashMap<String,Object>();
		dataMap.put("cntrno",cntrno);
		dataMap.put("cntrtp",cntrtp);
		dataMap.put("dpacno",dpacno);
		// The date is reformatted only when isEmptyStr finds a value, so an empty, null or "null"
		// date gives an empty dateStr.
		dataMap.put("dateStr",this.isEmptyStr(signdt)?"":Util.strToDateFormat(signdt));
		dataMap.put("cntrbr",cntrbr);
		dataMap.put("cntrst",cntrst);
		// The map is built before this check; when StringUtil finds both the sign number and the
		// sign type empty, the client gets an empty string instead of the map.
		if(StringUtil.isEmpty(cntrno)&&StringUtil.isEmpty(cntrtp)) {
			JsonUtil.write(response, "");
			return null;
		}
		JsonUtil.writeMap(response, dataMap);
		return null;
	}
	
	public boolean isEmptyStr(String str) {
		if ("".equals(str) || null == str || "null".equals(str))
			return true;
		
		return false;
	}
	
	//解约
	@RequestMapping("/rateCancel")
	public ModelAndView rateCancel(HttpServletRequest request, HttpServletResponse response)throws Exception {
		String acc = request.getParameter("cancelAcc");
		QueryBean queryBean = getQueryBean(request);
		if(!baseService.isGrantAcc(queryBean, acc))
		{
			JsonUtil.write(response, "当前用户不具备当前账户操作权限");
			return null;
		}
		String cancelCntrno = request.getParameter("cancelCntrno");
		// 解约的签约号须是该账号当前生效的签约
		SpecialSignInfo sign = new SpecialSignInfo();
		sign.setBankAcc(acc);
		sign.setSignType("SG012");
		sign.setSignPrimaryType("CUST");
		sign.setProtocolStatus("M10001002");
		// Runs the same QuerySpecialSign lookup as querySignInfo, and must run before the cancel
		// trade so a sign number not current on this account is refused.
		XMLProcessor signProcessor = new XMLProcessor(BusinessManager.execute(UnifyHandler.execute(sign, "QuerySpecialSign")));
		// A missing cancelCntrno makes equals return false, so the request is refused.
		if(!signProcessor.getNodeText("/body/map/cntrno").trim().equals(cancelCntrno))
		{
			JsonUtil.write(response, "签约号不属于当前账户");
			return null;
		}
		String cancelType = request.getParameter("cancelType");
		String cancelNo = request.getParameter("cancelNo");
		NoticeDepositInfo bean = new NoticeDepositInfo();
		String tradeName = "NoticeDepositOut";
		bean.setCntrno(cancelCntrno);
		bean.setIdtfno(cancelNo);
		bean.setIdtftp(cancelType);
		// The cancel trade carries the sign number and the ID type and number, with an empty
		// password.
		bean.setTranpw("");
		String message = UnifyHandler.execute(bean, tradeName);
		String rlt = BusinessManager.execute(message);
		XMLProcessor processor = new XMLProcessor(rlt);
		String rltCode =  processor.getNodeText("/body/head/retCode").trim();
		// Only a retCode of "0" counts as success; any other code sends back the bank message.
		if (!"0".equals(rltCode)) {
			String str = processor.getNodeText("/body/head/bankRetMsg").trim();
			// Drops everything up to the first ']': "[E01]Refused" becomes "Refused"; with no ']'
			// indexOf gives -1, so the offset is 0 and the whole text is kept.
			String bankRetMsg = str.substring(str.indexOf("]")+1);
			JsonUtil.write(response,bankRetMsg);
			return null;
		}
		JsonUtil.write(response,"解约请求已提交");
		return null;
	}
	
	//签约
	@RequestMapping("/rateSign")
	public ModelAndView rateSign(HttpServletRequest request, HttpServletResponse response)throws Exception {
		// This reads the same signAcc parameter as signAcc below, so the account passed to
		// isGrantAcc is the one sent as acctno.
		String acc = request.getParameter("signAcc");
		QueryBean queryBean = getQueryBean(request);
		if(!baseService.isGrantAcc(queryBean, acc))
		{
			JsonUtil.write(response, "当前用户不具备当前账户操作权限");
			return null;
		}
		String transPwd = request.getParameter("tranpw");
		String termcd = request.getParameter("termcd");
		NoticeDepositInfo bean = new NoticeDepositInfo();
		String tradeName = "NoticeDeposit";
		String signNo = request.getParameter("signNo");
		String signType = request.getParameter("signType");//证件类型
		String signBizh = request.getParameter("signBizh");//币种
		String signAcc = request.getParameter("signAcc");//签约账号
		String csextg = request.getParameter("csextg");//客户标记
		
		bean.setCsextg(csextg);
		bean.setCrcycd(signBizh);
		bean.setIdtftp(signType);
		bean.setIdtfno(signNo);
		bean.setTranpw(transPwd);
		bean.setTermcd(termcd);
		bean.setAcctno(signAcc);
		// Follows the same send-and-parse path as rateCancel, under the NoticeDeposit trade.
		String message = UnifyHandler.execute(bean, tradeName);
		String rlt = BusinessManager.execute(message);
		XMLProcessor processor = new XMLProcessor(rlt);
		String rltCode =  processor.getNodeText("/body/head/retCode").trim();
		if (!"0".equals(rltCode)) {
			String str = processor.getNodeText("/body/head/bankRetMsg").trim();
			// Strips the same bracketed prefix as in rateCancel.
			String bankRetMsg = str.substring(str.indexOf("]")+1);
			JsonUtil.write(response,bankRetMsg);
			return null;
		}
		JsonUtil.write(response,"签约请求已提交");
		return null;
	}
	
}
