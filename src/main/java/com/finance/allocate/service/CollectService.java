/*
 * Manages fund allocation orders (资金归集, 资金下拨, 头寸下拨) in one Spring transactional service. It
 * creates them from indexed form fields, edits and resubmits them, voids or cancels them, manually
 * resolves payment outcomes, and accepts or returns orders for ERP. Request maps are validated
 * field by field into a BusAllocateOrder, which CollectDao persists. TaskDao starts, resumes,
 * cancels or voids the approval flow. Every state change also writes a trace record and a
 * bill-track record. allocateTypeMessage supplies the labels, menu code and bill-code prefix for
 * each allocation type, and allocateTypeUtil supplies the flow type. Bill states are plain
 * integers, read by the status checks in each method.
 */
package com.finance.allocate.service;

import com.finance.account.entity.AccountInfo;
import com.finance.allocate.dao.CollectDao;
import com.finance.allocate.entity.BusAllocateOrder;
import com.finance.allocate.toolkit.MoneyUtil;
import com.finance.business.dao.DictateDao;
import com.finance.business.dao.PaymentDao;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.SynchronInfo;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.system.dao.AttachDao;
import com.finance.system.dao.FlowDao;
import com.finance.system.dao.SystemDao;
import com.finance.system.dao.TaskDao;
import com.finance.system.dao.UsageDao;
import com.finance.system.entity.AttachInfo;
import com.finance.system.entity.BusiInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.system.entity.UsageInfo;
import com.finance.toolkit.BankNumberUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.LogUtil;
import com.finance.toolkit.TraceUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("collectService")
@Transactional
public class CollectService {

	/**
	 * Main DAO for orders, trace and bill-track rows, bill codes, sync records and the raw SQL run
	 * in confirmEntityInfo and the flag-list queries.
	 */
	@Autowired
	private CollectDao collectDao;
	@Autowired
	private TaskDao taskDao;
	@Autowired
	private DictateDao dictateDao;
	@Autowired
	private FlowDao flowDao;
	@Autowired
	private AttachDao attachDao;
	@Autowired
	private SystemDao systemDao;
	@Autowired
	private UsageDao usageDao;
	@Autowired
	private PaymentDao paymentDao;
	
	/**
	 * 资金归集列表查询
	 * @param queryBean
	 * @return List<Map>
	 */
	public List<Map> queryCollectInfoMap(QueryBean queryBean){
		// Pure delegation: filtering and paging live in the QueryBean handling inside CollectDao.
		return collectDao.queryCollectInfoMap(queryBean);
	}
	
	/**
	 * 资金归集制单操作	
	 * @param paramMap
	 * @param userBean
	 * @param index
	 */
	public void insertCollect(Map<String,String> paramMap, UserBean userBean, int index) {
		// index selects one row of a multi-row form. Receiving-side fields carry it as a key
		// suffix (relationName2 for index 2), while paying-side fields are shared and unsuffixed.
		BusAllocateOrder collect = new BusAllocateOrder();
		collect.setOrderUUID(EntityUtil.getUUID());
		collect.setCorpCode(userBean.getCorpCode());
		collect.setAllocateTime(new Date());
		// New manual orders start in status 10, the state that updateCollect and the cancel branch
		// of manageEntityInfo accept as awaiting review.
		collect.setBillStatus(10);
		collect.setBillType(1);
		collect.setBalanceFlag(0);
		int allocateType=CheckUtil.getInteger(paramMap.get("allocateType"));
		collect.setAllocateType(allocateType);		
		String[] atm=allocateTypeMessage(collect.getAllocateType());
		// Validation must run before the insert and startFlow, because it fills allocateUnit,
		// busiCode, billCode and tradeMoney, which those calls read. It throws on the first bad
		// field, before anything below runs.
		String info = checkEntityInfoParamMap(collect, paramMap, index, atm, userBean);
		// For collection (type 0), canal, currency and operator come from the indexed row and the
		// deposit code from the collect side; types 1 and 2 swap the two sides. Any other type
		// leaves these fields unset.
		if(allocateType==0){
			collect.setCanalCode(paramMap.get("relationCanalCode"+index));
			collect.setCurrencyCode(paramMap.get("relationCurrencyCode"+index));
			collect.setCurrencyName(paramMap.get("relationCurrencyName"+index));
			collect.setCurrencyFlag(paramMap.get("relationCurrencyFlag"+index));
			collect.setDepositCode(paramMap.get("collectDepositCode"));
			collect.setOperateUser(userBean.getUserCode());
		}else if(allocateType==1 || allocateType==2){
			collect.setCanalCode(paramMap.get("collectCanalCode"));
			collect.setCurrencyCode(paramMap.get("collectCurrencyCode"));
			collect.setCurrencyName(paramMap.get("collectCurrencyName"));
			collect.setCurrencyFlag(paramMap.get("collectCurrencyFlag"));
			collect.setDepositCode(paramMap.get("relationDepositCode"+index));
			collect.setOperateUser(userBean.getUserCode());
		}
		collectDao.insert(collect);
		// The flow type comes from allocateTypeUtil, so type 0 starts flow 5, 1 starts 6 and 2
		// starts 7. The unit and amount passed here were set during validation.
		taskDao.startFlow(collect.getCorpCode(), collect.getBusiCode(),
				collect.getAllocateUnit(), userBean.getUserCode(),allocateTypeUtil(allocateType), collect.getBillCode(),collect.getTradeMoney());
		// atm[2] is the menu code the trace is filed under and atm[3] the readable bill type, so a
		// type-1 order logs under allocate_allocate_index as "资金下拨制单".
		collectDao.insertTraceInfo(userBean, atm[2], TraceUtil.CREATE, atm[3]+"制单："+info, collect.getBillCode());
		collectDao.insertBillTrack(userBean.getCorpCode(), "制单", userBean.getUserName()+"["+userBean.getUserCode()+"]"+atm[3]+"制单成功，提交审核", collect.getBillCode());
	}
	
	/**
	 * 检验参数并填充单据，返回日志信息
	 * @param collect BusAllocateOrder
	 * @param paramMap Map<String,String>
	 * @param index int
	 * @param atm String[]
	 * @param userBean UserBean
	 * @return String
	 */
	private String checkEntityInfoParamMap(BusAllocateOrder collect,
			Map<String, String> paramMap, int index, String[] atm, UserBean userBean) {
		// info accumulates a readable log of every accepted value and is returned for the trace
		// record. Each field is checked, appended, then set on collect, so info and the entity
		// stay in step.
		StringBuffer info=new StringBuffer();
		//归集单位
		String allocateUnit = paramMap.get("allocateUnit");
		UnitInfo unitInfo=null;
		// allocateUnit arrives as a numeric primary key; an empty value or an id with no UnitInfo
		// row both end in EntityLostException.
		if(CheckUtil.isNotEmpty(allocateUnit)){
			unitInfo=collectDao.getEntity(UnitInfo.class,
					CheckUtil.getInteger(allocateUnit));
		}
		if(unitInfo==null){
			throw new EntityLostException();
		}
		info.append("------------"+atm[3]+"相关信息------------");
		//操作单位名称
		info.append(atm[0]+"单位："+unitInfo.getUnitName());
		// The order stores the unit's code, not the id received, and later flow and usage calls
		// use that code.
		collect.setAllocateUnit(unitInfo.getUnitCode());
		//业务类型
		String busiUUID = paramMap.get("busiUUID");
		BusiInfo busiInfo=null;
		if(CheckUtil.isNotEmpty(busiUUID)){
			busiInfo=collectDao.getEntity(BusiInfo.class,
					CheckUtil.getInteger(busiUUID));
		}
		if(busiInfo==null){
			throw new EntityLostException();
		}
		info.append(",业务类型："+busiInfo.getBusiName());
		collect.setBusiCode(busiInfo.getBusiCode());
		//单据号码（业务编号）获取单据编号
		String billCode = collectDao.getBillCode(collect.getCorpCode(), atm[4]);
		info.append(",单据号码："+billCode);
		collect.setBillCode(billCode);
		//转出方账户名
		String collectName = paramMap.get("collectName");
		if(CheckUtil.isEmpty(collectName)){
			throw new FieldNullException(atm[0]+"账户名");
		}
		if(CheckUtil.isOverLength(collectName, 200)){
			throw new FieldLengthException(atm[0]+"账户名");
		}
		info.append(","+atm[0]+"账户名："+collectName);
		collect.setCollectName(collectName);
		//转出方银行账号
		String collectAccount = paramMap.get("collectAccount");
		// The account must exist for this corp, be enabled (statusCode not 0) and be a direct-link
		// account (directBank not 0). This lookup runs before the empty and length checks, so
		// those checks only see account numbers that passed it.
		AccountInfo accountInfo=collectDao.getEntityByID(AccountInfo.class, collect.getCorpCode(), "accountCode", collectAccount);
		if(accountInfo != null && accountInfo.getCorpCode().equals(collect.getCorpCode())){
			if(0 == accountInfo.getStatusCode()){throw new BusinessException("该付款账号已禁用");}
			if(0 == accountInfo.getDirectBank()){throw new BusinessException("该付款账号非银企直连帐号");}
		} else { throw new EntityLostException(); }
		if(CheckUtil.isEmpty(collectAccount)){
			throw new FieldNullException(atm[0]+"账号");
		}
		if(CheckUtil.isOverLength(collectAccount, 100)){
			throw new FieldLengthException(atm[0]+"账号");
		}
		info.append(","+atm[0]+"账号："+collectAccount);
		collect.setCollectAccount(collectAccount);
		//转出方开户行
		String collectBank = paramMap.get("collectBank");
		if(CheckUtil.isEmpty(collectBank)){
			throw new FieldNullException(atm[0]+"开户行");
		}
		if(CheckUtil.isOverLength(collectBank, 100)){
			throw new FieldLengthException(atm[0]+"开户行");
		}
		info.append(","+atm[0]+"开户行："+collectBank);
		collect.setCollectBank(collectBank);
		//转出方省份
		String collectProvince = paramMap.get("collectProvince");
		if(CheckUtil.isEmpty(collectProvince)){
			throw new FieldNullException(atm[0]+"所在省");
		}
		if(CheckUtil.isOverLength(collectProvince, 100)){
			throw new FieldLengthException(atm[0]+"所在省");
		}
		// Only the province code is validated; the display name is copied unchecked and is what
		// appears in the log.
		String collectProvinceName=paramMap.get("collectProvinceName");
		info.append(","+atm[0]+"所在省："+collectProvinceName);
		collect.setCollectProvince(collectProvince);
		collect.setCollectProvinceName(paramMap.get("collectProvinceName"));
		//转出方城市
		String collectCity = paramMap.get("collectCity");
		if(CheckUtil.isEmpty(collectCity)){
			throw new FieldNullException(atm[0]+"所在市");
		}
		if(CheckUtil.isOverLength(collectCity, 100)){
			throw new FieldLengthException(atm[0]+"所在市");
		}
		String collectCityName=paramMap.get("collectCityName");
		info.append(","+atm[0]+"所在市："+collectCityName);
		collect.setCollectCity(collectCity);
		collect.setCollectCityName(paramMap.get("collectCityName"));
		//转入方账户名
		String relationName = paramMap.get("relationName"+index);
		if(CheckUtil.isEmpty(relationName)){
			throw new FieldNullException(atm[1]+atm[0]+"账户名");
		}
		if(CheckUtil.isOverLength(relationName, 200)){
			throw new FieldLengthException(atm[1]+atm[0]+"账户名");
		}
		info.append(","+atm[1]+atm[0]+"账户名："+relationName);
		collect.setRelationName(relationName);
		//转入方银行账号
		String relationAccount = paramMap.get("relationAccount"+index);
		if(CheckUtil.isEmpty(relationAccount)){
			throw new FieldNullException(atm[1]+atm[0]+"账号");
		}
		if(CheckUtil.isOverLength(relationAccount, 100)){
			throw new FieldLengthException(atm[1]+atm[0]+"账号");
		}
		info.append(","+atm[1]+atm[0]+"账号："+relationAccount);
		collect.setRelationAccount(relationAccount);
		//转入方开户行
		String relationBank = paramMap.get("relationBank"+index);
		if(CheckUtil.isEmpty(relationBank)){
			throw new FieldNullException(atm[1]+atm[0]+"开户行");
		}
		if(CheckUtil.isOverLength(relationBank, 100)){
			throw new FieldLengthException(atm[1]+atm[0]+"开户行");
		}
		info.append(","+atm[1]+atm[0]+"开户行："+relationBank);
		collect.setRelationBank(relationBank);
		//转入方省份
		String relationProvince = paramMap.get("relationProvince"+index);
		if(CheckUtil.isEmpty(relationProvince)){
			throw new FieldNullException(atm[1]+atm[0]+"所在省");
		}
		if(CheckUtil.isOverLength(relationProvince, 100)){
			throw new FieldLengthException(atm[1]+atm[0]+"所在省");
		}
		String relationProvinceName=paramMap.get("relationProvinceName"+index);
		info.append(","+atm[1]+atm[0]+"所在省："+relationProvinceName);
		collect.setRelationProvince(relationProvince);
		collect.setRelationProvinceName(paramMap.get("relationProvinceName"+index));
		//转入方城市
		String relationCity = paramMap.get("relationCity"+index);
		if(CheckUtil.isEmpty(relationCity)){
			throw new FieldNullException(atm[1]+atm[0]+"所在市");
		}
		if(CheckUtil.isOverLength(relationCity, 100)){
			throw new FieldLengthException(atm[1]+atm[0]+"所在市");
		}
		String relationCityName=paramMap.get("relationCityName"+index);
		info.append(","+atm[1]+atm[0]+"所在市："+relationCityName);
		collect.setRelationCity(relationCity);
		collect.setRelationCityName(paramMap.get("relationCityName"+index));
		//执行日期
		Date wishTime=null;
		String wishTime_str = paramMap.get("wishTime"+index);
		if(CheckUtil.isEmpty(wishTime_str)){
			throw new FieldNullException("日期");
		}
		// The parsed Date is logged through its default toString, not in the submitted format.
		wishTime = DateUtil.getDateTime(wishTime_str);
		info.append(",执行日期："+wishTime);
		collect.setWishTime(wishTime);
		//金额(小写)
		String tradeMoney = paramMap.get("tradeMoney"+index).replaceAll(",", "");
		if(CheckUtil.isEmpty(tradeMoney)){
			throw new FieldNullException("金额");
		}
		info.append(",金额(小写)："+tradeMoney);
		collect.setTradeMoney(CheckUtil.getDouble(tradeMoney));
		//金额(大写)
		String showMoney = MoneyUtil.toChinese(tradeMoney.toString());
		info.append(",金额(大写)："+showMoney);
		collect.setShowMoney(showMoney);
		//是否加急（0不加急1加急）
		Integer urgentFlag=0;
		// Urgency defaults to 0 (not urgent); a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		if(CheckUtil.isNotEmpty(paramMap.get("urgentFlag"+index))){
			urgentFlag=Integer.parseInt(paramMap.get("urgentFlag"+index));
		}
		collect.setUrgentFlag(urgentFlag);
		//交易类型（0行内；1行外）
		collect.setBankFlag(BankNumberUtil.getBankFlag(paramMap.get("collectDepositCode"), paramMap.get("relationDepositCode"+index)));
		//交易地域（0本地1异地）
		collect.setCityFlag(BankNumberUtil.getCityFlag(paramMap.get("collectDepositCode"), paramMap.get("relationDepositCode"+index)));

		Integer collectType=0;
		String tradeUsage = paramMap.get("tradeUsage");
		if(CheckUtil.isEmpty(tradeUsage)){
			throw new FieldNullException("用途");
		}
		if(CheckUtil.isOverLength(tradeUsage, 140)){
			throw new FieldLengthException("用途");
		}
		info.append(",用途："+tradeUsage);
		collect.setTradeUsage(tradeUsage);
		/*
		 * 添加用途
		 */
		Map<String,Object> usageTemp=new HashMap<String,Object>();
		usageTemp.put("unitUUID", paramMap.get("unitUUID"));
		usageTemp.put("busiUUID", paramMap.get("busiUUID"));
		usageTemp.put("statusCode", "1");
		// Usage texts form a shared per-corp dictionary keyed by trimmed name. An existing entry
		// is linked to this unit and business only where the count queries show no link yet, so
		// repeated orders add no duplicate link rows.
		Map usageMap=usageDao.queryUsageInfo(collect.getCorpCode(),tradeUsage.trim());
		if(usageMap!=null){
			//将用途与单位、业务关系保存到数据库
			String usageCode=EntityUtil.getStringValue(usageMap, "usageCode");
			int unitCount=usageDao.countUnitInfo(collect.getCorpCode(),unitInfo.getUnitCode(), usageCode);
			if(unitCount<=0){
				usageDao.saveUsageUnit(collect.getCorpCode(),usageCode, unitInfo.getUnitCode());
			}
			int busiCount=usageDao.countUsageBusi(collect.getCorpCode(),collect.getBusiCode(), usageCode);
			if(busiCount<=0){
				usageDao.saveUsageBusi(collect.getCorpCode(),usageCode, collect.getBusiCode());
			}
		}else{
			// A new usage entry takes its code from getUsageCodeMaxValue and reuses that number as
			// its display index. It is stored enabled (status 1, holdFlag 0), linked to the
			// business and unit, and logged under the system usage menu.
			UsageInfo usageInfo=new UsageInfo();
			usageInfo.setCorpCode(userBean.getCorpCode());
			Integer usageCode=usageDao.getUsageCodeMaxValue(userBean.getCorpCode());
			usageInfo.setUsageCode(String.valueOf(usageCode));
			usageInfo.setHoldFlag(0);
			usageInfo.setStatusCode(1);
			usageInfo.setShowIndex(usageCode);
			usageInfo.setUsageName(tradeUsage.trim());
			usageDao.insert(usageInfo);
			//将用途与单位、业务关系保存到数据库
			usageDao.saveUsageBusi(collect.getCorpCode(),usageInfo.getUsageCode(), collect.getBusiCode());
			usageDao.saveUsageUnit(collect.getCorpCode(),usageInfo.getUsageCode(), unitInfo.getUnitCode());
			usageDao.insertTraceInfo(userBean, "system_usage_index", TraceUtil.CREATE, "新增用途：("+usageInfo.getUsageCode()+")"+usageInfo.getUsageName());
		}
		
		//附言( 不能为空）
		String postScript =paramMap.get("postScript");
		if(CheckUtil.isEmpty(postScript)){
			throw new FieldNullException("附言");
		}
		if(CheckUtil.isOverLength(postScript, 140)){
			throw new FieldLengthException("附言");
		}
		info.append(",附言："+postScript);
		collect.setPostScript(postScript);
		//备注（可为空）
		String tradeMemo = paramMap.get("tradeMemo");
		// The memo is optional; when absent, the log reads "备注信息：null" because string
		// concatenation renders null that way.
		if(CheckUtil.isOverLength(tradeMemo, 500)){
			throw new FieldLengthException("备注信息");
		}
		info.append(",备注信息："+tradeMemo);
		collect.setTradeMemo(tradeMemo);
		//文件上传
		uploadAttachFile(info, collect, paramMap, userBean);
		return info.toString();
	}
	
	/**
	 * 根据调拨类型返回单据描述信息
	 * @param allocateType Integer
	 * @return String[]
	 */
	public String[] allocateTypeMessage(Integer allocateType) {
		// Returns five strings: [0] paying-side label, [1] receiving-side prefix, [2] trace menu
		// code, [3] bill type name, [4] bill-code prefix. An unknown type yields empty strings so
		// callers can still index the array, while a null type yields null.
		if(CheckUtil.isEmpty(allocateType)){
			return null;
		}
		switch (allocateType) {
			case 0:
				return new String[]{"归集","被","allocate_collect_index","资金归集","G"};
			case 1:
				return new String[]{"下拨","接收","allocate_allocate_index","资金下拨","X"};
			case 2:
				return new String[]{"付款","收款","allocate_position_index","头寸下拨","T"};
			default:
				return new String[]{"","","","",""};
		}
	}

	/**
	 * Maps allocation type to the flow type TaskDao expects (0→5, 1→6, 2→7); null or any other
	 * type gives null.
	 */
	public Integer allocateTypeUtil(Integer allocateType) {
		if(CheckUtil.isEmpty(allocateType)){
			return null;
		}
		switch (allocateType) {
			case 0: return 5;		//归集
			case 1: return 6;	//下拨
			case 2: return 7;	//头寸下拨
			default:
				return null;
		}
	}
	/**
	 * 到账查询显示
	 * @param queryBean 
	 * @return Map 
	 */
	public Map getAllocateOrderMap(QueryBean queryBean) {
		// A found order gets its bill-track list under dictateDetailList and its expected approval
		// steps under flowDetailList; a null result is returned as is.
		Map dataMap=collectDao.getAllocateOrderMap(queryBean);
		if(dataMap!=null){
			String corpCode=(String) dataMap.get("corpCode");
			String billCode=(String) dataMap.get("billCode");
			dataMap.put("dictateDetailList",paymentDao.queryBillTrack(corpCode, billCode));
			dataMap.put("flowDetailList",taskDao.queryExpectDetail(corpCode, billCode));
		}
		return dataMap;
	}
	
	/**
	 * 修改单据并重新提交审核
	 * @param paramMap Map<String,String>
	 * @param userBean UserBean
	 */
	public void updateCollect(Map<String, String> paramMap, UserBean userBean) {
		// Only schedule, amount, flags, usage, postscript, memo and attachment can change.
		// Accounts, names, unit and business are read from the stored order solely to build the
		// log.
		StringBuffer info=new StringBuffer();
		//检验参数map
		String orderUUID = paramMap.get("orderUUID");
		if(CheckUtil.isEmpty(orderUUID)){throw new EntityLostException();}
		//查询单据是否存在
		BusAllocateOrder allocateOrder=
				collectDao.getEntityByID(BusAllocateOrder.class, userBean.getCorpCode(), "orderUUID", orderUUID);
		if(allocateOrder == null){throw new EntityLostException();}
		Integer billStatus=allocateOrder.getBillStatus();
		// billStatus is an Integer compared with int literals, so it is unboxed and compared by
		// value. Only 10, 20 and 30 (awaiting review, returned, cancelled) may be edited.
		if(billStatus != 10 && billStatus != 20 && billStatus != 30){
			throw new BusinessException("单据状态错误,只有等待审核、审核打回、撤销的单据才能修改");
		}
		String[] atm=allocateTypeMessage(allocateOrder.getAllocateType());
		info.append("------------"+atm[3]+"相关信息------------");
		//账号
		info.append(atm[0]).append("账号：").append(allocateOrder.getCollectAccount());
		info.append("，"+atm[0]).append("账户名：").append(allocateOrder.getCollectName());
		info.append("，"+atm[1]).append(atm[0]).append("账号：").append(allocateOrder.getRelationAccount());
		info.append("，"+atm[1]).append(atm[0]).append("账户名：").append(allocateOrder.getRelationName());
		//执行日期
		Date wishTime=null;
		// Unlike insertCollect, the edit form sends unsuffixed keys (wishTime, tradeMoney), since
		// it edits one order.
		String wishTime_str = paramMap.get("wishTime");
		if(CheckUtil.isEmpty(wishTime_str)){
			throw new FieldNullException("日期");
		}
		wishTime = DateUtil.getDateTime(wishTime_str);
		info.append("，执行日期："+wishTime);
		//金额(小写)
		String tradeMoney = paramMap.get("tradeMoney").replaceAll(",", "");
		if(CheckUtil.isEmpty(tradeMoney)){
			throw new FieldNullException("金额");
		}
		info.append("，金额(小写)："+tradeMoney);
		//金额(大写)
		String showMoney = MoneyUtil.toChinese(tradeMoney);
		info.append("，金额(大写)："+showMoney);
		//交易类型（0行内；1行外）
		Integer bankFlag=0;
		if(CheckUtil.isNotEmpty(paramMap.get("bankFlag"))){
			bankFlag=Integer.parseInt(paramMap.get("bankFlag"));
		}
		//是否加急（0不加急1加急）
		Integer urgentFlag=0;
		if(CheckUtil.isNotEmpty(paramMap.get("urgentFlag"))){
			urgentFlag=Integer.parseInt(paramMap.get("urgentFlag"));
		}
		//交易地域（0本地1异地）
		Integer cityFlag=0;
		if(CheckUtil.isNotEmpty(paramMap.get("cityFlag"))){
			cityFlag=Integer.parseInt(paramMap.get("cityFlag"));
		}

		String tradeUsage = paramMap.get("tradeUsage");
		if(CheckUtil.isEmpty(tradeUsage)){
			throw new FieldNullException("用途");
		}
		if(CheckUtil.isOverLength(tradeUsage, 140)){
			throw new FieldLengthException("用途");
		}
		info.append("，用途："+tradeUsage);
		/*
		 * 添加用途
		 */
		Map usageMap=usageDao.queryUsageInfo(allocateOrder.getCorpCode(),tradeUsage.trim());
		if(usageMap!=null){
			//将用途与单位、业务关系保存到数据库
			String usageCode=EntityUtil.getStringValue(usageMap, "usageCode");
			int unitCount=usageDao.countUnitInfo(allocateOrder.getCorpCode(),allocateOrder.getAllocateUnit(), usageCode);
			if(unitCount<=0){
				usageDao.saveUsageUnit(allocateOrder.getCorpCode(),usageCode, allocateOrder.getAllocateUnit());
			}
			int busiCount=usageDao.countUsageBusi(allocateOrder.getCorpCode(),allocateOrder.getBusiCode(), usageCode);
			if(busiCount<=0){
				usageDao.saveUsageBusi(allocateOrder.getCorpCode(),usageCode, allocateOrder.getBusiCode());
			}
		}else{
			UsageInfo usageInfo=new UsageInfo();
			usageInfo.setCorpCode(userBean.getCorpCode());
			Integer usageCode=usageDao.getUsageCodeMaxValue(userBean.getCorpCode());
			usageInfo.setUsageCode(String.valueOf(usageCode));
			usageInfo.setHoldFlag(0);
			usageInfo.setStatusCode(1);
			usageInfo.setShowIndex(usageCode);
			usageInfo.setUsageName(tradeUsage.trim());
			usageDao.insert(usageInfo);
			//将用途与单位、业务关系保存到数据库
			usageDao.saveUsageBusi(allocateOrder.getCorpCode(),usageInfo.getUsageCode(), allocateOrder.getBusiCode());
			usageDao.saveUsageUnit(allocateOrder.getCorpCode(),usageInfo.getUsageCode(), allocateOrder.getAllocateUnit());
			usageDao.insertTraceInfo(userBean, "system_usage_index", TraceUtil.CREATE, "新增用途：("+usageInfo.getUsageCode()+")"+usageInfo.getUsageName());
		}

		
		//附言
		String postScript=paramMap.get("postScript");
		if(CheckUtil.isEmpty(postScript)){throw new FieldNullException("附言");}
		if(CheckUtil.isOverLength(postScript, 140)){
			throw new FieldLengthException("附言");
		}
		info.append("，附言："+postScript);
		//备注
		String tradeMemo = paramMap.get("tradeMemo");
		if(CheckUtil.isOverLength(tradeMemo, 500)){
			throw new FieldLengthException("备注信息");
		}
		//修改单据状态 10
		Date nowTime=new Date();
		String userCode=userBean.getUserCode();
		allocateOrder.setWishTime(wishTime);
		allocateOrder.setTradeMemo(tradeMemo);
		// Double.parseDouble is applied to the separator-stripped string, so "2,000.00" becomes
		// 2000.0.
		allocateOrder.setTradeMoney(Double.parseDouble(tradeMoney));
		allocateOrder.setTradeUsage(tradeUsage);
		allocateOrder.setShowMoney(showMoney);
		allocateOrder.setPostScript(postScript);
		allocateOrder.setBankFlag(bankFlag);
		allocateOrder.setUrgentFlag(urgentFlag);
		allocateOrder.setCityFlag(cityFlag);
		//文件上传
		uploadAttachFile(info, allocateOrder, paramMap, userBean);
		// The order is saved back in status 10 before resumeFlow, so the restarted flow sees a
		// bill already awaiting review.
		allocateOrder.setBillStatus(10);
		collectDao.update(allocateOrder);
		Integer allocateTypeUtil = allocateTypeUtil(allocateOrder.getAllocateType());
		//插入审核流程
		taskDao.resumeFlow(allocateOrder.getCorpCode(), allocateOrder.getBusiCode(), allocateOrder.getAllocateUnit(), 
				userBean.getUserCode(), allocateTypeUtil, allocateOrder.getBillCode(),allocateOrder.getTradeMoney());
		collectDao.insertTraceInfo(userBean, atm[2], TraceUtil.MODIFY, "修改"+atm[3]+"单据："+info, allocateOrder.getBillCode());
		collectDao.insertBillTrack(userBean.getCorpCode(), "修改", userBean.getUserName()+"["+userBean.getUserCode()+"]"+"修改"+atm[3]+"单据，重新提交审核", allocateOrder.getBillCode());
	}
	
	/**
	 * 上传附件
	 * @param info StringBuffer
	 * @param allocateOrder BusAllocateOrder
	 * @param paramMap Map<String,String>
	 * @param userBean UserBean
	 * @return void
	 */
	private void uploadAttachFile(StringBuffer info,
			BusAllocateOrder allocateOrder, Map<String, String> paramMap, 
			UserBean userBean) {
		//附言附件名称
		String attachName = paramMap.get("attachName");
		// Name and path are checked separately: at most 200 and 500 characters.
		if(CheckUtil.isOverLength(attachName, 200)){
			throw new FieldLengthException("上传附件名称");
		}
		allocateOrder.setAttachName(attachName);
		info.append("，上传附件名称："+attachName);
		//附言附件路径
		String attachFile = paramMap.get("attachFile");
		if(CheckUtil.isOverLength(attachFile, 500)){
			throw new FieldLengthException("上传附件文件");
		}
		// Both values present create a new attachment and link it. Both empty clear the link. If
		// only one is present, linkUUID is left as it was, which keeps an edited order's previous
		// attachment.
		if(CheckUtil.isNotEmpty(attachName) && CheckUtil.isNotEmpty(attachFile)){
			AttachInfo attach=attachDao.insertAttach(userBean, attachName, attachFile, "salary");
			allocateOrder.setLinkUUID(attach.getLinkUUID());
		}
		if(CheckUtil.isEmpty(attachName)&&CheckUtil.isEmpty(attachFile)){
			allocateOrder.setLinkUUID(null);
		}
	}

	/**
	 * 作废或撤销单据
	 * @param id String
	 * @param type String
	 * @param userBean UserBean
	 * @return void
	 */
	public void manageEntityInfo(String id, String type, UserBean userBean) {
		//判空
		String orderUUID=id;
		// id must be a stored orderUUID of the caller's corp; any type other than delete or cancel
		// returns after the lookup with no change.
		if(orderUUID==null){throw new EntityLostException();}
		BusAllocateOrder allocateOrder=
				collectDao.getEntityByID(BusAllocateOrder.class, userBean.getCorpCode(), "orderUUID", orderUUID);
		if(allocateOrder == null){throw new EntityLostException();}
		String[] atm=allocateTypeMessage(allocateOrder.getAllocateType());
		if("delete".equals(type)){
			Integer billStatus=allocateOrder.getBillStatus();
			// Voiding is allowed from 20, 30, 90 and 80 and moves the bill to 40. The first flow
			// detail row's flowCode is used to void the approval flow, and that step is skipped
			// when no detail exists.
			if(billStatus != 20 && billStatus != 30 
					&& billStatus != 90 && billStatus != 80){
				throw new BusinessException("单据状态错误,只有审核打回、撤销、支付失败、接口处理失败的单据才能作废");
			}
			allocateOrder.setBillStatus(40);
			collectDao.update(allocateOrder);
			List<Map> detailList=flowDao.queryFlowDetail(userBean.getCorpCode(), allocateOrder.getBillCode(), allocateOrder.getAllocateUnit());
			if(detailList!=null&&detailList.size()!=0){
				taskDao.VoidFlowEntity(userBean.getCorpCode(), (String)detailList.get(0).get("flowCode"), allocateOrder.getBillCode());
			}
			collectDao.insertTraceInfo(userBean, atm[2], TraceUtil.DISCARD, 
					"作废"+atm[3]+"单据：单据编号"+allocateOrder.getBillCode(), allocateOrder.getBillCode());
			collectDao.insertBillTrack(userBean.getCorpCode(), "作废", userBean.getUserName() 
					+ "[" + userBean.getUserCode() + "]"+ "作废" +atm[3]+ "单据：单据编号"+allocateOrder.getBillCode(), allocateOrder.getBillCode());
		}else if("cancel".equals(type)){
			Integer billStatus=allocateOrder.getBillStatus();
			// Cancelling needs status 10. The flow is cancelled first and the bill then moves to
			// 30, a state updateCollect accepts for editing and resubmission.
			if(billStatus != 10){
				throw new BusinessException("单据状态错误,只有等待审核的单据没有审核记录时才能撤销");
			}
			taskDao.cancelFlow(userBean.getCorpCode(), allocateOrder.getBillCode(), userBean.getUserCode());
			allocateOrder.setBillStatus(30);
			collectDao.update(allocateOrder);
			collectDao.insertTraceInfo(userBean, atm[2], TraceUtil.CANCEL, 
					"撤销"+atm[3]+"单据：单据编号"+allocateOrder.getBillCode(), allocateOrder.getBillCode());
			collectDao.insertBillTrack(userBean.getCorpCode(), "撤销", userBean.getUserName() 
					+ "[" + userBean.getUserCode() + "]"+ "撤销" +atm[3]+ "单据：单据编号"+allocateOrder.getBillCode(), allocateOrder.getBillCode());
		}
	}

	/**
	 * 异常单据处理
	 * @param paramMap Map<String,String>
	 * @param userBean UserBean 
	 * @return void 
	 */
	public void confirmEntityInfo(Map<String, String> paramMap,
			UserBean userBean) {
		// billUUID is the orderUUID; billFlag picks the action: 0 wait for result, 1 pay again, 2
		// force success, 3 force failure, 4 void. Any other number passes the checks and changes
		// nothing.
		String billUUID=paramMap.get("billUUID");
		if(billUUID==null){throw new EntityLostException();}
		BusAllocateOrder allocateOrder=
				collectDao.getEntityByID(BusAllocateOrder.class, userBean.getCorpCode(), "orderUUID", billUUID);
		if(allocateOrder == null){throw new EntityLostException();}
		String[] atm=allocateTypeMessage(allocateOrder.getAllocateType());
		Integer allocateTypeUtil = allocateTypeUtil(allocateOrder.getAllocateType());
		Integer billFlag=CheckUtil.getInteger(paramMap.get("billFlag"));
		if(billFlag==null){
			throw new EntityLostException();
		}
		
		// confirmMemo records handler, time and opinion, and is appended to the trace of every
		// branch.
		String confirmMemo = (" 处理人："+userBean.getUserName()+"("+userBean.getUserCode()+")"+" 处理时间："+DateUtil.getNow()+" 校验密码输入正确，处理意见:"+paramMap.get("confirmMemo"));
		StringBuffer bisExc = new StringBuffer();
		// The placeholders bind in order: voucher state, text appended to RETURN_MSG, return time,
		// then bill code, corp code and serial id. The row is matched on the order's current
		// serialID.
		bisExc.append("UPDATE bis_exc c set c.VOUCHER_STAT=?,c.RETURN_MSG=CONCAT(c.RETURN_MSG, ?),c.RETURN_TIME=? ");
		bisExc.append(" WHERE c.BILL_CODE =? and c.CORP_CODE=? and c.SERIAL_ID=?");
		String returnMsg="";
		
		if( 1 == billFlag){
			//重新支付 		支付失败	-->发回待提交 
			Integer billStatus=allocateOrder.getBillStatus();
			if(billStatus != 90){
				throw new BusinessException("单据状态错误,只有支付失败的单据才能重新支付");
			}
			// Re-payment moves 90 to 95 and clears serialID, so a new submission can get a new
			// serial. unusualFlow receives the old status along with 95 and 50.
			allocateOrder.setBillStatus(95);
			allocateOrder.setSerialID(null);
			collectDao.update(allocateOrder);
			taskDao.unusualFlow(allocateOrder.getCorpCode(), "8", allocateOrder.getAllocateUnit(), userBean.getUserCode(), 
					allocateTypeUtil, allocateOrder.getBillCode(), allocateOrder.getTradeMoney(), 
					95, 50, billStatus);
			collectDao.insertTraceInfo(userBean, atm[2], TraceUtil.REPAY,"重新支付"+atm[3]+"单据：单据编号"+
					allocateOrder.getBillCode()+confirmMemo, allocateOrder.getBillCode());
			collectDao.insertBillTrack(userBean.getCorpCode(), "人工操作", userBean.getUserName() 
					+ "[" + userBean.getUserCode() + "]"+ "重新支付" +atm[3]+ "单据：单据编号"+allocateOrder.getBillCode(), allocateOrder.getBillCode());
	
		}else if( 2 == billFlag){
			//设置为支付成功	支付失败、等待结果	-->支付成功	
			Integer billStatus=allocateOrder.getBillStatus();
			if(billStatus != 90 && billStatus != 70){
				throw new BusinessException("单据状态错误,只有支付失败和等待结果的单据才能设置成支付成功");
			}
			// Forced success sets the bill to 100 and the bis_exc voucher state to 0, then queues
			// sync flag 3; forced failure below uses 90, 2 and flag 4.
			allocateOrder.setBillStatus(100);
			collectDao.update(allocateOrder);
			
			// 更新bis_exc记录
			returnMsg="（手工强制设置为支付成功）";
			collectDao.execute(bisExc.toString(), Integer.valueOf(0),returnMsg,new Date(),allocateOrder.getBillCode(), allocateOrder.getCorpCode(), allocateOrder.getSerialID());
			createSynchronInfo(allocateOrder.getCorpCode(), allocateOrder.getSerialID(), 3);
			
			collectDao.insertTraceInfo(userBean, atm[2], TraceUtil.STATE,atm[3]+"单据状态设为支付成功：单据编号"+
					allocateOrder.getBillCode()+confirmMemo, allocateOrder.getBillCode());
			collectDao.insertBillTrack(userBean.getCorpCode(), "人工操作", userBean.getUserName() 
					+ "[" + userBean.getUserCode() + "]"+ atm[3]+
					"单据状态手工强制设置为支付成功：单据编号"+allocateOrder.getBillCode(), allocateOrder.getBillCode());
			
		}else if(3 == billFlag){
			//设置为支付失败	支付失败、等待结果	-->支付失败	
			Integer billStatus=allocateOrder.getBillStatus();
			if(billStatus != 90 && billStatus != 70){
				throw new BusinessException("单据状态错误,只有支付失败和等待结果的单据才能设置成支付失败");
			}
			allocateOrder.setBillStatus(90);
			collectDao.update(allocateOrder);
			
			// 更新bis_exc记录
			returnMsg="（手工强制设置为支付失败）";
			collectDao.execute(bisExc.toString(), Integer.valueOf(2),returnMsg,new Date(),allocateOrder.getBillCode(), allocateOrder.getCorpCode(), allocateOrder.getSerialID());
			createSynchronInfo(allocateOrder.getCorpCode(), allocateOrder.getSerialID(), 4);
			
			collectDao.insertTraceInfo(userBean, atm[2], TraceUtil.STATE,atm[3]+"单据状态设为支付失败：单据编号"+
					allocateOrder.getBillCode()+confirmMemo, allocateOrder.getBillCode());
			collectDao.insertBillTrack(userBean.getCorpCode(), "人工操作", userBean.getUserName() 
					+ "[" + userBean.getUserCode() + "]"+ atm[3]+
					"单据状态手工强制设置为支付失败：单据编号"+allocateOrder.getBillCode(), allocateOrder.getBillCode());
			
		}else if(0 == billFlag){
			//设置成等待结果	交易结果未知	-->等待结果 
			Integer billStatus=allocateOrder.getBillStatus();
			if(billStatus != 80){
				throw new BusinessException("单据状态错误,只有交易结果未知的单据才能设置成等待结果");
			}
			// Status 80 moves to 70 and the voucher state to 1. This branch writes the bis_exc
			// update but creates no sync record.
			allocateOrder.setBillStatus(70);
			collectDao.update(allocateOrder);
			
			// 更新bis_exc记录
			returnMsg="（手工强制设置为等待结果）";
			collectDao.execute(bisExc.toString(), Integer.valueOf(1),returnMsg,new Date(),allocateOrder.getBillCode(), allocateOrder.getCorpCode(), allocateOrder.getSerialID());

			
			collectDao.insertTraceInfo(userBean, atm[2], TraceUtil.STATE,atm[3]+"交易结果未知单据设为等待结果：单据编号"+
					allocateOrder.getBillCode()+confirmMemo, allocateOrder.getBillCode());
			collectDao.insertBillTrack(userBean.getCorpCode(), "人工操作", userBean.getUserName() 
					+ "[" + userBean.getUserCode() + "]"+ atm[3]+
					"交易结果未知单据手工强制设置为等待结果：单据编号"+allocateOrder.getBillCode(), allocateOrder.getBillCode());
			
		}else if(4 == billFlag){
			//作废处理	支付失败	-->作废 
			Integer billStatus=allocateOrder.getBillStatus();
			if(billStatus != 90){
				throw new BusinessException("单据状态错误,只有交易失败的单据才能作废处理");
			}
			// Only a failed bill (90) can be voided here; it goes to 40 and its flow is voided the
			// same way as in manageEntityInfo.
			allocateOrder.setBillStatus(40);
			collectDao.update(allocateOrder);
			List<Map> detailList=flowDao.queryFlowDetail(userBean.getCorpCode(), allocateOrder.getBillCode(), allocateOrder.getAllocateUnit());
			if(detailList!=null&&detailList.size()>0){
				taskDao.VoidFlowEntity(userBean.getCorpCode(), (String)detailList.get(0).get("flowCode"), allocateOrder.getBillCode());
			}
			collectDao.insertTraceInfo(userBean, atm[2], TraceUtil.STATE,atm[3]+"支付失败单据设为作废单据：单据编号"+
					allocateOrder.getBillCode()+confirmMemo, allocateOrder.getBillCode());
			collectDao.insertBillTrack(userBean.getCorpCode(), "人工操作", userBean.getUserName() 
					+ "[" + userBean.getUserCode() + "]"+ atm[3]+
					"支付失败单据设为作废单据：单据编号"+allocateOrder.getBillCode(), allocateOrder.getBillCode());
	
		}
	}

	/**
	 * 获取异常单据信息
	 * @param queryBean 
	 * @return Map<String,Object> 
	 */
	public Map<String, Object> queryUnusualInfo(QueryBean queryBean) {
		return collectDao.queryUnusualInfo(queryBean);
	}

	/**
	 * 查看附件
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> getAttachFile(QueryBean queryBean) {
		// The linkUUID query parameter is the value uploadAttachFile stored on the order.
		return collectDao.getAttachFile(queryBean.getCorpCode(),(String)queryBean.getParam("linkUUID"));
	}

	/**
	 * 查询同异城标记列表 queryCityFlagList
	 * @return
	 */
	public List<Map> queryCityFlagList() {
		// Each row holds typeCode and typeName from a fixed init table; the next two methods read
		// the bank and urgency tables the same way.
		return collectDao.queryMap("select typeCode,typeName from init_city_flag ");
	}

	/**
	 * 查询交易类型标记列表  queryBankFlagList
	 * @return
	 */
	public List<Map> queryBankFlagList() {
		return collectDao.queryMap("select typeCode,typeName from init_bank_flag ");
	}

	/**
	 * 是否加急标记列表 
	 */
	public List<Map> queryUrgentFlagList() {
		return collectDao.queryMap("select typeCode,typeName from init_urgent_flag ");
	}

	public void queryResult(String billCode, String billStatus, UserBean userBean) {
		// The serial id comes from the bill's bis_exc record, and updateBillStatus resets the bill
		// with it. A sync record with flag 1 is queued only when a serial id was found.
		Map map=collectDao.getBisExc_SerialID(userBean.getCorpCode(),billCode);
		String serialID=EntityUtil.getStringValue(map, "serialID");
		collectDao.updateBillStatus(userBean.getCorpCode(),billCode, serialID);
		
		if(CheckUtil.isNotEmpty(serialID)){
			createSynchronInfo(userBean.getCorpCode(), serialID, 1);
		}
		
		StringBuffer info=new StringBuffer();
		info.append(userBean.getUserName()+"["+userBean.getUserCode()+"]");
		// The log text states the new status as 70, while the status change itself happens inside
		// updateBillStatus.
		info.append("将业务单据"+billCode+"原有状态"+billStatus);
		info.append("修改成了70等待结果状态");
		LogUtil.writeTrade(userBean.getCorpCode(), billCode, info.toString());
		collectDao.insertBillTrack(userBean.getCorpCode(), "人工操作", info.toString(), billCode);
		Integer allocateType = EntityUtil.getIntegerValue(map, "allocateType");
		Integer billType = EntityUtil.getIntegerValue(map, "billType");
		String menuCode = "";
		// allocateType 2 is tested before the billType 0 cases, so position bills always log under
		// allocate_special_position. For example, type 1 with billType 0 gives
		// allocate_special_allocate_autoQuery; unmatched pairs leave an empty menu code.
		if(CheckUtil.isNotEmpty(allocateType)&&CheckUtil.isNotEmpty(billType)){
			if(allocateType.intValue()==0 && billType.intValue()==1) menuCode="allocate_special_collect";
			else if(allocateType.intValue()==1 && billType.intValue()==1) menuCode="allocate_special_allocate";
			else if(allocateType.intValue()==2) menuCode="allocate_special_position";
			else if(allocateType.intValue()==0 && billType.intValue()==0) menuCode="allocate_special_collect_autoQuery";
			else if(allocateType.intValue()==1 && billType.intValue()==0) menuCode="allocate_special_allocate_autoQuery";
		}
		collectDao.insertTraceInfo(userBean, menuCode, TraceUtil.STATE, info.toString());
	}

	/**
	 * Queues a record pointing at a bis_exc serial id (linkUUID), with its own random serial, type
	 * 6 and sendFlag 0. syncFlag is 1 from queryResult, 3 for forced success and 4 for forced
	 * failure.
	 */
	private void createSynchronInfo(String corpCode, String serialID, int syncFlag) {
		SynchronInfo synchronInfo = new SynchronInfo();
		synchronInfo.setSerialID(CheckUtil.getUUID());	
		synchronInfo.setCorpCode(corpCode);
		synchronInfo.setLinkUUID(serialID);
		synchronInfo.setSyncType(6);
		synchronInfo.setSyncFlag(syncFlag);
		synchronInfo.setSendFlag(0);
	
		collectDao.insert(synchronInfo);
	}

	public void insertTraceInfo(UserBean userBean, String menuCode, Integer operateType, String operateInfo) {
		collectDao.insertTraceInfo(userBean, menuCode, operateType, operateInfo);
    }
	
	public List<Map> queryCollectERPInfo(QueryBean queryBean){
		return collectDao.queryCollectERPInfoMap(queryBean);
	}
	
	/**
	 * ERP资金归集调拨确认退回
	 */
	public void erpManageInfo(Map<String, String> paramMap,UserBean userBean) {
		// Both values are read without checks; an id matching no order of this corp throws
		// EntityLostException, and a type other than submit or untread changes nothing.
		String id=paramMap.get("id");
		String type=paramMap.get("type");
		//判空
		BusAllocateOrder allocateOrder =
				collectDao.getEntityByID(BusAllocateOrder.class, userBean.getCorpCode(), "orderUUID", id);
		if(allocateOrder == null){throw new EntityLostException();}
		Integer billStatus=allocateOrder.getBillStatus();
		Integer approvalFlag = allocateOrder.getApprovalFlag();
		// "submit" with approvalFlag 0 skips review and goes straight to 50. With approvalFlag 1
		// it goes to 10 and starts the flow of its allocation type (5, 6 or 7). Other values change
		// nothing. A null approvalFlag throws a NullPointerException on unboxing.
		if("submit".equals(type)){
			if(approvalFlag == 0){
				allocateOrder.setBillStatus(50);
				collectDao.update(allocateOrder);
				collectDao.insertTraceInfo(userBean, "allocate_collect_index", TraceUtil.AUDIT, 
						"ERP资金调拨单据：单据编号"+allocateOrder.getBillCode(), allocateOrder.getBillCode());
				collectDao.insertBillTrack(userBean.getCorpCode(), "自动通过", userBean.getUserName()+"["+userBean.getUserCode()
						+"]"+"ERP资金调拨单据：单据编号"+allocateOrder.getBillCode(), allocateOrder.getBillCode());
			}else if(approvalFlag==1){
				allocateOrder.setBillStatus(10);
				collectDao.update(allocateOrder);
				taskDao.startFlow(allocateOrder.getCorpCode(),allocateOrder.getBusiCode(),allocateOrder.getAllocateUnit(),userBean.getUserCode(), 
						allocateTypeUtil(allocateOrder.getAllocateType()), allocateOrder.getBillCode(), allocateOrder.getTradeMoney());
				collectDao.insertTraceInfo(userBean, "allocate_collect_index", TraceUtil.CREATE, "ERP资金调拨制单：", allocateOrder.getBillCode());
				collectDao.insertBillTrack(userBean.getCorpCode(), "ERP资金调拨", userBean.getUserName()+"["+userBean.getUserCode()+"]"
						+"ERP资金调拨制单成功，提交审核", allocateOrder.getBillCode());
			}
		}else if("untread".equals(type)){
			// Returning is allowed from 11 or 20 and sets 22 with the reason stored as given; the
			// reason itself is not checked for presence or length.
			String retReason = paramMap.get("retReason");
			if(billStatus != 11 && billStatus != 20){
				throw new BusinessException("单据状态错误,只有等待确认、审核打回的单据才能退回");
			}
			allocateOrder.setBillStatus(22);
			allocateOrder.setRetReason(retReason);
			collectDao.update(allocateOrder);
			// Returns are traced under business_payment_index and submits under
			// allocate_collect_index, whatever the order's allocation type.
			collectDao.insertTraceInfo(userBean, "business_payment_index", TraceUtil.DISCARD, 
					"退回ERP资金调拨单据：单据编号"+allocateOrder.getBillCode()+"，退回原因："+retReason, allocateOrder.getBillCode());
			collectDao.insertBillTrack(userBean.getCorpCode(), "退回", userBean.getUserName()+"["+userBean.getUserCode()
					+"]"+"退回ERP资金调拨单据：单据编号"+allocateOrder.getBillCode()+"，退回原因："+retReason, allocateOrder.getBillCode());
		}
	}
}
