/*
 * Builds a fund-trend query over the v_finance_trent view that sums usable money per unit or per
 * account and trade time. Request parameters choose the grouping level, the money scale, and
 * whether time is filtered by a plain date range or by a generated list of monthly sample dates.
 * Besides limits, the method writes moneyUnit and currencyName back into the bean's params next to
 * the result. Access is narrowed to the user's units and accounts through subqueries unless
 * explicit key lists are given, which must first pass checkIdList.
 */
package com.finance.report.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.system.entity.CurrencyInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 资金趋势数据
 */
@Repository("financeTrendDao")
public class FinanceTrendDao extends CommonDao {

	/**
	 * 查询币种名称
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryCurrencyInfo(QueryBean queryBean) {
		// The positional ? is bound to the corp code; only statusCode 1 rows are returned, with
		// chineseName aliased to currencyName and ordered by showIndex.
		String sql = "select currencyCode,chineseName currencyName,standardFlag from sys_currency_info where corpCode=? and statusCode=1 order by showIndex";
		return queryMap(sql, queryBean.getCorpCode());
	}
	
	/**
	 * 查询资金趋势数据列表
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryFinanceTrend(QueryBean queryBean) {
		//实例化查询参数
		String reportLevel = (String) queryBean.getParam("reportLevel");//汇报维度（0：归集；1：账户）
		String reportStyle = (String) queryBean.getParam("reportStyle");//汇报方案（1：历史日期；2：每月）
		String reportMonth = (String) queryBean.getParam("reportMonth");//历史日期（按月）
		String moneyStyle = (String) queryBean.getParam("moneyStyle");//金额样式
		String beginDate = (String) queryBean.getParam("beginDate");//开始日期
		String endDate = (String) queryBean.getParam("endDate");//结束日期
		String currencyCode = (String) queryBean.getParam("currencyCode");//币种代码
		String unitUUID = (String) queryBean.getParam("unitUUID");//归集主体主键串
		String accountUUID = (String) queryBean.getParam("accountUUID");//资金账户主键串
		
		StringBuffer hql = new StringBuffer();
		// Level "0" groups by unit; any other value, null included, groups by account, aliasing
		// account code and name to unitCode and unitName so both shapes share column names.
		if("0".equals(reportLevel)){//归集
			// A trailing comma is added only when moneyStyle is non-null, so the sum column
			// appended next follows a separator.
			hql.append("select a.unitCode,a.unitName,a.tradeTime"+(moneyStyle==null?" ":", "));
		}else{//账户
			hql.append("select a.accountCode as unitCode,a.accountName as unitName,a.tradeTime"+(moneyStyle==null?" ":", "));
		}
		// The divisors scale the sum: 25000 stays 25000 in style 1, becomes 2.5 in style 2 and
		// 0.00025 in style 3; the .0 literals keep the division decimal, and moneyUnit records the
		// label.
		if("1".equals(moneyStyle)){//元
			hql.append("sum(a.usableMoney) tradeMoney ");
			queryBean.addParam("moneyUnit", "元");
		}else if("2".equals(moneyStyle)){//万元
			hql.append("sum(a.usableMoney)/10000.0 tradeMoney ");
			queryBean.addParam("moneyUnit", "万元");
		}else if("3".equals(moneyStyle)){//亿元
			hql.append("sum(a.usableMoney)/100000000.0 tradeMoney ");
			queryBean.addParam("moneyUnit", "亿元");
		}
		
		// corpCode is bound once and reused by every subquery below.
		hql.append("from v_finance_trent a where a.corpCode=:corpCode and (a.queryTime <> '' or a.queryTime is not null) ");
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		
		//加入查询条件
		if("0".equals(reportLevel)){//归集
			// Explicit unit keys restrict the units directly; otherwise only units linked to the
			// current user in sys_user_unit whose unit statusCode is 1 qualify.
			hql.append("and a.unitCode in (");
			//加入机构条件UUID
			if(CheckUtil.isNotEmpty(unitUUID)){
				hql.append("select sui.unitCode from sys_unit_info sui where sui.corpCode=:corpCode and sui.unitUUID in (").append(checkIdList(unitUUID)).append(")");
			}else{
				hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
				hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 ");
				hql.append("and suu.userCode=:userCode ");
				hql.append("and sui.corpCode=:corpCode ");
				queryBean.addLimit("userCode", queryBean.getUserCode());
			}
			hql.append(") ");
			
			//加入账户管理的权限
			hql.append("and a.accountCode in (");//账户管理
			// The unit level also keeps only accounts assigned to the user whose bus_account_info
			// statuscode is 1; the user code is bound again under the separate name limitUserCode.
			hql.append("select sua.accountCode from sys_user_account sua left join bus_account_info b on sua.corpcode = b.corpcode and sua.accountcode = b.accountcode ");
			hql.append("where sua.corpCode=:corpCode and sua.userCode=:limitUserCode and b.statuscode = 1 ");
			queryBean.addLimit("limitUserCode", queryBean.getUserCode());
			hql.append(") ");
		}else{//账户
			//加入账户管理的权限
			hql.append("and a.accountCode in (");//账户管理
			//加入账户条件UUID
			if(CheckUtil.isNotEmpty(accountUUID)){
				// Validated account keys go through CheckUtil.getInHql before filling in(...);
				// without keys, all accounts assigned to the user qualify, with no account status
				// test.
				hql.append(CheckUtil.getInHql(checkIdList(accountUUID)));
			}else{
				hql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:limitUserCode");
				queryBean.addLimit("limitUserCode", queryBean.getUserCode());
			}
			hql.append(") ");
		}
		// In style "1", begin date, end date and currency each apply only when given, with the
		// dates compared against queryTime.
		if("1".equals(reportStyle)){//历史日期
			if(CheckUtil.isNotEmpty(beginDate)){
				Date beginDateTime = DateUtil.getBeginDate(beginDate);
				hql.append("and a.queryTime >=:beginDate ");
				queryBean.addLimit("beginDate", beginDateTime);
			}
			if(CheckUtil.isNotEmpty(endDate)){
				Date endDateTime = DateUtil.getEndDate(endDate);
				hql.append("and a.queryTime <=:endDate ");
				queryBean.addLimit("endDate", endDateTime);
			}
			if(CheckUtil.isNotEmpty(currencyCode)){
				hql.append("and a.currencyCode =:currencyCode ");
				queryBean.addLimit("currencyCode", currencyCode);
			}
		}
		if("2".equals(reportStyle)){//每月
			//目标时间列表
			List<String> tradeTimeList = new ArrayList<String>();
			//时间范围条件
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			Date endDateTime = DateUtil.getEndDate(endDate);
			Date currentTime = DateUtil.getDate();
			
			if("0".equals(reportMonth)){//月末
				Calendar c = Calendar.getInstance();
				// Moving to day 1, adding a month and stepping back a day gives the last day of
				// the begin month; a begin on day 10 of a 30-day month yields day 30 of that
				// month.
				c.setTime(beginDateTime);
				c.set(Calendar.DAY_OF_MONTH, 1);
				c.add(Calendar.MONTH, +1);
				c.add(Calendar.DAY_OF_MONTH, -1);
				Date checkDate = c.getTime();
				// Each round records the date, then jumps to the next month's last day;
				// getActualMaximum is needed because adding a month from day 30 keeps day 30 even
				// in a 31-day month. Once the next month end lies after today, today is recorded
				// instead and the loop stops, so the current month is sampled on today.
				while(checkDate.before(endDateTime)){
					tradeTimeList.add(DateUtil.formatDate(checkDate));
					c.add(Calendar.MONTH, +1);
					c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
					checkDate = c.getTime();
					if(checkDate.after(currentTime)){
						tradeTimeList.add(DateUtil.formatDate(currentTime));
						break;
					}
				}
			}else{
				// Otherwise reportMonth is a day of the month, and the same day is sampled in each
				// month starting from the begin month.
				Integer reportMonthValue = CheckUtil.getInteger(reportMonth);
				Calendar c = Calendar.getInstance();
				c.setTime(beginDateTime);
				c.set(Calendar.DAY_OF_MONTH, reportMonthValue);
				Date checkDate = c.getTime();
				while(checkDate.before(endDateTime)){
					tradeTimeList.add(DateUtil.formatDate(checkDate));
					c.add(Calendar.MONTH, +1);
					checkDate = c.getTime();
					// The loop stops and records today only when the next sample is in the future
					// and the chosen day is later than today's day of month, which getDate
					// returns.
					if(checkDate.after(currentTime) && reportMonthValue>currentTime.getDate()){
						tradeTimeList.add(DateUtil.formatDate(currentTime));
						break;
					}
				}
			}
			//加入时间条件
			if(CheckUtil.isNotEmpty(tradeTimeList)){
				hql.append("and a.tradeTime in (");
				for(int i=0; i<tradeTimeList.size(); i++){
					if(i>0) hql.append(",");
					hql.append("'").append(tradeTimeList.get(i)).append("'");
				}
				hql.append(") ");
			}
			//加入币种条件
			if(CheckUtil.isNotEmpty(currencyCode)){
				hql.append("and a.currencyCode =:currencyCode ");
				queryBean.addLimit("currencyCode", currencyCode);
			}
		}
		// The grouping columns match the select list of the chosen level, so every selected
		// non-sum column is grouped.
		if("0".equals(reportLevel)){//归集
			hql.append("group by a.unitCode,a.unitName,a.tradeTime ");
			hql.append("order by a.unitCode,a.tradeTime ");
		}else{//账户
			hql.append("group by a.accountCode,a.accountName,a.tradeTime ");
			hql.append("order by a.accountCode,a.tradeTime ");
		}
		
		//传入币种名称
		if(CheckUtil.isNotEmpty(currencyCode)){
			CurrencyInfo currencyInfo = getEntityByID(CurrencyInfo.class, queryBean.getCorpCode(),
					"currencyCode", currencyCode);
			if(currencyInfo!=null){
				queryBean.addParam("currencyName", currencyInfo.getChineseName());
			}
		}
		
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 校验主键串只含逗号分隔的数字主键，防止拼接注入
	 */
	private static String checkIdList(String ids) {
		// Accepts only digits, each optionally in single quotes, separated by commas and spaces;
		// anything else throws IllegalArgumentException.
		if (!ids.matches("\\s*'?\\d+'?(\\s*,\\s*'?\\d+'?)*\\s*")) {
			throw new IllegalArgumentException("invalid id list");
		}
		return ids;
	}

}
