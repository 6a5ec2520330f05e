/*
 * Reads a corp's budget cycles from bgt_budget_cycle, each with a cycle type, start and end dates
 * and a showIndex, together with their bgt_cycle_detail rows, looking up names from the init and
 * status tables. Several methods find the cycles whose range covers today or a given range and
 * pick one by showIndex order. The previous and next lookups limit the search to lower or higher
 * cycleType numbers. The QueryBean methods clear the bean's limits, bind corpCode, add optional
 * filters with their named parameters and then call the inherited query.
 */
package com.finance.budget.dao;

import com.finance.budget.entity.BudgetCycle;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("budgetCycleDao")
public class BudgetCycleDao extends CommonDao {
	
	/**
	 * 根据业务编号和周期类型获取周期信息
	 */
	public Map<String, Object> getBudgetCycleByType(String corpCode,Integer cycleType){
		StringBuffer sql = new StringBuffer();
		sql.append("select ");
		sql.append("a.cycleType,a.startDate,a.endDate,a.childType,a.childFlag,b.typeName cycleTypeName ");
		sql.append("from bgt_budget_cycle a ");
		// The left join keeps the cycle even if its type has no name row, in which case
		// cycleTypeName is null.
		sql.append("left join init_cycle_type b on a.cycleType=b.typeCode ");
		sql.append("where a.corpCode=? and a.cycleType=? ");
		return getMap(sql.toString(), corpCode,cycleType);
	}
	
	/**
	 * 获取第一周期信息
	 */
	public BudgetCycle getFirstBudgetCycle(String corpCode) {
		// The current date, without the time of day, is compared with the cycle dates.
		Date date = DateUtil.parseDate(DateUtil.formatDate(new Date()));
		// The cycle covering today with the lowest showIndex is taken as the first cycle.
		String hql="from bgt_budget_cycle vo where vo.startDate<=? and vo.endDate>=? and vo.corpCode=? order by vo.showIndex";
		List<BudgetCycle> dataList=query(hql, date,date,corpCode);
		if(dataList!=null&&dataList.size()>0){
			return dataList.get(0);
		}
		return null;
	}
	
	/**
	 * Returns true only when the cycle that getFirstBudgetCycle would pick has the given type. The
	 * result is false when no cycle covers today.
	 */
	public boolean checkFirstCycleType(String corpCode,int cycleType){
		Date date = new Date();
		String hql="from bgt_budget_cycle vo where vo.startDate<=? and vo.endDate>=? and vo.corpCode=? order by vo.showIndex";
		// As in getFirstBudgetCycle, the current date is passed through formatDate and then
		// parseDate before it is compared.
		List<BudgetCycle> dataList=query(hql, DateUtil.parseDate(DateUtil.formatDate(date)), DateUtil.parseDate(DateUtil.formatDate(date)),corpCode);
		if(dataList!=null&&dataList.size()>0){
			BudgetCycle budgetCycle = dataList.get(0);
			if(budgetCycle.getCycleType()==cycleType){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取上一周期信息
	 */
	public BudgetCycle getPrevBudgetCycle(String corpCode,int cycleType,Date startDate,Date endDate) {
		// cycleType is an int, so concatenating it puts only digits into the text. The cycle must
		// enclose the whole startDate to endDate range, and descending showIndex picks the
		// highest-ordered one among lower types.
		String hql="from bgt_budget_cycle vo where vo.startDate<=? and vo.endDate>=? and vo.corpCode=? and vo.cycleType<"+cycleType+" order by vo.showIndex desc";
		List<BudgetCycle> dataList=query(hql,startDate,endDate,corpCode);
		if(dataList!=null&&dataList.size()>0){
			return dataList.get(0);
		}
		return null;
	}
	
	/**
	 * 获取下一周期信息
	 */
	public BudgetCycle getNextBudgetCycle(String corpCode,int cycleType,Date startDate,Date endDate) {
		// Mirrors getPrevBudgetCycle: among cycles with a higher type that enclose the range, the
		// one with the lowest showIndex wins.
		String hql="from bgt_budget_cycle vo where vo.startDate<=? and vo.endDate>=? and vo.corpCode=? and vo.cycleType>"+cycleType+" order by vo.showIndex asc";
		List<BudgetCycle> dataList=query(hql,startDate,endDate,corpCode);
		if(dataList!=null&&dataList.size()>0){
			return dataList.get(0);
		}
		return null;
	}
	
	/**
	 * 根据ID获取周期信息
	 */
	public BudgetCycle getBudgetCycleByID(String corpCode, String cycleUUID) {
		return this.getEntityByID(BudgetCycle.class, corpCode, "cycleUUID", cycleUUID);
	}
	
	/**
	 * 删除周期明细
	 */
	public void deleteCycleDetail(String corpCode,String cycleUUID){
		// Deletes the detail rows only; the bgt_budget_cycle row itself stays.
		String sql="delete from bgt_cycle_detail where corpCode=? and cycleUUID=?";
		this.execute(sql, corpCode, cycleUUID);
	}
	
	/**
	 * Lists cycle types for which the corp has no cycle yet. corpCode sits in the ON clause so the
	 * join is per corp; moved into WHERE, it would drop exactly the unmatched types this query
	 * looks for.
	 */
	public List<Map> queryBudgetCycleWait(QueryBean queryBean){
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		hql.append("a.typeCode cycleType,a.typeName cycleTypeName ");
		hql.append("from init_cycle_type a ");
		hql.append("left join bgt_budget_cycle b ");
		hql.append("on b.corpCode=:corpCode and b.cycleType = a.typeCode ");
		hql.append("where b.cycleUUID is null ");
		hql.append("order by a.showIndex");
		
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	public List<Map> queryBudgetCycle(QueryBean queryBean){
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		hql.append("a.cycleUUID,a.startDate,a.endDate,a.statusCode,s.statusName,a.cycleType, ");
		hql.append("b.typeName cycleTypeName,c1.typeName childFlagName,c3.typeName natureFlagName ");
		hql.append("from bgt_budget_cycle a ");
		hql.append("left join init_cycle_type b on a.cycleType=b.typeCode ");
		hql.append("left join init_select_info c1 on a.childFlag=c1.typeCode ");
		hql.append("left join init_select_info c3 on a.natureFlag=c3.typeCode ");
		hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
		// Cycle type 5 is always left out of this list.
		hql.append("where a.corpCode=:corpCode and a.cycleType <>5 ");
		
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		
		String statusCode = (String) queryBean.getParam("statusCode");
		if (CheckUtil.isNotEmpty(statusCode)) {
			hql.append("and a.statusCode=:statusCode ");
			// statusCode arrives as text and is converted with Integer.valueOf, so a non-numeric
			// value throws NumberFormatException.
			queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
		}
		
		String cycleType = (String) queryBean.getParam("cycleType");
		if (CheckUtil.isNotEmpty(cycleType)) {
			hql.append("and a.cycleType=:cycleType ");
			queryBean.addLimit("cycleType", Integer.valueOf(cycleType));
		}
		
		String cycleName = (String) queryBean.getParam("cycleName");
		if (CheckUtil.isNotEmpty(cycleName)) {
			// Matches the joined type name exactly, not the cycle's own fields.
			hql.append("and b.typeName=:cycleName ");
			queryBean.addLimit("cycleName", cycleName);
		}
		
		String startDate = (String) queryBean.getParam("startDate");
		if (CheckUtil.isNotEmpty(startDate)) {
			Date startDateTime = DateUtil.parseDate(startDate);
			// With both dates given, only cycles lying wholly inside startDate to endDate are
			// returned.
			hql.append("and a.startDate >=:startDate ");
			queryBean.addLimit("startDate", startDateTime);

		}
		
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			Date endDateTime = DateUtil.parseDate(endDate);
			hql.append("and a.endDate <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		hql.append("order by b.showIndex");
		
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	public Map<String, Object> getBudgetCycle(String corpCode,String cycleUUID){
		StringBuffer hql = new StringBuffer();
		// The two joins on init_cycle_type resolve names for both the cycle type and its child
		// type.
		hql.append("select a.*,s.statusName,b.typeName cycleTypeName,c.typeName childTypeName ");
		hql.append("from bgt_budget_cycle a ");
		hql.append("left join init_cycle_type b on a.cycleType=b.typeCode ");
		hql.append("left join init_cycle_type c on a.childType=c.typeCode ");
		hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
		hql.append("where a.corpCode=? and a.cycleUUID=?");
		return getMap(hql.toString(),corpCode, cycleUUID);
	}
	
	public List<Map> getBudgetCycleDetail(String corpCode,String cycleUUID){
		String sql="select * from bgt_cycle_detail where corpCode=? and cycleUUID=?";
		// Returns every detail row of the cycle as a list of maps.
		return queryMap(sql, corpCode, cycleUUID);
	}
	
	/**
	 * 查询预算周期描述
	 * @param queryBean
	 * @return list
	 */
	public List<Map> queryBudgetCycleTypeDesc(QueryBean queryBean){
		Date date = new Date();
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		hql.append("a.typeCode cycleType,a.typeName cycleTypeName,b.natureFlag,b.startDate,b.endDate,b.childFlag ");
		hql.append("from init_cycle_type a ");
		hql.append("left join bgt_budget_cycle b on a.typeCode=b.cycleType ");
		// Because the conditions on b are in WHERE, a cycle type appears only if the corp has a
		// cycle of that type covering today.
		hql.append(" where b.corpCode=:corpCode and b.startDate<=:startDate and b.endDate>=:endDate ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		// Both parameters are the start of the current day, so the cycle's range must contain that
		// instant.
		queryBean.addLimit("startDate", DateUtil.getDateBegin(date));
		queryBean.addLimit("endDate", DateUtil.getDateBegin(date));
		String sortType = (String) queryBean.getParam("sortType");
		// only asc/desc may be put into the query text
		if (CheckUtil.isNotEmpty(sortType) && ("asc".equalsIgnoreCase(sortType) || "desc".equalsIgnoreCase(sortType))) {
			hql.append("order by a.typeCode "+sortType);
		}else{
			hql.append("order by a.typeCode desc");
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	public boolean checkXunAndWeek(String corpCode,Integer cycleType){
		// Returns true when the corp has at least one cycle of this type with statusCode 1.
		String hql="from bgt_budget_cycle where corpCode=? and cycleType=? and statusCode=1";
		List list = query(hql, corpCode,cycleType);
		if (list!=null&&list.size()>0) {
			return true;
		}
		return false;
	}
	
	public Map<String,Object> queryBudgetDate(String corpCode, Integer cycleType,Integer monthIndex,Integer weekIndex) {
		Date date = new Date();
		// date includes the current time of day, unlike the day-truncated dates above. The detail
		// row is matched by type, month index and week index within a cycle covering that moment.
		String sql = "select t1.* from bgt_cycle_detail t1 left join bgt_budget_cycle t2 on t1.corpCode=t2.corpCode and t1.cycleUUID=t2.cycleUUID where t1.corpCode=? and t1.cycleType=? and t1.monthIndex=? and t1.weekIndex=? and t2.startDate<=? and t2.endDate>=?";
		return getMap(sql, corpCode, cycleType, monthIndex,weekIndex,date,date);
	}
}
