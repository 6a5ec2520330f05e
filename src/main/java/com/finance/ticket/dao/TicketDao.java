/*
 * Spring repository for bill tickets, their invites, balances, budgets and lookup tables, built on
 * the query, getMap, queryMap, count and execute helpers inherited from CommonDao. Most list
 * searches take a QueryBean: they call clearLimit, build query text in which each optional filter
 * adds its own named limit, store the text with setQuery and run query(queryBean), so text and
 * limits must change together. Fixed-shape lookups, updates and deletes instead pass positional ?
 * values straight to a helper, in the order the markers appear. Two invite methods rewrite ticket
 * flags per action type. inviteRestartTicket marks the invite's tickets as taken when an invite
 * restarts, and inviteBackTicketChange restores them when it is returned, using the same
 * applyAction and ticketStatus codes that queryTicketReceiveByLoadType filters on.
 */
package com.finance.ticket.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.common.toolkit.ArithmeticUtil;
import com.finance.exception.BusinessException;
import com.finance.ticket.entity.InterestDetail;
import com.finance.ticket.entity.TicketBalance;
import com.finance.ticket.entity.TicketInfo;
import com.finance.ticket.entity.TicketInvite;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * Registered as the Spring bean ticketDao. It declares no fields, so all state lives in the
 * QueryBean a caller passes in or in the session behind the CommonDao helpers.
 */
@Repository("ticketDao")
public class TicketDao extends CommonDao {
	/**
	 * 功能：根据日期和传入的前缀生成规则生成编号
	 * @param corpCode
	 * @param prefixCode
	 * @return
	 */
	public synchronized String getInviteCode(String corpCode,String prefixCode){
		// The lock is this DAO instance, so within one JVM counting today's invites and taking the
		// next number cannot interleave between callers. The code is the prefix, then the
		// transaction date text minus its first two characters, then a sequence number.
		StringBuffer info=new StringBuffer();
		info.append(prefixCode);
		info.append(DateUtil.getTranDate().substring(2));
		String sql="select count(*) from cms_ticket_invite where corpCode=? and inviteDate>=? and inviteDate<=?";
		// Counts this corp's invites whose inviteDate falls between today's begin and end, so
		// numbering starts again each day and is kept apart per corp.
		int count=count(sql,corpCode,DateUtil.getTodayBegin(),DateUtil.getTodayEnd());
		// The number used is whatever nextCodeNumber returns for a key made of the count query
		// text, corpCode and the prefix-plus-date built so far, with count+1 as the starting
		// candidate. The padding below applies to that returned value.
		count=nextCodeNumber(sql+corpCode+info,count+1);
		// Pads to four digits: 7 becomes "0007", 42 becomes "0042" and 999 becomes "0999". Values
		// of 1000 and above are appended unchanged, so 12345 makes the code one character longer.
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
	 * 查询类型列表
	 * @param entityClass 实体
	 * @param initType 初始化类型
	 * @return
	 */
	public List queryEntity(Class entityClass,Integer initType){
		// A Criteria query over every mapped row of entityClass. Any class passed in must have an
		// initType property once a type is given.
		Criteria criteria=getSession().createCriteria(entityClass);
		// The filter is added only when CheckUtil reports initType as non-empty, so a null
		// initType returns the whole table.
		if(CheckUtil.isNotEmpty(initType)){
			criteria.add(Restrictions.eq("initType", initType));
		}
		return criteria.list();
	}
	
	/**
	 * 校验汇票的机构编码不一致，返回个数
	 * @param ticketUUID
	 * @return
	 */
	public Integer checkCorpInfoSize(String ticketUUID){
		// Counts the distinct corpCode values among the listed tickets. A result of 1 means they
		// all belong to one corp, and more than 1 means the selection mixes corps. The ticketUUID
		// list is turned into text by CheckUtil.getInHql.
		List<Map> dataList=queryMap("select distinct corpCode from cms_ticket_info where ticketUUID in ("+CheckUtil.getInHql(ticketUUID)+")");
		// A null list from queryMap is reported as 0, the same answer as when no ticket matches.
		if(dataList!=null){
			return dataList.size();
		}
		return 0;
	}
	
	/**
	 * 功能：根据票据编号获取票据信息
	 * @param corpCode
	 * @param ticketCode
	 * @return
	 */
	public TicketInfo getEntityByCode(String corpCode,String ticketCode){
		// Matches on corp and ticket code with no ordering, so if duplicates exist the row that
		// comes first is returned.
		String hql="from cms_ticket_info vo where vo.corpCode=? and vo.ticketCode=?";
		List result=query(hql,corpCode,ticketCode);
		// Returns null instead of throwing when the code is unknown in that corp, so callers must
		// check for null.
		if(result!=null&&result.size()>0){
			return (TicketInfo)result.get(0);
		}else{
			return null;
		}
	}
	/**
	 * Same ticket list as the one-argument overload but narrowed to one corp. The list goes into
	 * the in (...) text through CheckUtil.getInHql, and corpCode is the only bound value.
	 */
	public List<TicketInfo> queryTicketInfo(String corpCode,String ticketUUID){
		String hql="from cms_ticket_info vo where vo.corpCode=? and vo.ticketUUID in ("+CheckUtil.getInHql(ticketUUID)+")";
		return query(hql,corpCode);
	}
	/**
	 * Loads tickets for a list of ticketUUIDs in every corp. The list is formatted into the query
	 * text by CheckUtil.getInHql, so no value is bound and the query helper receives no
	 * parameters.
	 */
	public List<TicketInfo> queryTicketInfo(String ticketUUID){
		String hql="from cms_ticket_info vo where vo.ticketUUID in ("+CheckUtil.getInHql(ticketUUID)+")";
		return query(hql);
	}
	/**
	 * 审核状态
	 * @param corpCode
	 * @param ticketUUID
	 * @param auditFlag
	 */
	public void updateTicketInfo(String corpCode,String ticketUUID,int auditFlag,int awaitAction){
		// Values are bound as auditFlag, awaitAction, corpCode to follow the three ? markers. The
		// ticket list sits inside the text, not among the parameters.
		String sql="update cms_ticket_info set auditFlag=?,awaitAction=? where corpCode=? and ticketUUID in (" + CheckUtil.getInHql(ticketUUID)+")";
		execute(sql,auditFlag,awaitAction,corpCode);
	}
	/**
	 *根据平台编码更改商证票据的状态
	 */
	public void updateTicketAction(String corpCode, String ticketUUID, int auditFlag, int awaitAction) {
	    // The corpCode argument is bound to the platCode marker of the sys_corp_info subquery.
	    // Tickets of every corp registered under that platform are updated, not those of a single
	    // corp.
	    String sql = "update cms_ticket_info set auditFlag=?,awaitAction=? where corpCode in(select s.corpCode from sys_corp_info s where s.platCode=?) and ticketUUID in (" + CheckUtil.getInHql(ticketUUID)+")";
		execute(sql,auditFlag,awaitAction,corpCode);
		
	}
    /**
     * 按条件查询票据实体
     * @param queryBean
     * @return
     */
    public List<TicketInfo> queryTicketInfoEntity(QueryBean queryBean) {
    	// Positional values are collected in the same order their ? markers are appended. A new
    	// filter must add its text and its value together, or the remaining bindings shift.
    	List<Object> params=new ArrayList<Object>();
    	StringBuffer hql=new StringBuffer();
    	hql.append(" from cms_ticket_info a ");
    	hql.append(" where a.corpCode=? ");
    	// corpCode is always the first restriction and the first value, so every later value
    	// starts at position two.
    	params.add(queryBean.getCorpCode());
    	String ticketCode=(String)queryBean.getParam("ticketCode");
    	if(CheckUtil.isNotEmpty(ticketCode)){
    		hql.append(" and a.ticketCode=? ");
    		params.add(ticketCode);
    	}
    	String inviteUUID=(String)queryBean.getParam("inviteUUID");
    	if(CheckUtil.isNotEmpty(inviteUUID)){
    		// inviteUUID limits the result to tickets listed as targets of that invite in
    		// cms_invite_detail.
    		hql.append(" and a.ticketUUID in (select b.targetUUID from cms_invite_detail b where b.inviteUUID =?) ");
    		params.add(inviteUUID);
    	}
    	String ticketUUID=(String)queryBean.getParam("ticketUUID");
    	if(CheckUtil.isNotEmpty(ticketUUID)){
    		hql.append(" and a.ticketUUID =? ");
    		params.add(ticketUUID);
    	}
    	// String.valueOf lets the flag arrive as an Integer or a String. A missing flag becomes
    	// the text "null" before CheckUtil.getInteger parses it.
    	Integer actualFlag=CheckUtil.getInteger(String.valueOf(queryBean.getParam("actualFlag")));
    	if(CheckUtil.isNotEmpty(actualFlag)){
    		hql.append(" and a.actualFlag =? ");
    		params.add(actualFlag);
    	}
    	Integer displayFlag=CheckUtil.getInteger(String.valueOf(queryBean.getParam("displayFlag")));
    	if(CheckUtil.isNotEmpty(displayFlag)){
    		hql.append(" and a.displayFlag =? ");
    		params.add(displayFlag);
    	}
        // params.toArray hands the values over as varargs in list order, matching the markers
        // built above.
        return  query(hql.toString(),params.toArray());
    }

	public Map<String, Object> queryTicketBalance(String corpCode) {
		// showIndex=0 picks the corp's main balance row. getMap returns its columns as a map.
		String sql="select a.*"
				+" from cms_ticket_balance a where a.corpCode=? and a.showIndex=0";
    	return getMap(sql, corpCode);
	}
	
	public Map<String, Object> getTicketBalance(String corpCode,String balanceUUID) {
		// Fetches one balance row by corp and balanceUUID, with all columns, as a column map.
		String sql="select a.*"
				+" from cms_ticket_balance a where a.corpCode=? and a.balanceUUID=?";
    	return getMap(sql, corpCode,balanceUUID);
	}

	/**
	 * 功能：根据公司编码和额度流水号更新票据额度
	 * @param corpCode
	 * @param balanceUUID
	 * @param ticketMoney
	 */
	public void modifyTicketBalance(String corpCode, String balanceUUID, Double ticketMoney) {
		// Loaded as a managed entity so that the single update call writes both changed amounts
		// together.
		TicketBalance ticketBalance=getEntityByID(TicketBalance.class, corpCode, "balanceUUID", balanceUUID);
		// An unknown balanceUUID, or one belonging to another corp, stops here with a
		// BusinessException before any amount changes.
		if(ticketBalance==null){
			throw new BusinessException("担保额度参数错误");
		}
		// usableMoney rises and remainMoney falls by the same ticketMoney. For example, usable
		// 1000, remain 500 and ticketMoney 200 give usable 1200 and remain 300. A negative
		// ticketMoney moves the money the other way, and a null amount fails on doubleValue.
		ticketBalance.setUsableMoney(ArithmeticUtil.add(ticketBalance.getUsableMoney().doubleValue(), ticketMoney.doubleValue()));
		ticketBalance.setRemainMoney(ArithmeticUtil.sub(ticketBalance.getRemainMoney().doubleValue(), ticketMoney.doubleValue()));
		update(ticketBalance);
	}

	/**
	 * 功能：查询客户担保额度信息
	 * @param platCode
	 * @param userCode
	 * @param ticketUUID
	 * @return
	 */
	public Map<String, Object> queryTicketBalance(String platCode, String userCode,String ticketUUID) {
		StringBuffer sql = new StringBuffer();
		// One row sums all listed tickets. ticketMoney is their face total and changeMoney is
		// their pledged share: a ticket of 10000 at pledgeScale 80 adds 8000. Dividing by 100.0
		// keeps the result fractional instead of using integer division.
		sql.append( "select ctb.*,sci.corpName, sum(cti.ticketMoney) ticketMoney,sum(cti.ticketMoney*cti.pledgeScale/100.0) changeMoney from cms_ticket_info cti ");
		sql.append( "left join sys_corp_info sci on cti.corpCode = sci.corpCode ");
		// The derived table keeps only each corp's showIndex=0 balance row. Because of the left
		// join, balance columns come back null for a corp that has no such row.
		sql.append( "left join (");
		sql.append( "select a.balanceUUID,a.bondMoney,a.pledgeMoney,a.totalMoney,a.remainMoney,a.startDate,a.endDate,a.corpCode from cms_ticket_balance a ");
		// The platform-and-user corp subquery appears twice, once here and once in the outer
		// where, which is why platCode and userCode are bound twice in that order.
		sql.append( "where a.showIndex=0 and a.corpCode in (select suc.corpCode from sys_user_corp suc where suc.platcode=? and suc.userCode=?)" );
		sql.append( ") ctb on cti.corpCode=ctb.corpCode ");
		sql.append( "where cti.corpCode in (select suc.corpCode from sys_user_corp suc where suc.platcode=? and suc.userCode=?) ");
		// Only the ticketUUID list is written directly into the text, through CheckUtil.getInHql.
		// All other values are bound.
		sql.append( "and cti.ticketUUID in ("+CheckUtil.getInHql(ticketUUID)+")");
    	return getMap(sql.toString(), platCode, userCode,platCode, userCode);
	}

	/**
	 * 功能：查询保证金账户的额度信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryPledgeBalance(QueryBean queryBean) {
		StringBuffer hql=new StringBuffer();
		// Clears named limits left on the bean by an earlier query, so a reused QueryBean carries
		// no stale values into this one.
		queryBean.clearLimit();
		hql.append("select a.*,b.corpName from cms_ticket_balance a ");
		hql.append("left join sys_corp_info b on a.corpCode=b.corpCode ");
		hql.append("where ");
		// userFlag 2 treats getCorpCode() as a platform code and widens the scope to every corp
		// linked to the user on that platform. Any other flag restricts the result to one corp.
		if(queryBean.getUserFlag()==2){
			hql.append("a.corpCode in (select suc.corpCode from sys_user_corp suc where suc.platcode=:platCode and suc.userCode=:userCode) ");
			queryBean.addLimit("platCode", queryBean.getCorpCode());
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}else{
			hql.append("a.corpCode=:corpCode ");
			queryBean.addLimit("corpCode", queryBean.getCorpCode());
		}
		String beginDate1=(String)queryBean.getParam("beginDate1");
		if(CheckUtil.isNotEmpty(beginDate1)){
			// getBeginDate and getEndDate turn day strings into bounds, giving an inclusive range
			// on ticketDate. The pair with suffix 2 does the same on expireDate.
			Date beginDateTime1=DateUtil.getBeginDate(beginDate1);
			hql.append("and a.ticketDate >=:beginDate1 ");
			queryBean.addLimit("beginDate1", beginDateTime1);
		}
		String endDate1=(String)queryBean.getParam("endDate1");
		if(CheckUtil.isNotEmpty(endDate1)){
			Date endDateTime1=DateUtil.getEndDate(endDate1);
			hql.append("and a.ticketDate <=:endDate1 ");
			queryBean.addLimit("endDate1", endDateTime1);
		}
		String beginDate2=(String)queryBean.getParam("beginDate2");
		if(CheckUtil.isNotEmpty(beginDate2)){
			Date beginDateTime2=DateUtil.getBeginDate(beginDate2);
			hql.append("and a.expireDate >=:beginDate2 ");
			queryBean.addLimit("beginDate2", beginDateTime2);
		}
		String endDate2=(String)queryBean.getParam("endDate2");
		if(CheckUtil.isNotEmpty(endDate2)){
			Date endDateTime2=DateUtil.getEndDate(endDate2);
			hql.append("and a.expireDate <=:endDate2 ");
			queryBean.addLimit("endDate2", endDateTime2);
		}
		// Amount bounds are inclusive. Each bound applies only when its text parses to a value
		// that CheckUtil treats as non-empty.
		Double minMoney=CheckUtil.getDouble((String)queryBean.getParam("minMoney"));
		if(CheckUtil.isNotEmpty(minMoney)){
			hql.append("and a.ticketMoney >=:minMoney ");
			queryBean.addLimit("minMoney", minMoney);
		}
		Double maxMoney=CheckUtil.getDouble((String)queryBean.getParam("maxMoney"));
		if(CheckUtil.isNotEmpty(maxMoney)){
			hql.append("and a.ticketMoney <=:maxMoney ");
			queryBean.addLimit("maxMoney", maxMoney);
		}
        // The finished text is stored on the bean and run with the limits added above. Paging or
        // counting, if any, comes from the bean itself.
        queryBean.setQuery(hql.toString());
        return query(queryBean);
	}

	/**
	 * 功能：根据操作类型查询各菜单票据信息
	 */
	public List<Map> queryTicketReceiveByLoadType(QueryBean queryBean) {
		StringBuffer hql=new StringBuffer();
		//设置公共查询语句
		getQueryTicketInfo(queryBean,hql);
		// These base filters apply to every loadType: not in audit, actual, not settled, not
		// locked, ticketSign 0 and displayed.
		hql.append("and a.auditFlag=0 ");
		hql.append("and a.actualFlag=1 ");
		hql.append("and a.settleFlag=0 ");
		hql.append("and a.lockedFlag=0 ");
		hql.append("and a.ticketSign=0 ");
		hql.append("and a.displayFlag=1 ");
		//根据操作类型设置不同的查询参数
		int loadType=Integer.parseInt((String)queryBean.getParam("loadType"));
		// Each family pairs a start case with follow-up cases. The start code (30, 40, 50, 60, 70)
		// selects tickets with applyAction 0 in status 21 or 22. Each next code selects tickets
		// whose applyAction and ticketStatus both equal the preceding step; for example, 31 wants
		// applyAction=30 and ticketStatus=30.
		switch (loadType) {
			case 30:
				hql.append("and a.applyAction=0 ");
				hql.append("and a.ticketStatus in (21,22) ");
				break;
			case 31:
				hql.append("and a.applyAction=30 ");
				hql.append("and a.ticketStatus=30 ");
				break;
			case 32:
				hql.append("and a.applyAction=31 ");
				hql.append("and a.ticketStatus=31 ");
				break;
			case 40:
				hql.append("and a.applyAction=0 ");
				hql.append("and a.ticketStatus in (21,22) ");
				break;
			case 41:
				hql.append("and a.applyAction=40 ");
				hql.append("and a.ticketStatus=40 ");
				break;
			case 50:
				hql.append("and a.applyAction=0 ");
				hql.append("and a.ticketStatus in (21,22) ");
				break;
			case 51:
				hql.append("and a.applyAction=50 ");
				hql.append("and a.ticketStatus=50 ");
				break;
			case 52:
				hql.append("and a.applyAction=51 ");
				hql.append("and a.ticketStatus=51 ");
				break;
			// 53 starts from status 52 with discountFlag 2 instead of from 21/22, and 54 then
			// follows on applyAction 53.
			case 53:
				hql.append("and a.applyAction=0 ");
				hql.append("and a.ticketStatus=52 ");
				hql.append("and a.discountFlag=2 ");
				break;
			case 54:
				hql.append("and a.applyAction=53 ");
				hql.append("and a.ticketStatus=53 ");
				break;
			case 60:
				hql.append("and a.applyAction=0 ");
				hql.append("and a.ticketStatus in (21,22) ");
				break;
			case 61:
				hql.append("and a.applyAction=60 ");
				hql.append("and a.ticketStatus=60 ");
				break;
			case 62:
				hql.append("and a.applyAction=61 ");
				hql.append("and a.ticketStatus=61 ");
				break;
			// 63 starts from status 62 with no pending action, outside the 61→62 chain of
			// applyAction checks.
			case 63:
				hql.append("and a.applyAction=0 ");
				hql.append("and a.ticketStatus=62 ");
				break;
			case 70:
				hql.append("and a.applyAction=0 ");
				hql.append("and a.ticketStatus in (21,22) ");
				break;
			case 71:
				hql.append("and a.applyAction=70 ");
				hql.append("and a.ticketStatus=70 ");
				break;
			// The 80s apply only to status 22 tickets with depositFlag 1. 80 and 81 require
			// pledgeFlag 0, 82 and 83 require pledgeFlag 1, and 81 and 83 follow applyAction 80
			// and 82.
			case 80:
				hql.append("and a.applyAction=0 ");
				hql.append("and a.ticketStatus=22 ");
				hql.append("and a.depositFlag=1 ");
				hql.append("and a.pledgeFlag=0 ");
				break;
			case 81:
				hql.append("and a.applyAction=80 ");
				hql.append("and a.ticketStatus=22 ");
				hql.append("and a.depositFlag=1 ");
				hql.append("and a.pledgeFlag=0 ");
				break;
			case 82:
				hql.append("and a.applyAction=0 ");
				hql.append("and a.ticketStatus=22 ");
				hql.append("and a.depositFlag=1 ");
				hql.append("and a.pledgeFlag=1 ");
				break;
			case 83:
				hql.append("and a.applyAction=82 ");
				hql.append("and a.ticketStatus=22 ");
				hql.append("and a.depositFlag=1 ");
				hql.append("and a.pledgeFlag=1 ");
				break;												
		}
		//设置公共排序语句
		getOrderTicketInfo(queryBean,hql);
        queryBean.setQuery(hql.toString());
        return query(queryBean);
	}

	/**
	 * 功能:票据操作共有查询语句
	 * @param queryBean
	 * @param hql
	 */
	private void getQueryTicketInfo(QueryBean queryBean,StringBuffer hql) {
		//判断是否是机构操作
		queryBean.clearLimit();
		// Reads the v_ticket_info view. Every clause after this one begins with "and" and ends
		// with a space, so callers can append more conditions directly.
		hql.append("select a.* from v_ticket_info a where ");
		// userFlag 2 scopes by platform and user with no unit restriction. Otherwise the scope is
		// one corp plus the units the user belongs to that have statusCode 1.
		if(queryBean.getUserFlag()==2){
			hql.append("a.corpCode in (select suc.corpCode from sys_user_corp suc where suc.platcode=:platCode and suc.userCode=:userCode) ");
			queryBean.addLimit("platCode", queryBean.getCorpCode());
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}else{
			hql.append("a.corpCode=:corpCode ");
			queryBean.addLimit("corpCode", queryBean.getCorpCode());
			hql.append("and a.unitCode in (");
			hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			String unitUUID=(String)queryBean.getParam("unitUUID");
			if(CheckUtil.isNotEmpty(unitUUID)){
				// A unitUUID list narrows the user's units further. addInLimit binds one named
				// value per item, so the list is never written into the text.
				hql.append("and sui.unitUUID in (").append(addInLimit(queryBean, "unitUUID", unitUUID, false)).append(") ");
			}
			hql.append(") ");
			// userCode is bound after the subquery text is closed. With named parameters the order
			// of addLimit calls does not matter, only the names.
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		//根据票据编号查询
		String ticketCode=(String)queryBean.getParam("ticketCode");
		if(CheckUtil.isNotEmpty(ticketCode)){
			hql.append("and a.ticketCode like :ticketCode ");
			// Text filters use like with % on both sides, so "123" matches any ticket code that
			// contains 123.
			queryBean.addLimit("ticketCode", "%"+ticketCode+"%");
		}
		//根据状态编号查询
		Integer statusCode=CheckUtil.getInteger(String.valueOf(queryBean.getParam("statusCode")));
		if(CheckUtil.isNotEmpty(statusCode)){
			hql.append("and a.statusCode =:statusCode ");
			queryBean.addLimit("statusCode", statusCode);
		}
		//根据收款人查询
		String payeeName=(String)queryBean.getParam("payeeName");
		if(CheckUtil.isNotEmpty(payeeName)){
			hql.append("and a.payeeName like :payeeName ");
			queryBean.addLimit("payeeName", "%"+payeeName+"%");
		}
		//根据付款人查询
		String payerName=(String)queryBean.getParam("payerName");
		if(CheckUtil.isNotEmpty(payerName)){
			hql.append("and a.payerName like :payerName ");
			queryBean.addLimit("payerName", "%"+payerName+"%");
		}
		//根据收款人账号查询
		String payeeAccount=(String)queryBean.getParam("payeeAccount");
		if(CheckUtil.isNotEmpty(payeeAccount)){
			hql.append("and a.payeeAccount like :payeeAccount ");
			queryBean.addLimit("payeeAccount", "%"+payeeAccount+"%");
		}
		//根据付款人账号查询
		String payerAccount=(String)queryBean.getParam("payerAccount");
		if(CheckUtil.isNotEmpty(payerAccount)){
			hql.append("and a.payerAccount like :payerAccount ");
			queryBean.addLimit("payerAccount", "%"+payerAccount+"%");
		}
		//根据收款银行查询
		String payeeBankName=(String)queryBean.getParam("payeeBankName");
		if(CheckUtil.isNotEmpty(payeeBankName)){
			hql.append("and a.payeeBankName like :payeeBankName ");
			queryBean.addLimit("payeeBankName", "%"+payeeBankName+"%");
		}
		//根据付款银行查询
		String payerBankName=(String)queryBean.getParam("payerBankName");
		if(CheckUtil.isNotEmpty(payerBankName)){
			hql.append("and a.payerBankName like :payerBankName ");
			queryBean.addLimit("payerBankName", "%"+payerBankName+"%");
		}
		//根据出票开始日期查询
		String beginDate1=(String)queryBean.getParam("beginDate1");
		if(CheckUtil.isNotEmpty(beginDate1)){
			Date beginDateTime1=DateUtil.getBeginDate(beginDate1);
			hql.append("and a.ticketDate >=:beginDate1 ");
			queryBean.addLimit("beginDate1", beginDateTime1);
		}
		//根据出票截止日期查询
		String endDate1=(String)queryBean.getParam("endDate1");
		if(CheckUtil.isNotEmpty(endDate1)){
			Date endDateTime1=DateUtil.getEndDate(endDate1);
			hql.append("and a.ticketDate <=:endDate1 ");
			queryBean.addLimit("endDate1", endDateTime1);
		}
		//根据到期开始日期查询
		String beginDate2=(String)queryBean.getParam("beginDate2");
		if(CheckUtil.isNotEmpty(beginDate2)){
			Date beginDateTime2=DateUtil.getBeginDate(beginDate2);
			hql.append("and a.expireDate >=:beginDate2 ");
			queryBean.addLimit("beginDate2", beginDateTime2);
		}
		//根据到期截止日期查询
		String endDate2=(String)queryBean.getParam("endDate2");
		if(CheckUtil.isNotEmpty(endDate2)){
			Date endDateTime2=DateUtil.getEndDate(endDate2);
			hql.append("and a.expireDate <=:endDate2 ");
			queryBean.addLimit("endDate2", endDateTime2);
		}
		//根据票据类别查询
		Integer ticketType=CheckUtil.getInteger((String)queryBean.getParam("ticketType"));
		if(CheckUtil.isNotEmpty(ticketType)){
			hql.append("and a.ticketType=:ticketType ");
			queryBean.addLimit("ticketType", ticketType);
		}
		//根据最小票面金额查询
		Double minMoney=CheckUtil.getDouble((String)queryBean.getParam("minMoney"));
		if(CheckUtil.isNotEmpty(minMoney)){
			hql.append("and a.ticketMoney >=:minMoney ");
			queryBean.addLimit("minMoney", minMoney);
		}
		//根据最大票面金额查询
		Double maxMoney=CheckUtil.getDouble((String)queryBean.getParam("maxMoney"));
		if(CheckUtil.isNotEmpty(maxMoney)){
			hql.append("and a.ticketMoney <=:maxMoney ");
			queryBean.addLimit("maxMoney", maxMoney);
		}
		
	}

	/**
	 * 功能：票据操作共有排序语句
	 * @param queryBean
	 * @param hql
	 */
	private void getOrderTicketInfo(QueryBean queryBean,StringBuffer hql) {
        // Sorting is used only when both sort and order are given. Otherwise the fallback below
        // puts the newest ticketDate first.
        String sortName=(String)queryBean.getParam("sort");
        String sortType=(String)queryBean.getParam("order");
        if(CheckUtil.isNotEmpty(sortName)&&CheckUtil.isNotEmpty(sortType)){
        	// Names and directions pair by index. sort "ticketDate,ticketMoney" with order "asc"
        	// gives "order by a.ticketDate asc,a.ticketMoney desc", because a missing direction
        	// falls back to desc.
        	String[] sortNames=sortName.split(",");
        	String[] sortTypes=sortType.split(",");
        	hql.append("order by ");
        	for(int i=0;i<sortNames.length;i++){
        		if(i>0){
        			hql.append(",");
        		}
        		//排序字段只保留字母数字，排序方式只允许asc/desc
        		hql.append("a.").append(sortNames[i].replaceAll("\\W", "")).append(" ").append(i < sortTypes.length && "asc".equalsIgnoreCase(sortTypes[i].trim())?"asc":"desc");
        	}
        }else{
        	hql.append("order by a.ticketDate desc");
        }
		
	}

	/**
	 * 功能：将逗号分隔的取值逐个绑定为命名参数，返回参数占位列表
	 * @param queryBean
	 * @param name
	 * @param values
	 * @param integer
	 * @return
	 */
	private String addInLimit(QueryBean queryBean, String name, String values, boolean integer) {
		// Turns a comma list into numbered named parameters. Name "unitUUID" with values "'u1',
		// u2" returns ":unitUUID0,:unitUUID1" and binds unitUUID0="u1" and unitUUID1="u2".
		StringBuffer names = new StringBuffer();
		String[] items = values.split(",");
		for (int i = 0; i < items.length; i++) {
			// Items are trimmed before quote handling, so spaces after commas are ignored.
			String item = items[i].trim();
			// Only one pair of wrapping single quotes is removed. The length check leaves a lone
			// "'" unchanged instead of cutting it to nothing.
			if (item.length() > 1 && item.startsWith("'") && item.endsWith("'")) {
				item = item.substring(1, item.length() - 1);
			}
			if (i > 0) {
				names.append(",");
			}
			names.append(":").append(name).append(i);
			// With integer true each item is parsed by CheckUtil.getInteger, so status lists bind
			// as numbers. Otherwise the trimmed text is bound.
			Object value = integer ? (Object) CheckUtil.getInteger(item) : (Object) item;
			queryBean.addLimit(name + i, value);
		}
		// The caller wraps the returned names in in (...). A single value yields one name, such as
		// ":inviteStatuss0".
		return names.toString();
	}

	/**
	 * 功能：根据自增id更改票据操作类型与审核状态
	 * @param ticketUUIDs
	 * @param depositFlag
	 * @param applyAction
	 * @param awaitAction
	 * @param auditFlag
	 */
	public void updateBatchTicketTaskInfo(String ticketUUIDs, int depositFlag,int applyAction,int awaitAction, int auditFlag) {
		// ticketUUIDs is placed into in (...) unchanged, so it must already be an SQL list such as
		// quoted, comma-separated ids. Rows are matched by ticketUUID alone, with no corpCode
		// condition.
		String sql="update cms_ticket_info set awaitAction=?,applyAction=?,depositFlag=?,auditFlag=? where ticketUUID in ("+ticketUUIDs+")";
		// Values follow the marker order awaitAction, applyAction, depositFlag, auditFlag, which
		// differs from the order of the method's parameters.
		execute(sql,awaitAction,applyAction,depositFlag,auditFlag);
	}

	/**
	 * 功能：根据审核状态、票据状态、操作标志更改开放
	 * @param awaitAction
	 * @param corpCode
	 * @param ticketUUID
	 * @param auditFlag
	 */
	public void updateTicketStatus(int awaitAction, String corpCode,String ticketUUID, int auditFlag) {
		// As above, ticketUUID is inserted into the text unchanged and must already be a formatted
		// list. Only awaitAction, auditFlag and corpCode are bound.
		String sql="update cms_ticket_info set awaitAction=?,auditFlag=? where corpCode=? and ticketUUID in ("+ticketUUID+")";
		execute(sql,awaitAction,auditFlag,corpCode);
	}

	/**
	 * 功能：根据登录机构查询交易类型信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBusiInfo(QueryBean queryBean) {
		StringBuffer hql=new StringBuffer();
		hql.append("select ");
		hql.append("a.busiUUID,a.busiCode,a.busiName,a.parentCode ");
		hql.append("from sys_busi_info a ");
		// Lists business types of the corp with statusCode 1, ordered by showIndex, optionally
		// narrowed to one busiCode.
		hql.append("where a.corpCode=:corpCode and a.statusCode=1 ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		//获取交易类型编码
		String busiCode=(String)queryBean.getParam("busiCode");		
		if(CheckUtil.isNotEmpty(busiCode)){
			hql.append("and a.busiCode=:busiCode ");
			queryBean.addLimit("busiCode", busiCode);
		}
		hql.append("order by a.showIndex");
        queryBean.setQuery(hql.toString());
        return query(queryBean);
	}

	/**
	 * 功能：查询指定公司关联下的所有账户(供选择结算账户)
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryAccountInfo(QueryBean queryBean) {
		StringBuffer hql=new StringBuffer();
		hql.append("select ");
		hql.append("a.accountCode,a.accountName,a.depositName ");
		hql.append("from v_account_info a ");
		hql.append("where a.corpCode=:corpCode and a.statusCode=1 ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		// The :corpCode limit bound above also serves this subquery. Accounts are limited to those
		// assigned to the user in sys_user_account within the same corp.
		hql.append("and a.accountCode in (select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:limitUserCode) ");
		// The user is bound as limitUserCode, a name separate from userCode.
		queryBean.addLimit("limitUserCode", queryBean.getUserCode());
		hql.append("order by a.accountCode");
        queryBean.setQuery(hql.toString());
        return query(queryBean);
	}

	/**
	 * 功能：机构操作，查询指定公司下的所有申请单
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryInviteInfo(QueryBean queryBean) {
		StringBuffer hql=new StringBuffer();
		queryBean.clearLimit();
		hql.append(" select a.* ");
		hql.append(" from v_ticket_invite_info a ");
		hql.append(" where a.corpCode =:corpCode ");
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String queryFlag=(String)queryBean.getParam("queryFlag");	
		String showDetail=(String)queryBean.getParam("showDetail");
		//不需要呈现详情时 (限制用户下操作),需要呈现详情(限制操作单位下所有用户的操作结果)
		if(CheckUtil.isEmpty(queryFlag)&&CheckUtil.isEmpty(showDetail)){
			hql.append(" and a.userCode=:userCode ");
			queryBean.addLimit("userCode",queryBean.getUserCode());
		}
		
		//需要呈现详情时（限制用户下申请单位）
		if(CheckUtil.isNotEmpty(showDetail)){
			hql.append("and a.ticketUnitCode in( select suu.unitCode from sys_user_unit suu, sys_unit_info sui");			
			hql.append(" where suu.corpCode = sui.corpCode and suu.unitCode = sui.unitCode and sui.statusCode = 1 and suu.userCode = :userCode)");
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		//查询U单所使用到的票
		String ticketCode=(String)queryBean.getParam("ticketCode");
		if(CheckUtil.isNotEmpty(ticketCode)){
			// exists keeps an invite if any ticket attached through cms_invite_detail has a
			// matching code, without repeating the invite row once per ticket.
			hql.append(" and exists(select 1 from cms_invite_detail b left join cms_ticket_info c on b.targetUUID = c.ticketUUID ");
			hql.append(" where a.inviteUUID = b.inviteUUID and c.ticketCode like :ticketCode ) ");
			queryBean.addLimit("ticketCode", "%"+ticketCode+"%");
		}
		//邀约流水号查询
		String inviteUUID=(String)queryBean.getParam("inviteUUID");	
		if(CheckUtil.isNotEmpty(inviteUUID)){
			hql.append(" and a.inviteUUID=:inviteUUID ");
			queryBean.addLimit("inviteUUID", inviteUUID);
		}
		//票据流水号查询
		String ticketUUID=(String)queryBean.getParam("ticketUUID");	
		if(CheckUtil.isNotEmpty(ticketUUID)){
			hql.append(" and a.ticketUUID=:ticketUUID ");
			queryBean.addLimit("ticketUUID", ticketUUID);
		}
		String inviteCode=(String)queryBean.getParam("inviteCode");	
		if(CheckUtil.isNotEmpty(inviteCode)){
			hql.append(" and a.inviteCode like :inviteCode ");
			queryBean.addLimit("inviteCode", "%"+inviteCode+"%");
		}
		//根据操作申请查询
		Integer actionFlag=CheckUtil.getInteger(String.valueOf(queryBean.getParam("actionFlag")));
		if(CheckUtil.isNotEmpty(actionFlag)){
			hql.append("and a.actionFlag=:actionFlag ");
			queryBean.addLimit("actionFlag", actionFlag);
		}
		// A single inviteStatus wins, and the inviteStatuss list is used only when it is absent.
		// For example, "10,20" becomes in(:inviteStatuss0,:inviteStatuss1), bound as integers.
		Integer inviteStatus=CheckUtil.getInteger(String.valueOf(queryBean.getParam("inviteStatus")));
		if(CheckUtil.isNotEmpty(inviteStatus)){
			hql.append("and a.inviteStatus=:inviteStatus ");
			queryBean.addLimit("inviteStatus", inviteStatus);
		}else{//inviteStatus有可能是多个
			String inviteStatuss = (String) queryBean.getParam("inviteStatuss");
			if (CheckUtil.isNotEmpty(inviteStatuss)) {
				hql.append("and a.inviteStatus in(" + addInLimit(queryBean, "inviteStatuss", inviteStatuss, true) + ") ");
			}	
		}
		//根据操作类型查询
		Integer actionType=CheckUtil.getInteger((String)queryBean.getParam("actionType"));
		if(CheckUtil.isNotEmpty(actionType)){
			hql.append("and a.actionType =:actionType ");
			queryBean.addLimit("actionType", actionType);
		}
		//根据票据标识查询
		Integer ticketSign=CheckUtil.getInteger(String.valueOf(queryBean.getParam("ticketSign")));
		if(CheckUtil.isNotEmpty(ticketSign)){
			hql.append("and a.ticketSign =:ticketSign ");
			queryBean.addLimit("ticketSign", ticketSign);
		}
		//根据操作类型编码查询
		String actionTypes=(String)queryBean.getParam("actionTypes");
		if(CheckUtil.isNotEmpty(actionTypes)){
			// actionTypes goes into the text through CheckUtil.getInHql and binds no value.
			hql.append("and a.actionType in("+CheckUtil.getInHql(actionTypes)+") ");
		}
		//根据交易开始日期查询
		String beginDate=(String)queryBean.getParam("beginDate");
		if(CheckUtil.isNotEmpty(beginDate)){
			hql.append("and a.inviteDate >=:beginDate ");
			queryBean.addLimit("beginDate", DateUtil.getBeginDate(beginDate));
		}
		//根据交易截止日期查询
		String endDate=(String)queryBean.getParam("endDate");
		if(CheckUtil.isNotEmpty(endDate)){
			hql.append("and a.inviteDate <=:endDate ");
			queryBean.addLimit("endDate", DateUtil.getEndDate(endDate));
		}
		// Newest invites come first. No caller-chosen sort is offered here.
		hql.append("order by a.inviteDate desc");
        queryBean.setQuery(hql.toString());
        return query(queryBean);
	}

	/**
	 * 功能：票据日账查询
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryTicketDayBook(QueryBean queryBean) {
		// Limits are cleared first because the bean may still hold values from an earlier query.
		queryBean.clearLimit();
		StringBuffer hql = new StringBuffer();
		hql.append(" select v.* ");
		hql.append(" from v_ticket_daybook v ");
		hql.append(" where v.corpCode =:corpCode ");
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String ticketUUID=(String)queryBean.getParam("ticketUUID");
		if(CheckUtil.isNotEmpty(ticketUUID)){
			hql.append(" and v.ticketUUID =:ticketUUID ");
			queryBean.addLimit("ticketUUID", ticketUUID);
		}
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)) {
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for (int i = 0; i < sortNames.length; i++) {
				if (i > 0) {
					hql.append(",");
				}
				// Uses the same pairing rule as getOrderTicketInfo with the view alias v. Non-word
				// characters are removed from names, so "createDate)" becomes "createDate".
				hql.append("v.").append(sortNames[i].replaceAll("\\W", "")).append(" ").append(i < sortTypes.length && "asc".equalsIgnoreCase(sortTypes[i].trim()) ? "asc" : "desc");
			}
		} else {
			// Without a sort request, entries come oldest first, so the book reads in time order.
			hql.append(" order by createDate asc ");
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}

	/**
	 * 功能：导出邀约登记时使用（导出哪些票被应用到哪个邀约）
	 * @param inviteUUIDs
	 * @return
	 */
	public List<Map> queryInviteTicketRegister(String inviteUUIDs) {
		// A new QueryBean is built here, so the caller's bean and its limits are untouched.
		QueryBean queryBean=new QueryBean();
		queryBean.setCount(0);
		queryBean.clearLimit();
		StringBuffer hql = new StringBuffer();
		hql.append(" select a.inviteUUID,a.targetUUID,b.ticketCode ");
		hql.append(" from cms_invite_detail a ");
		hql.append(" left join cms_ticket_info b on a.targetUUID = b.ticketUUID ");
		// where 1=1 lets the in clause start with "and". The invite list is text from
		// CheckUtil.getInHql, so nothing is bound.
		hql.append(" where 1=1 ");
		hql.append(" and a.inviteUUID in ("+CheckUtil.getInHql(inviteUUIDs)+") ");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 功能：满足申请查询票据信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryTicketReceive(QueryBean queryBean) {
		queryBean.clearLimit();
		StringBuffer hql=new StringBuffer();
		hql.append("select v.* ");
		hql.append(" from v_ticket_info v ");
		// ticketStatus>0 leaves out status 0 and below from every result of this search.
		hql.append(" where v.ticketStatus>0 ");
		String excludeEndorse=(String)queryBean.getParam("excludeEndorse");
		if(CheckUtil.isNotEmpty(excludeEndorse)){
			// excludeEndorse drops statuses 31, 41, 51, 61 and 71, the first follow-up step of
			// each action family.
			hql.append(" and v.ticketStatus not in (31,41,51,61,71) ");
		}	
		String ignoreCorp=(String)queryBean.getParam("ignoreCorp");
		String isOrgFlag=(String)queryBean.getParam("isOrgFlag");
		//忽略机构
		if(CheckUtil.isEmpty(ignoreCorp)){
			if(CheckUtil.isEmpty(isOrgFlag)){
				hql.append(" and v.corpCode =:corpCode ");
				queryBean.addLimit("corpCode", queryBean.getCorpCode());				
			}else{
				String corpCodes=(String)queryBean.getParam("corpCodes");	
				if(CheckUtil.isNotEmpty(corpCodes)){
					hql.append(" and v.corpCode in ("+CheckUtil.getInHql(corpCodes)+") ");
				}else{
					hql.append(" and v.corpCode in (select corpCode from sys_corp_info where platCode =:platCode) ");
					queryBean.addLimit("platCode", queryBean.getCorpCode());
				}
				
			}			
		}
		//根据票据编号查询
		String ticketCodes=(String)queryBean.getParam("ticketCodes");
		// ticketCodes matches exactly through an in list, while ticketCode below matches by
		// substring. Both may apply at once.
		if(CheckUtil.isNotEmpty(ticketCodes)){
			ticketCodes=CheckUtil.getInHql(ticketCodes);
			hql.append("and v.ticketCode in ( "+ticketCodes+" ) ");
		}
		//根据票据编号查询
		String ticketCode=(String)queryBean.getParam("ticketCode");
		if(CheckUtil.isNotEmpty(ticketCode)){
			hql.append("and v.ticketCode like:ticketCode ");
			queryBean.addLimit("ticketCode", "%"+ticketCode+"%");
		}
		// ticketUUIDs is written into the text through CheckUtil.getInHql, like ticketCodes, and
		// adds no limit.
		String ticketUUIDs=(String)queryBean.getParam("ticketUUIDs");
		if(CheckUtil.isNotEmpty(ticketUUIDs)){
			ticketUUIDs=CheckUtil.getInHql(ticketUUIDs);
			hql.append("and v.ticketUUID in ( "+ticketUUIDs+" ) ");
		}
		String inviteUUID=(String)queryBean.getParam("inviteUUID");
		if(CheckUtil.isNotEmpty(inviteUUID)){
			hql.append("and v.ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID =:inviteUUID) ");
			queryBean.addLimit("inviteUUID", inviteUUID);
		}
		//不忽略机构时，按用户所属单位限制
		if(CheckUtil.isEmpty(ignoreCorp)){
			String notLimitUnit=(String)queryBean.getParam("notLimitUnit");
			if(CheckUtil.isEmpty(notLimitUnit)){
				hql.append("and v.unitCode in (");
				hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
				hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
				String unitUUID=(String)queryBean.getParam("unitUUID");
				if(CheckUtil.isNotEmpty(unitUUID)){
					hql.append("and sui.unitUUID in (").append(addInLimit(queryBean, "unitUUID", unitUUID, false)).append(") ");
				}
				hql.append(") ");
				queryBean.addLimit("userCode", queryBean.getUserCode());
			}
		}
		//根据票据类型查询
		Integer ticketSign=CheckUtil.getInteger(String.valueOf(queryBean.getParam("ticketSign")));
		if(CheckUtil.isNotEmpty(ticketSign)){
			hql.append(" and v.ticketSign =:ticketSign ");
			queryBean.addLimit("ticketSign", ticketSign);
		}
		//根据结算标识查询
		Integer settleFlag=CheckUtil.getInteger(String.valueOf(queryBean.getParam("settleFlag")));
		if(CheckUtil.isNotEmpty(settleFlag)){
			hql.append(" and v.settleFlag =:settleFlag ");
			queryBean.addLimit("settleFlag", settleFlag);
		}
		//根据库存标识查询
		Integer stockFlag=CheckUtil.getInteger(String.valueOf(queryBean.getParam("stockFlag")));
		if(CheckUtil.isNotEmpty(stockFlag)){
			hql.append(" and v.stockFlag =:stockFlag ");
			queryBean.addLimit("stockFlag", stockFlag);
		}		
		//根据票据状态过滤标识查询
		Integer actualFlag=CheckUtil.getInteger(String.valueOf(queryBean.getParam("actualFlag")));
		if(CheckUtil.isNotEmpty(actualFlag)){
			hql.append(" and v.actualFlag =:actualFlag ");
			queryBean.addLimit("actualFlag", actualFlag);
		}
		//根据操作申请查询
		Integer applyAction=CheckUtil.getInteger(String.valueOf(queryBean.getParam("applyAction")));
		if(CheckUtil.isNotEmpty(applyAction)){
			hql.append(" and v.applyAction =:applyAction ");
			queryBean.addLimit("applyAction", applyAction);
		}
		//根据票据状态查询
		Integer ticketStatus=CheckUtil.getInteger(String.valueOf(queryBean.getParam("ticketStatus")));
		if(CheckUtil.isNotEmpty(ticketStatus)){
			hql.append(" and v.ticketStatus =:ticketStatus ");
			queryBean.addLimit("ticketStatus", ticketStatus);
		}
		//根据票据状态编号查询
		String ticketStatuss = String.valueOf(queryBean.getParam("ticketStatuss"));
		if (CheckUtil.isNotEmpty(ticketStatuss) && !"null".equals(ticketStatuss)) {
			ticketStatuss = CheckUtil.getInHql(ticketStatuss);
			hql.append("and v.ticketStatus in ( " + ticketStatuss + " ) ");
		}
		
		//根据票据状态编号排除
		String ticketStatussNotIn = String.valueOf(queryBean.getParam("ticketStatussNotIn"));
		if (CheckUtil.isNotEmpty(ticketStatussNotIn) && !"null".equals(ticketStatussNotIn)) {
			ticketStatussNotIn = CheckUtil.getInHql(ticketStatussNotIn);
			hql.append("and v.ticketStatus not in ( " + ticketStatussNotIn + " ) ");
		}		
		
		//根据票据分配标识查询
		Integer assignFlag=CheckUtil.getInteger(String.valueOf(queryBean.getParam("assignFlag")));
		if(CheckUtil.isNotEmpty(assignFlag)){
			hql.append(" and v.assignFlag =:assignFlag ");
			queryBean.addLimit("assignFlag", assignFlag);
		}
		//根据票据审核状态查询
		Integer auditFlag=CheckUtil.getInteger(String.valueOf(queryBean.getParam("auditFlag")));
		if(CheckUtil.isNotEmpty(auditFlag)){
			hql.append(" and v.auditFlag =:auditFlag ");
			queryBean.addLimit("auditFlag", auditFlag);
		}
		//票据类别查询
		Integer ticketType=CheckUtil.getInteger(String.valueOf(queryBean.getParam("ticketType")));
		if(CheckUtil.isNotEmpty(ticketType)){
			hql.append(" and v.ticketType =:ticketType ");
			queryBean.addLimit("ticketType", ticketType);
		}
		//根据保证金标识查询
		Integer depositFlag=CheckUtil.getInteger(String.valueOf(queryBean.getParam("depositFlag")));
		if(CheckUtil.isNotEmpty(depositFlag)){
			hql.append(" and v.depositFlag =:depositFlag ");
			queryBean.addLimit("depositFlag", depositFlag);
		}
		//查询折扣标识
		Integer discountFlag=CheckUtil.getInteger(String.valueOf(queryBean.getParam("discountFlag")));
		if(CheckUtil.isNotEmpty(discountFlag)){
			hql.append(" and v.discountFlag =:discountFlag ");
			queryBean.addLimit("discountFlag", discountFlag);
		}
		//查询锁定标识
		Integer lockedFlag=CheckUtil.getInteger(String.valueOf(queryBean.getParam("lockedFlag")));
		if(CheckUtil.isNotEmpty(lockedFlag)){
			hql.append(" and v.lockedFlag =:lockedFlag ");
			queryBean.addLimit("lockedFlag", lockedFlag);
		}
		//待处理动作
		Integer awaitAction=CheckUtil.getInteger(String.valueOf(queryBean.getParam("awaitAction")));
		if(CheckUtil.isNotEmpty(awaitAction)){
			hql.append(" and v.awaitAction =:awaitAction ");
			queryBean.addLimit("awaitAction", awaitAction);
		}
		String ticketUUID=(String)queryBean.getParam("ticketUUID");
		if(CheckUtil.isNotEmpty(ticketUUID)){
			hql.append(" and v.ticketUUID =:ticketUUID ");
			queryBean.addLimit("ticketUUID", ticketUUID);
		}
		//根据收款人账户查询
		String payeeAccount=(String)queryBean.getParam("payeeAccount");
		if(CheckUtil.isNotEmpty(payeeAccount)){
			hql.append(" and v.payeeAccount like :payeeAccount ");
			queryBean.addLimit("payeeAccount", "%"+payeeAccount+"%");
		}	
		//根据付款人账户查询
		String payerAccount=(String)queryBean.getParam("payerAccount");
		if(CheckUtil.isNotEmpty(payerAccount)){
			hql.append(" and v.payerAccount like :payerAccount ");
			queryBean.addLimit("payerAccount", "%"+payerAccount+"%");
		}

		//根据收款人查询
		String payeeName=(String)queryBean.getParam("payeeName");
		if(CheckUtil.isNotEmpty(payeeName)){
			hql.append(" and v.payeeName like :payeeName ");
			queryBean.addLimit("payeeName", "%"+payeeName+"%");
		}
		//根据付款人查询
		String payerName=(String)queryBean.getParam("payerName");
		if(CheckUtil.isNotEmpty(payerName)){
			hql.append(" and v.payerName like :payerName ");
			queryBean.addLimit("payerName", "%"+payerName+"%");
		}
		//根据付款人开户银行查询
		String payerBankName=(String)queryBean.getParam("payerBankName");
		if(CheckUtil.isNotEmpty(payerBankName)){
			hql.append(" and v.payerBankName like :payerBankName ");
			queryBean.addLimit("payerBankName", "%"+payerBankName+"%");
		}
		//根据收款人开户银行查询
		String payeeBankName=(String)queryBean.getParam("payeeBankName");
		if(CheckUtil.isNotEmpty(payeeBankName)){
			hql.append(" and v.payeeBankName like :payeeBankName ");
			queryBean.addLimit("payeeBankName", "%"+payeeBankName+"%");
		}
		Double minMoney=CheckUtil.getDouble((String)queryBean.getParam("minMoney"));
		if(CheckUtil.isNotEmpty(minMoney)){
			hql.append("and v.ticketMoney >=:minMoney ");
			queryBean.addLimit("minMoney", minMoney);
		}
		//根据最大金额查询
		Double maxMoney=CheckUtil.getDouble((String)queryBean.getParam("maxMoney"));
		if(CheckUtil.isNotEmpty(maxMoney)){
			hql.append("and v.ticketMoney <=:maxMoney ");
			queryBean.addLimit("maxMoney", maxMoney);
		}
		//根据票据当前状态过滤
		Integer statusCode=CheckUtil.getInteger(String.valueOf(queryBean.getParam("statusCode")));
		// statusCode here filters the ticketStatus column, so it overlaps with the ticketStatus
		// filter above.
		if(CheckUtil.isNotEmpty(statusCode)){
			hql.append("and v.ticketStatus =:statusCode ");
			queryBean.addLimit("statusCode", statusCode);
		}
		//根据开始出票日期查询
		String beginDate=(String)queryBean.getParam("beginDate");
		if(CheckUtil.isNotEmpty(beginDate)){
			Date beginDateTime=DateUtil.getBeginDate(beginDate);
			hql.append("and v.ticketDate >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}
		//根据截止出票日期查询
		String endDate=(String)queryBean.getParam("endDate");
		if(CheckUtil.isNotEmpty(endDate)){
			Date endDateTime=DateUtil.getEndDate(endDate);
			hql.append("and v.ticketDate <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		//根据到期开始日期查询
		String beginDate1=(String)queryBean.getParam("beginDate1");
		if(CheckUtil.isNotEmpty(beginDate1)){
			Date beginDateTime=DateUtil.getBeginDate(beginDate1);
			hql.append("and v.expireDate >=:beginDate1 ");
			queryBean.addLimit("beginDate1", beginDateTime);
		}
		//根据到期截止日期查询
		String endDate1=(String)queryBean.getParam("endDate1");
		if(CheckUtil.isNotEmpty(endDate1)){
			Date endDateTime=DateUtil.getEndDate(endDate1);
			hql.append("and v.expireDate <=:endDate1 ");
			queryBean.addLimit("endDate1", endDateTime);
		}
		
		//根据endDate开始日期查询
		String beginDate4=(String)queryBean.getParam("beginDate4");
		if(CheckUtil.isNotEmpty(beginDate4)){
			Date beginDateTime=DateUtil.getBeginDate(beginDate4);
			hql.append("and v.endDate >=:beginDate4 ");
			queryBean.addLimit("beginDate4", beginDateTime);
		}
		//根据endDate截止日期查询
		String endDate4=(String)queryBean.getParam("endDate4");
		if(CheckUtil.isNotEmpty(endDate4)){
			Date endDateTime=DateUtil.getEndDate(endDate4);
			hql.append("and v.endDate <=:endDate4 ");
			queryBean.addLimit("endDate4", endDateTime);
		}
		
		//根据赎回开始日期查询
		String beginRedeemDate=(String)queryBean.getParam("beginRedeemDate");
		if(CheckUtil.isNotEmpty(beginRedeemDate)){
			Date beginRedeemDateTime=DateUtil.getBeginDate(beginRedeemDate);
			hql.append("and v.redeemDate >=:beginRedeemDate ");
			queryBean.addLimit("beginRedeemDate", beginRedeemDateTime);
		}
		//根据赎回截止日期查询
		String endRedeemDate=(String)queryBean.getParam("endRedeemDate");
		if(CheckUtil.isNotEmpty(endRedeemDate)){
			Date endRedeemDateTime=DateUtil.getEndDate(endRedeemDate);
			hql.append("and v.redeemDate <=:endRedeemDate ");
			queryBean.addLimit("endRedeemDate", endRedeemDateTime);
		}
		//托管标识
		String deputeFlag = (String) queryBean.getParam("deputeFlag");
		// deputeFlag keeps tickets in status 21 or 22 with applyAction 0 or 30, plus any ticket in
		// status 30. Status 21 with applyAction 30 passes, but status 22 with applyAction 40 does
		// not.
		if (CheckUtil.isNotEmpty(deputeFlag)) {
			hql.append("and ((v.ticketStatus in(21,22) and applyAction in(0,30)) ");
			hql.append(" or v.ticketStatus =30) ");
		}
		String sortName=(String)queryBean.getParam("sort");
        String sortType=(String)queryBean.getParam("order");
        // Sort pairs work as in getOrderTicketInfo. Without both values the newest ticketDate
        // comes first.
        if(CheckUtil.isNotEmpty(sortName)&&CheckUtil.isNotEmpty(sortType)){
        	String[] sortNames=sortName.split(",");
        	String[] sortTypes=sortType.split(",");
        	hql.append("order by ");
        	for(int i=0;i<sortNames.length;i++){
        		if(i>0){
        			hql.append(",");
        		}
        		hql.append("v.").append(sortNames[i].replaceAll("\\W", "")).append(" ").append(i < sortTypes.length && "asc".equalsIgnoreCase(sortTypes[i].trim())?"asc":"desc");
        	}
        }else{
        	hql.append(" order by v.ticketDate desc ");
        }
        queryBean.setQuery(hql.toString());
        return query(queryBean);
	}

	/**
	 * 功能：从数据库读取附件名称和附件
	 * @param corpCode
	 * @param attachUUID
	 * @return
	 */
	public Map<String, Object> getAttachFile(String corpCode, String attachUUID) {
		String sql="select a.attachName,a.attachFile,a.hostUrl"
				+" from sys_attach_info a where a.corpCode=? and a.linkUUID=?";
		return getMap(sql, corpCode,attachUUID);
	}

	/**
	 * 功能：根据合作机构和账号，查询账户基本信息
	 * @param corpCode
	 * @param accountUUID
	 * @return
	 */
	public Map<String, Object> queryAccountInfo(String corpCode,Integer accountUUID) {
		String sql="select * from bus_account_info a where a.corpCode=? and a.accountUUID=? and a.statusCode=1 ";
		return getMap(sql, corpCode,accountUUID);
	}

	/**
	 * 功能：查询邀约时使用（各操作的共用查询方法）
	 */
	public List<Map> getTicketInfo(QueryBean queryBean) {
		// This shared search for building invites reads v_ticket_detail_info. Its filters mirror
		// queryTicketReceive, but it has fewer options.
		StringBuffer hql = new StringBuffer();
		hql.append(" select v.* from v_ticket_detail_info v ");
		// Unlike queryTicketReceive, rows in status 0 are included.
		hql.append(" where v. ticketStatus >=0 ");
		queryBean.clearLimit();
		String ignoreCorp=(String)queryBean.getParam("ignoreCorp");
		String isOrgFlag=(String)queryBean.getParam("isOrgFlag");
		//忽略机构
		if(CheckUtil.isEmpty(ignoreCorp)){
			if(CheckUtil.isEmpty(isOrgFlag)){
				hql.append(" and v.corpCode =:corpCode ");
				queryBean.addLimit("corpCode", queryBean.getCorpCode());				
			}else{
				String corpCodes=(String)queryBean.getParam("corpCodes");	
				if(CheckUtil.isNotEmpty(corpCodes)){
					hql.append(" and v.corpCode in ("+CheckUtil.getInHql(corpCodes)+") ");
				}else{
					hql.append(" and v.corpCode in (select corpCode from sys_corp_info where platCode =:platCode) ");
					queryBean.addLimit("platCode", queryBean.getCorpCode());
				}
				
			}			
		}
		//根据票据编号查询
		String ticketCodes=(String)queryBean.getParam("ticketCodes");
		if(CheckUtil.isNotEmpty(ticketCodes)){
			ticketCodes=CheckUtil.getInHql(ticketCodes);
			hql.append("and v.ticketCode in ( "+ticketCodes+" ) ");
		}
		String ticketUUIDs=(String)queryBean.getParam("ticketUUIDs");
		if(CheckUtil.isNotEmpty(ticketUUIDs)){
			ticketUUIDs=CheckUtil.getInHql(ticketUUIDs);
			hql.append("and v.ticketUUID in ( "+ticketUUIDs+" ) ");
		}
		String inviteUUID=(String)queryBean.getParam("inviteUUID");
		if(CheckUtil.isNotEmpty(inviteUUID)){
			hql.append("and v.ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID =:inviteUUID) ");
			queryBean.addLimit("inviteUUID", inviteUUID);
		}
		//非机构操作时按用户所属单位限制
		if(CheckUtil.isEmpty(isOrgFlag)){
			String notLimitUnit=(String)queryBean.getParam("notLimitUnit");
			if(CheckUtil.isEmpty(notLimitUnit)){
				hql.append("and v.unitCode in (");
				hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
				hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
				String unitUUID=(String)queryBean.getParam("unitUUID");
				if(CheckUtil.isNotEmpty(unitUUID)){
					hql.append("and sui.unitUUID in (").append(addInLimit(queryBean, "unitUUID", unitUUID, false)).append(") ");
				}
				hql.append(") ");
				queryBean.addLimit("userCode", queryBean.getUserCode());
			}
		}
		
		Integer ticketSign=CheckUtil.getInteger(String.valueOf(queryBean.getParam("ticketSign")));
		if(CheckUtil.isNotEmpty(ticketSign)){
			hql.append(" and v.ticketSign =:ticketSign ");
			queryBean.addLimit("ticketSign", ticketSign);
		}
		//根据操作申请查询
		Integer applyAction=CheckUtil.getInteger(String.valueOf(queryBean.getParam("applyAction")));
		if(CheckUtil.isNotEmpty(applyAction)){
			hql.append(" and v.applyAction =:applyAction ");
			queryBean.addLimit("applyAction", applyAction);
		}
		//根据票据状态查询
		Integer ticketStatus=CheckUtil.getInteger(String.valueOf(queryBean.getParam("ticketStatus")));
		if(CheckUtil.isNotEmpty(ticketStatus)){
			hql.append(" and v.ticketStatus =:ticketStatus ");
			queryBean.addLimit("ticketStatus", ticketStatus);
		}
		//根据票据分配标识查询
		Integer assignFlag=CheckUtil.getInteger(String.valueOf(queryBean.getParam("assignFlag")));
		if(CheckUtil.isNotEmpty(assignFlag)){
			hql.append(" and v.assignFlag =:assignFlag ");
			queryBean.addLimit("assignFlag", assignFlag);
		}
		//根据票据审核状态查询
		Integer auditFlag=CheckUtil.getInteger(String.valueOf(queryBean.getParam("auditFlag")));
		if(CheckUtil.isNotEmpty(auditFlag)){
			hql.append(" and v.auditFlag =:auditFlag ");
			queryBean.addLimit("auditFlag", auditFlag);
		}
		//票据类别查询
		Integer ticketType=CheckUtil.getInteger(String.valueOf(queryBean.getParam("ticketType")));
		if(CheckUtil.isNotEmpty(ticketType)){
			hql.append(" and v.ticketType =:ticketType ");
			queryBean.addLimit("ticketType", ticketType);
		}
		//根据保证金标识查询
		Integer depositFlag=CheckUtil.getInteger(String.valueOf(queryBean.getParam("depositFlag")));
		if(CheckUtil.isNotEmpty(depositFlag)){
			hql.append(" and v.depositFlag =:depositFlag ");
			queryBean.addLimit("depositFlag", depositFlag);
		}
		//查询锁定标识
		Integer lockedFlag=CheckUtil.getInteger(String.valueOf(queryBean.getParam("lockedFlag")));
		if(CheckUtil.isNotEmpty(lockedFlag)){
			hql.append(" and v.lockedFlag =:lockedFlag ");
			queryBean.addLimit("lockedFlag", lockedFlag);
		}
		//待处理动作
		Integer awaitAction=CheckUtil.getInteger(String.valueOf(queryBean.getParam("awaitAction")));
		if(CheckUtil.isNotEmpty(awaitAction)){
			hql.append(" and v.awaitAction =:awaitAction ");
			queryBean.addLimit("awaitAction", awaitAction);
		}
		String ticketUUID=(String)queryBean.getParam("ticketUUID");
		if(CheckUtil.isNotEmpty(ticketUUID)){
			hql.append(" and v.ticketUUID =:ticketUUID ");
			queryBean.addLimit("ticketUUID", ticketUUID);
		}
		//根据收款人账户查询
		String payeeAccount=(String)queryBean.getParam("payeeAccount");
		if(CheckUtil.isNotEmpty(payeeAccount)){
			hql.append(" and v.payeeAccount like :payeeAccount ");
			queryBean.addLimit("payeeAccount", "%"+payeeAccount+"%");
		}	
		//根据付款人账户查询
		String payerAccount=(String)queryBean.getParam("payerAccount");
		if(CheckUtil.isNotEmpty(payerAccount)){
			hql.append(" and v.payerAccount like :payerAccount ");
			queryBean.addLimit("payerAccount", "%"+payerAccount+"%");
		}

		//根据收款人查询
		String payeeName=(String)queryBean.getParam("payeeName");
		if(CheckUtil.isNotEmpty(payeeName)){
			hql.append(" and v.payeeName like :payeeName ");
			queryBean.addLimit("payeeName", "%"+payeeName+"%");
		}
		//根据付款人查询
		String payerName=(String)queryBean.getParam("payerName");
		if(CheckUtil.isNotEmpty(payerName)){
			hql.append(" and v.payerName like :payerName ");
			queryBean.addLimit("payerName", "%"+payerName+"%");
		}
		//票面金额查询
		Double minMoney=CheckUtil.getDouble((String)queryBean.getParam("minMoney"));
		if(CheckUtil.isNotEmpty(minMoney)){
			hql.append("and v.ticketMoney >=:minMoney ");
			queryBean.addLimit("minMoney", minMoney);
		}
		//根据最大金额查询
		Double maxMoney=CheckUtil.getDouble((String)queryBean.getParam("maxMoney"));
		if(CheckUtil.isNotEmpty(maxMoney)){
			hql.append("and v.ticketMoney <=:maxMoney ");
			queryBean.addLimit("maxMoney", maxMoney);
		}
		//根据票据当前状态过滤
		Integer statusCode=CheckUtil.getInteger(String.valueOf(queryBean.getParam("statusCode")));
		if(CheckUtil.isNotEmpty(statusCode)){
			// statusCode is compared with the view's statusCode column, whereas queryTicketReceive
			// compares it with ticketStatus.
			hql.append("and v.statusCode =:statusCode ");
			queryBean.addLimit("statusCode", statusCode);
		}
		//根据开始出票日期查询
		String beginDate=(String)queryBean.getParam("beginDate");
		if(CheckUtil.isNotEmpty(beginDate)){
			Date beginDateTime=DateUtil.getBeginDate(beginDate);
			hql.append("and v.ticketDate >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}
		//根据截止出票日期查询
		String endDate=(String)queryBean.getParam("endDate");
		if(CheckUtil.isNotEmpty(endDate)){
			Date endDateTime=DateUtil.getEndDate(endDate);
			hql.append("and v.ticketDate <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		//根据到期开始日期查询
		String beginDate1=(String)queryBean.getParam("beginDate1");
		if(CheckUtil.isNotEmpty(beginDate1)){
			Date beginDateTime=DateUtil.getBeginDate(beginDate1);
			hql.append("and v.expireDate >=:beginDate1 ");
			queryBean.addLimit("beginDate1", beginDateTime);
		}
		//根据到期截止日期查询
		String endDate1=(String)queryBean.getParam("endDate1");
		if(CheckUtil.isNotEmpty(endDate1)){
			Date endDateTime=DateUtil.getEndDate(endDate1);
			hql.append("and v.expireDate <=:endDate1 ");
			queryBean.addLimit("endDate1", endDateTime);
		}
		
        String sortName=(String)queryBean.getParam("sort");
        String sortType=(String)queryBean.getParam("order");
        // There is no default order. Without both sort and order, rows come back in whatever order
        // the database returns.
        if(CheckUtil.isNotEmpty(sortName)&&CheckUtil.isNotEmpty(sortType)){
        	String[] sortNames=sortName.split(",");
        	String[] sortTypes=sortType.split(",");
        	hql.append("order by ");
        	for(int i=0;i<sortNames.length;i++){
        		if(i>0){
        			hql.append(",");
        		}
        		hql.append("v.").append(sortNames[i].replaceAll("\\W", "")).append(" ").append(i < sortTypes.length && "asc".equalsIgnoreCase(sortTypes[i].trim())?"asc":"desc");
        	}
        }
        queryBean.setQuery(hql.toString());
        return query(queryBean);
	}

	/**
	 * 查询票据视图信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryTicketInfo(QueryBean queryBean) {
		StringBuffer hql=new StringBuffer();
		// Reads TicketInfoView, scoped to the bean's corp through a named limit.
		hql.append("select a.* from TicketInfoView a ");
		hql.append("where a.corpCode=:corpCode ");		
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String unitUUID=(String)queryBean.getParam("unitUUID");
		// A unitUUID list filters on those units directly, without checking the user's unit
		// membership. Without it, the user's units with statusCode 1 apply.
		if(CheckUtil.isNotEmpty(unitUUID)){
			hql.append("and a.unitUUID in (").append(addInLimit(queryBean, "unitUUID", unitUUID, false)).append(") ");
		}else{
			hql.append("and a.unitCode in (");
			hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		String ticketCode=(String)queryBean.getParam("ticketCode");
		if(CheckUtil.isNotEmpty(ticketCode)){
			hql.append(" and a.ticketCode like :ticketCode");
			queryBean.addLimit("ticketCode", "%"+ticketCode+"%");
		}
		String ticketStatus=(String)queryBean.getParam("ticketStatus");
		if(CheckUtil.isNotEmpty(ticketStatus)){
			hql.append(" and a.ticketStatus=:ticketStatus ");
			// Integer.valueOf throws NumberFormatException for non-numeric text. ticketStatus,
			// auditFlag, displayFlag and awaitAction must be digits when present.
			queryBean.addLimit("ticketStatus", Integer.valueOf(ticketStatus));
		}
		String auditFlag=(String)queryBean.getParam("auditFlag");
		if(CheckUtil.isNotEmpty(auditFlag)){
			hql.append(" and a.auditFlag=:auditFlag ");
			queryBean.addLimit("auditFlag", Integer.valueOf(auditFlag));
		}
		String displayFlag=(String)queryBean.getParam("displayFlag");
		if(CheckUtil.isNotEmpty(displayFlag)){
			hql.append(" and a.displayFlag=:displayFlag ");
			queryBean.addLimit("displayFlag", Integer.valueOf(displayFlag));
		}
		String awaitAction=(String)queryBean.getParam("awaitAction");
		if(CheckUtil.isNotEmpty(awaitAction)){
			hql.append(" and a.awaitAction=:awaitAction ");
			queryBean.addLimit("awaitAction", Integer.valueOf(awaitAction));
		}
		String payeeName=(String)queryBean.getParam("payeeName");
		if(CheckUtil.isNotEmpty(payeeName)){
			hql.append("and a.payeeName like :payeeName ");
			queryBean.addLimit("payeeName", "%"+payeeName+"%");
		}
		String payerName=(String)queryBean.getParam("payerName");
		if(CheckUtil.isNotEmpty(payerName)){
			hql.append("and a.payerName like :payerName ");
			queryBean.addLimit("payerName", "%"+payerName+"%");
		}
		String payeeAccount=(String)queryBean.getParam("payeeAccount");
		if(CheckUtil.isNotEmpty(payeeAccount)){
			hql.append("and a.payeeAccount like :payeeAccount ");
			queryBean.addLimit("payeeAccount", "%"+payeeAccount+"%");
		}
		String payerAccount=(String)queryBean.getParam("payerAccount");
		if(CheckUtil.isNotEmpty(payerAccount)){
			hql.append("and a.payerAccount like :payerAccount ");
			queryBean.addLimit("payerAccount", "%"+payerAccount+"%");
		}
		String payeeBankName=(String)queryBean.getParam("payeeBankName");
		if(CheckUtil.isNotEmpty(payeeBankName)){
			hql.append("and a.payeeBankName like :payeeBankName ");
			queryBean.addLimit("payeeBankName", "%"+payeeBankName+"%");
		}
		String payerBankName=(String)queryBean.getParam("payerBankName");
		if(CheckUtil.isNotEmpty(payerBankName)){
			hql.append("and a.payerBankName like :payerBankName ");
			queryBean.addLimit("payerBankName", "%"+payerBankName+"%");
		}
		//根据出票开始日期查询
		String beginDate1=(String)queryBean.getParam("beginDate1");
		if(CheckUtil.isNotEmpty(beginDate1)){
			Date beginDateTime1=DateUtil.getBeginDate(beginDate1);
			hql.append("and a.ticketDate >=:beginDate1 ");
			queryBean.addLimit("beginDate1", beginDateTime1);
		}
		//根据出票截止日期查询
		String endDate1=(String)queryBean.getParam("endDate1");
		if(CheckUtil.isNotEmpty(endDate1)){
			Date endDateTime1=DateUtil.getEndDate(endDate1);
			hql.append("and a.ticketDate <=:endDate1 ");
			queryBean.addLimit("endDate1", endDateTime1);
		}
		//根据到期开始日期查询
		String beginDate2=(String)queryBean.getParam("beginDate2");
		if(CheckUtil.isNotEmpty(beginDate2)){
			Date beginDateTime2=DateUtil.getBeginDate(beginDate2);
			hql.append("and a.expireDate >=:beginDate2 ");
			queryBean.addLimit("beginDate2", beginDateTime2);
		}
		//根据到期截止日期查询
		String endDate2=(String)queryBean.getParam("endDate2");
		if(CheckUtil.isNotEmpty(endDate2)){
			Date endDateTime2=DateUtil.getEndDate(endDate2);
			hql.append("and a.expireDate <=:endDate2 ");
			queryBean.addLimit("endDate2", endDateTime2);
		}
		//根据票据类别查询
		Integer ticketType=CheckUtil.getInteger((String)queryBean.getParam("ticketType"));
		if(CheckUtil.isNotEmpty(ticketType)){
			hql.append("and a.ticketType=:ticketType ");
			queryBean.addLimit("ticketType", ticketType);
		}
		//根据最小票面金额查询
		Double minMoney=CheckUtil.getDouble((String)queryBean.getParam("minMoney"));
		if(CheckUtil.isNotEmpty(minMoney)){
			hql.append("and a.ticketMoney >=:minMoney ");
			queryBean.addLimit("minMoney", minMoney);
		}
		//根据最大票面金额查询
		Double maxMoney=CheckUtil.getDouble((String)queryBean.getParam("maxMoney"));
		if(CheckUtil.isNotEmpty(maxMoney)){
			hql.append("and a.ticketMoney <=:maxMoney ");
			queryBean.addLimit("maxMoney", maxMoney);
		}
        String sortName=(String)queryBean.getParam("sort");
        String sortType=(String)queryBean.getParam("order");
        if(CheckUtil.isNotEmpty(sortName)&&CheckUtil.isNotEmpty(sortType)){
        	String[] sortNames=sortName.split(",");
        	String[] sortTypes=sortType.split(",");
        	hql.append("order by ");
        	for(int i=0;i<sortNames.length;i++){
        		if(i>0){
        			hql.append(",");
        		}
        		hql.append("a.").append(sortNames[i].replaceAll("\\W", "")).append(" ").append(i < sortTypes.length && "asc".equalsIgnoreCase(sortTypes[i].trim())?"asc":"desc");
        	}
        }else{
        	// Newest ticketDate first when no sort is requested.
        	hql.append("order by a.ticketDate desc");
        }
        queryBean.setQuery(hql.toString());
        return query(queryBean);
	}
	
	/**
	 * 查询邀约视图
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> getTicketInvite(QueryBean queryBean) {
		StringBuffer sql = new StringBuffer();
		// Returns only the first row of the result, as a map, or null.
		queryBean.setCount(0);
		// With neither inviteUUID nor inviteCode given, any invite of the corp may be the first
		// row returned.
		sql.append("select a.* from TicketInviteView a where a.corpCode=:corpCode ");
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String inviteUUID=(String)queryBean.getParam("inviteUUID");	
		if(CheckUtil.isNotEmpty(inviteUUID)){
			sql.append(" and a.inviteUUID=:inviteUUID ");
			queryBean.addLimit("inviteUUID", inviteUUID);
		}
		String inviteCode=(String)queryBean.getParam("inviteCode");
		if(CheckUtil.isNotEmpty(inviteCode)){
			sql.append(" and a.inviteCode=:inviteCode ");
			queryBean.addLimit("inviteCode", inviteCode);
		}
        queryBean.setQuery(sql.toString());
        List<Map> dataList=query(queryBean);
        // Returns null when nothing matches.
        if(CheckUtil.isNotEmpty(dataList)){
        	return dataList.get(0);
        }
        return null;
	}
	
	/**
	 * 查询邀约登记一些基本数据(查询实质详情，包括商票、银票)
	 * @param queryBean
	 */
	public Map<String, Object> getTicketInviteRegister(QueryBean queryBean) {
		StringBuffer sql = new StringBuffer();
		// The left join on attachUUID = linkUUID adds attachFile and hostUrl, which stay null when
		// the invite has no attachment. Only the first row is returned.
		queryBean.setCount(0);
		//关联附件信息
		sql.append("select a.*,b.attachFile,b.hostUrl from ticketInviteRegisterView a " +
				"LEFT JOIN sys_attach_info b ON(a.corpCode=b.corpCode and a.attachUUID=b.linkUUID) where a.corpCode=:corpCode ");
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String inviteUUID=(String)queryBean.getParam("inviteUUID");	
		if(CheckUtil.isNotEmpty(inviteUUID)){
			sql.append(" and a.inviteUUID=:inviteUUID ");
			queryBean.addLimit("inviteUUID", inviteUUID);
		}
		String inviteCode=(String)queryBean.getParam("inviteCode");
		if(CheckUtil.isNotEmpty(inviteCode)){
			sql.append(" and a.inviteCode=:inviteCode ");
			queryBean.addLimit("inviteCode", inviteCode);
		}
        queryBean.setQuery(sql.toString());
        List<Map> dataList=query(queryBean);
        if(CheckUtil.isNotEmpty(dataList)){
        	return dataList.get(0);
        }
        return null;
	}

	public List<Map> queryTicketDeliver(QueryBean queryBean) {
		StringBuffer hql=new StringBuffer();
		// Works like the unit-restricted ticket search but reads TicketDeliverView and always ends
		// with ticketSign=1 before sorting.
		hql.append("select a.* from TicketDeliverView a ");
		hql.append("where a.corpCode=:corpCode ");		
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		// The user's units with statusCode 1 always apply here. A unitUUID list can only narrow
		// them further.
		hql.append("and a.unitCode in (");
		hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
		hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
		String unitUUID=(String)queryBean.getParam("unitUUID");
		if(CheckUtil.isNotEmpty(unitUUID)){
			hql.append("and sui.unitUUID in (").append(addInLimit(queryBean, "unitUUID", unitUUID, false)).append(") ");
		}
		hql.append(") ");
		queryBean.addLimit("userCode", queryBean.getUserCode());
		String ticketCode=(String)queryBean.getParam("ticketCode");
		if(CheckUtil.isNotEmpty(ticketCode)){
			hql.append("and a.ticketCode like :ticketCode ");
			queryBean.addLimit("ticketCode", "%"+ticketCode+"%");
		}
		//根据票据状态编号查询
		Integer statusCode=CheckUtil.getInteger(String.valueOf(queryBean.getParam("statusCode")));
		if(CheckUtil.isNotEmpty(statusCode)){
			hql.append("and a.statusCode =:statusCode ");
			queryBean.addLimit("statusCode", statusCode);
		}
		String payeeName=(String)queryBean.getParam("payeeName");
		if(CheckUtil.isNotEmpty(payeeName)){
			hql.append("and a.payeeName like :payeeName ");
			queryBean.addLimit("payeeName", "%"+payeeName+"%");
		}
		String payerName=(String)queryBean.getParam("payerName");
		if(CheckUtil.isNotEmpty(payerName)){
			hql.append("and a.payerName like :payerName ");
			queryBean.addLimit("payerName", "%"+payerName+"%");
		}
		String payeeAccount=(String)queryBean.getParam("payeeAccount");
		if(CheckUtil.isNotEmpty(payeeAccount)){
			hql.append("and a.payeeAccount like :payeeAccount ");
			queryBean.addLimit("payeeAccount", "%"+payeeAccount+"%");
		}
		String payerAccount=(String)queryBean.getParam("payerAccount");
		if(CheckUtil.isNotEmpty(payerAccount)){
			hql.append("and a.payerAccount like :payerAccount ");
			queryBean.addLimit("payerAccount", "%"+payerAccount+"%");
		}
		String payeeBankName=(String)queryBean.getParam("payeeBankName");
		if(CheckUtil.isNotEmpty(payeeBankName)){
			hql.append("and a.payeeBankName like :payeeBankName ");
			queryBean.addLimit("payeeBankName", "%"+payeeBankName+"%");
		}
		String payerBankName=(String)queryBean.getParam("payerBankName");
		if(CheckUtil.isNotEmpty(payerBankName)){
			hql.append("and a.payerBankName like :payerBankName ");
			queryBean.addLimit("payerBankName", "%"+payerBankName+"%");
		}
		//根据出票开始日期查询
		String beginDate1=(String)queryBean.getParam("beginDate1");
		if(CheckUtil.isNotEmpty(beginDate1)){
			Date beginDateTime1=DateUtil.getBeginDate(beginDate1);
			hql.append("and a.ticketDate >=:beginDate1 ");
			queryBean.addLimit("beginDate1", beginDateTime1);
		}
		//根据出票截止日期查询
		String endDate1=(String)queryBean.getParam("endDate1");
		if(CheckUtil.isNotEmpty(endDate1)){
			Date endDateTime1=DateUtil.getEndDate(endDate1);
			hql.append("and a.ticketDate <=:endDate1 ");
			queryBean.addLimit("endDate1", endDateTime1);
		}
		//根据到期开始日期查询
		String beginDate2=(String)queryBean.getParam("beginDate2");
		if(CheckUtil.isNotEmpty(beginDate2)){
			Date beginDateTime2=DateUtil.getBeginDate(beginDate2);
			hql.append("and a.expireDate >=:beginDate2 ");
			queryBean.addLimit("beginDate2", beginDateTime2);
		}
		//根据到期截止日期查询
		String endDate2=(String)queryBean.getParam("endDate2");
		if(CheckUtil.isNotEmpty(endDate2)){
			Date endDateTime2=DateUtil.getEndDate(endDate2);
			hql.append("and a.expireDate <=:endDate2 ");
			queryBean.addLimit("endDate2", endDateTime2);
		}
		//根据票据类别查询
		Integer ticketType=CheckUtil.getInteger((String)queryBean.getParam("ticketType"));
		if(CheckUtil.isNotEmpty(ticketType)){
			hql.append("and a.ticketType=:ticketType ");
			queryBean.addLimit("ticketType", ticketType);
		}
		//根据最小票面金额查询
		Double minMoney=CheckUtil.getDouble((String)queryBean.getParam("minMoney"));
		if(CheckUtil.isNotEmpty(minMoney)){
			hql.append("and a.ticketMoney >=:minMoney ");
			queryBean.addLimit("minMoney", minMoney);
		}
		//根据最大票面金额查询
		Double maxMoney=CheckUtil.getDouble((String)queryBean.getParam("maxMoney"));
		if(CheckUtil.isNotEmpty(maxMoney)){
			hql.append("and a.ticketMoney <=:maxMoney ");
			queryBean.addLimit("maxMoney", maxMoney);
		}
		// This fixed filter is appended last. Its trailing space separates it from the order by
		// that getOrderTicketInfo adds next.
		hql.append(" and a.ticketSign=1 ");
		getOrderTicketInfo(queryBean,hql);
        queryBean.setQuery(hql.toString());
        return query(queryBean);
	}
	
	public Map<String, Object> getTicketInfoDetailView(QueryBean queryBean) {
		StringBuffer sql = new StringBuffer();
		// Positional values go in the order corpCode, ticketUUID, then one value per status.
		List<Object> params=new ArrayList<Object>();
        String ticketUUID=(String)queryBean.getParam("ticketUUID");
		params.add(queryBean.getCorpCode());
		params.add(ticketUUID);
		sql.append("select a.* from TicketInfoDetailView a where a.corpCode=? and a.ticketUUID=?");
		String ticketStatus=(String)queryBean.getParam("ticketStatus");
		if(CheckUtil.isNotEmpty(ticketStatus)){
			// ticketStatus "21,22" adds " and a.ticketStatus in(?,?)" with values 21 and 22, each
			// trimmed and parsed by CheckUtil.getInteger.
			sql.append(" and a.ticketStatus in(");
			String[] statuses=ticketStatus.split(",");
			for(int i=0;i<statuses.length;i++){
				if(i>0){
					sql.append(",");
				}
				sql.append("?");
				params.add(CheckUtil.getInteger(statuses[i].trim()));
			}
			sql.append(")");
		}
    	// getMap gives the columns of a single row, so a ticket that matches but is in another
    	// status comes back as no row.
    	return getMap(sql.toString(), params.toArray());
	}

	/**
	 * 功能：根据票据流水号查询主要的票据信息
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> getInviteInfoDetail(QueryBean queryBean) {
		StringBuffer sql = new StringBuffer();
		sql.append("select a.* from TicketInfoDetailView a ");
		// Uses the same view as getTicketInfoDetailView, with no status filter. ticketUUID is read
		// from the bean's parameters.
		sql.append("where a.corpCode=? and ticketUUID=?");
        String ticketUUID=(String)queryBean.getParam("ticketUUID");
    	return getMap(sql.toString(), queryBean.getCorpCode(),ticketUUID);
	}
	
	public List<Map> queryRevokePayoffDetail(QueryBean queryBean) {
		// Lists the tickets linked to one invite through cms_invite_detail, limited to the bean's
		// corp.
		String hql="select a.* from v_ticket_info a where a.corpCode=? and a.ticketUUID in(select b.targetUUID from cms_invite_detail b where b.inviteUUID=?)";
		String corpCode=queryBean.getCorpCode();
		String inviteUUID=(String)queryBean.getParam("inviteUUID");
        return queryMap(hql, corpCode,inviteUUID);
	}

	/**
	 * 根据邀约编码查询利息明细表
	 * @param corpCode
	 * @param inviteUUID
	 * @return
	 */
	public List<InterestDetail> queryInterestDetailList(String corpCode,String inviteUUID) {
		// Returns the interest rows of one invite within a corp as entities.
		String hql="from cms_interest_detail vo where vo.corpCode=? and inviteUUID=?";
		return query(hql,corpCode,inviteUUID);
	}

	public void removeInterestDetail(String corpCode,String inviteUUID) {
		// Removes every interest row of the invite in that corp.
		String sql="delete from cms_interest_detail where corpCode=? and inviteUUID=? ";
		execute(sql,corpCode,inviteUUID);
	}

	public List<Map> queryTicketInit(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append(" select a.* ");
		hql.append(" from cms_ticket_init a ");
		// where 1=1 lets each optional filter start with "and".
		hql.append(" where 1=1 ");
		queryBean.clearLimit();
		Integer initType = CheckUtil.getInteger(String.valueOf(queryBean.getParam("initType")));
		if (CheckUtil.isNotEmpty(initType)) {
			hql.append(" and a.initType =:initType ");
			queryBean.addLimit("initType", initType);
		}
		Integer initCode = CheckUtil.getInteger(String.valueOf(queryBean.getParam("initCode")));
		if (CheckUtil.isNotEmpty(initCode)) {
			hql.append(" and a.initCode =:initCode ");
			queryBean.addLimit("initCode", initCode);
		}
		String initName = (String) queryBean.getParam("initName");
		if (CheckUtil.isNotEmpty(initName)) {
			hql.append(" and a.initName like :initName ");
			queryBean.addLimit("initName", "%"+initName+"%");
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 获取邀约流水号
	 * @return
	 */
	public String getInviteUUID() {
		StringBuffer info = new StringBuffer();
		// No database count is used here, unlike getInviteCode. The result is the sign date minus
		// its first two characters, followed by two values from CheckUtil.getRadomUUID.
		info.append(DateUtil.getSignDate().substring(2));
		info.append(CheckUtil.getRadomUUID());
		info.append(CheckUtil.getRadomUUID());
		return info.toString();
	}

	public List<Map> queryTicketinviteview(QueryBean queryBean) {
		StringBuffer hql=new StringBuffer();
		hql.append("select a.* from ticketinviteview a ");
		hql.append("where a.corpCode=:corpCode ");		
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String unitUUID=(String)queryBean.getParam("unitUUID");
		// As in queryTicketInfo, a unitUUID list replaces the user-unit restriction instead of
		// narrowing it.
		if(CheckUtil.isNotEmpty(unitUUID)){
			hql.append(" and a.unitUUID in (").append(addInLimit(queryBean, "unitUUID", unitUUID, false)).append(") ");
		}else{
			hql.append(" and a.unitCode in (");
			hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		String actionType=(String)queryBean.getParam("actionType");
		if(CheckUtil.isNotEmpty(actionType)){
			hql.append(" and a.actionType=:actionType ");
			// actionType and inviteStatus are parsed with Integer.valueOf, which throws on
			// non-numeric text.
			queryBean.addLimit("actionType", Integer.valueOf(actionType));
		}
		//根据邀约开始日期查询
		String beginDate=(String)queryBean.getParam("beginDate");
		if(CheckUtil.isNotEmpty(beginDate)){
			Date beginDateTime=DateUtil.getBeginDate(beginDate);
			hql.append(" and a.inviteDate >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}
		//根据邀约截止日期查询
		String endDate=(String)queryBean.getParam("endDate");
		if(CheckUtil.isNotEmpty(endDate)){
			Date endDateTime=DateUtil.getEndDate(endDate);
			hql.append(" and a.inviteDate <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		//根据邀约状态查询
		String inviteStatus=(String)queryBean.getParam("inviteStatus");
		if(CheckUtil.isNotEmpty(inviteStatus)){
			hql.append(" and a.inviteStatus=:inviteStatus ");
			queryBean.addLimit("inviteStatus", Integer.valueOf(inviteStatus));
		}
        String sortName=(String)queryBean.getParam("sort");
        String sortType=(String)queryBean.getParam("order");
        if(CheckUtil.isNotEmpty(sortName)&&CheckUtil.isNotEmpty(sortType)){
        	String[] sortNames=sortName.split(",");
        	String[] sortTypes=sortType.split(",");
        	hql.append(" order by ");
        	for(int i=0;i<sortNames.length;i++){
        		if(i>0){
        			hql.append(",");
        		}
        		hql.append("a.").append(sortNames[i].replaceAll("\\W", "")).append(" ").append(i < sortTypes.length && "asc".equalsIgnoreCase(sortTypes[i].trim())?"asc":"desc");
        	}
        }else{
        	// Newest invite first by default.
        	hql.append("order by a.inviteDate desc");
        }
        queryBean.setQuery(hql.toString());
        return query(queryBean);
	}

	/**
	 * 功能：查询票据信息
	 * @param ticketCode
	 * @param corpCode
	 * @return
	 */
	public Map<String, Object> checkTicketInfoExist(String ticketCode, String corpCode) {
		// Arguments are bound as ticketCode then corpCode, matching the marker order. getMap
		// returns one row of v_check_ticket_exist.
		String sql="select a.* from v_check_ticket_exist a where a.ticketCode=? and a.corpCode=? ";
    	return getMap(sql, ticketCode,corpCode);
	}

	/**
	 * 功能:按票查询日账
	 * @param corpCode 
	 * @param ticketUUID 
	 */
	public List<Map> queryDayBooks(String corpCode, String ticketUUID) {
		StringBuffer sql=new StringBuffer();
		// The two status joins label the before and after states. Each cms_ticket_init join is
		// tied to its own initType (15, 5, 2, 16, 6, 17), so the one init table supplies six
		// separate name lists.
		sql.append("SELECT a.*,b.actionName,c.statusName frontStausName,d.statusName backStatusName,e.initName actionFlagName,");
		sql.append("f.initName discountFlagName,g.initName assignFlagName,h.initName transferTypeName,i.initName interestTypeName,");
		sql.append("j.initName redeemFlagName ");
		sql.append(" from cms_ticket_daybook a ");
		sql.append(" LEFT JOIN cms_ticket_action b ON a.actionType=b.actionCode ");
		sql.append(" LEFT JOIN cms_ticket_status c ON a.frontStaus=c.statusCode ");
		sql.append(" LEFT JOIN cms_ticket_status d ON a.backStatus=d.statusCode  ");
		// Left joins keep a daybook row even when a code has no label. The label column is then
		// null.
		sql.append(" LEFT JOIN cms_ticket_init e ON e.initCode=a.actionFlag and e.initType=15  ");
		sql.append(" LEFT JOIN cms_ticket_init f ON f.initCode=a.discountFlag and f.initType=5  ");
		sql.append(" LEFT JOIN cms_ticket_init g ON g.initCode=a.assignFlag and g.initType=2  ");
		sql.append(" LEFT JOIN cms_ticket_init h ON h.initCode=a.transferType and h.initType=16  ");
		sql.append(" LEFT JOIN cms_ticket_init i ON i.initCode=a.interestType and i.initType=6  ");
		sql.append(" LEFT JOIN cms_ticket_init j ON j.initCode=a.redeemFlag and j.initType=17  ");
		// Entries come in time order by createDate for the one ticket.
		sql.append(" where a.corpCode=? and a.ticketUUID=? order by a.createDate ");
		return queryMap(sql.toString(),corpCode,ticketUUID);
	}

	/**
	 * 功能:查询票据相关状态
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryTicketStatus(QueryBean queryBean) {
		StringBuffer hql=new StringBuffer();
		queryBean.clearLimit();
		hql.append("select a.* from cms_ticket_status a ");
		hql.append(" where a.statusCode>0 ");
		String statusType=(String)queryBean.getParam("statusType");
		// receive lists codes above 20, minus 22 when userFlag is 0. pay lists codes 1 to 19,
		// modify lists 3 and 21, and bank lists codes above 20 for every user. An unknown
		// statusType keeps only the >0 filter.
		if("receive".equals(statusType)){
			hql.append(" and a.statusCode>20 ");
			if(queryBean.getUserFlag()==0){
				hql.append(" and a.statusCode not in(22) ");
			}
		}else if("pay".equals(statusType)){
			hql.append(" and a.statusCode<20 ");
		}else if("modify".equals(statusType)){
			hql.append(" and a.statusCode in(3,21) ");
		}else if("bank".equals(statusType)){
			hql.append(" and a.statusCode >20 ");
		}
		//根据票据状态编号查询
		Integer statusCode=CheckUtil.getInteger(String.valueOf(queryBean.getParam("statusCode")));
		if(CheckUtil.isNotEmpty(statusCode)){
			hql.append(" and a.statusCode =:statusCode");
			queryBean.addLimit("statusCode", statusCode);
		}
		// Ordered by code so lists come back stable.
		hql.append(" order by a.statusCode ");
        queryBean.setQuery(hql.toString());
        return query(queryBean);
	}
	public List<Map> queryTicketAction(QueryBean queryBean) {
		StringBuffer hql=new StringBuffer();
		queryBean.clearLimit();
		hql.append("select a.* from cms_ticket_action a ");
		hql.append(" where a.actionCode>0 ");
		String actionType=(String)queryBean.getParam("actionType");
		if("receive".equals(actionType)){
			// For receive, platform users (userFlag 2) whose platCode differs from the corp see
			// codes 20 and up except 23 and 24. When platCode is null or equals the corp, they see
			// only 23 and 24. All other users see 21 to 24.
			if(queryBean!=null&&queryBean.getUserFlag()==2){
				if(queryBean.getPlatCode()!=null&&!(queryBean.getPlatCode().equals(queryBean.getCorpCode()))){
					hql.append(" and a.actionCode>=20 and a.actionCode not in(23,24) ");
				}else{
					hql.append(" and a.actionCode in(23,24) ");
				}
			}else{
				hql.append(" and a.actionCode in(21,22,23,24) ");
			}
		}else if("pay".equals(actionType)){
			// pay covers action codes 1 to 19. Any other actionType keeps only actionCode>0.
			hql.append(" and a.actionCode<20 and a.actionCode>0 ");
		}
		//根据交易类型编号查询
		Integer actionCode=CheckUtil.getInteger(String.valueOf(queryBean.getParam("actionCode")));
		if(CheckUtil.isNotEmpty(actionCode)){
			hql.append(" and a.actionCode =:actionCode");
			queryBean.addLimit("actionCode", actionCode);
		}
		hql.append(" order by a.actionCode ");
        queryBean.setQuery(hql.toString());
        return query(queryBean);
	}
	public List<Map> queryDetail(String corpCode, String billCode) {
		// Returns flow rows for the listed bill codes, excluding auditStatus 10, newest audit
		// first. The bill list goes through CheckUtil.getInHql.
		String sql="select * from v_flow_detail "
				+ "where corpCode=? and billCode in("+CheckUtil.getInHql(billCode)+") and auditStatus<>"+10+" order by auditTime desc"; 
		return queryMap(sql,corpCode);
	}

	public void updateTicketInfo(String corpCode, String ticketUUID) {
		// Sets auditFlag 1, displayFlag 0 and ticketStatus 5 on one ticket of the corp.
		String sql="update cms_ticket_info set auditFlag=1,displayFlag=0,ticketStatus=5 where corpCode=? and ticketUUID=? ";
		execute(sql,corpCode,ticketUUID);
	}	
	
	public void removeInviteDetail(String corpCode,String inviteUUID){
		// Removes every ticket link of the invite. Run it after any update that finds tickets
		// through cms_invite_detail, because those subqueries match nothing once the links are
		// gone.
		String sql="delete from cms_invite_detail where corpCode=? and inviteUUID=? ";
		execute(sql,corpCode,inviteUUID);
	}
	/**
	 * 功能：邀约重启时，票据启用所需要更改的标识
	 * @param invite
	 * @param ticketUUIDs
	 */
	public void inviteRestartTicket(TicketInvite invite,String ticketUUIDs){
		// actionType chooses which flags are written. The ticket list goes through
		// CheckUtil.getInHql, and values are bound in marker order.
		int actionType=invite.getActionType();
		String corpCode=invite.getCorpCode();
		// For a type not listed, such as 1, 20, 52 or 62, the statement text is started but never
		// executed, so no ticket changes.
		StringBuffer sql=new StringBuffer();
		sql.append("update cms_ticket_info set ");
		// Most branches set auditFlag 1, awaitAction equal to the action type and displayFlag 1
		// for tickets of the invite's corp. For example, actionType 30 binds 1, 30, 1, corpCode.
		if(actionType==2){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=? where corpCode=? and ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),1,2,1,corpCode);
		}else if(actionType==3){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=? where corpCode=? and ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),1,3,1,corpCode);
		}else if(actionType==4){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=? where corpCode=? and ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),1,4,1,corpCode);
		}else if(actionType==5){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=? where corpCode=? and ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),1,5,1,corpCode);
		}else if(actionType==21){
			// 21 and 22 also set applyAction to the action type, alongside awaitAction.
			sql.append(" awaitAction=?,applyAction=?,auditFlag=?,displayFlag=?where corpCode=? and ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),21,21,1,1,corpCode);
		}else if(actionType==24){
			// 24 and 23 set only applyAction, auditFlag and displayFlag, and match tickets by
			// ticketUUID alone with no corp condition.
			sql.append(" applyAction=?,auditFlag=?,displayFlag=? where ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),24,1,1);
		}else if(actionType==22){
			sql.append(" awaitAction=?,applyAction=?,auditFlag=?,displayFlag=? where corpCode=? and ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),22,22,1,1,corpCode);
		}else if(actionType==23){
			sql.append(" applyAction=?,auditFlag=?,displayFlag=? where ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),23,1,1);
		}else if(actionType==30){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=? where corpCode=? and ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),1,30,1,corpCode);
		}else if(actionType==31){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=? where corpCode=?  and ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),1,31,1,corpCode);
		}else if(actionType==40){
			sql.append(" auditFlag=?,awaitAction=?,backHand=?,displayFlag=? where corpCode=? and ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			// 40 also writes backHand from invite.getBankName(). inviteBackTicketChange later
			// restores or clears it.
			execute(sql.toString(),1,40,invite.getBankName(),1,corpCode);
		}else if(actionType==41){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=? where corpCode=?  and ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),1,41,1,corpCode);
		}else if(actionType==50){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=? where corpCode=? and ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),1,50,1,corpCode);
		}else if(actionType==51){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=? where corpCode=?  and ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),1,51,1,corpCode);
		}else if(actionType==53){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=? where corpCode=? and ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),1,53,1,corpCode);
		}else if(actionType==54){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=? where corpCode=? and ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),1,54,1,corpCode);
		}else if(actionType==60){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=? where corpCode=? and ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),1,60,1,corpCode);
		}else if(actionType==61){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=? where corpCode=? and ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),1,61,1,corpCode);
		}else if(actionType==63){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=? where corpCode=? and ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),1,63,1,corpCode);
		}else if(actionType==80){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=? where corpCode=? and ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),1,80,1,corpCode);
		}else if(actionType==81){
			// 81 and 83 match by ticketUUID alone, without the corp condition.
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=? where ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),1,81,1);
		}else if(actionType==82){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=? where corpCode=? and ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),1,82,1,corpCode);
		}else if(actionType==83){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=? where ticketUUID in("+CheckUtil.getInHql(ticketUUIDs)+") ");
			execute(sql.toString(),1,83,1);
		}
	}
	
	/**
	 * 功能：邀约退回的票据状态恢复
	 * @param invite
	 */
	public void inviteBackTicketChange(TicketInvite invite){
		// Tickets are found through cms_invite_detail by inviteUUID, so the invite's links must
		// still exist when this runs.
		int actionType=invite.getActionType();
		String inviteUUID=invite.getInviteUUID();
		String corpCode=invite.getCorpCode();
		// displayFlag stays 0 unless the invite's status is 40, where it becomes 1. Status 10 sets
		// 0 explicitly.
		Integer displayFlag=0;
		// backHand keeps the invite's bank name, except for action 40 at status 40, where it is
		// cleared to "".
		String backHand=invite.getBankName();
		if(invite.getInviteStatus()==10){
			displayFlag=0;
		}else if(invite.getInviteStatus()==40){
			displayFlag=1;
			if(actionType==40){
				backHand="";
			}
		}
		
		StringBuffer sql=new StringBuffer();
		sql.append("update cms_ticket_info set ");
		// Types 1 and 20 bind 0 for displayFlag instead of the computed value. At status 40 they
		// also move the tickets to status 5.
		if(actionType==1||actionType==20){
			if(invite.getInviteStatus()==40){
				sql.append(" displayFlag=?,ticketStatus=5 where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			}
			else{
				sql.append(" displayFlag=? where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			}
			execute(sql.toString(),0,corpCode,inviteUUID);
		}else if(actionType==2){
			if(invite.getInviteStatus()==40){
				// For type 2 at status 40 the ticketCode is blanked as well. Both paths reset
				// auditFlag, awaitAction and actualFlag to 0.
				sql.append(" ticketCode=?,auditFlag=?,awaitAction=?,displayFlag=?,actualFlag=? where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
				execute(sql.toString(),"",0,0,displayFlag,0,corpCode,inviteUUID);
			}else{
				sql.append(" auditFlag=?,awaitAction=?,displayFlag=?,actualFlag=? where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
				execute(sql.toString(),0,0,displayFlag,0,corpCode,inviteUUID);
			}
		}else if(actionType==3){
			// Type 3 resets audit and wait flags, applies the computed displayFlag and restores
			// actualFlag to 1.
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=?,actualFlag=? where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),0,0,displayFlag,1,corpCode,inviteUUID);
		}else if(actionType==4){
			// Type 4 only resets auditFlag and awaitAction and leaves display and actual flags as
			// they are.
			sql.append(" auditFlag=?,awaitAction=? where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),0,0,corpCode,inviteUUID);
		}else if(actionType==5){
			// Type 5 forces displayFlag and actualFlag to 1 whatever the invite status.
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=?,actualFlag=? where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),0,0,1,1,corpCode,inviteUUID);
		}else if(actionType==21){
			// 21 and 22 clear awaitAction, applyAction and auditFlag within the corp.
			sql.append(" awaitAction=?,applyAction=?,auditFlag=? where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),0,0,0,corpCode,inviteUUID);
		}else if(actionType==24){
			// 24 and 23 step applyAction back to 21 and 22 respectively, matching by ticketUUID
			// alone.
			sql.append(" applyAction=? where ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),21,inviteUUID);
		}else if(actionType==22){
			sql.append(" awaitAction=?,applyAction=?,auditFlag=? where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),0,0,0,corpCode,inviteUUID);
		}else if(actionType==23){
			sql.append(" applyAction=? where ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),22,inviteUUID);
		}else if(actionType==30){
			// Start types (30, 40, 50, 60, 80, 82) return tickets to a status derived from
			// depositFlag: 21+0 gives 21 and 21+1 gives 22. These are the 21/22 statuses that
			// queryTicketReceiveByLoadType uses for a fresh action.
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=?,applyAction=?,ticketStatus=21+depositFlag where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),0,0,displayFlag,0,corpCode,inviteUUID);
		}else if(actionType==31){
			// Follow-up types step both applyAction and ticketStatus back to the prior code. For
			// example, 31 restores 30 and 30, so the tickets show again under loadType 31.
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=?,applyAction=?,ticketStatus=? where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),0,0,displayFlag,30,30,corpCode,inviteUUID);
		}else if(actionType==40){
			// 40 and 41 also write backHand, which may have been cleared to "" above.
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=?,applyAction=?,backHand=?,ticketStatus=21+depositFlag where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),0,0,displayFlag,0,backHand,corpCode,inviteUUID);
		}else if(actionType==41){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=?,applyAction=?,backHand=?,ticketStatus=? where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),0,0,displayFlag,40,backHand,40,corpCode,inviteUUID);
		}else if(actionType==50){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=?,applyAction=?,ticketStatus=21+depositFlag where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),0,0,displayFlag,0,corpCode,inviteUUID);
		}else if(actionType==51){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=?,applyAction=?,ticketStatus=? where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),0,0,displayFlag,50,50,corpCode,inviteUUID);
		}else if(actionType==53){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=?,applyAction=?,ticketStatus=? where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			// 53 and 63 return to statuses 52 and 62 with applyAction 0, the states that loadTypes
			// 53 and 63 start from.
			execute(sql.toString(),0,0,displayFlag,0,52,corpCode,inviteUUID);
		}else if(actionType==54){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=?,applyAction=?,ticketStatus=? where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),0,0,displayFlag,53,53,corpCode,inviteUUID);
		}else if(actionType==60){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=?,applyAction=?,ticketStatus=21+depositFlag where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),0,0,displayFlag,0,corpCode,inviteUUID);
		}else if(actionType==61){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=?,applyAction=?,ticketStatus=? where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),0,0,displayFlag,60,60,corpCode,inviteUUID);
		}else if(actionType==63){
			sql.append(" auditFlag=?,awaitAction=?,displayFlag=?,applyAction=?,ticketStatus=? where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),0,0,displayFlag,0,62,corpCode,inviteUUID);
		}else if(actionType==80){
			// 80 and 82 leave displayFlag untouched.
			sql.append(" auditFlag=?,awaitAction=?,applyAction=?,ticketStatus=21+depositFlag where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),0,0,0,corpCode,inviteUUID);
		}else if(actionType==81){
			sql.append(" auditFlag=?,awaitAction=?,applyAction=?,ticketStatus=? where ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			// 81 and 83 return to status 22 with applyAction 80 or 82 and match by ticketUUID
			// alone.
			execute(sql.toString(),0,0,80,22,inviteUUID);
		}else if(actionType==82){
			sql.append(" auditFlag=?,awaitAction=?,applyAction=?,ticketStatus=21+depositFlag where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),0,0,0,corpCode,inviteUUID);
		}else if(actionType==83){
			sql.append(" auditFlag=?,awaitAction=?,applyAction=?,ticketStatus=? where  ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ");
			execute(sql.toString(),0,0,82,22,inviteUUID);
		}
	}

	/**
	 * 功能：删除余额明细表中的记录
	 * @param corpCode
	 * @param ticketUUID
	 */
	public void deleteBalanceDetail(String corpCode,String ticketUUID) {
		// Removes all balance detail rows of one ticket in the corp.
		String sql="delete from cms_balance_detail where corpCode=? and ticketUUID=?";
		execute(sql,corpCode,ticketUUID);
		
	}

	/**
	 * 功能：清除预算表transitMoney字段中的金额
	 * @param ticketMoney
	 * @param createDate
	 * @param cycleType
	 * @param corpCode
	 * @param ticketUnitCode
	 * @param subjectCode
	 */
	public void cancelBudgetCount(Double ticketMoney,Date createDate,
			Integer cycleType, String corpCode, String ticketUnitCode,	String subjectCode) {
		// Subtracts the ticket amount from transitMoney of the budget period that contains
		// createDate: transitMoney 5000 and ticketMoney 1200 leave 3800. createDate is bound
		// twice, for startDate<=? and endDate>=?.
		String hql="update bgt_budget_count set transitMoney = (transitMoney - ?)  where startDate<=? and endDate>=? and cycleType = ? and corpCode = ? and unitCode = ? and subjectCode = ? ";
		execute(hql,ticketMoney,createDate,createDate,cycleType,corpCode,ticketUnitCode,subjectCode);
	}

	/**
	 * 功能：根据ticketUUID查询票据的折扣标识
	 * @param ticketUUID
	 * @return
	 */
	public Map<String, Object> queryDiscountFlag(String ticketUUID) {
		// Reads the ticket's daybook entry with actionType 50. getMap returns the columns of one
		// row.
		String hql="select discountFlag,ticketDate,ticketMoney from cms_ticket_daybook where ticketUUID = ? and actionType = 50 ";
		Map<String,Object> resultMap=getMap(hql.toString(),ticketUUID);
		return resultMap;
	}

	/**
	 * 功能：根据票据流水号查看有关预算部门编码
	 * @param queryBean
	 * @return
	 */
	public List<Map> checkUnitCode(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		// The corp is a named limit, but the ticket list goes into the text through
		// CheckUtil.getInHql. Without a list, every ticket of the corp is returned, newest
		// ticketDate first.
		hql.append("select unitCode,ticketDate from cms_ticket_info where corpCode = :corpCode ");
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		//获取票据流水号
		String ticketUUID = (String) queryBean.getParam("ticketUUID");
		if (CheckUtil.isNotEmpty(ticketUUID)) {
			hql.append("and ticketUUID in(" + CheckUtil.getInHql(ticketUUID) + ") ");
		}
		hql.append("order by ticketDate desc");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}

	/**
	 * 功能：根据票据流水号查询部门编码与出票日期
	 * @param corpCode
	 * @param id
	 * @return
	 */
	public Map<String, Object> queryUnitCode(String corpCode, String id) {
		// Returns the unit code and ticket date of one ticket as a column map.
		String hql="select unitCode,ticketDate from cms_ticket_info where corpCode = ? and ticketUUID = ?";
		Map<String,Object> resultMap=getMap(hql.toString(),corpCode,id);
		return resultMap;
	}

	/**
	 * 功能：根据部门编码、公司编码查询部门标识
	 * @param unitCode
	 * @param corpCode
	 * @return
	 */
	public Map<String, Object> queryUnitUUID(String unitCode, String corpCode) {
		// Arguments are bound as unitCode then corpCode, matching the markers.
		String hql="select unitUUID from sys_unit_info where unitCode = ? and corpCode = ?";
		Map<String,Object> resultMap=getMap(hql.toString(),unitCode,corpCode);
		return resultMap;
	}

	/**
	 * 功能：恢复邀约下票据的可用标识，使票据能被重新使用
	 * @param unitCode
	 * @param inviteUUID
	 */
	public void updateDisplayFlag(String unitCode, String inviteUUID) {
		// Sets auditFlag 0, awaitAction 0, displayFlag 1 and actualFlag 1 on the invite's tickets.
		// The first argument is matched against the corpCode column.
		String sql="update cms_ticket_info set auditFlag=0,awaitAction=0,displayFlag=1,actualFlag=1 where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?) ";
		execute(sql,unitCode,inviteUUID);
	}

	public Map<String, Object> queryUnitName(String unitUUID, String corpCode) {
		// Looks up a unit's code and name by unitUUID within a corp.
		String hql="select unitCode,unitName from sys_unit_info where unitUUID = ? and corpCode = ?";
		Map<String,Object> resultMap=getMap(hql.toString(),unitUUID,corpCode);
		return resultMap;
	}

	/**
	 *根据邀约编号和公司编号删除相关的预算分配表记录
	 */
	public void deleteBudgetTransit(String inviteUUID, String corpCode) {
		// Deletes every budget transit row of the invite in the corp.
		String sql="delete from bgt_budget_transit where inviteUUID = ? and corpCode = ?";
		execute(sql,inviteUUID,corpCode);
	}

	/**
	 *根据票据编号获取邀约实体
	 */
	public TicketInvite getTicketInviteEnty(String corpCode, String ticketUUID) {
		// Returns the first invite row whose ticketUUID matches, or null.
		String hql="from cms_ticket_invite a where a.corpCode=? and a.ticketUUID=?";
		List result=query(hql,corpCode,ticketUUID);
		if(result!=null&&result.size()>0){
			return (TicketInvite)result.get(0);
		}else{
			return null;
		}
	}

	/**
	 * 根据票据编号获取一条未终止的邀约
	 */
	public TicketInvite getTicketInviteByCode(String corpCode, String ticketCode) {
		// Skips invites in status 40 and keeps only ticketSign 0. Returns the first such invite or
		// null.
		String hql="from cms_ticket_invite vo where vo.corpCode=? and vo.ticketCode=? and vo.inviteStatus != 40 and vo.ticketSign = 0";
		List result=query(hql,corpCode,ticketCode);
		if(result!=null&&result.size()>0){
			return (TicketInvite)result.get(0);
		}else{
			return null;
		}
	}

	public String queryTypeName(Integer ticketType) {
		String sql="select typeName from cms_ticket_type where typeCode = ?";
		// Expects at least one matching type. An empty result makes get(0) throw
		// IndexOutOfBoundsException.
		return (String) query(sql,ticketType).get(0);
	}
	
	public String queryGuaranteeWayName(Integer initType,Integer initCode) {
		String sql="select initName from cms_ticket_init where initType = ? and initCode = ?";
		// Same rule: the first initName for the type and code pair is returned, and no match
		// throws from get(0).
		return (String) query(sql,initType,initCode).get(0);
	}

}
