/*
 * Serves the bank-account detail pages: an index view with business-type and detail-type data, a
 * paged JSON load of details, a make-up import page, an Excel template download, and the upload
 * that imports filled-in templates. The template's column order fixes the cell positions that
 * uploadExcel reads, with account code at index 1 through business type at index 11, so the two
 * must change together. The upload looks up all referenced accounts in one batch and validates
 * every row, collecting error text. It then saves each valid row as a BisAccDtl plus a
 * BisAccDtlMakeup and answers with a single errMsg message.
 */
package com.finance.account.action;

import com.finance.account.entity.AccountInfo;
import com.finance.account.entity.BisAccDtl;
import com.finance.account.entity.BisAccDtlMakeup;
import com.finance.account.service.AccountDetailService;
import com.finance.account.service.AccountInfoService;
import com.finance.common.action.CommonAction;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.system.entity.UnitInfo;
import com.finance.system.service.BusiService;
import com.finance.system.toolkit.BusiInfoUtil;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/account/history")
public class AccountHistoryAction extends CommonAction {
	@Autowired
	private AccountDetailService accountDetailService;
	@Autowired
	private BusiService busiService;
	@Autowired
	private AccountInfoService accountInfoService;
	/**
	 * 账户明细信息首页
	 * */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The second argument to getQueryBean is passed as true here and in template, but not in
		// load or importDetail.
		QueryBean queryBean = getQueryBean(request, true);
		List<Map> dataList = busiService.queryBusiInfo(queryBean);
		List<TreeBean> treeBeanList = BusiInfoUtil.parseBusiInfoMap(dataList);
		// The business-type tree is expanded from level 0 and given a leading node before it is
		// serialized to JSON keyed by busiUUID.
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);
		TreeBeanUtil.addFirstTreeBean(treeBeanList, "1", "1");
		String busiInfoDataJson = JsonUtil.getTreeBeanList(treeBeanList, "busiUUID", null);
		request.setAttribute("busiInfoDataJson", busiInfoDataJson);
		
		// Detail types are the list whose text and id entries uploadExcel later uses to map the
		// 收支标志 cell to a sign code.
		List<Map> detailTypeList = accountDetailService.queryDetailTypeList();
		String detailTypeDataJson = JsonUtil.getMapListInfo(detailTypeList);
		request.setAttribute("detailTypeDataJson", detailTypeDataJson);
		
		return forward("account/history/index");
	}
	/**
	 * 账户明细加载
	 * */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		UserBean userBean = getUserBean(request);
		List<Map> dataList = accountDetailService.queryEntityInfo(queryBean, userBean);
		// Writes the rows and the total held in queryBean directly to the response, so no view is
		// returned.
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	/**
	 * 补录账户明细
	 * */
	@RequestMapping("/importDetail")
	public ModelAndView importDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		queryBean.setCount(0);
		// The account list is stored under the attribute name detailTypeDataJson, not under an
		// account-specific name.
		List<Map> accountList = accountInfoService.queryAccountInfo(queryBean);
		String detailTypeDataJson = JsonUtil.getMapListInfo(accountList);
		request.setAttribute("detailTypeDataJson", detailTypeDataJson);
		
		return forward("account/history/importDetail");
	}
	/**
	 * 下载模板
	 * */
	@RequestMapping("/template")
	public ModelAndView template(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		String fileName = "银行账户导入明细模版.xls";
		String sheetName = "银行账户明细";
		
		UnitInfo unit = null;
		AccountInfo account = null;
		
		// Without a unitUUID or accountUUID, blank entities stand in so that the empty name and
		// code reach the template.
		if(queryBean.checkNotEmpty(queryBean.getParam("unitUUID"))){
			unit = (UnitInfo) busiService.getEntityInfo(queryBean, UnitInfo.class, "unitUUID");
		}else{
			unit = new UnitInfo();
			unit.setUnitName("");
		}
		if(queryBean.checkNotEmpty(queryBean.getParam("accountUUID"))){
			account = (AccountInfo) busiService.getEntityInfo(queryBean, AccountInfo.class, "accountUUID");
		}else{
			account = new AccountInfo();
			account.setAccountCode("");
		}
		
		List<Map> busiInfoData = busiService.queryBusiInfo(queryBean);
		List<Map> detailTypeData = accountDetailService.queryDetailTypeList();
		
		List<ColumnBean> childrenList = new ArrayList<ColumnBean>();
		// Index 0 is unitName, which uploadExcel never reads; the remaining columns map in order
		// to indices 1 to 11 of each uploaded row.
		childrenList.add(new ColumnBean("unitName", "本方开户单位", 25, ColumnBean.STRING));
		childrenList.add(new ColumnBean("accountCode", "本方账号", 25, ColumnBean.STRING));
		childrenList.add(new ColumnBean("tradeTime", "交易时间", 18, ColumnBean.STRING));
		
		childrenList.add(new ColumnBean("otherAccount", "对方账号", 25, ColumnBean.STRING));
		childrenList.add(new ColumnBean("otherName", "对方户名", 10, ColumnBean.STRING));
		childrenList.add(new ColumnBean("otherDeposit", "对方开户行", 25, ColumnBean.STRING));
		childrenList.add(new ColumnBean("tradeSign", "收支标志", 25, ColumnBean.COMBO));
		childrenList.add(new ColumnBean("tradeMoney", "支出金额", 25, ColumnBean.MONEY));
		childrenList.add(new ColumnBean("inComeMoney", "收入金额", 25, ColumnBean.MONEY));
		childrenList.add(new ColumnBean("remainMoney", "交易后余额", 10, ColumnBean.MONEY));
		childrenList.add(new ColumnBean("tradeSummary", "摘要", 50, ColumnBean.STRING));
		childrenList.add(new ColumnBean("busiUUID", "业务类型", 50, ColumnBean.COMBO));
		
		// Business types and detail types are passed alongside the two COMBO columns, busiUUID and
		// tradeSign.
		FileUtil.writeTemplateExcel(response, fileName, sheetName, childrenList, busiInfoData, detailTypeData, unit.getUnitName(), account.getAccountCode());
		return null;
	}
	
	/**
	 * 上传附件，导入Excel文件
	 * 
	 * */
	@SuppressWarnings({ "unchecked", "all" })
	@RequestMapping("/uploadExcel")
	public ModelAndView uploadExcel(HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			File file = FileUtil.uploadFile(request);
			if (file == null)
				;
			else {
				UserBean userBean = getUserBean(request);
				List<String[]> detailList = FileUtil.getExcelInfo(file);
				if (CheckUtil.isNotEmpty(detailList)) {
					List<Map> dataList = new ArrayList<Map>();
					Map<String, Object> lineMap =null;
					Set<String> accCodeSet = new HashSet<String>();
					// First pass: collect distinct non-empty account codes, skipping header row 0,
					// so that all accounts can be fetched in one query.
					for(int i = 1; i < detailList.size(); i++){
						String[] detail = detailList.get(i);
						String accountCode = detail[1].trim();
						if(CheckUtil.isNotEmpty(accountCode)){
							accCodeSet.add(accountCode);
						}
					}
					Map<String, Object> accMap = new HashMap<String, Object>();
					if(accCodeSet.size()>0){
						QueryBean queryBean = new QueryBean();
						queryBean.setCorpCode(userBean.getCorpCode());
						queryBean.setCount(0);
						queryBean.setUserCode(userBean.getUserCode());
						// Builds an IN condition from the collected codes; the results are keyed
						// by accountCode in accMap for the per-row lookups below.
						queryBean.addParam("accountCodeIn", CheckUtil.getInHql(accCodeSet.toArray()));
						List<Map> accList = accountInfoService.queryEntityInfo(queryBean);
						if(accList!=null && accList.size() > 0){
							for(Map map : accList){
								accMap.put((String)map.get("accountCode"), map);
							}
						}
					}
					Map<String, Object> resultMap = new HashMap<String, Object>();
					List<BisAccDtl> bisList1 = new ArrayList<BisAccDtl>();
					List<BisAccDtlMakeup> bisList2 = new ArrayList<BisAccDtlMakeup>();
					StringBuffer resultInfo = new StringBuffer();
					int errorNum = 0;
					Date tradeTimes = null;
					BisAccDtl bis = null;
					
					// Only a header row means no data, which is reported once.
					if(detailList.size()==1){
						resultInfo.append("数据不能为空;");
					}
					
					// Row i is reported as 第i条, so the first data row under the header is 第1条.
					for(int i = 1; i < detailList.size(); i++){//从第二行开始
						StringBuffer errorMessage = new StringBuffer();
						String[] detail = detailList.get(i);
						String accountCode = detail[1].trim();
						String tradeTime = detail[2].trim();  //交易时间
						String otherAccount = detail[3].trim(); //对方账号
						String otherName = detail[4].trim();    //对方户名
						String otherDeposit = detail[5].trim();
						String tradeSign = detail[6].trim();
						Double tradeMoney = CheckUtil.getDouble(detail[7].trim()); //支出金额
						String t = detail[7].trim();
						Double inComeMoney = CheckUtil.getDouble(detail[8].trim()); //收入金额
						String iMoney = detail[8].trim();
						Double remainMoney = CheckUtil.getDouble(detail[9].trim());
						String r = detail[9].trim();
						String tradeSummary = detail[10].trim();
						String busiUUID = detail[11].trim();
						// A row takes part only if at least one of these fields is filled; account
						// code and business type are not in the list, so a row with only those
						// filled counts as empty.
						if(!CheckUtil.isEmpty(otherAccount) || !CheckUtil.isEmpty(tradeTime) || !CheckUtil.isEmpty(otherName) || !CheckUtil.isEmpty(otherDeposit) || !CheckUtil.isEmpty(tradeSign)
								 || !CheckUtil.isEmpty(inComeMoney) || !CheckUtil.isEmpty(tradeMoney) || !CheckUtil.isEmpty(tradeSummary) || !CheckUtil.isEmpty(remainMoney)){
						
							// A blank expenditure becomes 0.0 before the checks below.
							if(CheckUtil.isEmpty(tradeMoney)){
								tradeMoney = 0.0;
							}
							if (CheckUtil.isEmpty(accountCode)) { 
								errorMessage.append("本方账号不能为空;");
							}else if(accMap == null || accMap.get(accountCode)==null){
								errorMessage.append("本方账号不存在;");
							}else if(accMap!=null && accMap.get(accountCode)!=null){
								// Accounts whose directBank value is 1 are rejected for manual
								// import.
								int directBank = EntityUtil.getIntegerValue((Map) accMap.get(accountCode), "directBank");
								if(directBank == 1){
									errorMessage.append("本方账号为银企直联账号，不能导入明细;");
								}
							}
							if(CheckUtil.isEmpty(tradeTime)){
								errorMessage.append("交易时间不能为空;");
							}else if(!CheckUtil.isDateTime(tradeTime)){
								errorMessage.append("交易时间格式错误;");
							}else{
								try {
									tradeTimes = DateUtil.getDateTime(tradeTime);
								} catch (Exception e) {
									errorMessage.append("交易时间错误;");
								}
								// Subtracting now from the trade time and dividing by 1000 gives
								// seconds, so any trade time later than now is rejected.
								if(((tradeTimes.getTime()-DateUtil.getDate().getTime())/1000)> 0){
									errorMessage.append("交易时间要小于当前系统时间;");
								}
							}
							if(CheckUtil.isEmpty(otherAccount)){
								errorMessage.append("对方账号不能为空;");
							}
							if(CheckUtil.isNotEmpty(otherAccount) && CheckUtil.isNotEmpty(accountCode) && accountCode.equals(otherAccount)){
								errorMessage.append("本方账号与对方账号不能一致;");
							}
							if(CheckUtil.isEmpty(otherName)){
								errorMessage.append("对方账户名不能为空;");
							}
							if(CheckUtil.isEmpty(otherDeposit)){
								errorMessage.append("对方开户行不能为空;");
							}
							// Checks the raw cell text, so an amount string longer than 20
							// characters is rejected whatever its value.
							if(t.length()>20||r.length()>20||iMoney.length()>20){
								errorMessage.append("金额整数部分不能超过13位;");
							}
							// Signs other than 支出 and 收入 skip both amount checks.
							if(tradeSign.equals("支出")){
								if(CheckUtil.isEmpty(tradeMoney)){
									errorMessage.append("支出金额不能为空;");
								}else if(tradeMoney==0d){
									errorMessage.append("支出金额不能为0;");
								}
							}else if(tradeSign.equals("收入")){
								if(CheckUtil.isEmpty(inComeMoney)){
									errorMessage.append("收入金额不能为空;");
								}else if(inComeMoney<0){
									errorMessage.append("收入金额不能小于0;");
								}else if(inComeMoney==0d){
									errorMessage.append("收入金额不能为0;");
								}
								
							}
							if (CheckUtil.isEmpty(remainMoney)) {
								errorMessage.append("交易后余额不能为空;");
							}else if (remainMoney<0){
								errorMessage.append("交易后余额不能小于0;");
							}
							if(CheckUtil.isEmpty(tradeSummary)){
								errorMessage.append("摘要不能为空;");
							}
							// Letters and digits only, with at least one required, so an empty
							// counterparty account also gets this message besides the empty-field
							// one.
							String regEx1 = "^[a-zA-Z0-9]+$";
							Pattern p1 = Pattern.compile(regEx1); //验证对方账号
							Matcher m1 = p1.matcher(otherAccount);
							if (!m1.matches()) {
								errorMessage.append("对方帐号不能含有中文或者特殊符号;");
							}
							// Compares the whole raw row, cells untrimmed, with every later row
							// and names the first match by its index j; for example, if rows 3 and
							// 7 are equal, row 3 gets 与第7条数据相同.
							for (int j = i + 1; j < detailList.size(); j++) {//验证两个数组的内容是否一样
								if (Arrays.equals(detailList.get(i), detailList.get(j))) {
									errorMessage.append("与第" + j + "条数据相同");
									break;
								}
							}
							if(CheckUtil.isNotEmpty(errorMessage.toString())){
								resultInfo.append("第" + i + "条数据:" + errorMessage.toString() + "<br>");
								errorNum++;
								// Stops the whole loop once 501 rows have failed, ending the
								// message with an ellipsis line.
								if(errorNum>500){
									resultInfo.append("...<br>");
									break;
								}
							}else{
								Map map =(Map) accMap.get(accountCode);
								// The sign defaults to 0, meaning income; the last detail type
								// whose text equals the cell, ignoring case, wins.
								String sign = "0";
								Double money = 0.0;
								List<Map> detailTypeData = accountDetailService.queryDetailTypeList();
								for(Map detailTypeMap : detailTypeData){
									if(EntityUtil.getStringValue(detailTypeMap, "text").equalsIgnoreCase(tradeSign)){
										sign = EntityUtil.getStringValue(detailTypeMap, "id");
									}
								}
								if(sign.equals("0")){			//-收入
									money = inComeMoney;
								}else if(sign.equals("1")){		//-支出
									money = tradeMoney;
								}
								QueryBean queryBean = getQueryBean(request, true);
								// The business-type cell holds a name; the last matching busiName
								// supplies busiCode, which stays empty when none matches.
								List<Map> busiInfoData = busiService.queryBusiInfo(queryBean);
								String busiCode="";
								for(Map busiInfoMap : busiInfoData){
									if(EntityUtil.getStringValue(busiInfoMap, "busiName").equalsIgnoreCase(busiUUID)){
										busiCode = EntityUtil.getStringValue(busiInfoMap, "busiCode");
									}
								}
								bis = new BisAccDtl();
								// The serial id is the MD5 of account, sign, summary, trade time
								// and counterparty account, so rows differing only in amounts or
								// balance get the same serial id.
								bis.setSerial_id(CheckUtil.md5(accountCode+sign+tradeSummary+tradeTime+otherAccount));
								bis.setIm_cust_no(userBean.getCorpCode());
								bis.setBank_acc(accountCode);	//本方帐户
								// Account name, bank name and currency come from the looked-up
								// account map, concatenated with an empty string, so a missing
								// entry becomes the text null.
								bis.setAcc_name(map.get("accountName")+"");
								bis.setBank_name(map.get("depositName")+"");
								bis.setOpp_acc_no(otherAccount);
								bis.setOpp_acc_name(otherName);
								bis.setOpp_acc_bank(otherDeposit);
								bis.setCd_sign(sign);
								bis.setAmt(money);
								bis.setBal(remainMoney);
								bis.setCur(map.get("currencyCode")+"");
								bis.setBusiCode(busiCode);
								bis.setAbs(tradeSummary);
								bis.setTrans_time(DateUtil.getDateTime(tradeTime));
								bis.setRec_time(DateUtil.getDate());
								bisList1.add(bis);
								
								// Each makeup record copies the detail's serial id, customer
								// number and sign under a fresh UUID.
								BisAccDtlMakeup bisadm = new BisAccDtlMakeup();
								bisadm.setSerial_uuid(CheckUtil.getUUID());
								bisadm.setSerial_id(bis.getSerial_id());
								bisadm.setIm_cust_no(bis.getIm_cust_no());
								bisadm.setCd_sign(bis.getCd_sign());
								bisList2.add(bisadm);
								
							}
							
						}else{
							resultInfo.append("数据不能为空;");	
						}
					}
					
					// Rows are saved only after the whole sheet has been checked; each entity is
					// inserted and then evicted.
					if(bisList1.size()>0){
						for(BisAccDtl bisAcc : bisList1){
							try {
								accountInfoService.inserEntity(bisAcc);
								accountInfoService.evict(bisAcc);
							} catch (Exception e) {
								LogUtil.printStackTrace(e);
								// A failed detail save is reported by serial id, but its makeup
								// record stays in bisList2 and is still inserted below.
								resultInfo.append("明细保存失败:" + bisAcc.getSerial_id() + ";<br>");
							}
						}
					}
					if(bisList2.size()>0){
						for(BisAccDtlMakeup bisAccDtlMakeup : bisList2){
							try {
								// Failures while saving makeup records are ignored and add nothing
								// to the result message.
								accountInfoService.inserEntity(bisAccDtlMakeup);
								accountInfoService.evict(bisAccDtlMakeup);
							} catch (Exception e) {
								
							}
						}
					}
					// An empty result means no row produced any message, and it is then replaced
					// by the success text.
					if(resultInfo.toString().equals("")){
						resultInfo = new StringBuffer("  导入成功！");
					}
					
					resultMap.put("errMsg", resultInfo.toString());
					dataList.add(resultMap);
					// The reply is a one-element list whose only map carries errMsg.
					JsonUtil.writeMapList(response, dataList, dataList.size());
					
					// The trace entry is written after the response, so a failure here is caught
					// below, which writes a second, failure response.
					accountInfoService.insertTraceInfo(userBean, "银行账户明细补录导入");
				}
			}
			// Deletes the uploaded file once processing ends; the boolean result is ignored.
			if (!file.delete())
				;
		}catch (Exception e) {
			LogUtil.printStackTrace(e);
			// Any exception above, including a failure during row processing, ends in this one
			// generic failure reply.
			JsonUtil.writeFailure(response, "上传文件失败！");
		}
		return null;
	}
}
