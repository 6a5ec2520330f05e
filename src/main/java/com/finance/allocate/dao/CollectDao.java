/*
 * Reads and updates allocation orders and their bank exchange records through the inherited
 * CommonDao helpers, using two query styles. The two list methods build text on
 * queryCollectInfoMapView with named parameters. Each optional filter read from queryBean's params
 * appends a clause and registers the matching value with addLimit; setQuery then stores the text
 * and query runs it with those values. The single-row lookups and updates pass positional ? values
 * straight to getMap or execute. getBisExc_SerialID yields the serialID that updateBillStatus keys
 * bis_exc on, and getBillCode numbers new orders from today's count in bus_allocate_order.
 */
package com.finance.allocate.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("collectDao")
public class CollectDao extends CommonDao {
	/**
	 * 生成订单号
	 * @param corpCode
	 * @param prefix
	 */
	public synchronized String  getBillCode(String corpCode,String prefix){
		// The code is the prefix, then the transaction date string minus its first two characters,
		// then a sequence number padded to at least four digits: 7 gives 0007, 42 gives 0042, 1234
		// stays 1234, and 12345 makes the code one digit longer.
		StringBuffer info = new StringBuffer();
		info.append(prefix);
		info.append(DateUtil.getTranDate().substring(2));
		
		String sql = "select count(*) from bus_allocate_order where corpCode=? and allocateTime>=? and allocateTime<=?";
		// Today's order count for the corporation plus one is handed to nextCodeNumber together
		// with a key made of the SQL text, corpCode and the prefix-and-date part, so the key
		// differs per corporation, prefix and date; the number it returns is what gets padded. The
		// synchronized modifier makes concurrent calls on this bean run one at a time.
		int count = nextCodeNumber(sql + corpCode + info, count(sql, corpCode, DateUtil.getTodayBegin(), DateUtil.getTodayEnd())+1);
		
		if(count < 10){
			info.append("000");
		}else if(count < 100){
			info.append("00");
		}else if(count < 1000){
			info.append("0");
		}
		info.append(count);
		
		return info.toString();
	}
	/**
	 * 获取在途款项
	 * @param queryBean
	 */
	@SuppressWarnings("rawtypes")
	public List<Map> queryCollectInfoMap(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();		
		hql.append("select * from queryCollectInfoMapView a ");		
		hql.append("where a.corpCode=:corpCode and a.billType=:billType ");
		// Runs before any addLimit in this method; every :name appended to hql below must have a
		// matching addLimit, and no addLimit may be left without its clause.
		queryBean.clearLimit();
		
		String queryFlag = (String)queryBean.getParam("queryFlag");
		// Without queryFlag the list is limited to rows the current user operates or that have no
		// operator, and the status filter further down falls back to 10, 20 and 30.
		if(CheckUtil.isEmpty(queryFlag)){
			hql.append("and (a.operateUser = :operateUser or a.operateUser is null)");
			queryBean.addLimit("operateUser", queryBean.getUserCode());
		}
		
		String billType = (String)queryBean.getParam("billType");
		// A missing billType defaults to "1", which getInteger turns into the Integer that is
		// bound.
		if(CheckUtil.isEmpty(billType)){
			billType = "1";
		}
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("billType", CheckUtil.getInteger(billType));
		
		String allocateType = (String)queryBean.getParam("allocateType");
		if(CheckUtil.isNotEmpty(allocateType)){
			hql.append(" and a.allocateType=:allocateType ");
			queryBean.addLimit("allocateType", CheckUtil.getInteger(allocateType));
		}
		String billCode = (String)queryBean.getParam("billCode");
		if(CheckUtil.isNotEmpty(billCode)){
			hql.append(" and a.billCode like :billCode ");
			// Text filters are substring matches: the value is wrapped in % on both sides, so
			// input abc binds %abc%, and any % or _ the user types also acts as a LIKE wildcard.
			queryBean.addLimit("billCode", "%"+billCode+"%");
		}
		String unitUUID = (String)queryBean.getParam("unitUUID");
		// A given unitUUID is turned into IN-list text by bindInValues, which is also handed
		// queryBean and the key; otherwise rows are limited to units that sys_user_unit links to
		// the current user and whose sys_unit_info statusCode is 1.
		if(CheckUtil.isNotEmpty(unitUUID)){
			hql.append(" and a.unitUUID in (").append(bindInValues(queryBean, "unitUUID", unitUUID)).append(") ");
		}else{
			hql.append(" and a.allocateUnit in (");
			hql.append(" select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append(" where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		
		String collectAccount = (String)queryBean.getParam("collectAccount");
		if(CheckUtil.isNotEmpty(collectAccount)){
			hql.append(" and a.collectAccount like :collectAccount ");
			queryBean.addLimit("collectAccount", "%"+collectAccount+"%");
		}
		String relationAccount = (String)queryBean.getParam("relationAccount");
		if(CheckUtil.isNotEmpty(relationAccount)){
			hql.append(" and a.relationAccount like :relationAccount ");
			queryBean.addLimit("relationAccount", "%"+relationAccount+"%");
		}
		String collectName = (String)queryBean.getParam("collectName");
		if(CheckUtil.isNotEmpty(collectName)){
			hql.append(" and a.collectName like :collectName ");
			queryBean.addLimit("collectName", "%"+collectName+"%");
		}
		String relationName = (String)queryBean.getParam("relationName");
		if(CheckUtil.isNotEmpty(relationName)){
			hql.append(" and a.relationName like :relationName ");
			queryBean.addLimit("relationName", "%"+relationName+"%");
		}
		String collectBank = (String)queryBean.getParam("collectBank");
		if(CheckUtil.isNotEmpty(collectBank)){
			hql.append(" and a.collectBank like :collectBank ");
			queryBean.addLimit("collectBank", "%"+collectBank+"%");
		}
		
		String relationBank = (String)queryBean.getParam("relationBank");
		if(CheckUtil.isNotEmpty(relationBank)){
			hql.append(" and a.relationBank like :relationBank ");
			queryBean.addLimit("relationBank", "%"+relationBank+"%");
		}
		
		// beginDate and endDate bound wishTime, while beginDate1 and endDate1 bound allocateTime;
		// each side is optional and is converted through DateUtil.getBeginDate or getEndDate
		// before binding.
		String beginDate = (String)queryBean.getParam("beginDate");
		if(CheckUtil.isNotEmpty(beginDate)){
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append(" and a.wishTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}
		String endDate = (String)queryBean.getParam("endDate");
		if(CheckUtil.isNotEmpty(endDate)){
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append(" and a.wishTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		String beginDate1 = (String)queryBean.getParam("beginDate1");
		if(CheckUtil.isNotEmpty(beginDate1)){
			Date beginDateTime1 = DateUtil.getBeginDate(beginDate1);
			hql.append(" and a.allocateTime >=:beginDate1 ");
			queryBean.addLimit("beginDate1", beginDateTime1);
		}
		String endDate1 = (String)queryBean.getParam("endDate1");
		if(CheckUtil.isNotEmpty(endDate1)){
			Date endDateTime1 = DateUtil.getEndDate(endDate1);
			hql.append(" and a.allocateTime <=:endDate1 ");
			queryBean.addLimit("endDate1", endDateTime1);
		}
		
		// The money bounds are parsed with getDouble first, and the clause is added only when the
		// parsed value passes isNotEmpty.
		Double minMoney = CheckUtil.getDouble((String)queryBean.getParam("minMoney"));
		if(CheckUtil.isNotEmpty(minMoney)){
			hql.append(" and a.tradeMoney >=:minMoney ");
			queryBean.addLimit("minMoney", minMoney);
		}
		
		Double maxMoney = CheckUtil.getDouble((String)queryBean.getParam("maxMoney"));
		if(CheckUtil.isNotEmpty(maxMoney)){
			hql.append(" and a.tradeMoney <=:maxMoney ");
			queryBean.addLimit("maxMoney", maxMoney);
		}
		Integer billStatus = CheckUtil.getInteger((String)queryBean.getParam("billStatus"));		
		// Status choice: an explicit billStatus wins; otherwise, without queryFlag, the set 10,
		// 20, 30 applies; with queryFlag, only a non-empty unusualFlag adds the wider set, and
		// with neither, no status clause is added.
		if(CheckUtil.isNotEmpty(billStatus)){
			hql.append(" and a.billStatus=:billStatus ");
			queryBean.addLimit("billStatus", billStatus);
		}else if(CheckUtil.isEmpty(queryFlag)){
			hql.append("and a.billStatus in (");
			hql.append(10).append(",")
			   .append(20).append(",")
			   .append(30);
			hql.append(") ");
		}else{
			String unusualFlag = (String)queryBean.getParam("unusualFlag");
	    	if(CheckUtil.isNotEmpty(unusualFlag)){
				hql.append("and a.billStatus in (");
				hql.append(0).append(",")
				   .append(10).append(",")
				   .append(20).append(",")
				   .append(30).append(",")
				   .append(40).append(",")
				   .append(50).append(",")
				   .append(60).append(",")
				   .append(100).append(",")
				   .append(70).append(",")
				   .append(80).append(",")
				   .append(90).append(",")
				   .append(95);
				hql.append(") ");
	    	}
		}
		
		
		String erpFlag = (String)queryBean.getParam("erpFlag");
		// Only erpFlag "0" adds a clause, keeping rows whose erpFlag is null or 0; any other value
		// leaves erpFlag unfiltered.
		if(CheckUtil.isNotEmpty(erpFlag) &&  "0".equals(erpFlag)){
			hql.append("and (a.erpFlag is null or a.erpFlag = 0) ");
		}
				
		String sortName = (String)queryBean.getParam("sort");
		String sortType = (String)queryBean.getParam("order");
		// sort columns and directions are appended to the query, so only plain identifiers and asc/desc are accepted
		if(CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)
				&& sortName.matches("\\w+(,\\w+)*") && sortType.matches("(?i)(asc|desc)(,(asc|desc))*")){
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append(" order by ");
			// Columns and directions pair by position: sort billCode,tradeMoney with order desc
			// gives order by a.billCode desc,a.tradeMoney, leaving the second direction empty, and
			// surplus directions are ignored. Without a valid pair the list sorts by allocateTime,
			// newest first.
			for(int i=0; i<sortNames.length; i++){
				if(i>0){
					hql.append(",");
				}
				hql.append("a.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
			}
		}else{
			hql.append(" order by a.allocateTime desc ");
		}		
		// The finished text is stored on queryBean, and query receives the bean carrying both that
		// text and the bound limits.
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	/**
	 * 查看订单详情--基本信息
	 * @param queryBean
	 */
	@SuppressWarnings("rawtypes")
	public Map getAllocateOrderMap(QueryBean queryBean) {
		// flowFlag 1 looks the order up by billCode from the code param; any other value, or null,
		// uses orderUUID from the id param. Both lookups are scoped to the caller's corpCode.
		Integer flowFlag = CheckUtil.getInteger((String)queryBean.getParam("flowFlag"));
		String billCode = (String)queryBean.getParam("code");
		
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * from allocateorderdetail a ");
		sql.append(" WHERE ");
				
		if(flowFlag != null && flowFlag.intValue() == 1){
			sql.append(" a.corpCode=? and a.billCode=?");
			return getMap(sql.toString(), queryBean.getCorpCode(),billCode);
		}else{
			sql.append(" a.corpCode=? and a.orderUUID=?");
			return getMap(sql.toString(), queryBean.getCorpCode(),(String)queryBean.getParam("id"));
		}
	}
	/**
	 * 获取异常信息
	 * @param queryBean
	 */
	@SuppressWarnings("rawtypes")
	public Map<String, Object> queryUnusualInfo(QueryBean queryBean) {
		StringBuffer sql = new StringBuffer();
		// Left joins keep the order row when it has no bis_exc record or no init_bill_status
		// match; the bank return columns or statusName then come back null.
		sql.append("SELECT a.allocateUnit unitCode,a.billCode,c.typeName statusName, b.RETURN_MSG bankReturnInfo,b.RETURN_TIME bankReturnTime ");
		sql.append(" from bus_allocate_order a ");
		sql.append(" LEFT JOIN bis_exc b ON a.corpCode = b.corp_code and a.serialid = b.serial_id ");
		sql.append(" LEFT JOIN init_bill_status c ON a.billStatus=c.typeCode ");
		sql.append(" where a.corpCode=? and a.orderUUID=?");
		String billUUID = (String)queryBean.getParam("id"); 
		return getMap(sql.toString(),queryBean.getCorpCode(),billUUID);
	}
	/**
	 * 例行工作--获取附加文件
	 * @param corpCode
	 * @param linkUUID
	 */
	@SuppressWarnings("rawtypes")
	public Map<String, Object> getAttachFile(String corpCode,String linkUUID) {
		
		String sql = "select a.attachName,a.attachFile,a.hostUrl from sys_attach_info a where a.corpCode=? and a.linkUUID=?";
		
		return getMap(sql,corpCode,linkUUID);
	}
	/**
	 * 例行日终--更新状态
	 * @param corpCode
	 * @param billCode
	 * @param serialID
	 */
	@SuppressWarnings("rawtypes")
	public void updateBillStatus(String corpCode,String billCode,String serialID){
		// bis_exc is keyed by serialID and bus_allocate_order by billCode, so the caller must pass
		// a matching pair, such as the serialID getBisExc_SerialID returns for that billCode. The
		// bank record gets voucher_stat "1" and the current time as query_time, then the order is
		// set to status 70.
		String sql ="update bis_exc set voucher_stat=?,query_time=? where corp_code=? and SERIAL_ID=?"; 
		execute(sql, "1",new Date(),corpCode,serialID);
		
		String update_allocate_info ="update bus_allocate_order set billStatus=? where corpCode=? and billCode=?"; 
		execute(update_allocate_info, 70,corpCode,billCode);
	}
	/**
	 * 根据单据号查询银企系统流水号、调拨类型及单据类型
	 * @param corpCode
	 * @param billCode
	 */
	@SuppressWarnings("rawtypes")
	public Map getBisExc_SerialID(String corpCode,String billCode){
		// Returns the order's serialID, which updateBillStatus uses to find the bis_exc row, plus
		// its allocateType and billType.
		return getMap("select a.serialID,a.allocateType,a.billType from bus_allocate_order a where a.corpCode=? and a.billCode=?",corpCode,billCode);
	}
	/**
	 * 例行日终--调拨单据已处理
	 * @param queryBean
	 */
	@SuppressWarnings("rawtypes")
	public List<Map> queryCollectERPInfoMap(QueryBean queryBean) {
		// Same filter building as queryCollectInfoMap, except there is no queryFlag or operateUser
		// condition and no allocateType filter, the default status set is 11, 20, 70, 99 and 90,
		// and erpFlag = 1 is always required; a change to a shared filter has to be made in both
		// methods.
		StringBuffer hql = new StringBuffer();		
		hql.append("select * from queryCollectInfoMapView a ");		
		hql.append("where a.corpCode=:corpCode and a.billType=:billType ");
		queryBean.clearLimit();
		
		String billType = (String)queryBean.getParam("billType");
		if(CheckUtil.isEmpty(billType)){
			billType = "1";
		}
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("billType", CheckUtil.getInteger(billType));
		
		String billCode = (String)queryBean.getParam("billCode");
		if(CheckUtil.isNotEmpty(billCode)){
			hql.append(" and a.billCode like :billCode ");
			queryBean.addLimit("billCode", "%"+billCode+"%");
		}
		String unitUUID = (String)queryBean.getParam("unitUUID");
		if(CheckUtil.isNotEmpty(unitUUID)){
			hql.append(" and a.unitUUID in (").append(bindInValues(queryBean, "unitUUID", unitUUID)).append(") ");
		}else{
			hql.append("and a.allocateUnit in (");
			hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		
		String collectAccount = (String)queryBean.getParam("collectAccount");
		if(CheckUtil.isNotEmpty(collectAccount)){
			hql.append(" and a.collectAccount like :collectAccount ");
			queryBean.addLimit("collectAccount", "%"+collectAccount+"%");
		}
		String relationAccount = (String)queryBean.getParam("relationAccount");
		if(CheckUtil.isNotEmpty(relationAccount)){
			hql.append(" and a.relationAccount like :relationAccount ");
			queryBean.addLimit("relationAccount", "%"+relationAccount+"%");
		}
		String collectName = (String)queryBean.getParam("collectName");
		if(CheckUtil.isNotEmpty(collectName)){
			hql.append(" and a.collectName like :collectName ");
			queryBean.addLimit("collectName", "%"+collectName+"%");
		}
		String relationName = (String)queryBean.getParam("relationName");
		if(CheckUtil.isNotEmpty(relationName)){
			hql.append(" and a.relationName like :relationName ");
			queryBean.addLimit("relationName", "%"+relationName+"%");
		}
		String collectBank = (String)queryBean.getParam("collectBank");
		if(CheckUtil.isNotEmpty(collectBank)){
			hql.append(" and a.collectBank like :collectBank ");
			queryBean.addLimit("collectBank", "%"+collectBank+"%");
		}
		String relationBank = (String)queryBean.getParam("relationBank");
		if(CheckUtil.isNotEmpty(relationBank)){
			hql.append(" and a.relationBank like :relationBank ");
			queryBean.addLimit("relationBank", "%"+relationBank+"%");
		}
		String beginDate = (String)queryBean.getParam("beginDate");
		if(CheckUtil.isNotEmpty(beginDate)){
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append(" and a.wishTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}
		String endDate = (String)queryBean.getParam("endDate");
		if(CheckUtil.isNotEmpty(endDate)){
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append(" and a.wishTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		String beginDate1 = (String)queryBean.getParam("beginDate1");
		if(CheckUtil.isNotEmpty(beginDate1)){
			Date beginDateTime1 = DateUtil.getBeginDate(beginDate1);
			hql.append(" and a.allocateTime >=:beginDate1 ");
			queryBean.addLimit("beginDate1", beginDateTime1);
		}
		String endDate1 = (String)queryBean.getParam("endDate1");
		if(CheckUtil.isNotEmpty(endDate1)){
			Date endDateTime1 = DateUtil.getEndDate(endDate1);
			hql.append(" and a.allocateTime <=:endDate1 ");
			queryBean.addLimit("endDate1", endDateTime1);
		}
		
		Double minMoney = CheckUtil.getDouble((String)queryBean.getParam("minMoney"));
		if(CheckUtil.isNotEmpty(minMoney)){
			hql.append(" and a.tradeMoney >=:minMoney ");
			queryBean.addLimit("minMoney", minMoney);
		}
		
		Double maxMoney = CheckUtil.getDouble((String)queryBean.getParam("maxMoney"));
		if(CheckUtil.isNotEmpty(maxMoney)){
			hql.append(" and a.tradeMoney <=:maxMoney ");
			queryBean.addLimit("maxMoney", maxMoney);
		}
		Integer billStatus = CheckUtil.getInteger((String)queryBean.getParam("billStatus"));		
		if(CheckUtil.isNotEmpty(billStatus)){
			hql.append(" and a.billStatus=:billStatus ");
			queryBean.addLimit("billStatus", billStatus);
		}else{
			hql.append("and a.billStatus in (");
			hql.append(11).append(",")
			   .append(20).append(",")
			   .append(70).append(",")
			   .append(99).append(",")
			   .append(90);
			hql.append(") ");
		}

		// Unlike the other list, this clause is unconditional, so only rows whose erpFlag is 1 are
		// returned.
		hql.append("and a.erpFlag = 1 ");
			
		String sortName = (String)queryBean.getParam("sort");
		String sortType = (String)queryBean.getParam("order");
		// sort columns and directions are appended to the query, so only plain identifiers and asc/desc are accepted
		if(CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)
				&& sortName.matches("\\w+(,\\w+)*") && sortType.matches("(?i)(asc|desc)(,(asc|desc))*")){
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append(" order by ");
			for(int i=0; i<sortNames.length; i++){
				if(i>0){
					hql.append(",");
				}
				// Columns and directions pair by position as in queryCollectInfoMap; a column
				// without a direction gets nothing after it.
				hql.append("a.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
			}
		}else{
			hql.append(" order by a.allocateTime desc ");
		}		
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
}
