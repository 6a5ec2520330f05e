/*
 * Builds and runs the queries behind budget collection: it lists units' budget reports and
 * collects, loads a collect's header, detail lines and subject totals, checks and updates report
 * status, and issues collect bill numbers. The named-parameter searches share one pattern. Each
 * clears the QueryBean's limits, binds corpCode, appends optional conditions that each get a
 * matching addLimit, and then passes the text to query(queryBean) from CommonDao. The
 * single-purpose lookups instead pass positional ? values to query, queryMap, getMap, count or
 * execute, in the order the placeholders appear. inParams expands comma-separated lists into
 * numbered named parameters, so it must run after clearLimit, because clearLimit would wipe the
 * limits it adds.
 */
package com.finance.budget.dao;

import com.finance.budget.entity.BudgetCollect;
import com.finance.budget.entity.BudgetReport;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * <desc> 预算归档dao </desc>
 * 
 */
@Repository("budgetCollectDao")
public class BudgetCollectDao extends CommonDao {


	/**
	 * Lists budget views for units flagged for collection (collectflag=1, statuscode=1) in the
	 * caller's corp, newest first. The where clause tests bub columns, so view rows with no
	 * matching bgt_unit_budget row drop out even though the join is a left join.
	 */
	public List<Map> queryUnitBudget(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		hql.append("bub.collectFlag,vbi.collectStatus,bub.unitCode,sui.unitName,vbi.budgetUUID,vbi.billCode,vbi.reportTypeName,vbi.budgetMoney,vbi.createDate,vbi.budgetStatus,vbi.statusName ");
		hql.append("from v_budget_info vbi ");
		hql.append("left join bgt_unit_budget bub on vbi.corpcode= bub.corpcode and vbi.unitcode = bub.unitcode ");
		hql.append("left join sys_unit_info sui on bub.corpcode=sui.corpcode and bub.unitcode=sui.unitcode ");
		hql.append("where vbi.corpCode=:corpCode and bub.collectflag=1 and bub.statuscode=1 ");
		// clearLimit removes named parameters left on the QueryBean by an earlier query, so only
		// the bindings added from here on reach this statement. Every :name appended to the text
		// needs an addLimit after this call.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());  
		
		/**
		 * 权限控制
		 */
		hql.append("and bub.unitCode in (");
		// The subquery limits results to units linked to the current user in sys_user_unit. Its
		// :corpCode and :userCode placeholders reuse the same limits as the outer query.
		hql.append("select suu.unitCode from sys_user_unit suu where suu.corpcode=:corpCode and suu.usercode=:userCode ");
		String unitCode=(String) queryBean.getParam("unitCode");
		// unitCode may hold several comma-separated codes. inParams binds each one, e.g. "A,B"
		// becomes :unitCodeIn0,:unitCodeIn1, which narrows the user's units further.
		if(CheckUtil.isNotEmpty(unitCode)){//按照单位过滤
			hql.append(" and suu.unitCode in("+inParams(queryBean, "unitCodeIn", unitCode, false)+") ");
		}
		hql.append(") ");
		queryBean.addLimit("userCode", queryBean.getUserCode());
		
		/**
		 * 过滤周期编号以及周期类型
		 */
		Integer cycleType=CheckUtil.getIntegerObj(queryBean.getParam("cycleType"));
		// The "is null" branch keeps views that carry no cycle type. If the bound cycleType is
		// null, the equality never matches under SQL null rules, so only those rows remain.
		hql.append("and (vbi.cycleType is null or vbi.cycleType=:cycleType) ");
		queryBean.addLimit("cycleType", cycleType);
		
		String cycleCode=(String) queryBean.getParam("cycleCode");
		// When no cycleCode is given, the code is built as startDate + "-" + endDate, e.g. "S" and
		// "E" give "S-E", and compared with vbi.cycleCode as is.
		if(CheckUtil.isEmpty(cycleCode)){
			String startDate=(String) queryBean.getParam("startDate");
			String endDate=(String) queryBean.getParam("endDate");
			cycleCode=startDate+"-"+endDate;
		}
		// As with the cycle type, a view row with no cycle code passes whatever code is requested.
		hql.append("and (vbi.cycleCode is null or vbi.cycleCode=:cycleCode )");
		queryBean.addLimit("cycleCode", cycleCode);
		
		hql.append("order by vbi.createDate desc");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}

	
	/**
	 * 预算归档查询
	 * @param queryBean
	 * @return 
	 */
	public List<Map> queryBudgetReport(QueryBean queryBean) {
		// Uses the same unit-and-permission filter as queryUnitBudget but starts from
		// bgt_unit_budget, so an eligible unit appears even when it has no budget view row. In
		// that case its vbi columns are null and the "is null" cycle conditions below let it
		// through.
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		hql.append("bub.collectFlag,bub.unitCode,sui.unitName,vbi.budgetUUID,vbi.billCode,vbi.reportTypeName,vbi.budgetMoney,vbi.createDate,vbi.budgetStatus,vbi.statusName ");		
		hql.append("from bgt_unit_budget bub ");
		hql.append("left join sys_unit_info sui on bub.corpcode=sui.corpcode and bub.unitcode=sui.unitcode ");
		hql.append("left join v_budget_info vbi on vbi.corpcode= bub.corpcode and vbi.unitcode = bub.unitcode ");
		hql.append("where bub.corpCode=:corpCode and bub.collectflag=1 and bub.statuscode=1 ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		
		/**
		 * 权限控制
		 */
		hql.append("and bub.unitCode in (");
		hql.append("select suu.unitCode from sys_user_unit suu where suu.corpcode=:corpCode and suu.usercode=:userCode ");
		String unitCode=(String) queryBean.getParam("unitCode");
		if(CheckUtil.isNotEmpty(unitCode)){
			hql.append(" and suu.unitCode in("+inParams(queryBean, "unitCodeIn", unitCode, false)+") ");
		}
		hql.append(") ");
		queryBean.addLimit("userCode", queryBean.getUserCode());
		
		/**
		 * 是否归档
		 */
		Integer collectFlag=CheckUtil.getIntegerObj(queryBean.getParam("collectFlag"));
		// Adds an extra condition on the collect flag only when the parameter converts to a
		// non-empty value.
		if(CheckUtil.isNotEmpty(collectFlag)){
			hql.append("and bub.collectFlag =:collectFlag ");
			queryBean.addLimit("collectFlag", collectFlag);
		}	
		
		// cycleType is required here. Integer.valueOf throws NumberFormatException when the
		// parameter is missing or is not a numeric string.
		String cycleType=(String) queryBean.getParam("cycleType");
		hql.append("and (vbi.cycleType is null or vbi.cycleType=:cycleType) ");
		queryBean.addLimit("cycleType", Integer.valueOf(cycleType));
		
		String startDate=(String) queryBean.getParam("startDate");
		String endDate=(String) queryBean.getParam("endDate");
		// The cycle code always comes from startDate and endDate joined by "-"; this search reads
		// no cycleCode parameter.
		hql.append("and (vbi.cycleCode is null or vbi.cycleCode=:cycleCode )");
		queryBean.addLimit("cycleCode", startDate+"-"+endDate);
		
		hql.append("order by vbi.createDate desc");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 预算归档查询
	 * @param queryBean
	 * @return 
	 */
	public List<Map> queryBudgetCollect(QueryBean queryBean) {
		// Searches collect headers in bgt_budget_collect together with their cycle type name, unit
		// and status name. Every filter except the corp is optional, and each condition it adds
		// comes with its bound limit.
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		hql.append("a.collectUUID,a.billCode,a.cycleCode,a.collectUnit,a.cycleType,c.unitUUID,c.unitCode,c.unitName,b.typeName cycleTypeName,a.startDate,a.endDate,a.budgetMoney,a.createDate,a.budgetStatus,s.typeName statusName ");		
		hql.append("from bgt_budget_collect a ");
		hql.append("left join init_cycle_type b on a.cycleType=b.typeCode ");
		hql.append("left join sys_unit_info c on a.corpCode=c.corpCode and a.collectUnit=c.unitCode ");
		hql.append("left join init_bill_status s on a.budgetStatus = s.typeCode ");
		hql.append("where a.corpCode=:corpCode  ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		
		/**
		 * 权限控制
		 */
		String queryUserFlag=(String) queryBean.getParam("queryUserFlag");
		// Unless queryUserFlag is set, only collects created by the current user, or with no
		// recorded user, are visible.
		if(CheckUtil.isEmpty(queryUserFlag)){
			hql.append("and (a.userCode = :userCode or a.userCode is null )");
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		
		/** 
		 * 单位所属档案明细
		 */
		String unitUUID=(String) queryBean.getParam("unitUUID");
		String unitCode=(String) queryBean.getParam("unitCode");
		// Unit filtering follows a fixed precedence: explicit unit codes first, then unit UUIDs.
		// Only when both are empty does the query fall back to every active unit the user is
		// linked to in sys_user_unit.
		if(CheckUtil.isNotEmpty(unitCode)){//按照单位编码过滤
			hql.append("and c.unitCode in (").append(inParams(queryBean, "unitCodeIn", unitCode, false)).append(") ");
		}else if(CheckUtil.isNotEmpty(unitUUID)){//按照单位uuid过滤
			hql.append("and c.unitUUID in (").append(inParams(queryBean, "unitUUIDIn", unitUUID, false)).append(") ");
		}else{
			hql.append("and a.unitCode in (");
			hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		
		String billCode=(String) queryBean.getParam("billCode");
		// The bill code is matched as a substring after trimming, e.g. " I12 " is bound as
		// "%I12%".
		if(CheckUtil.isNotEmpty(billCode)){
			hql.append("and a.billCode like :billCode ");
			queryBean.addLimit("billCode", "%"+billCode.trim()+"%");
		}
		
		String cycleType=(String) queryBean.getParam("cycleType");
		if(CheckUtil.isNotEmpty(cycleType)){
			hql.append("and a.cycleType=:cycleType ");
			// A non-empty cycleType that is not numeric makes Integer.valueOf throw
			// NumberFormatException.
			queryBean.addLimit("cycleType", Integer.valueOf(cycleType));
		}
		
		// Three date ranges are offered, and each side is optional. beginDate/endDate bound the
		// collect's startDate, beginDate1/endDate1 its endDate, and beginDate2/endDate2 its
		// createDate. Lower bounds go through DateUtil.getBeginDate and upper bounds through
		// DateUtil.getEndDate.
		String beginDate=(String) queryBean.getParam("beginDate");
		if(CheckUtil.isNotEmpty(beginDate)){
			Date beginDateTime=DateUtil.getBeginDate(beginDate);
			hql.append("and a.startDate >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}
		
		String endDate=(String) queryBean.getParam("endDate");
		if(CheckUtil.isNotEmpty(endDate)){
			Date endDateTime=DateUtil.getEndDate(endDate);
			hql.append("and a.startDate <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		
		// Money bounds arrive as strings and are converted with CheckUtil.getDouble. A bound
		// applies only when the converted value is non-empty.
		Double minMoney=CheckUtil.getDouble((String) queryBean.getParam("minMoney"));
		if(CheckUtil.isNotEmpty(minMoney)){
			hql.append("and a.budgetMoney >=:minMoney ");
			queryBean.addLimit("minMoney", minMoney);
		}
		
		Double maxMoney=CheckUtil.getDouble((String) queryBean.getParam("maxMoney"));
		if(CheckUtil.isNotEmpty(maxMoney)){
			hql.append("and a.budgetMoney <=:maxMoney ");
			queryBean.addLimit("maxMoney", maxMoney);
		}
		
		String beginDate1=(String) queryBean.getParam("beginDate1");
		if(CheckUtil.isNotEmpty(beginDate1)){
			Date beginDateTime1=DateUtil.getBeginDate(beginDate1);
			hql.append("and a.endDate >=:beginDate1 ");
			queryBean.addLimit("beginDate1", beginDateTime1);
		}
		
		String endDate1=(String) queryBean.getParam("endDate1");
		if(CheckUtil.isNotEmpty(endDate1)){
			Date endDateTime1=DateUtil.getEndDate(endDate1);
			hql.append("and a.endDate <=:endDate1 ");
			queryBean.addLimit("endDate1", endDateTime1);
		}
		
		
		String beginDate2=(String) queryBean.getParam("beginDate2");
		if(CheckUtil.isNotEmpty(beginDate2)){
			Date beginDateTime2=DateUtil.getBeginDate(beginDate2);
			hql.append("and a.createDate >=:beginDate2 ");
			queryBean.addLimit("beginDate2", beginDateTime2);
		}
		
		String endDate2=(String) queryBean.getParam("endDate2");
		if(CheckUtil.isNotEmpty(endDate2)){
			Date endDateTime2=DateUtil.getEndDate(endDate2);
			hql.append("and a.createDate <=:endDate2 ");
			queryBean.addLimit("endDate2", endDateTime2);
		}
		
		String billStatus=(String) queryBean.getParam("billStatus");
		// An exact billStatus takes precedence. Otherwise a non-empty queryFlag restricts statuses
		// to the fixed set 0, 10, 30, 20, 21, which is written into the text as literals rather
		// than bound.
		if(CheckUtil.isNotEmpty(billStatus)){
			hql.append("and a.budgetStatus=:billStatus ");
			queryBean.addLimit("billStatus", Integer.valueOf(billStatus));
		}else{
			String queryFlag=(String) queryBean.getParam("queryFlag");
			if(CheckUtil.isNotEmpty(queryFlag)){//按单据状态范围过滤
				hql.append("and a.budgetStatus in (");
				hql.append(0).append(",").append(10).append(",").append(30).append(",").append(20).append(",")
						.append(21);
				hql.append(") ");
			}
		}
		
		String sortName=(String) queryBean.getParam("sort");
		String sortType=(String) queryBean.getParam("order");
		// Sorting needs both sort and order. Names and directions are paired by position, and a
		// missing or non-desc direction becomes asc. For example, sort "billCode,createDate" with
		// order "desc" yields "order by a.billCode desc,a.createDate asc".
		if(CheckUtil.isNotEmpty(sortName)&&CheckUtil.isNotEmpty(sortType)){
			String[] sortNames=sortName.split(",");
			String[] sortTypes=sortType.split(",");
			hql.append("order by ");
			for(int i=0;i<sortNames.length;i++){
				if(i>0){
					hql.append(",");
				}
				// 排序字段只保留标识符字符，排序方向只允许asc/desc
				hql.append("a.").append(sortNames[i].replaceAll("\\W", "")).append(" ")
						.append(i < sortTypes.length && "desc".equalsIgnoreCase(sortTypes[i].trim())?"desc":"asc");
			}
		}else{
			// Without both sort parameters, the newest collect comes first.
			hql.append("order by a.createDate desc");
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * Returns the first reportType 0 report with budgetStatus 50 for the unit and cycle, or null
	 * when none exists. The values are passed as corpCode, unitCode, cycleCode, cycleType to
	 * follow the placeholder order, which differs from the method's argument order.
	 */
	public BudgetReport queryBudgetReportLists(String corpCode,
			String cycleCode, Integer cycleType,String unitCode) {
		String sql="from bgt_budget_report vo where vo.corpCode=? and vo.unitCode=? and vo.cycleCode=? and cycleType=? and reportType=0 and vo.budgetStatus=50";
		List list = query(sql, corpCode,unitCode,cycleCode,cycleType);
		if(list!=null&&list.size()>0){
			return (BudgetReport)list.get(0);
		}
		return null;
	}
	
	
	/**
	 * Removes every collect detail row of one collect within the corp; the collect header itself
	 * is not touched here.
	 */
	public void deleteCollectDetail(String corpCode,String collectUUID){
		String sql="delete from bgt_collect_detail where corpCode=? and collectUUID=?";
		execute(sql,corpCode,collectUUID);
	}
	
	/**
	 * Counterpart to deleteCollectDetail for a collect's per-subject totals; both are keyed by
	 * corpCode and collectUUID.
	 */
	public void deleteCollectSubject(String corpCode,String collectUUID){
		String sql="delete from bgt_collect_subject where corpCode=? and collectUUID=?";
		execute(sql,corpCode,collectUUID);
	}
	

	/**
	 * 预算归档主档
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> getBudgetCollect(QueryBean queryBean) {
		// Positional values are collected in the same order their ? placeholders are appended,
		// then passed to getMap as an array.
		List<Object> param = new ArrayList<Object>();
		StringBuffer hql=new StringBuffer();
		hql.append("select a.cycleType,a.cycleCode,");
		hql.append("a.collectUUID,a.billCode,c.unitUUID,c.unitCode,c.unitName,b.typeName cycleTypeName,a.startDate,a.endDate,a.budgetMoney,a.createDate,a.budgetStatus,s.typeName statusName,a.collectMemo ");
		hql.append("from bgt_budget_collect a ");
		hql.append("left join init_cycle_type b on a.cycleType=b.typeCode ");
		hql.append("left join sys_unit_info c on a.corpCode=c.corpCode and a.collectUnit=c.unitCode ");
		hql.append("left join init_bill_status s on a.budgetStatus = s.typeCode ");
		hql.append("where a.corpCode=? ");
		param.add(queryBean.getCorpCode());
		String billCode=(String) queryBean.getParam("billCode");
		// A bill code, when given, identifies the collect. Otherwise the id parameter is used as
		// the collectUUID.
		if(CheckUtil.isNotEmpty(billCode)){
			hql.append(" and a.billCode=?");
			param.add(billCode);
		}else{
			hql.append(" and a.collectUUID=?");
			param.add((String)queryBean.getParam("id"));
		}
		
		return getMap(hql.toString(),param.toArray());
	}
	
	/**
	 * 加载预算单明细
	 * @param queryBean
	 * @return
	 */
	public List<Map> getCollectDetailList(QueryBean queryBean){
		// Lists the budget reports included in the collect whose UUID is passed as id, with each
		// report's unit, report type name and bill code. Every row also carries the collect's
		// cycle.
		StringBuffer sql=new StringBuffer();
		sql.append("select a.detailUUID,a.budgetUUID,a.collectDetailUnit,a.collectStatus as collectDetailStatus,c.unitName,d.reportName reportTypeName,b.billCode,a.budgetMoney,e.cycleCode,e.cycleType ");
		sql.append("from bgt_collect_detail a ");
		sql.append("left join bgt_budget_report b on a.corpCode=b.corpCode and a.budgetUUID=b.budgetUUID ");
		sql.append("left join sys_unit_info c on b.corpCode=c.corpCode and b.unitCode=c.unitCode ");
		sql.append("left join init_report_type d on b.reportType=d.reportType ");
		sql.append("left join bgt_budget_collect e on a.corpCode=e.corpCode and a.collectUUID=e.collectUUID ");
		sql.append("where a.corpCode=? and a.collectUUID=?");
		return queryMap(sql.toString(),queryBean.getCorpCode(),(String)queryBean.getParam("id"));
	}

	 /**
     * 生成预算归档单据编号
     * @param corpCode
     * @return
     */
	public synchronized String getBillCode(String corpCode){
        // Builds a collect bill number from the letter I, DateUtil.getTranDate() without its first
        // two characters, and a sequence number padded to four digits. The method is synchronized,
        // so concurrent callers on this bean run one at a time between counting today's collects
        // and taking the next number.
        StringBuffer info=new StringBuffer();
        info.append("I");
        info.append(DateUtil.getTranDate().substring(2));
        String sql="select count(*) from bgt_budget_collect where corpCode=? and createDate>=? and createDate<=?";
        // The candidate number is today's collect count for the corp plus one. nextCodeNumber
        // receives it together with a key made of the SQL text, corpCode and the prefix built so
        // far, and its result is the number used.
        int count=nextCodeNumber(sql+corpCode+info,count(sql,corpCode,DateUtil.getTodayBegin(),DateUtil.getTodayEnd())+1);
        // Padding to four digits: 7 gives 0007, 42 gives 0042 and 123 gives 0123. Values of 1000
        // and above are appended unpadded, so 12345 produces five digits.
        if(count<10){
            info.append("000");
        }else if(count<100){
            info.append("00");
        }else if(count<1000){
            info.append("0");
        }
        info.append(count);
        return info.toString();
    }

	
	/**
	 * 查询预算单明细信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBudgetDetailList(QueryBean queryBean) {
		// Returns the plain detail lines of one budget report; a missing budgetUUID goes through
		// CheckUtil.getStringEmpty before binding.
		String sql="select bd.subjectCode,bd.subjectName,bd.budgetMoney "
				+ "from bgt_budget_detail bd where bd.corpCode=? and bd.budgetUUID=?";
		return queryMap(sql,queryBean.getCorpCode(),CheckUtil.getStringEmpty(queryBean.getParam("budgetUUID")));
	}

	/**
	 * 查询每一个预算单中subjectname与money
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBudgetSubject(QueryBean queryBean) {
		StringBuffer hql=new StringBuffer();
		// Adds the unit name and the subject's parent code, and orders lines by the subject's
		// showindex from bgt_budget_subject.
		hql.append("select s.unitCode,s.unitName,bs.subjectCode,bs.subjectName,bs.parentCode,bd.budgetMoney from bgt_budget_detail bd");
		hql.append(" left join bgt_budget_subject bs on bd.corpCode=bs.corpCode and bd.subjectCode=bs.subjectCode");
		hql.append(" left join sys_unit_info s on bd.corpCode=s.corpCode and bd.unitCode=s.unitCode");
		hql.append(" where bd.corpCode=? and bd.budgetUUID=? order by bs.showindex");
		return queryMap(hql.toString(),queryBean.getCorpCode(),CheckUtil.getStringEmpty(queryBean.getParam("budgetUUID")));
	}

	
	/**
	 * 查询每一个预算单中subjectname与money
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBudgetSubjectDetail(QueryBean queryBean) {
		// Reads the same bgt_budget_detail lines as queryBudgetDetailList for one budgetUUID.
		String sql="select subjectCode,subjectName,budgetMoney from bgt_budget_detail where corpCode=? and budgetUUID=?";
		return queryMap(sql, queryBean.getCorpCode(),CheckUtil.getStringEmpty(queryBean.getParam("budgetUUID")));
	}
	
	/**
	 * 查询预算单所在的预算归档
	 * @param corpCode
	 * @param budgetUUID
	 * @return
	 */
	public BudgetCollect queryBudgetCollect(String corpCode,String budgetUUID){
		// Finds the collect containing the given budget report through bgt_collect_detail.
		// corpCode is passed twice because both the outer query and the subquery filter on it. If
		// several collects match, only the first row is used; the result is null when none match.
		String sql="select bc.collectUUID,bc.corpCode,bc.collectUnit,bc.billCode,bc.busiCode,bc.cycleCode,bc.cycleType,bc.budgetStatus from bgt_budget_collect bc where bc.corpCode=? and bc.collectUUID in(select bd.collectUUID from bgt_collect_detail bd where bd.corpCode=? and bd.budgetUUID=?)";
		List list = query(sql, corpCode,corpCode,budgetUUID);
		if(list!=null&&list.size()>0){
			return (BudgetCollect)list.get(0);
		}
		return null;	
	}


	/**
	 * 查询预算归档中各科目和预算金额
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBudgetCollectDetail(QueryBean queryBean) {
		// Returns subject totals of approved (status 50) collects that contain the given report.
		// The condition on bc in the where clause drops subject rows without a matching collect.
		String sql="select bs.subjectCode,bs.subjectName,bs.budgetMoney from bgt_collect_subject bs "
				+ "left join bgt_budget_collect bc on bs.corpCode=bc.corpCode and bs.collectUUID=bc.collectUUID "
				+ "where bs.corpCode=? and bc.budgetStatus=50 "
				+ "and bs.collectUUID in(select bd.collectUUID from bgt_collect_detail bd where bd.corpCode=? and bd.budgetUUID=?)";
		return queryMap(sql,queryBean.getCorpCode(),queryBean.getCorpCode(),CheckUtil.getStringEmpty(queryBean.getParam("budgetUUID")));
	}
	
	/**
	 * 查询归档明细表信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryCollectDetailList(QueryBean queryBean) {
		// Returns the detail rows of the collect identified by the collectUUID parameter, each
		// with the collect's cycle type and code.
		String sql="select a.detailUUID,a.collectUUID,a.budgetUUID,a.corpCode,a.collectDetailUnit,a.billCode,a.collectStatus as collectDetailStatus,a.budgetMoney,b.cycleType,b.cycleCode from bgt_collect_detail a "
				+ "left join bgt_budget_collect b on a.corpCode=b.corpCode and a.collectUUID=b.collectUUID "
				+ "where a.corpCode=? and a.collectUUID=? ";
		return queryMap(sql,queryBean.getCorpCode(),CheckUtil.getStringEmpty(queryBean.getParam("collectUUID")));
	}
	
	/**
	 * 查询归档下各科目预算金额
	 * @param queryBean
	 * @return
	 */
	public List<Map> getCollectSubject(QueryBean queryBean) {
		StringBuffer hql=new StringBuffer();
		hql.append("select");
		// Returns the per-subject totals stored for the collect given by id, with subject names
		// and parent codes, ordered by showIndex.
		hql.append(" b.subjectCode,b.subjectName,b.parentCode,a.budgetMoney,a.collectUnit from bgt_collect_subject a");
		hql.append(" left join bgt_budget_subject b on a.corpCode=b.corpCode and a.subjectCode=b.subjectCode");
		hql.append(" where a.corpCode=? and a.collectUUID=? order by b.showIndex asc");
		return queryMap(hql.toString(), queryBean.getCorpCode(),CheckUtil.getStringEmpty(queryBean.getParam("id")));
	}

	/**
	 * 加载科目列表
	 * @param queryBean
	 * @return
	 */
	public List<Map> getSubjectList(QueryBean queryBean) {
		StringBuffer hql=new StringBuffer();
		hql.append("select");
		// Returns the subject lines of every budget report included in the collect given by id.
		// corpCode is bound twice, once for the outer query and once for the subquery.
		hql.append(" b.subjectCode,b.subjectName,b.parentCode,a.budgetMoney,a.unitCode,a.cycleCode,a.cycleType from bgt_budget_detail a");
		hql.append(" left join bgt_budget_subject b on a.corpCode=b.corpCode and a.subjectCode=b.subjectCode");
		hql.append(" where a.corpCode =? and a.budgetUUID in (select c.budgetUUID from bgt_collect_detail c where c.corpCode=? and c.collectUUID=?)");
		return queryMap(hql.toString(), queryBean.getCorpCode(),queryBean.getCorpCode(),CheckUtil.getStringEmpty(queryBean.getParam("id")));
	}
	
	/**
	 * 查询预算归档中对应的报送预算的
	 * @param queryBean
	 * @return
	 */
	public List<Map> getCollectDetailUnitList(QueryBean queryBean) {
		// Returns the units whose reports are part of the collect given by id, named through
		// sys_unit_info.
		String sql="select s.unitCode,s.unitName from bgt_collect_detail a "
				+ "left join sys_unit_info s on a.corpCode=s.corpCode and a.collectDetailUnit=s.unitCode "
				+ "where a.corpCode=? and a.collectUUID=?";
		return queryMap(sql, queryBean.getCorpCode(),CheckUtil.getStringEmpty(queryBean.getParam("id")));
	}
	
	/**
	 *查询预算归档已经归档的预算单编号和预算单位
	 *@param queryBean
	 *@return
	 */
	public List<Map> queryCollect(QueryBean queryBean) {
		// Returns report UUID and detail unit pairs across all approved collects in the corp.
		// Because of the left join, a collect with no detail rows yields one row with null values.
		String sql="select b.budgetUUID,b.collectDetailUnit from bgt_budget_collect a "
				+ "left join bgt_collect_detail b on a.corpCode=b.corpCode and a.collectUUID=b.collectUUID "
				+ "where a.corpCode=? and a.budgetStatus=50";
		return queryMap(sql,queryBean.getCorpCode());
	}


	/**
	 * 查询一级科目.
	 */
	public List<Map> queryTopSubjectList(String corpCode) {
		// Top-level subjects are those with parentCode 0 and statusCode 1.
		String sql="select subjectCode,subjectName from bgt_budget_subject where corpCode=? and parentCode=0 and statusCode=1";
		return queryMap(sql,corpCode);
	}

	/**
	 * 查询符合条件的归档的二级科目
	 * @param corpCode
	 * @return
	 */
	public List<Map> getBudgetCollectByAudit(String corpCode) {
		// Returns subject totals of every approved collect, each tagged with the collect's unit
		// and cycle.
		String sql="select b.subjectCode,b.subjectName,b.budgetMoney,a.collectUnit,a.cycleCode,a.cycleType from bgt_budget_collect a left join bgt_collect_subject b on a.corpCode=b.corpCode and a.collectUUID=b.collectUUID"
				+ " where a.corpCode=? and a.budgetStatus=50";
		return queryMap(sql,corpCode);
	}
	
	/**
	 * 查询归档通过的
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryAuditCollect(QueryBean queryBean) {
		// Returns header fields of all approved collects in the corp, with no user or unit
		// restriction.
		String sql="select collectUnit,collectUUID,cycleType,cycleCode,billCode,budgetMoney from bgt_budget_collect where corpCode=? and budgetStatus=50";
		return queryMap(sql,queryBean.getCorpCode());
	}




	/**
	 * 查询下级单位
	 * @param corpCode
	 * @param unitCode
	 * @return
	 */
	public List<Map> getDownUnit(String corpCode,String unitCode) {
		// Returns the direct child units of unitCode that have a bgt_unit_budget row, with their
		// collect flag. The condition on b excludes units missing from sys_unit_info.
		return queryMap("select a.unitCode,a.collectFlag from bgt_unit_budget a left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode where a.corpCode=? and b.parentCode=?", corpCode,unitCode);
	}
	
	/**
	 * 查询下级单位上报
	 * @param corpCode
	 * @param unitCode
	 * @param cycleType
	 * @param cycleCode
	 * @return
	 */
	public List<Map> getDownUnitReport(String corpCode,String unitCode,Integer cycleType,String cycleCode) {
		// Returns one unit's reportType 0 reports for a cycle, newest first, so the first row is
		// the latest.
		return queryMap("select budgetUUID,unitCode,budgetStatus,collectFlag,billCode,collectStatus from bgt_budget_report "
				+ "where corpCode=? and unitCode=? and cycleType=? and cycleCode=? and reportType=0 order by createDate desc", corpCode,unitCode,cycleType,cycleCode);
	}

	/**
	 * 查询基本信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBudgetCycle(QueryBean queryBean) {
		// Returns cycle types that are configured and active for the corp, with their nature and
		// child flags. Testing b in the where clause keeps only types with a matching
		// bgt_budget_cycle row.
		StringBuffer hql=new StringBuffer();
		hql.append("select");
		hql.append(" a.typeCode cycleType,a.typeName cycleTypeName,b.natureFlag,b.childFlag");
		hql.append(" from init_cycle_type a");
		hql.append(" left join bgt_budget_cycle b on a.typeCode=b.cycleType");
		hql.append(" where b.corpCode=:corpCode and b.statusCode=1");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());  
		String cycleType=(String)queryBean.getParam("cycleType");
		if(CheckUtil.isNotEmpty(cycleType)){
			// cycleType may list several comma-separated codes, which are bound as integers. A
			// non-numeric entry makes Integer.valueOf throw NumberFormatException.
			hql.append(" and b.cycleType in (").append(inParams(queryBean, "cycleTypeIn", cycleType, true)).append(") ");
		}
		hql.append(" order by a.typeCode desc");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 查询基本信息
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> queryUnit(QueryBean queryBean) {
		String sql="select unitCode,unitName from sys_unit_info where corpCode=? and unitCode=?";
		return getMap(sql, queryBean.getCorpCode(),CheckUtil.getStringEmpty(queryBean.getParam("unitCode")));
	}

	/**
	 * 查询基本信息
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> queryCycle(QueryBean queryBean) {
		// init_cycle_type is read without a corp filter.
		String sql="select typeCode cycleType,typeName cycleTypeName from init_cycle_type where typeCode=?";
		return getMap(sql,CheckUtil.getIntegerObj(queryBean.getParam("cycleType")));
	}
	
	/**
	 * 查询基本信息
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> getCycleByType(QueryBean queryBean) {
		// Reads the corp's natureFlag for one cycle type.
		String sql="select natureFlag from bgt_budget_cycle where corpCode=? and cycleType=?";
		return getMap(sql,queryBean.getCorpCode(),CheckUtil.getIntegerObj(queryBean.getParam("cycleType")));
	}
	
	/**
	 * 查询下级上报单据
	 * @param cycleCode
	 * @param cycleType
	 * @param corpCode
	 * @return
	 */
	public List<Map> queryDownReport(String cycleCode,Integer cycleType,String corpCode) {
		// Returns every unit's reportType 0 report in the corp for one cycle, with status and
		// collect flags.
		StringBuffer hql=new StringBuffer();
		hql.append("select");
		hql.append(" a.budgetUUID,a.budgetStatus,a.collectFlag,a.collectStatus,a.unitCode,a.cycleCode,a.billCode from bgt_budget_report a");
		hql.append(" left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode");
		hql.append(" where a.corpCode=? and a.cycleType=? and a.cycleCode=? and a.reportType=0");
		return queryMap(hql.toString(), corpCode,cycleType,cycleCode);
	}
	
	/**
	 * 查询下级上报预算单明细
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBudgetDetail(QueryBean queryBean) {
		// Returns detail lines of all reportType 0 reports for one cycle across the corp, each
		// with its report's status. The condition on b.reportType drops lines without a matching
		// report.
		String sql="select a.subjectCode,a.subjectName,a.parentCode,a.budgetMoney,b.budgetStatus,a.unitCode from bgt_budget_detail a "
				+ "left join bgt_budget_report b on a.corpCode=b.corpCode and a.budgetUUID=b.budgetUUID "
				+ "where a.corpCode=? and a.cycleCode=? and a.cycleType=? and b.reportType=0";
		return queryMap(sql, queryBean.getCorpCode(),CheckUtil.getStringEmpty(queryBean.getParam("cycleCode")),CheckUtil.getIntegerObj(queryBean.getParam("cycleType")));
	}

	/**
	 * 查询归档科目信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryCollectSubjectList(QueryBean queryBean) {
		// Returns subject totals, with subject parent codes, of every collect in the corp for one
		// cycle, whatever its status.
		String sql="select a.collectUnit,a.budgetStatus,b.subjectCode,b.subjectName,c.parentCode,b.budgetMoney from bgt_budget_collect a "
				+ "left join bgt_collect_subject b on a.corpCode=b.corpCode and a.collectUUID=b.collectUUID "
				+ "left join bgt_budget_subject c on b.corpCode=c.corpCode and b.subjectCode=c.subjectCode "
				+ "where a.corpCode=? and a.cycleType=? and a.cycleCode=?";
		return queryMap(sql, queryBean.getCorpCode(),CheckUtil.getIntegerObj(queryBean.getParam("cycleType")),CheckUtil.getStringEmpty(queryBean.getParam("cycleCode")));
	}

	/**
	 * 查询所有单位
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryUnitAll(QueryBean queryBean) {
		StringBuffer hql=new StringBuffer();
		// Returns the corp's active units. An optional comma-separated unitCodes list narrows them
		// through inParams.
		hql.append("select unitCode,unitName from sys_unit_info where corpCode=:corpCode and statusCode=1");  
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String unitCodes=CheckUtil.getStringEmpty(queryBean.getParam("unitCodes"));
		if(CheckUtil.isNotEmpty(unitCodes)){
			hql.append(" and unitCode in(").append(inParams(queryBean, "unitCodesIn", unitCodes, false)).append(")") ;
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}

	/**
	 * 查询下级归档单据
	 * @param cycleCode
	 * @param cycleType
	 * @param corpCode
	 * @return
	 */
	public List<Map> queryDownCollect(String cycleCode, Integer cycleType,
			String corpCode) {
		// Returns collects of every unit for one cycle, in any status.
		String sql="select collectUUID,collectUnit,budgetStatus,billCode from bgt_budget_collect where corpCode=? and cycleType=? and cycleCode=?";
		return queryMap(sql, corpCode,cycleType,cycleCode);
	}

	
	/**
	 * 根据编号获取预算上报
	 * @param corpCode
	 * @param billCode
	 * @return
	 */
	public BudgetReport getReportByBillCode(String corpCode,String billCode) {
		// Looks a report up by bill code and returns the first match, or null when there is none.
		String sql="from bgt_budget_report where corpCode=? and billCode=?";
		List list = query(sql, corpCode,billCode);
		if(list!=null&&list.size()>0){
			return (BudgetReport)list.get(0);
		}
		return null;
	}
	
	
	/**
	 * 根据编号获取预算归档
	 * @param corpCode
	 * @param billCode
	 * @return
	 */
	public BudgetCollect getCollectByBillCode(String corpCode,String billCode) {
		// Does the same bill-code lookup against collects, returning BudgetCollect or null.
		String sql="from bgt_budget_collect where corpCode=? and billCode=?";
		List list = query(sql, corpCode,billCode);
		if(list!=null&&list.size()>0){
			return (BudgetCollect)list.get(0);
		}
		return null;
	}

	/**
	 * 查询归档详情
	 * @param corpCode
	 * @param unitCode
	 * @param cycleType
	 * @param cycleCode
	 * @return
	 */
	public Map<String, Object> getCollect(String corpCode, String unitCode,
			Integer cycleType, String cycleCode) {
		// Looks for a collect of the unit and cycle in status 10, 20, 21, 30 or 50, with the
		// status name joined from init_bill_status.
		String sql="select a.billCode,a.createDate,a.budgetStatus,b.typeName statusName from bgt_budget_collect a "
				+ "left join init_bill_status b on a.budgetStatus=b.typeCode "
				+ "where a.corpCode=? and a.collectUnit=? and a.cycleType=? and a.cycleCode=? and a.budgetStatus in (10,20,21,30,50)";
		return getMap(sql, corpCode,unitCode,cycleType,cycleCode);
	}

	/**
	 * 查询上报详情
	 * @param corpCode
	 * @param unitCode
	 * @param cycleType
	 * @param cycleCode
	 * @return
	 */
	public Map<String, Object> getReport(String corpCode, String unitCode,
			Integer cycleType, String cycleCode) {
		// Report counterpart of getCollect: returns the unit's reportType 0 report for the cycle
		// whose collectStatus is 1.
		String sql="select a.billCode,a.createDate,a.budgetStatus,b.typeName statusName from bgt_budget_report a "
				+ "left join init_bill_status b on a.budgetStatus=b.typeCode "
				+ "where a.corpCode=? and a.unitCode=? and a.cycleType=? and a.cycleCode=? and a.reportType=0 and a.collectStatus=1";
		return getMap(sql, corpCode,unitCode,cycleType,cycleCode);
	}

	/**
	 * 检查上报是否可以归档
	 * @param corpCode
	 * @param unitCode
	 * @param cycleType
	 * @param cycleCode
	 * @return
	 */
	public boolean checkSelfReported(String corpCode, String unitCode,
			Integer cycleType, String cycleCode) {
		// Returns true exactly when the unit has no approved (status 50) reportType 0 report for
		// the cycle, and false when one or more exist.
		String sql="select count(budgetUUID) from bgt_budget_report "
				+ "where corpCode=? and unitCode=? and cycleType=? and cycleCode=? and reportType=0 and budgetStatus=50";
		int count=count(sql, corpCode,unitCode,cycleType,cycleCode);
		if(count==0){
			return true;
		}
		return false;
	}

	/**
	 * 查询归档是否存在
	 * @param corpCode
	 * @param unitCode
	 * @param cycleCode
	 * @param budgetStatus
	 * @return
	 */
	public boolean queryBudgetCollectExist(String corpCode, String unitCode, String cycleCode, String budgetStatus) {
		// budgetStatus is converted by CheckUtil.getInHql and placed into the text directly, so
		// only corpCode, unitCode and cycleCode are bound. Cycle type is not part of the match.
		// Returns true when at least one collect matches.
		String hql="from bgt_budget_collect vo where vo.corpCode=? and vo.collectUnit=? and vo.cycleCode=? and vo.budgetStatus in("+CheckUtil.getInHql(budgetStatus)+")";
		List list = query(hql,corpCode,unitCode,cycleCode);
		if(list!=null&&list.size()>0){
			return true;
		}
		return false;
	}

	/**
	 * 更新下级上报预算单的状态
	 * @param corpCode
	 * @param unitCode
	 * @param cycleType
	 * @param cycleCode
	 */
	public void updateChildCollctStatus(String corpCode, String unitCode,
			Integer cycleType, String cycleCode) {
		// Resets collectStatus to 0 on the unit's approved reportType 0 reports for the cycle.
		String sql="update bgt_budget_report set collectStatus=0 "
				+ "where corpCode=? and unitCode=? and cycleType=? and cycleCode=? and reportType=0 and budgetStatus=50";
		execute(sql,corpCode,unitCode,cycleType,cycleCode);
	}

	/**
	 * 将逗号分隔的取值列表绑定为命名参数，返回in子句中的参数占位符
	 */
	private String inParams(QueryBean queryBean, String name, String values, boolean integer) {
		// Turns a comma-separated list into named placeholders, binding each item under name plus
		// its index. Items are trimmed and one pair of surrounding single quotes is removed, e.g.
		// "'A01', B02" with name unitCodeIn returns ":unitCodeIn0,:unitCodeIn1" bound to A01 and
		// B02. String.split drops trailing empty items, so "A,B," gives two. An empty middle item
		// is bound as an empty string, or throws NumberFormatException when integer is true.
		StringBuffer in = new StringBuffer();
		String[] items = values.split(",");
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			// Requiring length above one keeps a lone quote from reaching substring(1, 0), which
			// would throw StringIndexOutOfBoundsException.
			if (item.length() > 1 && item.startsWith("'") && item.endsWith("'")) {
				item = item.substring(1, item.length() - 1);
			}
			if (i > 0) {
				in.append(",");
			}
			in.append(":").append(name).append(i);
			queryBean.addLimit(name + i, integer ? (Object) Integer.valueOf(item) : item);
		}
		return in.toString();
	}

}
