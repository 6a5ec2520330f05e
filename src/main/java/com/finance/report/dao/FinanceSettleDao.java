/*
 * Builds the settlement report queries by appending SQL fragments to a StringBuffer, choosing each
 * fragment from string codes read off a QueryBean, and runs them through the inherited CommonDao
 * helpers. The cash methods read v_finance_settle and sum usableMoney, scaled to yuan,
 * ten-thousands or hundred-millions. They limit rows to the units or accounts linked to the
 * current user unless explicit UUIDs are given; the platform method limits rows to corporations
 * instead. The ticket methods join cms_ticket_daybook with the ticket, unit, type, status and
 * action tables, and bound d.createDate by month windows computed with Calendar. Most methods
 * share one pattern: each named placeholder is appended to the text while its value is registered
 * with addLimit, display values such as moneyUnit and currencyName go back through addParam, and
 * setQuery receives the finished text before query executes it. The small lookups pass positional
 * ? arguments to queryMap or getMap instead.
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
 * 资金清算表查询数据访问对象 Dao
 * 
 */
@Repository("financeSettleDao")
public class FinanceSettleDao extends CommonDao {

	/**
	 * 查询平台清单
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryPlatCorpInfo(QueryBean queryBean) {
		// Positional arguments collected here must stay in the same order as the ? marks appended
		// below; with no platCode the list stays empty and the query has no placeholders.
		List<Object> data = new ArrayList<Object>();
		StringBuffer sql = new StringBuffer();
		sql.append(" select a.corpCode,a.corpName ");//查询所属公司 所属公司名称
		sql.append(" from sys_corp_info a ");//从法人信息表	
		// 1=1 lets every later condition start with "and", whether or not the platform filter is
		// added.
		sql.append(" where 1=1 ");
		String platCode = (String) queryBean.getParam("platCode");
		// platCode only switches the unit filter on and its own value is never bound; the subquery
		// limits rows to units linked to the caller's corpCode and userCode.
		if (CheckUtil.isNotEmpty(platCode)) {	//平台不为空
			sql.append(" and a.unitCode in (");
			sql.append(" select suu.unitCode from sys_user_unit suu where suu.corpCode=? and suu.userCode=?) ");
			data.add(queryBean.getCorpCode());//公司编号
			data.add(queryBean.getUserCode());//用户编号
		}
		// The status value 50 is concatenated into the text as a literal rather than bound as a
		// parameter.
		sql.append(" and a.statusCode=1 and a.billStatus="+ 50 + " ");//法人信息表的状态码是有效，单据状态为生效
		sql.append("order by a.showIndex");//按显示行号排序
		return this.queryMap(sql.toString(), data.toArray());//生成Map
	}
	
	
	/**
	 * 查询币种信息
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryCurrencyInfo(QueryBean queryBean) {
		// Returns the active currencies of the caller's corporation in display order, with
		// chineseName aliased to currencyName.
		String sql = "select currencyCode,chineseName currencyName,standardFlag from sys_currency_info where corpCode=? and statusCode=1 order by showIndex";
		return this.queryMap(sql, queryBean.getCorpCode());
	}
	
	
	/**
	 * 资金清算表查询汇总表
	 * 1、按单位查询汇总金额
	 * 2、按账户查询汇总金额
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryCashTrent(QueryBean queryBean) {
		// A null or unrecognised reportLevel falls into the account branch below, since only "0"
		// selects the unit level.
		String reportLevel = (String) queryBean.getParam("reportLevel");//报表级别（单位、账户）
		String reportStyle = (String) queryBean.getParam("reportStyle");//查询条件（当日交易数据、余额查询数据、默认数据）
		String reportMonth = (String) queryBean.getParam("reportMonth");//报表月份
		String moneyStyle = (String) queryBean.getParam("moneyStyle");//查询金额单位（元、万元、亿元）
		String beginDate = (String) queryBean.getParam("beginDate");//开始日期
		String endDate = (String) queryBean.getParam("endDate");//截止日期
		String currencyCode = (String) queryBean.getParam("currencyCode");//币种
		String unitUUID = (String) queryBean.getParam("unitUUID");//查询单位编号
		String accountUUID = (String) queryBean.getParam("accountUUID");//查询账户编号
		StringBuffer hql = new StringBuffer();
		// When reportStyle is "2" and reportMonth is "0", rows are bucketed by tradeMonth instead
		// of tradeTime. The same test is repeated for group by and order by, and all three places
		// must change together or the query groups by a column it does not select.
		if("0".equals(reportLevel)){//单位级别
			hql.append("select a.unitCode,a.unitName, ");//查询单位编号，单位名称
			if("2".equals(reportStyle) && "0".equals(reportMonth)){
				// The column gets a trailing comma only when a money column will follow; with
				// moneyStyle null the select list ends here and no tradeMoney is returned.
				hql.append(moneyStyle==null?"a.tradeMonth tradeTime ":"a.tradeMonth tradeTime,");
			}else if(moneyStyle==null){
				hql.append("a.tradeTime ");
			}else{
				hql.append("a.tradeTime,");
			}
		}else{//账户级别
			// Account columns are aliased to unitCode and unitName so callers read the same keys
			// at both levels.
			hql.append("select a.accountCode as unitCode,a.accountName as unitName, ");//查询账户编号，账户名称
			if("2".equals(reportStyle) && "0".equals(reportMonth)){
				hql.append(moneyStyle==null?"a.tradeMonth tradeTime ":"a.tradeMonth tradeTime,");//交易月份
			}else if(moneyStyle==null){
				hql.append("a.tradeTime ");//交易时间
			}else{
				hql.append("a.tradeTime,");//交易时间
			}
		}
		// The .0 literals keep the division decimal; a sum of 25000000 comes back as 25000000 for
		// code "1", 2500.0 for code "2" or 0.25 for code "3", and moneyUnit records which label
		// applies.
		if("1".equals(moneyStyle)){//查询金额单位（元）
			hql.append("sum(a.usableMoney) tradeMoney ");//交易金额
			queryBean.addParam("moneyUnit", "元");
		}else if("2".equals(moneyStyle)){//查询金额单位（万元）
			hql.append("sum(a.usableMoney)/10000.0 tradeMoney ");
			queryBean.addParam("moneyUnit", "万元");
		}else if("3".equals(moneyStyle)){//查询金额单位（亿元）
			hql.append("sum(a.usableMoney)/100000000.0 tradeMoney ");
			queryBean.addParam("moneyUnit", "亿元");
		}
		hql.append("from v_finance_settle a where a.corpCode=:corpCode and (a.queryTime is not null or a.queryTime <> '' ) ");
		// corpCode is bound once but also used inside the unit and account subqueries, since a
		// named parameter may appear several times.
		queryBean.addLimit("corpCode", queryBean.getCorpCode());//所属公司
		if("0".equals(reportLevel)){
			hql.append("and a.unitCode in (");
			// Explicit unit UUIDs take priority over the user's authorised units; the text
			// returned by bindInValues becomes the IN list of the sys_unit_info subquery.
			if(CheckUtil.isNotEmpty(unitUUID)){//单位编号不为空
				hql.append("select sui.unitCode from sys_unit_info sui where sui.corpCode=:corpCode and sui.unitUUID in (").append(bindInValues(queryBean, "unitUUID", unitUUID)).append(")");
			}else{
				// Without UUIDs, the units are those linked to the user in sys_user_unit whose
				// sys_unit_info row has statusCode 1.
				hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");//根据用户编号查询授权单位编号
				hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode and sui.corpCode=:corpCode ");
				queryBean.addLimit("userCode", queryBean.getUserCode());
			}
			hql.append(") ");
		}else{
			hql.append("and a.accountCode in (");
			// Account UUIDs go straight into the IN list compared with a.accountCode; otherwise
			// the user's accounts in sys_user_account are used, with the user bound under
			// limitUserCode.
			if(CheckUtil.isNotEmpty(accountUUID)){
				hql.append(bindInValues(queryBean, "accountUUID", accountUUID));
			}else{
				hql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:limitUserCode");
				queryBean.addLimit("limitUserCode", queryBean.getUserCode());
			}
			hql.append(") ");
		}
		// Code "1" applies plain date bounds and a currency filter, each optional;
		// DateUtil.getBeginDate and getEndDate turn the strings into the bound values.
		if("1".equals(reportStyle)){//查询条件（余额查询数据）
			if(CheckUtil.isNotEmpty(beginDate)){
				Date beginDateTime = DateUtil.getBeginDate(beginDate);
				hql.append("and a.queryTime >=:beginDate ");//根据查询日期
				queryBean.addLimit("beginDate", beginDateTime);
			}
			if(CheckUtil.isNotEmpty(endDate)){
				Date endDateTime = DateUtil.getEndDate(endDate);
				hql.append("and a.queryTime <=:endDate ");
				queryBean.addLimit("endDate", endDateTime);
			}
			if(CheckUtil.isNotEmpty(currencyCode)){	//币种
				hql.append("and a.currencyCode =:currencyCode ");
				queryBean.addLimit("currencyCode", currencyCode);
			}
		}
		
		// Code "2" converts both dates without an emptiness check and then uses them as Calendar
		// times. Any other reportStyle adds no date or currency filter at all.
		if("2".equals(reportStyle)){//查询条件（默认数据）
			List<String> tradeTimeList = new ArrayList<String>();
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			Date endDateTime = DateUtil.getEndDate(endDate);
			Date currentTime = DateUtil.getDate();	//当前日期
			// Month mode widens the range to whole months. The start moves to day 1 of beginDate's
			// month. The end moves to the last day of endDate's month, found by going to day 1,
			// adding a month and stepping back one day, so an end in a 30-day month lands on day
			// 30.
			if("0".equals(reportMonth)){	//报表月份
				Calendar c = Calendar.getInstance();
				c.setTime(beginDateTime);
				c.set(Calendar.DAY_OF_MONTH,1);//日
				hql.append("and a.queryTime >=:beginDate ");
				queryBean.addLimit("beginDate", c.getTime());
				c.setTime(endDateTime);
				c.set(Calendar.DAY_OF_MONTH,1);
				c.add(Calendar.MONTH,1);
				c.add(Calendar.DAY_OF_MONTH,-1);
				hql.append("and a.queryTime <=:endDate ");
				queryBean.addLimit("endDate", c.getTime());
			}else{
				// Otherwise reportMonth is read as a day of month, and one snapshot date per month
				// on that day is listed, starting in beginDate's month and stopping once the
				// candidate is no longer before endDate.
				Integer reportMonthValue = CheckUtil.getInteger(reportMonth);
				Calendar c = Calendar.getInstance();
				c.setTime(beginDateTime);//开始时间
				// Calendar is lenient by default, so a day beyond the month's length rolls
				// forward; day 31 in a 30-day month becomes day 1 of the next month.
				c.set(Calendar.DAY_OF_MONTH,reportMonthValue);//以开始日期的起始日的是报表的日期
				Date checkDate = c.getTime();
				// Example: report day 15, beginDate in month M and endDate on day 20 of month M+2
				// give the 15th of M, M+1 and M+2; the 15th of M+3 is not before endDate, so the
				// loop ends.
				for(;checkDate.before(endDateTime);){
					tradeTimeList.add(DateUtil.formatDate(checkDate));
					c.add(Calendar.MONTH,1);//增加一个月
					checkDate = c.getTime();
					// 报表日在本月尚未到达时，以当前日期代替
					if(checkDate.after(currentTime) && reportMonthValue>currentTime.getDate()){
						tradeTimeList.add(DateUtil.formatDate(currentTime));
						break;
					}
				}
			}
			// An empty list adds no tradeTime filter. This happens in month mode, and also when
			// the first candidate is already not before endDate.
			if(CheckUtil.isNotEmpty(tradeTimeList)){//交易时间、起始日期和截止日期已处理完毕
				hql.append("and a.tradeTime in (");
				for(int i=0;i<tradeTimeList.size();i++){
					if(i>0){
						hql.append(",");
					}
					// The dates are written into the text as quoted literals in the format
					// DateUtil.formatDate produces, so they only match rows whose tradeTime is
					// stored in that same form.
					hql.append("'").append(tradeTimeList.get(i)).append("'");
				}
				hql.append(") ");
			}
			if(CheckUtil.isNotEmpty(currencyCode)){//币种
				hql.append("and a.currencyCode =:currencyCode ");
				queryBean.addLimit("currencyCode", currencyCode);
			}
		}
		
		// Grouping mirrors the select list: code, name and the time column chosen above, with rows
		// ordered by code and then by time.
		if("0".equals(reportLevel)){//单位级别
			hql.append("group by a.unitCode,a.unitName,");//根据单位编号，单位名称
			if("2".equals(reportStyle) && "0".equals(reportMonth)){
				hql.append("a.tradeMonth ");
			}else{
				hql.append("a.tradeTime ");
			}
			hql.append("order by a.unitCode,");
			if("2".equals(reportStyle) && "0".equals(reportMonth)){
				hql.append("a.tradeMonth ");
			}else{
				hql.append("a.tradeTime ");
			}
		}else{//账户级别
			hql.append("group by a.accountCode,a.accountName,");
			if("2".equals(reportStyle) && "0".equals(reportMonth)){
				hql.append("a.tradeMonth ");
			}else{
				hql.append("a.tradeTime ");
			}
			hql.append("order by a.accountCode,");
			if("2".equals(reportStyle) && "0".equals(reportMonth)){
				hql.append("a.tradeMonth ");
			}else{
				hql.append("a.tradeTime ");
			}
		}
		
		// The currency name is for display only; when no record matches the code, currencyName
		// stays unset and the query still runs.
		if(CheckUtil.isNotEmpty(currencyCode)){//币种名称
			CurrencyInfo currencyInfo = this.getEntityByID(CurrencyInfo.class, queryBean.getCorpCode(), "currencyCode", currencyCode);
			if(currencyInfo != null){
				queryBean.addParam("currencyName", currencyInfo.getChineseName());
			}
		}
		// setQuery must receive the finished text before query runs it with the limits gathered
		// above.
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}
	/**
	 * 资金清算表资金规模
	 * 1、按单位资金规模汇总
	 * 2、按账户资金规模汇总
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryCashScale(QueryBean queryBean) {
		// The reportLevel, moneyStyle and scope rules are the same as in queryCashTrent, but the
		// result is one total per unit or account, with no time column.
		String reportLevel = (String) queryBean.getParam("reportLevel");//报表级别
		String reportStyle = (String) queryBean.getParam("reportStyle");//报表类型（收款、付款、全部）
		String moneyStyle = (String) queryBean.getParam("moneyStyle");//查询金额单位
		String beginDate = (String) queryBean.getParam("beginDate");//开始日期
		String endDate = (String) queryBean.getParam("endDate");//截止日期
		String currencyCode = (String) queryBean.getParam("currencyCode");//币种
		String unitUUID = (String) queryBean.getParam("unitUUID");//单位编号
		String accountUUID = (String) queryBean.getParam("accountUUID");//账户编号
		StringBuffer hql = new StringBuffer();
		if("0".equals(reportLevel)){
			// The trailing comma appears only when a money column follows, so with moneyStyle null
			// the query selects just the code and the name.
			hql.append("select a.unitCode,a.unitName"+(moneyStyle==null?" ":", "));
		}else{
			hql.append("select a.accountCode as unitCode,a.accountName as unitName"+(moneyStyle==null?" ":", "));
		}
		if("1".equals(moneyStyle)){
			hql.append("sum(a.usableMoney) tradeMoney ");
			queryBean.addParam("moneyUnit", "元");
		}else if("2".equals(moneyStyle)){
			hql.append("sum(a.usableMoney)/10000.0 tradeMoney ");
			queryBean.addParam("moneyUnit", "万元");
		}else if("3".equals(moneyStyle)){
			hql.append("sum(a.usableMoney)/100000000.0 tradeMoney ");
			queryBean.addParam("moneyUnit", "亿元");
		}
		// Unlike the other v_finance_settle queries, this one has no condition on queryTime being
		// present; only the optional date bounds touch that column.
		hql.append("from v_finance_settle a where a.corpCode=:corpCode  ");
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		if("0".equals(reportLevel)){
			hql.append("and a.unitCode in (");
			if(CheckUtil.isNotEmpty(unitUUID)){
				hql.append("select sui.unitCode from sys_unit_info sui where sui.corpCode=:corpCode and sui.unitUUID in (").append(bindInValues(queryBean, "unitUUID", unitUUID)).append(")");
			}else{
				hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
				hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode and sui.corpCode=:corpCode ");
				queryBean.addLimit("userCode", queryBean.getUserCode());
			}
			hql.append(") ");
		}else{
			hql.append("and a.accountCode in (");
			if(CheckUtil.isNotEmpty(accountUUID)){
				hql.append(bindInValues(queryBean, "accountUUID", accountUUID));
			}else{
				hql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:limitUserCode");
				queryBean.addLimit("limitUserCode", queryBean.getUserCode());
			}
			hql.append(") ");
		}
		
		// Each date bound is optional; with neither, the totals cover every row in scope.
		if(CheckUtil.isNotEmpty(beginDate)){//开始日期
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and a.queryTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}
		if(CheckUtil.isNotEmpty(endDate)){//截止日期
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.queryTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		if(CheckUtil.isNotEmpty(currencyCode)){//币种
			hql.append("and a.currencyCode =:currencyCode ");
			queryBean.addLimit("currencyCode", currencyCode);
		}
		// reportStyle "2" keeps rows with tradeFlag 0 and "3" keeps rows with tradeFlag 1; any
		// other value keeps both.
		if("2".equals(reportStyle)){//收款规模
			hql.append("and a.tradeFlag = 0 ");
		}
		if("3".equals(reportStyle)){//付款规模
			hql.append("and a.tradeFlag = 1 ");
		}
		
		// The name column is in the group by because it is selected without aggregation.
		if("0".equals(reportLevel)){//单位级别
			hql.append("group by a.unitCode,a.unitName ");//通过单位编号，分组
			hql.append("order by a.unitCode ");
		}else{
			hql.append("group by a.accountCode,a.accountName ");
			hql.append("order by a.accountCode ");
		}
		
		if(CheckUtil.isNotEmpty(currencyCode)){
			CurrencyInfo currencyInfo = this.getEntityByID(CurrencyInfo.class, queryBean.getCorpCode(), "currencyCode", currencyCode);//币种信息	
			if(currencyInfo != null){
				queryBean.addParam("currencyName", currencyInfo.getChineseName());
			}
		}
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}
	
	
	/**
	 * 账户级别资金流向
	 * 1、按单位资金流向
	 * 2、按账户资金流向
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryCashFlow(QueryBean queryBean) {
		// Produces one row per unit or account with total and payment figures over the optional
		// date and currency range.
		String reportLevel = (String) queryBean.getParam("reportLevel");//报表级别
		String moneyStyle = (String) queryBean.getParam("moneyStyle");//金额单位
		String beginDate = (String) queryBean.getParam("beginDate");//开始日期
		String endDate = (String) queryBean.getParam("endDate");//结束日期
		String currencyCode = (String) queryBean.getParam("currencyCode");//币种
		String unitUUID = (String) queryBean.getParam("unitUUID");//单位编号
		String accountUUID = (String) queryBean.getParam("accountUUID");//账户编号
		StringBuffer hql = new StringBuffer();
		if("0".equals(reportLevel)){
			hql.append("select a.unitCode,a.unitName"+(moneyStyle==null?" ":", "));
		}else{
			hql.append("select a.accountCode as unitCode,a.accountName as unitName"+(moneyStyle==null?" ":", "));
		}
		if("1".equals(moneyStyle)){
			// paymentMoney multiplies each amount by tradeFlag, so rows flagged 1 count in full
			// and rows flagged 0 add nothing. With a row of 100 flagged 1 and a row of 40 flagged
			// 0, tradeMoney is 140 and paymentMoney is 100 before scaling.
			hql.append("sum(a.usableMoney) tradeMoney,sum(a.usableMoney*a.tradeFlag) paymentMoney ");
			queryBean.addParam("moneyUnit", "元");
		}else if("2".equals(moneyStyle)){
			hql.append("sum(a.usableMoney)/10000.0 tradeMoney,sum(a.usableMoney*a.tradeFlag)/10000.0 paymentMoney ");
			queryBean.addParam("moneyUnit", "万元");
		}else if("3".equals(moneyStyle)){
			hql.append("sum(a.usableMoney)/100000000.0 tradeMoney,sum(a.usableMoney*a.tradeFlag)/100000000.0 paymentMoney ");
			queryBean.addParam("moneyUnit", "亿元");
		}
		// The leading comma joins correctly in both cases, after the money columns or directly
		// after unitName when moneyStyle is null. tradeNumber counts every row and paymentNumber
		// sums tradeFlag, so the example above gives 2 and 1.
		hql.append(",count(*) as tradeNumber,sum(a.tradeFlag) as paymentNumber ");
		
		hql.append("from v_finance_settle a where a.corpCode=:corpCode and (a.queryTime is not null or a.queryTime <> '') ");
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		if("0".equals(reportLevel)){
			hql.append("and a.unitCode in (");
			if(CheckUtil.isNotEmpty(unitUUID)){
				hql.append("select sui.unitCode from sys_unit_info sui where sui.corpCode=:corpCode and sui.unitUUID in (").append(bindInValues(queryBean, "unitUUID", unitUUID)).append(")");
			}else{
				hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
				hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode and sui.corpCode=:corpCode ");
				queryBean.addLimit("userCode", queryBean.getUserCode());
			}
			hql.append(") ");
		}else{
			hql.append("and a.accountCode in (");
			if(CheckUtil.isNotEmpty(accountUUID)){
				hql.append(bindInValues(queryBean, "accountUUID", accountUUID));
			}else{
				hql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:limitUserCode");
				queryBean.addLimit("limitUserCode", queryBean.getUserCode());
			}
			hql.append(") ");
		}
		
		// Same optional bounds and currency filter as queryCashScale, applied after the unit or
		// account scope.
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
		
		if("0".equals(reportLevel)){
			hql.append("group by a.unitCode,a.unitName ");
			hql.append("order by a.unitCode ");
		}else{
			hql.append("group by a.accountCode,a.accountName ");
			hql.append("order by a.accountCode ");
		}
		
		if(CheckUtil.isNotEmpty(currencyCode)){
			CurrencyInfo currencyInfo = this.getEntityByID(CurrencyInfo.class, queryBean.getCorpCode(), "currencyCode", currencyCode);
			if(currencyInfo != null){
				queryBean.addParam("currencyName", currencyInfo.getChineseName());
			}
		}
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}
	
	
	/**
	 * 平台级别资金流向
	 * 1、按单位资金流向
	 * 2、按平台资金流向
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryPlatFlow(QueryBean queryBean) {
		// This corpCode is a request parameter naming the corporations to report on. It differs
		// from queryBean.getCorpCode(), the caller's own corporation, which is used for the
		// authorisation subquery and the currency lookup.
		String corpCode = (String) queryBean.getParam("corpCode");//公司编号
		String platCode = (String) queryBean.getParam("platCode");//平台编号
		String currencyCode = (String) queryBean.getParam("currencyCode");//币种
		String moneyStyle = (String) queryBean.getParam("moneyStyle");//查询金额单位
		String beginDate = (String) queryBean.getParam("beginDate");//开始日期
		String endDate = (String) queryBean.getParam("endDate");//结束日期
		StringBuffer hql = new StringBuffer();
		hql.append("select a.corpCode unitCode,a.corpName unitName"+(moneyStyle==null?" ":", "));
		if("1".equals(moneyStyle)){
			hql.append("sum(a.usableMoney) tradeMoney,sum(a.usableMoney*a.tradeFlag) paymentMoney ");
			queryBean.addParam("moneyUnit", "元");
		}else if("2".equals(moneyStyle)){
			hql.append("sum(a.usableMoney)/10000.0 tradeMoney,sum(a.usableMoney*a.tradeFlag)/10000.0 paymentMoney ");
			queryBean.addParam("moneyUnit", "万元");
		}else if("3".equals(moneyStyle)){
			hql.append("sum(a.usableMoney)/100000000.0 tradeMoney,sum(a.usableMoney*a.tradeFlag)/100000000.0 paymentMoney ");
			queryBean.addParam("moneyUnit", "亿元");
		}
		hql.append(",count(*) as tradeNumber,sum(a.tradeFlag) as paymentNumber ");
		// The currency filter is always part of this query and is bound with whatever value the
		// parameter holds.
		hql.append("from v_finance_settle a where a.currencyCode =:currencyCode and a.queryTime <>'' ");
		// clearLimit runs before the first addLimit of this method, so the bindings added below
		// are the ones paired with this text.
		queryBean.clearLimit();
		queryBean.addLimit("currencyCode", currencyCode);

		hql.append("and a.corpCode in (");
		// Explicit corporation codes fill the IN list. Otherwise the list holds the corporations
		// whose unitCode the user is linked to and that have statusCode 1 and billStatus 50, as in
		// queryPlatCorpInfo.
		if(CheckUtil.isNotEmpty(corpCode)){
			hql.append(bindInValues(queryBean, "corpCode", corpCode));
		}else{
			hql.append("select sci.corpCode from sys_corp_info sci where sci.unitCode in (");
			hql.append("select suu.unitCode from sys_user_unit suu where suu.corpCode=:platCorpCode and suu.userCode=:platUserCode");
			hql.append(") and sci.statusCode=1 and sci.billStatus="+50+" ");
			queryBean.addLimit("platCorpCode", queryBean.getCorpCode());
			queryBean.addLimit("platUserCode", queryBean.getUserCode());
		}
		hql.append(") ");

		// platCode narrows the rows to one platform only when it is provided.
		if(CheckUtil.isNotEmpty(platCode)){
			hql.append("and a.platCode =:platCode ");
			queryBean.addLimit("platCode", platCode);
		}
		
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
		
		// Grouping by corporation makes each row one corporation's totals, with the codes aliased
		// to unitCode and unitName like the other cash reports.
		hql.append("group by a.corpCode,a.corpName ");
		hql.append("order by a.corpCode ");
		if(CheckUtil.isNotEmpty(currencyCode)){
			CurrencyInfo currencyInfo = this.getEntityByID(CurrencyInfo.class, queryBean.getCorpCode(), "currencyCode", currencyCode);
			if(currencyInfo != null){
				queryBean.addParam("currencyName", currencyInfo.getChineseName());
			}
		}
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}

	/**
	 * 报表明细表查询
	 * 1、年初未收款项,2、本期发生额，3、本期收回或,4、年末未收款项
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryDetail1(QueryBean queryBean) {
		// detailNum selects which of four ticket lists is built; it is compared with equals
		// directly, so a null value throws NullPointerException.
		String months= (String) queryBean.getParam("months");//查询月份 
		String moneyStyle=(String) queryBean.getParam("unit");//金额单位                            
		String detailNum=(String) queryBean.getParam("detailNum");//编号
		System.out.println(months+"====="+moneyStyle+"====="+detailNum);
		StringBuffer hql = new StringBuffer();
		
		
		// DISTINCT collapses joined rows that repeat the same ticket and values.
		hql.append("select DISTINCT d.ticketCode,");
		// Lists 1 and 4 add a second status name from s2, labelled frontName or backName. That
		// alias exists only because the matching s2 join is added below under the same tests.
		if(detailNum.equals("1")){
			hql.append("s2.statusName as frontName,");
		}else if(detailNum.equals("4")){
			hql.append("s2.statusName as backName,");
		}
		
		hql.append("typeName,userName,acceptorName");
		// An empty unit scales to ten-thousands like code "1", while code "0" keeps yuan.
		if(CheckUtil.isEmpty(moneyStyle)){//默认
			hql.append(",i.ticketMoney/10000.0 as ticketMoney,");
		}else if(moneyStyle.equals("0")){//元
			hql.append(",i.ticketMoney as ticketMoney,");
		}else if(moneyStyle.equals("1")){
			hql.append(",i.ticketMoney/10000.0 as ticketMoney,");//万元
		}
		hql.append("i.ticketDate,i.expireDate,");
		// List 3 shows the back hand; every other list shows the front hand.
		if(detailNum.equals("3")){
			hql.append("d.backHand,");//后手
		}else{
			hql.append("d.frontHand,");//前手
		}
		
		hql.append("s1.statusName as nowName,actionName,actionFlag");
		hql.append(" from cms_ticket_daybook d");
		hql.append(" LEFT JOIN cms_ticket_info i on d.ticketUUID = i.ticketUUID");
		hql.append(" LEFT JOIN cms_ticket_action a on d.actionType = a.actionCode");
		hql.append(" LEFT JOIN cms_ticket_status s1 on i.ticketStatus = s1.statusCode");
		if(detailNum.equals("1")){
			hql.append(" LEFT JOIN cms_ticket_status s2 on d.frontStaus = s2.statusCode");
		}else if(detailNum.equals("4")){
			hql.append(" LEFT JOIN cms_ticket_status s2 on d.backStatus = s2.statusCode");
		}
		
		hql.append(" LEFT JOIN cms_ticket_type t on i.ticketType = t.typeCode");
		hql.append(" where 1=1 ");	
		// Bindings are cleared before the date limits for this query are added.
		queryBean.clearLimit();
		Calendar c = Calendar.getInstance();
		Calendar c1 = Calendar.getInstance();
		// The createDate placeholders are appended only together with their bindings. Without
		// months there is no date filter, and the lists differ only by status or action type.
		if (CheckUtil.isNotEmpty(months)) {
			hql.append(" and d.createDate>= :lastMonthfirstday");
			hql.append(" and d.createDate<= :lastMonthlastday");
			// List 1 holds tickets with status 21 whose daybook entry falls in the month before
			// months. The upper bound sets day 0, which lenient Calendar resolves to the last day
			// of the previous month.
			if(detailNum.equals("1")){//上月未到
				hql.append(" and i.ticketStatus = 21");
				Date lastMonthfirstday = DateUtil.getPrevMonth(months);
				c.setTime(DateUtil.getDate(months));
				c.set(Calendar.DAY_OF_MONTH,0);
				Date lastMonthlastday = c.getTime();
				queryBean.addLimit("lastMonthfirstday", lastMonthfirstday);
				queryBean.addLimit("lastMonthlastday", lastMonthlastday);
			}else if(detailNum.equals("2") || detailNum.equals("3")){//本期收到 本期背书
				// The text before the last '-' is taken as the year-month and compared with
				// DateUtil.getYearMonth(). For the current month, the range runs from
				// DateUtil.getFirstDate() up to the given date. For any other month it covers the
				// whole month, with getActualMaximum giving the last day, such as 28 or 29 for
				// February.
				String mon=months.substring(0,months.lastIndexOf("-"));
				if(mon.equals(DateUtil.getYearMonth())){
					queryBean.addLimit("lastMonthfirstday", DateUtil.getFirstDate());
					queryBean.addLimit("lastMonthlastday", DateUtil.getDate(months));
				}else{
					c.setTime(DateUtil.getDate(months));
					c.set(Calendar.DAY_OF_MONTH,1);
					c1.setTime(DateUtil.getDate(months));
					c1.set(Calendar.DAY_OF_MONTH,c1.getActualMaximum(Calendar.DAY_OF_MONTH));
					queryBean.addLimit("lastMonthfirstday", c.getTime());
					queryBean.addLimit("lastMonthlastday", c1.getTime());
				}
				// Lists 2 and 3 keep only entries with actionFlag 1 and split them by action type:
				// the incoming codes go to list 2 and the outgoing codes to list 3.
				hql.append(" and d.actionFlag=1");
				if(detailNum.equals("2")){
					hql.append(" and d.actionType in(20,51,52,63)");//收票 质押入 代理入 保证金转入
				}else if(detailNum.equals("3")){
					hql.append(" and d.actionType in(22,40,41,60,61,62)");//背书 质押出 代理出
				}
				
			}else if(detailNum.equals("4")){//本月未到
				hql.append(" and i.ticketStatus = 21");
				c.setTime(DateUtil.getDate(months));
				c.add(Calendar.MONTH,1);
				c.set(Calendar.DAY_OF_MONTH,1);
				c1.setTime(DateUtil.getDate(months));
				c1.add(Calendar.MONTH,1);
				c1.set(Calendar.DAY_OF_MONTH,c1.getActualMaximum(Calendar.DAY_OF_MONTH));
				queryBean.addLimit("lastMonthfirstday", c.getTime());
				queryBean.addLimit("lastMonthlastday", c1.getTime());
			}
		} else {
			// Without months, the same status and action type filters apply, but lists 2 and 3 do
			// not require actionFlag 1.
			if(detailNum.equals("1") || detailNum.equals("4")){//上月未结与本月未到
				hql.append(" and i.ticketStatus = 21");
			}else if(detailNum.equals("2")){//本期收入
				hql.append(" and d.actionType in(20,51,52,63)");//收票 质押入 代理入 保证金转入
			}else if(detailNum.equals("3")){//本期出款
				hql.append(" and d.actionType in(22,40,41,60,61,62)");//背书 质押出 代理出
			}
		}
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}	
	
	
	/**
	 * 查询上月未到
	 * 按单位查询
	 * 以单位分组，统计每个单位收款次数，收款金额
	 * 默认查询上月
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryLastAccountlist(QueryBean queryBean) {
		String months= (String) queryBean.getParam("months");//查询月份 
		String moneyStyle=(String) queryBean.getParam("unit");//金额单位                            
		// A missing unit defaults to "1", so totals are divided by 10000 unless "0" is passed.
		if(moneyStyle==null){
			moneyStyle="1";
		}
		StringBuffer hql = new StringBuffer();
		Calendar c = Calendar.getInstance();
		Calendar c1 = Calendar.getInstance();
		hql.append("select t.unitCode,t.unitName,COUNT(t.ticketUUID) as lastInCount, ");
		if(moneyStyle==null || moneyStyle.equals("0")){//不换算
			hql.append(" SUM(t.ticketMoney) as lastInMoney from ");
		}else{
			hql.append(" SUM(t.ticketMoney)/10000.0 as lastInMoney from ");
		}
		// The inner DISTINCT removes duplicate rows per unit, ticket, amount and createDate before
		// the outer query counts and sums per unit. A ticket received on two different createDate
		// values therefore still counts twice.
		hql.append("(select DISTINCT f.unitCode,f.unitName,d.ticketUUID,i.ticketMoney,d.createDate from ");
		// Only daybook entries with action type 20 are counted. Each is joined to its ticket for
		// the amount, and to the unit through the ticket's unitCode and the entry's corpCode.
		hql.append("cms_ticket_daybook d,cms_ticket_info i,sys_unit_info f where d.ticketUUID = i.ticketUUID and i.unitCode = f.unitCode and d.corpCode = f.corpCode and d.actionType = 20 ");
		hql.append(" and d.createDate>= :theMonthFirstDay and d.createDate <= :theMonthLastDay ");
		// The window is the month before months, or the month before today when months is empty.
		// In both cases the upper bound is day 0, which lenient Calendar resolves to the previous
		// month's last day.
		if (CheckUtil.isNotEmpty(months)) {
			Date theMonthFirstDay = DateUtil.getPrevMonth(months);
			c.setTime(DateUtil.getDate(months));
			c.set(Calendar.DAY_OF_MONTH,0);
			Date theMonthLastDay = c.getTime();
			queryBean.addLimit("theMonthFirstDay", theMonthFirstDay);
			queryBean.addLimit("theMonthLastDay", theMonthLastDay);
		} else {
			Date date = new Date();
			String dateNowStr= DateUtil.formatDate(date);
			Date theMonthFirstDay = DateUtil.getPrevMonth(dateNowStr);
			c.setTime(date);
			c.set(Calendar.DAY_OF_MONTH,0);
			Date theMonthLastDay = c.getTime();
			queryBean.addLimit("theMonthFirstDay", theMonthFirstDay);
			queryBean.addLimit("theMonthLastDay", theMonthLastDay);
		}
		hql.append(" ) t group by  t.unitCode,t.unitName ");
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}
	
	
	/**
	 * 查询上月出票
	 * 按单位查询
	 * 以单位分组，统计每个单位付款次数，付款金额
	 * 默认查询上月
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryLastOutAccountlist(QueryBean queryBean) {
		String months= (String) queryBean.getParam("months");//查询月份 
		String moneyStyle=(String) queryBean.getParam("unit");//金额单位                            
		if(moneyStyle==null){
			moneyStyle="1";
		}
		StringBuffer hql = new StringBuffer();
		Calendar c = Calendar.getInstance();
		Calendar c1 = Calendar.getInstance();
		hql.append("select t.unitCode,t.unitName,COUNT(t.ticketUUID) as lastOutCount, ");
		if(moneyStyle==null || moneyStyle.equals("0")){//不换算
			hql.append(" SUM(t.ticketMoney) as lastOutMoney from ");
		}else{
			hql.append(" SUM(t.ticketMoney)/10000.0 as lastOutMoney from ");
		}
		// Here the amount comes from the daybook row, and createDate is not part of the DISTINCT
		// key, so repeated entries for the same ticket and amount within one unit count once.
		hql.append("(select DISTINCT f.unitCode,f.unitName,d.ticketUUID,d.ticketMoney from ");
		// Outgoing entries are action types 31, 41, 51 and 61 with actionFlag 1.
		hql.append("cms_ticket_daybook d,cms_ticket_info i,sys_unit_info f where d.ticketUUID = i.ticketUUID and i.unitCode = f.unitCode and d.corpCode = f.corpCode and d.actionType in(31,41,51,61) and d.actionFlag = 1");
		hql.append(" and d.createDate >= :theMonthFirstDay and d.createDate <= :theMonthLastDay");
		// The window is the same previous-month range as in queryLastAccountlist.
		if (CheckUtil.isNotEmpty(months)) {
			Date theMonthFirstDay = DateUtil.getPrevMonth(months);
			c.setTime(DateUtil.getDate(months));
			c.set(Calendar.DAY_OF_MONTH,0);
			Date theMonthLastDay = c.getTime();
			queryBean.addLimit("theMonthFirstDay", theMonthFirstDay);
			queryBean.addLimit("theMonthLastDay", theMonthLastDay);
		} else {
			Date date = new Date();
			String dateNowStr= DateUtil.formatDate(date);
			Date theMonthFirstDay = DateUtil.getPrevMonth(dateNowStr);
			c.setTime(date);
			c.set(Calendar.DAY_OF_MONTH,0);
			Date theMonthLastDay = c.getTime();
			queryBean.addLimit("theMonthFirstDay", theMonthFirstDay);
			queryBean.addLimit("theMonthLastDay", theMonthLastDay);
		}
		hql.append(" ) t group by  t.unitCode,t.unitName ");
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}
	
	
	
	/**
	 * 查询本月收票
	 * 按单位查询
	 * 以单位分组，统计每个单位收款次数，收款金额
	 * 默认查询当月
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryNowInAccount(QueryBean queryBean) {
		String months= (String) queryBean.getParam("months");//查询月份 
		String moneyStyle=(String) queryBean.getParam("unit");//金额单位                            
		if(moneyStyle==null){
			moneyStyle="1";
		}
		StringBuffer hql = new StringBuffer();
		Calendar c = Calendar.getInstance();
		Calendar c1 = Calendar.getInstance();
		hql.append("select t.unitCode,t.unitName,COUNT(t.ticketUUID) as nowInCount, ");
		if(moneyStyle==null || moneyStyle.equals("0")){//不换算
			hql.append(" SUM(t.ticketMoney) as nowInMoney from ");
		}else{
			hql.append(" SUM(t.ticketMoney)/10000.0 as nowInMoney from ");
		}
		hql.append("(select DISTINCT f.unitCode,f.unitName,d.ticketUUID,i.ticketMoney,d.createDate from ");
		hql.append("cms_ticket_daybook d,cms_ticket_info i,sys_unit_info f where d.ticketUUID = i.ticketUUID and i.unitCode = f.unitCode and d.corpCode = f.corpCode and d.actionType = 20 ");
		hql.append(" and d.createDate >= :theMonthFirstDay and d.createDate <= :theMonthLastDay");
		// With months, the window is that whole month: day 1 as the start, and day 1 of the next
		// month minus one day as the end, which is day 31 for a 31-day month.
		if (CheckUtil.isNotEmpty(months)) {
			c.setTime(DateUtil.getDate(months));
			c.set(Calendar.DAY_OF_MONTH,1);
			Date theMonthFirstDay = c.getTime();
			c1.setTime(DateUtil.getDate(months));
			c1.set(Calendar.DAY_OF_MONTH,1);
			c1.add(Calendar.MONTH,1);
			c1.add(Calendar.DAY_OF_MONTH,-1);
			Date theMonthLastDay = c1.getTime();
			queryBean.addLimit("theMonthFirstDay", theMonthFirstDay);
			queryBean.addLimit("theMonthLastDay", theMonthLastDay);
		} else {
			// Without months, the start comes from DateUtil.getFirstDate() and the end is the last
			// day of the current month. The end keeps the current time of day, because c1 was
			// created from now.
			Date date = new Date();
			Date theMonthFirstDay =DateUtil.getFirstDate();
			c1.set(Calendar.DAY_OF_MONTH,c1.getActualMaximum(Calendar.DAY_OF_MONTH));
			Date theMonthLastDay = c1.getTime();
			queryBean.addLimit("theMonthFirstDay", theMonthFirstDay);
			queryBean.addLimit("theMonthLastDay", theMonthLastDay);
		}
		hql.append(") t group by  t.unitCode,t.unitName ");
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}
	
	
	/**
	 * 查询本月出票
	 * 按单位查询
	 * 以单位分组，统计每个单位付款次数，付款金额
	 * 默认查询当月
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryNowOutAccountlist(QueryBean queryBean) {
		String months= (String) queryBean.getParam("months");//查询月份 
		String moneyStyle=(String) queryBean.getParam("unit");//金额单位                            
		if(moneyStyle==null){
			moneyStyle="1";
		}
		StringBuffer hql = new StringBuffer();
		Calendar c = Calendar.getInstance();
		Calendar c1 = Calendar.getInstance();
		hql.append("select t.unitCode,t.unitName,COUNT(t.ticketUUID) as nowOutCount, ");
		if(moneyStyle==null || moneyStyle.equals("0")){//不换算
			hql.append(" SUM(t.ticketMoney) as nowOutMoney from ");
		}else{
			hql.append(" SUM(t.ticketMoney)/10000.0 as nowOutMoney from ");
		}
		// Same outgoing selection as queryLastOutAccountlist, over the given or current month as
		// in queryNowInAccount.
		hql.append("(select DISTINCT f.unitCode,f.unitName,d.ticketUUID,d.ticketMoney from ");
		hql.append("cms_ticket_daybook d,cms_ticket_info i,sys_unit_info f where d.ticketUUID = i.ticketUUID and i.unitCode = f.unitCode and d.corpCode = f.corpCode and d.actionType in(31,41,51,61) and d.actionFlag = 1");
		hql.append(" and d.createDate >= :theMonthFirstDay and d.createDate <= :theMonthLastDay");
		if (CheckUtil.isNotEmpty(months)) {
			c.setTime(DateUtil.getDate(months));
			c.set(Calendar.DAY_OF_MONTH,1);
			Date theMonthFirstDay = c.getTime();
			c1.setTime(DateUtil.getDate(months));
			c1.set(Calendar.DAY_OF_MONTH,1);
			c1.add(Calendar.MONTH,1);
			c1.add(Calendar.DAY_OF_MONTH,-1);
			Date theMonthLastDay = c1.getTime();
			queryBean.addLimit("theMonthFirstDay", theMonthFirstDay);
			queryBean.addLimit("theMonthLastDay", theMonthLastDay);
		} else {
			Date date = new Date();
			Date theMonthFirstDay =DateUtil.getFirstDate();
			c1.set(Calendar.DAY_OF_MONTH,c1.getActualMaximum(Calendar.DAY_OF_MONTH));
			Date theMonthLastDay = c1.getTime();
			queryBean.addLimit("theMonthFirstDay", theMonthFirstDay);
			queryBean.addLimit("theMonthLastDay", theMonthLastDay);
		}
		hql.append(") t group by  t.unitCode,t.unitName ");
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}
	
	
	
	
	/**
	 * 第一二列表格详细资料
	 * @param queryBean
	 * @return
	 */
	public List<Map> loadDetail(QueryBean queryBean){
		// Lists one unit's tickets with status 21, 22, 30, 40, 50 or 60 whose daybook entries fall
		// in the month before queryTime. The action table is inner-joined on actionType, so
		// entries without a matching action are dropped.
		String time=(String) queryBean.getParam("queryTime");//查询日期
		String unitCode=(String) queryBean.getParam("unitCode");//单位编号
		Calendar c = Calendar.getInstance();
		StringBuffer hql = new StringBuffer();
		hql.append("select DISTINCT f.unitCode,f.unitName,d.ticketUUID,i.ticketCode,i.ticketMoney,i.ticketDate,i.expireDate, i.frontHand,t.typeName,s.statusName ");
		hql.append(" from cms_ticket_daybook d, cms_ticket_info i, sys_unit_info f ,cms_ticket_type t,cms_ticket_status s,cms_ticket_action a where d.actionType = a.actionCode and i.ticketStatus = s.statusCode and i.ticketType = t.typeCode and d.ticketUUID = i.ticketUUID and i.unitCode = f.unitCode and d.corpCode = f.corpCode ");
		hql.append(" and i.ticketStatus in (21,22,30,40,50,60) and f.unitCode = :unitCode and d.createDate >= :theMonthFirstDay and d.createDate <= :theMonthLastDay ");
		// These limits are added without clearLimit, so they join whatever bindings queryBean
		// already holds.
		queryBean.addLimit("unitCode", unitCode);
		// The window matches queryLastAccountlist: DateUtil.getPrevMonth gives the start, and day
		// 0 of queryTime's month gives the end.
		Date theMonthFirstDay = DateUtil.getPrevMonth(time);
		c.setTime(DateUtil.getDate(time));
		c.set(Calendar.DAY_OF_MONTH,0);
		Date theMonthLastDay = c.getTime();
		queryBean.addLimit("theMonthFirstDay", theMonthFirstDay);
		queryBean.addLimit("theMonthLastDay", theMonthLastDay);
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}
	
	/**
	 * Lists one unit's action type 20 entries in the month of queryTime, newest first, using the
	 * same entries that queryNowInAccount counts when given that month.
	 */
	public List<Map> loadNowIn(QueryBean queryBean){
		String time=(String) queryBean.getParam("queryTime");//查询日期
		String unitCode=(String) queryBean.getParam("unitCode");//单位编号
		Calendar c = Calendar.getInstance();
		Calendar c1 = Calendar.getInstance();
		StringBuffer hql = new StringBuffer();
		hql.append("select DISTINCT f.unitCode,f.unitName,d.ticketUUID,i.ticketCode,i.ticketMoney,i.ticketDate,i.expireDate, i.frontHand,d.createDate,d.actiontype,t.typeName,s.statusName ");
		hql.append(" from cms_ticket_daybook d, cms_ticket_info i, sys_unit_info f ,cms_ticket_type t,cms_ticket_status s where i.ticketStatus = s.statusCode and i.ticketType = t.typeCode and d.ticketUUID = i.ticketUUID and i.unitCode = f.unitCode and d.corpCode = f.corpCode ");
		hql.append(" and d.actionType = 20 and f.unitCode = :unitCode and d.createDate >= :theMonthFirstDay and d.createDate <= :theMonthLastDay ");
		queryBean.addLimit("unitCode", unitCode);
		c.setTime(DateUtil.getDate(time));
		c.set(Calendar.DAY_OF_MONTH,1);
		Date theMonthFirstDay = c.getTime();
		c1.setTime(DateUtil.getDate(time));
		c1.set(Calendar.DAY_OF_MONTH,1);
		c1.add(Calendar.MONTH,1);
		c1.add(Calendar.DAY_OF_MONTH,-1);
		Date theMonthLastDay = c1.getTime();
		queryBean.addLimit("theMonthFirstDay", theMonthFirstDay);
		queryBean.addLimit("theMonthLastDay", theMonthLastDay); 
		hql.append(" order by d.createdate desc");
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}
	
	/**
	 * Lists one unit's outgoing entries (types 31, 41, 51 and 61 with actionFlag 1) in the month
	 * of queryTime, newest first, with the action name joined in.
	 */
	public List<Map> loadNowOut(QueryBean queryBean){
		String time=(String) queryBean.getParam("queryTime");//查询日期
		String unitCode=(String) queryBean.getParam("unitCode");//单位编号
		Calendar c = Calendar.getInstance();
		Calendar c1 = Calendar.getInstance();
		StringBuffer hql = new StringBuffer();
		hql.append("select DISTINCT f.unitCode,f.unitName,d.actionFlag,d.ticketUUID,i.ticketCode,i.ticketMoney,i.ticketDate,i.expireDate, i.frontHand,d.createDate,d.actiontype,t.typeName,s.statusName,a.actionName ");
		hql.append(" from cms_ticket_daybook d, cms_ticket_info i, sys_unit_info f ,cms_ticket_type t,cms_ticket_status s,cms_ticket_action a where d.actionType = a.actionCode and i.ticketStatus = s.statusCode and i.ticketType = t.typeCode and d.ticketUUID = i.ticketUUID and i.unitCode = f.unitCode and d.corpCode = f.corpCode ");
		hql.append(" and d.actionType in (31,41,51,61) and f.unitCode = :unitCode and d.createDate >= :theMonthFirstDay and d.createDate <= :theMonthLastDay and d.actionFlag = 1");
		queryBean.addLimit("unitCode", unitCode);
		c.setTime(DateUtil.getDate(time));
		c.set(Calendar.DAY_OF_MONTH,1);
		Date theMonthFirstDay = c.getTime();
		c1.setTime(DateUtil.getDate(time));
		c1.set(Calendar.DAY_OF_MONTH,1);
		c1.add(Calendar.MONTH,1);
		c1.add(Calendar.DAY_OF_MONTH,-1);
		Date theMonthLastDay = c1.getTime();
		queryBean.addLimit("theMonthFirstDay", theMonthFirstDay);
		queryBean.addLimit("theMonthLastDay", theMonthLastDay); 
		hql.append(" order by d.createdate desc");
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}
	
	/**
	 * Lists one unit's tickets with status 21, 22, 23, 30, 40, 50 or 60 and entries in the month
	 * of queryTime. Unlike loadDetail, it includes status 23 and uses the given month rather than
	 * the one before.
	 */
	public List<Map> loadNext(QueryBean queryBean){
		String time=(String) queryBean.getParam("queryTime");//查询日期
		String unitCode=(String) queryBean.getParam("unitCode");//单位编号
		Calendar c = Calendar.getInstance();
		Calendar c1 = Calendar.getInstance();
		StringBuffer hql = new StringBuffer();
		hql.append("select DISTINCT f.unitCode,f.unitName,d.ticketUUID,i.ticketCode,i.ticketMoney,i.ticketDate,i.expireDate, i.frontHand,t.typeName,s.statusName ");
		hql.append(" from cms_ticket_daybook d, cms_ticket_info i, sys_unit_info f ,cms_ticket_type t,cms_ticket_status s,cms_ticket_action a where d.actionType = a.actionCode and i.ticketStatus = s.statusCode and i.ticketType = t.typeCode and d.ticketUUID = i.ticketUUID and i.unitCode = f.unitCode and d.corpCode = f.corpCode ");
		hql.append(" and i.ticketStatus in (21,22,23,30,40,50,60) and f.unitCode = :unitCode and d.createDate >= :theMonthFirstDay and d.createDate <= :theMonthLastDay ");
		queryBean.addLimit("unitCode", unitCode);
		c.setTime(DateUtil.getDate(time));
		c.set(Calendar.DAY_OF_MONTH,1);
		Date theMonthFirstDay = c.getTime();
		c1.setTime(DateUtil.getDate(time));
		c1.set(Calendar.DAY_OF_MONTH,1);
		c1.add(Calendar.MONTH,1);
		c1.add(Calendar.DAY_OF_MONTH,-1);
		Date theMonthLastDay = c1.getTime();
		queryBean.addLimit("theMonthFirstDay", theMonthFirstDay);
		queryBean.addLimit("theMonthLastDay", theMonthLastDay); 
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}
	
	
	/**
	 * 查询用户授权单位
	 * @param corpCode
	 * @param userCode
	 * @return
	 */
    public List<Map> queryUnitList(String corpCode, String userCode) {
        // The b.statusCode = 1 condition sits in the where clause, so units without a matching
        // sys_unit_info row drop out despite the left join.
        String sql = "select a.unitCode,b.unitName,b.parentCode,b.unitUUID from sys_user_unit a left join sys_unit_info b on a.unitCode = b.unitCode and a.corpCode = b.corpCode"
                + " where a.corpCode = ? and a.userCode = ? and b.statusCode = 1";//查询用户授权单位
        return this.queryMap(sql, corpCode, userCode);
    }
    
    
    /**
     * 查询单位名称
     * @param unitCode
     * @param corpCode
     * @return
     */
    public Map<String,Object> queryUnitName(String unitCode,String corpCode){
    	// getMap returns a single row for the unitCode and corpCode passed as positional arguments
    	// in that order.
    	String hql="select unitCode,unitName from sys_unit_info where unitCode = ? and corpCode = ? ";
    	Map<String,Object> resultMap=this.getMap(hql.toString(), new Object[]{unitCode,corpCode});
    	return resultMap;
    }
    
    /**
     * 查询币种名称
     * @param currencyCode 币种代号
     * @param corpCode   法人代号
     * @return
     */
    public Map<String,Object> getCurrencyName(String currencyCode,String corpCode){
    	// Returns a map holding chineseName for one currency of the given corporation, with
    	// currencyCode bound first and corpCode second.
    	String hql="select chineseName from sys_currency_info where currencyCode = ? and corpCode = ? ";
    	Map<String,Object> resultMap=this.getMap(hql.toString(), new Object[]{currencyCode,corpCode});
    	return resultMap;
    }

}
