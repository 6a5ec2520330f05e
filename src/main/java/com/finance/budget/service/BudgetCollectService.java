/*
 * Creates, edits, discards, cancels and sends back budget roll-up ("collect") bills, and builds
 * the unit trees, period details and subject-by-unit money grids the collect pages show. A create
 * or edit validates the request, then writes one detail row per selected unit code and one subject
 * row per "input_" parameter. It then totals only the subjects that
 * BudgetReportUtil.checkBudgetSubject accepts, and starts or resumes the TaskDao workflow with
 * that total. State changes move a bill through the integer statuses 10, 20, 21, 30, 40 and 50,
 * and each write adds a trace row under "budget_collect_index". For cycle type 6, periods are
 * found by month and Monday-based week-of-month through queryBudgetDate. For other types, the
 * BudgetUtil start and end date helpers compute them.
 */
package com.finance.budget.service;

import com.finance.budget.dao.BudgetCollectDao;
import com.finance.budget.dao.BudgetCountDao;
import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.dao.BudgetReportDao;
import com.finance.budget.dao.BudgetSubjectDao;
import com.finance.budget.dao.BudgetUnitDao;
import com.finance.budget.entity.BudgetCollect;
import com.finance.budget.entity.BudgetCycle;
import com.finance.budget.entity.BudgetReport;
import com.finance.budget.entity.BudgetSubject;
import com.finance.budget.entity.CollectDetail;
import com.finance.budget.entity.CollectSubject;
import com.finance.budget.entity.CycleType;
import com.finance.budget.toolkit.BudgetReportUtil;
import com.finance.budget.toolkit.BudgetUtil;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.report.dao.FinanceSettleDao;
import com.finance.system.dao.FlowDao;
import com.finance.system.dao.TaskDao;
import com.finance.system.dao.UnitDao;
import com.finance.system.entity.UnitInfo;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.toolkit.ArithUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ContextUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 预算汇总Service
 */
@Service("budgetCollectService")
@Transactional
public class BudgetCollectService {

	@Autowired
	private BudgetCollectDao budgetCollectDao;
	@Autowired
	private BudgetReportDao budgetReportDao;
	@Autowired
	private TaskDao taskDao;
	@Autowired
	private FlowDao flowDao;
	@Autowired
	private UnitDao unitDao;
	@Autowired
	private BudgetUnitDao budgetUnitDao;
	/**
	 * cycleDao and budgetCycleDao below have the same type; cycleDao is read only by
	 * checkReportIsCollct, and every other period lookup here uses budgetCycleDao.
	 */
	@Autowired
	private BudgetCycleDao cycleDao;
	/**
	 * countDao and budgetCountDao have the same type; updateBudgetReport deletes and adjusts
	 * allocations through countDao and calls queryBudgetCount only through budgetCountDao.
	 */
	@Autowired
	private BudgetCountDao countDao;
	@Autowired
	private BudgetCountDao budgetCountDao;
	@Autowired
	private BudgetCycleDao budgetCycleDao;
	@Autowired
	private BudgetSubjectDao budgetSubjectDao;
	/**
	 * Used only to fetch a unit name for the log text written when a bill is sent back.
	 */
	@Autowired
	private FinanceSettleDao financeSettleDao;
	
	/**
	 * 获取预算汇总信息(已汇总)
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBudgetCollect(QueryBean queryBean){
		return budgetCollectDao.queryBudgetCollect(queryBean);
	}
	
	/**
	 * 获取预算汇总信息(已上报)
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBudgetReport(QueryBean queryBean){
		return budgetCollectDao.queryBudgetReport(queryBean);
	}
	
	/**
	 * 单位预算汇总查询报表
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBgtCollectRep(QueryBean queryBean){
		
		// unitUUID must be in the params, because it is compared with equals against every row,
		// and each unit row must carry a unitUUID for the toString call.
		String unitUUID = (String)queryBean.getParam("unitUUID");
		List<Map> unitList = unitDao.queryUnitInfoAll(queryBean.getCorpCode());
		
		/* 获取本部门及其直接下属部门编码 */
		StringBuffer str = new StringBuffer();
		// Builds a comma list holding the matching unit's code followed by its direct children
		// (rows whose parentCode equals it), not grandchildren. Example: unit A with children B
		// and C yields "A,B,C"; if no row matches, the buffer stays empty.
		for(Map map:unitList){
			/* 去掉其他部门信息 */
			if(!unitUUID.equals(map.get("unitUUID").toString())){
				continue;
			}
			
			/* 以本部门为父部门的拼接 */
			String unitCode = (String) map.get("unitCode");
			str.append(unitCode);
			for(Map map1:unitList){
				String parentCode = (String) map1.get("parentCode");
				if(unitCode.equals(parentCode)){
					String childCode = (String) map1.get("unitCode");
					str.append("," + childCode);
				}
			}
			// Stops after the first matching unit so the list holds a single parent and its
			// children.
			break;
		}
		
		// The joined codes go through CheckUtil.getInHql and are stored under the unitCode param
		// before the unit budget query runs.
		queryBean.addParam("unitCode", CheckUtil.getInHql(str.toString()));
		return budgetCollectDao.queryUnitBudget(queryBean);
	}
	
	/**
	 * 获取需要汇总的周期信息
	 * @param queryBean	查询信息Bean
	 * @return	需要汇总的周期信息
	 */
	public Map<String,Object> getBudgetCycleMap(QueryBean queryBean){
		// The cycle rows for the corp and type are fetched first; BudgetUtil.parseBudgetCycleInfo
		// then adds the collect period derived from cycleDate to that same map, which is returned.
		String cycleDate = (String) queryBean.getParam("cycleDate");
		Integer cycleType = EntityUtil.getIntegerValue(queryBean.getParam(),"cycleType");
		
		/* 获取预算周期信息 */
		Map<String,Object> dataMap = budgetReportDao.getBudgetCycleMap(queryBean.getCorpCode(),cycleType);
		
		/* 获取汇总周期信息 */
		BudgetUtil.parseBudgetCycleInfo(dataMap, cycleDate, cycleType);
		return dataMap;
	}
	
	/**
	 * 获取单位预算的科目预算信息
	 * @param queryBean	查询Bean
	 * @return	单位预算科目信息列表
	 */
	public List<Map> queryBudgetSubject(QueryBean queryBean){
		return budgetReportDao.queryBudgetSubject(queryBean);
	}
	
	/**
	 * 预算汇总作废、撤销
	 * @param id	汇总单据ID
	 * @param type	单据操作种类
	 * @param userBean	当前登录用户
	 */
	public void manageBudgetCollect(String id, String type, UserBean userBean){
		// The collect is loaded by collectUUID together with the user's corp code; a null result
		// raises EntityLostException before the operation type is looked at.
		BudgetCollect entityInfo = budgetReportDao.getEntityByID(BudgetCollect.class, userBean.getCorpCode(), "collectUUID", id);
		if(entityInfo == null){
			throw new EntityLostException();
		}
		// "delete" is accepted only from statuses 20, 30 and 21, and writes status 40; a bill at
		// 10 or 50, for example, is refused with the message below. The two type checks are
		// independent ifs, so an unknown type string changes nothing.
		if("delete".equals(type)){//预算汇总作废
			Integer billStatus = entityInfo.getBudgetStatus();
			if(billStatus != 20 && billStatus != 30 && billStatus != 21){
				throw new BusinessException("单据状态错误,只有审核打回、汇总打回和撤销的单据才能作废");
			}else{
				//修改预算状态
				entityInfo.setBudgetStatus(40);
				budgetReportDao.update(entityInfo);
				//再将流程修改为作废
				List<Map> detailList = flowDao.queryFlowDetail(userBean.getCorpCode(), entityInfo.getBillCode(), entityInfo.getUnitCode());
				if(detailList != null && detailList.size() > 0){
					taskDao.VoidFlowEntity(userBean.getCorpCode(), (String)detailList.get(0).get("flowCode"), entityInfo.getBillCode());
				}
				//记录日志
				budgetReportDao.insertTraceInfo(userBean, "budget_collect_index", TraceUtil.DISCARD, "作废预算汇总单据：单据编号"+entityInfo.getBillCode());
			}
		}
		// "cancel" works only from status 10. The workflow is cancelled before status 30 is
		// written, and 30 is one of the statuses the "delete" branch accepts, so a cancelled bill
		// can later be discarded.
		if("cancel".equals(type)){//预算汇总撤销
			Integer billStatus = entityInfo.getBudgetStatus();
			if(billStatus != 10 ){
				throw new BusinessException("单据状态错误,只有等待审核的单据没有审核记录时才能撤销");
			}else{//只有当状态为10的时候,才能执行撤销操作
				//先将流程撤销掉
				taskDao.cancelFlow(userBean.getCorpCode(), entityInfo.getBillCode(),userBean.getUserCode());
				//再修改状态
				entityInfo.setBudgetStatus(30);
				budgetReportDao.update(entityInfo);
				//记录日志
				budgetReportDao.insertTraceInfo(userBean, "budget_collect_index", TraceUtil.CANCEL, "撤销预算汇总单据：单据编号"+entityInfo.getBillCode());
			}
		}
	}
	
	/**
	 * 预算汇总
	 * @param paramMap	前台参数
	 * @param userBean	当前用户
	 */
	public void insertBudgetCollect(Map<String,String> paramMap,
			UserBean userBean){
		
		// A new collect starts at status 10 with busi code "93" and a bill code from the DAO;
		// creator, unit and creation date come from the logged-in user, and the request fields are
		// filled in by checkEntityFormParamMap next.
		BudgetCollect entityInfo = new BudgetCollect();
		entityInfo.setCollectUUID(EntityUtil.getUUID());
		entityInfo.setCorpCode(userBean.getCorpCode());
		entityInfo.setBusiCode("93");
		entityInfo.setBillCode(budgetCollectDao.getBillCode(userBean.getCorpCode()));
		entityInfo.setUnitCode(userBean.getUnitCode());
		entityInfo.setCreateDate(DateUtil.getDate());
		entityInfo.setUserCode(userBean.getUserCode());
		entityInfo.setBudgetStatus(10);
		/* 检查实体数据合法性 */
		String logInfo = checkEntityFormParamMap(entityInfo, paramMap);
		
		/* 判断是否已经汇总 */
		if(budgetCollectDao.queryBudgetCollectExist(entityInfo.getCorpCode(), entityInfo.getCollectUnit(), 
				entityInfo.getCycleCode(), "10,20,21,30,50")){
			throw new BusinessException("单位预算已经汇总！");
		}
		// The header row is inserted after the guard. The workflow is then started for the collect
		// unit, not the user's own unit, with the fixed value 90 and the total that the helper
		// computed.
		budgetCollectDao.insert(entityInfo);
		
		/* 启动流程 */
		taskDao.startFlow(entityInfo.getCorpCode(), entityInfo.getBusiCode(), 
				entityInfo.getCollectUnit(), userBean.getUserCode(), 
				90, entityInfo.getBillCode(), entityInfo.getBudgetMoney());
		// The log text is the summary returned by the helper: unit name, cycle type name, period
		// and formatted total.
		budgetCollectDao.insertTraceInfo(userBean, "budget_collect_index", TraceUtil.CREATE, "新增预算汇总：" + logInfo);
	}
	/**
	 * 前台数据实体化
	 * @param entityInfo	实体
	 * @param paramMap	参数
	 */
	private String checkEntityFormParamMap(BudgetCollect entityInfo, Map<String,String> paramMap){
		// Fills entityInfo from the request and inserts its child rows, so the collect unit, cycle
		// type and cycle code must be set before the detail and subject rows are built from them.
		// The returned string is used only as log text.
		StringBuffer logInfo = new StringBuffer();
		
		// Writes every request parameter name and value to standard output, subject amounts
		// included.
		for (String key: paramMap.keySet()) { 
			System.out.println("参数："+key + " = "+paramMap.get(key));
		} 
		
		/* 接受汇总预算单位 */
		String unitCode = paramMap.get("unitCode");
		// The collect unit must resolve to a UnitInfo in the user's corp; the resolved unit's
		// code, not the raw parameter, is stored.
		if(CheckUtil.isEmpty(unitCode)){
			throw new FieldNullException("汇总单位");
		}
		UnitInfo collectUnitInfo = unitDao.getUnitInfoByUnitCode(entityInfo.getCorpCode(), unitCode);
		if(collectUnitInfo == null){
			throw new EntityLostException();
		}
		entityInfo.setCollectUnit(collectUnitInfo.getUnitCode());
		logInfo.append("汇总单位：" + collectUnitInfo.getUnitName());
		
		/* 获取汇总预算周期类型 */
		String cycleType = paramMap.get("cycleType");
		if(CheckUtil.isEmpty(cycleType)){
			throw new FieldNullException("周期类型");
		}
		// Integer.valueOf throws NumberFormatException on non-numeric text; the parsed value must
		// also match a CycleType entity, looked up by id.
		Integer cycleTypeValue = Integer.valueOf(cycleType);
		CycleType cycleTypeEntity = budgetReportDao.getEntity(CycleType.class, cycleTypeValue);
		if(cycleTypeEntity == null){
			throw new EntityLostException();
		}
		entityInfo.setCycleType(cycleTypeValue);
		logInfo.append("，周期类型：" + cycleTypeEntity.getTypeName());
		
		/* 获取汇总预算周期 */
		String cycleCode = paramMap.get("cycleCode");
		if(CheckUtil.isEmpty(cycleCode)){
			throw new FieldNullException("预算周期代码");
		}
		// The code holds the start, one separator character and the end: characters 0 to 9 are the
		// start, character 10 is skipped, and 11 onward is the end. A code shorter than 11
		// characters throws StringIndexOutOfBoundsException. The start is widened with
		// getBeginDate and the end with getEndDate.
		String startDate = cycleCode.substring(0,10);
		String endDate = cycleCode.substring(11,cycleCode.length());
		entityInfo.setCycleCode(cycleCode);
		entityInfo.setStartDate(DateUtil.getBeginDate(startDate));
		entityInfo.setEndDate(DateUtil.getEndDate(endDate));
		logInfo.append("，预算周期：" + startDate + "至" + endDate);
		
		/* 接收汇总明细信息 */
		String unitCodes = paramMap.get("unitCodes");
		if(CheckUtil.isEmpty(unitCodes)){
			throw new BusinessException("至少选择一条预算单据！");
		}
		// The comma list of units picked on the page; each entry, duplicates included, produces
		// one detail row below.
		String[] uCodes = unitCodes.split(",");
		/* 新增汇总明细表信息 */
		for (String code : uCodes) {
			
			// When the unit has a report for this cycle, the detail copies that report's budget
			// UUID, unit, collect status and both amounts. Otherwise a placeholder detail with an
			// empty budget UUID, a null status and zero amounts is still recorded for the code.
			BudgetReport budgetReport = budgetCollectDao.queryBudgetReportLists(entityInfo.getCorpCode(), 
					cycleCode, cycleTypeValue, code);
			if (budgetReport != null){
				CollectDetail collectDetail = new CollectDetail();
				collectDetail.setDetailUUID(EntityUtil.getUUID());
				collectDetail.setCollectUUID(entityInfo.getCollectUUID());
				collectDetail.setCorpCode(entityInfo.getCorpCode());
				collectDetail.setBillCode(entityInfo.getBillCode());
				collectDetail.setBudgetUUID(budgetReport.getBudgetUUID());
				collectDetail.setCollectDetailUnit(budgetReport.getUnitCode());
				collectDetail.setCollectStatus(budgetReport.getCollectStatus());
				collectDetail.setBudgetMoney(budgetReport.getBudgetMoney());
				collectDetail.setConfirmMoney(budgetReport.getConfirmMoney());
				budgetCollectDao.insert(collectDetail);
			}else{
				CollectDetail collectDetail = new CollectDetail();
				collectDetail.setDetailUUID(EntityUtil.getUUID());
				collectDetail.setCollectUUID(entityInfo.getCollectUUID());
				collectDetail.setCorpCode(entityInfo.getCorpCode());
				collectDetail.setBillCode(entityInfo.getBillCode());
				collectDetail.setBudgetUUID("");
				collectDetail.setCollectDetailUnit(code);
				collectDetail.setCollectStatus(null);
				collectDetail.setBudgetMoney(0.0);
				collectDetail.setConfirmMoney(0.0);
				budgetCollectDao.insert(collectDetail);
			}
		}
		
		// The running total starts at zero. Every input_ subject is inserted as a row, but only
		// subjects accepted by BudgetReportUtil.checkBudgetSubject add to the total.
		Double totalbudgetMoney = 0.0;
		/* 科目字典码表 */
		Map<String, BudgetSubject> budgetSubjectMap = budgetReportDao.queryBudgetSubjectMap(entityInfo.getCorpCode());
		
		/* 获取汇总预算科目金额 */
		for (String key : paramMap.keySet()) {
			// 以input_开头的参数为科目金额
			if(key.startsWith("input_")){
				
				// Keys take the form "input_" plus a subject code; dropping the six-character
				// prefix gives the code, so "input_5001" yields "5001". Each such code is expected
				// to exist in the corp's subject map, because its stored code and name are copied
				// from that entry.
				String subjectCode = key.substring(6, key.length());
				String subjectMoney = paramMap.get(key);
				
				BudgetSubject budgetSubject = budgetSubjectMap.get(subjectCode);
				
				//汇总子表加入需要验证长度，如果超出长度报错
				String realMoney = subjectMoney.replaceAll(",", "");
				// Length is measured after removing thousands separators. "12,345,678.90" becomes
				// "12345678.90" (11 characters) and passes; anything of 17 or more characters is
				// refused with the subject code and name.
				if(realMoney.length()>=17){
					throw new BusinessException("("+subjectCode+")"+budgetSubject.getSubjectName()+"输入金额超出长度！");
				}
				
				/* 汇总科目信息 */
				CollectSubject collectSubject = new CollectSubject();
				collectSubject.setLinkUUID(EntityUtil.getUUID());
				collectSubject.setCollectUUID(entityInfo.getCollectUUID());
				collectSubject.setCollectUnit(entityInfo.getCollectUnit());
				collectSubject.setCorpCode(entityInfo.getCorpCode());
				collectSubject.setBillCode(entityInfo.getBillCode());
				collectSubject.setSubjectCode(budgetSubject.getSubjectCode());
				collectSubject.setSubjectName(budgetSubject.getSubjectName());
				// The stored amount and the amount added to the total are each parsed with
				// CheckUtil.getDouble from the original, comma-containing text.
				collectSubject.setBudgetMoney(CheckUtil.getDouble(subjectMoney));
				budgetCollectDao.insert(collectSubject);	
				
				if(BudgetReportUtil.checkBudgetSubject(budgetSubject)){
					totalbudgetMoney = totalbudgetMoney + CheckUtil.getDouble(subjectMoney);
				}
			}
		}
		// Example: subjects A=100 and B=50, where only A passes checkBudgetSubject, produce
		// subject rows of 100 and 50 but a collect budgetMoney of 100.
		entityInfo.setBudgetMoney(totalbudgetMoney);
		logInfo.append("，汇总金额：" + ArithUtil.getMoney(entityInfo.getBudgetMoney()));
		
		/* 确认金额 */
		entityInfo.setConfirmMoney(0.00);
		return logInfo.toString();
	}
	
	public void updateBudgetCollect(Map<String,String> paramMap,
			UserBean userBean){
		/* 获取需要修改的实体 */
		String collectUUID = paramMap.get("collectUUID");
		// An edit clears the collect's detail and subject rows and rebuilds them from the request,
		// resets the status to 10 and resumes the workflow. The collect unit, cycle type and cycle
		// code come from the stored entity, so the request cannot change them.
		BudgetCollect entityInfo = budgetReportDao.getEntityByID(
				BudgetCollect.class, userBean.getCorpCode(), "collectUUID", collectUUID);
		if(entityInfo == null){
			throw new EntityLostException();
		}
		// This guard checks only statuses 10 and 50 for the same unit and cycle. A collect
		// currently at 10 or 50 matches its own unit and cycle, so editing it is refused; one at
		// 20, 21 or 30 passes.
		if(budgetCollectDao.queryBudgetCollectExist(entityInfo.getCorpCode(), entityInfo.getCollectUnit(), 
				entityInfo.getCycleCode(), "10,50")){
			throw new BusinessException("单位预算已经汇总！");
		}
		/* 数据置空 */
		budgetCollectDao.deleteCollectDetail(entityInfo.getCorpCode(), entityInfo.getCollectUUID());
		budgetCollectDao.deleteCollectSubject(entityInfo.getCorpCode(), entityInfo.getCollectUUID());
		
		StringBuffer logInfo = new StringBuffer();
		/* 接收汇总明细信息 */
		String unitCodes = paramMap.get("unitCodes");
		if(CheckUtil.isEmpty(unitCodes)){
			throw new BusinessException("至少选择一条预算单据！");
		}
		String[] uCodes = unitCodes.split(",");
		/* 新增汇总明细表信息 */
		for (String code : uCodes) {
			
			// The detail rule is the same as on create (the report's data, or a zero placeholder),
			// but the cycle code and type come from the stored collect.
			BudgetReport budgetReport = budgetCollectDao.queryBudgetReportLists(entityInfo.getCorpCode(), 
					entityInfo.getCycleCode(), entityInfo.getCycleType(), code);
			if (budgetReport != null){
				CollectDetail collectDetail = new CollectDetail();
				collectDetail.setDetailUUID(EntityUtil.getUUID());
				collectDetail.setCollectUUID(entityInfo.getCollectUUID());
				collectDetail.setCorpCode(entityInfo.getCorpCode());
				collectDetail.setBillCode(entityInfo.getBillCode());
				collectDetail.setBudgetUUID(budgetReport.getBudgetUUID());
				collectDetail.setCollectDetailUnit(budgetReport.getUnitCode());
				collectDetail.setCollectStatus(budgetReport.getCollectStatus());
				collectDetail.setBudgetMoney(budgetReport.getBudgetMoney());
				collectDetail.setConfirmMoney(budgetReport.getConfirmMoney());
				budgetCollectDao.insert(collectDetail);
			}else{
				CollectDetail collectDetail = new CollectDetail();
				collectDetail.setDetailUUID(EntityUtil.getUUID());
				collectDetail.setCollectUUID(entityInfo.getCollectUUID());
				collectDetail.setCorpCode(entityInfo.getCorpCode());
				collectDetail.setBillCode(entityInfo.getBillCode());
				collectDetail.setBudgetUUID("");
				collectDetail.setCollectDetailUnit(code);
				collectDetail.setCollectStatus(null);
				collectDetail.setBudgetMoney(0.0);
				collectDetail.setConfirmMoney(0.0);
				budgetCollectDao.insert(collectDetail);
			}
		}
		
		// Subject rows and the total are rebuilt exactly as on create; the log records only the
		// total, as a raw double rather than through ArithUtil.getMoney.
		Double totalbudgetMoney = 0.0;
		/* 科目字典码表 */
		Map<String, BudgetSubject> budgetSubjectMap = budgetReportDao.queryBudgetSubjectMap(entityInfo.getCorpCode());
		
		/* 获取汇总预算科目金额 */
		for (String key : paramMap.keySet()) {
			// 以input_开头的参数为科目金额
			if(key.startsWith("input_")){
				
				String subjectCode = key.substring(6, key.length());
				String subjectMoney = paramMap.get(key);
				
				BudgetSubject budgetSubject = budgetSubjectMap.get(subjectCode);
				
				//汇总子表加入需要验证长度，如果超出长度报错
				String realMoney = subjectMoney.replaceAll(",", "");
				if(realMoney.length()>=17){
					throw new BusinessException("("+subjectCode+")"+budgetSubject.getSubjectName()+"输入金额超出长度！");
				}
				
				/* 汇总科目信息 */
				CollectSubject collectSubject = new CollectSubject();
				collectSubject.setLinkUUID(EntityUtil.getUUID());
				collectSubject.setCollectUUID(entityInfo.getCollectUUID());
				collectSubject.setCollectUnit(entityInfo.getCollectUnit());
				collectSubject.setCorpCode(entityInfo.getCorpCode());
				collectSubject.setBillCode(entityInfo.getBillCode());
				collectSubject.setSubjectCode(budgetSubject.getSubjectCode());
				collectSubject.setSubjectName(budgetSubject.getSubjectName());
				collectSubject.setBudgetMoney(CheckUtil.getDouble(subjectMoney));
				budgetCollectDao.insert(collectSubject);	
				
				if(BudgetReportUtil.checkBudgetSubject(budgetSubject)){
					totalbudgetMoney = totalbudgetMoney + CheckUtil.getDouble(subjectMoney);
				}
			}
		}
		entityInfo.setBudgetMoney(totalbudgetMoney);
		logInfo.append("汇总金额：" + entityInfo.getBudgetMoney());
		
		/* 修改实体状态 */
		entityInfo.setBudgetStatus(10);
		budgetCollectDao.update(entityInfo);
		
		/* 恢复流程 */
		taskDao.resumeFlow(entityInfo.getCorpCode(), entityInfo.getBusiCode(), 
				entityInfo.getCollectUnit(), userBean.getUserCode(), 
				90, entityInfo.getBillCode(), entityInfo.getBudgetMoney());
		budgetCollectDao.insertTraceInfo(userBean, "budget_collect_index", TraceUtil.MODIFY, "修改预算汇总：" + logInfo.toString());
	}
	
	/**
	 * 获取预算报告信息(采用汇总看明细)
	 * @param queryBean
	 * @return
	 */
	public Map<String,Object> getBudgetCollectDetail(QueryBean queryBean){
		// getBudgetCollect must return a map, because its collectUUID is read at once and stored
		// as the "id" param for the detail query. The audited collects and all units are loaded
		// once and matched in memory for each detail row.
		Map<String,Object> budgetCollectMap = budgetCollectDao.getBudgetCollect(queryBean);
		queryBean.addParam("id", budgetCollectMap.get("collectUUID"));
		List<Map> collectDetailList = budgetCollectDao.getCollectDetailList(queryBean);
		List<Map> budgetCollectList = budgetCollectDao.queryAuditCollect(queryBean);
		List<Map> unitList = unitDao.queryUnitInfoAll(queryBean.getCorpCode());
		
		for(Map detail : collectDetailList){
			String collectDetailUnit = CheckUtil.getStringEmpty(detail.get("collectDetailUnit"));
			Integer cycleType = CheckUtil.getIntegerObj(detail.get("cycleType"));
			String cycleCode = CheckUtil.getStringEmpty(detail.get("cycleCode"));
			CheckUtil.getStringEmpty(detail.get("budgetUUID"));
			// A detail whose collectDetailStatus is 1 takes billCode and budgetMoney from the
			// first audited collect with the same unit, cycle type and cycle code. This replaces
			// the detail's own amount with that collect's amount.
			for(Map collect : budgetCollectList){
				if(collectDetailUnit.equals(CheckUtil.getStringEmpty(collect.get("collectUnit")))
						&& cycleType.intValue() == CheckUtil.getIntegerObj(collect.get("cycleType")).intValue()
						&& cycleCode.equals(CheckUtil.getStringEmpty(collect.get("cycleCode")))
						&& Integer.valueOf(1).equals(CheckUtil.getIntegerObj(detail.get("collectDetailStatus")))){
					detail.put("billCode", CheckUtil.getStringEmpty(collect.get("billCode")));
					detail.put("budgetMoney", CheckUtil.getDoubleObj(collect.get("budgetMoney")));
					break;
				}
			}
			// unitName is filled from the unit list only for details with an empty budgetUUID,
			// such as the zero placeholder rows written when a selected unit had no report.
			for(Map unit:unitList){
				if(collectDetailUnit.equals(unit.get("unitCode"))){
					if(CheckUtil.isEmpty(CheckUtil.getStringEmpty(detail.get("budgetUUID")))){
						detail.put("unitName", CheckUtil.getStringEmpty(unit.get("unitName")));
						break;
					}
				}
			}
		}
		budgetCollectMap.put("collectDetailList", collectDetailList);
		return budgetCollectMap;
	}
	
	/**
	 * 获取预算汇总信息(不包含明细)
	 * @param queryBean
	 * @return
	 */
	public Map<String,Object> getBudgetCollect(QueryBean queryBean){
		Map<String,Object> budgetCollectMap = budgetCollectDao.getBudgetCollect(queryBean);
		List<Map> unitList = budgetCollectDao.getCollectDetailUnitList(queryBean);
		String unitCode ="";
		if(unitList!=null){
			for(Map unit:unitList){
				// Joins the detail units' codes in list order with commas and no leading comma,
				// e.g. "A,B,C".
				if(CheckUtil.isNotEmpty(unitCode)){
					unitCode+=",";
				}
				unitCode += CheckUtil.getStringEmpty(unit.get("unitCode"));
			}
			budgetCollectMap.put("unitCodes", unitCode);
			budgetCollectMap.put("unitList", unitList);
			// Uses integer division, giving the unit count plus two equal columns: 3 units give
			// 100/5 = "20%", and 4 units give 100/6 = "16%".
			String width=100/(unitList.size()+2)+"%";
			budgetCollectMap.put("width", width);
		}
		return budgetCollectMap;
	}
	
	/**
	 * 查询预算汇总科目金额
	 */
	public Map<String,Object> queryBudgetSubjectMoney(QueryBean queryBean){
		Map<String,Object> map = new HashMap<String, Object>();
		List<Map> subjectList = budgetCollectDao.queryBudgetSubject(queryBean);
		if(subjectList!=null){
			// The list is sorted by ascBudgetDetail and then annotated by parseBudgetDetailInfo.
			// unitName is read from the first row, so a non-null list must hold at least one row.
			subjectList = BudgetUtil.ascBudgetDetail(subjectList);
			BudgetUtil.parseBudgetDetailInfo(subjectList);
			map.put("subjectList", subjectList);
			map.put("unitName", subjectList.get(0).get("unitName"));
			map.put("cycleRange", queryBean.getParam("cycleCode"));
		}
		return map;
	}
	
	/**
	 * 明细科目查询
	 * @param queryBean	查询Bean
	 * @return	汇总科目信息列表
	 */
	public List<Map> queryBudgetSubjectDetail(QueryBean queryBean){
		return budgetCollectDao.queryBudgetSubjectDetail(queryBean);
	}
	
	/**
	 * 预算汇总打回
	 * @param paramMap	前台参数
	 * @param userBean	当前用户
	 */
	public void repulseBudgetCollect(Map<String,String> paramMap,UserBean userBean){
		// A memo of at most 500 characters is required. After that, reportOrCollect "0" sends back
		// a unit report, "1" sends back a collect, and any other value does nothing.
		String collectMemo = paramMap.get("collectMemo");
		if(CheckUtil.isEmpty(collectMemo)){
			throw new FieldNullException("备注信息");
		}
		//校验collectMemo字段长度
		if(CheckUtil.isOverLength(collectMemo,500)){
			throw new FieldLengthException("备注信息");
		}
		String reportOrCollect = paramMap.get("reportOrCollect");
		if("0".equals(reportOrCollect)){//上报打回
			String billCode = paramMap.get("billCode");
			BudgetReport budgetReport = budgetCollectDao.getReportByBillCode(userBean.getCorpCode(), billCode);
			if(budgetReport == null){
				throw new EntityLostException();
			}
			//判断状态是否为审核通过
			if(budgetReport.getBudgetStatus()!=50){
				throw new BusinessException("只有上报审核通过的单据才能打回！");
			}
			updateBudgetReport(paramMap, userBean, budgetReport);
			
			//获取单位名称
			Map<String,Object> dataMap = financeSettleDao.queryUnitName(budgetReport.getUnitCode(),budgetReport.getCorpCode());
			//记录日志
			StringBuffer logoInfo = new StringBuffer();
			// Both branches log with the CREATE trace type, naming the unit code and the unit name
			// from financeSettleDao.
			logoInfo.append("预算单位：(" + budgetReport.getUnitCode()  +")" + dataMap.get("unitName"));
			budgetCollectDao.insertTraceInfo(userBean, "budget_collect_index", TraceUtil.CREATE, "预算汇总："  + logoInfo +  "上报金额被打回");
		}else if("1".equals(reportOrCollect)){//汇总打回
			//修改汇总状态
			String billCode = paramMap.get("billCode");
			BudgetCollect budgetCollect = budgetCollectDao.getCollectByBillCode(userBean.getCorpCode(), billCode);
			if(budgetCollect == null){
				throw new EntityLostException();
			}
			//判断状态是否为审核通过
			if(budgetCollect.getBudgetStatus()!=50){
				//如果汇总状态不为汇总审核通过，则抛出异常
				throw new BusinessException("只有汇总审核通过的单据才能打回！");
			}
			// The collect goes to 21 and takes the memo. The collect unit's own report for the
			// same cycle type and code must then exist; it is sent back the same way as in the "0"
			// branch.
			budgetCollect.setBudgetStatus(21);
			budgetCollect.setCollectMemo(paramMap.get("collectMemo"));
			budgetCollectDao.update(budgetCollect);
			//修改明细中汇总的预算的汇总状态
			BudgetReport budgetReport = budgetCollectDao.queryBudgetReportLists(budgetCollect.getCorpCode(),
					budgetCollect.getCycleCode(), budgetCollect.getCycleType(), budgetCollect.getCollectUnit());
			if(budgetReport == null){
				throw new EntityLostException();
			}
			updateBudgetReport(paramMap, userBean, budgetReport);
			
			//修改 预算汇总单位 所有下级单位的汇总状态
			List<Map> childList = budgetUnitDao.queryChildUnit(budgetReport.getCorpCode(), budgetReport.getUnitCode());
			for(Map child:childList){
				String unitCode = EntityUtil.getStringValue(child,"unitCode");
				Integer cycleType = budgetReport.getCycleType();
				String cycleCode = budgetReport.getCycleCode();
				budgetCollectDao.updateChildCollctStatus(budgetReport.getCorpCode(),unitCode,cycleType,cycleCode);
			}
			
			//获取单位名称
			Map<String,Object> dataMap = financeSettleDao.queryUnitName(budgetReport.getUnitCode(),budgetReport.getCorpCode());
			
			//记录日志
			StringBuffer logoInfo = new StringBuffer();
			logoInfo.append("预算单位：(" + budgetReport.getUnitCode()  +")" + dataMap.get("unitName"));
			budgetCollectDao.insertTraceInfo(userBean, "budget_collect_index", TraceUtil.CREATE, "预算汇总："  + logoInfo +  "汇总金额被打回");
		}
	}
	
	/**
	 * 更新预算单据状态
	 * @param paramMap	指定参数
	 * @param userBean	当前登录用户
	 * @param budgetReport	需要更新的预算表单
	 */
	private void updateBudgetReport(Map<String,String> paramMap,
			UserBean userBean,BudgetReport budgetReport) {
		
		// For the first cycle type, only the count rows for the report's unit and cycle are
		// deleted. For a lower cycle type, those rows are deleted too, and then each subject
		// amount of the report is subtracted from the assigned money of the enclosing
		// previous-type cycle.
		boolean topCycleTypeFlag = budgetCycleDao.checkFirstCycleType(userBean.getCorpCode(), budgetReport.getCycleType());
		/* 如果上报预算的周期是初始周期，只删除分配预算表单；否则还需冲减上级周期的分配金额 */
		if(topCycleTypeFlag){
			/* 删除所有分配预算汇总单位的分配预算表单 */
			countDao.deleteBgtCount(userBean.getCorpCode(), budgetReport.getUnitCode(),
					budgetReport.getCycleType(), budgetReport.getCycleCode());
		}else{
			/* 删除所有分配预算汇总单位的分配预算表单 */
			countDao.deleteBgtCount(userBean.getCorpCode(), budgetReport.getUnitCode(),
					budgetReport.getCycleType(), budgetReport.getCycleCode());
			
			/* 上级预算周期 */
			BudgetCycle prevBudgetCycle = budgetCycleDao.getPrevBudgetCycle(userBean.getCorpCode(), budgetReport.getCycleType(), 
					budgetReport.getStartDate(), budgetReport.getEndDate());
			// The enclosing cycle is found from the report's cycle type and dates; a missing
			// cycle, or a missing CycleType for it, raises EntityLostException before the report
			// object is modified.
			if(prevBudgetCycle == null){
				throw new EntityLostException();
			}
			
			/* 上级预算周期的周期类型信息 */
			CycleType prevCycleType = budgetCycleDao.getEntity(CycleType.class, prevBudgetCycle.getCycleType());
			if(prevCycleType == null){
				throw new EntityLostException();
			}
			int prevCycleTypeValue = prevBudgetCycle.getCycleType();
			
			// One bean serves two queries. First it is filtered by billCode to read the report's
			// subject detail rows. Then cycleType, cycleDate and unitCode are added to it for the
			// count query, which therefore also carries billCode.
			QueryBean queryBean = new QueryBean();
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.setCount(0);
			queryBean.addParam("billCode", budgetReport.getBillCode());
			
			/* 减少上一期预算的预算金额 */
			List<Map> detailList = budgetReportDao.getBudgetDetailList(queryBean);
			
			queryBean.addParam("cycleType", prevCycleTypeValue);
			queryBean.addParam("cycleDate", budgetReport.getStartDate() + "");
			queryBean.addParam("unitCode", budgetReport.getUnitCode());
			List<Map> countList = budgetCountDao.queryBudgetCount(queryBean);
			// The subtraction runs whenever queryBudgetCount returns a non-null list, whatever
			// that list holds. Each detail amount is negated, so 120.5 becomes -120.5, and applied
			// per subject to the previous cycle type at the report's start date.
			if(countList != null){
				for(Map detail:detailList){
					countDao.updateAssignMoney(userBean.getCorpCode(), budgetReport.getUnitCode(), 
							(String) detail.get("subjectCode"), prevCycleTypeValue, budgetReport.getStartDate(), 
							-1.00 * CheckUtil.getDouble(String.valueOf(detail.get("budgetMoney"))));
				}
			}
		}
        // The report's fields are set only after every lookup above succeeds, then written in a
        // single update.
        budgetReport.setBudgetStatus(21);
        budgetReport.setCollectStatus(0);
        budgetReport.setCollectMemo(paramMap.get("collectMemo"));
		budgetCollectDao.update(budgetReport);
	}

	/**
	 * 查询预算汇总明细
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBudgetCollectDetail(QueryBean queryBean) {
		
		return budgetCollectDao.queryBudgetCollectDetail(queryBean);
	}
	/**
	 * 解析成树，获取解析后的treeBeanlist
	 * @param queryBean
	 * @return
	 */
	public List<TreeBean> parseTreeBeanList(QueryBean queryBean){
		
		// Sets count 0 and the menu code on the caller's bean before reading units, cycle types
		// and the user's reportable cycles. The result holds one tree per cycle type, appended
		// into a single list.
		queryBean.setCount(0);
        queryBean.addParam("menuCode", "budget_collect_index");
        
        /* 从报表中查询的数据信息 */
        List<Map> budgetUnitList = budgetReportDao.queryBudgetUnitList(queryBean);
        List<Map> cycleTypeList = budgetReportDao.queryBudgetCycleList(queryBean);
        /* 获取当前登录账号信息(可上报信息) */
        List<Map> userCycleList = budgetReportDao.queryUserCycle(queryBean);
        List<TreeBean> dataList = new ArrayList<TreeBean>();
        // If any of the three lists is null, an empty list is returned.
        if(budgetUnitList != null && cycleTypeList != null && userCycleList != null){
        		
        	/* 直属下级中存在有汇总权限的部门时，标记该部门可汇总 */
        	for(Map data:budgetUnitList){
        		String unitCode = CheckUtil.getStringEmpty(data.get("unitCode"));
        		for(Map list:budgetUnitList){
        			String parentCode = CheckUtil.getStringEmpty(list.get("parentCode"));
        			Integer collectFlag = CheckUtil.getIntegerObj(list.get("collectFlag"));
        			if(unitCode.equals(parentCode)){
        				if(collectFlag != null && 1 == collectFlag){
        					data.put("isCollect", "Y");
        					break;
        				}
        			}
        		}
        	}
        
        	// The same unit maps are reused for every cycle type, so showUnitUUID, cycleType,
        	// cycleTypeName and the statusName fields written below are overwritten on each pass.
        	for(Map cycleType : cycleTypeList){
        		//保留当前用户可处理的部门
        		List<Map> resultList = new ArrayList<Map>();
        		for(Map budgetUnit : budgetUnitList){
        			
        			int cycle = Integer.parseInt(String.valueOf(EntityUtil.getFieldValue(cycleType, "cycleType")));
    				// unitUUID must be numeric text, because it is parsed with Integer.parseInt.
    				int uuid = Integer.parseInt(String.valueOf(EntityUtil.getFieldValue(budgetUnit, "unitUUID")));
    				String corpCode = queryBean.getCorpCode();
    				String unitCode = String.valueOf(EntityUtil.getFieldValue(budgetUnit, "unitCode"));
    				
    				/* 为budgetUnit赋予新的部门编号(部门UUID与周期类型组合) */
    				{
		                // Combines unit and cycle type into one tree id: unit 37 under cycle type
		                // 3 becomes 373. The ids stay distinct only while cycle type values are
		                // single digits.
		                budgetUnit.put("showUnitUUID", uuid * 10 + cycle);
    				}
    				budgetUnit.put("cycleType", EntityUtil.getFieldValue(cycleType, "cycleType"));
    				budgetUnit.put("cycleTypeName", EntityUtil.getFieldValue(cycleType, "cycleTypeName"));
    				
    				/* 获取是否有汇总状态 */
    				String isCollect = String.valueOf(EntityUtil.getFieldValue(budgetUnit, "isCollect"));

    				/* 此处将根据上报用户查询可汇总单位 */
    				if(userCycleList != null && userCycleList.size()>0){
    					for(Map userCycle : userCycleList){
            				int cType =  EntityUtil.getIntegerValue(userCycle, "cycleType");
            				String uCode =  EntityUtil.getStringValue(userCycle, "unitCode");
            				if(cycle == cType && unitCode.equals(uCode)){
            					distinctUserCycle(isCollect, corpCode, unitCode,
        								uuid, cycle, cycleType, budgetUnit, resultList, userCycleList);
            				}
            			}
    				}else{
    					distinctUserCycle(isCollect, corpCode, unitCode,
        						uuid, cycle, cycleType, budgetUnit, resultList, null);
    				}
        		}
        		
        		// The tree source is the full unit list when the user has no cycle rows; otherwise
        		// it is only the units gathered into resultList for this cycle type.
        		List<TreeBean> unitList = null;
        		if(userCycleList == null || userCycleList.size()==0){
    				unitList = TreeBeanUtil.getTreeBeanFromMap(budgetUnitList, "showUnitUUID", "parentCode", "(,"+"unitCode"+",),"+"unitName", "unitCode");
	            }else{
	            	unitList = TreeBeanUtil.getTreeBeanFromMap(resultList, "showUnitUUID", "parentCode", "(,"+"unitCode"+",),"+"unitName", "unitCode");
	            }
        		for(TreeBean treeBean : unitList){
	        		dataList.add(treeBean);
				}
        	}
        }
		return dataList;
	}
	
	/**
	 * 根据周期类型和单位查询汇总和下期汇总是否允许汇总的状态，并且根据所分配的周期，返回分配预算的单位
	 * @param isCollect	单位是否有汇总权限
	 * @param corpCode	公司代码
	 * @param unitCode	单位代码
	 * @param uuid		唯一标识(部门编号UUID，周期)
	 * @param cycle		周期编号
	 * @param cycleType	周期数据
	 * @param budgetUnit	单位信息
	 * @param resultList	用于返回的单位信息
	 * @param userCycleList	用户周期信息
	 */
	private void distinctUserCycle(String isCollect,String corpCode,String unitCode,
			int uuid,int cycle,Map<String,Object> cycleType,Map<String,Object> budgetUnit,List<Map> resultList,List<Map> userCycleList){
		
		// Only units marked "Y" get statusName0 (current period, i=0) and statusName1 (next
		// period, i=1); other units go straight to the append step.
		if(isCollect.equals("Y")){
			/* 当前周期数据 */
        	for(int i=0;i<2;i++){//2:0-本期 1-下期
        		
        		String budgetStartDate = "";//预算周期开始时间
        		String budgetEndDate = "";//预算周期结束时间
        		String cycleCode = "";//预算周期代码
        		
        		/* 获取到汇总周期信息 */
        		if(0 == i){
        			// For cycle type 6, the current week comes from today's month and Monday-based
        			// week-of-month through queryBudgetDate. Other types use BudgetUtil with 1 and
        			// the period offset i. Either way the cycle code is the start and end joined
        			// by "-".
        			if(6 == cycle){
        				int monthIndex = 0;
        				int weekIndex = 0;
        				Calendar calendar = Calendar.getInstance();
        				calendar.setTime(new Date());
        				//设置一周的第一天为星期一，Calendar类中默认从周日开始
        				calendar.setFirstDayOfWeek(Calendar.MONDAY);
        				monthIndex = calendar.get(Calendar.MONTH)+1;//月份
        				// For the current period the calendar uses Monday as the first day of the
        				// week, the same as the next-period branch, so both count week indexes alike.
        				weekIndex = calendar.get(Calendar.WEEK_OF_MONTH);//当月中的周索引
        				// Fetches the bean named "budgetCycleDao" from the application context
        				// instead of using the injected field.
        				BudgetCycleDao budgetCycleDao = (BudgetCycleDao) ContextUtil.getApplicationContext().getBean("budgetCycleDao");
        				Map<String,Object> cycleMap = budgetCycleDao.queryBudgetDate(corpCode, cycle, monthIndex, weekIndex);
        				if(cycleMap != null){
        					budgetStartDate = EntityUtil.getStringValue(cycleMap, "weekStartDate");
        					budgetEndDate = EntityUtil.getStringValue(cycleMap, "weekEndDate");
        	    		}
        				cycleCode = DateUtil.formatDate(DateUtil.parseDate(budgetStartDate))+"-"+DateUtil.formatDate(DateUtil.parseDate(budgetEndDate));
        			}else{
        				budgetStartDate = BudgetUtil.getBudgetStartDate(cycle, 1, i);
                        budgetEndDate = BudgetUtil.getBudgetEndDate(cycle, 1, i);
                        cycleCode = budgetStartDate+"-"+budgetEndDate;
        			}
        		}
        		
        		/* 获取到汇总周期信息 */
        		if(1 == i){
        			if(6 == cycle){
        				int monthIndex = 0;
        				int weekIndex = 0;
        				Calendar calendar = Calendar.getInstance();
        				calendar.setTime(new Date());
        				//设置一周的第一天为星期一，Calendar类中默认从周日开始
        				calendar.setFirstDayOfWeek(Calendar.MONDAY);
        				monthIndex = calendar.get(Calendar.MONTH)+1;//月份
        				// Next week is week-of-month plus one; beyond the month's actual maximum
        				// it wraps to week 1 of the next month, so week 5 of a five-week month
        				// becomes week 1 of month+1. Month 13 means the next year: the week starts
        				// on the first day of that year and ends that same day when
        				// DateUtil.isWeekend is true, otherwise at getNextYearWeekEndDay.
        				int maxWeekIndex = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);//当前月份的最大索引
        				weekIndex = calendar.get(Calendar.WEEK_OF_MONTH)+1;//当前月份的下一周索引
        				if(weekIndex>maxWeekIndex){
        					weekIndex=1;
        					monthIndex=monthIndex+1;
        				}
        				if(monthIndex>12){//跨年时取后一年第一周
        					int year = calendar.get(Calendar.YEAR)+1;//当前年度+1
        					budgetStartDate = year+"-01-01";//后一年年度第一周开始时间
        					if(DateUtil.isWeekend(budgetStartDate)){
        						budgetEndDate = budgetStartDate;
	        				}else{
	        					budgetEndDate = DateUtil.getNextYearWeekEndDay(year, 1);//后一年年度第一周结束时间
	        				}
        				}else{
	        				BudgetCycleDao budgetCycleDao = (BudgetCycleDao) ContextUtil.getApplicationContext().getBean("budgetCycleDao");
	        				Map<String,Object> cycleMap = budgetCycleDao.queryBudgetDate(corpCode, cycle, monthIndex, weekIndex);
	        				if(cycleMap != null){
	        					budgetStartDate = EntityUtil.getStringValue(cycleMap, "weekStartDate");
	        					budgetEndDate = EntityUtil.getStringValue(cycleMap, "weekEndDate");
	        	    		}
        				}
        				cycleCode = DateUtil.formatDate(DateUtil.parseDate(budgetStartDate))+"-"+DateUtil.formatDate(DateUtil.parseDate(budgetEndDate));
        			}else{
        				budgetStartDate = BudgetUtil.getBudgetStartDate(cycle, 1, i);
                        budgetEndDate = BudgetUtil.getBudgetEndDate(cycle, 1, i);
                        cycleCode = budgetStartDate+"-"+budgetEndDate;
        			}
        		}
        		
        		// An existing collect for the unit, type and period supplies the status label. The
        		// status "作废" is replaced by the same invite label that is used when no collect
        		// exists: "汇总本期" for i=0 and "汇总下期" for i=1.
        		Map<String,Object> collect =budgetCollectDao.getCollect(corpCode, unitCode, cycle, cycleCode);
        		if(collect!=null){
        			String statusName = String.valueOf(EntityUtil.getFieldValue(collect, "statusName"));
        			/* 状态为作废时，本期改为汇总本期，下期改为汇总下期 */	
        			if(statusName.equals("作废") && i == 0){
        				statusName = "汇总本期";
        			}else if(statusName.equals("作废") && i == 1){
        				statusName = "汇总下期";
        			}
        			budgetUnit.put("statusName"+i, statusName);
        		}else{
        			if(i==0){
        				budgetUnit.put("statusName"+i, "汇总本期");
        			}else{
        				budgetUnit.put("statusName"+i, "汇总下期");
        			}
        		}
        	}
		}
		// The unit is appended only when a non-empty user cycle list was passed, so the null call
		// from the caller's else branch never fills resultList.
		if(userCycleList != null && userCycleList.size()>0){
			resultList.add(budgetUnit);
		}
	}
	
	/**
	 * 预算填报和汇总查询
	 * @param queryBean
	 * @return
	 */
	public List queryBudgetReportAndCollect(QueryBean queryBean){
		// The collect query runs before reportType "0" and billStatus "50" are added, so those two
		// filters reach only the report query.
		List<Map> collectList = budgetCollectDao.queryBudgetCollect(queryBean);
		//查询审核通过的单据,并将相关条件置入查询Bean
		queryBean.addParam("reportType", "0");//填报
		queryBean.addParam("billStatus", "50");//审核通过的
		List<Map> reportList = budgetReportDao.queryBudgetReport(queryBean);
		
		// Each report is matched to collects with the same unit, cycle type and cycle code. The
		// first match sets collectUUID and collectBudgetStatus, and a later match replaces them
		// only when its status is not 40. Example: matches at 40 then 10 end with 10, and matches
		// at 10 then 40 stay at 10.
		if(reportList!=null&&collectList!=null){
			for (Map report : reportList) {
				int i=0;
				String unitCode = CheckUtil.getStringEmpty(report.get("unitCode"));
				Integer cycleType = CheckUtil.getIntegerObj(report.get("cycleType"));
				String cycleCode = CheckUtil.getStringEmpty(report.get("cycleCode"));
				for (Map collect : collectList) {
					if (unitCode.equals(CheckUtil.getStringEmpty(collect.get("collectUnit")))
							&& cycleType.intValue() == CheckUtil.getIntegerObj(collect.get("cycleType")).intValue()
							&& cycleCode.equals(CheckUtil.getStringEmpty(collect.get("cycleCode")))) {
						i++;
						
						//判断汇总信息中是否有多条需要汇总的信息，如有的话，以非作废的为准
						if(i>1){
							if(40!=CheckUtil.getIntegerObj(report.get("collectBudgetStatus")).intValue()){
								report.put("collectUUID", report.get("collectUUID"));//汇总单据ID
								report.put("collectBudgetStatus", report.get("collectBudgetStatus"));//汇总状态
							}
							if(40!=CheckUtil.getIntegerObj(collect.get("budgetStatus")).intValue()){
								report.put("collectUUID", collect.get("collectUUID"));//汇总单据ID
								report.put("collectBudgetStatus", collect.get("budgetStatus"));//汇总状态
							}
						}else{
							report.put("collectUUID", collect.get("collectUUID"));//汇总单据ID
							report.put("collectBudgetStatus", collect.get("budgetStatus"));//汇总状态
						}
					}
				}
			}
		}
		// Runs after the matching, so reports that got a collect status above are excluded from
		// the isCollect marking.
		checkReportIsCollct(reportList, queryBean, collectList);
		return reportList;
	}
	
	/**
	 * Marks a report isCollect "Y" when it is uncollected (collect status "0") and has no collect.
	 * In addition, either its cycle type comes first in the active ascending cycle type list, or
	 * an approved (50) collect of the preceding type covers its start date, with both ends
	 * inclusive.
	 */
	private void checkReportIsCollct(List<Map> reportList, QueryBean queryBean,List<Map> collectList){
		
		queryBean.addParam("statusCode", "1");
		queryBean.addParam("sortType", "asc");//周期类型排序
		List<Map> cycleList = cycleDao.queryBudgetCycleTypeDesc(queryBean);
		
		for (Map report : reportList) {
			String collectStatus = CheckUtil.getStringEmpty(report.get("collectStatus"));
			String collectBudgetStatus = CheckUtil.getStringEmpty(report.get("collectBudgetStatus"));
			Integer cycleType = CheckUtil.getIntegerObj(report.get("cycleType"));
			Date startDate = DateUtil.getDate(CheckUtil.getStringEmpty(report.get("startDate")));
			//未汇总且无汇总单据时，判断上级周期是否已汇总审核通过
			if("0".equals(collectStatus) && CheckUtil.isEmpty(collectBudgetStatus)){
				// parentType ends as the type just before the report's type in the ascending list.
				// For types [1,2,3], a type-3 report gets 2, while a type-1 report keeps its own
				// type and is marked directly.
				Integer parentType = cycleType;
				for(Map cycle :cycleList){
					Integer currType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
					if(currType.equals(cycleType)){
						break;
					}
					parentType = currType;
				}
				if(!parentType.equals(cycleType)){
					for(Map collect:collectList){
						if(50 == CheckUtil.getIntegerObj(collect.get("budgetStatus")).intValue()
								&&parentType.intValue()==CheckUtil.getIntegerObj(collect.get("cycleType")).intValue()
								&& startDate.getTime() >= DateUtil.getDate(CheckUtil.getStringEmpty(collect.get("startDate"))).getTime()
								&& startDate.getTime() <= DateUtil.getDate(CheckUtil.getStringEmpty(collect.get("endDate"))).getTime()
								){
							report.put("isCollect", "Y");
						}
					}
				}else{
					report.put("isCollect", "Y");
				}
			}
		}
	}
	
	/**
	 * 查询本期预算科目信息
	 * @param queryBean
	 * @return
	 */
	
	public List<Map> queryBudgetReportSubject(QueryBean queryBean){
		
		// Builds a grid with one row per collect subject and one cell per detail unit under the
		// key subjectCode_unitCode, plus the row sum in subject_all. It is then sorted and
		// annotated for tree display.
		List<Map> collectSubjectList = budgetCollectDao.getCollectSubject(queryBean);
		List<Map> unitList = budgetCollectDao.getCollectDetailUnitList(queryBean);
		List<Map> detailList = budgetCollectDao.queryBudgetDetail(queryBean);
		List<Map> collectDetail = budgetCollectDao.queryCollectSubjectList(queryBean); 
		for(Map subject:collectSubjectList){
			String subjectCode = CheckUtil.getStringEmpty(subject.get("subjectCode"));
			Double totalSubjectMoney = 0.00;
			for(Map unit:unitList){
				String code = CheckUtil.getStringEmpty(unit.get("unitCode"));
				int i =0;
				// i counts this unit's approved (50) collect rows seen before the subject matches.
				// A unit with any approved collect row never falls back to report detail, even
				// when none of its rows covers this subject, and that cell is then left unset.
				for(Map collect:collectDetail){
					if(code.equals(CheckUtil.getStringEmpty(collect.get("collectUnit")))
							&& 50 == CheckUtil.getIntegerObj(collect.get("budgetStatus")).intValue()){
						i++;
					}else{
						continue;
					}
					if(subjectCode.equals(CheckUtil.getStringEmpty(collect.get("subjectCode")))){
						subject.put(subjectCode+"_"+code,collect.get("budgetMoney"));
						totalSubjectMoney += CheckUtil.getDoubleObj(collect.get("budgetMoney"));
						break;
					}
				}
				
				// A unit with no approved collect rows takes the amount from its approved (50)
				// report detail for the subject instead.
				if(i==0){
					for(Map report:detailList){
						if(code.equals(CheckUtil.getStringEmpty(report.get("unitCode")))
								&& 50 == CheckUtil.getIntegerObj(report.get("budgetStatus")).intValue()){
							if(subjectCode.equals(CheckUtil.getStringEmpty(report.get("subjectCode")))){
								subject.put(subjectCode+"_"+code, report.get("budgetMoney"));	
								totalSubjectMoney += CheckUtil.getDoubleObj(report.get("budgetMoney"));
								break;
							}
						}
					}
				}
			}
			// Example: U1 has an approved collect row of 30 for S, and U2 has no approved collect
			// rows but a report detail of 20 for S, giving S_U1=30, S_U2=20 and subject_all=50.
			subject.put("subject_all", totalSubjectMoney);
		}
		collectSubjectList = BudgetUtil.ascBudgetDetail(collectSubjectList);
		BudgetUtil.parseBudgetDetailInfo(collectSubjectList);
		return collectSubjectList;
	}
	
	/**
	 * 查询汇总单据及其单位信息
	 * @param queryBean
	 * @return
	 */
	
	public Map<String,Object> queryBudgetCollectAll(QueryBean queryBean){
		
		// When collectUUID is absent, a billCode resolves the collect, and its UUID is stored as
		// the "id" param that the following reads use; if neither is given, the bean's existing
		// params are used unchanged.
		String billCode = CheckUtil.getStringEmpty(queryBean.getParam("billCode"));
		String collectUUID = CheckUtil.getStringEmpty(queryBean.getParam("collectUUID"));
		if(CheckUtil.isEmpty(collectUUID)){
			if(CheckUtil.isNotEmpty(billCode)){
				BudgetCollect budgetCollect = budgetCollectDao.getCollectByBillCode(queryBean.getCorpCode(), billCode);
				if(budgetCollect!=null){
					queryBean.addParam("id", budgetCollect.getCollectUUID());
				}
			}
		}
		Map<String,Object> collectMap =budgetCollectDao.getBudgetCollect(queryBean);
		
		List<Map> unitList = budgetCollectDao.getCollectDetailUnitList(queryBean);
		
		String unitCode ="";
		// Extras are added only when both the collect and the unit list exist: the joined unit
		// codes, the unit count, an integer percent width of 100/(count+2), and the workflow
		// details for the collect's bill code.
		if(unitList!=null && collectMap!=null){
			
			for(Map unit:unitList){
				if(CheckUtil.isNotEmpty(unitCode)){
					unitCode+=",";
				}
				unitCode += CheckUtil.getStringEmpty(unit.get("unitCode"));
			}
			
			int unitNum = unitList.size();
			collectMap.put("unitList", unitList);
			collectMap.put("unitNum", unitNum);
			collectMap.put("unitCodes", unitCode);
			String width=100/(unitNum+2)+"%";
			collectMap.put("width", width);
			collectMap.put("flowDetailList", taskDao.queryDetail(queryBean.getCorpCode(), CheckUtil.getStringEmpty(collectMap.get("billCode"))));
		}
			
		return collectMap;
	}
	
	/**
	 * 预算汇总科目查询
	 * @param queryBean
	 * @return
	 */
	public List<Map> querySubjectInfo(QueryBean queryBean){
		String billCode = CheckUtil.getStringEmpty(queryBean.getParam("billCode"));
		String collectUUID = CheckUtil.getStringEmpty(queryBean.getParam("collectUUID"));
		// Same id resolution as queryBudgetCollectAll, done before the four reads below.
		if(CheckUtil.isEmpty(collectUUID)){
			if(CheckUtil.isNotEmpty(billCode)){
				BudgetCollect budgetCollect = budgetCollectDao.getCollectByBillCode(queryBean.getCorpCode(), billCode);
				if(budgetCollect!=null){
					queryBean.addParam("id", budgetCollect.getCollectUUID());
				}
			}
		}
		
		/* 获取预算汇总基本信息 */
		Map<String,Object> map = budgetCollectDao.getBudgetCollect(queryBean);
		/* 预算科目 */
		List<Map> subjectList = budgetCollectDao.getSubjectList(queryBean);
		/* 汇总科目及审核中的汇总信息 */
		List<Map> collectSubjectList = budgetCollectDao.getCollectSubject(queryBean);
		List<Map> budgetCollectList = budgetCollectDao.getBudgetCollectByAudit(queryBean.getCorpCode());
		// For each collect subject row, every subject row with the same code writes its
		// budgetMoney under subjectCode_unitCode. If an audited collect exists for that unit,
		// type, period and subject, and its unit is not this collect's own unit, that collect's
		// amount first replaces the subject row's budgetMoney.
		if(subjectList!=null && collectSubjectList!=null && budgetCollectList!=null){
			for(Map collect : collectSubjectList){
				String subjectCode = CheckUtil.getStringEmpty(collect.get("subjectCode"));
				for(Map detail: subjectList){
					String unitCode = CheckUtil.getStringEmpty(detail.get("unitCode"));
					Integer cycleType = CheckUtil.getIntegerObj(detail.get("cycleType"));
					String cycleCode = CheckUtil.getStringEmpty(detail.get("cycleCode"));
					if(subjectCode.equals(CheckUtil.getStringEmpty(detail.get("subjectCode")))){
						for(Map budgetCollect: budgetCollectList){
							if(unitCode.equals(CheckUtil.getStringEmpty(budgetCollect.get("collectUnit")))
									&& cycleType.intValue() == CheckUtil.getIntegerObj(budgetCollect.get("cycleType")).intValue()
									&& cycleCode.equals(CheckUtil.getStringEmpty(budgetCollect.get("cycleCode")))
									&& CheckUtil.getStringEmpty(detail.get("subjectCode")).equals(CheckUtil.getStringEmpty(budgetCollect.get("subjectCode")))
									&& !CheckUtil.getStringEmpty(map.get("unitCode")).equals(budgetCollect.get("collectUnit"))){
								detail.put("budgetMoney", CheckUtil.getDoubleObj(budgetCollect.get("budgetMoney")));
								break;
							}
						}
						collect.put(subjectCode+"_"+unitCode,detail.get("budgetMoney"));
					}
				}
			}
		}
		collectSubjectList = BudgetUtil.ascBudgetSubject(collectSubjectList);
		List<Map> unitList = budgetCollectDao.getCollectDetailUnitList(queryBean);
		unitList.size();
		
		//将集合合并
		List<Map> mergedList = new ArrayList<Map>();
		
		// Merges rows by subject code: the first row for a code is kept, and a later row with the
		// same code copies its code-prefixed keys into it and is dropped. Example: two S rows
		// holding S_U1 and S_U2 become one row with both. A later row that has no code-prefixed
		// key is kept as a separate row.
		Iterator<Map> iterator = collectSubjectList.iterator();
		while(iterator.hasNext()){
			Map map2 = iterator.next();
			String subjectCode = (String)map2.get("subjectCode");
			boolean isExsits = false;
			for(Map mergedMap : mergedList){
				if(subjectCode.equals((String)mergedMap.get("subjectCode"))){
					Set<String> keySet = map2.keySet();
					for(String key:keySet){
						if(key.startsWith(subjectCode)){
							// Every key of the row that starts with the subject code is copied
							// into the merged row.
							mergedMap.put(key, map2.get(key));
							isExsits = true;
						}
					}
				}
			}
			if(!isExsits){
				mergedList.add(map2);
			}
		}
		
		// Adds a "_unitCode" column for every detail unit, holding the subjectCode_unitCode value
		// or 0.00 when absent, so every row carries the same set of columns.
		for(Map map2 : mergedList){
			String subjectCode = (String)map2.get("subjectCode");
			for(Map map3:unitList){
				String unitCode = (String)map3.get("unitCode");
				if(map2.containsKey(subjectCode+"_"+unitCode)){
					map2.put("_"+unitCode, map2.get(subjectCode+"_"+unitCode));
				}else{
					map2.put("_"+unitCode,0.00);
				}
			}
		}
		return mergedList;
	}
	
	/**
	 * 校验当前部门是否可以执行汇合
	 * @param queryBean
	 * @return
	 */
	public boolean checkDownUnit(QueryBean queryBean){
		// Returns false unless unitCode, cycleType, cycleCode and unitCodes are all present.
		boolean b = false;
		String cycleCode = CheckUtil.getStringEmpty(queryBean.getParam("cycleCode"));
		Integer cycleType = CheckUtil.getIntegerObj(queryBean.getParam("cycleType"));
		String unitCode = CheckUtil.getStringEmpty(queryBean.getParam("unitCode"));
		String unitCodes = CheckUtil.getStringEmpty(queryBean.getParam("unitCodes"));
		if(CheckUtil.isNotEmpty(unitCode) && CheckUtil.isNotEmpty(cycleType)
				&& CheckUtil.isNotEmpty(cycleCode) && CheckUtil.isNotEmpty(unitCodes)){
			b = checkDownUnitCollect(queryBean.getCorpCode(), unitCodes, unitCode, cycleType, cycleCode);
		}
		return b;
		
	}

	/**
	 * 校验指定条件预算汇总的下级信息
	 * @param corpCode	公司代码
	 * @param unitCodes	前台选中的查询条件
	 * @param unitCode	单位代码
	 * @param cycleType	周期类型
	 * @param cycleCode	预算时间范围
	 * @return	是否符合逻辑
	 */
	private boolean checkDownUnitCollect(String corpCode,String unitCodes,String unitCode,Integer cycleType,String cycleCode) {
		boolean b = false;
		// Splits the selection into the current unit and the others: unitCode "A" with unitCodes
		// "A,B,C" sets self to "Y" and leaves [B,C].
		String[] uCodes = unitCodes.split(",");
		List<String> unitList = new ArrayList<String>();
		String self = "";//标记是否为本部门
		for(int i=0;i<uCodes.length;i++){
			if(unitCode.equals(uCodes[i])){
				//本部门
				self = "Y";
			}else{
				//下级部门
				unitList.add(uCodes[i]);
			}
		}
		
		// If the current unit was selected and has reported for the period, the result is true at
		// once.
		if(self.equals("Y")){//本部门
			//查询是否填报过预算信息
			boolean flag = budgetCollectDao.checkSelfReported(corpCode, unitCode, cycleType, cycleCode);
			if(flag){//报过
				b = true;
				return b;
			}
		}
		//查询出勾选部门中的汇总部门，判断该部门是否向下汇总
		if(unitList!=null){
			
			// Only selected units with collectFlag 1 are examined, and each one's unit row must be
			// found. The result is true if such a unit has no down-unit report rows, or if its
			// first row is not at 50. It is also true if getDownUnit returns a collect-flagged
			// unit while that first row's collectStatus is 0. Otherwise the method returns false.
			for(String u : unitList){
				Map<String,Object> unit = budgetUnitDao.queryBudgetUnit(corpCode, u);
				//有汇总权限的部门走此逻辑
				if(1 == CheckUtil.getIntegerObj(unit.get("collectFlag"))){
					//查询出能向下汇总的部门是否有预算信息
					List<Map> mapList = budgetCollectDao.getDownUnitReport(corpCode, u,cycleType,cycleCode);
					
					/* 
					 * 同时需要判断是否在直属下级中存在带有汇总权限的部门
					 */
					if(mapList!=null && mapList.size()>0){
						
						Map<String,Object> map = mapList.get(0);
						int budgetStatus = EntityUtil.getIntegerValue(map, "budgetStatus");
						/*
						 * 预算未审核通过时返回true
						 */
						if(budgetStatus!=50){
							b = true;
							return b;
						}else{
							List<Map> grandList = budgetCollectDao.getDownUnit(corpCode, u);
							if(grandList!=null){
								/*
								 * 1判断下级部门是否有汇总权 2判断部门的汇总状态是否是未汇总
								 */
								for (Map grand : grandList) {
									if (1 == CheckUtil.getIntegerObj(grand.get("collectFlag"))
											&&0 == CheckUtil.getIntegerObj(map.get("collectStatus"))) {
										b = true;
										return b;
									}
								}
							}
						}
					}else{
						b = true;
						return b;
					}
				}
			}
		}
		return b;
	}

	/**
	 * 查询单位信息
	 * @param queryBean	查询bean
	 * @return	单位信息
	 */
	public Map<String,Object> queryUnit(QueryBean queryBean){
		return budgetCollectDao.queryUnit(queryBean);
	}
	
	/**
	 * 查询周期信息
	 * @param queryBean	查询bean
	 * @return	周期信息
	 */
	public Map<String,Object> queryCycle(QueryBean queryBean){
		return budgetCollectDao.queryCycle(queryBean);
	}
	
	/**
	 * 查询本部门及下级部门的上报、汇总信息
	 * @param queryBean	查询bean
	 * @return	下级部门列表
	 */
	public List<Map> queryReport(QueryBean queryBean){
		
		/* 获取便捷访问使用的参数 */
		String cycleCode = CheckUtil.getStringEmpty(queryBean.getParam("cycleCode"));
		// Reports for the whole cycle and the collects for the whole cycle are each loaded once
		// and then matched in memory against the unit list built below.
		Integer cycleType = CheckUtil.getIntegerObj(queryBean.getParam("cycleType"));
		String unitCode = CheckUtil.getStringEmpty(queryBean.getParam("unitCode"));
		
		/* 查询指定周期下所有的单位预算单据列表 */
		List<Map> reportList = budgetCollectDao.queryDownReport(cycleCode, cycleType,queryBean.getCorpCode());
		
		/* 查询指定周期下所有的单位汇总单据列表 */
		List<Map> collectList = budgetCollectDao.queryDownCollect(cycleCode, cycleType, queryBean.getCorpCode());
		
		
		queryBean.setCount(0);
		/* 查询所有的单位列表 */
		List<Map> budgetUnitList = budgetReportDao.queryBudgetUnitList(queryBean);
		
		/* 下级部门列表 */
		List<Map> downUnitList = new ArrayList<Map>();
		/* unitCode代表本部门编号 */
		for(Map unit : budgetUnitList){
			String uCode = CheckUtil.getStringEmpty(unit.get("unitCode"));
			String pCode = CheckUtil.getStringEmpty(unit.get("parentCode"));
			// The unit's own row is marked parent "Y" and is followed by a synthetic row for the
			// same unit, so the list starts with a parent node that includes a "(本部)" entry.
			if(unitCode.equals(uCode)){
				unit.put("parent", "Y");//父部门
				downUnitList.add(unit);
				
				/* 添加本部门 */
				Map m = new HashMap();
				m.put("unitCode", unitCode);
				// The synthetic row's parentCode is the unit itself, so the tree helpers place it
				// one level under the real row. Its self flag makes it the branch that reports the
				// unit's own budget and is drawn as a leaf.
				m.put("parentCode", unitCode);
				m.put("unitName", "(本部)" + unit.get("unitName"));
				m.put("child", "Y");//有下级部门
				m.put("self", "Y");//本部,后面需要根据这个判断
				m.put("collectFlag", unit.get("collectFlag"));
				downUnitList.add(m);
			}
			
			// Direct children are added here, and their descendants are added depth-first by
			// getDownAllUnit. The list order follows budgetUnitList, so a child can appear before
			// the parent row.
			if(unitCode.equals(pCode)){
				unit.put("child", "Y");//有下级部门
				downUnitList.add(unit);
				/* 递归获取所有下级部门 */
				getDownAllUnit(uCode,budgetUnitList,downUnitList);
			}
		}
		
		// The synthetic self row takes the unit's own report at status 50 or 10, and every other
		// row goes through checkChildOrGrand. No loop breaks on a match, so when several reports
		// match, the last one's values remain.
		for(Map down : downUnitList){
			String self = CheckUtil.getStringEmpty(down.get("self"));
			String child = CheckUtil.getStringEmpty(down.get("child"));
			String code = CheckUtil.getStringEmpty(down.get("unitCode"));
			if(CheckUtil.isNotEmpty(self)){//本部门
				down.put("isReport", "0");
				for(Map report : reportList){
					if(code.equals(CheckUtil.getStringEmpty(report.get("unitCode")))
							&& (50 == CheckUtil.getIntegerObj(report.get("budgetStatus")).intValue()
							|| 10 == CheckUtil.getIntegerObj(report.get("budgetStatus")).intValue())
							){
						down.put("budgetStatus", report.get("budgetStatus"));//预算状态
						down.put("billCode", report.get("billCode"));//单据号
						down.put("cycleCode", report.get("cycleCode"));//周期代码
						down.put("budgetUUID", report.get("budgetUUID"));//预算单据ID
						down.put("collectStatus", report.get("collectStatus"));//汇总状态
					}
				}
			}else if(CheckUtil.isNotEmpty(child)){//有下级部门
				/* 如果有下级部门,查询是否有下级部门,没有下级部门查看是否上报了 */
				checkChildOrGrand(code,down,downUnitList,reportList,collectList);
			}else{//无下级部门
				/* 如果没下级部门,查询是否上报了 */
				checkChildOrGrand(code,down,downUnitList,reportList,collectList);
			}
		}
		
		// Adds the span_class_info tree markup to each row.
		parseBudgetDetailInfo(downUnitList);
		
		return downUnitList;
	}
	
	/**
	 * 查询指定部门的所有下级部门
	 * @param unitCode	需要查询的父部门
	 * @param budgetUnitList	所有的部门
	 * @param downUnitList	下级部门集合
	 */
	private void getDownAllUnit(String unitCode,List<Map> budgetUnitList,List<Map> downUnitList){
		
		// Adds every descendant depth-first. This ends only if the parent codes contain no cycle;
		// a unit that is its own ancestor recurses without end.
		for(Map unit : budgetUnitList){
			String uCode = CheckUtil.getStringEmpty(unit.get("unitCode"));
			String pCode = CheckUtil.getStringEmpty(unit.get("parentCode"));
			if(unitCode.equals(pCode)){
				
				downUnitList.add(unit);
				
				/* 递归获取所有下级部门 */
				getDownAllUnit(uCode,budgetUnitList,downUnitList);
			}
		}
	}
	
	/**
	 * 判断当前部门的下级部门是否提交了
	 * @param code	部门编号
	 * @param down	当前部门数据
	 * @param downUnitList	下级部门列表
	 * @param reportList	上报列表
	 * @param collectList	汇总列表
	 */
	private void checkChildOrGrand(String code,Map down,List<Map> downUnitList,List<Map> reportList,List<Map> collectList){
		// i counts the code's direct children in downUnitList, and j counts those with collectFlag
		// 1. With no children or no collect-flagged child, the row is filled from a matching
		// report and isReport is "0". Otherwise it is marked isCollect "1" and filled from a
		// matching collect. In each case only statuses 50 and 10 count.
		int i=0;
		int j=0;
		/* 判断该部门是否存在 带有汇总状态的下级 */
		for(Map map:downUnitList){
			
			if(code.equals(CheckUtil.getStringEmpty(map.get("parentCode")))){
				i++;
				if(map.get("collectFlag")!=null && 1 == CheckUtil.getIntegerObj(map.get("collectFlag"))){
					j++;
				}
			}
		}
		if(i==0){//没有下级部门
			down.put("isReport", "0");//0：不是汇总
			for(Map report : reportList){
				if(code.equals(CheckUtil.getStringEmpty(report.get("unitCode")))
						&& (50 == CheckUtil.getIntegerObj(report.get("budgetStatus")).intValue()
						|| 10 == CheckUtil.getIntegerObj(report.get("budgetStatus")).intValue())
						){
					down.put("budgetStatus", report.get("budgetStatus"));//预算状态
					down.put("billCode", report.get("billCode"));//单据号
					down.put("cycleCode", report.get("cycleCode"));//周期代码
					down.put("budgetUUID", report.get("budgetUUID"));//预算单据ID
					down.put("collectStatus", report.get("collectStatus"));//汇总状态
				}
			}
		}else if(j==0){// 没有带有汇总状态的下级
			down.put("isReport", "0");//0：不是汇总
			for(Map report : reportList){
				if(code.equals(CheckUtil.getStringEmpty(report.get("unitCode")))
						&& (50 == CheckUtil.getIntegerObj(report.get("budgetStatus")).intValue()
						|| 10 == CheckUtil.getIntegerObj(report.get("budgetStatus")).intValue())
						){
					down.put("budgetStatus", report.get("budgetStatus"));//预算状态
					down.put("billCode", report.get("billCode"));//单据号
					down.put("cycleCode", report.get("cycleCode"));//周期代码
					down.put("budgetUUID", report.get("budgetUUID"));//预算单据ID
					down.put("collectStatus", report.get("collectStatus"));//汇总状态
				}
			}
		}else{//有带有汇总状态的下级
			down.put("isCollect", "1");//1:汇总
			for(Map collect : collectList){
				if(code.equals(CheckUtil.getStringEmpty(collect.get("collectUnit")))
						&& (50==CheckUtil.getIntegerObj(collect.get("budgetStatus")).intValue()
						|| 10 == CheckUtil.getIntegerObj(collect.get("budgetStatus")).intValue())
						){
					down.put("budgetStatus", collect.get("budgetStatus"));//预算状态
					down.put("billCode", collect.get("billCode"));//单据号
					down.put("cycleCode", collect.get("cycleCode"));//周期代码
					down.put("collectUUID", collect.get("collectUUID"));//汇总单据ID
				}
			}
		}
	}
	
	/**
	 * 按照树形列表输出预算明细信息
	 * @param budgetDetailList 预算明细列表
	 */
	private static void parseBudgetDetailInfo(List<Map> budgetDetailList){
		// Level-0 rows get a file icon, or an expander with an open folder when some row names
		// them as parent. Deeper rows get one indent per level; leaves and self rows then get an
		// extra indent and a file icon, and other rows get an expander and a folder. Example: a
		// level-2 leaf gets three indents and a file icon.
		if(budgetDetailList!=null){
			for(Map budgetDetail:budgetDetailList){
				/*拼接成树状结构*/
				/*判断该节点的级别*/
				int nodeLevel = getNodeLevel(budgetDetailList,budgetDetail);
				/*判断该节点是否有有子节点*/
				Map childNode = getChildNode(budgetDetailList,budgetDetail);
				String self = EntityUtil.getStringValue(budgetDetail, "self");
				/*循环拼接所需要的树形目录*/
				StringBuffer treeInfo = new StringBuffer();
				if (nodeLevel == 0) {
					if (childNode == null) {
						treeInfo.append("<span class='tree-icon tree-file'></span>");
					} else {
						treeInfo.append("<span class='tree-hit tree-expanded'></span>");
						treeInfo.append("<span class='tree-icon tree-folder tree-folder-open'></span>");
					}
				} else if (childNode==null) {
					for (int i = 0; i < nodeLevel; i++) {
						treeInfo.append("<span class='tree-indent'></span>");
					}
					treeInfo.append("<span class='tree-indent'></span>");
					treeInfo.append("<span class='tree-icon tree-file'></span>");
				}else {
					for (int i = 0; i < nodeLevel; i++) {
						treeInfo.append("<span class='tree-indent'></span>");
					}
					
					if(CheckUtil.isNotEmpty(self)){//本部门
						treeInfo.append("<span class='tree-indent'></span>");
						treeInfo.append("<span class='tree-icon tree-file'></span>");
					}else{
						treeInfo.append("<span class='tree-hit tree-expanded'></span>");
						treeInfo.append("<span class='tree-icon tree-folder tree-folder-open'></span>");
					}
				}
				budgetDetail.put("span_class_info", treeInfo.toString());
			}
		}
	}
	
	/**
	 * 获取指定预算明细的子节点明细信息
	 * @param budgetDetailList 预算明细列表
	 * @param budgetDetail 指定的预算明细信息
	 * @return 指定预算的子节点
	 */
	private static Map<String,Object> getChildNode(List<Map> budgetDetailList, Map<String,Object> budgetDetail) {
		// Returns the first row whose parentCode equals this row's unitCode; it serves only as a
		// has-children test, so a self row, which shares its unit's code, also finds children.
		String compareValue = EntityUtil.getStringValue(budgetDetail, "unitCode");
		for(Map budgetDetailMap:budgetDetailList){
			String checkValue = EntityUtil.getStringValue(budgetDetailMap, "parentCode");
			if(compareValue.equals(checkValue)){
				return budgetDetailMap;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first row whose unitCode equals this row's parentCode; the real unit row is
	 * added before its synthetic self row, so it is the one found.
	 */
	private static Map<String,Object> getParentNode(List<Map> budgetDetailList, Map<String,Object> budgetDetail) {
		String compareValue = EntityUtil.getStringValue(budgetDetail, "parentCode");
		for(Map budgetDetailMap:budgetDetailList){
			String checkValue = EntityUtil.getStringValue(budgetDetailMap, "unitCode");
			if(compareValue.equals(checkValue)){
				return budgetDetailMap;
			}
		}
		return null;
	}
	
	/**
	 * Counts the ancestors present in the list: a row whose parent is absent is level 0, and a
	 * child of that row is level 1. It relies on acyclic parent links, because a cycle would loop
	 * forever.
	 */
	private static int getNodeLevel(List<Map> budgetDetailList, Map<String,Object> budgetDetail) {
		int nodeLevel = 0;
		Map<String,Object> parentNode = getParentNode(budgetDetailList, budgetDetail);
		if(parentNode == null){
			return nodeLevel;
		}
		while(parentNode!=null){
			Map<String,Object> curParentNode = getParentNode(budgetDetailList, parentNode);
			parentNode = curParentNode;
			nodeLevel ++;
		}
		return nodeLevel;
	}

	/**
	 * 查询本期汇总的预算科目
	 * @param queryBean	查询Bean
	 * @return	预算科目信息
	 */	
	public List<Map> collectSubject(QueryBean queryBean){
		/* 汇总单位集合 */
		String unitCodes = CheckUtil.getStringEmpty(queryBean.getParam("unitCodes"));
		// Applies the same cell rule as queryBudgetReportSubject, but over the requested unit
		// codes and the subjects of the current unit. After sorting, each row gets a "_code"
		// column for every requested code (0.00 when missing) and budgetMoney set to subject_all.
		String unitCode = CheckUtil.getStringEmpty(queryBean.getParam("unitCode"));
		String[] uCodes = unitCodes.split(",");
		List<Map> detailList = budgetCollectDao.queryBudgetDetail(queryBean);
		List<Map> collectDetail = budgetCollectDao.queryCollectSubjectList(queryBean);
		List<Map> subjectList = budgetUnitDao.queryBudgetSubject(queryBean.getCorpCode(), unitCode);
		for(Map subject:subjectList){
			String subjectCode = CheckUtil.getStringEmpty(subject.get("subjectCode"));
			Double totalSubjectMoney = 0.00;
			for(String code : uCodes){
				int i =0;
				for(Map collect:collectDetail){
					if(code.equals(CheckUtil.getStringEmpty(collect.get("collectUnit")))
							&& 50 == CheckUtil.getIntegerObj(collect.get("budgetStatus")).intValue()){
						i++;
					}else{
						continue;
					}
					if(subjectCode.equals(CheckUtil.getStringEmpty(collect.get("subjectCode")))){
						subject.put(subjectCode+"_"+code,collect.get("budgetMoney"));
						totalSubjectMoney += CheckUtil.getDoubleObj(collect.get("budgetMoney"));
						break;
					}
				}
				
				if(i==0){
					for(Map report:detailList){
						if(code.equals(CheckUtil.getStringEmpty(report.get("unitCode")))
								&& 50 == CheckUtil.getIntegerObj(report.get("budgetStatus")).intValue()){
							if(subjectCode.equals(CheckUtil.getStringEmpty(report.get("subjectCode")))){
								subject.put(subjectCode+"_"+code, report.get("budgetMoney"));	
								totalSubjectMoney += CheckUtil.getDoubleObj(report.get("budgetMoney"));
								break;
							}
						}
					}
				}
			}
			subject.put("subject_all", totalSubjectMoney);
		}
		subjectList = BudgetUtil.ascBudgetSubject(subjectList);
		for(Map map:subjectList){
			String subjectCode = (String)map.get("subjectCode");
			for(String unitCode1 : uCodes){
				if(map.containsKey(subjectCode+"_"+unitCode1)){
					map.put("_"+unitCode1, map.get(subjectCode+"_"+unitCode1));
				}else{
					map.put("_"+unitCode1,0.00);
				}
			}
			
			map.put("budgetMoney", map.get("subject_all"));
		}
		return subjectList;
	}
	
	/**
	 * 查询汇总单位
	 * @param queryBean	查询Bean
	 * @return	预算单位信息
	 */	
	public List<Map> collectUnit(QueryBean queryBean){
		// Returns rows from queryUnitAll in the order of the requested codes, taking the first
		// match for each; unmatched codes are skipped and repeated codes appear again.
		List<Map> dataList = new ArrayList<Map>();
		List<Map> collectList = budgetCollectDao.queryUnitAll(queryBean);
		/* 汇总单位集合 */
		String unitCodes = CheckUtil.getStringEmpty(queryBean.getParam("unitCodes"));
		String[] unitCode = unitCodes.split(",");
		for(String code : unitCode){
			for(Map collect : collectList){
				if(code.equals(CheckUtil.getStringEmpty(collect.get("unitCode")))){
					dataList.add(collect);
					break;
				}
			}
		}
		return dataList;
	}
	
	/**
	 * 通过周期类型查询周期起止时间
	 * @param queryBean	查询bean
	 * @return	周期相关信息
	 */
	public String queryStartDate(QueryBean queryBean,String sign){
		// The cycle row for the type must exist, because its natureFlag is read, and it is passed
		// with the type and the "flag" param to BudgetUtil. A sign other than "startDate" or
		// "endDate" calls neither helper.
		Map<String,Object> dataMap = budgetCollectDao.getCycleByType(queryBean);
		Integer cycleType = CheckUtil.getIntegerObj(queryBean.getParam("cycleType"));
		Integer flag = CheckUtil.getIntegerObj(queryBean.getParam("flag"));
		
		String date = "";
		if(sign.equals("startDate")){
			date = BudgetUtil.getBudgetStartDate(cycleType, CheckUtil.getIntegerObj(dataMap.get("natureFlag")),flag);
		}else if(sign.equals("endDate")){
			date = BudgetUtil.getBudgetEndDate(cycleType, CheckUtil.getIntegerObj(dataMap.get("natureFlag")),flag);
		}
		
		return date; 
	}
	
	/**
	 * 查询汇总信息
	 * @param queryBean	查询bean
	 * @return	汇总信息
	 */
	public Map<String,Object> queryCollect(QueryBean queryBean){
		// Computes the current or next period for the type and flags periods outside the
		// configured cycle range. It then reports the unit's existing report or collect for that
		// period. When neither exists and the type is not the first, it checks that the enclosing
		// previous-type report exists.
		Map<String,Object> resultMap = new HashMap<String, Object>();
		String cycleIndexName = "";//预算标志名称
		/* 获取当前周期类型数据信息 */
		Map<String,Object> dataMap = budgetCollectDao.getCycleByType(queryBean);
		Integer cycleType = CheckUtil.getIntegerObj(queryBean.getParam("cycleType"));
		/* 获取预算周期类型 */
		Map<String,Object> budgetCycleMap = budgetCycleDao.getBudgetCycleByType(queryBean.getCorpCode(), cycleType);
		if(budgetCycleMap == null){
			throw new EntityLostException();
		}
		String cycleTypeName = (String) EntityUtil.getFieldValue(budgetCycleMap, "cycleTypeName");
		
		String flag = String.valueOf(queryBean.getParam("flag"));
		resultMap.put("cycleTypeName", cycleTypeName);
		String start = EntityUtil.getStringValue(budgetCycleMap,"startDate");	//周期项开始时间
		String end = EntityUtil.getStringValue(budgetCycleMap,"endDate");	//周期项结束时间
		String startDate = "";
		String endDate = "";
		// Flag "0" gives the current period: for type 6 the configured week containing today,
		// otherwise BudgetUtil with natureFlag and 0. A missing week row returns early with only
		// cycleTypeName and cycleError.
		if(flag.equals("0")){
			cycleIndexName = "本期";
			if(6 == cycleType){
				int monthIndex = 0;
				int weekIndex = 0;
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				//设置一周的第一天为星期一，Calendar类中默认从周日开始
				calendar.setFirstDayOfWeek(Calendar.MONDAY);
				monthIndex = calendar.get(Calendar.MONTH)+1;//月份
				weekIndex = calendar.get(Calendar.WEEK_OF_MONTH);//当月中的周索引
				//可以获取指定月份的指定周的开始日期和结束日期
				Map<String,Object> cycleMap = budgetCycleDao.queryBudgetDate(queryBean.getCorpCode(), cycleType, monthIndex, weekIndex);
				if(cycleMap == null){
					resultMap.put("cycleError", "尚未设置该周期！");
					return resultMap;
				}else{
					startDate = EntityUtil.getStringValue(cycleMap, "weekStartDate");
					endDate = EntityUtil.getStringValue(cycleMap, "weekEndDate");
				}
			}else{
				startDate = BudgetUtil.getBudgetStartDate(cycleType, CheckUtil.getIntegerObj(dataMap.get("natureFlag")),Integer.parseInt(flag));
				endDate = BudgetUtil.getBudgetEndDate(cycleType, CheckUtil.getIntegerObj(dataMap.get("natureFlag")),Integer.parseInt(flag));
			}
		}
		if(flag.equals("1")){
			cycleIndexName = "下期";
			if(6 == cycleType){
				int monthIndex = 0;
				int weekIndex = 0;
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				//设置一周的第一天为星期一，Calendar类中默认从周日开始
				calendar.setFirstDayOfWeek(Calendar.MONDAY);
				monthIndex = calendar.get(Calendar.MONTH)+1;//月份
				int maxWeekIndex = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);//当前月份的最大索引
				// The next week is worked out with the same wrap rules as in distinctUserCycle:
				// past the month's last week it goes to week 1 of the next month, and past month
				// 12 to the first week of the next year.
				weekIndex = calendar.get(Calendar.WEEK_OF_MONTH)+1;//当前月份的下一周索引
				if(weekIndex>maxWeekIndex){
					weekIndex=1;
					monthIndex=monthIndex+1;
				}
				if(monthIndex>12){//跨年时取后一年第一周
					int year = calendar.get(Calendar.YEAR)+1;//当前年度+1
					startDate = year+"-01-01";//后一年年度第一周开始时间
					if(DateUtil.isWeekend(startDate)){
						endDate = startDate;
					}else{
						endDate = DateUtil.getNextYearWeekEndDay(year, 1);//后一年年度第一周结束时间
					}
				}else{
					Map<String,Object> cycleMap = budgetCycleDao.queryBudgetDate(queryBean.getCorpCode(),
							cycleType, monthIndex, weekIndex);
					if(cycleMap == null){
						resultMap.put("cycleError", "尚未设置该周期！");
						return resultMap;
					}else{
						startDate = EntityUtil.getStringValue(cycleMap, "weekStartDate");
						endDate = EntityUtil.getStringValue(cycleMap, "weekEndDate");
					}
				}
			}else{
				startDate = BudgetUtil.getBudgetStartDate(cycleType, CheckUtil.getIntegerObj(dataMap.get("natureFlag")),Integer.parseInt(flag));
				endDate = BudgetUtil.getBudgetEndDate(cycleType, CheckUtil.getIntegerObj(dataMap.get("natureFlag")),Integer.parseInt(flag));
			}
		}
		//计算出的周期超出周期项范围时，提示尚未设置该周期
		if(DateUtil.parseDate(startDate).getTime()<DateUtil.parseDate(start).getTime()
				|| DateUtil.parseDate(endDate).getTime()>DateUtil.parseDate(end).getTime()){
			resultMap.put("cycleError", "尚未设置该周期！");
		}
		resultMap.put("startDate", DateUtil.formatDate(DateUtil.parseDate(startDate)));
		resultMap.put("endDate", DateUtil.formatDate(DateUtil.parseDate(endDate)));
		resultMap.put("cycleType", cycleType);
		// The cycle code takes the form "start-end" from formatDate, and the report and collect
		// lookups below use it as their key.
		String cycleCode = DateUtil.formatDate(DateUtil.parseDate(startDate))+"-"+DateUtil.formatDate(DateUtil.parseDate(endDate));
		
		//获取预算单位
		String unitCode = CheckUtil.getStringEmpty(queryBean.getParam("unitCode"));
		//根据单位编码获取单位名称
		UnitInfo unitInfo = unitDao.getUnitInfoByUnitCode(queryBean.getCorpCode(), unitCode);
		if(unitInfo!=null){
			resultMap.put("unitCode", unitInfo.getUnitCode());
			resultMap.put("unitName", unitInfo.getUnitName());
		}
		
		//判断要汇总的周期类型是不是顶级的周期类型
		boolean topCycleTypeFlag = budgetCycleDao.checkFirstCycleType(queryBean.getCorpCode(), cycleType);
		
		//查询上报信息。如果有上报信息，则不查询上级周期是否汇总了。
		Map<String,Object> map = budgetCollectDao.getReport(queryBean.getCorpCode(), unitCode, cycleType,cycleCode);
		Map<String,Object> collect = budgetCollectDao.getCollect(queryBean.getCorpCode(), unitCode, cycleType,cycleCode);
		
		resultMap.put("budgetCollectPrev", "");//上期汇总信息
		
		// An existing report takes precedence over a collect, and either one sets
		// budgetCollectFlag "1" with its bill code, creation date and status name.
		if(map != null){	
			//报表金额不为空的情况
			resultMap.put("budgetCollectFlag", "1");
			resultMap.put("billCode", EntityUtil.getStringValue(map, "billCode"));
			resultMap.put("createDate", EntityUtil.getFieldValue(map, "createDate"));
			resultMap.put("statusName", EntityUtil.getStringValue(map, "statusName"));
		}else if(collect != null){
			//汇总金额不为空的情况
			resultMap.put("budgetCollectFlag", "1");
			resultMap.put("billCode", EntityUtil.getStringValue(collect, "billCode"));
			resultMap.put("createDate", EntityUtil.getFieldValue(collect, "createDate"));
			resultMap.put("statusName", EntityUtil.getStringValue(collect, "statusName"));
		}else{	
			//查询出来没有上报信息。查其上级周期是否汇总
			if(topCycleTypeFlag){
				//已经为第一个周期类型，不需要查上级周期
			}else{//有上级周期类型
				/* 上级预算周期 */
				BudgetCycle prevBudgetCycle = budgetCycleDao.getPrevBudgetCycle(queryBean.getCorpCode(), cycleType,
						DateUtil.parseDate(startDate), DateUtil.parseDate(endDate));
				if(prevBudgetCycle == null){
					throw new EntityLostException();
				}
				
				/* 上级预算周期的周期类型信息 */
				CycleType prevCycleType = budgetCycleDao.getEntity(CycleType.class, prevBudgetCycle.getCycleType());
				if(prevCycleType == null){
					throw new EntityLostException();
				}
				
        		int prevCycleTypeValue = prevBudgetCycle.getCycleType();
        		Date currStartDate = DateUtil.parseDate(startDate); //计算上级周期代码时使用
        		String prevCycleCode = "";//上级预算周期代码
        		// The previous cycle code comes from getWeekCycleCode for type 6, using this
        		// period's start date, and from BudgetReportUtil.getPrevCycleCode otherwise. If no
        		// report exists for that code, the message names the previous type, the 本期/下期
        		// label and the current type name.
        		if(6 == prevCycleTypeValue){
        			prevCycleCode = getWeekCycleCode(prevBudgetCycle.getCorpCode(),prevCycleTypeValue,currStartDate);
        		}else{
        			prevCycleCode = BudgetReportUtil.getPrevCycleCode(currStartDate, prevCycleTypeValue);	
        		}
        		Map<String,Object> prevBudgetCollectMap = budgetCollectDao.getReport(queryBean.getCorpCode(), unitCode,prevCycleTypeValue,prevCycleCode);
        		if(prevBudgetCollectMap!=null){
        			resultMap.put("budgetCollectPrev", "");
        		}else{
        			resultMap.put("budgetCollectPrev", prevCycleType.getTypeName()+"预算尚未汇总，不能汇总"+cycleIndexName+cycleTypeName+"预算");
        		}
			}
		}
		// Every path except the early cycleError returns ends by adding this flag as "Y" or "N".
		resultMap.put("topCycleTypeFlag",topCycleTypeFlag?"Y":"N");
		return resultMap;
	}
	
	/**
	 * 根据情况获取指定周期类型数据
	 * @param corpCode	公司代码
	 * @param prevCycleType	周期类型
	 * @param currentDate	当前日期
	 * @return	预算周期
	 */
	private String getWeekCycleCode(String corpCode,int prevCycleType,Date currentDate){
		String budgetStartDate = "";//预算周期开始时间
		String budgetEndDate = "";//预算周期结束时间
		
		/* 当前日期 */
		Calendar calendar = Calendar.getInstance();
		// Finds the configured week containing currentDate from its month and Monday-based
		// week-of-month, then returns that week's start and end, formatted and joined by "-".
		calendar.setTime(currentDate);
		//设置一周的第一天为星期一，Calendar类中默认从周日开始
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		int monthIndex = calendar.get(Calendar.MONTH)+1;//月份
		int weekIndex = calendar.get(Calendar.WEEK_OF_MONTH);//当月中的周索引
		/* 可以获取指定月份的指定周的开始日期和结束日期 */
		Map<String,Object> cycleMap = budgetCycleDao.queryBudgetDate(corpCode,prevCycleType, monthIndex, weekIndex);
		if(cycleMap != null){
			budgetStartDate = EntityUtil.getStringValue(cycleMap, "weekStartDate");
			budgetEndDate = EntityUtil.getStringValue(cycleMap, "weekEndDate");
		}
		String cycleCode = DateUtil.formatDate(DateUtil.parseDate(budgetStartDate))+"-"+DateUtil.formatDate(DateUtil.parseDate(budgetEndDate));
		return cycleCode;
	}
}
