/*
 * Builds the budget execution report: one row per budget subject, widened with per-unit amount
 * columns and cross-unit totals, plus thin lookups for the subject tree, delivery, addition and
 * carry-over details, and budget cycles. queryBudgetExecuteList reads three DAO results and labels
 * each unit as "(unitCode)unitName". It matches execution rows to subject rows by subject code and
 * to units by that label, then records a view or export trace. The subject rows from the subject
 * DAO are changed in place and returned as the result.
 */
package com.finance.report.service;

import com.finance.budget.dao.BudgetReportDao;
import com.finance.budget.dao.BudgetSubjectDao;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.report.dao.BudgetExecuteCountDao;
import com.finance.report.dao.BudgetReportCountDao;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("budgetExecuteCountService")
@Transactional
public class BudgetExecuteCountService {
	/**
	 * Supplies per-unit, per-subject amount rows carrying budgetMoney, additionMoney, transitMoney
	 * and confirmMoney, and writes the trace records.
	 */
	@Autowired
	private BudgetExecuteCountDao budgetExecuteCountDao;

	/**
	 * Supplies the subject rows that become the result rows of queryBudgetExecuteList.
	 */
	@Autowired
	private BudgetSubjectDao budgetsubjecDao;

	/**
	 * Here it only supplies the unit list that decides which units get columns.
	 */
	@Autowired
	private BudgetReportCountDao budgetReportCountDao;

	/**
	 * Only used by queryCycleList.
	 */
	@Autowired
	private BudgetReportDao budgetReportDao;

	/**
	 * A subject row gains columns only for units that have an execution row for that subject,
	 * keyed both by the unit label and by a one-letter prefix plus the unit UUID. Every row gains
	 * aTotal, bTotal, tTotal, cTotal and lTotal, which stay 0 when no unit matches.
	 */
	public List<Map> queryBudgetExecuteList(QueryBean queryBean,UserBean userBean) {
		List<Map> dataList = null;

		List<Map> unitList = budgetReportCountDao.queryUnitName(queryBean);

		List<String> list = new ArrayList<>();

		//用于存放 uuid 和unitCode 的对应关系
		Map<Object,Object> uuidUnitcode = new HashMap<>();

		// These labels decide which execution rows count: a row whose unit code and name do not
		// together match a listed unit adds no columns and no totals.
		for(Map<String,Object> unitMap:unitList){
			//拼装名称
			String name = "("+unitMap.get("unitCode")+")"+unitMap.get("unitName");
			// Keyed by unit code, so when two units share a code the later one's UUID wins.
			uuidUnitcode.put(unitMap.get("unitCode"),unitMap.get("unitUUID"));
			list.add(name);
			
		}

		// Both lists are read once and rescanned for each subject, so the work grows as subjects
		// times execution rows times units.
		List<Map> executeList = budgetExecuteCountDao.queryBudgetExecuteList(queryBean);
		dataList = budgetsubjecDao.queryBudgetSubject(queryBean);
		
		for (Map map : dataList) {
			String subjectCode = EntityUtil.getStringValue(map, "subjectCode");
			
			double budgetMoneyTotal = 0;
			double additionMoneyTotal = 0;
			double transitMoneyTotal = 0;
			double confirmMoneyTotal = 0;
			double lastMoneyTotal = 0;

			for (Map data : executeList) {
				String subject = EntityUtil.getStringValue(data, "subjectCode");

				if(subjectCode.equals(subject) ){

					for(int i=0 ;i<list.size() ;i++){

						String unitKey = list.get(i);
						// The label is rebuilt exactly as in the unit loop so that the two strings
						// can compare equal; a null code or name becomes the text "null" on both
						// sides.
						String currentUnitKey = "("+String.valueOf(data.get("unitCode"))+")"+String.valueOf(data.get("unitName"));

						if(unitKey.equals(currentUnitKey)){	

							map.put("budgetMoney"+unitKey, String.valueOf(data.get("budgetMoney")));

							map.put("additionMoney"+unitKey, String.valueOf(data.get("additionMoney")));

							map.put("transitMoney"+unitKey, String.valueOf(data.get("transitMoney")));

							map.put("confirmMoney"+unitKey, String.valueOf(data.get("confirmMoney")));

							//增加当前本级部门的预算上报金额,预调整金额,总金额，下达金额，执行金额，剩余预算，执行完成率
							String unitUUID = String.valueOf(uuidUnitcode.get(data.get("unitCode")));
							// Under the UUID keys, b holds budgetMoney, a holds additionMoney, r
							// holds their sum, t holds transitMoney, c holds confirmMoney and l
							// holds the remaining amount.
							map.put("b"+unitUUID, String.valueOf(data.get("budgetMoney")));

							map.put("a"+unitUUID, String.valueOf(data.get("additionMoney")));

							// Amounts must be non-null numeric values: String.valueOf turns null
							// into "null", which Double.parseDouble rejects with
							// NumberFormatException.
							map.put("r"+unitUUID, Double.parseDouble(String.valueOf(data.get("budgetMoney"))) + Double.parseDouble(String.valueOf(data.get("additionMoney"))));

							map.put("t"+unitUUID, String.valueOf(data.get("transitMoney")));

							map.put("c"+unitUUID, String.valueOf(data.get("confirmMoney")));

							// Remaining budget is budget plus addition minus transit minus
							// confirm; for example, 100 + 20 − 30 − 50 = 40.
							Double lastMoney = Double.parseDouble(String.valueOf(data.get("budgetMoney"))) + Double.parseDouble(String.valueOf(data.get("additionMoney")))-Double.parseDouble(String.valueOf(data.get("transitMoney")))-Double.parseDouble(String.valueOf(data.get("confirmMoney")));

							map.put("l"+unitUUID, lastMoney);
							
						     // Execution rate is confirm divided by budget plus addition, as a
						     // percent: 50 / (100 + 20) gives about 41.67. It stays 0 when that
						     // denominator is 0, so nothing is divided by zero.
						     double executedRate=0; //执行完成率
							if ((Double.parseDouble(String.valueOf(data.get("budgetMoney")))+Double.parseDouble(String.valueOf(data.get("additionMoney"))))!=0) {

						     		executedRate=Double.parseDouble(String.valueOf(data.get("confirmMoney"))) /(Double.parseDouble(String.valueOf(data.get("budgetMoney"))) + Double.parseDouble(String.valueOf(data.get("additionMoney"))));

						     	}
						     map.put("executedRate"+unitUUID, executedRate*100);

						     // Expected rate is (confirm − budget) / budget as a percent, so 50
						     // against 100 gives −50. It stays 0 when budget is 0.
						     double expectRate=0;  //预期完成率
						     if (Double.parseDouble(String.valueOf(data.get("budgetMoney")))!=0) {

						     	expectRate=(Double.parseDouble(String.valueOf(data.get("confirmMoney")))- Double.parseDouble(String.valueOf(data.get("budgetMoney"))))/Double.parseDouble(String.valueOf(data.get("budgetMoney")));

						     	}
						     map.put("expectRate"+unitUUID, expectRate*100);

						     //预算上报金额合计,预调整金额合计，总金额合计，下达金额合计，执行金额合计，剩余预算合计
							budgetMoneyTotal += Double.parseDouble(String.valueOf(data.get("budgetMoney")));
							// Totals add up only the matched rows of this subject across units,
							// and lTotal adds up the per-unit remaining amounts.
							additionMoneyTotal +=  Double.parseDouble(String.valueOf(data.get("additionMoney")));
							transitMoneyTotal += Double.parseDouble(String.valueOf(data.get("transitMoney")));
							confirmMoneyTotal += Double.parseDouble(String.valueOf(data.get("confirmMoney")));
							lastMoneyTotal += lastMoney;
					      }
				       }

				    }  
			
			}

			map.put("aTotal", additionMoneyTotal);
			map.put("bTotal", budgetMoneyTotal);
			map.put("tTotal", transitMoneyTotal);
			map.put("cTotal", confirmMoneyTotal);
			map.put("lTotal", lastMoneyTotal);
		}
		
		
		// Both parameters are cast to String, so a value of another type there throws
		// ClassCastException.
		String export = (String) queryBean.getParam("export");
		String budgetType = (String) queryBean.getParam("budgetType");
		
		// A non-empty export marks the call as an export, otherwise as a view. budgetType "1" logs
		// against report_budget_report and "2" against report_budget_execute; any other or empty
		// type writes no trace.
		if(CheckUtil.isNotEmpty(export)) {
			if(CheckUtil.isNotEmpty(budgetType)) {
				if(budgetType.equals("1")) {
					//插入轨迹
					budgetExecuteCountDao.insertTraceInfo(userBean, "report_budget_report", TraceUtil.EXPORT, "操作员:"+userBean.getUserName()+",导出了预算上报报表");
				}else if(budgetType.equals("2")) {
					//插入轨迹
					budgetExecuteCountDao.insertTraceInfo(userBean, "report_budget_execute", TraceUtil.EXPORT, "操作员:"+userBean.getUserName()+",导出了预算执行报表");
				}
			}
		}else {
			if(CheckUtil.isNotEmpty(budgetType)) {
				if(budgetType.equals("1")) {
					//插入轨迹
					budgetExecuteCountDao.insertTraceInfo(userBean, "report_budget_report", TraceUtil.VIEW, "操作员:"+userBean.getUserName()+",查询了预算上报报表");
				}else if(budgetType.equals("2")) {
					//插入轨迹
					budgetExecuteCountDao.insertTraceInfo(userBean, "report_budget_execute", TraceUtil.VIEW, "操作员:"+userBean.getUserName()+",查询了预算执行报表");
				}
			}
		}
		return dataList;
	}

	//下达预算树加载
	public List<TreeBean> getsubjectExecute(QueryBean queryBean) {

		// TreeBeanUtil receives the column names subjectUUID, parentCode and subjectCode and a
		// label pattern built from subjectCode and subjectName, so these DAO rows must carry those
		// columns.
		List<Map> dataList = budgetExecuteCountDao.querySubjectExecute(queryBean);

		return TreeBeanUtil.getTreeBeanFromMap(dataList, "subjectUUID", "parentCode", "(,subjectCode,),subjectName","subjectCode");
	}
	/**查询预算下达列表**/
	public List<Map> queryExecuteDeliver(QueryBean queryBean){
		// This method and the two below pass the query straight through and, unlike
		// queryBudgetExecuteList, write no trace.
		return budgetExecuteCountDao.queryExecuteDeliver(queryBean);
	}
	/**查询预算追加列表**/
	public List<Map> queryAddDeliver(QueryBean queryBean){
		return budgetExecuteCountDao.queryAddDeliver(queryBean);
	}
	/**查询预算结转调整明细**/
	public List<Map> queryTransitDetail(QueryBean queryBean){
		return budgetExecuteCountDao.queryTransitDetail(queryBean);
	}

	/**
	 * Reads cycles through the budget report DAO rather than the execution DAO.
	 */
	public List<Map> queryCycleList(QueryBean queryBean) {

		return budgetReportDao.queryBudgetCycleList(queryBean);
	}
}
