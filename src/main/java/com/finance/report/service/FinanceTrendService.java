/*
 * Serves the fund trend report: the currency lookup passes straight to FinanceTrendDao, and the
 * trend query writes a trace record before reading its data.
 */
package com.finance.report.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.report.dao.FinanceTrendDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("financeTrendService")
@Transactional
public class FinanceTrendService {
	@Autowired
	private FinanceTrendDao financeTrendDao;
	/**
	 * 查询币种信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryCurrencyInfo(QueryBean queryBean){
		return financeTrendDao.queryCurrencyInfo(queryBean);
	}
	/**
	 * 查询资金趋势表
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryFinanceTrend(QueryBean queryBean,UserBean userBean){
		// A non-empty export parameter logs an EXPORT trace under report_trend_index, otherwise a
		// VIEW trace; either one is written before the trend query runs.
		String export = (String) queryBean.getParam("export");
		if(CheckUtil.isNotEmpty(export)) {
			//插入轨迹
			financeTrendDao.insertTraceInfo(userBean, "report_trend_index", TraceUtil.EXPORT, "操作员："+userBean.getUserName()+",导出了资金趋势表");
		}else {
			//插入轨迹
			financeTrendDao.insertTraceInfo(userBean, "report_trend_index", TraceUtil.VIEW, "操作员："+userBean.getUserName()+",查询了资金趋势表");
		}
		return financeTrendDao.queryFinanceTrend(queryBean);
	}
}
