/*
 * Produces ticket counts and money per ticket status. queryTicketReport takes the status rows,
 * zero-fills their counters, then merges grouped totals from getTicketReport: type 2 fills the
 * busi fields and type 1 fills the bank fields. It recomputes the combined count and money after
 * each match, then logs a view trace. queryTicketStatus maps the same status rows to id/text combo
 * entries, and queryTicketReceive passes through to the DAO.
 */
package com.finance.report.service;

import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.report.dao.TicketTrendDao;
import com.finance.ticket.dao.TicketDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("ticketTrendService")
@Transactional
public class TicketTrendService {

	@Autowired
	private TicketTrendDao ticketTrendDao;
	@Autowired
	private TicketDao ticketDao;
	
	public List<Map> queryTicketReport(QueryBean queryBean,UserBean userBean) {
		Integer.getInteger((String)queryBean.getParam("ticketType"));
		List<Map> dataList = ticketTrendDao.queryTicketStatus(queryBean);
		List<Map> reportList = ticketTrendDao.getTicketReport(queryBean);
		for(Map map : dataList) {
			// Combined totals start at zero, so a status with no report rows still shows 0 and
			// 0.0.
			map.put("typeCount", 0);
			map.put("typeMoneyCount", 0.0);
			// Only missing values are defaulted; values the status query already supplied stay
			// unless a matching report row overwrites them.
			if(map.get("busiTypeNum")==null){
				map.put("busiTypeNum", 0);
				map.put("busiTypeMoneys", 0.0);
			}
			if(map.get("bankTypeNum")==null){
				map.put("bankTypeNum", 0);
				map.put("bankTypeMoneys", 0.0);
			}
			
			// Status codes are compared as integers parsed from text, so "3" and 3 match.
			int statusCode = CheckUtil.getInteger(map.get("statusCode")+"");
			if(reportList!=null && reportList.size()>0){
				// The report list is scanned once per status row; every report row with the same
				// status is merged into it.
				for(Map report:reportList){
					if(statusCode == CheckUtil.getInteger(report.get("ticketStatus")+"")){
						Integer repTicketType = CheckUtil.getInteger(report.get("ticketType")+"");
						if(repTicketType.equals(2)){
							// Type 2 counts go through Integer.parseInt, so ticketCount must be
							// numeric text there or the call throws.
							map.put("busiTypeNum", Integer.parseInt(""+report.get("ticketCount")));
							map.put("busiTypeMoneys", report.get("sumMoney"));
						}
						if(repTicketType.equals(1)){
							map.put("bankTypeNum", CheckUtil.getInteger(""+report.get("ticketCount")));
							map.put("bankTypeMoneys", report.get("sumMoney"));
						}
						// Totals are recomputed after every matching row, so once both type rows
						// are seen they cover both; e.g. busi 4 and bank 3 give typeCount 7.
						map.put("typeCount", CheckUtil.getInteger(map.get("busiTypeNum")+"")+CheckUtil.getInteger(map.get("bankTypeNum")+""));
						map.put("typeMoneyCount", CheckUtil.addMath(map.get("busiTypeMoneys"), map.get("bankTypeMoneys")));
					}
				}
			}
		}
		// Logged only after the merge completes, so a failure above writes no trace.
		ticketTrendDao.insertTraceInfo(userBean, "report_ticket_statistic", TraceUtil.VIEW, "操作员："+userBean.getUserName()+",查询了票据统计信息");
		return dataList;
	}

	public List<ComboBean> queryTicketStatus(QueryBean queryBean) {
		// An empty list, never null, is returned when no statuses exist.
		List<ComboBean>	dataList = new ArrayList<ComboBean>();
		List<Map> detailTypeList = ticketTrendDao.queryTicketStatus(queryBean);
		if(CheckUtil.isNotEmpty(detailTypeList)) {
			for(Map map : detailTypeList) {
				ComboBean comboBean = new ComboBean();
				comboBean.setId(""+map.get("statusCode"));
				comboBean.setText((String)map.get("statusName"));
				dataList.add(comboBean);
			}
		}
		
		return dataList;
	}
	public List<Map> queryTicketReceive(QueryBean queryBean) {
		
		return ticketTrendDao.queryTicketReceive(queryBean);
	}
	
	

}
