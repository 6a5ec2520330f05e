/*
 * Carries the result of a workflow audit into the budget tables: auditFlow routes a bill by
 * business code to a handler for reports (import and adjustment), collect bills or allocation
 * bills. A passed report has its amounts posted into bgt_budget_count, while a rejected report has
 * its amounts taken back from the parent cycle's assignMoney. A passed collect bill resets the
 * collecting unit and then walks down its unit tree through updateChildCount and the recursive
 * updateGrandCount. On that walk, open flows are archived to the history tables and fresh
 * status-50 import reports are built with blank detail lines and zero count rows. All reads and
 * writes go through the one CommonDao passed to the constructor, which is the only instance state.
 */
package com.finance.budget.toolkit;

import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.entity.BudgetAllocate;
import com.finance.budget.entity.BudgetCollect;
import com.finance.budget.entity.BudgetCount;
import com.finance.budget.entity.BudgetDetail;
import com.finance.budget.entity.BudgetReport;
import com.finance.budget.entity.UnitBudget;
import com.finance.common.dao.CommonDao;
import com.finance.exception.BusinessException;
import com.finance.toolkit.ConstantUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ContextUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 单据审核后执行的操作
 */
public class BudgetFlowUtil implements Serializable {
	private static final long serialVersionUID = -1809710581818666759L;

	/**
	 * The only instance state, set once by the constructor and used by every method for queries,
	 * inserts and updates.
	 */
	private CommonDao commonDao;

	public BudgetFlowUtil(CommonDao dao) {
		this.commonDao = dao;
	}

	/**
	 * <p>@Title: auditFlow </p>
	 * <p>Description: 执行单据审核操作，更新状态、业务处理 </p>
	 * @param corpCode
	 * @param busiCode
	 * @param billType
	 * @param billCode
	 * @param flowStatus
	 * @param initStatus
	 * @param passStatus
	 * @param backStatus
	 */
	public void auditFlow(String corpCode, String busiCode, Integer billType, String billCode, 
			Integer flowStatus, Integer initStatus, Integer passStatus, Integer backStatus) {
		// Each business code equals at most one of these literals, so at most one handler runs: 91
		// and 92 both go to the report handler, 93 to the collect handler and 95 to the allocate
		// handler. Calling equals on the literal means a null busiCode simply matches nothing, and
		// any other code makes the call a no-op.
		if ("91".equals(busiCode)) {// 预算导入
			this.auditBudgetReport(corpCode, busiCode, billType, billCode, flowStatus, initStatus, passStatus, backStatus);
		}
		if ("92".equals(busiCode)) {// 预算调整
			this.auditBudgetReport(corpCode, busiCode, billType, billCode, flowStatus, initStatus, passStatus, backStatus);
		}
		if ("93".equals(busiCode)) {// 预算汇总
			this.auditBudgetCollect(corpCode, busiCode, billType, billCode, flowStatus, initStatus, passStatus, backStatus);
		}
		if ("95".equals(busiCode)) {// 预算调拨
			this.auditBudgetAllocate(corpCode, busiCode, billType, billCode, flowStatus, initStatus, passStatus, backStatus);
		}
	}

	/**
	 * <p>@Title: auditBudgetReport </p>
	 * <p>Description: 预算导入、调整流程审核结束后，更新状态，把预算上报数据带到汇总表 </p>
	 * @param corpCode
	 * @param busiCode
	 * @param billType
	 * @param billCode
	 * @param flowStatus
	 * @param initStatus
	 * @param passStatus
	 * @param backStatus
	 */
	private void auditBudgetReport(String corpCode, String busiCode, Integer billType, String billCode, 
			Integer flowStatus, Integer initStatus, Integer passStatus, Integer backStatus) {
		// Only a flowStatus equal to ConstantUtil.FLOW_STATUS_PASS counts as passed, and every
		// other value takes the rejection branch. flowStatus is unboxed here, so it must not be
		// null.
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus.intValue()) {// 审核通过 修改状态为审批通过可导入汇总
			//审核通过时修改单据状态
			String sql = "update bgt_budget_report set budgetStatus=? where corpCode=? and billCode=?";
			// passStatus is stored exactly as given. The two calls that follow look the same bill
			// up again by corpCode and billCode, so the report row must already exist.
			commonDao.execute(sql, passStatus, corpCode, billCode);
			
			//更新调拨标识
			this.auditAllocateFlag(corpCode, billCode);
			
			//审核预算上报
			this.auditBudgetCount(corpCode, billCode);
		} else {// 审核不通过
			// On rejection the report gets backStatus. auditFailBudgetCount then takes the bill's
			// line amounts back out of the parent cycle's assignMoney.
			String sql = "update bgt_budget_report set budgetStatus=? where corpCode=? and billCode=?";
			commonDao.execute(sql, backStatus, corpCode, billCode);
			
			//审核预算导入未通过时处理预算汇总表
			this.auditFailBudgetCount(corpCode, billCode);
		}
	}

	/**
	 * <p>@Title: auditBudgetCount </p>
	 * <p>Description: 将预算上报单据数据添加到汇总表中 </p>
	 * @param corpCode
	 * @param billCode
	 */
	public void auditBudgetCount(String corpCode, String billCode) {
		// Each result row is one detail line of the bill. It carries header fields from the joined
		// bgt_budget_report row and, through the left join on bgt_budget_count, the matching count
		// row's budgetMoney as countMoney.
		StringBuffer sql = new StringBuffer();
		sql.append("select a.detailUUID,a.subjectCode,a.subjectName,a.budgetMoney,b.reportType,b.cycleType,b.cycleCode,b.unitCode,c.budgetMoney countMoney,b.startDate,b.endDate ");
		sql.append("from bgt_budget_detail a ");
		sql.append("left join bgt_budget_report b on a.budgetUUID=b.budgetUUID and a.billCode=b.billCode and a.corpCode=b.corpCode ");
		sql.append("left join bgt_budget_count c on a.subjectCode=c.subjectCode and a.corpCode=c.corpCode and a.unitCode=c.unitCode and b.cycleCode=c.cycleCode and a.cycleType=c.cycleType ");
		sql.append("where b.corpCode=? and b.billCode=?");
		// The header values below are read from the first row only, so the bill needs at least one
		// detail line; an empty result makes get(0) throw.
		List<Map> dataList = commonDao.queryMap(sql.toString(), new Object[] {corpCode, billCode});
		
		//单据信息
		Integer reportType = EntityUtil.getIntegerValue(dataList.get(0),"reportType"); 
		// The header fields are identical on every row because each row joins to the same single
		// report row.
		Integer cycleType = EntityUtil.getIntegerValue(dataList.get(0),"cycleType"); 
		String cycleCode = (String) dataList.get(0).get("cycleCode"); 
		Date startDate = (Date) dataList.get(0).get("startDate");
		Date endDate = (Date) dataList.get(0).get("endDate");
		String unitCode = (String) dataList.get(0).get("unitCode");
		
		//查询当前执行周期
		Date date = new Date();
		// Finds the cycle types whose bgt_budget_cycle period covers today for this corp, in
		// ascending typeCode order. Today is cut to a plain date by formatting it and parsing it
		// back, so the time of day does not affect the range test.
		sql = new StringBuffer();
		sql.append("select a.typeCode cycleType,a.typeName cycleTypeName ");
		sql.append("from init_cycle_type a ");
		sql.append("left join bgt_budget_cycle b on a.typeCode=b.cycletype ");
		sql.append(" where b.corpCode=? and b.startDate<=? and b.endDate>=? order by typeCode asc");
		List<Map> cycleList = commonDao.queryMap(sql.toString(), 
				new Object[]{corpCode,DateUtil.parseDate(DateUtil.formatDate(date)),DateUtil.parseDate(DateUtil.formatDate(date))});
		
		Integer parentType = cycleType;
		for (Map cycle : cycleList) {
			Integer curType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
			if (curType.equals(cycleType)) {
				break;
			}
			parentType = curType;
		}
		
		BudgetCount bgtCount = null;
		BudgetDetail bgtDetail = null;
		// One pass per detail line. What is written depends on the header's reportType: 0 always
		// inserts a new count row, 1 either adds to an existing row or creates one, and any other
		// value writes nothing.
		for (Map map : dataList) {
			String subjectName = (String) map.get("subjectName");
			String subjectCode = (String) map.get("subjectCode");
			// String.valueOf turns a null column into the text "null" before parsing. The
			// resulting number is whatever CheckUtil.getDouble returns for that text.
			Double budgetMoney = CheckUtil.getDouble(String.valueOf(map.get("budgetMoney"))); //预算金额
			
			String updateSql = null;
			
			//预算导入，插入数据
			if (reportType.intValue() == 0) {
				// For an import, the count row takes the line amount as budgetMoney and the bill's
				// cycle, unit and dates. confirm, addition, transit and assign money all start at
				// zero.
				bgtCount = new BudgetCount();
				bgtCount.setBudgetUUID(CheckUtil.getUUID());
				bgtCount.setCorpCode(corpCode);
				bgtCount.setCycleCode(cycleCode);
				bgtCount.setCycleType(cycleType);
				bgtCount.setUnitCode(unitCode);
				bgtCount.setSubjectName(subjectName);
				bgtCount.setSubjectCode(subjectCode);
				bgtCount.setBudgetMoney(budgetMoney);
				bgtCount.setStartDate(startDate);
				bgtCount.setEndDate(endDate);
				bgtCount.setConfirmMoney(0.00);
				bgtCount.setAdditionMoney(0.00);
				bgtCount.setTransitMoney(0.00);
				bgtCount.setAssignMoney(0.00);
				commonDao.insert(bgtCount);
			}
			//预算调整，更新数据
			if (reportType.intValue() == 1) {
				// For an adjustment, this looks for a count row of the same subject, unit and
				// cycle type whose period covers the bill's whole start-to-end range.
				String updateSql1 = "select budgetMoney,startDate from bgt_budget_count where subjectCode=? and corpCode=? and unitCode=? and cycleType=? and startDate<=? and endDate>=?";
				List<Map> result = commonDao.queryMap(updateSql1, new Object[] {
						subjectCode, corpCode, unitCode, cycleType, startDate, endDate });
				// With no covering row, a row is inserted with budgetMoney 0 and the line amount
				// in additionMoney. For example, an adjustment of 500 on a subject not yet counted
				// gives budgetMoney 0 and additionMoney 500.
				if (result.isEmpty()) {
					bgtCount = new BudgetCount();
					bgtCount.setBudgetUUID(CheckUtil.getUUID());
					bgtCount.setCorpCode(corpCode);
					bgtCount.setCycleCode(cycleCode);
					bgtCount.setCycleType(cycleType);
					bgtCount.setUnitCode(unitCode);
					bgtCount.setSubjectName(subjectName);
					bgtCount.setSubjectCode(subjectCode);
					bgtCount.setBudgetMoney(0.00);
					bgtCount.setStartDate(startDate);
					bgtCount.setEndDate(endDate);
					bgtCount.setConfirmMoney(0.00);
					bgtCount.setAdditionMoney(budgetMoney);	// 追加数据
					bgtCount.setTransitMoney(0.00);
					bgtCount.setAssignMoney(0.00);
					commonDao.insert(bgtCount);
					
					//预算导入
					String sql1 = "select * from bgt_budget_report where corpCode=? and unitCode=? and reportType=0 and cycleType=? and cycleCode=?";
					// The unit's import bill (reportType 0) for the same cycle type and cycle code
					// supplies the header for a blank detail line, so the new subject also appears
					// on that bill. reportMap and subjectMap are used without a null check, so
					// both rows are expected to exist.
					Map<String, Object> reportMap = commonDao.getMap(sql1, corpCode, unitCode, cycleType, cycleCode);	// 导入单据
					
					String sql2 = "select * from bgt_budget_subject where corpCode=? and subjectCode=?";
					Map<String, Object> subjectMap = commonDao.getMap(sql2, corpCode, subjectCode);	// 科目信息
					
					//预算明细
					bgtDetail = new BudgetDetail();  // 预算明细
					bgtDetail.setDetailUUID(CheckUtil.getUUID());
					bgtDetail.setBudgetUUID((String) reportMap.get("budgetUUID")); // 预算UUID
					bgtDetail.setCorpCode((String) reportMap.get("corpCode")); // 单位编号
					bgtDetail.setUnitCode((String) reportMap.get("unitCode")); // 填报单位
					bgtDetail.setBillCode((String) reportMap.get("billCode")); // 单据号
					bgtDetail.setCycleCode((String) reportMap.get("cycleCode")); // 执行周期
					bgtDetail.setCycleType(CheckUtil.getIntegerObj(reportMap.get("cycleType"))); // 周期类型
					bgtDetail.setChildType(CheckUtil.getIntegerObj(reportMap.get("childType"))); // 子周期类型
					bgtDetail.setReportType(CheckUtil.getIntegerObj(reportMap.get("reportType"))); 
					bgtDetail.setSubjectCode(subjectCode); // 科目编号
					bgtDetail.setSubjectName((String) subjectMap.get("subjectName")); // 科目名称
					bgtDetail.setParentCode((String) subjectMap.get("parentCode")); // 科目父级
					bgtDetail.setSubjectType(CheckUtil.getIntegerObj(subjectMap.get("subjectType"))); // 科目类型
					bgtDetail.setInputFlag(CheckUtil.getIntegerObj(subjectMap.get("inputFlag"))); // 是否编制
					bgtDetail.setControlFlag(CheckUtil.getIntegerObj(subjectMap.get("controlFlag"))); // 流程控制
					bgtDetail.setDetailFlag(CheckUtil.getIntegerObj(subjectMap.get("detailFlag"))); //明细标志
					bgtDetail.setParentFlag(CheckUtil.getIntegerObj(subjectMap.get("parentFlag"))); // 汇总标志
					bgtDetail.setSubjectRelation((String) subjectMap.get("subjectRelation")); // 科目关系
					bgtDetail.setShowIndex(CheckUtil.getIntegerObj(subjectMap.get("showIndex"))); // 显示顺序
					bgtDetail.setDetailMoney1(0.00); // 明细金额1
					bgtDetail.setDetailMoney2(0.00);
					bgtDetail.setDetailMoney3(0.00);
					bgtDetail.setDetailMoney4(0.00);
					bgtDetail.setDetailMoney5(0.00);
					bgtDetail.setDetailMoney6(0.00);
					bgtDetail.setDetailMoney7(0.00);
					bgtDetail.setDetailMoney8(0.00);
					bgtDetail.setDetailMoney9(0.00);
					bgtDetail.setDetailMoney10(0.00);
					bgtDetail.setDetailMoney11(0.00);
					bgtDetail.setDetailMoney12(0.00);
					bgtDetail.setBudgetMoney(0.00);
					bgtDetail.setConfirmMoney(0.00);
					commonDao.insert(bgtDetail);
				} else {
					// With an existing row, the line amount is added to additionMoney and
					// budgetMoney is left untouched. For example, additionMoney 200 plus a line of
					// 300 becomes 500.
					updateSql = "update bgt_budget_count set additionMoney=(additionMoney+?) where subjectCode=? and corpCode=? and unitCode=? and cycleType=? and startDate<=? and endDate>=? ";
					commonDao.execute(updateSql, budgetMoney, subjectCode, corpCode, unitCode, cycleType,
							startDate, startDate);
				}
			}
		}
	}
	
	/**
	 * <p>@Title: auditFailBudgetCount </p>
	 * <p>Description: 预算导入、调整流程审核不通过后，对预算汇总表处理 </p>
	 * @param corpCode
	 * @param billCode
	 */
	public void auditFailBudgetCount(String corpCode, String billCode) {
		// This is the same line-plus-header query as in auditBudgetCount, without the detail UUID.
		StringBuffer sql = new StringBuffer();
		sql.append("select a.subjectCode,a.subjectName,a.budgetMoney,b.reportType,b.cycleType,b.cycleCode,b.unitCode,c.budgetMoney countMoney,b.startDate,b.endDate ");
		sql.append("from bgt_budget_detail a ");
		sql.append("left join bgt_budget_report b on a.budgetUUID=b.budgetUUID and a.billCode=b.billCode and a.corpCode=b.corpCode ");
		sql.append("left join bgt_budget_count c on a.subjectCode=c.subjectCode and a.corpCode=c.corpCode and a.unitCode=c.unitCode and b.cycleCode=c.cycleCode and a.cycleType=c.cycleType ");
		sql.append("where b.corpCode=? and b.billCode=?");
		List<Map> dataList = commonDao.queryMap(sql.toString(), new Object[] { corpCode, billCode });
		
		// The header fields come from the first row, so the bill needs at least one detail line
		// here as well.
		Integer reportType = EntityUtil.getIntegerValue(dataList.get(0), "reportType"); //单据类型
		Integer cycleType = EntityUtil.getIntegerValue(dataList.get(0), "cycleType"); //执行周期类型
		// The dates are rebuilt by DateUtil.getDateTime from the string form of the column values,
		// rather than cast directly as in auditBudgetCount.
		Date startDate = DateUtil.getDateTime(dataList.get(0).get("startDate") + ""); //开始时间
		Date endDate = DateUtil.getDateTime(dataList.get(0).get("endDate") + ""); //结束时间
		String unitCode = (String) dataList.get(0).get("unitCode");
		
		//查询当前执行周期
		Date date = new Date();
		// This lists the cycle types active today for the corp in ascending order, as in
		// auditBudgetCount.
		sql = new StringBuffer();
		sql.append("select a.typeCode cycleType,a.typeName cycleTypeName ");
		sql.append("from init_cycle_type a ");
		sql.append("left join bgt_budget_cycle b on a.typeCode=b.cycletype ");
		sql.append(" where b.corpCode=? and b.startDate<=? and b.endDate>=? order by typeCode asc ");
		List<Map> cycleList = commonDao.queryMap(sql.toString(), 
				new Object[]{corpCode,DateUtil.parseDate(DateUtil.formatDate(date)),DateUtil.parseDate(DateUtil.formatDate(date))});
		
		// parentType ends as the type listed just before cycleType. For example, with types 1, 2
		// and 3 and cycleType 3, parentType is 2. If cycleType is listed first, parentType stays
		// equal to it. If cycleType is absent, parentType becomes the last listed type, or stays
		// cycleType when nothing is listed.
		Integer parentType = cycleType;
		for (Map cycle : cycleList) {
			Integer currType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
			if (currType.equals(cycleType)) {
				break;
			}
			parentType = currType;
		}
		
		// Amounts are reversed only when a different parent type was found; for a bill at the
		// first listed type, nothing in the count table changes.
		if (!parentType.equals(cycleType)) {
			for (Map map : dataList) {
				String subjectCode = (String) map.get("subjectCode");
				Double budgetMoney = CheckUtil.getDouble(String.valueOf(map.get("budgetMoney"))); //预算金额
				
				// Each line amount is subtracted from the assignMoney of the parent-type count row
				// for the same subject and unit whose period covers the bill's dates. For example,
				// assignMoney 1000 minus a line of 300 leaves 700.
				String updateSql = "update bgt_budget_count set assignMoney=(assignMoney-?) where subjectCode=? and corpCode=? and unitCode=? and cycleType=? and startDate<=? and endDate>=?";
				commonDao.execute(updateSql, budgetMoney, subjectCode, corpCode, unitCode, parentType, startDate, endDate);
			}
		}
	}
	
	/**
	 * <p>@Title: auditBudgetCollect </p>
	 * <p>Description: 预算汇总审核结束，更新状态，将分解数据下达到填报单位（生成单据） </p>
	 * @param corpCode
	 * @param busiCode
	 * @param billType
	 * @param billCode
	 * @param flowStatus
	 * @param initStatus
	 * @param passStatus
	 * @param backStatus
	 */
	private void auditBudgetCollect(String corpCode, String busiCode, Integer billType, String billCode,
			Integer flowStatus, Integer initStatus, Integer passStatus, Integer backStatus) {
		// The same pass test as for reports applies; on pass, the collect bill's status is written
		// before any unit data is regenerated.
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus.intValue()) {// 审核通过
			//修改汇总表状态
			String sql = "update bgt_budget_collect set budgetStatus=? where corpCode=? and billCode=?";
			commonDao.execute(sql, passStatus, corpCode, billCode);
			
			// If the collect header is missing, the distribution below is skipped, but the
			// allocate-flag step after this block still runs.
			String sql2 = "select collectUnit,cycleType,cycleCode,startDate,endDate from bgt_budget_collect where corpCode=? and billCode=?";
			Map<String, Object> map = commonDao.getMap(sql2, corpCode, billCode);
			if (map != null) {
				// uCode is the collecting unit. The cycle values and dates read next drive every
				// report and count row created below.
				String uCode = CheckUtil.getStringEmpty(map.get("collectUnit")); //汇总单位编号
				Integer cycleType = EntityUtil.getIntegerValue(map, "cycleType");  
				String cycleCode = EntityUtil.getStringValue(map, "cycleCode"); 
				Date startDate = EntityUtil.getDateValue(map, "startDate"); 
				Date endDate = EntityUtil.getDateValue(map, "endDate"); 
				
				//获取分解单位编号
				String hql2 = "select a.collectDetailUnit from bgt_collect_detail a left join bgt_budget_collect b on a.collectUUID=b.collectUUID where a.corpCode=? and a.billCode=?";
				// This sorts the bill's breakdown units into two groups. If the collecting unit is
				// among them, self becomes "Y"; every other unit goes into unitList, which
				// updateChildCount uses to tell breakdown children from other children.
				List<Map> collectUnitList = commonDao.queryMap(hql2, corpCode, billCode);
				List<String> unitList = new ArrayList<String>();
				String self = "";
				for (Map unit : collectUnitList) {
					String detailUnit = (String) unit.get("collectDetailUnit");
					if(uCode.equals(detailUnit)) {
						self = "Y";
					}else {
						unitList.add(detailUnit);
					}
				}
				
				// Finds the collecting unit's import reports (reportType 0) for the bill's cycle,
				// newest createDate first. Only the first row is used, and collect stays null when
				// there is none.
				String sql3 = "select a.budgetUUID,a.budgetStatus,a.billCode,a.createDate from bgt_budget_report a left join bgt_budget_collect b on a.corpCode=b.corpCode and a.unitCode=b.collectUnit and a.cycleType=b.cycleType and a.cycleCode=b.cycleCode where a.corpCode=? and a.reportType=0 and b.billCode=? order by a.createDate desc";
				List<Map> collectList = commonDao.queryMap(sql3, corpCode, billCode);
				Map collect = null;
				if (collectList != null && collectList.size()>0) {
					collect = collectList.get(0);
				}
				
				BudgetCount bgtCount = null;
				BudgetDetail budgetDetail = null;
				//查询预算周期子级及汇总单位预算科目
				Map<String, Object> childType = commonDao.getMap("select childType from bgt_budget_cycle where corpCode=? and cycleType=?", corpCode, CheckUtil.getIntegerObj(map.get("cycleType")));
				String sql1 = "select b.* from bgt_unit_subject a left join bgt_budget_subject b on a.corpCode=b.corpCode and a.subjectCode=b.subjectCode where a.corpCode=? and a.unitCode=?";
				// Each map is the full bgt_budget_subject row of one subject assigned to the unit;
				// it feeds the subject name and code of count rows and the attributes of detail
				// lines.
				List<Map> subjectList = commonDao.queryMap(sql1, new Object[]{corpCode,uCode});
				if (collect != null) {
					// The status of the latest report picks the work. The tests are independent
					// ifs on distinct values, so at most one runs, and a status other than 10, 20,
					// 21, 30, 40 or 50 changes nothing for the collecting unit.
					int budgetStatus = EntityUtil.getIntegerValue(collect, "budgetStatus"); //预算上报单据状态
					
					//审核通过
					if (50 == budgetStatus) {
						// When the collecting unit is one of its own breakdown units, its passed
						// report is kept and only marked collectStatus 1.
						if (self.equals("Y")) {
							String s1 = "update bgt_budget_report set collectStatus=1 where corpCode=? and budgetUUID=?";
							commonDao.execute(s1, corpCode, CheckUtil.getStringEmpty(collect.get("budgetUUID")));
						} else {
							// Otherwise the unit's count money for the cycle is zeroed, and its
							// reports for the cycle are set to 40. The parent cycle's assignMoney
							// is then reduced by the old report's lines, and a new report with
							// blank details is created. No count rows are inserted on this path;
							// the zeroed existing rows stay in place.
							String sql5 = "update bgt_budget_count set budgetMoney=? where corpCode=? and unitCode=? and cycleType=? and cycleCode=?";
							commonDao.execute(sql5, 0.00, corpCode, uCode, cycleType, cycleCode);
							
							commonDao.execute("update bgt_budget_report set budgetStatus=? where corpCode=? and unitCode=? and cycleType=? and cycleCode=?", 40, corpCode, uCode, cycleType, cycleCode);
							
							//删除父级预算
							this.deleteFatherBudgetCount(corpCode, uCode, startDate, cycleType, EntityUtil.getStringValue(collect, "budgetUUID"));
							
							//预算上报
							BudgetReport budgetReport = this.insertReport(corpCode, uCode, cycleCode, cycleType, 
									CheckUtil.getIntegerObj(childType.get("childType")), startDate, endDate);
							for (Map subject : subjectList) {
								this.insertBudgetDetail(budgetDetail, budgetReport, subject);
							}
							// insertReport only builds the entity, so the report is inserted here,
							// after its details, which already carry its budgetUUID and bill code.
							commonDao.insert(budgetReport);
						}
					}
					
					//修改状态
					if (20 == budgetStatus || 30 == budgetStatus || 10 == budgetStatus) {
						// Statuses 10, 20 and 30 share one path: the old report goes to 40, and
						// for status 10 the parent cycle's assignMoney is also reduced by its
						// lines.
						commonDao.execute("update bgt_budget_report set budgetStatus=? where corpCode=? and budgetUUID=?", 40, corpCode, CheckUtil.getStringEmpty(collect.get("budgetUUID")));
						
						if (10 == budgetStatus) {
							//删除父级预算
							this.deleteFatherBudgetCount(corpCode, uCode, startDate, cycleType, EntityUtil.getStringValue(collect, "budgetUUID"));
						}
						
						//结束流程，流程数据移至历史表
						String sql4 = "select * from sys_flow_detail a where a.corpCode=? and a.billCode=? and a.unitCode=?";
						// If the old bill has flow detail rows for this unit, all its
						// sys_flow_entity and sys_flow_detail rows are copied to the matching
						// history tables and then deleted. The copy must run before the delete.
						// The existence test filters on the unit, while the copy and delete cover
						// the whole bill.
						List<Map> detailList = commonDao.queryMap(sql4, corpCode, CheckUtil.getStringEmpty(collect.get("billCode")), uCode);
						if (detailList != null && detailList.size()>0) {
							//流程实体表数据移动
							StringBuffer sb1 = new StringBuffer();
							sb1.append("insert into his_flow_entity select ");
							sb1.append("linkUUID,corpCode,busiCode,busiName,unitCode,unitName,flowCode,flowName,billType,billCode,billMoney,");
							sb1.append("initStatus,passStatus,backStatus,userCode,userName,taskCode,taskName,flowStatus,createTime ");
							sb1.append("from sys_flow_entity where corpCode=? and billCode=?");
							commonDao.execute(sb1.toString(), corpCode, CheckUtil.getStringEmpty(collect.get("billCode")));
							commonDao.execute("delete from sys_flow_entity where corpCode=? and billCode=?", corpCode, CheckUtil.getStringEmpty(collect.get("billCode")));
							
							//流程明细表数据移动
							StringBuffer sb2 = new StringBuffer();
							sb2.append("insert into his_flow_detail select ");
							sb2.append("linkUUID,corpCode,busiCode,busiName,unitCode,unitName,flowCode,flowName,billType,billCode,taskCode,taskName,");
							sb2.append("userCode,userName,createTime,auditTime,auditStatus,auditOpinion ");
							sb2.append("from sys_flow_detail where corpCode=? and billCode=?");
							commonDao.execute(sb2.toString(), corpCode, CheckUtil.getStringEmpty(collect.get("billCode")));
							commonDao.execute("delete from sys_flow_detail where corpCode=? and billCode=?", corpCode, CheckUtil.getStringEmpty(collect.get("billCode")));
						}
						
						// A new report is built with one zero count row and one blank detail line
						// per subject, using the cycle and dates of the collect header.
						BudgetReport budgetReport = this.insertReport(corpCode, uCode, CheckUtil.getStringEmpty(map.get("cycleCode")), 
								CheckUtil.getIntegerObj(map.get("cycleType")), CheckUtil.getIntegerObj(childType.get("childType")), 
								(Date) map.get("startDate"), (Date) map.get("endDate"));
						for (Map subject : subjectList) {
							this.insertCount(bgtCount, corpCode, uCode, 
									CheckUtil.getStringEmpty(map.get("cycleCode")), CheckUtil.getIntegerObj(map.get("cycleType")), 
									CheckUtil.getStringEmpty(subject.get("subjectName")), CheckUtil.getStringEmpty(subject.get("subjectCode")), 
									(Date) map.get("startDate"), (Date) map.get("endDate"));
							this.insertBudgetDetail(budgetDetail, budgetReport, subject);
						}
						commonDao.insert(budgetReport);
					}
					
					// Status 21: the old report goes to 40 and a fresh report, count rows and
					// details are created. No flow is archived and parent amounts are not touched.
					if (21 == budgetStatus) {
						commonDao.execute("update bgt_budget_report set budgetStatus=? where corpCode=? and budgetUUID=?", 40, corpCode, CheckUtil.getStringEmpty(collect.get("budgetUUID")));
						
						BudgetReport budgetReport = this.insertReport(corpCode, uCode, CheckUtil.getStringEmpty(map.get("cycleCode")), 
								CheckUtil.getIntegerObj(map.get("cycleType")), CheckUtil.getIntegerObj(childType.get("childType")), 
								(Date) map.get("startDate"), (Date) map.get("endDate"));
						for (Map subject : subjectList) {
							this.insertCount(bgtCount, corpCode, uCode, 
									CheckUtil.getStringEmpty(map.get("cycleCode")), CheckUtil.getIntegerObj(map.get("cycleType")), 
									CheckUtil.getStringEmpty(subject.get("subjectName")), CheckUtil.getStringEmpty(subject.get("subjectCode")), 
									(Date) map.get("startDate"), (Date) map.get("endDate"));
							this.insertBudgetDetail(budgetDetail, budgetReport, subject);
						}
						commonDao.insert(budgetReport);
					}
					
					// Status 40: the old report is left as it is, and a fresh report with count
					// rows and details is added.
					if (40 == budgetStatus) {
						BudgetReport budgetReport = this.insertReport(corpCode, uCode, CheckUtil.getStringEmpty(map.get("cycleCode")), 
								CheckUtil.getIntegerObj(map.get("cycleType")), CheckUtil.getIntegerObj(childType.get("childType")), 
								(Date) map.get("startDate"), (Date) map.get("endDate"));
						for (Map subject : subjectList) {
							this.insertCount(bgtCount, corpCode, uCode, 
									CheckUtil.getStringEmpty(map.get("cycleCode")), CheckUtil.getIntegerObj(map.get("cycleType")), 
									CheckUtil.getStringEmpty(subject.get("subjectName")), CheckUtil.getStringEmpty(subject.get("subjectCode")), 
									(Date) map.get("startDate"), (Date) map.get("endDate"));
							this.insertBudgetDetail(budgetDetail, budgetReport, subject);
						}
						commonDao.insert(budgetReport);
					}
				} else {
					// With no earlier import report, the collecting unit gets its first report,
					// count rows and details. If the unit has no subjects, the loop adds nothing
					// but an empty report is still inserted.
					if (subjectList != null) {
						//预算上报
						BudgetReport budgetReport = this.insertReport(corpCode, uCode, CheckUtil.getStringEmpty(map.get("cycleCode")), 
								CheckUtil.getIntegerObj(map.get("cycleType")), CheckUtil.getIntegerObj(childType.get("childType")), 
								(Date) map.get("startDate"), (Date) map.get("endDate"));
						for (Map subject : subjectList) {
							this.insertCount(bgtCount, corpCode, uCode, 
									CheckUtil.getStringEmpty(map.get("cycleCode")), CheckUtil.getIntegerObj(map.get("cycleType")), 
									CheckUtil.getStringEmpty(subject.get("subjectName")), CheckUtil.getStringEmpty(subject.get("subjectCode")), 
									(Date) map.get("startDate"), (Date) map.get("endDate"));
							this.insertBudgetDetail(budgetDetail, budgetReport, subject);
						}
						commonDao.insert(budgetReport);
					}
				}
				
				//汇总单位分解单位的下级也要处理
				this.updateChildCount(corpCode, uCode, unitList, cycleType, cycleCode, 
						DateUtil.parseDate(DateUtil.formatDate(startDate)), DateUtil.parseDate(DateUtil.formatDate(endDate)));
			}
			
			// 审核通过后修改，汇总可否调拨标识
			auditColloceAllovateFlag(corpCode, billCode);
		} else {// 审核不通过
			// Rejection only writes backStatus to the collect bill; no report, count or flow rows
			// change.
			String sql = "update bgt_budget_collect set budgetStatus=? where corpCode=? and billCode=?";
			commonDao.execute(sql, backStatus, corpCode, billCode);
		}
	}
	
	/**
	 * 更新汇总单位下级
	 * @param corpCode
	 * @param unitCode
	 * @param unitList
	 * @param cycleType
	 * @param cycleCode
	 * @param startDate
	 * @param endDate
	 */
	private void updateChildCount(String corpCode, String unitCode, 
			List<String> unitList, Integer cycleType, String cycleCode, Date startDate, Date endDate) {
		//查询汇总单位的下级单位
		String s = "select a.unitCode from bgt_unit_budget a left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode where a.corpCode=? and b.parentCode=? and a.collectFlag=1 and b.statusCode=1";
		// Children are units whose sys_unit_info parent is the collecting unit, with collectFlag 1
		// in bgt_unit_budget and statusCode 1.
		List<Map> childList = commonDao.queryMap(s, corpCode, unitCode);
		
		//遍历处理数据
		for (Map child : childList) {
			String childCode = EntityUtil.getStringValue(child, "unitCode");
			
			//判断当前单位是否为分解单位
			int i=0;
			// isChild becomes "Y" when this child is one of the bill's breakdown units and stays
			// empty otherwise. It decides whether a passed report is kept, and it is passed down
			// unchanged through every level of updateGrandCount.
			String isChild = "";
			for (String u : unitList) {
				if (childCode.equals(u)) {
					i = i + 1;
					break;
				}
			}
			if (i>0) {
				isChild = "Y";
			}
			
			//重置流程
			this.endCollectFlow(corpCode, childCode, cycleType, cycleCode);
			
			BudgetCount bgtCount = null;
			BudgetDetail budgetDetail = null;
			//查询下级单位预算科目
			String sql1 = "select b.* from bgt_unit_subject a left join bgt_budget_subject b on a.corpCode=b.corpCode and a.subjectCode=b.subjectCode where a.corpCode=? and a.unitCode=?";
			// These are the child's own subjects, used for both its count rows and its detail
			// lines.
			List<Map> subjectList = commonDao.queryMap(sql1, new Object[]{corpCode,childCode});
			
			//查询预算周期子级
			Map<String, Object> childType = commonDao.getMap("select childType from bgt_budget_cycle where corpCode=? and cycleType=?", corpCode, cycleType);
			
			//查询分解单位单据信息
			String sql2 = "select budgetUUID,unitCode,budgetStatus,collectFlag,billCode,collectStatus,createDate from bgt_budget_report where corpCode=? and unitCode=? and cycleType=? and cycleCode=? order by createDate desc";
			// Only the child's newest report for the cycle is considered; map stays null when the
			// child has none.
			List<Map> mapList = commonDao.queryMap(sql2, new Object[]{corpCode,childCode,cycleType,cycleCode});
			Map map = null;
			if (mapList != null && mapList.size()>0) {
				map = mapList.get(0);
			}
			
			if (subjectList != null) {
				//该单位无单据状态
				if (map == null) {
					//预算上报
					BudgetReport budgetReport = this.insertReport(corpCode, childCode, cycleCode, cycleType, 
							CheckUtil.getIntegerObj(childType.get("childType")), startDate, endDate);
					// A child with no report gets a fresh report and one zero count row plus one
					// blank detail line per subject.
					for (Map subject : subjectList) {
						this.insertCount(bgtCount, corpCode, childCode, 
								cycleCode, cycleType, CheckUtil.getStringEmpty(subject.get("subjectName")), CheckUtil.getStringEmpty(subject.get("subjectCode")), startDate, endDate);
						this.insertBudgetDetail(budgetDetail, budgetReport, subject);
					}
					commonDao.insert(budgetReport);
					
					// The child's own children are then handled with collectStatus 0, and continue
					// skips the status branches, since there is no old report to act on.
					this.updateGrandCount(corpCode, childCode, cycleType, CheckUtil.getIntegerObj(childType.get("childType")), 
							cycleCode, startDate, endDate, 0, isChild);
					continue;
				}
				
				// The status tests below mirror the ones for the collecting unit and run as
				// independent ifs.
				int budgetStatus = EntityUtil.getIntegerValue(map, "budgetStatus");
				
				//审核中
				if (20 == budgetStatus || 30 == budgetStatus || 10 == budgetStatus) {
					// In-review statuses 10, 20 and 30: the old report is set to 40, and for 10
					// the parent cycle's assignMoney is reduced by its lines before its flow is
					// archived.
					commonDao.execute("update bgt_budget_report set budgetStatus=? where corpCode=? and budgetUUID=?", 40, corpCode, CheckUtil.getStringEmpty(map.get("budgetUUID")));
					
					if (10 == budgetStatus) {
						//删除父级预算
						this.deleteFatherBudgetCount(corpCode, childCode, startDate, cycleType, EntityUtil.getStringValue(map, "budgetUUID"));
					}
					
					//结束流程，流程数据移至历史表
					String sql4 = "select * from sys_flow_detail a where a.corpCode=? and a.billCode=? and a.unitCode=?";
					// Flow rows are moved to history only when detail rows exist for this bill and
					// child. The copy and delete then cover every flow row of the bill.
					List<Map> detailList = commonDao.queryMap(sql4, corpCode, CheckUtil.getStringEmpty(map.get("billCode")), childCode);
					if (detailList != null && detailList.size()>0) {
						//流程实体表数据移动
						StringBuffer sb1 = new StringBuffer();
						sb1.append("insert into his_flow_entity select ");
						sb1.append("linkUUID,corpCode,busiCode,busiName,unitCode,unitName,flowCode,flowName,billType,billCode,billMoney,");
						sb1.append("initStatus,passStatus,backStatus,userCode,userName,taskCode,taskName,flowStatus,createTime ");
						sb1.append("from sys_flow_entity where corpCode=? and billCode=?");
						commonDao.execute(sb1.toString(), corpCode, CheckUtil.getStringEmpty(map.get("billCode")));
						commonDao.execute("delete from sys_flow_entity where corpCode=? and billCode=?", corpCode, CheckUtil.getStringEmpty(map.get("billCode")));
						
						//流程明细表数据移动
						StringBuffer sb2 = new StringBuffer();
						sb2.append("insert into his_flow_detail select ");
						sb2.append("linkUUID,corpCode,busiCode,busiName,unitCode,unitName,flowCode,flowName,billType,billCode,taskCode,taskName,");
						sb2.append("userCode,userName,createTime,auditTime,auditStatus,auditOpinion ");
						sb2.append("from sys_flow_detail where corpCode=? and billCode=?");
						commonDao.execute(sb2.toString(), corpCode, CheckUtil.getStringEmpty(map.get("billCode")));
						commonDao.execute("delete from sys_flow_detail where corpCode=? and billCode=?", corpCode, CheckUtil.getStringEmpty(map.get("billCode")));
					}
					
					//预算上报
					BudgetReport budgetReport = this.insertReport(corpCode, childCode, cycleCode, cycleType, 
							CheckUtil.getIntegerObj(childType.get("childType")), startDate, endDate);
					for (Map subject : subjectList) {
						this.insertCount(bgtCount, corpCode, childCode, 
								cycleCode, cycleType, CheckUtil.getStringEmpty(subject.get("subjectName")), CheckUtil.getStringEmpty(subject.get("subjectCode")), startDate, endDate);
						this.insertBudgetDetail(budgetDetail, budgetReport, subject);
					}
					commonDao.insert(budgetReport);
				}
				
				// Status 21: the old report goes to 40 and a new report, count rows and details
				// are created without touching flows or parent amounts.
				if (21 == budgetStatus) {
					commonDao.execute("update bgt_budget_report set budgetStatus=? where corpCode=? and budgetUUID=?", 40, corpCode, CheckUtil.getStringEmpty(map.get("budgetUUID")));
					
					BudgetReport budgetReport = this.insertReport(corpCode, childCode, cycleCode, cycleType, 
							CheckUtil.getIntegerObj(childType.get("childType")), startDate, endDate);
					for (Map subject : subjectList) {
						this.insertCount(bgtCount, corpCode, childCode, 
								cycleCode, cycleType, CheckUtil.getStringEmpty(subject.get("subjectName")), CheckUtil.getStringEmpty(subject.get("subjectCode")), startDate, endDate);
						this.insertBudgetDetail(budgetDetail, budgetReport, subject);
					}
					commonDao.insert(budgetReport);
				}
				
				// Status 40: the old report stays and a new set is added beside it.
				if (40 == budgetStatus) {
					BudgetReport budgetReport = this.insertReport(corpCode, childCode, cycleCode, cycleType, 
							CheckUtil.getIntegerObj(childType.get("childType")), startDate, endDate);
					for (Map subject : subjectList) {
						this.insertCount(bgtCount, corpCode, childCode, 
								cycleCode, cycleType, CheckUtil.getStringEmpty(subject.get("subjectName")), CheckUtil.getStringEmpty(subject.get("subjectCode")), startDate, endDate);
						this.insertBudgetDetail(budgetDetail, budgetReport, subject);
					}
					commonDao.insert(budgetReport);
				}
				
				//审核通过
				if (50 == budgetStatus) {
					// A passed report of a breakdown child is kept and marked collectStatus 1. Any
					// other child's passed report is zeroed and replaced, as for the collecting
					// unit. Only this status-50 path recurses into the child's children, passing
					// the collectStatus read before this update.
					if (isChild.equals("Y")) {
						commonDao.execute("update bgt_budget_report set collectStatus=1 where budgetUUID=?", CheckUtil.getStringEmpty(map.get("budgetUUID")));
					} else {
						String sql5 = "update bgt_budget_count set budgetMoney=? where corpCode=? and unitCode=? and cycleType=? and cycleCode=?";
						commonDao.execute(sql5, 0.00, corpCode, childCode, cycleType, cycleCode);
						
						commonDao.execute("update bgt_budget_report set budgetStatus=? where corpCode=? and unitCode=? and cycleType=? and cycleCode=?", 40, corpCode, childCode, cycleType, cycleCode);
						
						//删除父级预算
						this.deleteFatherBudgetCount(corpCode, childCode, startDate, cycleType, EntityUtil.getStringValue(map, "budgetUUID"));
						
						//预算上报
						BudgetReport budgetReport = this.insertReport(corpCode, childCode, cycleCode, cycleType, 
								CheckUtil.getIntegerObj(childType.get("childType")), startDate, endDate);
						for (Map subject : subjectList) {
							this.insertBudgetDetail(budgetDetail, budgetReport, subject);
						}
						commonDao.insert(budgetReport);
					}
					
					//汇总单位分解单位的下级也要处理
					this.updateGrandCount(corpCode, CheckUtil.getStringEmpty(map.get("unitCode")), 
							cycleType, CheckUtil.getIntegerObj(childType.get("childType")), cycleCode, startDate, endDate, 
							CheckUtil.getIntegerObj(map.get("collectStatus")), isChild);
				}
			}
		}
	}
	
	/**
	 * 递归处理下级单位
	 * @param corpCode
	 * @param unitCode
	 * @param cycleType
	 * @param childType
	 * @param cycleCode
	 * @param startDate
	 * @param endDate
	 * @param collectStatus
	 * @param isChild
	 */
	private void updateGrandCount(String corpCode, String unitCode,
			Integer cycleType, Integer childType, String cycleCode, Date startDate, Date endDate,
			Integer collectStatus, String isChild) {
		//查询下级单位
		String sql = "select a.unitCode,b.parentCode,a.collectFlag from bgt_unit_budget a left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode where a.corpCode=? and b.parentCode=?";
		// This query does not filter on collectFlag or unit status. collectFlag is checked per row
		// below, so only units with collectFlag 1 are processed, and unit status is not checked at
		// all.
		List<Map> unitList = commonDao.queryMap(sql, new Object[]{corpCode,String.valueOf(unitCode)});
		
		if (unitList != null) {
			for (Map unit : unitList) {
				String uCode = CheckUtil.getStringEmpty(unit.get("unitCode"));
				int collectFlag = EntityUtil.getIntegerValue(unit, "collectFlag");
				if (collectFlag == 1) {
					//结束汇总流程
					this.endCollectFlow(corpCode, uCode, cycleType, cycleCode);
					
					BudgetCount bgtCount = null;
					BudgetDetail budgetDetail = null;
					//查询单位科目
					String sql1 = "select b.* from bgt_unit_subject a left join bgt_budget_subject b on a.corpCode=b.corpCode and a.subjectCode=b.subjectCode where a.corpCode=? and a.unitCode=?";
					// These are the unit's own subjects, used for its count rows and detail lines.
					List<Map> subjectList = commonDao.queryMap(sql1, new Object[]{corpCode,uCode});
					
					//查询单据状态
					String sql2 = "select budgetUUID,unitCode,budgetStatus,collectFlag,billCode,collectStatus,createDate from bgt_budget_report where corpCode=? and unitCode=? and cycleType=? and cycleCode=? order by createDate desc";
					// Only the unit's newest report for the cycle is used.
					List<Map> mapList = commonDao.queryMap(sql2, new Object[]{corpCode,uCode,cycleType,cycleCode});
					Map map = null;
					if (mapList != null && mapList.size()>0) {
						map = mapList.get(0);
					}
					
					if (subjectList != null) {
						//该单位无单据状态
						if (map == null) {
							//预算上报
							BudgetReport budgetReport = this.insertReport(corpCode, uCode, cycleCode, cycleType, childType, startDate, endDate);
							for (Map subject : subjectList) {
								this.insertCount(bgtCount, corpCode, uCode, 
										cycleCode, cycleType, CheckUtil.getStringEmpty(subject.get("subjectName")), CheckUtil.getStringEmpty(subject.get("subjectCode")), startDate, endDate);
								this.insertBudgetDetail(budgetDetail, budgetReport, subject);
							}
							commonDao.insert(budgetReport);
							
							// A unit with no report gets a full new set, and its own children are
							// processed with collectStatus 0.
							this.updateGrandCount(corpCode, uCode, cycleType, childType, cycleCode, startDate, endDate, 0, isChild);
						} else {
							// After the status branches below, the latest report read here is
							// marked collectStatus 1 whatever its status was.
							int budgetStatus = EntityUtil.getIntegerValue(map, "budgetStatus");
							
							//审核中
							if (20 == budgetStatus || 30 == budgetStatus || 10 == budgetStatus) {
								// In-review statuses 10, 20 and 30 follow the same path as in
								// updateChildCount: set to 40, reverse parent amounts for 10,
								// archive flows and rebuild.
								commonDao.execute("update bgt_budget_report set budgetStatus=? where corpCode=? and budgetUUID=?", 40, corpCode, CheckUtil.getStringEmpty(map.get("budgetUUID")));
								
								if (10 == budgetStatus) {
									//删除父级预算
									this.deleteFatherBudgetCount(corpCode, uCode, startDate, cycleType, EntityUtil.getStringValue(map, "budgetUUID"));
								}
								
								//结束流程，流程数据移至历史表
								String sql4 = "select * from sys_flow_detail a where a.corpCode=? and a.billCode=? and a.unitCode=?";
								// History copies run before the deletes. The existence check is
								// per unit, while the copy and delete cover the whole bill.
								List<Map> detailList = commonDao.queryMap(sql4, corpCode, CheckUtil.getStringEmpty(map.get("billCode")), uCode);
								if (detailList != null && detailList.size()>0) {
									//流程实体表数据移动
									StringBuffer sb1 = new StringBuffer();
									sb1.append("insert into his_flow_entity select ");
									sb1.append("linkUUID,corpCode,busiCode,busiName,unitCode,unitName,flowCode,flowName,billType,billCode,billMoney,");
									sb1.append("initStatus,passStatus,backStatus,userCode,userName,taskCode,taskName,flowStatus,createTime ");
									sb1.append("from sys_flow_entity where corpCode=? and billCode=?");
									commonDao.execute(sb1.toString(), corpCode, CheckUtil.getStringEmpty(map.get("billCode")));
									commonDao.execute("delete from sys_flow_entity where corpCode=? and billCode=?", corpCode, CheckUtil.getStringEmpty(map.get("billCode")));
									
									//流程明细表数据移动
									StringBuffer sb2 = new StringBuffer();
									sb2.append("insert into his_flow_detail select ");
									sb2.append("linkUUID,corpCode,busiCode,busiName,unitCode,unitName,flowCode,flowName,billType,billCode,taskCode,taskName,");
									sb2.append("userCode,userName,createTime,auditTime,auditStatus,auditOpinion ");
									sb2.append("from sys_flow_detail where corpCode=? and billCode=?");
									commonDao.execute(sb2.toString(), corpCode, CheckUtil.getStringEmpty(map.get("billCode")));
									commonDao.execute("delete from sys_flow_detail where corpCode=? and billCode=?", corpCode, CheckUtil.getStringEmpty(map.get("billCode")));
								}
								
								//预算上报
								BudgetReport budgetReport = this.insertReport(corpCode, uCode, cycleCode, cycleType, childType, startDate, endDate);
								for (Map subject : subjectList) {
									this.insertCount(bgtCount, corpCode, uCode, 
											cycleCode, cycleType, CheckUtil.getStringEmpty(subject.get("subjectName")), CheckUtil.getStringEmpty(subject.get("subjectCode")), startDate, endDate);
									this.insertBudgetDetail(budgetDetail, budgetReport, subject);
								}
								commonDao.insert(budgetReport);
							}
							
							// Status 21: the old report goes to 40 and a new report, count rows
							// and details are created.
							if (21 == budgetStatus) {
								commonDao.execute("update bgt_budget_report set budgetStatus=? where corpCode=? and budgetUUID=?", 40, corpCode, CheckUtil.getStringEmpty(map.get("budgetUUID")));
								
								BudgetReport budgetReport = this.insertReport(corpCode, uCode, cycleCode, cycleType, childType, startDate, endDate);
								for (Map subject : subjectList) {
									this.insertCount(bgtCount, corpCode, uCode, 
											cycleCode, cycleType, CheckUtil.getStringEmpty(subject.get("subjectName")), CheckUtil.getStringEmpty(subject.get("subjectCode")), startDate, endDate);
									this.insertBudgetDetail(budgetDetail, budgetReport, subject);
								}
								commonDao.insert(budgetReport);
							}
							
							//审核通过
							if ((50 == budgetStatus && collectStatus == 0) 
									|| (50 == budgetStatus && !isChild.equals("Y"))) {
								// A passed report is replaced when the parent passed collectStatus
								// 0, or when this branch did not start at a breakdown child. For
								// example, a passed report reached through a breakdown child whose
								// collectStatus was 1 is kept. No new count rows are inserted on
								// this path.
								String sql5 = "update bgt_budget_count set budgetMoney=? where corpCode=? and unitCode=? and cycleType=? and cycleCode=?";
								commonDao.execute(sql5, 0.00, corpCode, uCode, cycleType, cycleCode);
								
								commonDao.execute("update bgt_budget_report set budgetStatus=? where corpCode=? and unitCode=? and cycleType=? and cycleCode=?", 40, corpCode, uCode, cycleType, cycleCode);
								
								//删除父级预算
								this.deleteFatherBudgetCount(corpCode, uCode, startDate, cycleType, EntityUtil.getStringValue(map, "budgetUUID"));
								
								//预算上报
								BudgetReport budgetReport = this.insertReport(corpCode, uCode, cycleCode, cycleType, childType, startDate, endDate);
								for (Map subject : subjectList) {
									this.insertBudgetDetail(budgetDetail, budgetReport, subject);
								}
								commonDao.insert(budgetReport);
							}
							
							// Status 40: a new report set is added and the old report is not
							// changed.
							if (40 == budgetStatus) {
								BudgetReport budgetReport = this.insertReport(corpCode, uCode, cycleCode, cycleType, childType, startDate, endDate);
								for (Map subject : subjectList) {
									this.insertCount(bgtCount, corpCode, uCode, 
											cycleCode, cycleType, CheckUtil.getStringEmpty(subject.get("subjectName")), CheckUtil.getStringEmpty(subject.get("subjectCode")), startDate, endDate);
									this.insertBudgetDetail(budgetDetail, budgetReport, subject);
								}
								commonDao.insert(budgetReport);
							}
							
							//更新后CollectStatus应该为1了
							commonDao.execute("update bgt_budget_report set collectStatus=1 where budgetUUID=?", CheckUtil.getStringEmpty(map.get("budgetUUID")));
						}
						
						//下级处理
						if (map != null) {
							// Each unit that had a report is recursed into again, with that
							// report's collectStatus as read before it was set to 1. A unit
							// without a report was already recursed into above, so every
							// collectFlag 1 descendant is reached once per path.
							this.updateGrandCount(corpCode, uCode, cycleType, childType, cycleCode, 
									startDate, endDate, 
									CheckUtil.getIntegerObj(map.get("collectStatus")), isChild);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 添加汇总信息
	 * @param bgtCount
	 * @param corpCode
	 * @param unitCode
	 * @param cycleCode
	 * @param cycleType
	 * @param subjectName
	 * @param subjectCode
	 * @param startDate
	 * @param endDate
	 */
	private void insertCount(BudgetCount bgtCount, String corpCode, String unitCode, String cycleCode, Integer cycleType, String subjectName, String subjectCode, Date startDate, Date endDate) {
		// The bgtCount parameter is overwritten with a new instance, so nothing comes back to the
		// caller through it. The row gets a new UUID, the given unit, cycle and subject, and zero
		// in every money column.
		bgtCount = new BudgetCount();
		bgtCount.setBudgetUUID(EntityUtil.getUUID());
		bgtCount.setCorpCode(corpCode);
		bgtCount.setCycleCode(cycleCode);
		bgtCount.setCycleType(cycleType);
		bgtCount.setUnitCode(unitCode);
		bgtCount.setSubjectName(subjectName);
		bgtCount.setSubjectCode(subjectCode);
		bgtCount.setBudgetMoney(0.00); //预算金额
		bgtCount.setStartDate(startDate);
		bgtCount.setEndDate(endDate);
		bgtCount.setConfirmMoney(0.00);
		bgtCount.setAdditionMoney(0.00);
		bgtCount.setTransitMoney(0.00);
		bgtCount.setAssignMoney(0.00);
		commonDao.insert(bgtCount);
	}
	
	/**
	 * 预算上报
	 * @param corpCode
	 * @param unitCode
	 * @param cycleCode
	 * @param cycleType
	 * @param childType
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	private BudgetReport insertReport(String corpCode, String unitCode, String cycleCode, Integer cycleType, Integer childType, Date startDate, Date endDate) {
		// Builds a report but does not insert it; callers insert it after adding its detail lines.
		// The report gets a new UUID, busiCode "91", reportType 0, budgetStatus 50, the current
		// time as createDate and zero in every money field.
		BudgetReport bgtReport = new BudgetReport();
		bgtReport.setBudgetUUID(EntityUtil.getUUID());
		bgtReport.setCorpCode(corpCode);
		bgtReport.setUnitCode(unitCode);
		// getBillCode counts today's import reports in the table. The count rises only once the
		// caller inserts this report.
		bgtReport.setBillCode(this.getBillCode(corpCode));
		bgtReport.setBusiCode("91");
		bgtReport.setCycleCode(cycleCode);
		bgtReport.setCycleType(cycleType);
		bgtReport.setChildType(childType);
		bgtReport.setReportType(0);
		bgtReport.setStartDate(startDate);
		bgtReport.setEndDate(endDate);
		bgtReport.setCreateDate(new Date());
		bgtReport.setBudgetStatus(50);
		bgtReport.setCollectMemo("");
		bgtReport.setDetailMoney1(0.00);
		bgtReport.setDetailMoney2(0.00);
		bgtReport.setDetailMoney3(0.00);
		bgtReport.setDetailMoney4(0.00);
		bgtReport.setDetailMoney5(0.00);
		bgtReport.setDetailMoney6(0.00);
		bgtReport.setDetailMoney7(0.00);
		bgtReport.setDetailMoney8(0.00);
		bgtReport.setDetailMoney9(0.00);
		bgtReport.setDetailMoney10(0.00);
		bgtReport.setDetailMoney11(0.00);
		bgtReport.setDetailMoney12(0.00);
		bgtReport.setBudgetMoney(0.00);
		bgtReport.setConfirmMoney(0.00);

		//汇总标识取单位预算设置
		UnitBudget unitBudget = commonDao.getEntityByID(UnitBudget.class, corpCode, "unitCode", unitCode);
		bgtReport.setCollectFlag(unitBudget.getCollectFlag());
		// Every generated report starts with collectStatus 1 and cleared allocation fields.
		bgtReport.setCollectStatus(1);

		bgtReport.setAllocateFlag(0);
		bgtReport.setAllocateUUID("");
		bgtReport.setAllocateStatus(0);
		
		return bgtReport;
	}
	
	/**
	 * 预算明细
	 * @param bgtDetail
	 * @param bgtReport
	 * @param subject
	 */
	private void insertBudgetDetail(BudgetDetail bgtDetail, BudgetReport bgtReport, Map<String, Object> subject) {
		// The bgtDetail parameter is replaced by a new instance. The detail is tied to the report
		// through budgetUUID and bill code, takes cycle and report type from the report and the
		// subject attributes from the subject row, and is inserted at once with all amounts zero.
		bgtDetail = new BudgetDetail();  //预算明细
		bgtDetail.setDetailUUID(EntityUtil.getUUID());
		bgtDetail.setBudgetUUID(bgtReport.getBudgetUUID()); //预算UUID
		bgtDetail.setCorpCode(bgtReport.getCorpCode()); //单位编号
		bgtDetail.setUnitCode(bgtReport.getUnitCode()); //填报单位
		bgtDetail.setBillCode(bgtReport.getBillCode()); //单据号
		bgtDetail.setCycleCode(bgtReport.getCycleCode()); //执行周期
		bgtDetail.setCycleType(bgtReport.getCycleType()); //周期类型
		bgtDetail.setChildType(bgtReport.getChildType()); //子周期类型
		bgtDetail.setReportType(bgtReport.getReportType()); 
		bgtDetail.setSubjectCode((String) subject.get("subjectCode")); //科目编号
		bgtDetail.setSubjectName((String) subject.get("subjectName")); //科目名称
		bgtDetail.setParentCode((String) subject.get("parentCode")); //科目父级
		bgtDetail.setSubjectType(CheckUtil.getIntegerObj(subject.get("subjectType"))); //科目类型
		bgtDetail.setInputFlag(CheckUtil.getIntegerObj(subject.get("inputFlag"))); //是否编制
		bgtDetail.setControlFlag(CheckUtil.getIntegerObj(subject.get("controlFlag"))); //流程控制
		bgtDetail.setDetailFlag(CheckUtil.getIntegerObj(subject.get("detailFlag"))); //明细标志
		bgtDetail.setParentFlag(CheckUtil.getIntegerObj(subject.get("parentFlag"))); //汇总标志
		bgtDetail.setSubjectRelation((String) subject.get("subjectRelation")); //科目关系
		bgtDetail.setShowIndex(CheckUtil.getIntegerObj(subject.get("showIndex"))); //显示顺序
		bgtDetail.setDetailMoney1(0.00); //明细金额1
		bgtDetail.setDetailMoney2(0.00);
		bgtDetail.setDetailMoney3(0.00);
		bgtDetail.setDetailMoney4(0.00);
		bgtDetail.setDetailMoney5(0.00);
		bgtDetail.setDetailMoney6(0.00);
		bgtDetail.setDetailMoney7(0.00);
		bgtDetail.setDetailMoney8(0.00);
		bgtDetail.setDetailMoney9(0.00);
		bgtDetail.setDetailMoney10(0.00);
		bgtDetail.setDetailMoney11(0.00);
		bgtDetail.setDetailMoney12(0.00);
		bgtDetail.setBudgetMoney(0.00);
		bgtDetail.setConfirmMoney(0.00);
		commonDao.insert(bgtDetail);
	}
	
	/**
	 * 扣减父级周期汇总的已分配金额
	 * @param corpCode
	 * @param uCode
	 * @param startDate
	 * @param cycleType
	 * @param budgetUUID
	 */
	private void deleteFatherBudgetCount(String corpCode, String uCode, Date startDate, Integer cycleType, String budgetUUID) {
		// BudgetCycleDao is fetched from the application context on each call. When
		// checkFirstCycleType reports a top cycle type, the method does nothing.
		BudgetCycleDao budgetCycleDao =  (BudgetCycleDao) ContextUtil.getApplicationContext().getBean("budgetCycleDao");
		boolean topCycle = budgetCycleDao.checkFirstCycleType(corpCode, cycleType);
		if (!topCycle) {
			// The parent is a cycle active today for the corp with a smaller cycleType; with
			// showIndex descending, the first row returned by getMap is used. With no such cycle,
			// nothing changes.
			String sql = "select * from bgt_budget_cycle vo where vo.startDate<=? and vo.endDate>=? and vo.corpCode=? and vo.cycleType<? order by vo.showIndex desc";
			Map<String, Object> cycle = commonDao.getMap(sql, new Object[] { new Date(), new Date(), corpCode,
					cycleType });
			// 可用周期
			if (cycle != null) {
				int pCycleType = EntityUtil.getIntegerValue(cycle, "cycleType");
				String sql2 = "select * from bgt_budget_detail where corpCode=? and budgetUUID=? order by showIndex";
				// Each detail line of the given report lowers the assignMoney of its own subject's
				// parent-cycle count row for the unit, where that row's period contains startDate.
				// For example, a line of 100 lowers that subject's assignMoney by 100.
				List<Map> detailList = commonDao.queryMap(sql2, corpCode, budgetUUID);
				if (detailList != null) {
					for (Map detail : detailList) {
						String sql3 = "update bgt_budget_count set assignMoney=(assignMoney-?) where subjectCode=? and corpCode=? and unitCode=? and cycleType=? and startDate<=? and endDate>=?";
						commonDao.execute(sql3, EntityUtil.getDoubleValue(detail, "budgetMoney"), 
								EntityUtil.getStringValue(detail, "subjectCode"), corpCode, uCode, pCycleType, startDate, startDate);
					}
				}
			}
		}
	}
	
	/**
	 * 生成预算上报单据号
	 * @param corpCode
	 * @return
	 */
	private synchronized String getBillCode(String corpCode){
		// Synchronized on this instance, so two calls through the same object cannot interleave.
		// The code is "M" followed by DateUtil.getTranDate without its first two characters, then
		// a sequence number.
		StringBuffer info = new StringBuffer();
		info.append("M");
		info.append(DateUtil.getTranDate().substring(2));
		String sql = "select count(*) from bgt_budget_report where corpCode=? and createDate>=? and createDate<=? and reportType=0";
		int count = commonDao.count(sql, new Object[] {corpCode,DateUtil.getTodayBegin(),DateUtil.getTodayEnd()});
		// Today's count of import reports plus one is handed to CommonDao.nextCodeNumber. The key
		// for that call is built from the query, the corp and the prefix, and the number it
		// returns is used.
		count = CommonDao.nextCodeNumber(sql + corpCode + info, count + 1);
		// The number is padded to at least four digits: 7 becomes "0007", 42 becomes "0042", 1234
		// stays "1234", and 10000 keeps all five digits.
		if(count < 10){
			info.append("000");
		}else if(count < 100){
			info.append("00");
		}else if(count < 1000){
			info.append("0");
		}
		info.append(count);
		return info.toString();
	}
	
	/**
	 * 结束汇总流程
	 * @param corpCode
	 * @param unitCode
	 * @param cycleType
	 * @param cycleCode
	 */
	private void endCollectFlow(String corpCode, String unitCode, Integer cycleType, String cycleCode) {
		// Only the unit's newest collect bill for the cycle is examined. If its status is 10, 20
		// or 30 and flow details exist for that bill and unit, its flow rows are moved to the
		// history tables; the collect bill's own status is not changed.
		String sql = "select billCode,budgetStatus from bgt_budget_collect where corpCode=? and unitCode=? and cycleType=? and cycleCode=? order by createDate desc";
		List<Map> collectList = commonDao.queryMap(sql, corpCode, unitCode, cycleType, cycleCode);
		if (collectList !=null && collectList.size()>0) {
			Map<String, Object> collect = collectList.get(0);
			
			int budgetStatus = EntityUtil.getIntegerValue(collect, "budgetStatus");
			String billCode = EntityUtil.getStringValue(collect, "billCode");
			//审核中将流程结束
			if (20 == budgetStatus || 30 == budgetStatus || 10 == budgetStatus) {
				//流程数据移至历史表
				String sql4 = "select * from sys_flow_detail a where a.corpCode=? and a.billCode=? and a.unitCode=?";
				List<Map> detailList = commonDao.queryMap(sql4, corpCode, billCode, unitCode);
				if (detailList != null && detailList.size()>0) {
					//流程实体表数据移动
					StringBuffer sb1 = new StringBuffer();
					sb1.append("insert into his_flow_entity select ");
					sb1.append("linkUUID,corpCode,busiCode,busiName,unitCode,unitName,flowCode,flowName,billType,billCode,billMoney,");
					sb1.append("initStatus,passStatus,backStatus,userCode,userName,taskCode,taskName,flowStatus,createTime ");
					sb1.append("from sys_flow_entity where corpCode=? and billCode=?");
					commonDao.execute(sb1.toString(), corpCode, billCode);
					commonDao.execute("delete from sys_flow_entity where corpCode=? and billCode=?", corpCode, billCode);
					
					//流程明细表数据移动
					StringBuffer sb2 = new StringBuffer();
					sb2.append("insert into his_flow_detail select ");
					sb2.append("linkUUID,corpCode,busiCode,busiName,unitCode,unitName,flowCode,flowName,billType,billCode,taskCode,taskName,");
					sb2.append("userCode,userName,createTime,auditTime,auditStatus,auditOpinion ");
					sb2.append("from sys_flow_detail where corpCode=? and billCode=?");
					commonDao.execute(sb2.toString(), corpCode, billCode);
					commonDao.execute("delete from sys_flow_detail where corpCode=? and billCode=?", corpCode, billCode);
				}
			}
		} 
	}

	/**
	 * <p>@Title: auditColloceAllovateFlag </p>
	 * <p>Description: 汇总审核结束修改分解预算可调拨标识 </p>
	 * @param corpCode
	 * @param billCode
	 */
	private void auditColloceAllovateFlag(String corpCode, String billCode) {
		// This is an entity query by bill code. list.get(0) is read without a size check, so the
		// collect bill must exist.
		String collectHql = "from bgt_budget_collect bc where bc.corpCode=? and bc.billCode=?";
		List list = commonDao.query(collectHql, new Object[] { corpCode, billCode });
		if (list != null) {
			BudgetCollect budgetCollect = (BudgetCollect) list.get(0);
			StringBuffer sql = new StringBuffer();
			// The highest cycleType among active cycles is taken as the last level; a collect bill
			// at any other level leaves the flags alone.
			sql.append("select max(cycletype) cycleType from bgt_budget_cycle where statusCode=1 and corpCode=? ");
			Map<String, Object> dataMap = commonDao.getMap(sql.toString(), corpCode);
			if (dataMap != null) {
				Integer cycleType = EntityUtil.getIntegerValue(dataMap, "cycleType");
				// 只有末级才修改分解预算可调拨标识
				if (budgetCollect.getCycleType().equals(cycleType)) {
					// At the last level, every report named in this collect bill's
					// bgt_collect_detail rows gets allocateFlag 1 through the EXISTS subquery.
					String hql = "update bgt_budget_report a set a.allocateFlag=1 where "
							+ "EXISTS(select 1 from bgt_collect_detail b where b.collectUUID = ? "
							+ "and b.budgetUUID = a.budgetUUID)";
					commonDao.execute(hql, budgetCollect.getCollectUUID());
				}
			}

		}
	}
	
	/**
	 * <p>@Title: auditAllocateFlag </p>
	 * <p>Description: 更新分解上报单据可调拨标识 </p>
	 * @param corpCode
	 * @param billCode
	 */
	private void auditAllocateFlag(String corpCode, String billCode) {
		// This is an entity query by bill code; the first result is taken as the report.
		String reportHql = "from bgt_budget_report br where br.corpCode=? and br.billCode=?";
		List list = commonDao.query(reportHql, new Object[] { corpCode, billCode });
		if (list != null) {
			BudgetReport budgetReport = (BudgetReport) list.get(0);
			// 汇总单位的分解不做处理
			if (budgetReport.getCollectFlag().intValue() == 0) {
				StringBuffer sql = new StringBuffer();
				sql.append("select max(cycletype) cycleType from bgt_budget_cycle where statusCode=1 and corpCode=? ");
				Map<String, Object> dataMap = commonDao.getMap(sql.toString(), corpCode);
				if (dataMap != null) {
					Integer cycleType = EntityUtil.getIntegerValue(dataMap, "cycleType");
					// 只有末级才修改分解预算可调拨标识
					if (budgetReport.getCycleType().equals(cycleType)) {
						String hql = "update bgt_budget_report set allocateFlag=1 where budgetUUID=? ";
						commonDao.execute(hql, budgetReport.getBudgetUUID());
					}
				}
			}
		}
	}
	
	/**
	 * <p>@Title: auditBudgetAllocate </p>
	 * <p>Description: 审核执行结束，更新调拨单状态 </p>
	 * @param corpCode
	 * @param busiCode
	 * @param billType
	 * @param billCode
	 * @param flowStatus
	 * @param initStatus
	 * @param passStatus
	 * @param backStatus
	 */
	private void auditBudgetAllocate(String corpCode, String busiCode, Integer billType, String billCode,
			Integer flowStatus, Integer initStatus, Integer passStatus, Integer backStatus) {
		// The allocation bill is loaded by corpCode and billCode; busiCode and billType are not
		// used in this path.
		BudgetAllocate budgetAllocate = commonDao.getEntityByID(BudgetAllocate.class, corpCode, "billCode", billCode);
		
		//更新单据状态
		this.updateApplyBudget(budgetAllocate, flowStatus, initStatus, passStatus, backStatus);
	}
	
	/**
	 * <p>@Title: updateApplyBudget </p>
	 * <p>Description: 更新调拨单单据状态 </p>
	 * @param budgetAllocate
	 * @param flowStatus
	 * @param initStatus
	 * @param passStatus
	 * @param backStatus
	 */
	private void updateApplyBudget(BudgetAllocate budgetAllocate, Integer flowStatus, Integer initStatus,
			Integer passStatus, Integer backStatus) {
		// The bill must still be in initStatus. Otherwise a BusinessException stops the audit
		// before any change; for example, billStatus 3 with initStatus 1 throws.
		if (budgetAllocate.getBillStatus().intValue() != initStatus.intValue()) {
			throw new BusinessException("申请单据" + budgetAllocate.getBillCode() + "已被处理，不能提交审核！");
		}
		// A pass sets passStatus, and any other flowStatus sets backStatus.
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus.intValue()) {
			budgetAllocate.setBillStatus(passStatus);
		} else {
			budgetAllocate.setBillStatus(backStatus);
		}
		// The whole entity is written back, so any other field changed on it before this call is
		// saved too.
		commonDao.update(budgetAllocate);
	}
}
