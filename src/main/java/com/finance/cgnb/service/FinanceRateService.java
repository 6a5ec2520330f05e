/*
 * Spring service that serves two kinds of work. Some methods query FinanceBaseDao and reshape the
 * rows into tree nodes, combo items or semicolon-joined strings. Others reach a remote business
 * interface: they fill a request bean, turn it into a message with UnifyHandler.execute under a
 * trade name, send it with BusinessManager.execute, and read answer fields from the XML reply by
 * node path. getReqBean copies HTTP request parameters one-for-one into a CorporateAcc. The
 * injected DAO is the only shared state, and remote failures surface as RuntimeException with the
 * cause kept.
 */
package com.finance.cgnb.service;

import com.finance.account.entity.BankAccount;
import com.finance.account.entity.CorporateAcc;
import com.finance.cgnb.dao.FinanceBaseDao;
import com.finance.cgnb.entity.CustDetailBean;
import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.system.toolkit.UnitInfoUtil;
import com.finance.toolkit.EnumUtil;
import com.interfaces.bis.BusinessManager;
import com.interfaces.bis.XMLProcessor;
import com.interfaces.bis.handler.UnifyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 境外开报单利率
 */
@Service
@Transactional
public class FinanceRateService {
	@Autowired
	private FinanceBaseDao dao;
	
	/**
	 * 查询单位信息树形图
	 * @param queryBean
	 * @return
	 */
	public List<TreeBean> queryUnitInfoTreeBean(QueryBean queryBean){
		List<Map> dataList = dao.queryUnitInfoTreeBean(queryBean);
		return UnitInfoUtil.parseUnitInfoMap(dataList);
	}
	
	/**
	 * 查询公司证件信息和证件类型
	 * @param corpId
	 * @return
	 */
	public String getCorpTypeAndCert(String corpId){
		List<Map> map = dao.getCorpTypeAndCert(corpId);
		// Reads only the first row, and there is no empty check, so no matching corporation throws
		// IndexOutOfBoundsException. A null column becomes the text "null".
		String certNo = map.get(0).get("CUST_CERT_NO")+"";
		String certType = map.get(0).get("CUST_CERT_TYPE")+"";
		// Same certNo;typeName;certType layout as FinanceComRateService returns.
		return certNo +";"+EnumUtil.getEnumValue(EnumUtil.CertificateType.class, certType)+";"+certType;
	}
	/**
	* @Title: queryAccountInfoList
	* @Description: 公司下的账户信息
	* @param queryBean
	* @return
	 */
	public List<ComboBean> queryAccountInfoList(QueryBean queryBean){
		List<ComboBean> dataList = new ArrayList<ComboBean>();
		// No null or empty check here: no rows give an empty list, and a null list throws
		// NullPointerException in the loop.
		List<Map> dayaList = dao.queryAccountInfoList(queryBean);
		for(Map map:dayaList){
			ComboBean comboBean = new ComboBean();
			comboBean.setId(String.valueOf(map.get("accountCode")));
			comboBean.setText((String)map.get("accountCode"));
			dataList.add(comboBean);
		}
		return dataList;
	}
	
	/**
	 * 根据corpId和账号取汇款人信息
	 * @param corpId
	 * @param acc
	 * @return
	 */
	public String queryOpenCorpInfo(String corpId,String acc) {
		List<Map> map = dao.queryOpenCorpInfo(corpId, acc);
		String certNo = map.get(0).get("CUST_CERT_NO")+"";
		String certType = map.get(0).get("CUST_CERT_TYPE")+"";
		String accName=map.get(0).get("acc_name")+"";
		// Field order differs from getCorpTypeAndCert, as typeName;certNo;certType;accName.
		// Callers splitting on ";" must use these positions, and a ";" inside any value shifts
		// them.
		return EnumUtil.getEnumValue(EnumUtil.CertificateType.class, certType)+";"+certNo +";"+certType+";"+accName;
	}

	/**
	 * Builds a new CorporateAcc from request parameters. Each parameter absent from the request
	 * stays null on the bean because getParameter returns null for it, and no value is checked or
	 * converted: amounts and rates stay strings.
	 */
	public CorporateAcc getReqBean(HttpServletRequest request) {
		CorporateAcc bean = new CorporateAcc();
		
		String acctna = request.getParameter("acctna");//汇款信息
		String slckpt = request.getParameter("slckpt");//锁汇点
		String custno = request.getParameter("custno");//客户号
		String idtftp = request.getParameter("idtftp");//证件类型
		String idtfno = request.getParameter("idtfno");//证件号码
		
		String crcycd = request.getParameter("crcycd");//交易币种
		String csextg = request.getParameter("csextg");//钞汇标识
		String daabtg = request.getParameter("daabtg");//借贷标识
		String debttp = request.getParameter("debttp");//预约购汇标志
		String prodcd = request.getParameter("prodcd");//业务品种
		String spectp = request.getParameter("spectp");//特殊业务种类
		String trdint = request.getParameter("trdint");//离岸转账地
		String trantp = request.getParameter("trantp");//交易代码
		String usdcmt = request.getParameter("usdcmt");//货币\钞汇
		String isverf = request.getParameter("isverf");//审核标识
		String tracno = request.getParameter("tracno");//流水号
		String toacct = request.getParameter("toacct");//币种
		String dcmttp = request.getParameter("dcmttp");//境内外汇局单证号类型
		
		String tranam = request.getParameter("tranam");//交易金额
		String drawfs = request.getParameter("drawfs");//支取方式代码
		String termcd = request.getParameter("termcd");//汇钞转账
		String ccintg = request.getParameter("ccintg");//执行代理服务标志
		String autdtg = request.getParameter("autdtg");//FTD 授权标志
		String dtitcd = request.getParameter("dtitcd");//FTD原交易
		String jizhll = request.getParameter("jizhll");//计价利率
		String inrttp = request.getParameter("inrttp");//交易利率类型
		
		String instrt = request.getParameter("instrt");//优惠利率
		String bfinrt = request.getParameter("bfinrt");//交易前利率
		String agnttg = request.getParameter("agnttg");//申请代理服务标志
		String irftlx = request.getParameter("irftlx");//转汇费收费方式
		String sfyhbz = request.getParameter("sfyhbz");//转汇费优惠标志
		String irftpt = request.getParameter("irftpt");//境内费用承担方
		String irftrt = request.getParameter("irftrt");//转汇费金额
		String diftpt = request.getParameter("diftpt");//境外转汇费承担方
		
		String diftrt = request.getParameter("diftrt");//转汇费金额
		// The start date is never read from the request; it is always the empty string.
		String bgindt = "";//起始日期，置空
		String csdwpm = request.getParameter("csdwpm");//佣金代收货币
		String acustg = request.getParameter("acustg");//代理状态
		String dcmtno = request.getParameter("dcmtno");//境内外汇局单证号
		String isqypw = request.getParameter("isqypw");//电子单证
		// The branch number is read from the accCustId parameter, the same key that getCorpAccInfo
		// puts in its result map.
		String brchno = request.getParameter("accCustId");//签约部门
		 
		bean.setDcmttp(dcmttp);
		bean.setDcmtno(dcmtno);
		bean.setSlckpt(slckpt);
		bean.setIsqypw(isqypw);
				
		bean.setCcintg(ccintg);
		bean.setAutdtg(autdtg);
		bean.setDtitcd(dtitcd);
		bean.setJizhll(jizhll);
		bean.setInrttp(inrttp);

		bean.setInstrt(instrt);
		bean.setBfinrt(bfinrt);
		bean.setAgnttg(agnttg);
		bean.setIrftlx(irftlx);
		bean.setSfyhbz(sfyhbz);
		bean.setIrftpt(irftpt);		
		bean.setIrftrt(irftrt);
		bean.setDiftpt(diftpt);
	
		bean.setDiftrt(diftrt);
		bean.setBgindt(bgindt);
		bean.setCsdwpm(csdwpm);
		bean.setAcustg(acustg);
		bean.setIdtftp(idtftp);
		bean.setIdtfno(idtfno);
		
		bean.setAcctna(acctna);
		bean.setCrcycd(crcycd);
		bean.setCsextg(csextg);
		bean.setDaabtg(daabtg);
		bean.setDebttp(debttp);
		bean.setProdcd(prodcd);
		
		bean.setSpectp(spectp);
		bean.setTrdint(trdint);
		bean.setTrantp(trantp);
		bean.setUsdcmt(usdcmt);
		bean.setIsverf(isverf);
		bean.setTracno(tracno);
		bean.setToacct(toacct);
		bean.setDrawfs(drawfs);
		
		bean.setTranam(tranam);
		bean.setTermcd(termcd);
		bean.setCustno(custno);
		bean.setBrchno(brchno);
		return bean;
	}

	/**
	 * 根据账号获取客户号
	 * @param acc
	 * @return
	 */
	public String getAccCustNo(String acc){
		// tradeName is passed with the bean to UnifyHandler.execute to build the outgoing message.
		String tradeName = "QueryCustDetail";
		CustDetailBean bean = new CustDetailBean();
		// Query type and channel code are fixed literals sent on every call, whatever account is
		// given.
		bean.setQurytp("D66001001");
		bean.setAcctno(acc);
		bean.setCanalCode("9102");
		String custNo = "";
		try {
			String message = UnifyHandler.execute(bean, tradeName);
			String rlt = BusinessManager.execute(message);
			XMLProcessor processor = new XMLProcessor(rlt);
			// The customer number is the trimmed text of the /body/map/custno node of the reply.
			custNo = processor.getNodeText("/body/map/custno").trim();
		} catch (Exception e) {
			// Any failure while building, sending or parsing is rethrown unchecked with its cause.
			// Under the class-level @Transactional, Spring's default rolls back on such an
			// exception.
			throw new RuntimeException("查询客户号失败", e);
		}
		return custNo;
	}
	
	/**
	 * 根据账号查询账户余额和客户号
	 * @param acc
	 * @return
	 */
	public Map<String,Object> getCorpAccInfo(String acc) {
		String tradeName = "QueryCurBal";
		BankAccount bean = new BankAccount();
		bean.setAccountCode(acc);
		bean.setCanalCode("9102");
		Map<String,Object> map = new HashMap<String,Object>();
		try {
			String temp = UnifyHandler.execute(bean, tradeName);
			// String.replace removes every occurrence of the text "null", even inside other
			// values; for example "abnullc" becomes "abc".
			String message = temp.replace("null", "");
			String rlt = BusinessManager.execute(message);
			XMLProcessor processor = new XMLProcessor(rlt);
			// Both balance and customer id are kept as trimmed strings under the keys curBal and
			// accCustId; no numeric parsing is done.
			String curBal = processor.getNodeText("/body/map/curBal").trim();
			String accCustId = processor.getNodeText("/body/map/accCustId").trim();
			map.put("curBal", curBal);
			map.put("accCustId", accCustId);
		} catch (Exception e) {
			// Same unchecked rethrow as getAccCustNo, so callers never get a partly filled map.
			throw new RuntimeException("查询账户余额失败", e);
		}
		return map;
	}	
}
