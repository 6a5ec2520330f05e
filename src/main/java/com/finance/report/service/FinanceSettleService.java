/*
 * Serves the settlement and bill-ledger reports. Most methods hand the QueryBean straight to
 * FinanceSettleDao; the trend, scale and flow queries first write a view or export trace, chosen
 * by the export parameter. queryUnitList filters the user's units by an optional UUID list and
 * merges last-period, current-in and current-out rows into each unit row by unit code. It then
 * derives the carry-forward to the next period and returns the units as a tree. queryUnitName
 * resolves a unit code from either a UUID or a code parameter before the name lookup.
 */
package com.finance.report.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.report.dao.FinanceSettleDao;
import com.finance.system.entity.UnitInfo;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("financeSettleService")
@Transactional
public class FinanceSettleService {
	@Autowired
	private FinanceSettleDao financeSettleDao;
	/**
	 * 查询平台成员信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryPlatCorpInfo(QueryBean queryBean){
		return financeSettleDao.queryPlatCorpInfo(queryBean);
	}

	/**
	 * 查询币种信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryCurrencyInfo(QueryBean queryBean){
		return financeSettleDao.queryCurrencyInfo(queryBean);
	}

	/**
	 * 查询上下游结算资金趋势表
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryCashTrent(QueryBean queryBean,UserBean userBean){
		// Any non-empty export value records an EXPORT trace, otherwise a VIEW trace; the trace is
		// written before the data is read, the same pattern the scale and flow queries use.
		String export = (String) queryBean.getParam("export");
		if(CheckUtil.isNotEmpty(export)) {
			//插入轨迹
			financeSettleDao.insertTraceInfo(userBean, "report_cashtrend_index", TraceUtil.EXPORT, "操作员："+userBean.getUserName()+",导出了结算量趋势表");
		}else {
			//插入轨迹
			financeSettleDao.insertTraceInfo(userBean, "report_cashtrend_index", TraceUtil.VIEW, "操作员："+userBean.getUserName()+",查询了结算量趋势表");
		}

		return financeSettleDao.queryCashTrent(queryBean);
	}

	/**
	 * 查询上下游结算资金占比分配表
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryCashScale(QueryBean queryBean,UserBean userBean){
		String export = (String) queryBean.getParam("export");
		if(CheckUtil.isNotEmpty(export)) {
			//插入轨迹
			financeSettleDao.insertTraceInfo(userBean, "report_cashscale_index", TraceUtil.EXPORT, "操作员："+userBean.getUserName()+",导出了结算量占比分配表");
		}else {
			//插入轨迹
			financeSettleDao.insertTraceInfo(userBean, "report_cashscale_index", TraceUtil.VIEW, "操作员："+userBean.getUserName()+",查询了结算量占比分配表");
		}
		return financeSettleDao.queryCashScale(queryBean);
	}

	/**
	 * 查询上下游资金流向分析表
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryCashFlow(QueryBean queryBean,UserBean userBean){
		String export = (String) queryBean.getParam("export");
		if(CheckUtil.isNotEmpty(export)) {
			//插入轨迹
			financeSettleDao.insertTraceInfo(userBean, "report_cashflow_index", TraceUtil.EXPORT, "操作员："+userBean.getUserName()+",导出了结算量分析表");
		}else {
			//插入轨迹
			financeSettleDao.insertTraceInfo(userBean, "report_cashflow_index", TraceUtil.VIEW, "操作员："+userBean.getUserName()+",查询了结算量分析表");
		}
		return financeSettleDao.queryCashFlow(queryBean);
	}

	/**
	 * 查询平台资金流入入方向分析表(模态框)
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryPlatFlow(QueryBean queryBean){
		// The modal detail queries pass straight through and write no trace.
		return financeSettleDao.queryPlatFlow(queryBean);
	}

	/**
	 * 查询平台资金流向分析表(模态框2)
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryDetail1(QueryBean queryBean){
		return financeSettleDao.queryDetail1(queryBean);
	}

	/**
	 * 查询单位信息
	 * @param queryBean
	 * @return
	 */
	public List<TreeBean> queryUnitList(QueryBean queryBean,UserBean userBean){

		// This list, scoped by corp and user code, holds the rows that receive the computed
		// columns and end up in the tree.
		List<Map> unitList = financeSettleDao.queryUnitList(queryBean.getCorpCode(),queryBean.getUserCode());

		// unitUUID is a comma-separated list of numeric ids. Units not in it are removed, and
		// their codes are kept in excludeUnit so that the last-period rows for them are skipped
		// below. A non-numeric id makes Integer.valueOf throw NumberFormatException.
		String unitUUID = (String) queryBean.getParam("unitUUID");
		List<String> excludeUnit = new ArrayList<>();

		// 处理数据权限范围过滤
		if (CheckUtil.isNotEmpty(unitUUID)) {
			String[] strArr = unitUUID.split(",");
			if (strArr != null && strArr.length >= 1) {
				Iterator<Map> iterator = unitList.iterator();
				while (iterator.hasNext()) {
					Map map = iterator.next();
					// Ids compare as Integers, so "7" and "07" select the same unit.
					Integer _unitUUID = Integer.valueOf(String.valueOf(map.get("unitUUID")));
					boolean isExsist = false;
					for (String uuId : strArr) {
						Integer _uuId = Integer.valueOf(uuId);
						if (_unitUUID.equals(_uuId)) {
							isExsist = true;
						}
					}
					if (!isExsist) {
						String unitCode = (String) map.get("unitCode");
						excludeUnit.add(unitCode);
						iterator.remove();
					}
				}
			}
		}

		/**
		 * 查询上期结转金额
		 */
		List<Map> lastInAccountlist = financeSettleDao.queryLastAccountlist(queryBean);//查询入方向
		List<Map> lastOutAccountlist = financeSettleDao.queryLastOutAccountlist(queryBean);//查询出方向
		// For each last-period inbound row, lastCount and lastMoney become inbound minus outbound
		// when an outbound row for the same unit exists, else the inbound values. For example, in
		// 5 / 800 and out 2 / 300 give 3 / 500.
		if (lastInAccountlist.size() > 0) {
			for (Map<String, Object> dataMap : lastInAccountlist) {
				String unitCode = (String) dataMap.get("unitCode");
				// 如果在当前组织排除范围内跳过
				if (excludeUnit.contains(unitCode)) {
					continue;
				}
				if (lastOutAccountlist.size() > 0) {

					for (Map<String, Object> map : lastOutAccountlist) {

						if (unitCode.equals(map.get("unitCode"))) {
							dataMap.put("lastCount", CheckUtil.getDoubleObj(dataMap.get("lastInCount")) - CheckUtil.getIntegerObj(map.get("lastOutCount")));
							double inMoney = CheckUtil.getDoubleObj(dataMap.get("lastInMoney"));
							double outMoney = CheckUtil.getDoubleObj(map.get("lastOutMoney"));
							dataMap.put("lastMoney", inMoney - outMoney);
							break;
						}
						// These fallbacks are written for every non-matching outbound row before
						// the match; the matching branch overwrites them and breaks, so they
						// survive only when no outbound row matches.
						dataMap.put("lastCount", dataMap.get("lastInCount"));
						dataMap.put("lastMoney", dataMap.get("lastInMoney"));
					}
				} else {
					dataMap.put("lastCount", dataMap.get("lastInCount"));
					dataMap.put("lastMoney", dataMap.get("lastInMoney"));
				}
			}
		}




		/**
		 * 查询本期收入金额
		 */
		List<Map> nowInAccountlist = financeSettleDao.queryNowInAccount(queryBean);
		List<Map> nowOutAccountlist = financeSettleDao.queryNowOutAccountlist(queryBean);//查询出方向
		for (Map<String, Object> map : unitList) {

			String unitCode = (String) map.get("unitCode");

			// Each unit takes lastCount and lastMoney from the first last-period row with its unit
			// code, or 0 and 0 when none matches or the list is empty. As above, the miss writes
			// inside the loop are overwritten on a match.
			if (lastInAccountlist.size()>0) {
				for (Map<String, Object> map2 : lastInAccountlist) {
					// A null lastMoney on a source row is replaced by 0 in place, so a matched
					// unit never copies a null money; lastCount gets no such default.
					if(map2.get("lastMoney") == null){
						map2.put("lastMoney", 0);
					}
					if (unitCode.equals(map2.get("unitCode"))) {
						map.put("lastCount", map2.get("lastCount"));
						map.put("lastMoney", map2.get("lastMoney"));
						break;
					}
					map.put("lastCount", 0);
					map.put("lastMoney", 0);
				}
			} else {
				map.put("lastCount", 0);
				map.put("lastMoney", 0);
			}
		}


		/**
		 * 查询本期收入入方向
		 */

		for (Map<String, Object> map : unitList) {

			String unitCode = (String) map.get("unitCode");

			// Same first-match merge for current inbound rows into nowInCount and nowInMoney,
			// which default to 0 when the unit has no row.
			if (nowInAccountlist.size()>0) {
				for (Map<String, Object> map2 : nowInAccountlist) {
					if(map2.get("nowInMoney") == null){
						map2.put("nowInMoney", 0);
					}
					if (unitCode.equals(map2.get("unitCode"))) {
						map.put("nowInCount", map2.get("nowInCount"));
						map.put("nowInMoney", map2.get("nowInMoney"));
						break;
					}
					map.put("nowInCount", 0);
					map.put("nowInMoney", 0);
				}
			} else {
				map.put("nowInCount", 0);
				map.put("nowInMoney", 0);
			}
		}




		/**
		 * 查询本期支出金额
		 */
		for (Map<String, Object> map : unitList) {

			String unitCode = (String) map.get("unitCode");

			// Same first-match merge for current outbound rows into nowOutCount and nowOutMoney.
			if (nowOutAccountlist.size() > 0) {
				for (Map<String, Object> map2 : nowOutAccountlist) {
					if(map2.get("nowOutMoney") == null){
						map2.put("nowOutMoney", 0);
					}
					if (unitCode.equals(map2.get("unitCode"))) {
						map.put("nowOutCount", map2.get("nowOutCount"));
						map.put("nowOutMoney", map2.get("nowOutMoney"));
						break;
					}
					map.put("nowOutCount", 0);
					map.put("nowOutMoney", 0);
				}
			} else {
				map.put("nowOutCount", 0);
				map.put("nowOutMoney", 0);
			}
		}

		/**
		 * 结转至下期
		 */
		for (Map<String, Object> map : unitList) {

			// Next period is the carried-over amount plus current in minus current out.
			map.put("nextCount", CheckUtil.getDoubleObj(map.get("lastCount")) + CheckUtil.getDoubleObj(map.get("nowInCount")) - CheckUtil.getIntegerObj(map.get("nowOutCount")));

			// For example, last 3 / 500 with current in 2 / 400 and out 1 / 100 gives nextCount 4
			// and nextMoney 800.
			double inMoney = CheckUtil.getDoubleObj(map.get("nowInMoney"));
			double outMoney = CheckUtil.getDoubleObj(map.get("nowOutMoney"));

			map.put("nextMoney", CheckUtil.getDoubleObj(map.get("lastMoney")) + inMoney - outMoney);

		}
		List<TreeBean> dataList = new ArrayList<TreeBean>();

		// The tree uses the unitUUID and parentCode columns and a label built from unitCode and
		// unitName; its nodes are copied into a fresh list before return.
		List<TreeBean> unitList1 = TreeBeanUtil.getTreeBeanFromMap(unitList, "unitUUID", "parentCode",
				"(,unitCode,),unitName", "unitCode");
		for (TreeBean treeBean : unitList1) {
			dataList.add(treeBean);
		}
		//插入轨迹
		financeSettleDao.insertTraceInfo(userBean, "report_ticket_account", TraceUtil.VIEW, "操作员："+userBean.getUserName()+",查询了票据台帐信息");
		// A VIEW trace is written on every call, after the computation; this method has no export
		// branch.
		return dataList;
	}


	/**
	 * 查询票据台帐结转明细
	 * @param queryBean
	 * @return
	 */
	public List<Map> loadDetail(QueryBean queryBean){

		// The four ledger detail loaders below pass the query through without writing a trace.
		return financeSettleDao.loadDetail(queryBean);
	}

	/**
	 * 查询票据台帐本期收入明细
	 * @param queryBean
	 * @return
	 */
	public List<Map> loadNowIn(QueryBean queryBean){

		return financeSettleDao.loadNowIn(queryBean);
	}

	/**
	 * 查询票据台帐本期支出明细
	 * @param queryBean
	 * @return
	 */
	public List<Map> loadNowOut(QueryBean queryBean){

		return financeSettleDao.loadNowOut(queryBean);
	}

	/**
	 * 查询票据台账结转下期明细
	 * @param queryBean
	 * @return
	 */
	public List<Map> loadNext(QueryBean queryBean){

		return financeSettleDao.loadNext(queryBean);
	}

	/**
	 * Takes the unit code from the UnitInfo looked up in the current corp when unitUUID is
	 * present, else uses the unitCode parameter as given. A non-numeric unitUUID makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public Map<String,Object> queryUnitName(QueryBean queryBean){
		String unitCode = null;
		String unitID = (String) queryBean.getParam("unitUUID");
		String corpCode = queryBean.getCorpCode();

		if(CheckUtil.isEmpty(unitID)) {
			unitCode = (String) queryBean.getParam("unitCode");
		} else {
			Integer unitUUID = Integer.valueOf(unitID);
			UnitInfo info = financeSettleDao.getEntityByID(UnitInfo.class, corpCode, "unitUUID", unitUUID);
			unitCode = info.getUnitCode();
		}

		return financeSettleDao.queryUnitName(unitCode,corpCode);
	}

	/**
	 * The currency name is looked up within the given corp.
	 */
	public Map<String,Object> getCurrencyName(String currencyCode,String corpCode){

		return financeSettleDao.getCurrencyName(currencyCode,corpCode);

	}

}
