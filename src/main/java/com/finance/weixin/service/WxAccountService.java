/*
 * Fills balance figures into a list of account rows. togetherYue stamps a six-month date window
 * onto the caller's QueryBean, fetches entity rows through WxAccountDao, and copies remainMoney
 * and usableMoney across by accountCode. queryAccountDtail is a direct pass-through to the DAO.
 */
package com.finance.weixin.service;

import com.finance.account.service.AccountBalanceService;
import com.finance.common.bean.QueryBean;
import com.finance.toolkit.DateUtil;
import com.finance.weixin.dao.WxAccountDao;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("wxAccountService")
@Transactional
public class WxAccountService {

	@Autowired
	private WxAccountDao wxAccountDao;
	@Autowired
	private AccountBalanceService accountBalanceService;
	
	/**
	 * 和科目余额汇总
	 * */
	@SuppressWarnings("rawtypes")
	public List<Map> togetherYue(List<Map> dataList, QueryBean queryBean){
		//获取当前时间
		Date da = new Date();
		// Calendar month arithmetic clamps the day, so a run on the 31st lands on the last day of
		// a shorter month six months back.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(da);
		calendar.add(Calendar.MONTH, -6); 
		da = calendar.getTime();  
		
		// addParam writes into the caller's bean, so these dates remain on it after the call.
		queryBean.addParam("beginDate", DateUtil.formatDate(da));
		queryBean.addParam("endDate",DateUtil.formatDate(new Date()));
		
		List<Map> dataRows  = wxAccountDao.queryEntityInfo(queryBean);
		if(dataRows != null && dataRows.size() > 0){
			for(Map data : dataList){
				for(Map map : dataRows){
					// Matched on accountCode; if several fetched rows share a code, the last one's
					// values win, and rows with no match keep whatever they already had.
					if(((String)map.get("accountCode")).equals((String)data.get("accountCode"))){
						map.get("remainMoney");
						data.put("remainMoney", map.get("remainMoney"));
						data.put("usableMoney", map.get("usableMoney"));
					}
				}
			}
		}
		// Returns the same list it received, updated in place.
		return dataList;
	}
	/**
	 * 科目余额明细
	 * */
	@SuppressWarnings("rawtypes")
	public List<Map> queryAccountDtail(QueryBean queryBean){
		List<Map> dataList = wxAccountDao.queryAccountDtail(queryBean);
		return dataList;
	}
	
}
