/*
 * Manages an employee's own expense reports and their lines. It creates a report header, adds,
 * edits and removes lines, deletes an unsubmitted report, submits a report into an approval flow
 * and voids a sent-back report. Each method that changes a report first looks it up through
 * querySumReport, using the caller's worker code as a filter, and checks isSubmit and billStatus
 * before writing. Line changes keep the header's tradeMoney current by working out the new total
 * in Java and writing it back with updateReportInfo. The status values set or tested here are 10
 * on creation and submission, 20 as the only submitted state that allows further changes, and 40
 * after voiding.
 */
package com.finance.adaptive.service;

import com.finance.adaptive.dao.SummaryReportDao;
import com.finance.adaptive.entity.SummaryReport;
import com.finance.adaptive.entity.SummaryReportInfo;
import com.finance.business.dao.WorkerDao;
import com.finance.business.entity.WorkerInfo;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.FieldErrorException;
import com.finance.exception.FieldNullException;
import com.finance.system.dao.BusiDao;
import com.finance.system.dao.FlowDao;
import com.finance.system.dao.TaskDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("summaryReportService")
@Transactional
public class SummaryReportService {

	@Autowired
	private SummaryReportDao summaryReportDao;

	@Autowired
	private WorkerDao workerDao;

	@Autowired
	private BusiDao busiDao;
	
	@Autowired
	private TaskDao taskDao;

	@Autowired
	private FlowDao flowDao;

	public Map<String, Object> getEntityInfo(QueryBean queryBean) {
		return summaryReportDao.getEntityInfo(queryBean);
	}

	/**
	 * 个人提报查询:按照查询条件获取提报信息
	 */
	public List<Map> querySumReport(QueryBean queryBean) {
		return summaryReportDao.querySumReport(queryBean);
	}

	/**
	 * 个人提报查询:按照提报编码查询行项
	 */
	public List<Map> querySumReportInfo(QueryBean queryBean) {
		return summaryReportDao.querySumReportInfo(queryBean);
	}

	/**
	 * Deletes a report only if it belongs to the caller's worker code and is still unsubmitted.
	 * reportUUID must parse as an integer, or Integer.parseInt throws NumberFormatException after
	 * the lookup.
	 */
	public void delReport(Map<String, String> paramMap, UserBean userBean) {
		String reportUUID = paramMap.get("reportUUID");
		if (CheckUtil.isEmpty(reportUUID)) {
			throw new BusinessException("请选择一条有效提报单,个人提报单删除失败!");
		}
		if (CheckUtil.isEmpty(userBean.getWorkerCode())) {
			throw new BusinessException("未关联员工，请关联员工后再进行操作!");
		}

		QueryBean queryBean = new QueryBean();

		queryBean.setCorpCode(userBean.getCorpCode());
		queryBean.setCount(1);
		queryBean.addParam("reportUUID", reportUUID);
		queryBean.addParam("workerCode", userBean.getWorkerCode());
		// With isSubmit 0 as a filter, a submitted report returns no row, so the method fails with
		// the "already submitted?" message rather than deleting it.
		queryBean.addParam("isSubmit", 0);

		List<Map> reportInfo = querySumReport(queryBean);

		// Anything other than exactly one matching row counts as not deletable, so a null or empty
		// result is rejected as well.
		if (reportInfo == null || reportInfo.size() != 1) {
			throw new BusinessException("未找到可删除个人提报单，请确认是否已经提交!");
		}

		summaryReportDao.delReport(Integer.parseInt(reportUUID));
	}

	/**
	 * 查询个人提报工作台中间部分明细查询
	 */
	public Map sumReportInfo(QueryBean queryBean) {
		// Either the UUID or the code is enough to select a report; with neither, an empty map is
		// returned.
		String reportUUID = (String)queryBean.getParam("reportUUID");
		String reportCode = (String)queryBean.getParam("reportCode");

		Map result = new HashMap();


		if (CheckUtil.isNotEmpty(reportUUID) || CheckUtil.isNotEmpty(reportCode)) {
			// The header and line queries share this queryBean, so the isUnSum filter and every
			// caller-supplied parameter apply to both.
			queryBean.addParam("isUnSum", 0);

			queryBean.setCount(0);
			List<Map> entyMap = querySumReport(queryBean);
			if (entyMap != null && entyMap.size() > 0) {
				// The first header row becomes the result map itself, and its lines are attached
				// under lineList, so the caller gets header fields and lines together.
				result = entyMap.get(0);

				List<Map> lineMap = querySumReportInfo(queryBean);
				result.put("lineList", lineMap);
			}
		}

		return result;
	}

	/**
	 * 新增提报单信息
	 */
	public void insertEntityInfo(Map<String, String> paramMap, UserBean userBean) {
		// Builds a new unsubmitted header in status 10 with a tradeMoney of 0 and an empty
		// billCode; the total grows later as updateReportLine saves lines.
		String corpCode = userBean.getCorpCode();

		SummaryReport entity = new SummaryReport();
		entity.setCorpCode(corpCode);
		entity.setCreateTime(new Date());
		entity.setUnitCode(userBean.getUnitCode());
		entity.setReportCode(summaryReportDao.getReportCode(corpCode));

		entity.setBillStatus(10);

		String busiCode = paramMap.get("busiCode");
		if (CheckUtil.isEmpty(busiCode)) {
			throw new FieldNullException("报销类型");
		}
		// busiCode must name a business type that exists in the caller's corp, otherwise the
		// insert is refused.
		if (busiDao.getBusiInfoByBusiCode(corpCode, busiCode) == null) {
			throw new BusinessException("报销类型错误，新增失败");
		}

		entity.setBillType(paramMap.get("billType"));
		entity.setBusiCode(busiCode);
		String usageRemark =  paramMap.get("usageRemark");
		if (CheckUtil.isEmpty(usageRemark)) {
			throw new FieldNullException("用途");
		}
		entity.setUsageRemark(usageRemark);
		entity.setTradeMoney(0.00);

		entity.setIsSubmit(0);
		entity.setBillCode("");

		String workerCode = userBean.getWorkerCode();
		if (CheckUtil.isEmpty(workerCode)) {
			throw new BusinessException("未关联员工账户，请先关联后再使用提报功能!");
		}
		WorkerInfo workerInfo = workerDao.getEntityByID(WorkerInfo.class, userBean.getCorpCode(), "workerCode", workerCode);
		// The worker is found by workerCode and must also belong to the caller's corp.
		if (workerInfo == null || !workerInfo.getCorpCode().equals(corpCode)) {
			throw new BusinessException("当前员工不存在!");
		}
		entity.setWorkerUUID(workerInfo.getWorkerUUID());

		String accountUUID = paramMap.get("accountUUID");
		if (CheckUtil.isEmpty(accountUUID)) {
			throw new FieldNullException("报销账户");
		}
		Map<String, Object> param = new HashMap<>();
		QueryBean queryBean = new QueryBean();
		queryBean.setCorpCode(corpCode);
		queryBean.setCount(0);

		// The account must show up among the worker's detail rows, filtered by accountUUID and
		// workerCode; an empty result raises FieldErrorException. A non-numeric accountUUID throws
		// NumberFormatException here.
		param.put("accountUUID", Integer.parseInt(accountUUID));
		param.put("workerCode", workerInfo.getWorkerCode());
		queryBean.setParam(param);
		List<Map> accMap = workerDao.queryDetailInfo(queryBean);
		if (accMap == null || accMap.size() == 0) {
			throw new FieldErrorException("报销账户");
		}

		entity.setAccountUUID(Integer.parseInt(accountUUID));

		summaryReportDao.insert(entity);
	}

	/**
	 * Removes one line, subtracts its amount from the header total and returns the resulting total
	 * under tradeMoney.
	 */
	public Map<String, Object> delReportLine(QueryBean queryBean) {
		Map result = new HashMap();

		String infoUUID = (String) queryBean.getParam("infoUUID");
		String reportUUID = (String) queryBean.getParam("reportUUID");

		if (CheckUtil.isEmpty(infoUUID) || CheckUtil.isEmpty(reportUUID)) {
			throw new BusinessException("删除失败，请确认当前行是否有效!");
		}

		String workerCode = queryBean.getWorkerCode();
		if (CheckUtil.isEmpty(workerCode)) {
			throw new BusinessException("当前用户未关联员工信息，删除失败!");
		}

		queryBean.setCount(1);

		queryBean.addParam("workerCode", workerCode);

		List<Map> reports = querySumReport(queryBean);

		if (CheckUtil.isEmpty(reports)) {
			throw new BusinessException("删除失败，请确认当前报销提报单是否有效!");
		}

		Map report = reports.get(0);

		Integer billStatus =  CheckUtil.getIntegerObj(report.get("billStatus"));

		// Changes are allowed while isSubmit is 0, or when it is 1 and billStatus is 20; for
		// example, isSubmit 1 with status 10 is rejected.
		if ("1".equals(String.valueOf(report.get("isSubmit"))) && billStatus != 20) {
			throw new BusinessException("当前提报单已提交，不能重复提交!");
		}

		List<Map> lines = querySumReportInfo(queryBean);

		// Example: a header total of 500.00 and a selected line of 120.00 gives 380.00. That total
		// is written with the unchanged isSubmit and billStatus before the line is deleted. If no
		// line row comes back, nothing is written and the stored total is returned.
		Double tradeMoney = Double.parseDouble(String.valueOf(report.get("tradeMoney")));

		if (CheckUtil.isNotEmpty(lines)) {
			tradeMoney -= Double.parseDouble(String.valueOf(lines.get(0).get("tradeMoney")));
			summaryReportDao.updateReportInfo(Integer.parseInt(reportUUID), tradeMoney, Integer.parseInt(String.valueOf(report.get("isSubmit"))), billStatus);

			summaryReportDao.delReportLines(Integer.parseInt(reportUUID), Integer.parseInt(infoUUID));
		}

		result.put("tradeMoney", tradeMoney);

		return result;
	}

	/**
	 * Saves a line, updating it when infoUUID is given and inserting a new one otherwise. In both
	 * cases the header total is recalculated, and the total and the line's infoUUID are returned.
	 */
	public Map<String, Object> updateReportLine(QueryBean queryBean){
		// timeSelect must match yyyy-MM-dd, and a parse failure becomes a BusinessException. A new
		// SimpleDateFormat is created on each call because that class is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Map result = new HashMap();

		String infoUUID = (String) queryBean.getParam("infoUUID");
		String reportUUID = (String) queryBean.getParam("reportUUID");
		if (CheckUtil.isEmpty(reportUUID)) {
			throw new BusinessException("保存失败，请确认当前行是否有效!");
		}

		String workerCode = queryBean.getWorkerCode();
		if (CheckUtil.isEmpty(workerCode)) {
			throw new BusinessException("保存失败，当前用户未关联员工信息!");
		}
		String tradeManey = (String) queryBean.getParam("tradeMoney");
		String remark = (String) queryBean.getParam("remark");
		String timeSelect = (String) queryBean.getParam("timeSelect");


		if (CheckUtil.isEmpty(tradeManey)) {
			throw new FieldNullException("报销金额");
		}
		if (CheckUtil.isEmpty(timeSelect)) {
			throw new FieldNullException("提报时间");
		}

		queryBean.setCount(0);
		queryBean.addParam("workerCode", workerCode);

		List<Map> reports = querySumReport(queryBean);

		if (CheckUtil.isEmpty(reports)) {
			throw new BusinessException("保存失败，请确认当前提报单是否满足条件!");
		}

		Map report = reports.get(0);

		Integer billStatus =  CheckUtil.getIntegerObj(report.get("billStatus"));

		if ("1".equals(String.valueOf(report.get("isSubmit"))) && billStatus != 20) {
			throw new BusinessException("当前提报单已提交，不能重复提交!");
		}

		Double tradeMoney = Double.parseDouble(String.valueOf(report.get("tradeMoney")));

		SummaryReportInfo entity = new SummaryReportInfo();

		entity.setReportUUID(Integer.parseInt(reportUUID));
		entity.setRemark(remark);
		entity.setTradeMoney(Double.parseDouble(tradeManey));
		try{
			entity.setOccurrenTime(sdf.parse(timeSelect));
		}catch (ParseException e){
			throw new BusinessException("保存失败，时间获取异常!");
		}
		if (CheckUtil.isNotEmpty(infoUUID)) {

			List<Map> lines = querySumReportInfo(queryBean);

			// An edit needs the existing line, because its old amount is needed to adjust the
			// header total.
			if (CheckUtil.isEmpty(lines)) {
				throw new BusinessException("保存失败，请确认当前提报单行不存在!");
			}

			entity.setInfoUUID(Integer.parseInt(infoUUID));
			// An update adds only the difference: a header of 500.00, an old line of 120.00 and a
			// new amount of 150.00 give 500 + (150 - 120) = 530.00.
			tradeMoney += (Double.parseDouble(tradeManey) - Double.parseDouble(String.valueOf(lines.get(0).get("tradeMoney"))));

			summaryReportDao.update(entity);
		} else {
			// A new line adds its full amount: a header of 500.00 plus 80.00 gives 580.00.
			tradeMoney += Double.parseDouble(tradeManey);
			summaryReportDao.insert(entity);
		}

		// The header keeps its current isSubmit and billStatus; only the total changes.
		summaryReportDao.updateReportInfo(Integer.parseInt(reportUUID), tradeMoney, Integer.parseInt(String.valueOf(report.get("isSubmit"))), billStatus);

		result.put("tradeMoney", tradeMoney);
		result.put("infoUUID", entity.getInfoUUID());

		return result;
	}

	/**
	 * Submits a report that has at least one line. The header is marked as submitted in status 10,
	 * an approval flow is started or resumed, and a trace record is written.
	 */
	public void subReport(Map<String, String> paramMap, UserBean userBean) {

		String reportUUID = paramMap.get("reportUUID");

		if (CheckUtil.isEmpty(reportUUID)) {
			throw new BusinessException("请选择一条有效提报单");
		}

		String workerCode = userBean.getWorkerCode();
		if (CheckUtil.isEmpty(workerCode)) {
			throw new BusinessException("当前用户未关联员工信息!");
		}

		QueryBean queryBean = new QueryBean();

		queryBean.setCount(1);
		queryBean.addParam("workerCode", workerCode);
		queryBean.addParam("reportUUID", reportUUID);
		queryBean.setCorpCode(userBean.getCorpCode());

		List<Map> reports = querySumReport(queryBean);

		if (CheckUtil.isEmpty(reports)) {
			throw new BusinessException("请确认当前提报单是否满足条件!");
		}

		Map report = reports.get(0);

		Integer billStatus =  CheckUtil.getIntegerObj(report.get("billStatus"));
		Integer isSubmit = Integer.parseInt(String.valueOf(report.get("isSubmit")));

		// A first submission (isSubmit 0) passes, and a resubmission passes only from status 20.
		if (1 == isSubmit && billStatus != 20) {
			throw new BusinessException("当前提报单已提交，不能重复提交!");
		}

		Double tradeMoney = Double.parseDouble(String.valueOf(report.get("tradeMoney")));

		List<Map> lines = querySumReportInfo(queryBean);

		if (CheckUtil.isEmpty(lines)) {
			throw new BusinessException("当前提报单未添加明细,请添加明细后提交!");
		}

		// The header is set to submitted, status 10, before the flow call, keeping the total read
		// above.
		summaryReportDao.updateReportInfo(Integer.parseInt(reportUUID), tradeMoney, 1,10);

		// The isSubmit value read before the update picks the flow call: a report that was already
		// submitted, and so in status 20, resumes its flow, and a first submission starts one.
		// Both calls receive the same arguments, including the constant 8.
		if(isSubmit == 1){
			taskDao.resumeFlow(userBean.getCorpCode(),(String)report.get("busiCode"),(String)report.get("unitCode"),userBean.getUserCode(),8,(String)report.get("reportCode"),tradeMoney);
		}else{
			taskDao.startFlow(userBean.getCorpCode(),(String)report.get("busiCode"),(String)report.get("unitCode"),userBean.getUserCode(),8,(String)report.get("reportCode"),tradeMoney);
		}
		// The trace text records the worker name, the submitted total and the billType.
		summaryReportDao.insertTraceInfo(userBean, "sumreport_manager_summary", TraceUtil.CREATE,"员工："+report.get("workerName")+" 报销提报金额:"+tradeMoney+" 提报类型:"+report.get("billType"));
	}

	/**
	 * 报废提报
	 */
	public Map<String, Object> voidReport(QueryBean queryBean){
		// Voids a submitted report in status 20 by setting status 40 and writing a discard trace,
		// then returns the report's new statusName.
		Map result = new HashMap();
		String reportUUID = (String) queryBean.getParam("reportUUID");
		if(CheckUtil.isEmpty(reportUUID)){
			throw new BusinessException("请选择一条有效提报单");
		}
		String workerCode = queryBean.getWorkerCode();
		if (CheckUtil.isEmpty(workerCode)) {
			throw new BusinessException("当前用户未关联员工信息!");
		}

		queryBean.setCount(1);
		queryBean.addParam("workerCode", workerCode);
		// isSubmit 1 limits the lookup to submitted reports; unsubmitted ones are removed with
		// delReport instead.
		queryBean.addParam("isSubmit", 1);

		List<Map> reports = querySumReport(queryBean);
		if (CheckUtil.isEmpty(reports)) {
			throw new BusinessException("未找到所要报废提报单，请核对后重试!");
		}

		Map report = reports.get(0);
		// Compares the status as strings, so a numeric 20 and the string "20" both match.
		if(!String.valueOf(report.get("billStatus")).equals(String.valueOf(20))){
			throw new BusinessException("只有审核打回状态提报单才能进行报废!");
		}
		Double tradeMoney = Double.parseDouble(String.valueOf(report.get("tradeMoney")));

		String reportCode = (String)report.get("reportCode");
		//作废流程单操作
		List<Map> detailList = flowDao.queryFlowDetail(queryBean.getCorpCode(),reportCode,(String)report.get("unitCode"));
		// A report sent back (status 20) has its flow closed already (TaskDao.auditBack), so an open
		// flow is voided only when one is found, as the payment void does; the first detail supplies
		// the flow code.
		if(detailList != null && !detailList.isEmpty()){
			taskDao.VoidFlowEntity(queryBean.getCorpCode(),(String)detailList.get(0).get("flowCode"),reportCode);
		}

		// The total is kept, isSubmit stays 1 and the status becomes 40.
		summaryReportDao.updateReportInfo(Integer.parseInt(reportUUID), tradeMoney, 1,40);

		// insertTraceInfo takes a UserBean, so one is built from the query's corp and user codes.
		UserBean userBean = new UserBean();
		userBean.setCorpCode(queryBean.getCorpCode());
		userBean.setUserCode(queryBean.getUserCode());
		summaryReportDao.insertTraceInfo(userBean, "sumreport_manager_summary",TraceUtil.DISCARD,"员工："+report.get("workerName")+" 报销提报单:"+reportCode+" 作废处理!");

		// The report is read again with the same filters so that the returned statusName reflects
		// the status 40 just written.
		reports = querySumReport(queryBean);
		result.put("statusName", (String)reports.get(0).get("statusName"));

		return result;
	}
}
