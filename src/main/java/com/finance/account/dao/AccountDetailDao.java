/*
 * Reads and updates bank account transaction details on top of CommonDao. The three query methods
 * clear the caller's QueryBean limits, append HQL conditions to a StringBuffer while registering a
 * named parameter for each one, and then pass the bean to the inherited query.
 * confirmAccountDetail writes a business code onto a comma-separated list of detail rows, using
 * splitInValues to turn that list into positional arguments. getInviteCode builds a per-day
 * sequential code and is synchronized on the DAO instance.
 */
package com.finance.account.dao;

import com.finance.account.entity.BisAccDtlMakeup;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("accountDetailDao")
public class AccountDetailDao extends CommonDao {
	
	/**
	 * Sets busiCode, userCode and confirmTime on every bis_acc_dtl row whose serial_id is in
	 * detailCode, limited to corpCode. For example, "'A1', 42" yields "in (?,?)" and the args
	 * [busiCode, userCode, confirmTime, "A1", 42L, corpCode]. Args must be added in placeholder
	 * order: the three SET values, then the ids, then im_cust_no.
	 */
	public void confirmAccountDetail(String corpCode,String busiCode,String userCode,Date confirmTime,String detailCode){
		// A null detailCode throws in split. An empty string still yields one empty-string id, so
		// the statement becomes "in (?)" bound to "".
		List<Object> ids=splitInValues(detailCode);
		StringBuffer marks=new StringBuffer();
		for(int i=0;i<ids.size();i++){
			if(i>0){
				marks.append(",");
			}
			marks.append("?");
		}
		// There is exactly one placeholder per id, so no id text is ever concatenated into the
		// SQL.
		String sql="update bis_acc_dtl set busiCode=?,userCode=?,confirmTime=? where serial_id in ("+marks.toString()+") and im_cust_no=?";
		List<Object> args=new ArrayList<Object>();
		args.add(busiCode);
		args.add(userCode);
		args.add(confirmTime);
		args.addAll(ids);
		args.add(corpCode);
		execute(sql,args.toArray());
	}
	
	/**
	 * Each comma-separated item is trimmed, then classified. A quoted item loses its quotes, an
	 * optionally signed integer of up to 18 digits (always within long range) becomes a Long, and
	 * anything else stays a string. Example: " 'X' , 7 ,ab" gives ["X", 7L, "ab"]. A comma inside
	 * quotes still splits the item.
	 */
	private static List<Object> splitInValues(String values){
		List<Object> list=new ArrayList<Object>();
		for(String item:values.split(",")){
			String v=item.trim();
			// The length check stops a lone "'" from being treated as quoted, which would make
			// substring(1,0) throw.
			if(v.length()>=2 && v.startsWith("'") && v.endsWith("'")){
				list.add(v.substring(1,v.length()-1));
			}else if(v.matches("-?\\d{1,18}")){
				list.add(Long.valueOf(v));
			}else{
				list.add(v);
			}
		}
		return list;
	}
	
	
	/**
	 * Lists detail rows from v_account_detail. Every filter is appended only when its request
	 * parameter is non-empty. Rows are always limited to the bean's corpCode and to accounts
	 * granted to the current user in sys_user_account.
	 */
	public List<Map> queryEntityInfo(QueryBean queryBean){
		StringBuffer hql=new StringBuffer();
		hql.append("select a.detailCode,a.tradeTime,a.unitName,a.accountCode,a.accountName,a.bankName,a.otherAccount,a.otherName,a.otherDeposit,a.tradeName,a.remainMoney,a.currencyName,a.tradeSummary,a.busiName,a.tradeMoney from v_account_detail a ");
		hql.append("where a.corpCode=:corpCode ");
		// Clears parameters left over from an earlier use of the same bean, so stale names cannot
		// be bound to this query.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		
		String unitUUID = (String) queryBean.getParam("unitUUID");
		if(CheckUtil.isNotEmpty(unitUUID)){
			// With unitUUID, rows are limited to the listed units, and the in-list text comes from
			// the inherited bindInValues. Without it, rows are limited to units linked to the user
			// whose sys_unit_info statusCode is 1.
			hql.append("and a.unitCode in (select sui.unitCode from sys_unit_info sui where sui.corpCode=:corpCode and sui.unitUUID in (").append(bindInValues(queryBean,"unitUUID",unitUUID)).append(") ) ");
		}else {
			hql.append(" and EXISTS (");
			hql.append("select 1 from sys_user_unit suu left join sys_unit_info sui ");
			hql.append("on suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode where a.unitCode = suu.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		
		// Appended in both unit branches. It is bound under its own name, limitUserCode, because
		// :userCode is registered only in the else branch.
		hql.append("and EXISTS (select 1 from sys_user_account sua where a.accountCode = sua.accountCode and sua.corpCode=:corpCode and sua.userCode=:limitUserCode) ");
		queryBean.addLimit("limitUserCode", queryBean.getUserCode());
		
		String beginDate = (String) queryBean.getParam("beginDate");
		if(CheckUtil.isNotEmpty(beginDate)){
			Date beginDateTime=DateUtil.getBeginDate(beginDate);
			hql.append("and a.tradeTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}
		String endDate = (String) queryBean.getParam("endDate");
		if(CheckUtil.isNotEmpty(endDate)){
			Date endDateTime=DateUtil.getEndDate(endDate);
			hql.append("and a.tradeTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		
		String accountCode = (String) queryBean.getParam("accountCode");
		if(CheckUtil.isNotEmpty(accountCode)){
			// Text filters match by containment through surrounding %. Any % or _ typed by the
			// user also acts as a LIKE wildcard.
			hql.append("and a.accountCode like :accountCode ");
			queryBean.addLimit("accountCode", "%"+accountCode+"%");
		}
		String accountName = (String) queryBean.getParam("accountName");
		if(CheckUtil.isNotEmpty(accountName)){
			hql.append("and a.accountName like :accountName ");
			queryBean.addLimit("accountName", "%"+accountName+"%");
		}
		String depositName = (String) queryBean.getParam("depositName");
		if(CheckUtil.isNotEmpty(depositName)){
			hql.append("and a.bankName like :depositName ");
			queryBean.addLimit("depositName", "%"+depositName+"%");
		}
		
		// The parameters ending in 1 filter the counterparty columns otherAccount, otherName and
		// otherDeposit.
		String accountCode1 = (String) queryBean.getParam("accountCode1");
		if(CheckUtil.isNotEmpty(accountCode1)){
			hql.append("and a.otherAccount like :accountCode1 ");
			queryBean.addLimit("accountCode1", "%"+accountCode1+"%");
		}
		String accountName1 = (String) queryBean.getParam("accountName1");
		if(CheckUtil.isNotEmpty(accountName1)){
			hql.append("and a.otherName like :accountName1 ");
			queryBean.addLimit("accountName1", "%"+accountName1+"%");
		}
		String depositName1 = (String) queryBean.getParam("depositName1");
		if(CheckUtil.isNotEmpty(depositName1)){
			hql.append("and a.otherDeposit like :depositName1 ");
			queryBean.addLimit("depositName1", "%"+depositName1+"%");
		}
		
		String tradeSummary = (String) queryBean.getParam("tradeSummary");
		if(CheckUtil.isNotEmpty(tradeSummary)){
			hql.append("and a.tradeSummary like :tradeSummary ");
			queryBean.addLimit("tradeSummary", "%"+tradeSummary+"%");
		}
		
		// trade amount bounds apply to both incoming (positive) and outgoing (negative) amounts
		Double minMoney=CheckUtil.getDouble((String) queryBean.getParam("minMoney"));
		Double maxMoney=CheckUtil.getDouble((String) queryBean.getParam("maxMoney"));
		// These three branches are mutually exclusive, so each bind name is registered once. With
		// minMoney=100 only, rows match tradeMoney >= 100 or <= -100. With maxMoney=500 only, they
		// match -500 <= tradeMoney <= 500. With both, they match 100..500 or -500..-100.
		if(CheckUtil.isNotEmpty(minMoney) && CheckUtil.isEmpty(maxMoney)){
			hql.append("and((a.tradeMoney >=:minMoney) ");
			queryBean.addLimit("minMoney",minMoney);
			hql.append("or (a.tradeMoney <=:minMoney1)) ");
			queryBean.addLimit("minMoney1", minMoney*-1.0);
		}
		if(CheckUtil.isNotEmpty(maxMoney) && CheckUtil.isEmpty(minMoney)){
			hql.append("and a.tradeMoney <=:maxMoney ");
			queryBean.addLimit("maxMoney",maxMoney);
			hql.append("and a.tradeMoney >=:maxMoney1 ");
			queryBean.addLimit("maxMoney1", maxMoney*-1.0);
		}
		if(CheckUtil.isNotEmpty(maxMoney) && CheckUtil.isNotEmpty(minMoney)){
			hql.append("and ((a.tradeMoney >=:minMoney ");
			queryBean.addLimit("minMoney",minMoney);
			hql.append("and a.tradeMoney <=:maxMoney) ");
			queryBean.addLimit("maxMoney", maxMoney);
			
			hql.append("or (a.tradeMoney >=:maxMoney1 ");
			queryBean.addLimit("maxMoney1", maxMoney*-1.0);
			hql.append("and a.tradeMoney <=:minMoney1)) ");
			queryBean.addLimit("minMoney1", minMoney*-1.0);
		}
		
		// The request parameters minMoney1 and maxMoney1 bound the remaining balance. They are
		// bound as minRemain and maxRemain so they do not clash with the :minMoney1 and :maxMoney1
		// names used for trade amounts above.
		Double minMoney1=CheckUtil.getDouble((String) queryBean.getParam("minMoney1"));
		if(CheckUtil.isNotEmpty(minMoney1)){
			hql.append("and a.remainMoney >=:minRemain ");
			queryBean.addLimit("minRemain", minMoney1);
		}
		Double maxMoney1=CheckUtil.getDouble((String) queryBean.getParam("maxMoney1"));
		if(CheckUtil.isNotEmpty(maxMoney1)){
			hql.append("and a.remainMoney <=:maxRemain ");
			queryBean.addLimit("maxRemain", maxMoney1);
		}
		
		Integer currencyUUID=CheckUtil.getInteger((String) queryBean.getParam("currencyUUID"));
		if(CheckUtil.isNotEmpty(currencyUUID)){
			hql.append("and a.currencyUUID =:currencyUUID ");
			queryBean.addLimit("currencyUUID", currencyUUID);
		}
		
		Integer tradeSign=CheckUtil.getInteger((String) queryBean.getParam("tradeSign"));
		if(CheckUtil.isNotEmpty(tradeSign)){
			hql.append("and a.tradeSign =:tradeSign ");
			queryBean.addLimit("tradeSign", tradeSign);
		}
		Integer detailUUID=CheckUtil.getInteger((String) queryBean.getParam("detailUUID"));
		if(CheckUtil.isNotEmpty(detailUUID)){
			hql.append("and a.tradeSign =:detailUUID ");
			queryBean.addLimit("detailUUID", detailUUID);
		}
		
		String busiUUID = (String) queryBean.getParam("busiUUID");
		// A busiUUID of "0" applies no business filter.
		if(CheckUtil.isNotEmpty(busiUUID) && !busiUUID.equals("0")){
			hql.append("and a.busiUUID in(").append(bindInValues(queryBean,"busiUUID",busiUUID)).append(") ");
		}
		
		Integer confirmUUID=CheckUtil.getInteger((String) queryBean.getParam("confirmUUID"));
		if(CheckUtil.isNotEmpty(confirmUUID)){
			// A value of 0 selects rows whose busiCode is the empty string, which is the column
			// confirmAccountDetail fills. Any other value selects a non-empty busiCode. Under SQL
			// rules, a null busiCode matches neither branch.
			if(confirmUUID.intValue()==0){
				hql.append(" and a.busiCode ='' ");
			}else{
				hql.append(" and a.busiCode <>'' ");
			}
		}
		
		Integer directBank=CheckUtil.getInteger((String) queryBean.getParam("directBank"));
		if(CheckUtil.isNotEmpty(directBank)){
			// getInteger returns an Integer, so the text concatenated here can only be an
			// optionally signed number.
			hql.append(" and a.directBank=").append(directBank).append(" ");
		}
		
		String bankTypeUUID = (String) queryBean.getParam("bankTypeUUID");
		if(CheckUtil.isNotEmpty(bankTypeUUID)){
			// Each item must parse as an Integer, or valueOf throws NumberFormatException. A
			// negative getBackUUID result sends the raw id to the bankType list, and any other
			// result sends the mapped id to the typeUUID list. If getBackUUID returned -1 for 3
			// and 12 for 5, "3,5" would give "and (a.bankType in (3) or a.typeUUID in (12))".
			String[] checkBankType=bankTypeUUID.split(",");
			StringBuffer bankType1=new StringBuffer();
			StringBuffer bankType2=new StringBuffer();
			for(String bankType:checkBankType){
				Integer typeUUID=Integer.valueOf(bankType);
				Integer bankUUID=CheckUtil.getBackUUID(typeUUID);
				if(bankUUID.intValue()<0){
					if(bankType1.length()>0){
						bankType1.append(",");
					}
					bankType1.append(typeUUID);
				}else{
					if(bankType2.length()>0){
						bankType2.append(",");
					}
					bankType2.append(bankUUID);
				}
			}
			if(bankType1.length()>0){
				if(bankType2.length()>0){
					hql.append("and (a.bankType in (").append(bankType1.toString()).append(") ");
					hql.append("or a.typeUUID in (").append(bankType2.toString()).append(")) ");
				}else{
					hql.append("and a.bankType in (").append(bankType1.toString()).append(") ");
				}
			}else{
				if(bankType2.length()>0){
					hql.append("and a.typeUUID in (").append(bankType2.toString()).append(") ");
				}
			}
		}
		
		String sortName=(String) queryBean.getParam("sort");
		String sortType=(String) queryBean.getParam("order");
		// only plain column names and asc/desc are accepted for sorting
		if(CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)
				&& sortName.matches("\\w+(,\\w+)*") && sortType.matches("(?i)(asc|desc)(,(asc|desc))*")){
			// Names and directions are paired by position, and a name without a direction gets
			// none. For example, sort="tradeTime,tradeMoney" with order="desc" gives "order by
			// a.tradeTime desc,a.tradeMoney ". If either parameter is missing or fails its
			// pattern, the order falls back to tradeTime desc.
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for(int i=0;i<sortNames.length;i++){
				if(i>0){
					hql.append(",");
				}
				hql.append("a.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
			}
		}else{
			hql.append("order by a.tradeTime desc");
		}
		
		// The query text is set only after every limit has been registered. The inherited query
		// then runs the bean.
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * Fetches one row, matched by the "id" parameter against detailCode within the bean's
	 * corpCode. It returns the first row, or null when nothing matches.
	 */
	public Map<String,Object> getEntityInfo(QueryBean queryBean){
		StringBuffer hql=new StringBuffer();
		hql.append("select a.* from v_account_detail a ");
		hql.append("where a.corpCode=:corpCode and a.detailCode=:detailCode ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("detailCode", (String) queryBean.getParam("id"));
		
		queryBean.setQuery(hql.toString());
		List<Map> dataList=query(queryBean);
		if(CheckUtil.isNotEmpty(dataList)){
			return dataList.get(0);
		}else{
			return null;
		}
		
	}
	
	/**
	 * Lists detail rows. An explicit corpCode parameter scopes the query to that corp alone.
	 * Otherwise the session corp is used, and reportCode is matched against unitCode when
	 * reportLevel is "0" and against accountCode in every other case, including null.
	 */
	public List<Map> queryDetailInfo(QueryBean queryBean){
		StringBuffer hql=new StringBuffer();
		hql.append("select a.* from v_account_detail a ");
		hql.append(" where a.corpCode=:corpCode ");
		queryBean.clearLimit();
		String corpCode=(String) queryBean.getParam("corpCode");
		if(CheckUtil.isNotEmpty(corpCode)){
			queryBean.addLimit("corpCode", corpCode);
		}else{
			queryBean.addLimit("corpCode", queryBean.getCorpCode());
			String reportCode = (String) queryBean.getParam("unitCode");
			String reportLevel=(String) queryBean.getParam("reportLevel");
			if("0".equals(reportLevel)){
				hql.append("and a.unitCode=:reportCode ");
			}else{
				hql.append("and a.accountCode=:reportCode ");
			}
			// reportCode is bound even when the unitCode parameter is absent, because the
			// condition above always references it.
			queryBean.addLimit("reportCode", reportCode);
		}
		
		String queryDate = (String) queryBean.getParam("queryDate");
		// queryDate restricts the range to that one day and takes precedence over beginDate and
		// endDate.
		if(CheckUtil.isNotEmpty(queryDate)){
			Date beginDateTime=DateUtil.getBeginDate(queryDate);
			hql.append("and a.tradeTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
			Date endDateTime=DateUtil.getEndDate(queryDate);
			hql.append("and a.tradeTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}else{
			String beginDate = (String) queryBean.getParam("beginDate");
			if(CheckUtil.isNotEmpty(beginDate)){
				Date beginDateTime=DateUtil.getBeginDate(beginDate);
				hql.append("and a.tradeTime >=:beginDate ");
				queryBean.addLimit("beginDate", beginDateTime);
			}
			String endDate = (String) queryBean.getParam("endDate");
			if(CheckUtil.isNotEmpty(endDate)){
				Date endDateTime=DateUtil.getEndDate(endDate);
				hql.append("and a.tradeTime <=:endDate ");
				queryBean.addLimit("endDate", endDateTime);
			}
		}
		
		String currencyCode = (String) queryBean.getParam("currencyCode");
		if(CheckUtil.isNotEmpty(currencyCode)){
			hql.append("and a.currencyCode =:currencyCode ");
			queryBean.addLimit("currencyCode", currencyCode);
		}
		
		Integer showFlag=CheckUtil.getInteger((String) queryBean.getParam("showFlag"));
		// Only values of 1 or less filter on tradeSign. Larger values, as well as a missing value,
		// leave the filter off.
		if(CheckUtil.isNotEmpty(showFlag) && showFlag.intValue()<=1){
			hql.append("and a.tradeSign =:showFlag ");
			queryBean.addLimit("showFlag", showFlag);
		}
		
		String sortName=(String) queryBean.getParam("sort");
		String sortType=(String) queryBean.getParam("order");
		// only plain column names and asc/desc are accepted for sorting
		if(CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)
				&& sortName.matches("\\w+(,\\w+)*") && sortType.matches("(?i)(asc|desc)(,(asc|desc))*")){
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for(int i=0;i<sortNames.length;i++){
				if(i>0){
					hql.append(",");
				}
				hql.append("a.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
			}
		}else{
			hql.append("order by a.tradeTime desc");
		}
		
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * Uses positional HQL arguments in the order corpCode, then serialid.
	 */
	public List<BisAccDtlMakeup> queryAccDtlMakeup(String corpCode,String serialid){
		String hql="from bis_acc_dtl_makeup vo where vo.im_cust_no=? and vo.serial_id=?";
		return query(hql, corpCode,serialid);
	}
	
	/**
	 * Builds prefix + getTranDate() without its first two characters + a sequence of at least four
	 * digits. The sequence comes from nextCodeNumber, keyed by the SQL text, corpCode and that
	 * prefix string, and seeded with today's row count for the corp plus one. Being synchronized,
	 * calls on this instance run one at a time.
	 */
	public synchronized String getInviteCode(String corpCode,String prefix){
		StringBuffer info=new StringBuffer();
		info.append(prefix);
		info.append(DateUtil.getTranDate().substring(2));
		String sql="select count(*) from bis_acc_dtl where im_cust_no=? and rec_time>=? and rec_time<=?";
		int count=nextCodeNumber(sql+corpCode+info,count(sql,corpCode,DateUtil.getTodayBegin(),DateUtil.getTodayEnd())+1);
		// pad the daily sequence number to four digits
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
	
}
