/*
 * Builds and runs read queries over the flow views and tables for the WeChat to-do pages, plus two
 * helpers that record and count pushed-message rows. The two queryAlreadyTodo overloads assemble
 * HQL text and its named parameters into the caller's QueryBean, then hand the bean to the
 * inherited query method. The other reads send plain SQL through the injected JdbcUtil. Id-list
 * filters are pasted into the query text only after isIdList accepts them.
 */
package com.finance.weixin.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.JdbcUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Repository;

/**
 * 
 * 微信待办数据库访问类
 *
 */

@Repository("wxtaskDao")
public class WxtaskDao extends CommonDao {
	
	/**
	 * Used by addSendFlow and queryAlreadData, which log their exceptions and do not rethrow them.
	 */
	private Logger logger = Logger.getLogger(getClass());
	
	@Autowired
	private JdbcUtil jdbcUtil;
	
	/**
	 * 查询已办
	 * 
	 * @param queryBean
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public List<Map> queryAlreadyTodo(QueryBean queryBean){
		// Each filter below appends a clause ending in a space and, if it has a placeholder, binds
		// a value under the same name, so the text and the bound names must be changed together.
		StringBuffer hql = new StringBuffer();
		hql.append("select a.* from v_flow_detail a ");
		hql.append("where a.corpCode=:corpCode and a.userCode=:auditUser ");
		hql.append("and a.auditTime is not null ");
		//一单只显示一张
		String oneShowOne = (String) queryBean.getParam("oneShowOne");
		// Keeps only this user's latest audited row per bill: a row drops out when a later
		// auditTime exists for the same corp, user and bill, and two rows tied on the latest
		// auditTime both stay.
		if(CheckUtil.isNotEmpty(oneShowOne) && oneShowOne.equals("y")) {
			hql.append(" and not exists (select 1 from v_flow_detail b where b.corpCode=a.corpCode ");
			hql.append(" and b.userCode=a.userCode and b.billCode = a.billCode and b.auditTime > a.auditTime) ");
		}
		// Cleared before the first addLimit so the bound names match only placeholders appended in
		// this call.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("auditUser", queryBean.getUserCode());
		//单据编号
		String billCode = (String) queryBean.getParam("billCode");
		if(CheckUtil.isNotEmpty(billCode)) {
			hql.append("and a.billCode like :billCode ");
			// Wrapped in % for a substring match, so "12" matches both "A1203" and "B012".
			queryBean.addLimit("billCode", "%" + billCode + "%");
		}
		//业务字典编码
		String busiUUID = (String) queryBean.getParam("busiUUID");
		// busiUUID is pasted into the IN list as text, so it is used only if isIdList accepts it;
		// otherwise the filter is dropped without any error.
		if(CheckUtil.isNotEmpty(busiUUID) && isIdList(busiUUID)) {
			hql.append("and a.busiCode in (");
			hql.append("select b.busiCode from sys_busi_info b where b.busiUUID in (").append(busiUUID).append(")");
			hql.append(") ");
		}
		//业务编码
		String busiCode = (String) queryBean.getParam("busiCode");
		if(CheckUtil.isNotEmpty(busiCode)) {
			hql.append("and a.busiCode =:busiCode ");
			queryBean.addLimit("busiCode", busiCode);
		}
		//业务单位
		String unitUUID = (String) queryBean.getParam("unitUUID");
		if(CheckUtil.isNotEmpty(unitUUID) && isIdList(unitUUID)) {
			hql.append("and a.unitCode in (");
			hql.append("select c.unitCode from sys_unit_info c where c.unitUUID in (").append(unitUUID).append(")");
			hql.append(") ");
		}
		//日期
		String beginDate = (String) queryBean.getParam("beginDate");
		if(CheckUtil.isNotEmpty(beginDate)) {
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and a.auditTime >=:beginDate ");
			// Both date bounds compare inclusively against auditTime, and each is applied on its
			// own, so either may be given alone.
			queryBean.addLimit("beginDate", beginDateTime);
		}
		//结束日期
		String endDate = (String) queryBean.getParam("endDate");
		if(CheckUtil.isNotEmpty(endDate)) {
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.auditTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		//排序，只接受字段名和 asc/desc
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		// Column names and directions are pasted into the text, hence the word-character and
		// asc/desc patterns; if either value is missing or fails its pattern, the default
		// newest-audit-first order is used.
		if(CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)
				&& sortName.matches("\\s*\\w+\\s*(,\\s*\\w+\\s*)*")
				&& sortType.matches("(?i)\\s*(asc|desc)\\s*(,\\s*(asc|desc)\\s*)*")) {
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for(int i = 0; i < sortNames.length; i++) {
				if(i > 0) {
					hql.append(",");
				}
				// Pairs the i-th column with the i-th direction; sort "billCode,auditTime" with
				// order "desc" gives "order by a.billCode desc,a.auditTime ", leaving the second
				// column in the database's default direction.
				hql.append("a.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
			}
		}else {
			hql.append("order by a.auditTime desc");
		}
		queryBean.setQuery(hql.toString());
		// query comes from CommonDao and runs the HQL with the limits bound above.
		return query(queryBean);
	}
	
	/**
	 * 查询已办
	 * 
	 * @param queryBean
	 * @param auditStatus
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public List<Map> queryAlreadyTodo(QueryBean queryBean, String auditStatus){
		// Same query as the one-argument overload, without the oneShowOne reduction, plus an exact
		// auditStatus filter taken from the argument rather than from the bean's params.
		StringBuffer hql = new StringBuffer();
		hql.append("select a.* from v_flow_detail a ");
		hql.append("where a.corpCode=:corpCode and a.userCode=:auditUser ");
		hql.append("and a.auditTime is not null ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("auditUser", queryBean.getUserCode());
		//单据编号
		String billCode = (String) queryBean.getParam("billCode");
		if(CheckUtil.isNotEmpty(billCode)) {
			hql.append("and a.billCode like :billCode ");
			queryBean.addLimit("billCode", "%" + billCode + "%");
		}
		//业务字典编码
		String busiUUID = (String) queryBean.getParam("busiUUID");
		if(CheckUtil.isNotEmpty(busiUUID) && isIdList(busiUUID)) {
			hql.append("and a.busiCode in (");
			hql.append("select b.busiCode from sys_busi_info b where b.busiUUID in (").append(busiUUID).append(")");
			hql.append(") ");
		}
		//业务编码
		String busiCode = (String) queryBean.getParam("busiCode");
		if(CheckUtil.isNotEmpty(busiCode)) {
			hql.append("and a.busiCode =:busiCode ");
			queryBean.addLimit("busiCode", busiCode);
		}
		//状态
		if(CheckUtil.isNotEmpty(auditStatus)) {
			// Skipped when auditStatus is null or empty, so rows of every status are returned.
			hql.append("and a.auditStatus =:auditStatus ");
			queryBean.addLimit("auditStatus", auditStatus);
		}
		//业务单位
		String unitUUID = (String) queryBean.getParam("unitUUID");
		if(CheckUtil.isNotEmpty(unitUUID) && isIdList(unitUUID)) {
			hql.append("and a.unitCode in (");
			hql.append("select c.unitCode from sys_unit_info c where c.unitUUID in (").append(unitUUID).append(")");
			hql.append(") ");
		}
		//日期
		String beginDate = (String) queryBean.getParam("beginDate");
		if(CheckUtil.isNotEmpty(beginDate)) {
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and a.auditTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}
		//结束日期
		String endDate = (String) queryBean.getParam("endDate");
		if(CheckUtil.isNotEmpty(endDate)) {
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.auditTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		//排序，只接受字段名和 asc/desc
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		if(CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)
				&& sortName.matches("\\s*\\w+\\s*(,\\s*\\w+\\s*)*")
				&& sortType.matches("(?i)\\s*(asc|desc)\\s*(,\\s*(asc|desc)\\s*)*")) {
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for(int i = 0; i < sortNames.length; i++) {
				if(i > 0) {
					hql.append(",");
				}
				hql.append("a.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
			}
		}else {
			hql.append("order by a.auditTime desc");
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	/**
	 * 查询所有待办第一级的
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public List<Map> queryBackFirst(){
		
		try {
			StringBuffer sql = new  StringBuffer();
			// Returns corp, user and bill for rows with auditStatus 20 whose bill also has a row
			// with auditStatus 0; the join matches on billcode only, and the group by removes
			// duplicates when several status-0 rows match.
			sql.append("select aa.corpcode,aa.usercode,aa.billcode  from (");
			sql.append("select b.corpcode,b.usercode,b.billcode,b.auditstatus from ");
			sql.append("v_flow_detail b ");
			sql.append(" left join (select t.corpcode,t.usercode,t.billcode,t.auditstatus from ");
			sql.append("v_flow_detail t where t.auditstatus=").append(0);
			sql.append(" order by t.billcode desc) a ");
			sql.append("on a.billcode = b.billcode  where b.AUDITSTATUS=").append(20);
			sql.append(" and a.billcode = b.billcode order by b.billcode) aa ");
			sql.append(" group by aa.CORPCODE,aa.USERCODE,aa.billcode order by billcode ");
			System.out.println(sql.toString());
			return jdbcUtil.select(sql.toString(), null);
		} catch (DataAccessException e) {
			// A DataAccessException yields null rather than an empty list, so callers must check
			// for null.
			return null;
		}
	}
	/**
	 * 查询每张单据最后一级且状态为50的流程
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public List queryLast(){
		StringBuffer sql = new StringBuffer();
		// Finds each bill's highest taskcode across all its rows, then joins back to the row
		// holding it and keeps the bill only when that row has auditstatus 50; the where on cc
		// discards unmatched left-join rows.
		sql.append("select bb.billcode,bb.taskcode from (select aa.billcode,max(aa.taskcode) taskcode from  ( select billcode,taskcode,usercode,corpcode,AUDITSTATUS from  v_flow_detail  order by billcode,taskcode) aa");
		sql.append(" group by aa.billcode order by aa.billcode) bb ");
		sql.append(" left join  (select billcode,taskcode,usercode,corpcode,AUDITSTATUS from  v_flow_detail) cc on cc.taskcode= bb.taskcode and cc.billcode=bb.billcode    where cc.auditstatus=50");
		sql.append(" order by cc.billcode");
		
		return jdbcUtil.select(sql.toString(), null);	
	}
	
	/**
	 * 查询下一级审核人
	 * @param corpCode
	 * @param billCode
	 * @param usercode
	 * @return
	 */
	public Map<String, Object> queryNext(String corpCode,String billCode,String usercode){
		StringBuffer sql = new StringBuffer();
		// The innermost select finds the bill's highest taskcode with auditStatus 50, the middle
		// one requires that step to belong to usercode, and the outer one returns rows with a
		// larger taskCode.
		sql.append("select * from  sys_flow_detail where corpCode=? and billCode=? and taskCode>");
		sql.append(" (select taskCode from sys_flow_detail where")
		.append(" corpCode=? and billCode=? and usercode=?  and taskcode =")
		//查最后审核人
		.append("(select max(taskcode) from sys_flow_detail where corpCode=? and billCode=? and auditStatus=50))");
		// Arguments follow the seven ? placeholders from outer to inner: corp and bill, then corp,
		// bill and user, then corp and bill.
		return getMap(sql.toString(),corpCode,billCode,corpCode,billCode,usercode,corpCode,billCode );
	}
	/**
	 * 所有用户待处理流程数量
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public List<Map> queryTodoAllUser() {
		try {
			StringBuffer sql = new  StringBuffer();
			// Counts rows with auditStatus 10 per business, corp and user; the left join leaves
			// busiName null when no sys_busi_info row matches on both corp and busiCode.
			sql.append("select aa.busiCode, aa.busiName,aa.corpcode,aa.usercode,count(aa.billCode) billNumber from(");
			sql.append("select a.busiCode, a.billCode,b.busiName,a.usercode,a.corpcode from sys_flow_detail a ");
			sql.append("left join sys_busi_info b on a.corpCode= b.corpCode and  a.busiCode = b.busiCode ");
			sql.append("where  a.auditStatus=").append(10);
			sql.append(") aa ");
			sql.append("group by aa.busiCode, aa.busiName,aa.corpcode,aa.usercode");
			// Sorted by usercode ascending, then corpcode descending within each user.
			sql.append("  order by usercode,corpcode desc");
			System.out.println(sql.toString());
			return jdbcUtil.select(sql.toString(), null);
		} catch (DataAccessException e) {
			return null;
		}
	}
	
	/************************ 业务不相关的sql *******************************************************/
	
	/**
	 * 已推送待处理消息后,记录一下
	 * @param id			发送任务ID
	 * @param usercode		发送用户
	 * @param corpcode		发送用户单位
	 * @param weixinpk		公众号
	 * @param openid			接收用户微信id
	 * @param billcode 		单据号
	 */
	public void addSendFlow(String id, String usercode, String corpcode, String weixinpk, String openid, String billcode){
		try{
			String sql = "insert into t_wx_send_flow values(?,?,?,?,?,?,?)";
			// Values are positional and must follow the table's seven-column order; the first
			// column is filled with corpcode + usercode + billcode, the same value queryAlreadData
			// counts by.
			jdbcUtil.execute(sql,corpcode + usercode + billcode,DateUtil.format(new Date()), weixinpk ,openid, billcode, corpcode, usercode);
		}catch(Exception e){
			logger.error("添加模版推送记录异常", e);
		}
	}
	
	/**
	 * 查询指定id的推送记录数量
	 * @param id
	 * @return
	 */
	public int queryAlreadData(String id){
		try{
			String sql = "Select count(1) from t_wx_send_flow where id=?";
			// On any failure this returns 1, so an error reads as a record already existing.
			return jdbcUtil.count(sql,id);
		}catch(Exception e){
			logger.error("查询模版推送记录异常", e);
			return 1;
		}
	}
	
	/**
	 * 判断是否为逗号分隔的编码列表（可带单引号）
	 * @param value
	 * @return
	 */
	private boolean isIdList(String value) {
		// Accepts comma-separated tokens of letters, digits, underscore or hyphen, each bare or in
		// single quotes, with optional spaces: "'A-1', 'B2'" and "3,4" pass, while "3;4" and "a b"
		// fail.
		return value.matches("\\s*([\\w-]+|'[\\w-]*')\\s*(,\\s*([\\w-]+|'[\\w-]*')\\s*)*");
	}
}
