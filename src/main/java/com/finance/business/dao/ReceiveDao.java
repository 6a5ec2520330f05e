/*
 * Reads payment data: auto-receipt sign records in sign_auto_receipt, channel codes, today's
 * payment totals and a filtered list of payment records from v_payment_info. Short lookups pass
 * positional ? values straight to the inherited queryMap and getMap helpers. The two list queries
 * instead build text with named :parameters, register each value on the QueryBean through addLimit
 * under the same name, store the text with setQuery and run it through the inherited
 * query(queryBean).
 */
package com.finance.business.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository(value ="receiveDao")
public class ReceiveDao  extends CommonDao{
	
	/**
	 * Lists the receiving accounts signed for one unit. The join keeps sign records whose
	 * receivecustid equals that unit's unitcode, and group by removes duplicates. A null return,
	 * not an empty list, means getInteger gave no unitUUID, and then no query runs.
	 */
	public List<Map> queryAccountInfoList(QueryBean queryBean){
		Integer unitUUID =CheckUtil.getInteger((String)queryBean.getParam("unitUUID"));
		if(unitUUID==null){
			return null;
		}
		String sql = "select sar.receiveaccount from sign_auto_receipt sar inner join sys_unit_info sui on sui.unitcode=sar.receivecustid and sui.unituuid=? group by sar.receiveaccount";
		return queryMap(sql.toString(), unitUUID);
	}
	
	/**
	 * 查询付款方账户列表信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryPayerAccountInfoList(QueryBean queryBean){
		// Every sign row for the receiving account is returned, so a payer signed more than once
		// against it appears more than once.
		String sql ="select sar.payeraccount from sign_auto_receipt sar where sar.receiveaccount=?";
		return queryMap(sql.toString(),queryBean.getParam("selectAccountCode"));
	}
	
	/**
	 * 根据账户标识获取账户信息
	 * @param queryBean
	 * @return
	 */
	public Map<String,Object> queryAccountByCode(QueryBean  queryBean){
		String sql="";
		// Only the exact string "0" picks the payer columns and matches payeraccount. Any other
		// value, including a missing isPayer, picks the receiving-side columns and matches
		// receiveaccount.
		if("0".equals(queryBean.getParam("isPayer"))){
			sql = "select distinct sar.payeraccount,sar.payerdepositcode,sar.payername,sar.payerbank from sign_auto_receipt sar where sar.payeraccount=? ";
		}else{
			sql = "select distinct sar.receiveaccount,sar.receivename,sar.receivebank,sar.receivedepositcode from sign_auto_receipt sar  where sar.receiveaccount=? ";
		}
		return getMap(sql.toString(),queryBean.getParam("selectAccountCode"));
	}
	
	/**
	 * 根据银行类型获取接口方式
	 * @param bankType
	 * @return
	 */
	public String queryCanalCodeByBankType(String bankType){
		// Looks the bank type up by typecode in sys_canal_info. It returns canalcode as text, or
		// null when that text is empty.
		String sql = "select sci.canalcode from sys_canal_info sci where typecode=? ";
		Map<String, Object> map = getMap(sql,bankType);
		// If no row matches, map is null and this throws, so an unknown bank type fails instead of
		// returning null. The key is the label as the select writes it (canalcode).
		if(CheckUtil.isNotEmpty((map.get("canalcode")).toString())){
			return map.get("canalcode").toString();
		}else{
			return null;
		}
	}
	/**
	 * 获取付款方账户限额信息
	 * @param payerAccount 付款方账号
	 * @return
	 */
	public List<Map> queryAccountLimit(String payerAccount){
		// Returns one row per sign record of the payer account, with its single-transaction and
		// daily limits, so an account signed more than once gives several rows.
		String sql = "select sar.singlelimit,sar.daylimit from sign_auto_receipt sar where sar.payeraccount=?";
		return queryMap(sql.toString(),payerAccount);
	}
	
	public Map<String,Object> queryTotalPayMoney(String payerAccount){
		// Sums the trade money for one payer across outgoing payments (isreceive '0') in the
		// listed bill statuses. The date value is DateUtil.formatDate(new Date()) and is compared
		// with wishtime formatted as yyyy-mm-dd, so both sides must use the same pattern. Grouping
		// by payeraccount gives at most one row, and there is no row when nothing matches.
		String sql = "select sum(bpi.trademoney) as totalMoney from bus_payment_info bpi where bpi.isreceive='0'  and to_char(bpi.wishtime,'yyyy-mm-dd') = ?"+
					 "and bpi.billstatus in(10,50,60,70,90,100) and bpi.payeraccount=? group by bpi.payeraccount";
		return getMap(sql, DateUtil.formatDate(new Date()), payerAccount);
	}
	
	public List<Map> queryEntityInfo(QueryBean queryBean){
		//付款账户，收款账户，申请人，收款人，开始日期-结束日期,最小-最大金额，货币,用途，摘要，加急标识，状态
		StringBuffer hql =new StringBuffer();
		hql.append("select a.* from v_payment_info a ");
		hql.append("where a.isreceive='0'  and a.corpCode=:corpCode  ");
		// Limits are cleared before any are added, so named values left on a reused QueryBean are
		// not carried into this query.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode",queryBean.getCorpCode());
		hql.append("and (a.isNew<>1 or a.isNew is null ) ");
		String queryFlag = (String)queryBean.getParam("queryFlag");
		// With no queryFlag the list is held to records the current user owns. The same empty flag
		// later picks the draft and unreviewed status set when no billStatus is given.
		if(CheckUtil.isEmpty(queryFlag)){//查询草稿、未审核付款和未审核失败付款信息
			hql.append("and a.userCode=:userCode ");
			queryBean.addLimit("userCode",queryBean.getUserCode());
		}
		String billCode = (String)queryBean.getParam("billCode");
		if(CheckUtil.isNotEmpty(billCode)){//流水号查询
			hql.append("and a.billCode like :billCode ");
			// Text filters bind %value% with like, so they match anywhere in the field; for
			// example, billCode 123 matches AB1234.
			queryBean.addLimit("billCode","%"+billCode+"%");
		}
		Integer busiUUID = CheckUtil.getInteger((String)queryBean.getParam("busiUUID"));
		if(CheckUtil.isNotEmpty(busiUUID)){//业务类型查询
			hql.append("and a.busiUUID=:busiUUID ");
			queryBean.addLimit("busiUUID",busiUUID);
		}
		String unitUUID = (String)queryBean.getParam("unitUUID");
		//所属单位，仅接受以逗号分隔的数字列表
		if(CheckUtil.isNotEmpty(unitUUID) && unitUUID.matches("\\s*\\d+(\\s*,\\s*\\d+)*\\s*")){
			hql.append("and a.unitUUID in ("+unitUUID+") ");
		}else{//查询登录用户可用的单位付款信息
			hql.append("and a.unitCode in (");
			hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			queryBean.addLimit("userCode",queryBean.getUserCode());
		}
		Integer currencyUUID = CheckUtil.getInteger((String)queryBean.getParam("currencyUUID"));
		if(CheckUtil.isNotEmpty(currencyUUID)){//币种查询
			hql.append("and a.currencyUUID =:currencyUUID ");
			queryBean.addLimit("currencyUUID",currencyUUID);
		}
		String accountCode = (String)queryBean.getParam("accountCode");
		if(CheckUtil.isNotEmpty(accountCode)){//付款方账号查询
			hql.append("and a.payerAccount like :accountCode ");
			queryBean.addLimit("accountCode","%"+accountCode+"%");
		}
		String accountCode1 = (String)queryBean.getParam("accountCode1");
		if(CheckUtil.isNotEmpty(accountCode1)){//收款方账号查询
			hql.append("and a.receiveAccount like :accountCode1 ");
			queryBean.addLimit("accountCode1","%"+accountCode1+"%");
		}
		String accountName = (String)queryBean.getParam("accountName");
		if(CheckUtil.isNotEmpty(accountName)){//付款方户名查询
			hql.append("and a.payerName like :accountName ");
			queryBean.addLimit("accountName","%"+accountName+"%");
		}
		String accountName1 = (String)queryBean.getParam("accountName1");
		if(CheckUtil.isNotEmpty(accountName1)){//收款方户名查询
			hql.append("and a.receiveName like :accountName1 ");
			queryBean.addLimit("accountName1","%"+accountName1+"%");
		}
		String beginDate = (String)queryBean.getParam("beginDate");//付款时间区间
		if(CheckUtil.isNotEmpty(beginDate)){
			// Each date string becomes a Date bound through DateUtil.getBeginDate or getEndDate.
			// The wishTime pair filters payment time and the createTime pair below filters
			// creation time, and each end is optional.
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and a.wishTime >=:beginDate ");
			queryBean.addLimit("beginDate",beginDateTime);
		}
		String endDate = (String)queryBean.getParam("endDate");
		if(CheckUtil.isNotEmpty(endDate)){
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.wishTime <=:endDate ");
			queryBean.addLimit("endDate",endDateTime);
		}
		String beginDate1 = (String)queryBean.getParam("beginDate1");//创建时间区间
		if(CheckUtil.isNotEmpty(beginDate1)){
			Date beginDateTime1 = DateUtil.getBeginDate(beginDate1);
			hql.append("and a.createTime >=:beginDate1 ");
			queryBean.addLimit("beginDate1",beginDateTime1);
		}
		String endDate1 = (String)queryBean.getParam("endDate1");
		if(CheckUtil.isNotEmpty(endDate1)){
			Date endDateTime1 = DateUtil.getEndDate(endDate1);
			hql.append("and a.createTime <=:endDate1 ");
			queryBean.addLimit("endDate1",endDateTime1);
		}
		Double minMoney = CheckUtil.getDouble((String)queryBean.getParam("minMoney"));
		if(CheckUtil.isNotEmpty(minMoney)){//金额查询
			hql.append("and a.tradeMoney >=:minMoney ");
			queryBean.addLimit("minMoney",minMoney);
		}
		Double maxMoney = CheckUtil.getDouble((String)queryBean.getParam("maxMoney"));
		if(CheckUtil.isNotEmpty(maxMoney)){//金额查询
			hql.append("and a.tradeMoney <=:maxMoney ");
			queryBean.addLimit("maxMoney",maxMoney);
		}
		String tradeUsage = (String)queryBean.getParam("tradeUsage");
		if(CheckUtil.isNotEmpty(tradeUsage)){//用途查询
			hql.append("and a.tradeUsage like :tradeUsage ");
			queryBean.addLimit("tradeUsage","%"+tradeUsage+"%");
		}
		String usageInfo1 = (String)queryBean.getParam("usageInfo1");
		if(CheckUtil.isNotEmpty(usageInfo1)){//摘要查询
			hql.append("and a.postScript like :usageInfo1 ");
			queryBean.addLimit("usageInfo1","%"+usageInfo1+"%");
		}
		String urgentFlag = (String)queryBean.getParam("urgentFlag");
		if(CheckUtil.isNotEmpty(urgentFlag)){//紧急标志
			hql.append("and a.urgentFlag =:urgentFlag ");
			// Integer.parseInt throws NumberFormatException for a non-numeric urgentFlag.
			queryBean.addLimit("urgentFlag",Integer.parseInt(urgentFlag));
		}
		// Status filtering has an order. An explicit billStatus wins. Otherwise an empty queryFlag
		// keeps 10, 20, 30 and 0. Otherwise a present unusualFlag keeps a fixed list of twelve
		// codes, and without it every status except 0 is kept.
		Integer billStatus = CheckUtil.getInteger((String)queryBean.getParam("billStatus"));
		if(CheckUtil.isNotEmpty(billStatus)){//状态查询
			hql.append("and a.billStatus=:billStatus ");
			queryBean.addLimit("billStatus",billStatus);
		}else{
			if(CheckUtil.isEmpty(queryFlag)){//草稿、未审核
				hql.append("and a.billStatus in (");
				hql.append(10)
				.append(",")
				.append(20)
				.append(",")
				.append(30)
				.append(",")
				.append(0);
				hql.append(") ");
			} else{
				String unusualFlag = (String)queryBean.getParam("unusualFlag");
				if(CheckUtil.isNotEmpty(unusualFlag)){//查询异常支付
					hql.append("and a.billStatus in (");
					hql.append(10).append(",")
					.append(20).append(",").append(30).append(",")
					.append(40).append(",").append(50).append(",")
					.append(60).append(",").append(100).append(",")
					.append(70).append(",").append(80).append(",")
					.append(90).append(",").append(95)
					.append(",").append(55);
					hql.append(") ");
				}else{
					hql.append("and a.billStatus <>0 ");
				}
			}
		}
		//是否对接ERP查询
		String erpFlag=(String)queryBean.getParam("erpFlag");
		// Only erpFlag "0" adds a filter, and it treats null like 0. Other values add no
		// condition.
		if(CheckUtil.isNotEmpty(erpFlag) && "0".equals(erpFlag)){
			hql.append("and (a.erpFlag is null or a.erpFlag = 0) ");
		}
		//order by，仅接受字段名与asc/desc
		String sortName=(String)queryBean.getParam("sort");
		String sortType=(String)queryBean.getParam("order");
		// Sort names and directions are appended as raw text, so they must match word characters
		// and asc/desc lists.
		if(CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)
				&& sortName.matches("\\w+(,\\w+)*") && sortType.matches("(?i)(asc|desc)(,(asc|desc))*")){
			// Directions pair with names by position, and a name past the last direction gets
			// none. For example, sort billCode,createTime with order desc yields a.billCode
			// desc,a.createTime.
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for(int i=0; i<sortNames.length; i++){
				if(i>0){
					hql.append(",");
				}
				hql.append("a.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
			}
		}
		else{
			// Without a valid sort and order pair, the newest created records come first.
			hql.append("order by a.createTime desc");
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	
	public List<Map> loadAccount(QueryBean queryBean){
		StringBuffer sql =new StringBuffer();
		String coulmnName="receiveaccount";
		// flag must be present, since toString is called on it directly and a missing value throws
		// NullPointerException. "payer" in any case selects payer accounts, and any other value
		// selects receiving accounts.
		if("payer".equalsIgnoreCase(queryBean.getParam("flag").toString())){
			coulmnName="payeraccount";
		}
		sql.append("select distinct ").append(coulmnName);
		// The column comes only from the two literals above and is aliased accountCode, so callers
		// read one key either way. Rows are limited to sign records whose receiving customer is a
		// unit of the caller's corporation.
		sql.append(" as accountCode from sign_auto_receipt  where receivecustid in(select sui.unitcode from sys_unit_info sui where sui.corpcode =:corpCode)");
		queryBean.addLimit("corpCode",queryBean.getCorpCode());
		queryBean.setQuery(sql.toString());
		return query(queryBean);
	}
	
}
