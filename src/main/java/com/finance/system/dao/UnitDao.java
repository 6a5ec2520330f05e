/*
 * Builds and runs queries and updates over unit records in sys_unit_info and the tables tied to
 * them: unit types, status, hold and area lookups, user assignments in sys_user_info and
 * sys_user_unit, customer links and accounts. The simple lookups pass a fixed query string with
 * positional arguments to the inherited queryMap, query, count or execute methods. The QueryBean
 * methods instead build the query text step by step. They call clearLimit before adding named
 * parameters with addLimit, so limits left on the bean are dropped, then store the text with
 * setQuery and run query(queryBean); each named placeholder appended needs a matching addLimit.
 * Several methods treat a corporation code with no underscore as covering the codes beneath it,
 * and a code with an underscore as one exact corporation.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.system.entity.UnitInfo;
import com.finance.system.entity.UserInfo;
import com.finance.toolkit.CheckUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 单位信息 Dao
 * 
 */
@Repository("unitDao")
public class UnitDao extends CommonDao{
	
	/**
	 * 获取子单位信息
	 * @param corpCode 机构号
	 * @param unitCode 父单位编码
	 * @return
	 */
	public List<Map> queryChildUnitInfo(String corpCode,String unitCode){
		// Returns the direct children of unitCode within one corporation, ordered by showIndex.
		// Only rows with statusCode -1 are excluded, so any other status comes back, not only 1;
		// each row map uses the aliases in the select list.
		StringBuffer hql = new StringBuffer();
		hql.append("select a.unitUUID as unitUUID,a.unitCode as unitCode,a.unitName as unitName,a.parentCode as parentCode,a.unitMemo as unitMemo ");
		hql.append("from sys_unit_info a ");
		hql.append("where a.corpCode=? and a.parentCode=? and a.statusCode !=-1 order by a.showIndex");
		return queryMap(hql.toString(),corpCode,unitCode);
	}
	
	/**
	 * 取得机构下的所有单位信息
	 * @param corpCode 机构号
	 * @return
	 */
	public List<Map> queryUnitInfoAll(String corpCode){
		// Unlike queryChildUnitInfo, this keeps only statusCode 1 and does not filter by parent,
		// so the caller receives the corporation's whole flat set of active units to arrange
		// itself.
		StringBuffer hql = new StringBuffer();
		hql.append("select a.unitUUID as unitUUID,a.unitCode as unitCode,a.unitName as unitName,a.parentCode as parentCode,a.unitMemo as unitMemo ");
		hql.append("from sys_unit_info a ");
		hql.append("where a.corpCode=? and a.statusCode=1 order by a.showIndex");
		return queryMap(hql.toString(),corpCode);
	}
	
	/**
	 * 查询单位信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryUnitInfoTreeBean(QueryBean queryBean){
		
		// Self join b finds the parent row by parentCode in the same corporation and exposes its
		// id as parentUUID. All three joins are left joins, so a unit with no matching parent,
		// type or status row still appears, with those columns null.
		StringBuffer hql = new StringBuffer();
		
		hql.append("select ");
		hql.append("a.billstatus,a.unitUUID,a.unitCode,a.unitName,a.parentCode,a.unitType,a.organCode,a.statusCode,u.typeName,s.statusName,b.unitUUID parentUUID ");
		hql.append("from sys_unit_info a ");
		hql.append("left join sys_unit_info b on a.corpCode=b.corpCode and a.parentCode=b.unitCode ");
		hql.append("left join sys_unit_type u on a.corpCode=u.corpCode and a.unitType=u.typeCode ");
		hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
		// corpCode must not be null here. A code with no underscore, such as "A01", splits into
		// one piece and becomes the pattern "A01%", which also matches "A01_03". A code such as
		// "A01_03" splits into two pieces and is matched exactly; clearLimit in both branches
		// drops any limits the bean carried in.
		if(queryBean.getCorpCode().split("_").length < 2){
			hql.append("where a.corpCode like :corpCode  ");
			queryBean.clearLimit();
			queryBean.addLimit("corpCode",queryBean.getCorpCode() + "%");
		}else{
			hql.append("where a.corpCode=:corpCode  ");
			queryBean.clearLimit();
			queryBean.addLimit("corpCode",queryBean.getCorpCode());
		}
		
		String showApprove = (String)queryBean.getParam("showApprove");
		// Unless the caller passes showApprove "y", rows whose billstatus is below 50 are hidden.
		if(!"y".equals(showApprove)){
			hql.append("and a.billstatus >= 50 ");
		}
		
		//显示已删除的
		String showDeleted = (String)queryBean.getParam("showDeleted");
		// Deleted rows (statusCode -1) stay hidden unless showDeleted is exactly "y"; a null or
		// empty value also hides them.
		if(!CheckUtil.isNotEmpty(showDeleted) || !showDeleted.equals("y")){
			hql.append(" and a.statusCode != -1 ");
		}
		
		//维护员
		if(queryBean.isManageUnit()){
			// The subquery reuses the :corpCode parameter, so in prefix mode it is matched with
			// "like" against the value that ends in "%".
			hql.append("and a.unitCode in (select suu.unitCode from sys_user_unit suu ");
			hql.append("where suu.corpCode like :corpCode and suu.userCode=:userCode) ");
			// Keeps only the units assigned to the current user in sys_user_unit.
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		
		//单位状态
		String statusCode = (String)queryBean.getParam("statusCode");
		// The status and type filters are converted with Integer.valueOf, so a non-numeric value
		// throws NumberFormatException before the query runs.
		if(CheckUtil.isNotEmpty(statusCode)){
			hql.append("and a.statusCode=:statusCode ");
			queryBean.addLimit("statusCode",Integer.valueOf(statusCode));
		}

		//单位类型
		String typeCode = (String)queryBean.getParam("typeCode");
		if(CheckUtil.isNotEmpty(typeCode)){
			hql.append("and a.unitType=:unitType ");
			queryBean.addLimit("unitType",Integer.valueOf(typeCode));
		}
		
		//单位编码
		String unitCode = (String)queryBean.getParam("unitCode");
		if(CheckUtil.isNotEmpty(unitCode)){
			hql.append("and a.unitCode like :unitCode ");
			// Code and name filters are substring matches: a code filter of "12" becomes "%12%"
			// and so matches "A123".
			queryBean.addLimit("unitCode","%"+unitCode+"%");
		}
		
		//单位名称
		String unitName = (String)queryBean.getParam("unitName");
		if(CheckUtil.isNotEmpty(unitName)){
			hql.append("and a.unitName like :unitName ");
			queryBean.addLimit("unitName","%"+unitName+"%");
		}
		
		// setQuery must come after every append, because the bean carries the finished text to
		// query.
		hql.append("order by a.showIndex");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 查询单位信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryApproveUnitInfoTreeBean(QueryBean queryBean){

		// Approval variant: it has no billstatus or showDeleted switch, always hides deleted rows,
		// and keeps only unitType below 10.
		StringBuffer hql = new StringBuffer();

		hql.append("select ");
		hql.append("a.unitUUID,a.unitCode,a.unitName,a.parentCode,a.unitType,a.organCode,a.statusCode,u.typeName,s.statusName,b.unitUUID parentUUID ");
		hql.append("from sys_unit_info a ");
		hql.append("left join sys_unit_info b on a.corpCode=b.corpCode and a.parentCode=b.unitCode ");
		hql.append("left join sys_unit_type u on a.corpCode=u.corpCode and a.unitType=u.typeCode ");
		hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
		hql.append("where a.corpCode like :corpCode ");
		hql.append("and a.statusCode != -1  and a.unittype < 10 ");
		queryBean.clearLimit();
		// The corporation match here is a substring, not a prefix: "A01" becomes "%A01%" and also
		// matches "B_A01". The same value feeds :corpCode in the user-unit subquery.
		queryBean.addLimit("corpCode","%" + queryBean.getCorpCode() + "%");

		//维护员
		if(queryBean.isManageUnit()){
			hql.append("and a.unitCode in (select suu.unitCode from sys_user_unit suu ");
			hql.append("where suu.corpCode like :corpCode and suu.userCode=:userCode) ");
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}

		//单位类型
		String typeCode = (String)queryBean.getParam("typeCode");
		if(CheckUtil.isNotEmpty(typeCode)){
			hql.append("and a.unitType=:unitType ");
			queryBean.addLimit("unitType",Integer.valueOf(typeCode));
		}

		//单位编码
		String unitCode = (String)queryBean.getParam("unitCode");
		if(CheckUtil.isNotEmpty(unitCode)){
			hql.append("and a.unitCode like :unitCode ");
			queryBean.addLimit("unitCode","%"+unitCode+"%");
		}

		//单位名称
		String unitName = (String)queryBean.getParam("unitName");
		if(CheckUtil.isNotEmpty(unitName)){
			hql.append("and a.unitName like :unitName ");
			queryBean.addLimit("unitName","%"+unitName+"%");
		}

		hql.append("order by a.showIndex");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}

	/**
	 * 查询单位信息
	 * @param queryBean
	 * @return
	 */
	public Map<String,Object> getUnitInfo(QueryBean queryBean){
		
		// Detail view of one unit. It takes every unit column plus names from the type, status and
		// hold lookups, the parent's id and name, and the province and city areas, each area
		// looked up within the same corporation.
		StringBuffer hql = new StringBuffer();
		
		hql.append("select ");
		hql.append("a.*,u.typeName,s.statusName,h.holdName,p.unitUUID parentUUID,p.unitName parentName,");
		hql.append("a1.areaUUID provinceUUID,a1.areaName provinceName,");
		hql.append("a2.areaUUID cityUUID,a2.areaName cityName ");
		hql.append("from sys_unit_info a ");
		hql.append("left join sys_area_info a1 on a.corpCode=a1.corpCode and a.unitProvince=a1.areaCode ");
		hql.append("left join sys_area_info a2 on a.corpCode=a2.corpCode and a.unitCity=a2.areaCode ");
		hql.append("left join sys_unit_info p  on a.corpCode=p.corpCode and a.parentCode=p.unitCode ");
		hql.append("left join sys_unit_type u on a.corpCode=u.corpCode and a.unitType=u.typeCode ");
		hql.append("left join init_hold_info h on a.holdFlag=h.holdCode ");
		hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
		hql.append("where a.corpCode=:corpCode and a.unitUUID=:unitUUID");

		queryBean.clearLimit();
		queryBean.addLimit("corpCode",queryBean.getCorpCode());
		// The id parameter arrives as a string and is turned into the integer key by
		// CheckUtil.getInteger before it is passed on.
		queryBean.addLimit("unitUUID",CheckUtil.getInteger((String)queryBean.getParam("id")));
		queryBean.setQuery(hql.toString());
		
		// Only the first row is returned; an empty result gives null, so callers must check for
		// it.
		List<Map> dataList = query(queryBean);
		if(CheckUtil.isNotEmpty(dataList)){
			return dataList.get(0);
		}else{
			return null;
		}
		
	}

	/**
	 * 按单位ID查询单位信息(不限机构)
	 * @param queryBean
	 * @return
	 */
	public Map<String,Object> getApproveUnitInfo(QueryBean queryBean){

		// Same joins as getUnitInfo, but filtered by unitUUID alone, so a unit from any
		// corporation can be read.
		StringBuffer hql = new StringBuffer();

		hql.append("select ");
		hql.append("a.*,u.typeName,s.statusName,h.holdName,p.unitUUID parentUUID,p.unitName parentName,");
		hql.append("a1.areaUUID provinceUUID,a1.areaName provinceName,");
		hql.append("a2.areaUUID cityUUID,a2.areaName cityName ");
		hql.append("from sys_unit_info a ");
		hql.append("left join sys_area_info a1 on a.corpCode=a1.corpCode and a.unitProvince=a1.areaCode ");
		hql.append("left join sys_area_info a2 on a.corpCode=a2.corpCode and a.unitCity=a2.areaCode ");
		hql.append("left join sys_unit_info p  on a.corpCode=p.corpCode and a.parentCode=p.unitCode ");
		hql.append("left join sys_unit_type u on a.corpCode=u.corpCode and a.unitType=u.typeCode ");
		hql.append("left join init_hold_info h on a.holdFlag=h.holdCode ");
		hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
		hql.append("where  a.unitUUID=:unitUUID");

		queryBean.clearLimit();
		queryBean.addLimit("unitUUID",CheckUtil.getInteger((String)queryBean.getParam("id")));
		queryBean.setQuery(hql.toString());

		List<Map> dataList = query(queryBean);
		if(CheckUtil.isNotEmpty(dataList)){
			return dataList.get(0);
		}else{
			return null;
		}

	}

	/**
	 * 查询单位信息
	 * @param corpCode 机构号
	 * @param unitCode 单位编号
	 * @return
	 */
	public UnitInfo getUnitInfoByUnitCode(String corpCode,String unitCode){
		// Returns the first UnitInfo whose code matches in the corporation, whatever its status,
		// or null when none matches.
		String hql = "from sys_unit_info vo where vo.corpCode=? and vo.unitCode=?";
		List result = query(hql,corpCode,unitCode);
		if(result!=null && result.size()>0){
			return (UnitInfo)result.get(0);
		}else{
			return null;			
		}
	}
	
	/**
	 * 查询单位信息
	 * @param corpCode 机构号
	 * @param unitName 单位名称
	 * @return
	 */
	public UnitInfo getUnitInfoByUnitName(String corpCode,String unitName){
		// Skips deleted rows (statusCode -1); when several remaining rows share the name, only the
		// first is returned.
		String hql = "from sys_unit_info vo where vo.corpCode=? and vo.unitName=? and vo.statusCode != -1";
		List result = query(hql,corpCode,unitName);
		if(result!=null && result.size()>0){
			return (UnitInfo)result.get(0);
		}else{
			return null;			
		}
	}

	/**
	 * 查询除当前编码外状态为正常的是否存在同名,保证同时只有一个同名为正常
	 * @param corpCode 机构号
	 * @param unitName 单位名称
	 * @param unitCode 当前单位编码
	 * @return
	 */
	public UnitInfo getUnitInfoOtherByUnitName(String corpCode,String unitName,String unitCode){
		// Looks for another active unit (statusCode 1) with the same name but a different code.
		// Example: checking unit "002" under the name "Sales" while active unit "001" is named
		// "Sales" returns unit "001".
		String hql = "from sys_unit_info vo where vo.corpCode=? and vo.unitName=? and vo.unitCode <> ? and vo.statusCode=1";
		List result = query(hql,corpCode,unitName,unitCode);
		if(result!=null && result.size()>0){
			return (UnitInfo)result.get(0);
		}else{
			return null;
		}
	}

	/**
	 * 查询单位信息
	 * @param corpCode 机构号
	 * @param unitUUID 单位ID
	 * @return
	 */
	public UnitInfo getUnitInfoByUnitUUID(String corpCode,Integer unitUUID){
		String hql = "";
		// Same underscore rule as queryUnitInfoTreeBean: "A01" ignores the corporation and matches
		// by id alone, while "A01_03" passes both values. The second check must agree with the
		// first so the argument count fits the placeholders; corpCode must not be null.
		if(corpCode.split("_").length < 2){
			hql = "from sys_unit_info vo where  vo.unitUUID=?";
		}else{
			hql = "from sys_unit_info vo where vo.corpCode=? and vo.unitUUID=?";
		}
		List result = new ArrayList();
		if(corpCode.split("_").length < 2){
			result = query(hql,unitUUID);
		}else{
			result = query(hql,corpCode,unitUUID);
		}
		if(result!=null && result.size()>0){
			return (UnitInfo)result.get(0);
		}else{
			return null;
		}
	}
	
	/**
	 * 下一个可用的单位ID(当前最大值加一)
	 * @param corpCode 机构号
	 * @return
	 */
	public Integer getUnitCodeMaxValue(String corpCode){
		// Example: if the largest unitUUID in the corporation is 41, the result is 41 + 1 = 42.
		String hql = "select max(vo.unitUUID)+1 from sys_unit_info vo where vo.corpCode=?";
		return count(hql,corpCode);
	}

	/**
	 * 删除单位使用者
	 * @param corpCode 机构号
	 * @param unitCode 单位编码
	 */
	public void deleteUnitUser(String corpCode,String unitCode){
		// Detaches users from the unit by setting their unitCode to the empty string; the user
		// rows themselves remain.
		String hql = "update sys_user_info set unitCode='' where corpCode=? and unitCode=?";
		execute(hql,corpCode,unitCode);
	}
	
	/**
	 * 添加用户职责单位
	 * @param corpCode 机构号
	 * @param userCode 用户名
	 * @param unitCode 单位编码
	 */
	public void insertUserUnit(String corpCode,String userCode,String unitCode){
		String hql = "insert into sys_user_unit " +
				"(corpCode,userCode,unitCode) values (?,?,?)";
		execute(hql,corpCode,userCode,unitCode);
	}
	
	/**
	 * 删除用户职责单位
	 * @param corpCode 机构号
	 * @param unitCode 单位编码
	 */
	public void deleteUserUnit(String corpCode,String unitCode){
		// Removes the unit's assignments for every user in the corporation.
		String hql = "delete from sys_user_unit where corpCode=? and unitCode=?";
		execute(hql,corpCode,unitCode);
	}
	
	/**
	 * 删除用户职责 多个单位
	 * @param corpCode 机构号
	 * @param userCode 用户名
	 * @param unitCodes 单位编码
	 */
	public void deleteUserUnits(String corpCode,String userCode,String unitCodes){
		// unitCodes goes through CheckUtil.getInHql and is placed in the query text itself; only
		// corpCode and userCode are passed as parameters.
		String hql = "delete from sys_user_unit where corpCode=? and userCode=? and unitCode in ("+CheckUtil.getInHql(unitCodes)+")";
		execute(hql,corpCode,userCode);
	}
	
	/**
	 * 查询单位使用者信息
	 * @param corpCode 机构号
	 * @param unitUUID 单位ID
	 */
	public List<UserInfo> queryUnitUserInfo(String corpCode,Integer unitUUID){
		// Matches through the user's own unitCode, not sys_user_unit, and the join on unitCode
		// does not compare the unit row's corporation code.
		String hql = "select a from sys_user_info a,sys_unit_info b where a.corpCode=? and a.unitCode=b.unitCode and b.unitUUID=?";
		return query(hql,corpCode,unitUUID);
	}
	
	/**
	 * Limits are cleared first so only the parameters added below are passed; corpCode is added
	 * last, which still comes before query runs.
	 */
	public List<Map> queryUnitInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		queryBean.clearLimit();
		hql.append("select a.* from sys_unit_info a where a.corpCode =:corpCode ");
		
		// String.valueOf turns a missing parameter into the text "null", so that literal is
		// rejected as well as empty values.
		String statusCode = String.valueOf(queryBean.getParam("statusCode"));
		if(CheckUtil.isNotEmpty(statusCode) && !"null".equals(statusCode)){
			hql.append("and a.statusCode=:statusCode ");
			queryBean.addLimit("statusCode",Integer.valueOf(statusCode));
		}
		String unitUUID = String.valueOf(queryBean.getParam("unitUUID"));
		if(CheckUtil.isNotEmpty(unitUUID) && !"null".equals(unitUUID)){
			hql.append("and a.unitUUID=:unitUUID ");
			queryBean.addLimit("unitUUID",Integer.parseInt(unitUUID));
		}
		
		String unitUUIDIn = String.valueOf(queryBean.getParam("unitUUIDIn"));
		if(CheckUtil.isNotEmpty(unitUUIDIn) && !"null".equals(unitUUIDIn)){
			// 逐个解析为整数后再拼接,防止注入
			StringBuilder ids = new StringBuilder();
			// Example: " 3, ,7" yields "3,7": blank pieces are skipped and the rest are trimmed; a
			// non-numeric piece throws NumberFormatException.
			for(String id : unitUUIDIn.split(",")){
				if(id.trim().isEmpty()){
					continue;
				}
				if(ids.length() > 0){
					ids.append(",");
				}
				ids.append(Integer.parseInt(id.trim()));
			}
			hql.append("and a.unitUUID in (" + ids + ")");
		}
		
		queryBean.setQuery(hql.toString());
		queryBean.addLimit("corpCode",queryBean.getCorpCode());
		return query(queryBean);
	}

	/**
	 * 查询单位使用者(userType=0 按用户所属单位,其他按用户职责单位)
	 * @param corpCode 机构号
	 * @param unitUUID 单位ID
	 * @param userType 查询方式
	 */
	public List<Map> queryUnitUserMap(String corpCode,Integer unitUUID,Integer userType){
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		hql.append("a.userUUID as userUUID,a.userCode as userCode,a.userName as userName,b.unitName as unitName,e.sexName as sexName,");
		hql.append("a.userJob as userJob,a.statusCode as statusCode,f.statusName as statusName");
		hql.append(" ");
		// userType must not be null, because comparing it with 0 unboxes it. With 0, users are
		// found through their own unitCode; any other value goes through sys_user_unit
		// assignments. Both forms use inner joins, so a user whose sex or status code has no
		// lookup row is left out.
		if(userType == 0){
			hql.append("from sys_user_info a,sys_unit_info b,init_sex_info e,init_status_info f ");
			hql.append("where a.corpCode=? and a.unitCode=b.unitCode and a.corpCode=b.corpCode ");
			hql.append("and a.userSex = e.sexCode and a.statusCode=f.statusCode and b.unitUUID=?");
		}else{
			hql.append("from sys_user_info a,sys_unit_info b,sys_user_unit c,init_sex_info e,init_status_info f ");
			hql.append("where a.corpCode=? and a.corpCode=b.corpCode and a.corpCode=c.corpCode and a.userCode=c.userCode ");
			hql.append("and b.unitCode=c.unitCode and a.userSex = e.sexCode and a.statusCode=f.statusCode and b.unitUUID=?");
		}
		return queryMap(hql.toString(), corpCode, unitUUID);
	}

	/**
	 * Overload taking a customer id: lists the corporation's units linked to that customer through
	 * bus_unit_cust, ordered by unitUUID.
	 */
	public List<Map> queryUnitInfoTreeBean(String corpCode, Integer custUUID) {
		StringBuffer sb =new StringBuffer();
		sb.append("select a.unitUUID as unitUUID,a.corpCode as corpCode,a.unitCode as unitCode,a.unitName as unitName,a.parentCode as parentCode,a.unitType as unitType,a.unitProvince as unitProvince,a.unitCity as unitCity,a.holdFlag as holdFlag,a.statusCode as statusCode ");
		sb.append(" from sys_unit_info a where a.corpCode=? ");
		sb.append(" and a.unitCode IN(SELECT b.unitCode from bus_unit_cust b,");
		sb.append(" bus_customer_info c  where b.custCode=c.custCode and c.custUUID=?) ");
		sb.append(" ORDER BY a.unitUUID");
		return queryMap(sb.toString(), corpCode, custUUID);
	}
	
	
	/**
	 * Uses the same customer link as the overload above, but reads sys_busi_info rows whose
	 * busiCode appears in bus_unit_cust.
	 */
	public List<Map> queryBusiInfoTreeBean(String corpCode, Integer custUUID) {
		StringBuffer sb =new StringBuffer();
		sb.append("select a.busiUUID as busiUUID,a.corpCode as corpCode,a.busiType as busiType,a.busiCode as busiCode,a.busiName as busiName,a.parentCode as parentCode,a.holdFlag as holdFlag,a.statusCode as statusCode ");
		sb.append(" from sys_busi_info a where a.corpCode=? ");
		sb.append(" and a.busiCode IN (select b.busiCode from bus_unit_cust b,bus_customer_info c  where b.custCode=c.custCode AND c.custUUID=?) ");
		sb.append(" order by a.busiUUID");
		return queryMap(sb.toString(), corpCode, custUUID);
	}
	
	/**
	 * 删除单位与机构的关联
	 * @param corpCode 机构号
	 * @param unitCode 单位编码
	 */
	public void deleteBusiUnit(String corpCode,String unitCode){
		String hql = "delete from sys_busi_unit where corpCode=? and unitCode=?";
		execute(hql,corpCode,unitCode);
	}
	
	/**
	 * Returns every column of the users whose own unitCode is the given code, with no status
	 * filter.
	 */
	public List<Map> queryUnitUser(String corpCode, String unitCode) {
		StringBuffer sql =new StringBuffer();
		sql.append("select * from sys_user_info a where a.corpCode = ? and unitCode = ?");
		return queryMap(sql.toString(), corpCode, unitCode);
	}

	public List<Map> queryUintAccount(String corpCode, Integer unitUUID) {
		StringBuffer hql = new StringBuffer();
		// Although this is a left join, the condition on b.unitUUID in the where clause keeps only
		// accounts whose unit row matched.
		hql.append("select a.accountCode,a.statusCode from bus_account_info a left join sys_unit_info b on a.unitCode = b.unitCode ");
		hql.append("and a.corpCode = b.corpCode where a.corpCode = ? and b.unitUUID = ?");
		return queryMap(hql.toString(),corpCode, unitUUID);
	}

	/**
	 * Sets the account's statusCode to 0; arguments go in the order accountCode then corpCode,
	 * matching the placeholders.
	 */
	public void updateAccount(String accountCode,String corpCode) {
		String hql = "update bus_account_info set statusCode=0 where accountCode = ? and corpCode=? ";
		execute(hql,accountCode,corpCode);
	}
	
	/**
	 * 查询单位信息
	 * @param unitUUID 单位ID
	 * @return
	 */
	public UnitInfo getUnitInfoByUnitUUID(Integer unitUUID){
		// Looks up by id alone, across all corporations.
		String hql =  "from sys_unit_info vo where  vo.unitUUID=?";
		List result = query(hql,unitUUID);
		if(result!=null && result.size()>0){
			return (UnitInfo)result.get(0);
		}else{
			return null;
		}
	}

	/**
	 * 查询单位信息明细
	 * @param queryBean
	 * @return
	 */
	public Map<String,Object> getUnitInfoDtl(QueryBean queryBean){

		// Same joins as getUnitInfo, but the unit is chosen by the code held on the bean
		// (getUnitCode) instead of the id parameter.
		StringBuffer hql = new StringBuffer();

		hql.append("select ");
		hql.append("a.*,u.typeName,s.statusName,h.holdName,p.unitUUID parentUUID,p.unitName parentName,");
		hql.append("a1.areaUUID provinceUUID,a1.areaName provinceName,");
		hql.append("a2.areaUUID cityUUID,a2.areaName cityName ");
		hql.append("from sys_unit_info a ");
		hql.append("left join sys_area_info a1 on a.corpCode=a1.corpCode and a.unitProvince=a1.areaCode ");
		hql.append("left join sys_area_info a2 on a.corpCode=a2.corpCode and a.unitCity=a2.areaCode ");
		hql.append("left join sys_unit_info p  on a.corpCode=p.corpCode and a.parentCode=p.unitCode ");
		hql.append("left join sys_unit_type u on a.corpCode=u.corpCode and a.unitType=u.typeCode ");
		hql.append("left join init_hold_info h on a.holdFlag=h.holdCode ");
		hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
		hql.append("where  a.corpCode = :corpCode and a.unitcode = :unitcode");

		queryBean.clearLimit();
		queryBean.addLimit("corpCode",queryBean.getCorpCode());
		queryBean.addLimit("unitcode",queryBean.getUnitCode());
		queryBean.setQuery(hql.toString());

		List<Map> dataList = query(queryBean);
		if(CheckUtil.isNotEmpty(dataList)){
			return dataList.get(0);
		}else{
			return null;
		}

	}
}
