/*
 * Builds the internal-account interest report. queryInternalInfo lists internal accounts, then
 * fetches their balances and linked bank accounts in two batch queries keyed by a comma-joined
 * code list. It decorates each balance row and accumulates interest into two caller-owned maps:
 * per unit in unitMap, and a grand total in parentAccountMap. queryParentAccountInfo writes an
 * export or view trace before returning the parent-account data, and queryDetailAccount passes
 * straight through to the DAO.
 */
package com.finance.report.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.toolkit.ArithmeticUtil;
import com.finance.report.dao.ReportDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("reportService")
@Transactional
public class ReportService {
	
	@Autowired
	private ReportDao reportDao;

	/**
	 * Returns null, not an empty list, when no internal accounts match, and then leaves unitMap
	 * and parentAccountMap untouched.
	 */
	public List<Map> queryInternalInfo(QueryBean queryBean,Map parentAccountMap,Map<String,Map> unitMap) {
		List<Map> internalList = reportDao.queryInternalInfo(queryBean);
		List<Map> dataList = null ;
		if(CheckUtil.isNotEmpty(internalList)) {
			int i = 0 ;
			int j = 0 ;
			// Produces e.g. "A1,A2,A3": i counts the codes already appended, so a comma goes only
			// between codes.
			StringBuffer internalCodes = new StringBuffer();
			for(Map map : internalList) {
				if(i>0) {
					internalCodes.append(",");
				}
				internalCodes.append(map.get("accountCode"));
				i++;
			}
			// Both follow-up queries take the same joined string, so there is one query each
			// rather than one per account.
			dataList = reportDao.queryInternalBalance(queryBean, internalCodes.toString());
			List<Map>  accountList = reportDao.queryAccountAssociatedView(queryBean.getCorpCode(),internalCodes.toString());
			for(Map map : dataList) {
				StringBuffer accountInfo = new StringBuffer();
				j = 0 ;
				// Copies unit and account names from the matching internal-account row onto the
				// balance row; if several rows match, the last one wins.
				for(Map map2 : internalList) {
					if(map.get("accountCode").equals(map2.get("accountCode"))) {
						map.put("unitCode", map2.get("unitCode"));
						map.put("unitName", map2.get("unitName"));
						map.put("accountCode", map2.get("accountCode"));
						map.put("accountName", map2.get("accountName"));
					}
					
				}
				// j is reset for each balance row, so accountInfo lists only that account's bank
				// accounts, e.g. "B1(N1),B2(N2)", or an empty string when none is linked.
				for(Map accountMap : accountList) {
					if(map.get("accountCode").equals(accountMap.get("accountCode"))) {
						if(j>0) {
							accountInfo.append(",");
						}
						accountInfo.append((String)accountMap.get("bankAccount")+"("+(String)accountMap.get("bankAccountName")+")");
						j++;
					}
				}
				map.put("accountInfo", accountInfo.toString());
			}
			Double totalInteresMoney = 0.00 ;
			Double unitInterestMoney = 0.00 ; 
			//汇总每个单位计息总额
			for(Map map : dataList){
				Map unit = new HashMap();
				String unitCode = (String)map.get("unitCode");
				unit.put("unitName", (String)map.get("unitName"));
				String interestMoney = String.valueOf(map.get("interestMoney"));
				// When the unit already has an entry, adds the stored amount and this row's
				// amount, then rounds to 2 places by dividing by 1. For example, a stored 12.5
				// plus a row's 7.25 gives 19.75. Because existing entries are read, reusing one
				// unitMap across calls keeps adding.
				if (unitMap.containsKey(unitCode)) {
			        String unitMoney = String.valueOf(unitMap.get(unitCode).get("interestMoney"));
			         unitInterestMoney = ArithmeticUtil.add(unitMoney, interestMoney).doubleValue();
			         unit.put("interestMoney", ArithmeticUtil.div(unitInterestMoney, Double.valueOf(1),2));
			    }else{
			    	 // The first row for a unit stores its amount as the raw string, unrounded.
			    	 unit.put("interestMoney",interestMoney);
			    }
				// A fresh map replaces the unit's entry on every row and carries the latest row's
				// unitName.
				unitMap.put(unitCode,unit);
				// Each row must carry numeric interestMoney, since Double.valueOf throws on text
				// such as "null".
				totalInteresMoney = totalInteresMoney + Double.valueOf(interestMoney);
				// The row is rounded only after its raw value has been added to the total, so the
				// total sums unrounded amounts.
				map.put("interestMoney",ArithmeticUtil.div(Double.valueOf(interestMoney), Double.valueOf(1),2));
				
			}
			parentAccountMap.put("interestMoney", ArithmeticUtil.div(totalInteresMoney, Double.valueOf(1),2));
		}
		return dataList;

	}

	public List<Map> queryDetailAccount(QueryBean queryBean) {
		return reportDao.queryDetailAccount(queryBean);
	}

	public Map<String, Object> queryParentAccountInfo(QueryBean queryBean,
			UserBean userBean) {
		// Any non-empty export parameter logs an export trace; otherwise a view trace is logged.
		// Both happen before the query, inside the class-level transaction.
		String export = (String)queryBean.getParam("export");
		if(CheckUtil.isNotEmpty(export)) {
			reportDao.insertTraceInfo(userBean, "report_allocate_index", TraceUtil.EXPORT, "操作员："+userBean.getUserName()+",导出了内部帐户计价统计表");
		}else {
			reportDao.insertTraceInfo(userBean, "report_allocate_index", TraceUtil.VIEW, "操作员："+userBean.getUserName()+",查询了内部帐户计价统计表");
		}
		return reportDao.queryParentAccountInfo(queryBean);
	}

}
