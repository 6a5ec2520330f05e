/*
 * Backs active-collection billing. Account lists, a single account, bill queries and linked payee
 * names are passed straight to ReceiveDao. insertEntityInfo creates a new PaymentInfo bill:
 * checkEntityInfoParamMap validates each form field, fills the entity and returns a log text;
 * parsePayment links an attachment; then the bill code is fetched and the bill is inserted. With
 * sign "create" the bill gets status 10, a workflow starts, and trace and track rows are written;
 * with "storage" only a trace row is written.
 */
package com.finance.business.service;

import com.finance.business.dao.PaymentDao;
import com.finance.business.dao.ReceiveDao;
import com.finance.business.entity.PaymentInfo;
import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.system.dao.AttachDao;
import com.finance.system.dao.TaskDao;
import com.finance.system.dao.UsageDao;
import com.finance.system.entity.AttachInfo;
import com.finance.system.entity.BusiInfo;
import com.finance.system.entity.DepositInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.system.entity.UsageInfo;
import com.finance.toolkit.BankNumberUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("receiveService")
@Transactional
public class ReceiveService {
	@Autowired private ReceiveDao receiveDao;
	@Autowired private PaymentDao paymentDao;
	@Autowired private TaskDao taskDao;
	@Autowired private AttachDao attachDao;
	@Autowired private UsageDao usageDao;

	/**
	 * 查询账号信息
	 * @param queryBean
	 * @return
	 */
	public List<ComboBean> queryAccountInfoList(QueryBean queryBean) {
		// String.valueOf turns a missing receiveAccount into the text "null" for the id, while the
		// display text stays null. The keys here and below are the labels as the selects write them.
		List<ComboBean> dataList = new ArrayList<ComboBean>();
		List<Map> dayaList = receiveDao.queryAccountInfoList(queryBean);
		// The returned list is never null; when CheckUtil reports the DAO result as empty, the
		// caller gets an empty list.
		if(CheckUtil.isNotEmpty(dayaList)){
			for(Map map:dayaList){
				ComboBean comboBean = new ComboBean();
				comboBean.setId(String.valueOf(map.get("receiveaccount")));
				comboBean.setText((String) map.get("receiveaccount"));
				dataList.add(comboBean);
			}
		}
		
		return dataList;
	}
	
	/**
	 * 查询付款账号信息
	 * @param queryBean
	 * @return
	 */
	public List<ComboBean> queryPayerAccountInfoList(QueryBean queryBean) {
		// Same shape as queryAccountInfoList, but the id and text come from the payeraccount
		// column.
		List<ComboBean> dataList = new ArrayList<ComboBean>();
		List<Map> dayaList = receiveDao.queryPayerAccountInfoList(queryBean);
		if(CheckUtil.isNotEmpty(dayaList)){
			for(Map map:dayaList){
				ComboBean comboBean = new ComboBean();
				comboBean.setId(String.valueOf(map.get("payeraccount")));
				comboBean.setText((String) map.get("payeraccount"));
				dataList.add(comboBean);
			}
		}
		
		return dataList;
	}
	
	/**
	 * 根据账号查询账号信息
	 * @param queryBean
	 * @return
	 */
	public Map<String,Object> queryAccountByCode(QueryBean queryBean) {
		// Returns the DAO's map as it comes, with no check or conversion.
		return receiveDao.queryAccountByCode(queryBean);
	}
	
	/**
	 * 插入主动收款制单基础信息表(划款)
	 * @param paramMap
	 * @param userBean
	 * @throws BusinessException
	 */
	public void insertEntityInfo(Map<String,String> paramMap,UserBean userBean){
		//新建收款制单
		PaymentInfo entity = new PaymentInfo();
		// Each bill gets a fresh UUID, the caller's corporation and isReceive "0" before
		// validation runs, because the checks compare unit and business type against this corp
		// code.
		entity.setBillUUID(EntityUtil.getUUID());
		entity.setCorpCode(userBean.getCorpCode());
		entity.setIsReceive("0");
		/**
		 * 取得签名sign
		 */
		String sign = paramMap.get("sign");
		/**
		 * 赋值
		 */
		String info = checkEntityInfoParamMap(entity,paramMap,userBean);
		/**
		 * 处理附件
		 */
		parsePayment(paramMap,userBean,entity);
		
		// The bill code is fetched only after every field check and the attachment step have
		// passed. startFlow, the trace row and the track row below all refer to bill records by
		// this code.
		entity.setBillCode(paymentDao.getBillCode(userBean.getCorpCode()));
		
		entity.setUserCode(userBean.getUserCode());
		entity.setCreateTime(new Date());
			
		// Only "create" sets billStatus, to 10; "storage" and any other sign leave it unset here.
		if("create".equals(sign)){
			entity.setBillStatus(10);//流程状态设为10
		}
		
		// The envelope is stored against the bill UUID before the bill row is inserted. Because
		// the class is transactional, an unchecked failure later in this call rolls the envelope
		// row back with the rest.
		String envelope = paramMap.get("envelope");
		if(CheckUtil.isNotEmpty(envelope))
			paymentDao.insertCertEncryp(entity.getCorpCode(),entity.getBillUUID(),envelope);
		
		entity.setIsNew(0);
		paymentDao.insert(entity);
		
		if("create".equals(sign)){
			// The workflow is started after the insert, using the corp, business type, unit,
			// maker, bill code and amount taken from the saved entity.
			taskDao.startFlow(entity.getCorpCode(),entity.getBusiCode(),entity.getUnitCode(),userBean.getUserCode(),
					140,entity.getBillCode(),entity.getTradeMoney());	//提交流程
			//记录制单日志
			paymentDao.insertTraceInfo(userBean, "business_payment_create", TraceUtil.CREATE, "主动收款制单：" + info,entity.getBillCode());
			//维护状态跟踪表
			paymentDao.insertBillTrack(userBean.getCorpCode(),"制单",userBean.getUserName() + "[" +  userBean.getUserCode() + "]" + "主动收款制单成功，提交审核",entity.getBillCode());
		}
		// A sign other than "create" or "storage" still inserts the bill, but writes no workflow,
		// trace or track rows.
		if("storage".equals(sign))
			paymentDao.insertTraceInfo(userBean, "business_payment_storage", TraceUtil.STORAGE, "主动收款制单暂存：" + info,entity.getBillCode());
		
	}

	/**
	 * Checks fields in a fixed order and copies each one into the entity as it passes; the first
	 * failure throws and skips the rest. The unit, business type and usage steps read the
	 * database, and the usage step can also write to it. The returned text joins the logged fields
	 * with "，" and starts with the unit name.
	 */
	private String checkEntityInfoParamMap(PaymentInfo entity,
			Map<String, String> paramMap,
			UserBean userBean) {
		StringBuffer info = new StringBuffer();
		
		/**
		 * 付款单位
		 */
		Integer unitUUID = CheckUtil.getInteger(paramMap.get("unitUUID"));
		if(CheckUtil.isEmpty(unitUUID))
			throw new FieldNullException("付款单位");
		UnitInfo unitInfo = paymentDao.getEntity(UnitInfo.class,unitUUID);
		// A unit from another corporation is treated the same as a missing one, by throwing
		// EntityLostException.
		if(unitInfo == null || !entity.getCorpCode().equals(unitInfo.getCorpCode()))
			throw new EntityLostException();
		entity.setUnitCode(unitInfo.getUnitCode());
		info.append("付款单位：" + unitInfo.getUnitName());
		/**
		 * 业务类型
		 */
		Integer busiUUID = CheckUtil.getInteger(paramMap.get("busiUUID"));
		if(CheckUtil.isEmpty(busiUUID))
			throw new FieldNullException("业务类型");
		BusiInfo busiInfo = paymentDao.getEntity(BusiInfo.class,busiUUID);
		if(busiInfo == null || !entity.getCorpCode().equals(busiInfo.getCorpCode()))
			throw new EntityLostException();
		entity.setBusiCode(busiInfo.getBusiCode());
		info.append("，业务类型：" + busiInfo.getBusiName());
		
		/**
		 * 付款方
		 */
		String payerAccount =  paramMap.get("payerAccount");
		if(CheckUtil.isEmpty(payerAccount))
			throw new FieldNullException("付款账号");
		// Only the payer account is required. The payer name, bank type and bank are copied
		// without checks and may be null.
		entity.setPayerAccount(paramMap.get("payerAccount"));
		entity.setPayerName(paramMap.get("payerName"));
		entity.setPayerBankType(paramMap.get("payerDepositCode"));
		entity.setPayerBank(paramMap.get("payerBank"));

	
		/**
		 * 校验银行类别是否和开户行一致，并赋值城市标示归属
		 */
		String bankType = paramMap.get("bankTypeUUID");
		if(CheckUtil.isEmpty(bankType))
			throw new FieldNullException("银行类别");
		
		// payerDepositCode serves both as the payer's bank type on the entity and as the key of
		// this lookup. An unknown code is rejected before the bank types are compared.
		DepositInfo payerDepositInfo = BankNumberUtil.getDepositInfo(paramMap.get("payerDepositCode"));
		if(payerDepositInfo == null)
			throw new BusinessException("联行号" + paramMap.get("payerDepositCode") + "未维护！");
		if(!bankType.equals(payerDepositInfo.getBankType()))
			throw new BusinessException("银行类别与开户行不一致！");
		
		// Payer province and city come from the lookup's city info, not from the form.
		entity.setPayerProvince(payerDepositInfo.getCityInfo().getProvCode());
		entity.setPayerProvinceName(payerDepositInfo.getCityInfo().getProvName());
		entity.setPayerCity(payerDepositInfo.getCityInfo().getCityCode());
		entity.setPayerCityName(payerDepositInfo.getCityInfo().getCityName());
		entity.setCurrencyCode("CNY");
		entity.setCurrencyName("人民币");
		entity.setCurrencyFlag("01");
		
		/**
		 * 收款方
		 */
		String receiveAccount = paramMap.get("receiveAccount");
				
		if(CheckUtil.isEmpty(receiveAccount))
			throw new FieldNullException("收款账号");
		// Accounts must be 7 to 100 characters long. A 6-character account fails here, and a
		// 101-character one fails on the next check.
		if(receiveAccount.length()<7)
			throw new BusinessException("收款账号必须超过6位");
		if(CheckUtil.isOverLength(receiveAccount,100))
			throw new FieldLengthException("收款账号");
		entity.setReceiveAccount(receiveAccount);
		// Payer and payee are compared by exact string equality, so accounts that differ only in
		// spacing pass.
		if(entity.getPayerAccount().equals(receiveAccount)){
			throw new BusinessException("付款帐号与收款帐号不能一致！");
		}
		
		String receiveName = paramMap.get("receiveName");
		if(CheckUtil.isEmpty(receiveName))
			throw new FieldNullException("收款账户名");
		if(CheckUtil.isOverLength(receiveName,200))
			throw new FieldLengthException("收款账户名");
		entity.setReceiveName(receiveName);
		info.append("，付款方：" + paramMap.get("payerAccount") + " (" + paramMap.get("payerName") + ")");
		info.append("，收款方：" + receiveAccount + " (" + receiveName + ")");
		
		/**
		 * 联行号
		 */
		String depositCode = paramMap.get("depositCode");
		if(CheckUtil.isEmpty(depositCode))
			throw new FieldNullException("收款联行号");
		if(CheckUtil.isOverLength(depositCode,100))
			throw new FieldLengthException("收款联行号");
		// The payee deposit code is stored both as receiveBankType and, below, as depositCode.
		// Later it keys the payee lookup, cityFlag and bankFlag.
		entity.setReceiveBankType(depositCode);
		
		String receiveBank = paramMap.get("receiveBank");
		if(CheckUtil.isEmpty(receiveBank))
			throw new FieldNullException("收款开户行");
		if(CheckUtil.isOverLength(receiveBank,200))
			throw new FieldLengthException("收款开户行");
		entity.setReceiveBank(receiveBank);
		
		entity.setDepositCode(paramMap.get("depositCode"));
		DepositInfo payeeDepositInfo = BankNumberUtil.getDepositInfo(depositCode);
		if(payeeDepositInfo == null)
			throw new BusinessException("联行号" + depositCode + "未维护！");
		entity.setReceiveProvince(payeeDepositInfo.getCityInfo().getProvCode());
		entity.setReceiveProvinceName(payeeDepositInfo.getCityInfo().getProvName());
		entity.setReceiveCity(payeeDepositInfo.getCityInfo().getCityCode());
		entity.setReceiveCityName(payeeDepositInfo.getCityInfo().getCityName());
		
		
		/**
		 * 计划支付日期
		 */
		String wishTime = paramMap.get("wishTime");
		if(CheckUtil.isEmpty(wishTime))
			throw new FieldNullException("计划支付日期");
		if(CheckUtil.isOverLength(wishTime,10))
			throw new FieldLengthException("计划支付日期");
		// The planned date is limited to 10 characters and stored as whatever
		// DateUtil.getBeginDate returns for that text.
		entity.setWishTime(DateUtil.getBeginDate(wishTime));
		info.append("，计划支付日期：" + wishTime);
		
		
		/**
		 * 交易接口
		 */
		String canalCode = receiveDao.queryCanalCodeByBankType(payerDepositInfo.getBankType());
		if(CheckUtil.isEmpty(canalCode))
			throw new FieldNullException("交易接口");
		if(CheckUtil.isOverLength(canalCode,100))
			throw new FieldLengthException("交易接口");
		entity.setCanalCode(canalCode);
		
		/**
		 * 金额
		 */
		String tradeMoney = paramMap.get("tradeMoney");
		if(CheckUtil.isEmpty(tradeMoney))
			throw new FieldNullException("金额");
		if(CheckUtil.isOverLength(tradeMoney,18))
			throw new FieldLengthException("金额");
			Double checkMoney = CheckUtil.getDouble(tradeMoney);
			if(CheckUtil.isEmpty(checkMoney))
				throw new BusinessException("金额格式错误");
			// Only the first limit row is used. Example: with singlelimit 50000 and daylimit
			// 200000, an amount of 30000 passes the single limit, but if totalMoney is already
			// 180000 it fails the daily one, since 180000 + 30000 = 210000 > 200000.
			List<Map> list  = receiveDao.queryAccountLimit(payerAccount);//校验限额信息
			if(CheckUtil.isEmpty(list) || null == list.get(0))
				throw new BusinessException("未查询到限额信息");
			if(null == list.get(0).get("singlelimit"))
				throw new BusinessException("未查询到单笔限额信息");
			Double singleLimit = CheckUtil.getDouble(list.get(0).get("singlelimit").toString());
			if(checkMoney > singleLimit)
				throw new BusinessException("交易金额大于单笔限额");
			if(null == list.get(0).get("daylimit"))
				throw new BusinessException("未查询到日累计限额信息");
			Double dayLimit = CheckUtil.getDouble(list.get(0).get("daylimit").toString());
			Map<String,Object> map = receiveDao.queryTotalPayMoney(payerAccount);
			Double totalMoney = 0.0;
			// A missing map, a null total or an empty-string total all count as 0.0, so a payer
			// with no prior payments is checked against the amount alone.
			if(null != map && null != map.get("totalMoney") && !("").equals(map.get("totalMoney")))
				totalMoney = CheckUtil.getDouble(map.get("totalMoney").toString());
			// The test is strictly greater than, so a total that exactly reaches the day limit is
			// accepted.
			if((totalMoney + checkMoney) > dayLimit)
				throw new BusinessException("当日累计交易金额大于日累计限额");
			entity.setTradeMoney(checkMoney);
			info.append("，金额(小写)：" + tradeMoney);
			
			/**
			 * 金额（大写）
			 */
			String showMoney = paramMap.get("showMoney");
			if(CheckUtil.isEmpty(showMoney))
				throw new FieldNullException("金额(大写)");
			if(CheckUtil.isOverLength(showMoney,200))
				throw new FieldLengthException("金额(大写)");
			entity.setShowMoney(showMoney);
			info.append("，金额(大写)：" + showMoney );
			
			// cityFlag is computed from the payer bank type and the payee deposit code. bankFlag,
			// below, uses the same deposit code through receiveBankType.
			entity.setCityFlag(BankNumberUtil.getCityFlag(entity.getPayerBankType(), entity.getDepositCode()));
			

			/**
			 * 是否加急
			 */
			String urgentFlag = paramMap.get("urgentFlag");
			if(CheckUtil.isEmpty(urgentFlag))
				throw new FieldNullException("是否加急");
			// The urgent and private flags must parse as integers, but their values are not
			// range-checked here.
			Integer checkUrgentFlag = CheckUtil.getInteger(urgentFlag);
			if(CheckUtil.isEmpty(checkUrgentFlag))
				throw new BusinessException("是否加急参数错误");
			entity.setUrgentFlag(checkUrgentFlag);
			entity.setBankFlag(BankNumberUtil.getBankFlag(entity.getPayerBankType(), entity.getReceiveBankType()));
			/**
			 * 对公对私
			 */
			String privateFlag = paramMap.get("privateFlag");
			if(CheckUtil.isEmpty(privateFlag))
				throw new FieldNullException("对公对私");
			Integer checkPrivateFlag = CheckUtil.getInteger(privateFlag);
			if(CheckUtil.isEmpty(checkPrivateFlag))
				throw new BusinessException("对公对私参数错误");
			entity.setPrivateFlag(checkPrivateFlag);
			entity.setBalanceFlag(0);//余额变动提醒状态默认为未提醒
			
			/**
			 * 用途
			 */
			String tradeUsage = paramMap.get("tradeUsage");
			// Usage is optional and only its length is checked. When it is null, the log text
			// receives the word "null" by string concatenation.
			if(CheckUtil.isOverLength(tradeUsage,140))
				throw new FieldLengthException("用途");
			entity.setTradeUsage(tradeUsage);
			info.append("，用途：" + tradeUsage );
			
			//用途同步
			if(CheckUtil.isNotEmpty(tradeUsage)){
			// An existing usage is matched by trimmed name within the corporation. Link rows to
			// the bill's unit and business type are added only when their counts are zero, so
			// repeat bills do not duplicate them.
			Map usageMap = usageDao.queryUsageInfo(entity.getCorpCode(),tradeUsage.trim());
			if(usageMap != null){
				String usageCode = EntityUtil.getStringValue(usageMap, "usageCode");
				int unitCount = usageDao.countUnitInfo(entity.getCorpCode(),entity.getUnitCode(),usageCode);
				if(unitCount <= 0){
					usageDao.saveUsageUnit(entity.getCorpCode(),usageCode,entity.getUnitCode());
				}
				int busiCount = usageDao.countUsageBusi(entity.getCorpCode(),entity.getBusiCode(),usageCode);
				if(busiCount <= 0){
					usageDao.saveUsageBusi(entity.getCorpCode(),usageCode,entity.getBusiCode());
				}
			}else{
				UsageInfo usageInfo = new UsageInfo();
				usageInfo.setCorpCode(userBean.getCorpCode());
				// The value returned here is used unchanged as the new usage code and as its sort
				// index, so the code and the index always match.
				Integer usageCode = usageDao.getUsageCodeMaxValue(userBean.getCorpCode());
				usageInfo.setUsageCode(String.valueOf(usageCode));
				usageInfo.setHoldFlag(0);//未被占用
				usageInfo.setStatusCode(1);//启用
				usageInfo.setShowIndex(usageCode);//排序号默认为用途码
				usageInfo.setUsageName(tradeUsage.trim());
				//新增用途
				usageDao.insert(usageInfo);
				
				// A new usage is linked to the bill's business type and unit at once, then logged,
				// so the next bill with this name takes the existing-usage branch.
				usageDao.saveUsageBusi(entity.getCorpCode(),usageInfo.getUsageCode(),entity.getBusiCode());
				usageDao.saveUsageUnit(entity.getCorpCode(),usageInfo.getUsageCode(),entity.getUnitCode());
				//记录管理日志
				usageDao.insertTraceInfo(userBean, "system_usage_index", TraceUtil.CREATE, "新增用途：(" + usageInfo.getUsageCode() +")" + usageInfo.getUsageName());
				
			}
			}
			/**
			 * 摘要
			 */
			String absInfo = paramMap.get("absInfo");
			// The abstract is optional and stored, but it does not appear in the returned log
			// text.
			if(CheckUtil.isOverLength(absInfo,140))
				throw new FieldLengthException("摘要");
			entity.setAbsInfo(absInfo);
			
			/**
			 * 附言
			 */
			String postScript = paramMap.get("postScript");
			// The postscript and memo are optional and only length-checked. Null values show as
			// "null" in the log text.
			if(CheckUtil.isOverLength(postScript,140))
				throw new FieldLengthException("附言");
			entity.setPostScript(postScript);
			info.append("，附言：" + postScript);
			
			/**
			 * 备注信息
			 */
			String tradeMemo = paramMap.get("tradeMemo");
			if(CheckUtil.isOverLength(tradeMemo,500))
				throw new FieldLengthException("备注信息");
			entity.setTradeMemo(tradeMemo);
			info.append("，备注：" + tradeMemo);
		// This text is logged by insertEntityInfo after "主动收款制单：" or "主动收款制单暂存：".
		return info.toString();
	}
	
	/**
	 * 附件处理
	 * @param paramMap
	 * @param userBean
	 * @param entity
	 */
	private void parsePayment(Map<String, String> paramMap, UserBean userBean, PaymentInfo entity) {
		String attachName = paramMap.get("attachName");
		String attachFile = paramMap.get("attachFile");
		// A name without a file, or a file without a name, matches neither branch, which leaves
		// linkUUID as the entity already had it.
		if(CheckUtil.isNotEmpty(attachName) && CheckUtil.isNotEmpty(attachFile)){
			AttachInfo attach = attachDao.insertAttach(userBean, attachName, attachFile, "payment");
			entity.setLinkUUID(attach.getLinkUUID());
		}
		if(CheckUtil.isEmpty(attachName) && CheckUtil.isEmpty(attachFile))
			entity.setLinkUUID(null);
	}
	
	/**
	 * 主动收款查询
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryEntityInfo(QueryBean queryBean) {
		// Pass-through to the DAO; any filtering comes only from the QueryBean.
		return receiveDao.queryEntityInfo(queryBean);
	}

	/**
	 * 加载关联收款户名
	 * @param queryBean
	 * @return
	 */
	public List<Map> loadAccount(QueryBean queryBean) {
		// Pass-through to the DAO; the rows are returned as raw maps.
		return receiveDao.loadAccount(queryBean);
	}
}
