/*
 * Builds the budget submission report: each budget subject row receives one column per unit and
 * report type, carrying that unit's budget amount. Two thin DAO lookups supply the subject tree
 * and the unit names. The subject rows are changed in place and returned.
 */
package com.finance.report.service;

import com.finance.budget.dao.BudgetSubjectDao;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.report.dao.BudgetReportCountDao;
import com.finance.system.toolkit.TreeBeanUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("budgetReportCountService")
@Transactional
public class BudgetReportCountService {
	@Autowired
	private BudgetReportCountDao budgetReportCountDao;

	@Autowired
	private BudgetSubjectDao budgetsubjecDao;

	/**
	 * Keys are "money_0_" or "money_1_" followed by "(unitCode)unitName". Rows with any other
	 * reportType are skipped, and a later row with the same subject, unit and type overwrites an
	 * earlier one.
	 */
	public List<Map> queryBudgetReportList(QueryBean queryBean) {
		//查询单位预算上报表的对应本级预算金额
		List<Map> list = budgetReportCountDao.queryUnitReportList(queryBean);
		List<Map> dataList = budgetsubjecDao.queryBudgetSubject(queryBean);

		for (Map data : dataList) {
			// String.valueOf turns a null code into the text "null" on both sides of the
			// comparison.
			String subjectCode = String.valueOf(data.get("subjectCode"));

			for (Map map : list) {

				if (subjectCode.equals(String.valueOf(map.get("subjectCode")))) {

					if("0".equals(String.valueOf(map.get("reportType")))) {
						data.put("money_0_"+"("+String.valueOf(map.get("unitCode"))+")"+String.valueOf(map.get("unitName")), String.valueOf(map.get("budgetMoney")));
						continue;
					}

					if("1".equals(String.valueOf(map.get("reportType")))) {
						data.put("money_1_"+"("+String.valueOf(map.get("unitCode"))+")"+String.valueOf(map.get("unitName")), String.valueOf(map.get("budgetMoney")));
						continue;
					}

				}

			}
		}
		
		return dataList;
	}

	// 预算科目树加载
	public List<TreeBean> getsubjectReport(QueryBean queryBean) {

		List<Map> dataList = budgetReportCountDao.querySubjectReport(queryBean);

		// The rows from querySubjectReport must carry the subjectUUID, parentCode, subjectCode and
		// subjectName columns named here.
		return TreeBeanUtil.getTreeBeanFromMap(dataList, "subjectUUID", "parentCode", "(,subjectCode,),subjectName",
				"subjectCode");
	}
	
	/**
	 * 查询所有单位名称
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryUnitName(QueryBean queryBean){
		
		List<Map> unitList = budgetReportCountDao.queryUnitName(queryBean);
		
		return unitList;
	}
}
