/*
 * Builds and runs the SQL/HQL for summary bills: a header table (bus_summary_info, read through
 * the v_summary_info view) and its detail rows (bus_summary_detail), joined with unit, attachment,
 * budget and bank-exchange tables. The list queries share one pattern. They clear the QueryBean's
 * named parameters, append a WHERE fragment with its matching addLimit for each non-empty request
 * parameter, append an ORDER BY, store the text with setQuery and run it with query(queryBean).
 * The other methods bind positional parameters straight to the CommonDao helpers. For those, the
 * order of the bound values must follow the order of the ? marks in the SQL.
 */
package com.finance.business.dao;

import com.finance.business.entity.SummaryDetail;
import com.finance.business.entity.SummaryInfo;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("summaryDao")
public class SummaryDao extends CommonDao {

	/**
	 * 获取当前单据类型的，附件等信息
	 * @param corpCode
	 * @param billCode
	 * @return
	 */
	public Map<String, Object> getAttachFile(String corpCode, String billCode) {
		// The LEFT JOIN keeps the bill row even when no attachment shares its linkUUID; the
		// attachName, attachFile and hostUrl columns then come back null.
		String sql = "select b.attachName,b.attachFile,b.hostUrl from bus_summary_info a " +
				     "LEFT JOIN sys_attach_info b ON a.linkUUID = b.linkUUID " +
				     "where a.corpCode=? and a.billCode=?";
		return getMap(sql, corpCode, billCode);
	}
	
	
	/**
	 * 查询异常信息
	 */
	public Map<String, Object> queryUnusualInfo(QueryBean queryBean) {
		
		String sql = "select a.unitCode,a.billCode,"
				+ "a.statusName,a.bankReturnInfo "
				+ "from v_summary_detail a "
				+ "where a.corpCode=? and a.billUUID=?";
		
		// The request parameter id is matched against billUUID, not billCode, and is cast to
		// String.
		return getMap(sql, queryBean.getCorpCode(),(String)queryBean.getParam("id"));
	}
	
	
	/**
	 * 生成单据编号（按公司）
	 * @return
	 */
	public synchronized String getBillCode(String corpCode){
		
		// Runs inside a synchronized method, so concurrent calls on this instance build codes one
		// at a time. The code is "E", then the transaction date from its third character on, then
		// a sequence number padded to four digits.
		StringBuffer info = new StringBuffer();
		
		info.append("E");
		info.append(DateUtil.getTranDate().substring(2));

		// Counts today's bills for the company, between the begin and end of the current day,
		// leaving out rows with billStatus 0.
		String sql = "select count(*) from bus_summary_info "
				   + "where corpCode=? and createTime>=? and createTime<=? and billStatus <>0";
		
		// The key passed to nextCodeNumber joins the SQL text, the company code and the current
		// prefix, so it differs per company and per date prefix. The seed is today's count plus
		// one, so five existing bills give 6.
		int count = nextCodeNumber(sql + corpCode + info, countSQL(sql,corpCode,DateUtil.getTodayBegin(),DateUtil.getTodayEnd()) + 1);
		
		// The padding makes short numbers four digits: 7 becomes "0007", 42 becomes "0042", 315
		// becomes "0315". Values of 1000 or more are appended unpadded, so 12345 stays five
		// digits.
		if(count<10){
			info.append("000");
		} else if(count<100){
			info.append("00");
		} else if(count<1000){
			info.append("0");
		}
		
		info.append(count);
		
		return info.toString();
	}
	
	/**
	 * 查询主表
	 * @param queryBean
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public List<Map> queryEntityInfo(QueryBean queryBean){

		// Lists bill headers for the company. Each optional request parameter adds one WHERE
		// fragment together with its named parameter, so the text and the bound values always stay
		// paired.
		StringBuffer hql = new StringBuffer();
		
		hql.append("select a.* from v_summary_info a ");
		hql.append("where a.corpCode=:corpCode  ");
		
		// Clearing first drops named parameters left over from an earlier query on the same
		// QueryBean; a stale name not present in this text could otherwise still be bound.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		
		// 排除新建单据
		hql.append("and (a.isNew<>1 or a.isNew is null or a.isNew = 0) ");
		
		// An empty queryFlag means the personal view. It limits rows to the current user here and
		// also picks the personal status list further down.
		String queryFlag = (String)queryBean.getParam("queryFlag");		

		if(CheckUtil.isEmpty(queryFlag)){
			// 查看个人单据
			hql.append("and a.userCode=:userCode ");
			queryBean.addLimit("userCode",queryBean.getUserCode());
		}
		
		String billCode = (String)queryBean.getParam("billCode");
		if(CheckUtil.isNotEmpty(billCode)){
			hql.append("and a.billCode like :billCode ");
			queryBean.addLimit("billCode", "%" + billCode + "%");
		}
		
		// busiUUID arrives as a string and is converted with CheckUtil.getInteger; the filter is
		// added only when CheckUtil reports the result as not empty.
		Integer busiUUID = CheckUtil.getInteger((String)queryBean.getParam("busiUUID"));
		if(CheckUtil.isNotEmpty(busiUUID)){
			hql.append("and a.busiUUID=:busiUUID ");
			queryBean.addLimit("busiUUID", busiUUID);
		}
		
		String unitUUID = (String)queryBean.getParam("unitUUID");
		if(CheckUtil.isNotEmpty(unitUUID)){
			// The unit list is inlined, not bound, with every character except digits and commas
			// removed, so "12, 7;x" becomes "12,7".
			hql.append("and a.unitUUID in (").append(unitUUID.replaceAll("[^\\d,]", "")).append(") ");
		} else {
			// 仅查询执行科室有权限的数据
			hql.append("and a.unitCode in (");
			hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			// Without an explicit unit list, rows are limited to active units linked to the user.
			// This binds the same userCode name that the personal branch may already have set.
			queryBean.addLimit("userCode",queryBean.getUserCode());
		}

		Integer currencyUUID = CheckUtil.getInteger((String)queryBean.getParam("currencyUUID"));
		if(CheckUtil.isNotEmpty(currencyUUID)){
			hql.append("and a.currencyUUID =:currencyUUID ");
			queryBean.addLimit("currencyUUID", currencyUUID);
		}
		
		String accountCode = (String)queryBean.getParam("accountCode");
		if(CheckUtil.isNotEmpty(accountCode)){
			hql.append("and a.accountCode like :accountCode ");
			queryBean.addLimit("accountCode", "%" + accountCode + "%");
		}
		
		String accountName = (String)queryBean.getParam("accountName");
		if(CheckUtil.isNotEmpty(accountName)){
			hql.append("and a.payerName like :accountName ");
			queryBean.addLimit("accountName", "%" + accountName + "%");
		}
		
		// Three inclusive date ranges follow, on wishTime, createTime and salaryDate. Each lower
		// bound goes through DateUtil.getBeginDate and each upper bound through
		// DateUtil.getEndDate, and either end may be given alone.
		String beginDate = (String)queryBean.getParam("beginDate");
		if(CheckUtil.isNotEmpty(beginDate)){
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and a.wishTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}

		String endDate = (String)queryBean.getParam("endDate");
		if(CheckUtil.isNotEmpty(endDate)){
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.wishTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);				
		}
		
		String beginDate1 = (String)queryBean.getParam("beginDate1");
		if(CheckUtil.isNotEmpty(beginDate1)){
			Date beginDateTime = DateUtil.getBeginDate(beginDate1);
			hql.append("and a.createTime >=:beginDate1 ");
			queryBean.addLimit("beginDate1", beginDateTime);
		}

		String endDate1 = (String)queryBean.getParam("endDate1");
		if(CheckUtil.isNotEmpty(endDate1)){
			Date endDateTime = DateUtil.getEndDate(endDate1);
			hql.append("and a.createTime <=:endDate1 ");
			queryBean.addLimit("endDate1", endDateTime);				
		}
		
		String beginDate2 = (String)queryBean.getParam("beginDate2");
		if(CheckUtil.isNotEmpty(beginDate2)){
			Date beginDateTime = DateUtil.getBeginDate(beginDate2);
			hql.append("and a.salaryDate >=:beginDate2 ");
			queryBean.addLimit("beginDate2", beginDateTime);
		}

		String endDate2 = (String)queryBean.getParam("endDate2");
		if(CheckUtil.isNotEmpty(endDate2)){
			Date endDateTime = DateUtil.getEndDate(endDate2);
			hql.append("and a.salaryDate <=:endDate2 ");
			queryBean.addLimit("endDate2", endDateTime);				
		}
		
		// The amount bounds are inclusive on tradeMoney and are applied only when the string
		// parses to a non-empty Double.
		Double minMoney = CheckUtil.getDouble((String) queryBean.getParam("minMoney"));
		if (CheckUtil.isNotEmpty(minMoney)) {
			
			hql.append("and a.tradeMoney >=:minMoney ");
			queryBean.addLimit("minMoney", minMoney);
		}
		
		Double maxMoney = CheckUtil.getDouble((String) queryBean.getParam("maxMoney"));
		if (CheckUtil.isNotEmpty(maxMoney)) {
			
			hql.append("and a.tradeMoney <=:maxMoney ");
			queryBean.addLimit("maxMoney", maxMoney);
		}

		String usageInfo = (String) queryBean.getParam("usageInfo");
		if (CheckUtil.isNotEmpty(usageInfo)) {
			
			hql.append("and a.usageInfo like :usageInfo ");
			queryBean.addLimit("usageInfo", "%" + usageInfo + "%");
		}

		// An explicit billStatus replaces every default status filter below.
		Integer billStatus = CheckUtil.getInteger((String)queryBean.getParam("billStatus"));
		if(CheckUtil.isNotEmpty(billStatus)){
			hql.append("and a.billStatus=:billStatus ");
			queryBean.addLimit("billStatus", billStatus);
		} else {
			// The personal view with no status given falls back to the four listed codes, 0 among
			// them.
			if(CheckUtil.isEmpty(queryFlag)){
				// 查看个人单据获取草稿单据
				hql.append("and a.billStatus in (");
				hql.append(10).append(",");
				hql.append(20).append(",");
				hql.append(30).append(",");
				hql.append(0);
				hql.append(") ");
			} else {
				String unusualFlag = (String)queryBean.getParam("unusualFlag");
				// With queryFlag set, a non-empty unusualFlag selects the fixed thirteen-code
				// list; otherwise only status 0 is left out.
				if(CheckUtil.isNotEmpty(unusualFlag)){
					hql.append("and a.billStatus in (");
					hql.append(10).append(",");
					hql.append(20).append(",");
					hql.append(30).append(",");
					hql.append(40).append(",");
					hql.append(50).append(",");
					hql.append(60).append(",");
					hql.append(100).append(",");
					hql.append(70).append(",");
					hql.append(80).append(",");
					hql.append(90).append(",");
					hql.append(95);
					hql.append(",").append(55);
					hql.append(",").append(99);
					hql.append(") ");
				} else {
					hql.append("and a.billStatus <>0 ");
				}
			}
		}
		//对来自下游系统的单据进行处理
		String erpFlag = (String) queryBean.getParam("erpFlag");		
		// Only the exact value "0" applies this filter; it keeps rows whose erpFlag is null or 0,
		// and any other value leaves erpFlag unfiltered.
		if(CheckUtil.isNotEmpty(erpFlag) && "0".equals(erpFlag)){			
		 hql.append("and (a.erpFlag is null or a.erpFlag = 0) ");
		}
		
		// 排序信息
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		// Sorting needs both sort and order; with either one missing, the default order is used.
		if(CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)){
			String sortNames[] = sortName.split(",");
			String sortTypes[] = sortType.split(",");
			hql.append("order by ");
			for (int i=0;i<sortNames.length;i++){
				if (i>0){
					hql.append(",");
				}
				// Each sort name loses every non-word character, so "pay-Date" becomes "payDate".
				// A direction is "desc" only when the matching order entry says desc in any case;
				// missing or other entries give "asc", e.g. sort "a,b" with order "desc" gives
				// "a.a desc,a.b asc".
				hql.append("a.").append(sortNames[i].replaceAll("\\W", ""))
					.append(" ").append(i < sortTypes.length && "desc".equalsIgnoreCase(sortTypes[i].trim()) ? "desc" : "asc");
			}
		} else {
			hql.append("order by a.createTime desc");
		}					

		// The built text must be stored in the bean before query(queryBean) runs it, together with
		// the named parameters collected above.
		queryBean.setQuery(hql.toString());

		return query(queryBean);
	}

	public Map<String, Object> getEntityInfo(QueryBean queryBean){
		// 获取流程部分的值
		Integer flowFlag = CheckUtil.getInteger((String) queryBean.getParam("flowFlag"));
		String billCode = (String) queryBean.getParam("code");
		// 待办、已办
		if (flowFlag != null && flowFlag == 1){
			return getView("v_summary_detail", queryBean.getCorpCode(),"billCode",billCode);
		}
		// 流程中
		return getView("v_summary_detail", queryBean.getCorpCode(),"billUUID",(String) queryBean.getParam("id"));
	}

	public List<SummaryDetail> querySummaryDetailList(String corpCode,String billCode){

		// Uses entity-style HQL with positional parameters and returns mapped SummaryDetail
		// objects rather than maps.
		String hql = "from bus_summary_detail vo where vo.corpCode=? and vo.billCode=?";

		return query(hql,corpCode,billCode);
	}

	/**
	 * 删除处理
	 * @param corpCode
	 * @param billCode
	 */
	public void deleteSummaryDetail(String corpCode,String billCode){
		
		// Removes every detail row of the bill; the header row in bus_summary_info is not touched.
		String sql = "delete from bus_summary_detail where corpCode=? and billCode=?";
		
		execute(sql,corpCode,billCode);
	}

	@SuppressWarnings("rawtypes")
	public List<Map> queryDetailInfo(QueryBean queryBean){

		// Lists the detail rows of one bill. The header columns and the display names for bank
		// flag, city flag, status and budget subject are joined in.
		StringBuffer hql = new StringBuffer();

		hql.append("select a.*,b.unitCode,b.billUUID,c.typeName bankFlagName,d.typeName cityFlagName,e.typeName billStatusName,f.subjectName ");
		hql.append("from bus_summary_detail a ");
		hql.append("left join bus_summary_info b on a.corpCode=b.corpCode and a.billCode=b.billCode ");
		hql.append("left join init_bank_flag c on a.bankFlag=c.typeCode ");
		hql.append("left join init_city_flag d on a.cityFlag=d.typeCode ");
		hql.append("left join init_bill_status e on a.billStatus=e.typeCode ");
		// The subject join matches both subjectCode and corpCode, so a code shared by several
		// companies resolves to this company's name.
		hql.append("left join bgt_budget_subject f on a.subjectCode = f.subjectCode and a.corpCode = f.corpCode ");
		hql.append("where a.corpCode=:corpCode  ");
		String queryFlag = (String) queryBean.getParam("queryFlag");
		//如果是本部门明细发奖信息查询，则单据状态为：已发放
		if (CheckUtil.isNotEmpty(queryFlag) && queryFlag.equals("1")){
			
			// Added before the parameters are cleared; it is a literal, so clearing them does not
			// affect it.
			hql.append(" and a.billStatus=90 ");
		}
		
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());

		String billUUID = (String)queryBean.getParam("billUUID");
		// Returns null, not an empty list, when no billUUID parameter is present, so callers must
		// check for null.
		if(billUUID==null){
			return null;
		}
		hql.append(" and b.billUUID=:billUUID ");
		queryBean.addLimit("billUUID", billUUID);

		// 未授权
		String notLimitUnit = (String) queryBean.getParam("notLimitUnit");
		// The unit restriction applies unless notLimitUnit is exactly "Y"; a missing or empty
		// value, or any other value, keeps it.
		if(!CheckUtil.isNotEmpty(notLimitUnit) || !notLimitUnit.equals("Y")){
			hql.append(" and b.unitCode in (");
			hql.append(" select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append(" where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			queryBean.addLimit("userCode",queryBean.getUserCode());
		}
		
		// 排序信息
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		if(CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)){
			String sortNames[] = sortName.split(",");
			String sortTypes[] = sortType.split(",");
			hql.append("order by ");
			for (int i=0;i<sortNames.length;i++){
				if (i>0){
					hql.append(",");
				}
				hql.append("a.").append(sortNames[i].replaceAll("\\W", ""))
					.append(" ").append(i < sortTypes.length && "desc".equalsIgnoreCase(sortTypes[i].trim()) ? "desc" : "asc");
			}
		} else {
			// Defaults to detailUUID order when no sort is given.
			hql.append("order by a.detailUUID ");
		}

		queryBean.setQuery(hql.toString());

		return query(queryBean);
	}
	
	@SuppressWarnings("rawtypes")
	public List<Map> queryPrevDetail(QueryBean queryBean){

		// Lists detail rows in billStatus 100 for one unit, optionally limited by the header's
		// salaryDate and a list of detail ids.
		StringBuffer hql = new StringBuffer();
		
		hql.append("select a.* from bus_summary_detail a ");
		hql.append("left join bus_summary_info b on a.corpCode=b.corpCode and a.billCode=b.billCode ");
		hql.append("left join sys_unit_info c on a.corpCode=c.corpCode and b.unitCode=c.unitCode ");
				
		// The :unitUUID placeholder is written here, but its value is bound only further down,
		// after the null check.
		hql.append("where a.corpCode=:corpCode and c.unitUUID=:unitUUID ");

		hql.append("and a.billStatus=").append(100).append(" ");
		
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		
		Integer unitUUID = CheckUtil.getInteger((String)queryBean.getParam("unitUUID"));
		// A missing or non-numeric unitUUID makes the method return null before any query runs.
		if(unitUUID==null){
			return null;
		}
		queryBean.addLimit("unitUUID", unitUUID);
		
		String beginDate = (String)queryBean.getParam("beginDate");
		if(CheckUtil.isNotEmpty(beginDate)){
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and b.salaryDate >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}

		String endDate = (String)queryBean.getParam("endDate");
		if(CheckUtil.isNotEmpty(endDate)){
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and b.salaryDate <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);				
		}
		
		String id = (String)queryBean.getParam("id");
		if(CheckUtil.isNotEmpty(id)){
			// The id list is inlined with all characters other than digits and commas stripped,
			// e.g. "3,9 x" becomes "3,9".
			hql.append("and a.detailUUID in (").append(id.replaceAll("[^\\d,]", "")).append(") ");
		}
		
		// 排序信息
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		if(CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)){
			String sortNames[] = sortName.split(",");
			String sortTypes[] = sortType.split(",");
			hql.append("order by ");
			for (int i=0;i<sortNames.length;i++){
				if (i>0){
					hql.append(",");
				}
				hql.append("a.").append(sortNames[i].replaceAll("\\W", ""))
					.append(" ").append(i < sortTypes.length && "desc".equalsIgnoreCase(sortTypes[i].trim()) ? "desc" : "asc");
			}
		} else {
			// Defaults to ordering by workerCode.
			hql.append("order by a.workerCode");
		}

		queryBean.setQuery(hql.toString());

		return query(queryBean);
	}

    /***
     *  取消预算执行记录表种转项金额
     * @param tradeMoney  转项金额
     * @param createDate  单据创建日期
     * @param cycleType   预算周期类型
     * @param corpCode    公司编号
     * @param unitCode    科室编号
     * @param subjectCode 项目编号
     */
	public void cancelBudgetCount(Double tradeMoney, Date createDate, Integer cycleType, String corpCode, String unitCode, String subjectCode){
    	// Subtracts tradeMoney from transitMoney in every budget-count row of the company, unit,
    	// subject and cycle type whose startDate to endDate range contains createDate; createDate
    	// is therefore bound twice.
    	String hql = "update bgt_budget_count set transitMoney = (transitMoney - ?)  where startDate<=? and endDate>=? and cycleType = ? and corpCode = ? and unitCode = ? and subjectCode = ? ";
		execute(hql, tradeMoney, createDate, createDate, cycleType, corpCode, unitCode, subjectCode);

	}

	public Map<String, Object> querySalaryFlag(String corpCode, String summaryUnitCode){

		String hql = "select summaryFlag from bgt_unit_budget where corpCode = ? and unitCode = ? ";
		// Calling toString on a String returns the same text; the result holds summaryFlag for the
		// unit, as returned by getMap.
		Map<String, Object> resultMap = getMap(hql.toString(), corpCode, summaryUnitCode);
		return resultMap;
	}

	/**
	 * 重复单据校验
	 * @return
	 */
	public int checkExist(QueryBean queryBean) {
		// Counts earlier bills that look like the same payment. The look-back window comes from
		// the configured validity value, and the window ends on the requested wishTime.
		String defineValue = getDefineMap(queryBean);
		String endDate = (String)queryBean.getParam("wishTime");
		// The window starts at the date DateUtil.getPrevDates derives from wishTime and the
		// configured value, and runs from the start of that day to the end of the wishTime day.
		Date prevDate = DateUtil.getPrevDates(endDate,defineValue);
		String stateDate = DateUtil.formatDate(prevDate);
		StringBuffer sb=new StringBuffer();
		sb.append("SELECT count(0) FROM bus_summary_info a ");
		sb.append(" inner join sys_unit_info c on a.corpCode=c.corpCode and a.unitCode=c.unitCode ");
		sb.append(" where exists(");
		sb.append("select b.BILLCODE from BUS_SUMMARY_DETAIL b where b.corpCode=? and b.billCode=a.billCode ");
		// The receiving accounts are placed inline in the IN clause through CheckUtil.getInHql, so
		// they take no place in the parameter list.
		sb.append(" and b.accountCode IN(").append(CheckUtil.getInHql((String)queryBean.getParam("receiveAccount"))).append(")");
		sb.append(") ");
		
		sb.append(" and a.corpCode=? ");
		sb.append(" and c.unitUUID=? ");
		sb.append(" and a.accountCode=? ");
		sb.append(" and a.wishTime>=? ");
		sb.append(" and a.wishTime<=? ");
		sb.append(" and a.tradeMoney=? ");
		sb.append(" and a.balanceFlag=? ");
		sb.append(" and a.billStatus in(10,50,60,70,90)");
		// The values follow the ? order. The first corpCode is for the subquery's b.corpCode and
		// the second for a.corpCode, then unit, payer account, window start, window end, amount
		// and balance flag.
		List<Object> paramList=new ArrayList<Object>();
		paramList.add(queryBean.getCorpCode());
		paramList.add(queryBean.getCorpCode());
		paramList.add(queryBean.getParam("unitUUID"));
		paramList.add(queryBean.getParam("payerAccount"));
		paramList.add(DateUtil.getBeginDate(stateDate));
		paramList.add(DateUtil.getEndDate(endDate));
		paramList.add(CheckUtil.getDouble((String)queryBean.getParam("tradeMoney")));
		paramList.add(CheckUtil.getInteger((String)queryBean.getParam("balanceFlag")));
		// A match needs the same unit, payer account, exact amount and balance flag, a status
		// among 10, 50, 60, 70 and 90, and at least one detail row paying a listed receiving
		// account.
		int  count=countSQLForList(sb.toString(), paramList);
		return count;
	}

	/**
	 * Reads the payment_repeat_validity setting for the company and falls back to "2" when no row
	 * is found.
	 */
	public String getDefineMap(QueryBean queryBean) {
		String sql = "SELECT a.defineValue FROM sys_define_info a where a.corpCode=? and a.defineCode=?";
		Map<String, Object> defineMap = getMap(sql, queryBean.getCorpCode(),"payment_repeat_validity");
		String defineValue="2";
		if(defineMap!=null){
			// Once a row exists, its defineValue replaces the default even if that value is empty.
			defineValue = EntityUtil.getStringValue(defineMap, "defineValue");
		}
		return defineValue;
	}

	/**
	 * 重复单据 安全校验
	 * @return 
	 * 
	 */
	@SuppressWarnings("rawtypes")
	public List securityAlert(QueryBean queryBean) {
		// Runs the same duplicate filter as checkExist with the same parameter order, but returns
		// the matching bills' UUID, code, amount and wishTime instead of a count.
		String defineValue = getDefineMap(queryBean);
		String endDate = (String)queryBean.getParam("wishTime");
		Date prevDate = DateUtil.getPrevDates(endDate,defineValue);
		String stateDate = DateUtil.formatDate(prevDate);
		
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT a.billUUID,a.billCode,a.tradeMoney,a.wishTime FROM bus_summary_info a ");
		sb.append(" inner join sys_unit_info c on a.corpCode=c.corpCode and a.unitCode=c.unitCode ");
		sb.append(" where exists(");
		sb.append("select b.BILLCODE from BUS_SUMMARY_DETAIL b where b.corpCode=? and b.billCode=a.billCode ");
		sb.append(" and b.accountCode IN(").append(CheckUtil.getInHql((String)queryBean.getParam("receiveAccount"))).append(")");
		sb.append(") ");
		
		sb.append(" and a.corpCode=? ");
		sb.append(" and c.unitUUID=? ");
		sb.append(" and a.accountCode=? ");
		sb.append(" and a.wishTime>=? ");
		sb.append(" and a.wishTime<=? ");
		sb.append(" and a.tradeMoney=? ");
		sb.append(" and a.balanceFlag=? ");
		sb.append(" and a.billStatus in(10,50,60,70,90)");
		
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(queryBean.getCorpCode());
		paramList.add(queryBean.getCorpCode());
		paramList.add(queryBean.getParam("unitUUID"));
		paramList.add(queryBean.getParam("payerAccount"));
		paramList.add(DateUtil.getBeginDate(stateDate));
		paramList.add(DateUtil.getEndDate(endDate));
		paramList.add(CheckUtil.getDouble((String)queryBean.getParam("tradeMoney")));
		paramList.add(CheckUtil.getInteger((String)queryBean.getParam("balanceFlag")));
		
		@SuppressWarnings("unchecked")
		List paymentList = queryMapForList(sb.toString(), paramList);

		// The bean's total carries the configured window length back to the caller, not the row
		// count. Integer.valueOf throws NumberFormatException if the setting is not a whole
		// number.
		queryBean.setTotal(Integer.valueOf(defineValue));
		return paymentList;
	}

	/**
	 * 对公转账是否超限
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public List checkTransit(QueryBean queryBean) {
		// Lists the code and amount of every bill for the same unit, payer account and balance
		// flag whose status is among 10, 50, 60, 70 and 90, with no date limit.
		StringBuffer sql = new StringBuffer();
		sql.append("select a.billCode,a.tradeMoney from bus_summary_info a ");
		sql.append(" left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode ");
		// The WHERE test on b.unitUUID drops header rows that have no matching unit, so the left
		// join returns only matched rows.
		sql.append(" where a.corpCode=? and b.unitUUID=? and a.accountCode=?");
		sql.append(" and a.balanceFlag=? ");
		sql.append(" and a.billStatus in(10,50,60,70,90)");
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(queryBean.getCorpCode());
		paramList.add(queryBean.getParam("unitUUID"));
		paramList.add(queryBean.getParam("payerAccount"));
		paramList.add(CheckUtil.getInteger((String)queryBean.getParam("balanceFlag")));
		List resultList = queryMapForList(sql.toString(), paramList);
		return resultList;
	}
	
	/**
	 * 修改单据状态
	 */
	public void updateBillStatus(String corpCode,String billCode,String serialID) {
		//修改bis_exc表的状态
		String bis_exc = "update bis_exc set voucher_stat=?,query_time=? where corp_code=? and SERIAL_ID=?";
		// Marks the bank-exchange record found by serialID with voucher_stat "1" and the current
		// time, then marks the exchange details of the bill.
		execute(bis_exc, "1",new Date(),corpCode,serialID);
		
		String bis_exc_dtl = "update bis_exc_dtl set voucher_stat=? where corp_code=? and bill_code=?";
		execute(bis_exc_dtl, "1",corpCode,billCode);
		
		String update_summary_info = "update bus_summary_info set billStatus=? where corpCode=? and billCode=?";
		// Both the header and every detail row of the bill are set to status 70 by separate
		// statements.
		execute(update_summary_info, 70,corpCode,billCode);
		
		String update_summary_dtl = "update bus_summary_detail set billStatus=? where corpCode=? and billCode=?";
		execute(update_summary_dtl, 70,corpCode,billCode);
	}
	
	
	/**
	 * 修改单据重拟标志
	 */
	public void updateSummaryReFlag(String corpCode,String billUUID,Integer reFlag) {
		//修改单据表的状态
		String update_summary_info = "update bus_summary_info set reFlag=? where corpCode=? and billUUID=?";
		// Keyed by billUUID rather than billCode, unlike most updates here.
		execute(update_summary_info, reFlag,corpCode,billUUID);
	}
	
	/**
	 * 删除分录(汇总)数据
	 * @param summaryInfo
	 */
	public void deletezancunData(SummaryInfo summaryInfo) {
		// Deletes the same rows as deleteSummaryDetail, with the codes read from the entity and
		// bound in the order billcode, then corpcode.
		String sql = "delete from bus_summary_detail where billcode=? and corpcode=?";
		execute(sql,summaryInfo.getBillCode(),summaryInfo.getCorpCode());
	}
		
	public Map getBisExc_SerialID(String corpCode,String billCode) {
		// Returns a map holding the header's serialID column for the company and bill code.
		return getMap("select a.serialID from bus_summary_info a where a.corpCode=? and a.billCode=?", corpCode,billCode);
	}
	/**
	 * 暂存的时候改变单据编号
	 * @param corpCode
	 * @param oldBillCode
	 * @param billCode
	 */
	public void updateBillCode(String corpCode,String oldBillCode,String billCode) {
		// Moves every detail row from the old code to the new one and resets their status to 10 in
		// the same statement.
		String sql="update bus_summary_detail set billCode=?,billStatus=10 where corpCode=? and billCode=?";
		execute(sql, billCode,corpCode,oldBillCode);
	}
	/**
	 * 查询主表
	 * @param queryBean
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public List<Map> queryEntityERPInfo(QueryBean queryBean){

		// Lists bill headers that have erpFlag 1, using the same optional filters and sorting as
		// queryEntityInfo. It has no personal or new-bill filter and no queryFlag handling.
		StringBuffer hql = new StringBuffer();
		
		hql.append("select a.* from v_summary_info a ");
		hql.append("where a.corpCode=:corpCode  ");
		
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		
		String billCode = (String)queryBean.getParam("billCode");
		if(CheckUtil.isNotEmpty(billCode)){
			hql.append("and a.billCode like :billCode ");
			queryBean.addLimit("billCode", "%" + billCode + "%");
		}
		
		Integer busiUUID = CheckUtil.getInteger((String)queryBean.getParam("busiUUID"));
		if(CheckUtil.isNotEmpty(busiUUID)){
			hql.append("and a.busiUUID=:busiUUID ");
			queryBean.addLimit("busiUUID", busiUUID);
		}
		
		String unitUUID = (String)queryBean.getParam("unitUUID");
		if(CheckUtil.isNotEmpty(unitUUID)){
			hql.append("and a.unitUUID in (").append(unitUUID.replaceAll("[^\\d,]", "")).append(") ");
		} else {
			// 仅查询执行科室有权限的数据
			hql.append("and a.unitCode in (");
			hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			queryBean.addLimit("userCode",queryBean.getUserCode());
		}
		
		Integer currencyUUID = CheckUtil.getInteger((String)queryBean.getParam("currencyUUID"));
		if(CheckUtil.isNotEmpty(currencyUUID)){
			hql.append("and a.currencyUUID =:currencyUUID ");
			queryBean.addLimit("currencyUUID", currencyUUID);
		}
		
		String accountCode = (String)queryBean.getParam("accountCode");
		if(CheckUtil.isNotEmpty(accountCode)){
			hql.append("and a.accountCode like :accountCode ");
			queryBean.addLimit("accountCode", "%" + accountCode + "%");
		}
		
		String accountName = (String)queryBean.getParam("accountName");
		if(CheckUtil.isNotEmpty(accountName)){
			hql.append("and a.payerName like :accountName ");
			queryBean.addLimit("accountName", "%" + accountName + "%");
		}
		
		String beginDate = (String)queryBean.getParam("beginDate");
		if(CheckUtil.isNotEmpty(beginDate)){
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and a.wishTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}

		String endDate = (String)queryBean.getParam("endDate");
		if(CheckUtil.isNotEmpty(endDate)){
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.wishTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);				
		}
		
		String beginDate1 = (String)queryBean.getParam("beginDate1");
		if(CheckUtil.isNotEmpty(beginDate1)){
			Date beginDateTime = DateUtil.getBeginDate(beginDate1);
			hql.append("and a.createTime >=:beginDate1 ");
			queryBean.addLimit("beginDate1", beginDateTime);
		}

		String endDate1 = (String)queryBean.getParam("endDate1");
		if(CheckUtil.isNotEmpty(endDate1)){
			Date endDateTime = DateUtil.getEndDate(endDate1);
			hql.append("and a.createTime <=:endDate1 ");
			queryBean.addLimit("endDate1", endDateTime);				
		}
		
		String beginDate2 = (String)queryBean.getParam("beginDate2");
		if(CheckUtil.isNotEmpty(beginDate2)){
			Date beginDateTime = DateUtil.getBeginDate(beginDate2);
			hql.append("and a.salaryDate >=:beginDate2 ");
			queryBean.addLimit("beginDate2", beginDateTime);
		}

		String endDate2 = (String)queryBean.getParam("endDate2");
		if(CheckUtil.isNotEmpty(endDate2)){
			Date endDateTime = DateUtil.getEndDate(endDate2);
			hql.append("and a.salaryDate <=:endDate2 ");
			queryBean.addLimit("endDate2", endDateTime);				
		}
		
		Double minMoney = CheckUtil.getDouble((String) queryBean.getParam("minMoney"));
		if (CheckUtil.isNotEmpty(minMoney)) {
			
			hql.append("and a.tradeMoney >=:minMoney ");
			queryBean.addLimit("minMoney", minMoney);
		}
		
		Double maxMoney = CheckUtil.getDouble((String) queryBean.getParam("maxMoney"));
		if (CheckUtil.isNotEmpty(maxMoney)) {
			
			hql.append("and a.tradeMoney <=:maxMoney ");
			queryBean.addLimit("maxMoney", maxMoney);
		}

		String usageInfo = (String) queryBean.getParam("usageInfo");
		if (CheckUtil.isNotEmpty(usageInfo)) {
			
			hql.append("and a.usageInfo like :usageInfo ");
			queryBean.addLimit("usageInfo", "%" + usageInfo + "%");
		}

		Integer billStatus = CheckUtil.getInteger((String)queryBean.getParam("billStatus"));
		if(CheckUtil.isNotEmpty(billStatus)){
			hql.append("and a.billStatus=:billStatus ");
			queryBean.addLimit("billStatus", billStatus);
		} else {
			// With no status given, it defaults to the five codes listed, 11 among them, which is
			// not in the personal list of queryEntityInfo.
			hql.append("and a.billStatus in (");
			hql.append(11).append(",");
			hql.append(20).append(",");
			hql.append(70).append(",");
			hql.append(99).append(",");
			hql.append(90);
			hql.append(") ");
		}
		
		//对来自下游系统的单据进行处理
		hql.append("and a.erpFlag = 1 ");

		// 排序信息
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		if(CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)){
			String sortNames[] = sortName.split(",");
			String sortTypes[] = sortType.split(",");
			hql.append("order by ");
			for (int i=0;i<sortNames.length;i++){
				if (i>0){
					hql.append(",");
				}
				// Sort names and directions are cleaned the same way as in queryEntityInfo, and
				// createTime descending is used when either sort parameter is missing.
				hql.append("a.").append(sortNames[i].replaceAll("\\W", ""))
					.append(" ").append(i < sortTypes.length && "desc".equalsIgnoreCase(sortTypes[i].trim()) ? "desc" : "asc");
			}
		} else {
			hql.append("order by a.createTime desc");
		}					
		queryBean.setQuery(hql.toString());

		return query(queryBean);
	}
	
}
