/*
 * Creates, edits, cancels and voids budget addition bills (reportType 1, busiCode "92") and
 * prepares the forms and read views for them. Form maps are parsed by checkEntityFormParamMap into
 * one BudgetReport header plus one BudgetDetail per subject, which the insert and update paths
 * then persist before starting or resuming the approval flow. When the bill's cycle type is not
 * the top type, each entered total is checked against the parent cycle's remaining allowance
 * (budget + addition − assigned), and that parent count's assignMoney is raised; cancelling a
 * waiting bill subtracts the amounts again. Read methods attach a column layout from
 * BudgetReportUtil.getColumnList and, for detail views, the flow history.
 */
package com.finance.budget.service;

import com.finance.budget.dao.BudgetAdditionDao;
import com.finance.budget.dao.BudgetCollectDao;
import com.finance.budget.dao.BudgetCountDao;
import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.dao.BudgetReportDao;
import com.finance.budget.dao.BudgetUnitDao;
import com.finance.budget.entity.BudgetCount;
import com.finance.budget.entity.BudgetCycle;
import com.finance.budget.entity.BudgetDetail;
import com.finance.budget.entity.BudgetReport;
import com.finance.budget.entity.BudgetSubject;
import com.finance.budget.entity.CycleType;
import com.finance.budget.entity.UnitBudget;
import com.finance.budget.entity.UnitSubject;
import com.finance.budget.toolkit.BudgetReportUtil;
import com.finance.budget.toolkit.BudgetUtil;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldNullException;
import com.finance.system.dao.DefineDao;
import com.finance.system.dao.FlowDao;
import com.finance.system.dao.TaskDao;
import com.finance.system.dao.UnitDao;
import com.finance.system.entity.UnitInfo;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.toolkit.ArithUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method runs in one Spring transaction. BusinessException is thrown without a throws
 * clause, so it is unchecked, and under Spring's default rule it marks the transaction for
 * rollback, including any count updates already made in that call.
 */
@Service("budgetAdditionService")
@Transactional
public class BudgetAdditionService {

	@Autowired
	private BudgetReportDao budgetReportDao;

	@Autowired
	private BudgetAdditionDao budgetAdditionDao;

	/**
	 * Has the same type as budgetCycleDao. This field is used only for queryBudgetCycleTypeDesc,
	 * the ordered list of cycle types that gives a bill's parent type. budgetCycleDao serves the
	 * other cycle lookups.
	 */
	@Autowired
	private BudgetCycleDao cycleDao;

	/**
	 * Reads budget count rows for a parent cycle and runs the assignMoney update when a waiting
	 * bill is cancelled.
	 */
	@Autowired
	private BudgetCountDao countDao;

	@Autowired
	private BudgetUnitDao budgetUnitDao;

	@Autowired
	private UnitDao unitDao;

	@Autowired
	private TaskDao taskDao;

	@Autowired
	private FlowDao flowDao;
	
	@Autowired
	private BudgetCollectDao budgetCollectDao;

	@Autowired
	private BudgetCycleDao budgetCycleDao;
	
	/**
	 * Supplies the budget_cycle_control setting; its defineValue "Y" turns on the over-allowance
	 * check in checkEntityFormParamMap.
	 */
	@Autowired
	private DefineDao defineDao;

	/**
	 * 
	 * @param queryBean
	 * 方法描述：根据预算追加单据 uuid初始化追加修改对象
	 */
	public Map<String, Object> getBudgetAdditionModifyMap(QueryBean queryBean) {
		// The bill is looked up by the "id" parameter within the caller's corporation; a null
		// result is returned as is, with no columnList.
		Map<String, Object> budgetReportMap = budgetAdditionDao
				.getBudgetAdditionByBudgetUUID(queryBean.getCorpCode(),
						(String) queryBean.getParam("id"));
		if (budgetReportMap != null) {
			int cycleTypeValue = EntityUtil.getIntegerValue(budgetReportMap, "cycleType");
			int childFlagValue = EntityUtil.getIntegerValue(budgetReportMap, "childFlag");
			int childTypeValue = EntityUtil.getIntegerValue(budgetReportMap,"childType");
			String cycleCode = (String) budgetReportMap.get("cycleCode"); //预算期间
			// cycleCode starts with the start date, so its first ten characters are taken as the
			// period start for the column layout; a shorter cycleCode would throw here.
			String budgetStartDate = cycleCode.substring(0, 10);
			//判断当前周期是否为最上层的周期类型
			boolean topCycleTypeFlag = budgetCycleDao.checkFirstCycleType(queryBean.getCorpCode(), cycleTypeValue);
			// The modify form passes 1 as the sixth argument, while the detail and view methods
			// pass 0 in that position.
			List<ColumnBean> columnList = BudgetReportUtil.getColumnList(1, cycleTypeValue, childFlagValue,childTypeValue, budgetStartDate, 1,topCycleTypeFlag);
			budgetReportMap.put("columnList", columnList);
		}

		return budgetReportMap;
	}

	public List<TreeBean> load(QueryBean queryBean) {
		// menuCode is added to the shared queryBean before the three queries, so unit list, cycle
		// list and user cycles are all read under the same menu scope.
		queryBean.setCount(0);
		queryBean.addParam("menuCode", "budget_addition_index");
		List<Map> budgetUnitList = budgetReportDao.queryBudgetUnitList(queryBean);
		List<Map> cycleTypeList = budgetReportDao.queryBudgetCycleList(queryBean);
		List<Map> userCycleList = budgetReportDao.queryUserCycle(queryBean);
		return BudgetReportUtil.getBudgetUnitTreeList(budgetUnitList, cycleTypeList, userCycleList);

	}

	/**
	 * 
	 * @param queryBean
	 * @return Map<String, Object>
	 * 方法描述：预算追加单据新建初始化数据
	 */
	public Map<String, Object> initBudgetAdditionCreate(QueryBean queryBean) {

		// Collects everything the new-bill form needs. When the period cannot be resolved, the map
		// is returned early carrying only the cycleError message, so callers should check that key
		// before reading dates or columns.
		Map<String, Object> resultMap = new HashMap<String, Object>();

		String corpCode = queryBean.getCorpCode();
		String unitCode = (String) queryBean.getParam("unitCode");
		// An unknown unit code stops the call with EntityLostException before any cycle work is
		// done.
		UnitInfo unitInfo = unitDao.getUnitInfoByUnitCode(corpCode, unitCode);
		if (unitInfo == null) {
			throw new EntityLostException();
		}

		resultMap.put("unitCode", unitCode);
		resultMap.put("unitName", unitInfo.getUnitName());

		String cycleType = (String) queryBean.getParam("cycleType");
		// cycleType must be a numeric string; a missing or non-numeric value makes parseInt throw
		// NumberFormatException.
		int cycleTypeValue = Integer.parseInt(cycleType);
		Map<String, Object> budgetCycleMap = budgetCycleDao.getBudgetCycleByType(corpCode, cycleTypeValue);
		if (budgetCycleMap == null) {
			throw new EntityLostException();
		}
		String cycleTypeName = (String) EntityUtil.getFieldValue(
				budgetCycleMap, "cycleTypeName");
		resultMap.put("cycleType", cycleType);
		resultMap.put("cycleTypeName", cycleTypeName);

		// Concatenating with "" turns whatever the map holds into text, so the result map always
		// carries childType and childFlag as strings, while their parsed ints feed the column
		// layout.
		String childType = (""+EntityUtil.getFieldValue(budgetCycleMap, "childType"));
		
		String childFlag = ""+EntityUtil.getFieldValue(budgetCycleMap, "childFlag");
		
		resultMap.put("childType", childType);
		resultMap.put("childFlag", childFlag);
		
		int childTypeValue = EntityUtil.getInteger(childType); 
		int childFlagValue = EntityUtil.getInteger(childFlag); 
		
		// The configured range of the cycle type; the computed period is checked against it
		// further down.
		String start = EntityUtil
				.getStringValue(budgetCycleMap, "startDate");
		String end = EntityUtil.getStringValue(budgetCycleMap, "endDate");

		String budgetStartDate = "";
		String budgetEndDate = "";
		String cycleIndexName = "";
		String nextFlag = (String) queryBean.getParam("nextFlag");
		resultMap.put("nextFlag", nextFlag);
		// nextFlag "0" asks for the current period and "1" for the next one; any other value
		// leaves both period dates unset.
		if ("0".equals(nextFlag)) {
			cycleIndexName = "\u672c\u671f";
			resultMap.put("cycleIndexName", cycleIndexName);

			// For cycle type 6 the period comes from queryBudgetDate, keyed by month number and
			// week-of-month. For other types it comes from BudgetUtil with offset 0.
			if (6 == cycleTypeValue) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				calendar.setFirstDayOfWeek(Calendar.MONDAY);
				// Calendar.MONTH is zero-based, so adding 1 gives the 1–12 month number the cycle
				// table is queried with.
				int monthIndex = calendar.get(Calendar.MONTH) + 1;
				// Read only after Monday has been set as the first day, since WEEK_OF_MONTH
				// depends on that setting.
				int weekIndex = calendar.get(Calendar.WEEK_OF_MONTH);
				Map<String, Object> cycleMap = budgetCycleDao.queryBudgetDate(
						corpCode, cycleTypeValue, monthIndex, weekIndex);
				// No cycle row exists for this month and week, so the form cannot be built; the
				// error is returned without dates or columns.
				if (cycleMap == null) {
					resultMap.put("cycleError", "\u5c1a\u672a\u8bbe\u7f6e\u8be5\u5468\u671f\uff01");
					return resultMap;
				}
				budgetStartDate = EntityUtil.getStringValue(cycleMap,
						"weekStartDate");
				budgetEndDate = EntityUtil.getStringValue(cycleMap,
						"weekEndDate");

			} else {
				budgetStartDate = BudgetUtil.getBudgetStartDate(cycleTypeValue,
						1, 0);
				budgetEndDate = BudgetUtil.getBudgetEndDate(cycleTypeValue, 1,
						0);
			}

		}

		if ("1".equals(nextFlag)) {
			cycleIndexName = "\u4e0b\u671f";
			resultMap.put("cycleIndexName", cycleIndexName);
			if (6 == cycleTypeValue) {
				int monthIndex = 0;
				int weekIndex = 0;
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				// Monday is set as the first day of the week, as in the current-period branch
				// above, so both number the same day's week alike.
				calendar.setFirstDayOfWeek(Calendar.MONDAY);
				monthIndex = calendar.get(Calendar.MONTH) + 1;
				// The highest week number the current month reaches, used to detect when the next
				// week falls into the following month.
				int maxWeekIndex = calendar
						.getActualMaximum(Calendar.WEEK_OF_MONTH);
				weekIndex = calendar.get(Calendar.WEEK_OF_MONTH) + 1;
				// Rolls past the month end; for example, in week 5 of a month whose maximum is 5,
				// week 6 becomes week 1 of the next month.
				if (weekIndex > maxWeekIndex) {
					weekIndex = 1;
					monthIndex += 1;
				}

				// A month of 13 means the roll-over crossed the year end. The period then starts
				// on the first day of the next year, without a table lookup.
				if (monthIndex > 12) {
					int year = (calendar.get(Calendar.YEAR) + 1);
					budgetStartDate = year + "-01-01";
					// If that first day falls on a weekend, the period is that single day;
					// otherwise DateUtil supplies the end of the first week of that year.
					if (DateUtil.isWeekend(budgetStartDate)) {
						budgetEndDate = budgetStartDate;
					} else {
						budgetEndDate = DateUtil.getNextYearWeekEndDay(year, 1);
					}

				} else {
					// Within the same year, the next week is looked up in the cycle table just
					// like the current one.
					Map<String, Object> cycleMap = budgetCycleDao
							.queryBudgetDate(corpCode, cycleTypeValue,
									monthIndex, weekIndex);
					if (cycleMap == null) {
						// Returns early with an error message when the next week has not been set
						// up in the cycle table.
						resultMap.put("cycleError",
								"\u8bf7\u5728\u672c\u671f\u9884\u7b97\u6c47\u603b\u5b8c\u6210\u540e\u524d\u5f80\u9884\u7b97\u5468\u671f\u7ef4\u62a4\u66f4\u6539\u5468\u9884\u7b97\u660e\u7ec6\uff01");
						return resultMap;
					}
					budgetStartDate = EntityUtil.getStringValue(cycleMap,
							"weekStartDate");
					budgetEndDate = EntityUtil.getStringValue(cycleMap,
							"weekEndDate");
				}

			} else {
				// Other cycle types use BudgetUtil with offset 1, meaning one period ahead of the
				// offset-0 call above.
				budgetStartDate = BudgetUtil.getBudgetStartDate(cycleTypeValue,
						1, 1);
				budgetEndDate = BudgetUtil.getBudgetEndDate(cycleTypeValue, 1,
						1);
			}

		}

		// 判断预算期间是否在预算周期范围内
		if (DateUtil.parseDate(budgetStartDate).getTime() < (DateUtil
				.parseDate(start).getTime())
				|| (DateUtil.parseDate(budgetEndDate).getTime() > DateUtil
						.parseDate(end).getTime())) {
			// Unlike the two early returns, this branch only records cycleError and carries on, so
			// the dates and columnList are still filled in for a period outside the configured
			// range.
			resultMap.put("cycleError", "\u5c1a\u672a\u8bbe\u7f6e\u8be5\u5468\u671f\uff01");

		}

		// budgetReportFlag starts at "0" and is raised below only when a bill for the same period
		// already exists.
		resultMap.put("budgetStartDate", budgetStartDate);
		resultMap.put("budgetEndDate", budgetEndDate);
		resultMap.put("budgetReportFlag", "0");//预算单据状态提示标志
		
		// Builds the period key as formatted start, "-", formatted end. queryBudgetReportExist
		// looks for an existing bill under this key.
		String cycleCode = DateUtil.formatDate(DateUtil.parseDate(budgetStartDate)) + "-"
				+ DateUtil.formatDate(DateUtil.parseDate(budgetEndDate));
		
		Map<String, Object> budgetReportMap = budgetAdditionDao
				.queryBudgetReportExist(corpCode, unitCode,
						cycleTypeValue, cycleCode);
		if (budgetReportMap != null) {
			// The key is put on queryBean because queryBudgetReportByOrder reads all of its
			// filters from there.
			queryBean.addParam("cycleCode", cycleCode);
			
		    // queryBudgetReportByOrder writes budgetFlag into resultMap and returns that same map,
		    // so maps and resultMap are one object.
		    Map<String,Object> maps=this.queryBudgetReportByOrder(queryBean, resultMap);
			
			if(maps!=null){
			  // budgetFlag "0" gives budgetReportFlag "1" and copies the existing bill's number,
			  // date and status; "1" gives "2". If budgetFlag is missing, the flag stays "0".
			  String budgetFlag=EntityUtil.getStringValue(maps, "budgetFlag");
			  if(budgetFlag.equals("0")){
				 resultMap.put("budgetReportFlag", "1");
				 resultMap.put("billCode", EntityUtil.getFieldValue(budgetReportMap, "billCode"));
				 resultMap.put("createDate", EntityUtil.getFieldValue(budgetReportMap, "createDate"));
				 resultMap.put("collectStatus", EntityUtil.getFieldValue(budgetReportMap, "collectStatus"));
				 resultMap.put("statusName", EntityUtil.getFieldValue(budgetReportMap, "statusName"));
				
			  }else if(budgetFlag.equals("1")){
				  resultMap.put("budgetReportFlag", "2");
			  }
			}
				
		}

		//判断当前周期是否为最上层的周期类型
		boolean topCycleTypeFlag = budgetCycleDao.checkFirstCycleType(queryBean.getCorpCode(), cycleTypeValue);

		// Unlike the read views, the create form always gets the editable layout (sixth argument
		// 1).
		List<ColumnBean> columnList = BudgetReportUtil.getColumnList(1, cycleTypeValue, childFlagValue,childTypeValue, budgetStartDate, 1,topCycleTypeFlag);
		resultMap.put("columnList", columnList);
		return resultMap;

	}
	
	
	/**
	 * 
	 * @param queryBean 查询条件
	 * @param resultMap 存储返回的结果
	 * @return Map<String,Object>
	 * 方法描述：根据上下级单位的预算汇总情况设置budgetFlag
	 */
	public Map<String,Object> queryBudgetReportByOrder(QueryBean queryBean,Map<String,Object> resultMap){
		
		// reportType "0" selects the base report, as opposed to the 1 that addition bills carry.
		// These parameters stay on the caller's queryBean afterwards.
		queryBean.addParam("reportType", "0");
	    List<Map> reportList=budgetReportDao.queryBudgetReport(queryBean);
	    
		// Only units with statusCode 1 are counted as children or parents below.
		queryBean.addParam("statusCode", "1");
	    List<Map> unitList=budgetUnitDao.queryBudgetUnit(queryBean);
	    
	    // Unused in the rest of the method.
	    List<Map> childList=new ArrayList<Map>();
		// With no report, or a null unit list, resultMap is returned without a budgetFlag key.
		if(reportList!=null&&reportList.size()>0&&unitList!=null){
			
			// Only the first returned report is considered.
			Map report=reportList.get(0);
		  
			String pCode=CheckUtil.getStringEmpty(report.get("parentCode"));
			String unitCode=CheckUtil.getStringEmpty(report.get("unitCode"));
			
			// A parentCode of "0" marks a top unit, which has no parent to check, only children.
			if("0".equals(pCode)){
				
				int childCount=0;
				int collectCount=0;
				// Counts the direct children of this unit and, among them, those with collectFlag
				// 1.
				for(Map unit:unitList){
					if(unitCode.equals(CheckUtil.getStringEmpty(unit.get("parentCode")))){
						childCount++;	
						if(1==CheckUtil.getIntegerObj(unit.get("collectFlag"))){
							collectCount++;
						}
					}
				}
				
				// Flag "0" is set when there are no children, when no child collects, or when this
				// report is already collected (collectStatus 1). Example: 3 children, 1
				// collecting, collectStatus 0 gives "1".
				if(childCount==0){
					resultMap.put("budgetFlag","0");
				}else{
					if(collectCount==0){
					 	resultMap.put("budgetFlag","0");
					}else{
						if(1==CheckUtil.getIntegerObj(report.get("collectStatus"))){
						 	resultMap.put("budgetFlag","0");
						}else{
						 	resultMap.put("budgetFlag","1");
						}
					}
				}
				
		    }else{
		    	// For a unit that has a parent, down applies the same child rule as a top unit,
		    	// and up asks whether the chain of parents has finished collecting; both must hold
		    	// for flag "0".
		    	boolean up=false,down=false;
		    	int childCount=0,childCollectCount=0,parentCount=0;
		    	String parentCode="",cycleType="",cycleCode="";
				// One pass over the unit list serves both questions: children are matched on their
				// parentCode, and the parent is matched on its unitCode.
				for(Map list:unitList){
					if(unitCode.equals(CheckUtil.getStringEmpty(list.get("parentCode")))){
						childCount++;
						if(1==CheckUtil.getIntegerObj(list.get("collectFlag"))){
							childCollectCount++;
						}
				  }
					
				  // parentCount stays 0 when the parent is not an active unit, and the up check
				  // then passes.
				  if(pCode.equals(CheckUtil.getStringEmpty(list.get("unitCode")))){
						 parentCount++;
						 parentCode=pCode;
						 cycleType=CheckUtil.getStringEmpty(report.get("cycleType"));
						 cycleCode=CheckUtil.getStringEmpty(report.get("cycleCode"));
				  }
					 
			   }
				
				// down is true with no children, with no collecting children, or when this
				// report's collectStatus is 1.
				if(childCount==0){
					down=true;
				}else{
					if(childCollectCount==0){
						down=true;
					}else{
						if(1==CheckUtil.getIntegerObj(report.get("collectStatus"))){
						 	down=true;
						}
					}
				}
				
				if(parentCount==0){
				   up=true;
				}else{
					// A report whose collectFlag is 0 does not wait on its parent, so up passes
					// without a query.
					if(0==CheckUtil.getIntegerObj(report.get("collectFlag"))){
					   up=true;
					}else{
						// Overwrites unitCode on the caller's queryBean with the parent code
						// before the upward walk; the query keeps the other filters, such as
						// cycleCode and reportType.
						queryBean.addParam("unitCode", parentCode);
						up=this.checkUpUnitCollected(queryBean);
					}
				}
				
				// Example: down true but the parent has not collected (up false) gives budgetFlag
				// "1".
				if(up&&down){
				   resultMap.put("budgetFlag","0");
				}else{
					resultMap.put("budgetFlag","1");
				}
				
		    }
		   
		}
		return resultMap;
	}
	
	/**
	 * 
	 * @param queryBean
	 * @return boolean
	 * 方法描述：判断上级单位是否完成汇总
	 */
	private boolean checkUpUnitCollected(QueryBean queryBean){
		
	    // Walks up the unit chain one report at a time. A top unit counts as collected when its
	    // collectStatus is 1. A unit with collectFlag 1 defers to its own parent through
	    // recursion; any other unit answers from its own collectStatus. No matching report gives
	    // false.
	    boolean collected =false;
	    List<Map> reportList=budgetReportDao.queryBudgetReport(queryBean);
	    if(reportList !=null && reportList.size() >0){
	    	 if("0".equals(CheckUtil.getStringEmpty(reportList.get(0).get("parentCode")))){
	    		 if(1==CheckUtil.getIntegerObj(reportList.get(0).get("collectStatus"))){
	    			 collected=true;
	    		 }
	    	 }else{
		    	 if(1==CheckUtil.getIntegerObj(reportList.get(0).get("collectFlag"))){
		    		 // Replaces unitCode on the shared queryBean with the next parent, so each
		    		 // recursive call queries one level higher. Example: unit C with collectFlag 1
		    		 // hands over to parent B, and B's answer is returned for C.
		    		 queryBean.addParam("unitCode", CheckUtil.getStringEmpty(reportList.get(0).get("parentCode")));
		    		 collected=checkUpUnitCollected(queryBean);
		    	 }else{
		    		 if(1==CheckUtil.getIntegerObj(reportList.get(0).get("collectStatus"))){
		    			 collected=true;
		    		 }
		    	 }
	    	 }
	    }
		
		return collected;
	}
	

	/**
	 * 查询已上报单据信息
	 */
	public List<Map> queryBudgetReports(QueryBean queryBean) {		
		return budgetAdditionDao.queryBudgetReport(queryBean);
	}

	/**
	 * 获取周期详细信息
	 */
	public Map<String, Object> getBudgetCycleMap(QueryBean queryBean) {
		// cycleDate is passed through to parseBudgetCycleInfo together with the cycle row loaded
		// for this type.
		String cycleDate = (String)queryBean.getParam("cycleDate");
		Integer cycleType = EntityUtil.getIntegerValue(queryBean.getParam(), "cycleType");
		Map<String, Object> dataMap = budgetReportDao.getBudgetCycleMap(queryBean.getCorpCode(), cycleType);
		// parseBudgetCycleInfo's return value is not used; dataMap is returned after the call.
		BudgetUtil.parseBudgetCycleInfo(dataMap, cycleDate, cycleType);
		return dataMap;

	}

	/**
	 * 查询科目
	 */
	public List<Map> queryBudgetSubject(QueryBean queryBean) {
		return budgetReportDao.queryBudgetSubject(queryBean);
	}

	/**
	 * 查询预算明细表数据
	 */
	public List<Map> queryBudgetSub(QueryBean queryBean) {
		Integer cycleType = CheckUtil.getIntegerObj(queryBean.getParam("cycleType"));
		// Concatenating with "" turns a missing date into the text "null" inside cycleCode.
		String beginDate = queryBean.getParam("startDate") + "";
		String endDate = queryBean.getParam("endDate") + "";
		String cycleCode = beginDate + "-" + endDate;

		// The separate date filters are cleared so that both queries below match on the combined
		// cycleCode instead.
		queryBean.addParam("startDate", null);
		queryBean.addParam("endDate", null);
		queryBean.addParam("cycleCode", cycleCode);

		List<Map> countList = countDao.queryBudgetCount(queryBean);

		List<Map> dataList = budgetReportDao.queryBudgetSub(queryBean);
		// The detail rows are combined with the count rows by coculSubBalance, and its result
		// replaces dataList.
		dataList = BudgetReportUtil.coculSubBalance(dataList, countList);

		return dataList;
	}

	/**
	 * 管理预算追加单据
	 * @param id 
	 * @param type
	 * @param userBean 
	 */
	public void manageBudgetAddition(String id, String type, UserBean userBean) {
		// The bill must belong to the caller's corporation; an unknown id throws
		// EntityLostException for both actions.
		BudgetReport entityInfo = budgetReportDao
				.getEntityByID(BudgetReport.class, userBean.getCorpCode(),
						"budgetUUID", id);
		if (entityInfo == null) {
			throw new EntityLostException();
		}
		// Voiding is allowed only from status 20 or 30 and sets status 40. Unlike cancel, it
		// leaves the parent count's assignMoney unchanged.
		if ("delete".equals(type)) {
			Integer billStatus = entityInfo.getBudgetStatus();
			if (!(billStatus == 20 || billStatus == 30)) { // 20:审核打回,30:撤销
				throw new BusinessException("\u5355\u636e\u72b6\u6001\u9519\u8bef,\u53ea\u6709\u5ba1\u6838\u6253\u56de\u548c\u64a4\u9500\u7684\u5355\u636e\u624d\u80fd\u4f5c\u5e9f");
			}
			entityInfo.setBudgetStatus(40);
			budgetReportDao.update(entityInfo);

			// Only the first flow detail's flowCode is used to void the workflow entity; with no
			// details, the status change and trace still happen.
			List<Map> detailList = flowDao.queryFlowDetail(
					userBean.getCorpCode(), entityInfo.getBillCode(),
					entityInfo.getUnitCode());
			if (detailList != null && detailList.size() > 0) {
				taskDao.VoidFlowEntity(userBean.getCorpCode(), (String) detailList
						.get(0).get("flowCode"), entityInfo.getBillCode());
			}

			budgetReportDao.insertTraceInfo(userBean, "budget_addition_index",
					TraceUtil.DISCARD, "\u4f5c\u5e9f\u9884\u7b97\u8ffd\u52a0\u5355\u636e\uff1a\u5355\u636e\u7f16\u53f7"
							+ entityInfo.getBillCode());
		}
		// Cancel is allowed only for status 10. It undoes the parent assignment, cancels the flow
		// and sets status 30; any other status throws.
		if ("cancel".equals(type)) {
			Integer billStatus = entityInfo.getBudgetStatus();
			if (billStatus == 10) {
				// A fresh query, ascending by cycle type, so that the loop below can pick the type
				// just before this bill's own type.
				QueryBean queryBean=new QueryBean();
				queryBean.setCorpCode(entityInfo.getCorpCode());
				queryBean.setCount(0);
				queryBean.addParam("sortType", "asc");
				List<Map> cycleList=cycleDao.queryBudgetCycleTypeDesc(queryBean);
				Integer parentType=entityInfo.getCycleType();
				// cycleList is sorted ascending, so the entry just before this bill's cycle type
				// is its parent type. If this type is first, or is not found, parentType keeps the
				// bill's own cycle type or the last type seen.
				for(Map map:cycleList){
					Integer currType=CheckUtil.getIntegerObj(map.get("cycleType"));
					if(currType.equals(entityInfo.getCycleType())){
						break;
					}
					parentType=currType;
				}
				
				// parentType equals the bill's own type when no earlier type exists, and then no
				// parent assignment is reversed.
				if(!parentType.equals(entityInfo.getCycleType())){
					queryBean.addParam("billCode", entityInfo.getBillCode());
					// The bill's detail rows are read through the billCode added to this query.
					List<Map> detailList=budgetReportDao.getBudgetDetailList(queryBean);
					Date startDate=entityInfo.getStartDate();
					for(Map detail:detailList){
						String subjectUUID=(String)detail.get("budgetUUID");
						String subjectCode=(String)detail.get("subjectCode");
						Double budgetMoney=CheckUtil.getDouble(String.valueOf(detail.get("budgetMoney")));
						// Subtracts each detail's budgetMoney from assignMoney of the parent count
						// row whose date range contains the bill start. This undoes what
						// checkEntityFormParamMap added; for example, a detail of 500 lowers
						// assignMoney by 500.
						String updateSql="update bgt_budget_count set assignMoney=(assignMoney+?) where subjectCode=? and corpCode=? and unitCode=? and cycleType=? and startDate<=? and endDate>=? ";
						countDao.execute(updateSql, -1*budgetMoney, subjectCode,entityInfo.getCorpCode(),entityInfo.getUnitCode(),parentType,startDate,startDate);
					}
				}
				// The flow is cancelled before the status is set to 30; both happen in this
				// method's transaction.
				taskDao.cancelFlow(userBean.getCorpCode(), entityInfo
						.getBillCode(), userBean.getUserCode());
				entityInfo.setBudgetStatus(30);
				budgetReportDao.update(entityInfo);

				budgetReportDao.insertTraceInfo(userBean, "budget_addition_index",
						TraceUtil.CANCEL, "\u64a4\u9500\u9884\u7b97\u8ffd\u52a0\u5355\u636e\uff1a\u5355\u636e\u7f16\u53f7"
								+ entityInfo.getBillCode());
			} else {
				throw new BusinessException(
						"\u5355\u636e\u72b6\u6001\u9519\u8bef,\u53ea\u6709\u7b49\u5f85\u5ba1\u6838\u7684\u5355\u636e\u6ca1\u6709\u5ba1\u6838\u8bb0\u5f55\u65f6\u624d\u80fd\u64a4\u9500");
			}
		}
	}

	/**
	 * 新增预算追加单据
	 */
	public void insertBudgetAddition(Map<String, String> paramMap,
			UserBean userBean) {
		// The UUID, corporation, bill code and report type are set before the form is parsed,
		// because each BudgetDetail built there copies these values from the header.
		BudgetReport entityInfo = new BudgetReport();
		
		//初始化构造一个预算追加单据
		entityInfo.setBudgetUUID(EntityUtil.getUUID());
		entityInfo.setCorpCode(userBean.getCorpCode());
		entityInfo.setBusiCode("92"); // 追加单据
		// The bill number comes from budgetAdditionDao before any detail is built, so every detail
		// carries it.
		entityInfo.setBillCode(budgetAdditionDao.getBillCode(userBean
				.getCorpCode()));
		entityInfo.setReportType(1); // 预算追加类型
		entityInfo.setCreateDate(DateUtil.getDate());
		// New bills start at status 10, the only status manageBudgetAddition can cancel.
		entityInfo.setBudgetStatus(10); // 默认等待审核
		entityInfo.setCollectFlag(0);
		entityInfo.setCollectStatus(0);
		entityInfo.setUserCode(userBean.getUserCode()); //制单人
				
		List<BudgetDetail> budgetDetailList = new ArrayList<BudgetDetail>();
		//将前台传过来的表单封装成实体
		String logInfo = this.checkEntityFormParamMap(entityInfo,
				budgetDetailList, paramMap);
			
		//先判断上报单据是否可以进行追加
		if (!budgetReportDao.queryBudgetReportExist(entityInfo)) {
			// This check runs after checkEntityFormParamMap has already raised parent assignMoney.
			// Throwing here ends the transaction with rollback under Spring's default rule.
			throw new BusinessException("\u5355\u4f4d\u9884\u7b97\u5c1a\u672a\u4e0a\u62a5\uff01");
		}
					
		// The header is inserted before its details, and both before the flow starts.
		budgetReportDao.insert(entityInfo);

		for (BudgetDetail budgetDetail : budgetDetailList) {
			budgetReportDao.insert(budgetDetail);
		}

		// 开启工作流
		taskDao.startFlow(entityInfo.getCorpCode(), entityInfo.getBusiCode(),
				entityInfo.getUnitCode(), userBean.getUserCode(), 90,
				entityInfo.getBillCode(), entityInfo.getBudgetMoney());

		
		// logInfo is the summary built during form parsing; it starts with a separator, which
		// follows the fixed prefix here.
		budgetReportDao.insertTraceInfo(userBean, "budget_addition_index",
				TraceUtil.CREATE, "\u65b0\u589e\u9884\u7b97\u8ffd\u52a0\uff1a" + logInfo);
		
	}
	
	/**
	 * 新增预算追加单据
	 */
	public void insertBudgetAdditionExport(Map<String, String> paramMap,
			UserBean userBean) {
		// Follows the same steps as insertBudgetAddition, but collectFlag and userCode are not set
		// on the header here.
		BudgetReport entityInfo = new BudgetReport();
		
		//初始化构造一个预算追加单据
		entityInfo.setBudgetUUID(EntityUtil.getUUID());
		entityInfo.setCorpCode(userBean.getCorpCode());
		entityInfo.setBusiCode("92"); // 追加单据
		entityInfo.setBillCode(budgetAdditionDao.getBillCode(userBean.getCorpCode()));
		entityInfo.setReportType(1); // 预算追加类型
		entityInfo.setCreateDate(DateUtil.getDate());
		entityInfo.setBudgetStatus(10); // 默认等待审核
				
		List<BudgetDetail> budgetDetailList = new ArrayList<BudgetDetail>();
		//将前台传过来的表单封装成实体
		String logInfo = this.checkEntityFormParamMap(entityInfo,
				budgetDetailList, paramMap);
		
		//先判断上报单据是否可以进行追加
		if (!budgetReportDao.queryBudgetReportExist(entityInfo)) {
			throw new BusinessException("\u5355\u4f4d\u9884\u7b97\u5c1a\u672a\u4e0a\u62a5\uff01");
		}
					
		budgetReportDao.insert(entityInfo);

		for (BudgetDetail budgetDetail : budgetDetailList) {
			budgetReportDao.insert(budgetDetail);
		}

		// 开启工作流
		taskDao.startFlow(entityInfo.getCorpCode(), entityInfo.getBusiCode(),
				entityInfo.getUnitCode(), userBean.getUserCode(), 90,
				entityInfo.getBillCode(), entityInfo.getBudgetMoney());

		
		budgetReportDao.insertTraceInfo(userBean, "budget_addition_index",
				TraceUtil.CREATE, "\u65b0\u589e\u9884\u7b97\u8ffd\u52a0\uff1a" + logInfo);
		
		throw new BusinessException("\u6d4b\u8bd5\u5f02\u5e38");
	}

	/**
	 * 将前台传过来的表单封装成实体
	 * @param entityInfo
	 * @param budgetDetailList
	 * @param paramMap
	 * @return String
	 */
	private String checkEntityFormParamMap(BudgetReport entityInfo,
			List<BudgetDetail> budgetDetailList, Map<String, String> paramMap) {
		// Builds the trace text piece by piece as each field is validated, and returns it once the
		// header and details are filled in.
		StringBuffer logInfo = new StringBuffer();
		String cycleType = paramMap.get("cycleType");
		// A blank cycle type raises FieldNullException before any lookup is made.
		if (CheckUtil.isEmpty(cycleType)) {
			throw new FieldNullException("\u5468\u671f\u7c7b\u578b");
		}
				
		//构造预算周期
		Integer cycleTypeValue = Integer.valueOf(cycleType);
		// The cycle type must exist as a CycleType entity; its name is used only in the log text.
		CycleType cycleTypeEntity = budgetReportDao.getEntity(CycleType.class, cycleTypeValue);	
		if(cycleTypeEntity==null){
			throw new EntityLostException();
		}
		entityInfo.setCycleType(cycleTypeValue); //预算类型
		
		logInfo.append("\uff0c\u5468\u671f\u7c7b\u578b\uff1a" + cycleTypeEntity.getTypeName());

		// A missing child type is stored as 0, and only a positive one must match an existing
		// CycleType.
		String childType = paramMap.get("childType");
		if (CheckUtil.isEmpty(childType)) {
			childType = "0";
		}
		Integer childTypeValue = Integer.valueOf(childType);
		if(childTypeValue>0){
			CycleType childTypeEntity = budgetReportDao.getEntity(CycleType.class, childTypeValue);
			if(childTypeEntity==null){
				throw new EntityLostException();
			}
			logInfo.append("\uff0c\u5b50\u5468\u671f\u7c7b\u578b\uff1a" + childTypeEntity.getTypeName());
		}
		entityInfo.setChildType(childTypeValue);
		
		//构造开始时间和结束时间
		String startDate = paramMap.get("startDate");
		String endDate = paramMap.get("endDate");
		if(CheckUtil.isEmpty(startDate) || CheckUtil.isEmpty(endDate)){
			throw new FieldNullException("\u9884\u7b97\u5468\u671f");
		}
		// The stored dates come from DateUtil's begin and end helpers, while cycleCode keeps the
		// raw form strings joined by "-".
		entityInfo.setStartDate(DateUtil.getBeginDate(startDate));
		entityInfo.setEndDate(DateUtil.getEndDate(endDate));
		entityInfo.setCycleCode(startDate + "-" + endDate);
		
		logInfo.append("\uff0c\u9884\u7b97\u5468\u671f\uff1a" + startDate + "\u81f3" + endDate);
		
		//构填充预算的单位（上报单位）
		String unitCode = paramMap.get("unitCode");
		if(CheckUtil.isEmpty(unitCode)){
			throw new FieldNullException("\u4e0a\u62a5\u5355\u4f4d");
		}
		
		UnitInfo unitInfo = budgetReportDao.getEntityByID(UnitInfo.class, entityInfo.getCorpCode(), "unitCode", unitCode);	
		if(unitInfo==null){
			throw new EntityLostException();
		}
				
		// The unit needs a UnitBudget row; its collectFlag decides below whether the parent unit's
		// subject setup is enforced.
		UnitBudget unitBudget = budgetReportDao.getEntityByID(UnitBudget.class, entityInfo.getCorpCode(), "unitCode", unitCode);	
		if(unitBudget==null){
			throw new BusinessException("\u672a\u627e\u5230\u5f53\u524d\u5355\u4f4d\u9884\u7b97");
		}
		 //上报单位
		entityInfo.setUnitCode(unitInfo.getUnitCode()); 
		
		logInfo.append("\uff0c\u4e0a\u62a5\u5355\u4f4d\uff1a" + unitInfo.getUnitName());
		
		
		 // Only a cycle type below the top one is checked against, and charged to, the allowance
		 // of its parent cycle.
		 boolean isTopBudgetCycle=budgetCycleDao.checkFirstCycleType(entityInfo.getCorpCode(), cycleTypeValue);
        
		 String  prevCycleTypeName="";//上一级周期类型名称
		 Map<String, BudgetCount> budgetCountMap=new HashMap<String, BudgetCount>();//预算可追加明细
		 if(!isTopBudgetCycle){
			 
			 // The parent cycle covering this start and end; the previous cycle's counts for this
			 // unit must exist, or the bill is rejected as not yet reported.
			 BudgetCycle prevBudgetCycle=budgetCycleDao.getPrevBudgetCycle(entityInfo.getCorpCode(), cycleTypeValue, DateUtil.parseDate(startDate), DateUtil.parseDate(endDate));
		     
			 CycleType prevCycleType=budgetCycleDao.getEntity(CycleType.class,prevBudgetCycle.getCycleType());
		     
			 prevCycleTypeName=prevCycleType.getTypeName();
		     //先判断是否上报
			 List<BudgetCount> budgetCountList=budgetReportDao.queryPrevBudgetCount(entityInfo,prevBudgetCycle.getCycleType().intValue());
		     
		     if(budgetCountList==null||budgetCountList.size()==0){
		    	 throw new BusinessException(unitInfo.getUnitName()+prevCycleType.getTypeName()+"\u9884\u7b97\u5c1a\u672a\u4e0a\u62a5\uff01");
		     }
		    
		     // Indexes the parent counts by subject code; if a code repeats, the last row wins.
		     for(BudgetCount budgetCount : budgetCountList){
		    	 budgetCountMap.put(budgetCount.getSubjectCode(), budgetCount);
		     }
		 }
		//读取[预算周期控制]配置
	    Map<String,Object> cycleControl=defineDao.getDefineInfo(entityInfo.getCorpCode(), "budget_cycle_control");
		    
		//构造表单里面的明细数据和汇总数据信息
		Map<String,UnitSubject> unitSubjectMap=budgetReportDao.queryUnitSubject(unitInfo.getCorpCode(),unitInfo.getParentCode());

		Map<String,BudgetDetail> budgetDetailMap = new HashMap<String,BudgetDetail>();		
		Map<String,BudgetSubject> budgetSubjectMap = budgetReportDao.queryBudgetSubjectMap(entityInfo.getCorpCode());
		int index;
		// Form keys look like prefix_index_part_subjectCode with prefix s, p or r. Example:
		// "s_3_x_1001" gives index 3 and subject 1001; the third part is not read.
		for(String key :  paramMap.keySet()){
			if(key.startsWith("s_") || key.startsWith("p_") || key.startsWith("r_")){
				String code = key.substring(2);
				String[] codeArray = code.split("_");
				// Index 0 carries the subject total, 1–12 the sub-period columns. Indices above 12
				// match no case in the switch below and are dropped.
				index = EntityUtil.getInteger(codeArray[0]);
				String subjectCode = codeArray[2];
				String showIndex = codeArray[0];
				
				BudgetSubject budgetSubject = budgetSubjectMap.get(subjectCode);
						
				double subjectMoney=0d;
				String value = paramMap.get(key);
				if(CheckUtil.isNotEmpty(value)){
					// Thousands separators are stripped before the checks; an empty value leaves
					// the amount at 0.
					String realMoney = value.replaceAll(",", "");					
					// Only the total (index 0) may not be negative; sub-period columns accept
					// negative values.
					if(realMoney.startsWith("-") && showIndex.equals("0")){
						throw new BusinessException("("+subjectCode+")"+budgetSubject.getSubjectName()+"\u91d1\u989d\u4e0d\u80fd\u4e3a\u8d1f\u6570\uff01");
					}
					// Strings of 17 characters or more are rejected; for example, "1234567890.12"
					// (13 characters) passes.
					if(realMoney.length()>=17){
						throw new BusinessException("("+subjectCode+")"+budgetSubject.getSubjectName()+"\u8f93\u5165\u91d1\u989d\u8d85\u51fa\u957f\u5ea6\uff01");
					}
					if(CheckUtil.isNotEmpty(realMoney)){
						subjectMoney=EntityUtil.getDouble(realMoney);
					}				
				}
						
				//校验上级单位是否设置了该科目
				if(unitBudget.getCollectFlag()==1 && !"0".equals(unitInfo.getParentCode())){
					UnitSubject unitSubject = unitSubjectMap.get(subjectCode);
					if(unitSubject==null){
						throw new BusinessException("\u4e0a\u7ea7\u5355\u4f4d\u5c1a\u672a\u8bbe\u7f6e\u79d1\u76ee\uff1a"+"("+budgetSubject.getSubjectCode()+")"+budgetSubject.getSubjectName()+"\uff0c\u8bf7\u524d\u5f80\u5355\u4f4d\u79d1\u76ee\u7ef4\u62a4\u8bbe\u7f6e");
					}					
				}
				
				// All keys for one subject share a single BudgetDetail, so its sub-period columns
				// and total accumulate into the same object.
				BudgetDetail budgetDetail = budgetDetailMap.get(subjectCode);	
				if(budgetDetail==null){
					// New details start with every amount at 0 and copy the header's identifiers
					// and the subject's attributes.
					budgetDetail = new BudgetDetail();
					budgetDetail.setDetailUUID(EntityUtil.getUUID());
					budgetDetail.setBudgetUUID(entityInfo.getBudgetUUID());
					budgetDetail.setCorpCode(entityInfo.getCorpCode());
					budgetDetail.setUnitCode(entityInfo.getUnitCode());
					budgetDetail.setBillCode(entityInfo.getBillCode());		
					budgetDetail.setCycleCode(entityInfo.getCycleCode());		
					budgetDetail.setCycleType(entityInfo.getCycleType());	
					budgetDetail.setChildType(entityInfo.getChildType());
					budgetDetail.setReportType(entityInfo.getReportType());
					budgetDetail.setSubjectCode(subjectCode);
					budgetDetail.setSubjectName(budgetSubject.getSubjectName());		
					budgetDetail.setParentCode(budgetSubject.getParentCode());
					budgetDetail.setSubjectRelation(budgetSubject.getSubjectRelation());
					budgetDetail.setSubjectType(budgetSubject.getSubjectType());
					budgetDetail.setInputFlag(budgetSubject.getInputFlag());
					budgetDetail.setControlFlag(budgetSubject.getControlFlag());
					budgetDetail.setDetailFlag(budgetSubject.getDetailFlag());
					budgetDetail.setParentFlag(budgetSubject.getParentFlag());
					budgetDetail.setSubjectRelation(budgetSubject.getSubjectRelation());

					budgetDetail.setShowIndex(budgetSubject.getShowIndex());
					budgetDetail.setDetailMoney1(0d);
					budgetDetail.setDetailMoney2(0d);
					budgetDetail.setDetailMoney3(0d);
					budgetDetail.setDetailMoney4(0d);
					budgetDetail.setDetailMoney5(0d);
					budgetDetail.setDetailMoney6(0d);
					budgetDetail.setDetailMoney7(0d);
					budgetDetail.setDetailMoney8(0d);
					budgetDetail.setDetailMoney9(0d);
					budgetDetail.setDetailMoney10(0d);
					budgetDetail.setDetailMoney11(0d);
					budgetDetail.setDetailMoney12(0d);
					budgetDetail.setBudgetMoney(0d);
					budgetDetail.setConfirmMoney(0d);
					
					budgetDetailMap.put(subjectCode, budgetDetail);
				}
				
				// Sub-period amounts only fill columns; the allowance check and assignment run for
				// the total alone.
				if(index > 0){
					switch(index){
						case 1:
							budgetDetail.setDetailMoney1(subjectMoney);
							break;
						case 2:
							budgetDetail.setDetailMoney2(subjectMoney);
							break;
						case 3:
							budgetDetail.setDetailMoney3(subjectMoney);
							break;
						case 4:
							budgetDetail.setDetailMoney4(subjectMoney);
							break;
						case 5:
							budgetDetail.setDetailMoney5(subjectMoney);
							break;	
						case 6:
							budgetDetail.setDetailMoney6(subjectMoney);
							break;
						case 7:
							budgetDetail.setDetailMoney7(subjectMoney);
							break;
						case 8:
							budgetDetail.setDetailMoney8(subjectMoney);
							break;
						case 9:
							budgetDetail.setDetailMoney9(subjectMoney);
							break;
						case 10:
							budgetDetail.setDetailMoney10(subjectMoney);
							break;
						case 11:
							budgetDetail.setDetailMoney11(subjectMoney);
							break;
						case 12:
							budgetDetail.setDetailMoney12(subjectMoney);
							break;
					}
				}
				else{
					budgetDetail.setBudgetMoney(subjectMoney);
					
					if (!isTopBudgetCycle) {
						//判断金额是否超支
						BudgetCount budgetCount=budgetCountMap.get(budgetDetail.getSubjectCode());
						//判断是否开启预算控制
						if("Y".equals(CheckUtil.getStringEmpty(cycleControl.get("defineValue")))){   
						  if(budgetCount==null){
							   throw new BusinessException(unitInfo.getUnitName()+"\u4e0a\u4e00\u9884\u7b97\u5468\u671f\u672a\u4e0a\u62a5\u6216\u8ffd\u52a0\u9884\u7b97\u79d1\u76ee("+subjectCode+")"+budgetSubject.getSubjectName()+"\uff01");
						   }
		                   double budgetMoney=budgetCount.getBudgetMoney();
		                   double additionMoney=budgetCount.getAdditionMoney();
		                   double assignMoney=budgetCount.getAssignMoney();
		                   //可追加金额 = （上一级预算金额 + 上一级追加金额）- 上一级分配金额
		                   double remainMoney=ArithUtil.sub(ArithUtil.add(budgetMoney, additionMoney),assignMoney);
		                   if(subjectMoney>remainMoney){
		                	   StringBuffer alertInfo = new StringBuffer();
		                	   alertInfo.append("\u9884\u7b97\u79d1\u76ee("+subjectCode+")"+budgetSubject.getSubjectName()+"\u586b\u62a5\u91d1\u989d\u8fc7\u5927\uff0c<br>");
		                	   alertInfo.append("\u5f53\u524d\u53ef\u4ee5\u8ffd\u52a0\u7684\u989d\u5ea6\u4e3a\uff1a"+ArithUtil.getFormatMoney(remainMoney)+"\u5143\uff0c<br>");
		                	   alertInfo.append("\u60a8\u9700\u8981\u8ffd\u52a0\u6b64\u79d1\u76ee\u7684"+prevCycleTypeName+"\u9884\u7b97"+ArithUtil.getFormatMoney(ArithUtil.sub(subjectMoney,remainMoney))+"\u5143\uff01");
		                	   throw new BusinessException(alertInfo.toString());
		                   }
					    }
		                // Runs whether or not control is on: the matching parent count's
		                // assignMoney grows by the entered total and is saved at once, before the
		                // bill itself is stored.
		                if(budgetCount!=null){
		                   budgetCount.setAssignMoney(budgetCount.getAssignMoney()+subjectMoney);
		        		   budgetReportDao.update(budgetCount);	
		                }
					}
					
				}
				// A subject with several keys (its total and child-period amounts) is listed once.
				if (!budgetDetailList.contains(budgetDetail)) {
					budgetDetailList.add(budgetDetail);
				}
			}
		}
		
		//汇总数据构造
		BudgetSubject budgetSubject=null;
		String subjectCode=null;
		for(BudgetDetail budgetDetail : budgetDetailList){
			subjectCode=budgetDetail.getSubjectCode();
			budgetSubject=budgetSubjectMap.get(subjectCode);
			if(BudgetReportUtil.checkBudgetSubject(budgetSubject)){
				entityInfo.setDetailMoney1(EntityUtil.add(entityInfo.getDetailMoney1(), budgetDetail.getDetailMoney1()));
				entityInfo.setDetailMoney2(EntityUtil.add(entityInfo.getDetailMoney2(), budgetDetail.getDetailMoney2()));
				entityInfo.setDetailMoney3(EntityUtil.add(entityInfo.getDetailMoney3(), budgetDetail.getDetailMoney3()));
				entityInfo.setDetailMoney4(EntityUtil.add(entityInfo.getDetailMoney4(), budgetDetail.getDetailMoney4()));
				entityInfo.setDetailMoney5(EntityUtil.add(entityInfo.getDetailMoney5(), budgetDetail.getDetailMoney5()));
				entityInfo.setDetailMoney6(EntityUtil.add(entityInfo.getDetailMoney6(), budgetDetail.getDetailMoney6()));
				entityInfo.setDetailMoney7(EntityUtil.add(entityInfo.getDetailMoney7(), budgetDetail.getDetailMoney7()));
				entityInfo.setDetailMoney8(EntityUtil.add(entityInfo.getDetailMoney8(), budgetDetail.getDetailMoney8()));
				entityInfo.setDetailMoney9(EntityUtil.add(entityInfo.getDetailMoney9(), budgetDetail.getDetailMoney9()));
				entityInfo.setDetailMoney10(EntityUtil.add(entityInfo.getDetailMoney10(), budgetDetail.getDetailMoney10()));
				entityInfo.setDetailMoney11(EntityUtil.add(entityInfo.getDetailMoney11(), budgetDetail.getDetailMoney11()));
				entityInfo.setDetailMoney12(EntityUtil.add(entityInfo.getDetailMoney12(), budgetDetail.getDetailMoney12()));
				entityInfo.setBudgetMoney(EntityUtil.add(entityInfo.getBudgetMoney(), budgetDetail.getBudgetMoney()));
			}
		}
		
		//检查是否是空的情况
		if(entityInfo.getBudgetMoney()==null){
			entityInfo.setBudgetMoney(0d);
		}
		
		logInfo.append("\uff0c\u9884\u7b97\u91d1\u989d(\u652f\u51fa\u7c7b)\uff1a" + entityInfo.getBudgetMoney());
	
		// Confirmation, collection and allocation state are reset on every parse, for new and
		// edited bills alike.
		entityInfo.setConfirmMoney(0d);
		entityInfo.setCollectStatus(0);

		//初始化分配信息
		entityInfo.setAllocateFlag(0);
		entityInfo.setAllocateUUID("");
		entityInfo.setAllocateStatus(0);
		
		return logInfo.toString();
	}
	
	/**
	 * 对预算单的明细数据进行内容的校验
	 * @param paramMap 新增预算单的表单数据
	 * @param entityInfo  预算单据实体
	 * @param budgetDetailList 预算单据明细
	 * */
	public void checkBudgetDetail(Map<String, String> paramMap,
			BudgetReport entityInfo, List<BudgetDetail> budgetDetailList) {
		// 初始化预算科目实体集合
		Map<String, BudgetSubject> budgetSubjectMap = budgetReportDao.queryBudgetSubjectMap(entityInfo.getCorpCode());
		// Used by the loop to hold each detail as it is built.
		BudgetDetail budgetDetail = null;
		StringBuffer subCodeStr = new StringBuffer();
		// 整理提交的表单数据，获取预算明细数据
		for (String key : paramMap.keySet()) {
			// Only total keys of the form subject_<code>_0 start a detail; the code is taken
			// between the 8-character prefix and the 2-character suffix, so "subject_1001_0" gives
			// "1001".
			if (key.startsWith("subject_") && key.endsWith("_0")) {
				String subjectCode = key.substring(8, key.length() - 2);
				// Collects every entered code, comma-separated, for the subjectCodeIn filter on
				// the parent counts.
				subCodeStr.append(subjectCode + ",");
				String budgetMoney = paramMap.get(key);
				// Lengths are checked after commas are removed; longer input is rejected.
				if (CheckUtil.isOverLength(budgetMoney.replace(",", ""), 16)) {
					throw new BusinessException("\u79d1\u76ee" + subjectCode
							+ "\u8f93\u5165\u91d1\u989d\u4e0d\u80fd\u8d85\u51fa13\u4f4d\uff01");
				}
				budgetDetail = new BudgetDetail();
				budgetDetail.setDetailUUID(EntityUtil.getUUID());
				budgetDetail.setBudgetUUID(entityInfo.getBudgetUUID());
				budgetDetail.setCorpCode(entityInfo.getCorpCode());
				budgetDetail.setUnitCode(entityInfo.getUnitCode());
				budgetDetail.setBillCode(entityInfo.getBillCode());
				budgetDetail.setCycleCode(entityInfo.getCycleCode());
				budgetDetail.setCycleType(entityInfo.getCycleType());
				budgetDetail.setChildType(entityInfo.getChildType());
				budgetDetail.setReportType(entityInfo.getReportType());
				budgetDetail.setSubjectCode(subjectCode);
				BudgetSubject budgetSubject = budgetSubjectMap
						.get(subjectCode);
				budgetDetail.setSubjectName(budgetSubject
						.getSubjectName());
				budgetDetail.setParentCode(budgetSubject
						.getParentCode());
				budgetDetail.setSubjectType(budgetSubject
						.getSubjectType());
				budgetDetail.setInputFlag(budgetSubject
						.getInputFlag());
				budgetDetail.setControlFlag(budgetSubject
						.getControlFlag());
				budgetDetail.setDetailFlag(budgetSubject
						.getDetailFlag());
				budgetDetail.setParentFlag(budgetSubject
						.getParentFlag());
				budgetDetail.setSubjectRelation(budgetSubject.getSubjectRelation());
				budgetDetail.setShowIndex(budgetSubject
						.getShowIndex());
				// Each sub-period column is read from subject_<code>_<n>, defaulting to 0 when
				// absent.
				budgetDetail
						.setDetailMoney1(EntityUtil
								.getDoubleValue(paramMap.get("subject_"
										+ subjectCode + "_1"), 0d));
				budgetDetail
						.setDetailMoney2(EntityUtil
								.getDoubleValue(paramMap.get("subject_"
										+ subjectCode + "_2"), 0d));
				budgetDetail
						.setDetailMoney3(EntityUtil
								.getDoubleValue(paramMap.get("subject_"
										+ subjectCode + "_3"), 0d));
				budgetDetail
						.setDetailMoney4(EntityUtil
								.getDoubleValue(paramMap.get("subject_"
										+ subjectCode + "_4"), 0d));
				budgetDetail
						.setDetailMoney5(EntityUtil
								.getDoubleValue(paramMap.get("subject_"
										+ subjectCode + "_5"), 0d));
				budgetDetail
						.setDetailMoney6(EntityUtil
								.getDoubleValue(paramMap.get("subject_"
										+ subjectCode + "_6"), 0d));
				budgetDetail
						.setDetailMoney7(EntityUtil
								.getDoubleValue(paramMap.get("subject_"
										+ subjectCode + "_7"), 0d));
				budgetDetail
						.setDetailMoney8(EntityUtil
								.getDoubleValue(paramMap.get("subject_"
										+ subjectCode + "_8"), 0d));
				budgetDetail
						.setDetailMoney9(EntityUtil
								.getDoubleValue(paramMap.get("subject_"
										+ subjectCode + "_9"), 0d));
				budgetDetail.setDetailMoney10(EntityUtil
						.getDoubleValue(paramMap.get("subject_" + subjectCode
								+ "_10"), 0d));
				budgetDetail.setDetailMoney11(EntityUtil
						.getDoubleValue(paramMap.get("subject_" + subjectCode
								+ "_11"), 0d));
				budgetDetail.setDetailMoney12(EntityUtil
						.getDoubleValue(paramMap.get("subject_" + subjectCode
								+ "_12"), 0d));

				// Also defaults to 0; the null guard keeps the stored total from being null.
				Double money = EntityUtil.getDoubleValue(budgetMoney, 0d);
				budgetDetail.setBudgetMoney(money == null ? 0d : money);
				budgetDetail.setConfirmMoney(0d);

				budgetDetailList.add(budgetDetail);
			}
		}
		
		//构造查询条件
		QueryBean queryBean =new QueryBean(entityInfo.getCorpCode(), 0, null, entityInfo.getUnitCode());
		// Active cycle types in ascending order; as in cancel, the type just before the bill's own
		// type is its parent.
		queryBean.addParam("statusCode", 1);
		queryBean.addParam("sortType", "asc");
		//获取预算周期集合信息
		List<Map> cycleList=cycleDao.queryBudgetCycleTypeDesc(queryBean);
		
		//基础加载
		if(cycleList==null || cycleList.size()==0){
			// Without any active cycle types the bill cannot be placed, so the check stops here.
			throw new BusinessException("\u8bf7\u786e\u8ba4\u9884\u7b97\u5468\u671f\u662f\u5426\u6b63\u5e38");
		}
		else{
			Integer cycleType=entityInfo.getCycleType();//本级预算周期编号
			Integer parentType=null;//上级预算周期编号
			// parentType stays null when the bill's type is first in the list; when the type is
			// not found, it ends as the last type.
			for(Map cycle :cycleList){
				Integer thisType=CheckUtil.getIntegerObj(cycle.get("cycleType"));
				if(cycleType.equals(thisType)){
					break;
				}
				parentType=thisType;
			}
			
			Map<String,Map> countMap=null;
			// Parent counts are loaded only when a parent type exists; otherwise no allowance
			// check or assignment happens.
			if(parentType!=null && !parentType.equals(cycleType)){
				
				queryBean.addParam("subjectCodeIn",CheckUtil.getInHql(subCodeStr.toString()));
				queryBean.addParam("cycleType",parentType);
				queryBean.addParam("cycleDate",DateUtil.formatDate(entityInfo.getStartDate()));
				queryBean.addParam("unitCode",entityInfo.getUnitCode());
				// Counts for the parent type whose period contains the bill start, limited to the
				// submitted subjects.
				List<Map> countList=countDao.queryBudgetCount(queryBean);
				
				countMap=new HashMap<String,Map>();
				for(Map map:countList){
					countMap.put((String)map.get("subjectCode"), map);
				}
				
			}
			//重新合计
			BudgetSubject budgetSubject=null;
			Map count=null;
			Integer controlFlag=null;
			Double assiMoney=null;
	
			Double allMoney=0d;
			for(BudgetDetail budgetDetail1 : budgetDetailList){
				
				budgetSubject=budgetSubjectMap.get(budgetDetail1.getSubjectCode());
					
				//存在上级周期时校验可追加额度
				if(countMap!=null){
					// Every submitted subject needs a parent count row, otherwise the bill is
					// rejected.
					count=countMap.get(budgetDetail1.getSubjectCode());
					//科目不存在
					if(count==null){
						throw new BusinessException("\u672a\u627e\u5230\u79d1\u76ee["+budgetDetail1.getSubjectName()+"]\u7684\u53ef\u8ffd\u52a0\u9884\u7b97\u4fe1\u606f\uff0c\u8bf7\u91cd\u8bd5!");
					}
					//检测金额是否超支
					assiMoney=CheckUtil.minusDouble(
									CheckUtil.addDouble(CheckUtil.getDoubleObj(count.get("budgetMoney")),CheckUtil.getDoubleObj(count.get("additionMoney"))),
									CheckUtil.getDoubleObj(count.get("assignMoney")));
	    		    controlFlag=budgetDetail1.getControlFlag();
	    		    // Enforced only when both the detail and the subject have controlFlag 1 and
	    		    // the row is not a parent subject (it has no parent_subject_<code>_0 key).
	    		    if(controlFlag==1){
	    		      //不是父科目
	    		      if(paramMap.get("parent_subject_"+budgetDetail1.getSubjectCode()+"_0")==null){
	    		    	if(budgetSubject.getControlFlag()==1 && assiMoney.compareTo(budgetDetail1.getBudgetMoney())<0){
	    		    		throw new BusinessException("\u79d1\u76ee"+budgetDetail1.getSubjectCode()+"["+budgetDetail1.getSubjectName()+"]\u7684\u53ef\u8ffd\u52a0\u9884\u7b97\u91d1\u989d\u4e0d\u8db3!");
	    		    	}
	    		      }
	    		    }
	    		    
		    	    //修改分配金额
			    	String sql="update bgt_budget_count set assignMoney=(assignMoney+?) where budgetUUID=?";
			    	// Adds every detail's total to its parent count's assignMoney, parent subjects
			    	// included, keyed by the count's budgetUUID.
			    	budgetReportDao.execute(sql, budgetDetail1.getBudgetMoney(),(String)count.get("budgetUUID"));
				}
				
				if(BudgetReportUtil.checkBudgetSubject(budgetSubject)){
					entityInfo.setDetailMoney1(EntityUtil.add(entityInfo.getDetailMoney1(), budgetDetail1.getDetailMoney1()));
					entityInfo.setDetailMoney2(EntityUtil.add(entityInfo.getDetailMoney2(), budgetDetail1.getDetailMoney2()));
					entityInfo.setDetailMoney3(EntityUtil.add(entityInfo.getDetailMoney3(), budgetDetail1.getDetailMoney3()));
					entityInfo.setDetailMoney4(EntityUtil.add(entityInfo.getDetailMoney4(), budgetDetail1.getDetailMoney4()));
					entityInfo.setDetailMoney5(EntityUtil.add(entityInfo.getDetailMoney5(), budgetDetail1.getDetailMoney5()));
					entityInfo.setDetailMoney6(EntityUtil.add(entityInfo.getDetailMoney6(), budgetDetail1.getDetailMoney6()));
					entityInfo.setDetailMoney7(EntityUtil.add(entityInfo.getDetailMoney7(), budgetDetail1.getDetailMoney7()));
					entityInfo.setDetailMoney8(EntityUtil.add(entityInfo.getDetailMoney8(), budgetDetail1.getDetailMoney8()));
					entityInfo.setDetailMoney9(EntityUtil.add(entityInfo.getDetailMoney9(), budgetDetail1.getDetailMoney9()));
					entityInfo.setDetailMoney10(EntityUtil.add(entityInfo.getDetailMoney10(), budgetDetail1.getDetailMoney10()));
					entityInfo.setDetailMoney11(EntityUtil.add(entityInfo.getDetailMoney11(), budgetDetail1.getDetailMoney11()));
					entityInfo.setDetailMoney12(EntityUtil.add(entityInfo.getDetailMoney12(), budgetDetail1.getDetailMoney12()));
				    // Parent-subject rows are left out of budgetMoney, so only rows without a
				    // parent_subject_ key make up the header total.
				    if(paramMap.get("parent_subject_"+budgetDetail1.getSubjectCode()+"_0")==null){
					   allMoney=allMoney+budgetDetail1.getBudgetMoney();
				    }
				}
			}
			entityInfo.setBudgetMoney(allMoney);
		}
	}
	
	/**
	 * 修改预算追加单据，修改后重新提交审核工作流
	 */
	public void updateBudgetAddition(Map<String, String> paramMap,
			UserBean userBean) {
		// The bill must exist in the caller's corporation; otherwise EntityLostException is thrown
		// before anything changes.
		String budgetUUID = paramMap.get("budgetUUID");
		BudgetReport entityInfo = budgetReportDao
				.getEntityByID(BudgetReport.class, userBean.getCorpCode(),
						"budgetUUID", budgetUUID);
		if (entityInfo == null) {
			throw new EntityLostException();
		}

		List<BudgetDetail> budgetDetailList = new ArrayList<BudgetDetail>();
				
		// The new form is applied to the loaded entity before update, its amounts summed afresh. The
		// old details are then deleted and replaced, and the flow resumes at status 10.
		entityInfo.setBudgetMoney(null);
		entityInfo.setDetailMoney1(null);
		entityInfo.setDetailMoney2(null);
		entityInfo.setDetailMoney3(null);
		entityInfo.setDetailMoney4(null);
		entityInfo.setDetailMoney5(null);
		entityInfo.setDetailMoney6(null);
		entityInfo.setDetailMoney7(null);
		entityInfo.setDetailMoney8(null);
		entityInfo.setDetailMoney9(null);
		entityInfo.setDetailMoney10(null);
		entityInfo.setDetailMoney11(null);
		entityInfo.setDetailMoney12(null);
		String logInfo = this.checkEntityFormParamMap(entityInfo, budgetDetailList, paramMap);
		
		// Editing returns the bill to status 10 whatever its previous status.
		entityInfo.setBudgetStatus(10); // 返回等待审核状态
		budgetReportDao.update(entityInfo);

		// 删除明细
		budgetReportDao.delDetail(entityInfo.getCorpCode(),entityInfo.getBudgetUUID());

		// The freshly built details replace the deleted ones.
		for (BudgetDetail budgetDetail : budgetDetailList) {
			budgetReportDao.insert(budgetDetail);
		}
		
		// 修改金额，然后提交审核
		taskDao.resumeFlow(entityInfo.getCorpCode(), entityInfo.getBusiCode(),
				entityInfo.getUnitCode(), userBean.getUserCode(), 90, entityInfo
						.getBillCode(), entityInfo.getBudgetMoney());

		// The trace records the summary built during parsing.
		budgetReportDao.insertTraceInfo(userBean, "budget_addition_index",
				TraceUtil.MODIFY, "\u4fee\u6539\u9884\u7b97\u8ffd\u52a0\uff1a" + logInfo.toString());

	}

	/**
	 * 查询预算追加单据
	 * @param queryBean
	 * @return Map<String, Object>
	 * 方法描述：获取预算追加单据详细信息
	 */
	public Map<String, Object> getBudgetAdditionDetailMap(QueryBean queryBean) {
		// Same as the modify loader, except that the layout is read-only (sixth argument 0) and
		// the flow history is attached under flowDetailList.
		Map<String, Object> budgetReportMap = budgetAdditionDao
				.getBudgetAdditionByBudgetUUID(queryBean.getCorpCode(),
						(String) queryBean.getParam("id"));
		if (budgetReportMap != null) {
			int cycleTypeValue = EntityUtil.getIntegerValue(budgetReportMap, "cycleType");
			int childFlagValue = EntityUtil.getIntegerValue(budgetReportMap, "childFlag");
			int childTypeValue = EntityUtil.getIntegerValue(budgetReportMap,"childType");
			String cycleCode = (String) budgetReportMap.get("cycleCode"); //预算期间
			String budgetStartDate = cycleCode.substring(0, 10);
			
			//判断当前周期是否为最上层的周期类型
			boolean topCycleTypeFlag = budgetCycleDao.checkFirstCycleType(queryBean.getCorpCode(), cycleTypeValue);
			
			List<ColumnBean> columnList = BudgetReportUtil.getColumnList(1, cycleTypeValue, childFlagValue,childTypeValue, budgetStartDate, 0,topCycleTypeFlag);
			budgetReportMap.put("columnList", columnList);
			budgetReportMap.put("flowDetailList", taskDao.queryDetail(
					queryBean.getCorpCode(), (String) budgetReportMap.get("billCode")));
		}
		return budgetReportMap;
	}

	/**
	 * 
	 * @param queryBean
	 * @return List<TreeBean>
	 * 方法描述：查询预算追加科目的树形结构数据
	 */
	public List<TreeBean> queryReportSubject(QueryBean queryBean) {

		// Rows are enriched in place with prevMoney1–4 and inputFlag, then converted into a tree.
		List<Map> reportSubjectList = budgetAdditionDao.queryReportSubject(queryBean);
		String corpCode = queryBean.getCorpCode();
		String unitCode = (String) queryBean.getParam("unitCode");   			
		String cycleType = (String) queryBean.getParam("cycleType");
        String startDate=(String) queryBean.getParam("startDate");
        String endDate=(String) queryBean.getParam("endDate");
        boolean isTopBudgetCycle=false;//是否是顶层预算周期
        Integer cycleTypeValue = CheckUtil.getInteger(cycleType); 
        // The bill's type is the top type only when it matches the first cycle; with no first
        // cycle, it is treated as not top.
        BudgetCycle budgetCycle=budgetCycleDao.getFirstBudgetCycle(corpCode);
        if (budgetCycle!=null && budgetCycle.getCycleType().intValue()==cycleTypeValue.intValue()) {
			isTopBudgetCycle=true;
		}
        //上期预算额度
        Map<String,BudgetCount> budgetCountMap=new HashMap<String,BudgetCount>();
        Map<String,BudgetCount> budgetSelfCountMap=new HashMap<String,BudgetCount>();//本级预算额度
        // Top-type rows and rows without a parent cycle keep empty maps, so every prevMoney stays
        // 0.
        if (!isTopBudgetCycle) {
        	//查询上级周期类型
            BudgetCycle prevBudgetCycle=budgetCycleDao.getPrevBudgetCycle(corpCode, cycleTypeValue, DateUtil.parseDate(startDate), DateUtil.parseDate(endDate));
            if (prevBudgetCycle!=null) {
            	int prevCycleType = prevBudgetCycle.getCycleType();
            	Date currStartDate = DateUtil.getDate(startDate);
            	
            	String prevCycleCode = "";
				// A parent of type 6 gets its key from the week table for the current start date;
				// other types have it computed by BudgetReportUtil.
				if (6 == prevCycleType) {
					prevCycleCode = getWeekCycleCode(corpCode, prevCycleType, currStartDate);
				}
				else {
				   //计算出上一期的数据
					prevCycleCode =  BudgetReportUtil.getPrevCycleCode(currStartDate, prevCycleType);  
				}       
			
				List<BudgetCount> budgetCountList = budgetReportDao.queryPrevBudgetCount(corpCode, unitCode,prevCycleType ,prevCycleCode);
				for (BudgetCount budgetCount : budgetCountList) {
		    	   budgetCountMap.put(budgetCount.getSubjectCode(), budgetCount);
		        }
				
				String thisCycleCode = startDate + "-" + endDate;
				// The unit's own counts for this period key, used for its available amount.
				List<BudgetCount> budgetSelfCountList = budgetReportDao.queryPrevBudgetCount(corpCode, unitCode,cycleTypeValue.intValue() ,thisCycleCode);
				for (BudgetCount budgetSelfCount : budgetSelfCountList) {
					budgetSelfCountMap.put(budgetSelfCount.getSubjectCode(), budgetSelfCount);
				}
            }
        }
        
		if(reportSubjectList!=null){
			for (Map dataMap : reportSubjectList) {
				String subjectCode = EntityUtil.getStringValue(dataMap, "subjectCode");
				BudgetCount budgetCount = budgetCountMap.get(subjectCode); 
				BudgetCount budgetSelfCount = budgetSelfCountMap.get(subjectCode); 
				// prevMoney1 and prevMoney2 are the parent's budget and addition. prevMoney3 is
				// the unit's own available amount (budget + addition − transit − confirmed).
				// prevMoney4 is the parent's remaining (budget + addition − assigned).
				if (budgetCount == null && budgetSelfCount == null) {
					
				    dataMap.put("prevMoney1", 0d);//上期底线预算额度
				    dataMap.put("prevMoney2", 0d);//上期追加预算额度
				    dataMap.put("prevMoney3", 0d);
				    dataMap.put("prevMoney4", 0d);
				    
				} else if (budgetCount == null) {
				    dataMap.put("prevMoney1", 0d);
				    dataMap.put("prevMoney2", 0d);
				    //本级可分配额度
				    dataMap.put("prevMoney3", ArithUtil.sub(ArithUtil.add(budgetSelfCount.getBudgetMoney(),budgetSelfCount.getAdditionMoney()),ArithUtil.add(budgetSelfCount.getTransitMoney(), budgetSelfCount.getConfirmMoney())));
				    dataMap.put("prevMoney4", 0d);
				} else {
					dataMap.put("prevMoney1", budgetCount.getBudgetMoney());//上期底线预算额度
				    dataMap.put("prevMoney2", budgetCount.getAdditionMoney());//上期追加预算额度
                    
				    // When the parent count exists but the own count does not, prevMoney3 is left
				    // unset for this row.
				    if (budgetSelfCount != null) {
				    	//本级可分配额度
				    	dataMap.put("prevMoney3", ArithUtil.sub(ArithUtil.add(budgetSelfCount.getBudgetMoney(),budgetSelfCount.getAdditionMoney()),ArithUtil.add(budgetSelfCount.getTransitMoney(), budgetSelfCount.getConfirmMoney())));
				    }
				    //上级可分配额度
				    dataMap.put("prevMoney4", ArithUtil.sub(ArithUtil.add(budgetCount.getBudgetMoney(),budgetCount.getAdditionMoney()),budgetCount.getAssignMoney()));   
				}
				//如果配置了预算关系默认行不可填写
				String subjectRelation=EntityUtil.getStringValue(dataMap, "subjectRelation");
				// A row with a subject relation is never editable, and the leaf check is skipped
				// for it.
				if(CheckUtil.isNotEmpty(subjectRelation)){
					dataMap.put("inputFlag",0);
					continue;
				}
				
				// Rows that checkLastBudgetSubject accepts become editable; all others are set to
				// 0.
				if(BudgetReportUtil.checkLastBudgetSubject(reportSubjectList, subjectCode)){
					dataMap.put("inputFlag", 1);
					continue;
				}
				dataMap.put("inputFlag", 0);
			}			
		}
		return TreeBeanUtil.getTreeBeanFromMap(reportSubjectList, "subjectCode", "parentCode", "(,subjectCode,),subjectName", "subjectCode");
	}
	
	
	/**
	 * 
	 * 方法描述：查找某天的周期
	 * @param corpCode 公司编号
	 * @param prevCycleType 周期类型
	 * @param currentDate 查找日期
	 * @return String 周期
	 */
	private String getWeekCycleCode(String corpCode, int prevCycleType, Date currentDate) {
		// The start and end keep their initial values when no week row matches the given date.
		String budgetStartDate = "";
		String budgetEndDate = "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currentDate);
		// Week numbering uses Monday as the first day, the same as initBudgetAdditionCreate, so
		// both resolve a date to the same month and week.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		int monthIndex = calendar.get(Calendar.MONTH) + 1;
		int weekIndex = calendar.get(Calendar.WEEK_OF_MONTH);
		Map<String, Object> cycleMap = budgetCycleDao.queryBudgetDate(corpCode, prevCycleType, monthIndex, weekIndex);
		if (cycleMap != null) {
			budgetStartDate = EntityUtil.getStringValue(cycleMap,"weekStartDate");
			budgetEndDate = EntityUtil.getStringValue(cycleMap,"weekEndDate");
		}
		
		// Builds the same start-end key that queryPrevBudgetCount is called with for the parent
		// counts.
		String cycleCode = DateUtil.formatDate(DateUtil.parseDate(budgetStartDate)) + "-"+ DateUtil.formatDate(DateUtil.parseDate(budgetEndDate));                                                                                                                                               
		return cycleCode;
	}

	public Map<String, Object> getBudgetAddition(QueryBean queryBean) {
		Map<String, Object> budgetReportMap = null;
		String budgetUUID=(String) queryBean.getParam("id");
		// The UUID takes precedence; billCode is used only when no id is given.
		if(CheckUtil.isNotEmpty(budgetUUID)){
			budgetReportMap = budgetAdditionDao.getBudgetAdditionByBudgetUUID(queryBean.getCorpCode(),budgetUUID);
		}else{
			String billCode = (String)queryBean.getParam("billCode");
			budgetReportMap = budgetAdditionDao.getBudgetAdditionByBillCode(queryBean.getCorpCode(),billCode);
		}
		
		if (budgetReportMap != null) {
			int cycleTypeValue = EntityUtil.getIntegerValue(budgetReportMap, "cycleType");
			int childFlagValue = EntityUtil.getIntegerValue(budgetReportMap, "childFlag");
			int childTypeValue = EntityUtil.getIntegerValue(budgetReportMap,"childType");
			String cycleCode = (String) budgetReportMap.get("cycleCode"); //预算期间
			String budgetStartDate = cycleCode.substring(0, 10);
			
			//判断当前周期是否为最上层的周期类型
			boolean topCycleTypeFlag = budgetCycleDao.checkFirstCycleType(queryBean.getCorpCode(), cycleTypeValue);
			
			// Read-only layout plus flow history, as in getBudgetAdditionDetailMap.
			List<ColumnBean> columnList = BudgetReportUtil.getColumnList(1, cycleTypeValue, childFlagValue,childTypeValue, budgetStartDate, 0,topCycleTypeFlag);
			budgetReportMap.put("columnList", columnList);
			budgetReportMap.put("flowDetailList", taskDao.queryDetail(
					queryBean.getCorpCode(), (String) budgetReportMap.get("billCode")));
		}
		return budgetReportMap;
	}

	public Map<String, Object> getBudgetAddiReport(QueryBean queryBean) {
		Map<String, Object> budgetReportMap = budgetReportDao.getBudgetReport(queryBean);
		if(budgetReportMap!=null){
			budgetReportMap.put("isTop", "N");
			StringBuffer sql = new StringBuffer();
			// The smallest active cycle type number is treated as the top type for this check.
			sql.append("select min(cycletype) cycleType from bgt_budget_cycle where statusCode=1 and corpCode=?");
			Map<String, Object> dataMap = budgetReportDao.getMap(sql.toString(), queryBean.getCorpCode());
			// isTop becomes "Y" when the report's cycle type equals that minimum; otherwise it
			// stays "N".
			if(CheckUtil.getIntegerObj(dataMap.get("cycleType")).equals(CheckUtil.getIntegerObj(budgetReportMap.get("cycleType"))))
				budgetReportMap.put("isTop", "Y");
		}		
		return budgetReportMap;
	}

	public List<Map> getBudgetAddiReportDetail(QueryBean queryBean) {
		// Stays true unless a parent cycle type is found, and decides below whether the amounts
		// are parsed without parent counts.
		Boolean isNoParent=true;
		
		List<Map> dataList = budgetReportDao.getBudgetDetailCount(queryBean);
		List<Map> subjectList = budgetUnitDao.queryBudgetSubject(queryBean);
		
		//判断是否是计算预算的追加金额
		String isAdd=(String) queryBean.getParam("isAdd");
		// With isAdd "Y", each detail's budgetMoney is zeroed before the parent amounts are merged
		// in.
		if("Y".equals(isAdd)){
			for(Map data:dataList){
				data.put("budgetMoney",0d);
			}
		}
		
		if(dataList!=null && dataList.size()>0){
			
			// The first detail row supplies the cycle type, unit and start date for the whole
			// list.
			Map dataOne=dataList.get(0);
			Integer cycleType=CheckUtil.getIntegerObj(dataOne.get("cycleType"));
			// These filters remain on queryBean and also apply to the count query below.
			queryBean.addParam("sortType", "asc");
			queryBean.addParam("statusCode", "1");
			List<Map> cycleList=cycleDao.queryBudgetCycleTypeDesc(queryBean);
			
			// Starts as the row's own type; the loop replaces it with the type listed just before
			// it in ascending order, if there is one.
			Integer parType=CheckUtil.getIntegerObj(dataOne.get("cycleType"));
			for(Map cycle:cycleList){
				Integer currType=CheckUtil.getIntegerObj(cycle.get("cycleType"));
				if(cycleType.equals(currType)){
					break;
				}
				parType=currType;
			}
		   
			if(!cycleType.equals(parType)){
				isNoParent=false;
				queryBean.addParam("unitCode", (String)dataOne.get("unitCode"));
				queryBean.addParam("cycleType", parType);
				queryBean.addParam("cycleDate",DateUtil.formatDate((Date)dataOne.get("startDate")));
				List<Map> countList = countDao.queryBudgetCount(queryBean);
				// Combines the parent counts into the detail rows, which are then matched onto the
				// subject list.
				BudgetUtil.parseBudgetDetailMoney(dataList, countList);
				
				// For each subject, the first detail with the same code supplies its five amount
				// and flag fields; subjects without a match keep their own values.
				for(Map subject:subjectList){
					for(Map count:dataList){
						if(CheckUtil.getStringEmpty(subject.get("subjectCode")).equals(CheckUtil.getStringEmpty(count.get("subjectCode")))){			
							  subject.put("reportMoney", CheckUtil.getDoubleObj(count.get("reportMoney")));
							  subject.put("transitMoney", CheckUtil.getDoubleObj(count.get("transitMoney")));
							  subject.put("additionMoney", CheckUtil.getDoubleObj(count.get("additionMoney")));
							  subject.put("parentMoney", CheckUtil.getDoubleObj(count.get("parentMoney")));
							  subject.put("isParent", CheckUtil.getStringEmpty(count.get("isParent")));
							break;
						}
					}
				}
				
			}
		}
			
		// Without a parent type, the subject rows are parsed with no counts.
		if(isNoParent){
			BudgetUtil.parseBudgetDetailMoney(subjectList, null);
		}
		dataList = BudgetUtil.ascBudgetDetail(subjectList);
		// The subject list is what gets parsed here and returned to the caller.
		BudgetUtil.parseBudgetDetailInfo(subjectList);
		
		return subjectList;
	}
}
