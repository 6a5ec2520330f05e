/*
 * Static helpers for the budget reporting screens. They build cycle codes of the form
 * start-date-end-date, choose grid columns for a cycle and its child periods, test and total
 * budget subjects, build a combotree of budget units per cycle type, stream an Excel subject
 * template, and fill balance amounts. The unit tree path runs getBudgetUnitTreeList into
 * distinctUserCycle, which writes status, date and id keys into each unit map before TreeBeanUtil
 * turns the maps into tree nodes. The Excel path runs writeTemplate, which writes the header and
 * each top-level subject, then initSubjectTree, which writes the descendants. Both advance the
 * static deptLine row cursor, which is why both are synchronized. DAOs are looked up through
 * ContextUtil each time they are used.
 */
package com.finance.budget.toolkit;

import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.dao.BudgetReportDao;
import com.finance.budget.entity.BudgetDetail;
import com.finance.budget.entity.BudgetSubject;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.TreeBean;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ContextUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import jxl.CellView;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.DateFormat;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class BudgetReportUtil {
	
	/**
	 * Written by getBudgetReportDao on every call. The static methods in this class fetch their
	 * own DAOs from ContextUtil and do not read this field.
	 */
	BudgetReportDao budgetReportDao;
	/**
	 * 得到Bean实例
	 * @return
	 */
	public BudgetReportDao getBudgetReportDao() {
		budgetReportDao = (BudgetReportDao) ContextUtil.getBean("budgetReportDao");
		return budgetReportDao;
	}

	/**
	 * 生成上一周期编码
	 * 编码格式为  YYYY-MM-DD-YYYY-MM-DD：2010-01-01-2010-01-31
	 * @param startDate
	 * @param prevCycleType
	 * @return
	 */
	public static String getPrevCycleCode(Date startDate, int prevCycleType){
		// Builds the code of the cycle of type prevCycleType that contains startDate, using the
		// case comments' types: 1 year, 2 half-year, 3 quarter, 4 month, 5 ten-day period, 6 week.
		// Any other type matches no case and returns the empty string.
		String cycleCode = "";
		int year = DateUtil.getYear(startDate);
		int month = DateUtil.getMonth(startDate);
		int date = DateUtil.getMonthDate(startDate);
		int maxDate = DateUtil.getMaxDate(startDate);
		switch(prevCycleType) {
			// 年
			case 1:{
				cycleCode += year + "-01-01-" + year + "-12-31";
				break;
			}
			// 半年
			case 2:{
				// Example: a month value of 8 fails month <= 6, so the code becomes
				// year-07-01-year-12-31.
				if(month <= 6) {
					cycleCode += year + "-01-01-" + year + "-06-30";
				} else {
					cycleCode += year + "-07-01-" + year + "-12-31";
				}
				break;
			}
			// 季
			case 3:{
				// Quarter bounds are fixed strings. A month value of 5 with a 2010 date lands in
				// the second branch and gives 2010-04-01-2010-06-30.
				if(month <= 3) {
					cycleCode += year + "-01-01-" + year + "-03-31";
				} else if(month > 3 && month <= 6) {
					cycleCode += year + "-04-01-" + year + "-06-30";
				} else if(month > 6 && month <= 9) {
					cycleCode += year + "-07-01-" + year + "-09-30";
				} else {
					cycleCode += year + "-10-01-" + year + "-12-31";
				}
				break;
			}
			// 月
			case 4:{
				// The month is zero-padded by hand. The closing day comes unpadded from
				// DateUtil.getMaxDate, so month 2 of 2010 with a max date of 28 gives
				// 2010-02-01-2010-02-28.
				cycleCode += year + "-";
				if(month < 10) cycleCode += "0";
				cycleCode += month + "-01-";
				cycleCode += year + "-";
				if(month < 10) cycleCode += "0";
				cycleCode += month + "-" + maxDate;
				break;
			}
			// 旬
			case 5:{
				// Days 1-10, 11-20 and 21 onward map to the first, second and third ten-day
				// periods. Day 15 gives year-MM-11-year-MM-20, and the third period ends on the
				// getMaxDate day.
				if(date <= 10) {
					cycleCode += year + "-";
					if(month < 10) cycleCode += "0";
					cycleCode += month + "-01-";
					cycleCode += year + "-";
					if(month < 10) cycleCode += "0";
					cycleCode += month + "-10";
				} else if(date > 10 && date <= 20) {
					cycleCode += year + "-";
					if(month < 10) cycleCode += "0";
					cycleCode += month + "-11-";
					cycleCode += year + "-";
					if(month < 10) cycleCode += "0";
					cycleCode += month + "-20";
				} else {
					cycleCode += year + "-";
					if(month < 10) cycleCode += "0";
					cycleCode += month + "-21-";
					cycleCode += year + "-";
					if(month < 10) cycleCode += "0";
					cycleCode += month + "-" + maxDate;
				}
				break;
			}
			// 周
			case 6:{
				// The week bounds are whatever strings DateUtil returns for startDate's week
				// number, joined by a hyphen, so their format decides this code's format.
				int week = DateUtil.getWeekNumOfYearDay(startDate);
				String weekFirst = DateUtil.getYearWeekFirstDay(year, week);
				String weekEnd = DateUtil.getYearWeekEndDay(year, week);
				cycleCode += weekFirst + "-" + weekEnd;
				break;
			}
		}
		return cycleCode;
	}

	/**
	 * 取得明细页面列表
	 * @param reportType 0:上报 1:追加
	 * @param childFlag 是否显示子周期信息
	 * @param startDate 开始日期
	 * @return
	 */
	public static List<ColumnBean> getColumnList(int reportType, int cycleType,
			int childFlag, int childType, String startDate, int detailFlag, boolean topCycleTypeFlag){
		// Columns come in a fixed order: subject name, then the optional previous-period money
		// columns, then the optional child-period columns, and the budgetMoney column last.
		List<ColumnBean> columnList = new ArrayList<ColumnBean>();
		columnList.add(new ColumnBean("name", "预算科目", 100,
				ColumnBean.STRING, ColumnBean.LEFT, "ShowBudgetSubject"));
		// 有明细且非顶层周期时显示上期金额相关信息
		if(detailFlag > 0 && !topCycleTypeFlag){
			if (reportType == 1) {
				columnList.add(new ColumnBean("prevMoney1", "上报金额", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowPrevMoney1Value"));
				columnList.add(new ColumnBean("prevMoney2", "已追加金额", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowPrevMoney2Value"));
				columnList.add(new ColumnBean("prevMoney3", "可用金额", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowPrevMoney3Value"));
				columnList.add(new ColumnBean("prevMoney4", "可追加金额", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowPrevMoney4Value"));
			}
			if (reportType == 0) {
				columnList.add(new ColumnBean("prevMoney4", "可上报金额", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowPrevMoney4Value"));
			}
		}
		// Child columns appear only when childFlag is 1. startDate must then parse, because its
		// month decides which half or quarter's columns a half-year or quarter parent shows.
		if (childFlag == 1) {
			Date checkDate = DateUtil.parseDate(startDate);
			DateUtil.getYear(checkDate);
			int month = DateUtil.getMonth(checkDate);
			DateUtil.getMonthDate(checkDate);
			DateUtil.getMaxDate(checkDate);

			// 年
			if (cycleType == 1 && childType == 2) {
				columnList.add(new ColumnBean("detailMoney1", "上半年", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney1"));
				columnList.add(new ColumnBean("detailMoney2", "下半年", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney2"));
			}
			if (cycleType == 1 && childType == 3) {
				columnList.add(new ColumnBean("detailMoney1", "第一季度", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney1"));
				columnList.add(new ColumnBean("detailMoney2", "第二季度", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney2"));
				columnList.add(new ColumnBean("detailMoney3", "第三季度", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney3"));
				columnList.add(new ColumnBean("detailMoney4", "第四季度", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney4"));
			}
			if (cycleType == 1 && childType == 4) {
				columnList.add(new ColumnBean("detailMoney1", "一月", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney1"));
				columnList.add(new ColumnBean("detailMoney2", "二月", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney2"));
				columnList.add(new ColumnBean("detailMoney3", "三月", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney3"));
				columnList.add(new ColumnBean("detailMoney4", "四月", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney4"));
				columnList.add(new ColumnBean("detailMoney5", "五月", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney5"));
				columnList.add(new ColumnBean("detailMoney6", "六月", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney6"));
				columnList.add(new ColumnBean("detailMoney7", "七月", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney7"));
				columnList.add(new ColumnBean("detailMoney8", "八月", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney8"));
				columnList.add(new ColumnBean("detailMoney9", "九月", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney9"));
				columnList.add(new ColumnBean("detailMoney10", "十月", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney10"));
				columnList.add(new ColumnBean("detailMoney11", "十一月", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney11"));
				columnList.add(new ColumnBean("detailMoney12", "十二月", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney12"));
			}

			// 半年
			if (cycleType == 2 && childType == 3) {
				if (month <= 6) {
					columnList.add(new ColumnBean("detailMoney1", "第一季度", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney1"));
					columnList.add(new ColumnBean("detailMoney2", "第二季度", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney2"));
				} else {
					columnList.add(new ColumnBean("detailMoney3", "第三季度", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney3"));
					columnList.add(new ColumnBean("detailMoney4", "第四季度", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney4"));
				}
			}
			if (cycleType == 2 && childType == 4) {
				if (month <= 6) {
					columnList.add(new ColumnBean("detailMoney1", "一月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney1"));
					columnList.add(new ColumnBean("detailMoney2", "二月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney2"));
					columnList.add(new ColumnBean("detailMoney3", "三月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney3"));
					columnList.add(new ColumnBean("detailMoney4", "四月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney4"));
					columnList.add(new ColumnBean("detailMoney5", "五月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney5"));
					columnList.add(new ColumnBean("detailMoney6", "六月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney6"));
				} else {
					columnList.add(new ColumnBean("detailMoney7", "七月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney7"));
					columnList.add(new ColumnBean("detailMoney8", "八月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney8"));
					columnList.add(new ColumnBean("detailMoney9", "九月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney9"));
					columnList.add(new ColumnBean("detailMoney10", "十月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney10"));
					columnList.add(new ColumnBean("detailMoney11", "十一月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney11"));
					columnList.add(new ColumnBean("detailMoney12", "十二月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney12"));
				}
			}

			// 季
			if (cycleType == 3 && childType == 4) {
				if (month <= 3) {
					columnList.add(new ColumnBean("detailMoney1", "一月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney1"));
					columnList.add(new ColumnBean("detailMoney2", "二月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney2"));
					columnList.add(new ColumnBean("detailMoney3", "三月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney3"));
				} else if (month > 3 && month <= 6) {
					columnList.add(new ColumnBean("detailMoney4", "四月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney4"));
					columnList.add(new ColumnBean("detailMoney5", "五月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney5"));
					columnList.add(new ColumnBean("detailMoney6", "六月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney6"));
				} else if (month > 6 && month <= 9) {
					columnList.add(new ColumnBean("detailMoney7", "七月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney7"));
					columnList.add(new ColumnBean("detailMoney8", "八月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney8"));
					columnList.add(new ColumnBean("detailMoney9", "九月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney9"));
				} else {
					columnList.add(new ColumnBean("detailMoney10", "十月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney10"));
					columnList.add(new ColumnBean("detailMoney11", "十一月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney11"));
					columnList.add(new ColumnBean("detailMoney12", "十二月", 50,
							ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney12"));
				}
			}

			// 月
			if (cycleType == 4 && childType == 5) {
				// A month parent splits into three ten-day columns (childType 5) or four week
				// columns (childType 6). A week parent (cycleType 6) splits into seven day
				// columns.
				columnList.add(new ColumnBean("detailMoney1", "上旬", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney1"));
				columnList.add(new ColumnBean("detailMoney2", "中旬", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney2"));
				columnList.add(new ColumnBean("detailMoney3", "下旬", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney3"));
			}
			if (cycleType == 4 && childType == 6) {
				columnList.add(new ColumnBean("detailMoney1", "第一周", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney1"));
				columnList.add(new ColumnBean("detailMoney2", "第二周", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney2"));
				columnList.add(new ColumnBean("detailMoney3", "第三周", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney3"));
				columnList.add(new ColumnBean("detailMoney4", "第四周", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney4"));
			}

			// 周
			if (cycleType == 6 && childType == 7) {
				columnList.add(new ColumnBean("detailMoney1", "周一", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney1"));
				columnList.add(new ColumnBean("detailMoney2", "周二", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney2"));
				columnList.add(new ColumnBean("detailMoney3", "周三", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney3"));
				columnList.add(new ColumnBean("detailMoney4", "周四", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney4"));
				columnList.add(new ColumnBean("detailMoney5", "周五", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney5"));
				columnList.add(new ColumnBean("detailMoney6", "周六", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney6"));
				columnList.add(new ColumnBean("detailMoney7", "周日", 50,
						ColumnBean.MONEY, ColumnBean.RIGHT, "ShowDetailMoney7"));
			}
		}
		// reportType 0 titles this column as the reported amount, and any other value titles it as
		// the added amount.
		columnList.add(new ColumnBean("budgetMoney",
				reportType == 0 ? "上报金额" : "追加金额", 50, ColumnBean.MONEY,
				ColumnBean.RIGHT, "ShowBudgetMoney"));
		return columnList;
	}

	/**
	 * 判断预算科目是否末级预算科目
	 * @param budgetSubjectList
	 * @param subjectCode
	 * @return
	 */
	public static boolean checkLastBudgetSubject(List<Map> budgetSubjectList, String subjectCode){
		// Returns false as soon as any entry names subjectCode as its parent, so true means no
		// child was found. An empty list yields true. subjectCode must be non-null because equals
		// is called on it.
		for (Map dataMap : budgetSubjectList) {
			String parentCode = EntityUtil.getStringValue(dataMap, "parentCode");
			if (subjectCode.equals(parentCode)){
				return false;
			}
		}
		return true;
	}

	/**
	 * 预算科目是否可用
	 * @param budgetSubject
	 * @return
	 */
	public static boolean checkBudgetSubject(BudgetSubject budgetSubject){
		// Returns true only for a non-null top-level subject (parentCode "0") whose subjectType
		// and statusCode are both non-zero. The checks stop at the first failure.
		if (budgetSubject == null){
			return false;
		}
		if (! "0".equals(budgetSubject.getParentCode())){
			return false;
		}
		if (budgetSubject.getSubjectType() == 0){
			return false;
		}
		// 预算科目无效
		if (budgetSubject.getStatusCode() == 0){
			return false;
		}
		return true;
	}

	/**
	 * 计算预算科目总金额
	 * @param budgetDetailList 预算上报明细List
	 * @param budgetSubjectList 顶层科目List
	 * @return
	 */
	public static double getBudgetReportMoney(List<BudgetDetail> budgetDetailList, List<Map> budgetSubjectList) {
		double totalMoney = 0;
		// A null list gives 0 instead of an exception.
		if(budgetDetailList == null || budgetSubjectList == null) {
			return totalMoney;
		}
		// 取得预算科目
		Map<String, Object> checkSubjectMap = new HashMap<String, Object>();
		for (Map budgetSubject : budgetSubjectList) {
			String subjectCode = EntityUtil.getStringValue(budgetSubject, "subjectCode");
			if (subjectCode != null){
				checkSubjectMap.put(subjectCode, budgetSubject);
			}
		}
		if (checkSubjectMap.isEmpty()){
			return totalMoney;
		}
		// Only details whose subject code is a key are summed. For example, subjects A and B with
		// details A 100, C 50 and B 20 give 120.
		for(BudgetDetail budgetDetail : budgetDetailList) {
			String subjectCode = budgetDetail.getSubjectCode();
			if (checkSubjectMap.containsKey(subjectCode)){
				totalMoney += budgetDetail.getBudgetMoney();
			}
		}
		return totalMoney;
	}

	/**
	 * 按周期类型生成预算单位树（combotree）元素
	 *
	 * @param budgetUnitList
	 * @param cycleTypeList
	 * @param userCycleList
	 * @return
	 */
	public static List<TreeBean> getBudgetUnitTreeList(List<Map> budgetUnitList, List<Map> cycleTypeList, List<Map> userCycleList){
		List<TreeBean> dataList = new ArrayList<TreeBean>();
		if (budgetUnitList == null || dataList == null) {
			return dataList;
		}
		// Each cycle type makes a full pass over the units and adds its own set of tree nodes, so
		// one unit can appear once per cycle type.
		for(Map cycleType : cycleTypeList){
			List<Map> resultList = new ArrayList<Map>();
			for(Map budgetUnit : budgetUnitList){
				
				// These values pass through String.valueOf before parseInt, so a missing cycleType
				// or unitUUID arrives as the text null and throws NumberFormatException.
				int cycle = Integer.parseInt(String.valueOf(EntityUtil.getFieldValue(cycleType, "cycleType")));
				int uuid = Integer.parseInt(String.valueOf(EntityUtil.getFieldValue(budgetUnit, "unitUUID")));
				String unitCode = String.valueOf(EntityUtil.getFieldValue(budgetUnit, "unitCode"));
				String corpCode = String.valueOf(EntityUtil.getFieldValue(budgetUnit, "corpCode"));

				// 对应预算上报周期类型与预算执行单位的周期类型相同
				if (userCycleList != null && userCycleList.size() > 0) {
					for (Map userCycle : userCycleList) {
						int cType = EntityUtil.getIntegerValue(userCycle, "cycleType");
						String uCode = EntityUtil.getStringValue(userCycle, "unitCode");
						if (cycle == cType && unitCode.equals(uCode)){
							// 由周期开始、截止时间来判断预算执行单位对应的上报状态
							distinctUserCycle(corpCode, unitCode, uuid, cycle, 
									cycleType, budgetUnit, resultList, userCycleList);
						}
					}
				} else {
					// 由周期开始、截止时间来判断预算执行单位对应的上报状态
					distinctUserCycle(corpCode, unitCode, uuid, cycle, 
							cycleType, budgetUnit, resultList, null);
				}
			}
			List<TreeBean> unitList = null;
			// Without user cycles, the tree is built from the full unit list, whose maps
			// distinctUserCycle has just filled for this cycle type. Otherwise only the matched
			// units in resultList become nodes.
			if (userCycleList == null || userCycleList.size() == 0){
				unitList = TreeBeanUtil.getTreeBeanFromMap(budgetUnitList, "showUnitUUID", "parentCode", "(,unitCode,),unitName", "unitCode");
			} else {
				unitList = TreeBeanUtil.getTreeBeanFromMap(resultList, "showUnitUUID", "parentCode", "(,unitCode,),unitName", "unitCode");
			}
			// Nodes are appended in cycleTypeList order, so all of one cycle type's units come
			// before the next cycle type's.
			for(TreeBean treeBean : unitList){
				dataList.add(treeBean);
			}
		}
		return dataList;
	}

	/**
	 * 设定预算单位本周期与下一周期的上报状态及周期信息
	 * @param corpCode
	 * @param unitCode
	 * @param uuid
	 * @param cycle
	 * @param cycleType
	 * @param budgetUnit
	 * @param resultList
	 * @param userCycleList
	 */
	private static void distinctUserCycle(String corpCode, String unitCode, 
			int uuid, int cycle, Map<String, Object> cycleType, 
    		Map<String, Object> budgetUnit, List<Map> resultList, List<Map> userCycleList) {
		// Works in two passes: i = 0 handles the cycle containing today and i = 1 the following
		// cycle. Only pass 0 sets startDate and endDate, while each pass sets its own statusName
		// key.
		String startDate = "";
		String endDate = "";
		for(int i=0; i<2; i++){
			String budgetStartDate = "";
			String budgetEndDate = "";
			String cycleCode = "";
			if (0 == i){
				// Weekly cycles (6) take their bounds from the DAO by company, month and week of
				// the month. Other cycle types take theirs from BudgetUtil, with i choosing the
				// current or the next cycle.
				if (6 == cycle){
					Calendar calendar = Calendar.getInstance(); 
					calendar.setTime(new Date());
					// Calendar.MONTH is zero-based, so one is added to get the 1-12 month the DAO
					// query receives.
					int monthIndex = calendar.get(Calendar.MONTH) + 1;
					int weekIndex = 0;
					calendar.setFirstDayOfWeek(Calendar.MONDAY);
					weekIndex = calendar.get(Calendar.WEEK_OF_MONTH);
					BudgetCycleDao budgetCycleDao = (BudgetCycleDao) ContextUtil.getApplicationContext().getBean("budgetCycleDao");
					Map<String, Object> cycleMap = budgetCycleDao.queryBudgetDate(corpCode, cycle, monthIndex, weekIndex);
					if (cycleMap != null){
						budgetStartDate = EntityUtil.getStringValue(cycleMap, "weekStartDate");
						budgetEndDate = EntityUtil.getStringValue(cycleMap, "weekEndDate");
					}
					cycleCode = DateUtil.formatDate(DateUtil.parseDate(budgetStartDate))
							+ "-" + DateUtil.formatDate(DateUtil.parseDate(budgetEndDate));
				} else {
					budgetStartDate = BudgetUtil.getBudgetStartDate(cycle, 1, i);
					budgetEndDate = BudgetUtil.getBudgetEndDate(cycle, 1, i);
					cycleCode = budgetStartDate + "-" + budgetEndDate;
				}
				startDate = DateUtil.formatDate(DateUtil.parseDate(budgetStartDate));
				endDate = DateUtil.formatDate(DateUtil.parseDate(budgetEndDate));
			}
			if (1 == i){
				if (6 == cycle){
					int weekIndex = 0;
					Calendar calendar = Calendar.getInstance(); 
					calendar.setTime(new Date());
					// Both passes set Monday as first day of week, so WEEK_OF_MONTH here follows
					// the same week definition as the current week in pass 0.
					calendar.setFirstDayOfWeek(Calendar.MONDAY);
					int monthIndex = calendar.get(Calendar.MONTH) + 1;
					// The next week is the current week of the month plus one. Past the month's
					// last week it wraps to week 1 of the following month, so the final week of a
					// month moves to week 1 of monthIndex + 1.
					int maxWeekIndex = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
					weekIndex = calendar.get(Calendar.WEEK_OF_MONTH) + 1;
					if (weekIndex > maxWeekIndex){
						weekIndex = 1;
						monthIndex++;
					}
					// 跨年
					if (monthIndex > 12){
						int year = calendar.get(Calendar.YEAR) + 1;
						budgetStartDate = year + "-" + "01-01";
						if(DateUtil.isWeekend(budgetStartDate)) {
							budgetEndDate = budgetStartDate;
						} else {
							budgetEndDate = DateUtil.getNextYearWeekEndDay(year, 1);
						}
					} else {
						BudgetCycleDao budgetCycleDao = (BudgetCycleDao) ContextUtil.getApplicationContext().getBean("budgetCycleDao");
						Map<String, Object> cycleMap = budgetCycleDao.queryBudgetDate(corpCode, cycle, monthIndex, weekIndex);
						if (cycleMap != null){
							budgetStartDate = EntityUtil.getStringValue(cycleMap, "weekStartDate");
							budgetEndDate = EntityUtil.getStringValue(cycleMap, "weekEndDate");
						}
					}
				} else {
					budgetStartDate = BudgetUtil.getBudgetStartDate(cycle, 1, i);
					budgetEndDate = BudgetUtil.getBudgetEndDate(cycle, 1, i);
				}
			}
			// In both passes the lookup code is rebuilt from the parsed and reformatted bounds, so
			// it follows DateUtil.formatDate's format whatever form the raw bounds had.
			cycleCode = DateUtil.formatDate(DateUtil.parseDate(budgetStartDate))
			+ "-" + DateUtil.formatDate(DateUtil.parseDate(budgetEndDate));
			BudgetReportDao budgetReportDao = (BudgetReportDao) ContextUtil.getApplicationContext()
					.getBean("budgetReportDao");
			// Looks up an existing report for this company, unit, cycle type and cycle code. Its
			// absence decides the default status below.
			Map<String, Object> budgetReportMap = budgetReportDao.queryBudgetReportExist(corpCode, unitCode, cycle,
					cycleCode);
			if (budgetReportMap != null) {
				String statusName = String.valueOf(EntityUtil.getFieldValue(budgetReportMap, "statusName"));
				String collectStatus = String.valueOf(EntityUtil.getFieldValue(
						budgetReportMap, "collectStatus"));
				// A report whose status is 作废 is shown as 预算上报, and one with collectStatus 1 is
				// shown as 已汇总. Any other report keeps its stored name, and a unit with no report
				// also shows 预算上报.
				if(statusName.equals("作废")) statusName = "预算上报";
				else if(collectStatus.equals("1")) statusName = "已汇总";
				// Pass 0 writes statusName0 and pass 1 writes statusName1, both on the same unit
				// map.
				budgetUnit.put("statusName" + i, statusName);
			} else {
				budgetUnit.put("statusName" + i, "预算上报");
			}
		}
		budgetUnit.put("startDate", startDate);
		budgetUnit.put("endDate", endDate);
		// Multiplying by ten keeps node ids distinct across cycle types while cycle is a single
		// digit. For example, unitUUID 37 with cycle 4 gives 374.
		budgetUnit.put("showUnitUUID", uuid * 10 + cycle);
		// These keys go into the caller's own map, so a unit map holds the values of the most
		// recent cycle type processed.
		budgetUnit.put("cycleType", EntityUtil.getFieldValue(cycleType, "cycleType"));
		budgetUnit.put("cycleTypeName", EntityUtil.getFieldValue(cycleType, "cycleTypeName"));
		// A null userCycleList means the caller builds the tree from its full unit list, so the
		// unit is not added here.
		if (userCycleList != null && userCycleList.size() > 0){
			resultList.add(budgetUnit);
		}
	}
	

	
	// -------------------------------------------Excel--------------------------------------------------------------------
	// 当前科目所在行数
	private static int deptLine = 0;
	/**
	 * 下载科目模版
	 * @param response
	 * @param fileName Excel文件名
	 * @param sheetName 工作表名
	 * @param param 参数列表
	 * @param type 0：科目上报模版  1:科目调整模版
	 * @throws Exception
	 */
	public static synchronized void writeTemplate(HttpServletResponse response,String fileName,String sheetName,
			Map param,int type) throws Exception{
		// reset clears any headers and buffered output before the spreadsheet headers are set.
		response.reset();
		// deptLine is a static row cursor shared by writeTemplate and initSubjectTree, so it is
		// reset here before the first row and again after writing; exports are serialized on the
		// class so they never share the cursor at the same time.
		deptLine = 0;
		response.setContentType("application/vnd.ms-excel");//设置生成的类型

		// Re-reads the name's default-charset bytes as ISO-8859-1 so each byte passes through the
		// header unchanged.
		String downName = new String(fileName.getBytes(), "ISO-8859-1");
		response.setHeader("content-disposition", "attachment; filename="
				+ downName);//设置编码，文件名
		OutputStream os =  response.getOutputStream();//以流的形式进行操作
		// The workbook writes into the response stream, but jxl serializes the cells only when
		// wwb.write is called below.
		WritableWorkbook wwb = Workbook.createWorkbook(os);//生成Excel工作簿
		// wcf_title has no extra styling and serves for the plain header and data cells. writeT
		// and date1 are the ivory, bordered cells meant for input.
		WritableCellFormat wcf_title = new WritableCellFormat();//格式的设置
		WritableCellFormat writeT = new WritableCellFormat();
		writeT.setBackground(Colour.IVORY);
		writeT.setBorder(Border.ALL,BorderLineStyle.THIN);

		//标题修饰
		WritableCellFormat title1 = new WritableCellFormat();
		title1.setAlignment(Alignment.CENTRE);
		title1.setBackground(Colour.ICE_BLUE);
		//日期设置
		DateFormat date_info = new DateFormat("yyyy-MM-dd");
		WritableCellFormat date1 = new WritableCellFormat(date_info);
        date1.setBackground(Colour.IVORY);
        date1.setAlignment(Alignment.RIGHT); // 设置右对齐
        date1.setBorder(Border.ALL,BorderLineStyle.THIN);
        //数值设置
		NumberFormat nf = new NumberFormat("#,##0.00");    
		// Money cells show two decimals with thousands separators. In the type 0 template they
		// also get the ivory, bordered input style.
		WritableCellFormat wcf_money = new WritableCellFormat(nf);
		wcf_money.setAlignment(Alignment.RIGHT); // 设置右对齐
		
		WritableSheet sheet = wwb.createSheet(sheetName,0);//设置工作表名
		CellView cv = new CellView();
		// The 6000-unit width is applied to each header column written below.
		cv.setSize(6000);
		
		// Type 0 layout: row 0 holds the unit name and code, row 1 the cycle type and today's
		// date, row 2 is blank, and row 3 holds the column titles, so subjects start at row 4.
		if(type == 0){
			wcf_money.setBackground(Colour.IVORY);
			wcf_money.setBorder(Border.ALL,BorderLineStyle.THIN);
			
			sheet.setColumnView(0, cv);
			sheet.addCell(new Label(0,deptLine, "预算单位名", wcf_title));
			sheet.setColumnView(1, cv);
			sheet.addCell(new Label(1,deptLine, param.get("unitName")+"", wcf_title));
			sheet.setColumnView(2, cv);
			sheet.addCell(new Label(2,deptLine, "预算单位代码", wcf_title));
			sheet.setColumnView(3, cv);
			sheet.addCell(new Label(3,deptLine, param.get("unitCode")+"", wcf_title));
			deptLine++;
			sheet.addCell(new Label(0,deptLine, "周期类型", wcf_title));
			sheet.addCell(new Label(1,deptLine, "", writeT));
			sheet.addCell(new Label(2,deptLine, "预算月份", wcf_title));
			sheet.addCell(new Label(3,deptLine, DateUtil.formatDate(new Date()), date1));
			deptLine++;
			deptLine++;
			sheet.addCell(new Label(0,deptLine, "科目名称", title1));
			sheet.addCell(new Label(1,deptLine, "科目代码", title1));
			sheet.addCell(new Label(2,deptLine, "预算金额", title1));
		}else{
			// Type 1 layout: row 0 holds the bill code, unit and cycle type, row 1 the start, end
			// and fill dates, row 2 the status, row 3 is blank, and row 4 holds five titles, so
			// subjects start at row 5. startDate, endDate and createDate in param must be Date
			// objects for these casts.
			sheet.setColumnView(0, cv);
			sheet.addCell(new Label(0,deptLine, "单据单号", wcf_title));
			sheet.setColumnView(1, cv);
			sheet.addCell(new Label(1,deptLine, param.get("billCode")+"", wcf_title));
			sheet.setColumnView(2, cv);
			sheet.addCell(new Label(2,deptLine, "预算单位名", wcf_title));
			sheet.setColumnView(3, cv);
			sheet.addCell(new Label(3,deptLine, param.get("unitName")+"", wcf_title));
			sheet.setColumnView(4, cv);
			sheet.addCell(new Label(4,deptLine, "周期类型", wcf_title));
			sheet.setColumnView(5, cv);
			sheet.addCell(new Label(5,deptLine, param.get("cycleTypeName")+"", wcf_title));
			deptLine++;
			sheet.addCell(new Label(0,deptLine, "开始时间", wcf_title));
			sheet.addCell(new Label(1,deptLine, DateUtil.formatDate((Date)param.get("startDate")), wcf_title));
			sheet.addCell(new Label(2,deptLine, "截止时间", wcf_title));
			sheet.addCell(new Label(3,deptLine, DateUtil.formatDate((Date)param.get("endDate")), wcf_title));
			sheet.addCell(new Label(4,deptLine, "填报日期", wcf_title));
			sheet.addCell(new Label(5,deptLine, DateUtil.formatDate((Date)param.get("createDate")), wcf_title));
			deptLine++;
			sheet.addCell(new Label(0,deptLine, "状态", wcf_title));
			sheet.addCell(new Label(1,deptLine, param.get("statusName")+"", wcf_title));
			deptLine++;
			deptLine++;
			sheet.addCell(new Label(0,deptLine, "科目名称", title1));
			sheet.addCell(new Label(1,deptLine, "科目代码", title1));
			sheet.addCell(new Label(2,deptLine, "上报金额", title1));
			sheet.addCell(new Label(3,deptLine, "追加金额", title1));
			sheet.addCell(new Label(4,deptLine, "合计金额", title1));
		}
	  
		// dataList is a flat list of every subject. parentCode "0" marks the top-level ones, and
		// the tree is rebuilt from the parentCode links.
		List<Map> dataList = (List) param.get("dataList");
		deptLine ++;
		for(Map report : dataList){
		   String parentCode = report.get("parentCode")+"";
		   // Each top-level subject is written, then all its descendants directly beneath it,
		   // before the next top-level subject in dataList order.
		   if("0".equals(parentCode)){
			   String subjCode = report.get("subjectCode")+"";
			   sheet.addCell(new Label(0,deptLine, report.get("subjectName")+"", wcf_title));
				sheet.addCell(new Label(1,deptLine, subjCode, wcf_title));
				// Template type 0 writes a zero amount to be filled in. Type 1 parses budgetMoney,
				// additionMoney and allMoney from their string form, so a missing value throws
				// NumberFormatException.
				if(type == 0){
					sheet.addCell(new jxl.write.Number(2, deptLine, 0.00, wcf_money));
				}else{
					sheet.addCell(new jxl.write.Number(2, deptLine,Double.valueOf(report.get("budgetMoney")+""), wcf_money));
					sheet.addCell(new jxl.write.Number(3, deptLine,Double.valueOf(report.get("additionMoney")+""), wcf_money));
					sheet.addCell(new jxl.write.Number(4, deptLine,Double.valueOf(report.get("allMoney")+""), wcf_money));
				}
			   deptLine ++;
			   
			   initSubjectTree(sheet,wcf_title,wcf_money,1,subjCode,dataList,type);
		   }
		}
		os.flush();
		// write serializes the whole workbook to the response stream, and close releases the
		// workbook before the stream itself is closed.
		wwb.write();
		wwb.close();
		os.close();
		deptLine = 0;
	}
	
	/**
	 * 科目树形结构展开
	 * @param sheet
	 * @param wcf_title
	 * @param dept
	 * @param subCode
	 * @throws Exception
	 */
	public static synchronized void initSubjectTree(WritableSheet sheet,WritableCellFormat wcf_title
			,WritableCellFormat wcf_money,int dept,String subCode,List<Map> dataList,int type) throws Exception{
		// Works depth-first: for each entry whose parentCode equals subCode, it writes a row at
		// deptLine, advances the cursor, and recurses on that entry's code before moving to the
		// next sibling. Children therefore print directly under their parent, and each level
		// rescans the whole dataList.
		for(Map map : dataList){
			String parentCode = map.get("parentCode")+"";
			if(subCode.equals(parentCode)){
				String subjectCode = map.get("subjectCode")+"";
				// Indentation grows with depth through deptKG: depth 1 prefixes four spaces and
				// --, depth 2 eight spaces and --.
				sheet.addCell(new Label(0,deptLine, deptKG(dept)+ map.get("subjectName")+"", wcf_title));
				sheet.addCell(new Label(1,deptLine, subjectCode, wcf_title));
				if(type == 0){
					sheet.addCell(new jxl.write.Number(2, deptLine, 0.00, wcf_money));
				}else{
					sheet.addCell(new jxl.write.Number(2, deptLine,Double.valueOf(map.get("budgetMoney")+""), wcf_money));
					sheet.addCell(new jxl.write.Number(3, deptLine,Double.valueOf(map.get("additionMoney")+""), wcf_money));
					sheet.addCell(new jxl.write.Number(4, deptLine,Double.valueOf(map.get("allMoney")+""), wcf_money));
				}
				deptLine ++;
				initSubjectTree(sheet, wcf_title, wcf_money, dept + 1, subjectCode, dataList, type);
			}
		}
	}
	/**
	 * 科目树符号标记
	 * @param dept
	 * @return
	 */
	public static String deptKG(int dept){
		// Appends four spaces per level, then --. A dept of 0 or less gives just --.
		StringBuffer kg = new StringBuffer();
		for(int i=0;i<dept;i++){
			kg.append("    ");
		}
		kg.append("--");
		return kg.toString();
	}

	// -------------------------------------------Excel--------------------------------------------------------------

	/**
	 * 计算汇总页面列表，预算上报结余
	 * @param dataList 汇总页面列表
	 * @param countList 按照科目编码小计金额
	 * @return 汇总页面列表
	 */
	public static List<Map> coculSubBalance(List<Map> dataList, List<Map> countList){
		// 汇总页面列表匹配科目编码 小计金额，设定结余金额
		for(Map sub : dataList){
			// Updates the maps in dataList in place and returns the same list. Each entry needs a
			// non-null subjectCode because equals is called on it.
			String subCode = (String) sub.get("subjectCode");
			// Subjects with no matching entry in countList keep this 0.00 balance.
			sub.put("balMoney", 0.00);
			for(Map count : countList){
				if(subCode.equals((String) count.get("subjectCode"))){

					// Only the first countList entry with the same code is used. Its amounts go
					// through their string form into CheckUtil.getDouble, and balMoney is
					// CheckUtil.minusDouble of the budget and confirmed money.
					Double bgtMoney = CheckUtil.getDouble(String.valueOf(count.get("budgetMoney")));
					Double conMoney = CheckUtil.getDouble(String.valueOf(count.get("confirmMoney")));
					sub.put("balMoney", CheckUtil.minusDouble(bgtMoney, conMoney));
					break;
				}
			}
		}
		return dataList;
	}
}
