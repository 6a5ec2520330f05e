/*
 * Builds and runs the SQL for payment instructions (bus_payment_info and the v_payment_detail and
 * v_batch_info views) and for the lookups a drafting page needs: customers, accounts, deposit
 * banks, usages, areas, budget lines, certificate envelopes and bill tracks. Every statement is
 * handed to query helpers inherited from CommonDao, and nearly all are scoped by corpCode. The
 * paged list methods share one pattern. They reset the QueryBean's limits, append optional
 * conditions with named placeholders, and bind each value through addLimit. They then add an ORDER
 * BY whose user-supplied pieces pass through sortColumn and sortDirection before setQuery and
 * query run it. checkExist and securityAlert both take their look-back window from getDefineMap.
 */
package com.finance.business.dao;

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

/**
 * Registered as the Spring bean "defrayalDao". Apart from the two private sort validators, the
 * methods of this class have no state of their own; they work only through the query and execute
 * helpers of CommonDao.
 */
@Repository("defrayalDao")
public class DefrayalDao extends CommonDao {


	/**
	 * 【支付】付款明细添加付款明细/其他信息
	 * 查询收/付款人名称
	 * 
	 * @param corpCode
	 * @param accountName 收付款人名称
	 * @return
	 */
	public Map<String, Object> queryCustomerDetail(
			String corpCode, String accountName) {
		// The name is wrapped as "%name%", so "abc" matches any custName containing it. Several
		// customers can match, but only the single map that getMap returns is passed back.
		String sql = "select a.custCode,a.custName from bus_customer_info a where a.corpCode=? and a.custName like ?";
		return getMap(sql, corpCode, "%" + accountName + "%");
	}

	/**
	 * 根据传入的corpCode、unitCode、customerName 获取客户的custCode、custName。
	 * 主要用于查询录入时，最优性匹配。
	 * 
	 * @param corpCode
	 * @param unitCode
	 * @param customerName
	 * @return
	 */
	public Map<String, Object> queryCustomerDetail(
			String corpCode, String unitCode, String customerName) {
		// Unlike the two-argument overload, this one needs an exact custName within one unit, so
		// it finds only the customer whose name was typed in full.
		String sql = "select a.custCode,a.custName from bus_customer_info a where a.corpCode=? and a.unitCode=? and a.custName =? ";
		return getMap(sql, corpCode,unitCode,customerName);
	}
	
	/**
	 * 【支付】付款明细添加付款明细/其他信息
	 * 查询收付款人账号
	 * 
	 * @param corpCode
	 * @param accountCode 收付款人账号
	 * @return
	 */
	public Map<String, Object> queryCustomerAccount(String corpCode,
			String unitCode, String custCode, String accountCode) {
		// Matches on all four keys, so a non-null result means that account is already recorded
		// for that customer in that unit.
		String sql = "select a.custCode,a.accountCode from bus_customer_account a where a.corpCode=? and a.unitCode=? and a.custCode=? and a.accountCode=? ";
		return getMap(sql, corpCode,unitCode,custCode,accountCode);
	}
	
	
	/**
	 * 【支付】付款明细修改付款明细/其他信息
	 * 查询收付款人账号
	 * 
	 * @param corpCode
	 * @param accountCode 收付款人账号
	 * @return
	 */
	public Map<String, Object> queryCustomerAccount(String corpCode,String accountCode) {
		// Looks the account up across the whole corp without a unit or customer, so the custCode
		// in the result tells which customer owns the account number.
		String sql = "select a.custCode,a.accountCode from bus_customer_account a where a.corpCode=? and a.accountCode=?";
		return getMap(sql, corpCode, accountCode);
	}
	
	/**
	 * 付款指令起草 点击预览按钮事件 ，附件显示
	 * 
	 * @param corpCode
	 * @param billCode 付款指令流水号
	 * @return
	 */
	public Map<String, Object> getAttachFile(String corpCode, String billCode) {
		// The LEFT JOIN keeps the bill row when no attachment shares its linkUUID, and the attach
		// columns then come back null.
		String sql = "select b.attachName,b.attachFile,b.hostUrl from bus_payment_info a " +
				"LEFT JOIN sys_attach_info b ON a.linkUUID = b.linkUUID where a.corpCode=? and a.billCode=?";
		return getMap(sql, corpCode, billCode);
	}
	
	/**
	 * 【支付】付款指令查询标记异常
	 * 查询异常信息
	 * 
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> queryUnusualInfo(QueryBean queryBean){
		String sql = "select a.unitCode,a.billCode,a.statusName,a.bankReturnInfo from v_payment_detail a where a.corpCode=? and a.billUUID=?";
		// The "id" request parameter carries the billUUID here and is cast to String before
		// binding.
		return getMap(sql, queryBean.getCorpCode(), (String) queryBean.getParam("id"));
	}

	/**
	 *【支付】
	 * 生成付款指令编号
	 * 
	 * @param corpCode
	 * @return 编号
	 */
	public synchronized String getBillCode(String corpCode) {
		// Synchronized so that two threads of this bean cannot compute a number for the same corp
		// at the same moment. The code is "B" followed by getTranDate() minus its first two
		// characters and then a zero-padded daily sequence.
		StringBuffer info = new StringBuffer();
		info.append("B");
		info.append(DateUtil.getTranDate().substring(2));
		String sql = "select count(*) from bus_payment_info where corpCode=? and createTime>=? and createTime<=? and billStatus <>0";
		// The sequence candidate is today's count of the corp's bills whose billStatus is not 0,
		// plus one. nextCodeNumber also receives a key made of the count SQL, corpCode and the
		// prefix built so far, and its return value becomes the number used.
		int count = nextCodeNumber(sql + corpCode + info, countSQL(sql, corpCode, DateUtil.getTodayBegin(), DateUtil.getTodayEnd()) + 1);
		// Pads to at least four digits: 7 becomes "0007", 42 becomes "0042" and 999 becomes
		// "0999". From 1000 up the number is appended as is, and 10000 gives five digits.
		if (count < 10) {
			info.append("000");
		} else if (count < 100) {
			info.append("00");
		} else if (count < 1000) {
			info.append("0");
		}
		info.append(count);
		return info.toString();
	}
	
	/**
	 * 【支付】付款指令起草
	 * 查询用途信息
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryUsageInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select a.usageUUID,a.usageCode,a.usageName from sys_usage_info a ");
		hql.append("where a.corpCode=:corpCode  ");
		// The bean's earlier bindings are dropped first, so only the limits this method adds below
		// are bound to the named placeholders.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		Integer unitUUID = CheckUtil.getInteger((String)queryBean.getParam("unitUUID"));
		// When a unit is chosen, only usages linked to that unit through sys_unit_usage are
		// listed. The subquery reuses the :corpCode value bound above.
		if(CheckUtil.isNotEmpty(unitUUID)) {
			hql.append("and a.usageCode in (");
			hql.append("select suu.usageCode from sys_unit_usage suu left join sys_unit_info sui ");
			hql.append("on suu.corpCode=sui.corpCode and suu.unitCode = sui.unitCode where sui.unitUUID=:unitUUID and suu.corpCode=:corpCode");
			hql.append(") ");
			queryBean.addLimit("unitUUID", unitUUID);
		}
		String usageCode = (String)queryBean.getParam("usageCode");
		if(CheckUtil.isNotEmpty(usageCode)) {
			hql.append(" and a.usageCode like :usageCode ");
			queryBean.addLimit("usageCode", "%" + usageCode + "%");
		}
		Integer busiUUID = CheckUtil.getInteger((String)queryBean.getParam("busiUUID"));
		if(CheckUtil.isNotEmpty(busiUUID)) {
			// The business filter is a second IN subquery combined with AND, so with both a unit
			// and a business chosen a usage must be linked to both.
			hql.append(" and a.usageCode in (");
			hql.append("select sbu.usageCode from sys_busi_usage sbu left join sys_busi_info sbi ");
			hql.append("on sbu.corpCode=sbi.corpCode and sbu.busiCode = sbi.busiCode where sbi.busiUUID=:busiUUID and sbu.corpCode=:corpCode");
			hql.append(") ");
			queryBean.addLimit("busiUUID", busiUUID);
		}
		String usageName = (String)queryBean.getParam("usageName");
		if(CheckUtil.isNotEmpty(usageName)) {
			hql.append(" and a.usageName like :usageName ");
			queryBean.addLimit("usageName", "%" + usageName + "%");
		}
		// The active-status condition comes after the optional filters but before ORDER BY. Any
		// new condition must also be appended before the sort block.
		hql.append("and a.statusCode=1 ");
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		// Sorting needs both "sort" and "order". For example, sort "usageCode,usageName" with
		// order "desc" gives "order by a.usageCode desc,a.usageName asc". An empty or missing
		// value falls back to showIndex.
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)) {
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for (int i = 0; i < sortNames.length; i++) {
				if (i > 0) {
					hql.append(",");
				}
				// Each sort name is paired with the direction at the same index. Both helpers
				// reject anything that is not a plain word or asc/desc,
				// because these pieces are joined straight into the query text rather than bound.
				hql.append("a.").append(sortColumn(sortNames[i])).append(" ").append(sortDirection(i < sortTypes.length ? sortTypes[i] : "asc"));
			}
		} else {
			hql.append("order by a.showIndex ");
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * Built through the QueryBean's own select, where and order helpers rather than clearLimit and
	 * addLimit. Filtering and binding are therefore left to those helpers, and query runs whatever
	 * execute() returns.
	 */
	public List<Map> queryDepositInfo(QueryBean queryBean) {
		queryBean.addSelect("select depositCode,depositName from sys_deposit_info ");
		queryBean.addWhereLike("depositCode");
		queryBean.addWhereLike("depositName");
		queryBean.addWhereEqual("bankType");
		queryBean.addOrder("depositCode");
		return query(queryBean.execute());
	}

	/**
	 * 【支付】付款指令-录入新开户行，判断银行类型
	 *
	 * @param depositCode
	 * @return
	 */
	public String queryBankType(String depositCode) {
		// Only the first value of the result list is returned. A depositCode with no row makes
		// get(0) throw, and the cast assumes bankType is a string.
		String sql = "select a.bankType from sys_deposit_info a where a.depositCode=?";
		return (String) query(sql, depositCode).get(0);

	}

	/**
	 *【支付】付款指令起草-根据开户行，所在城市，地区查省份城市
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryProvinceCityInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		// Pairs each active province row with each active area row of the same corp through a self
		// join. The two optional codes below narrow it to the matching parent and child areaUUIDs.
		hql.append("select a.areaUUID as parentUUID,b.areaUUID as childUUID  from sys_area_info a ");
		hql.append("left join sys_area_info b on a.corpCode = b.corpCode ");
		hql.append("where a.statusCode=1 and b.statusCode=1 ");
		// No corpCode condition is bound here. The limits are cleared, and only the province and
		// city codes are added when given.
		queryBean.clearLimit();
		String receiveProvinceCode = (String) queryBean.getParam("receiveProvinceCode");
		if (CheckUtil.isNotEmpty(receiveProvinceCode)) {
			hql.append("and a.areaCode=:areaCode ");
			queryBean.addLimit("areaCode", receiveProvinceCode);
		}
		String receiveCityCode = (String) queryBean.getParam("receiveCityCode");
		if (CheckUtil.isNotEmpty(receiveCityCode)) {
			hql.append("and b.areaCode=:areaCode1 ");
			queryBean.addLimit("areaCode1", receiveCityCode);
		}
		queryBean.setQuery(hql.toString());
		List<Map> listMap = query(queryBean);
		return listMap;
	}

	/**
	 * 查询帐户信息
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryAccountInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select a.accountCode,a.accountName,a.depositName from bus_account_info a ");
		// Only accounts granted to the current user in sys_user_account are listed. corpCode and
		// userCode are bound once and used in both the outer query and the subquery.
		hql.append("where a.corpCode=:corpCode and a.accountCode in (");
		hql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:userCode");
		hql.append(") and a.statusCode=1 ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("userCode", queryBean.getUserCode());
		String accountCode = (String) queryBean.getParam("accountCode");
		if (CheckUtil.isNotEmpty(accountCode)) {
			hql.append("and a.accountCode like :accountCode ");
			queryBean.addLimit("accountCode", "%" + accountCode + "%");
		}
		String accountName = (String) queryBean.getParam("accountName");
		if (CheckUtil.isNotEmpty(accountName)) {
			hql.append("and a.accountName like :accountName ");
			queryBean.addLimit("accountName", "%" + accountName + "%");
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
				hql.append("a.").append(sortColumn(sortNames[i])).append(" ").append(sortDirection(i < sortTypes.length ? sortTypes[i] : "asc"));
			}
		} else {
			// Without a complete sort and order pair, the rows are ordered by account number.
			hql.append("order by a.accountCode ");
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}

	/**
	 * 查询往来客户信息
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryCustomerInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select a.* from v_unit_customer a ");
		hql.append("where a.corpCode=:corpCode  ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		Integer unitUUID = CheckUtil.getInteger((String) queryBean.getParam("unitUUID"));
		if (CheckUtil.isNotEmpty(unitUUID)) {
			hql.append("and a.unitUUID=:unitUUID ");
			queryBean.addLimit("unitUUID", unitUUID);
		}
		String customerName = (String) queryBean.getParam("customerName");
		if (CheckUtil.isNotEmpty(customerName)) {
			hql.append("and a.customerName like :customerName ");
			queryBean.addLimit("customerName", "%" + customerName + "%");
		}
		String accountCode = (String) queryBean.getParam("accountCode");
		if (CheckUtil.isNotEmpty(accountCode)) {
			hql.append("and a.accountCode like :accountCode ");
			queryBean.addLimit("accountCode", "%" + accountCode + "%");
		}
		
		// An exact account selection binds the same "accountCode" name as the fuzzy filter above.
		// The exact value is added after the "%...%" one.
		String selectAccountCode = (String) queryBean.getParam("selectAccountCode");
		if (CheckUtil.isNotEmpty(selectAccountCode)) {
			hql.append("and a.accountCode =:accountCode ");
			queryBean.addLimit("accountCode", selectAccountCode);
		}
		
		String accountName = (String) queryBean.getParam("accountName");
		if (CheckUtil.isNotEmpty(accountName)) {
			hql.append("and a.accountName like :accountName ");
			queryBean.addLimit("accountName", "%" + accountName + "%");
		}
		String depositName = (String) queryBean.getParam("depositName");
		if (CheckUtil.isNotEmpty(depositName)) {
			hql.append("and a.depositName like :depositName ");
			queryBean.addLimit("depositName", "%" + depositName + "%");
		}
		
		// moduleFlag is parsed with Integer.parseInt, so a non-numeric value throws
		// NumberFormatException before the query runs.
		String custModule = (String) queryBean.getParam("moduleFlag");
		if (CheckUtil.isNotEmpty(custModule)) {
			hql.append("and a.custModule =:custModule ");
			queryBean.addLimit("custModule", Integer.parseInt(custModule));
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
				hql.append("a.").append(sortColumn(sortNames[i])).append(" ").append(sortDirection(i < sortTypes.length ? sortTypes[i] : "asc"));
			}
		} else {
			hql.append("order by a.showIndex ");
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}

	
	/**
	 * 查询所有实体
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryEntityInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select a.* from v_batch_info a ");
		hql.append("where a.corpCode=:corpCode ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		// Only rows flagged isNew=1 are ever listed.
		hql.append("and a.isNew=1 ");
		// the multi-budget lists read payment bills; the batch page (batchFlag) its salary and reimbursement bills too
		if (CheckUtil.isEmpty((String) queryBean.getParam("batchFlag"))) {
			hql.append("and a.billType=1 ");
		}
		String queryFlag = (String) queryBean.getParam("queryFlag");
		// Without queryFlag the list is limited to the current user's own bills. This also decides
		// which billStatus set is applied further down.
		if (CheckUtil.isEmpty(queryFlag)) {
			hql.append("and a.userCode=:userCode ");
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		String billCode = (String) queryBean.getParam("billCode");
		if (CheckUtil.isNotEmpty(billCode)) {
			hql.append("and a.billCode like :billCode ");
			queryBean.addLimit("billCode", "%" + billCode + "%");
		}
		Integer busiUUID = CheckUtil.getInteger((String) queryBean.getParam("busiUUID"));
		if (CheckUtil.isNotEmpty(busiUUID)) {
			hql.append("and a.busiUUID=:busiUUID ");
			queryBean.addLimit("busiUUID", busiUUID);
		}
		String busiCode = (String) queryBean.getParam("busiCode");
		// busiCode is used only when no busiUUID was parsed, so the UUID wins when both are sent.
		if (CheckUtil.isNotEmpty(busiCode) && CheckUtil.isEmpty(busiUUID)) {
			hql.append("and a.busiCode=:busiCode ");
			queryBean.addLimit("busiCode", busiCode);
		}
		String unitUUID = (String) queryBean.getParam("unitUUID");
		// A comma list such as "3, 7" becomes "in (:unitUUID0,:unitUUID1)" bound to 3 and 7. Each
		// piece is trimmed and parsed with Integer.valueOf, so a non-numeric piece throws.
		if (CheckUtil.isNotEmpty(unitUUID)) {
			String[] unitUUIDs = unitUUID.split(",");
			hql.append("and a.unitUUID in (");
			for (int i = 0; i < unitUUIDs.length; i++) {
				if (i > 0) {
					hql.append(",");
				}
				hql.append(":unitUUID").append(i);
				queryBean.addLimit("unitUUID" + i, Integer.valueOf(unitUUIDs[i].trim()));
			}
			hql.append(") ");
		} else {
			// With no unit list, the bills are limited to the active units assigned to the current
			// user in sys_user_unit.
			hql.append("and a.unitCode in (");
			hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		Integer currencyUUID = CheckUtil.getInteger((String) queryBean.getParam("currencyUUID"));
		if (CheckUtil.isNotEmpty(currencyUUID)) {
			hql.append("and a.currencyUUID =:currencyUUID ");
			queryBean.addLimit("currencyUUID", currencyUUID);
		}
		String accountCode = (String) queryBean.getParam("accountCode");
		if (CheckUtil.isNotEmpty(accountCode)) {
			hql.append("and a.payerAccount like :accountCode ");
			queryBean.addLimit("accountCode", "%" + accountCode + "%");
		}
		String accountName = (String) queryBean.getParam("accountName");
		if (CheckUtil.isNotEmpty(accountName)) {
			hql.append("and a.payerName like :accountName ");
			queryBean.addLimit("accountName", "%" + accountName + "%");
		}
		// beginDate and endDate bound the wish time, while beginDate1 and endDate1 below bound the
		// creation time. Each end is converted through DateUtil before binding, and each bound is
		// inclusive.
		String beginDate = (String) queryBean.getParam("beginDate");
		if (CheckUtil.isNotEmpty(beginDate)) {
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and a.wishTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.wishTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		
		String beginDate1 = (String) queryBean.getParam("beginDate1");
		if (CheckUtil.isNotEmpty(beginDate1)) {
			Date beginDateTime1 = DateUtil.getBeginDate(beginDate1);
			hql.append("and a.createTime >=:beginDate1 ");
			queryBean.addLimit("beginDate1", beginDateTime1);
		}
		String endDate1 = (String) queryBean.getParam("endDate1");
		if (CheckUtil.isNotEmpty(endDate1)) {
			Date endDateTime1 = DateUtil.getEndDate(endDate1);
			hql.append("and a.createTime <=:endDate1 ");
			queryBean.addLimit("endDate1", endDateTime1);
		}
		
		// The money bounds are inclusive, and each is applied only when its parameter parses to a
		// Double.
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
		String tradeUsage = (String) queryBean.getParam("tradeUsage");
		if (CheckUtil.isNotEmpty(tradeUsage)) {
			hql.append("and a.tradeUsage like :tradeUsage ");
			queryBean.addLimit("tradeUsage", "%" + tradeUsage + "%");
		}
		// An explicit billStatus overrides the default status sets below.
		Integer billStatus = CheckUtil.getInteger((String) queryBean.getParam("billStatus"));
		if (CheckUtil.isNotEmpty(billStatus)) {
			hql.append("and a.billStatus=:billStatus ");
			queryBean.addLimit("billStatus", billStatus);
		} else {
			// The default status set depends on the flags. Without queryFlag it is the four codes
			// 10, 20, 30 and 0. With queryFlag and unusualFlag it is the twelve codes listed. With
			// queryFlag alone it is every status except 0.
			if (CheckUtil.isEmpty(queryFlag)) {
				hql.append("and a.billStatus in (");
				hql.append(10).append(",").append(20).append(",")
						.append(30).append(",")
						.append(0);
				hql.append(") ");
			} else {
						String unusualFlag=(String) queryBean.getParam("unusualFlag");
						if(CheckUtil.isNotEmpty(unusualFlag)){
							hql.append("and a.billStatus in (");
							hql.append(10).append(",")
							.append(20).append(",")
							.append(30).append(",")
							.append(40).append(",")
							.append(50).append(",")
							.append(60).append(",")
							.append(100).append(",")
							.append(70).append(",")
							.append(80).append(",")
							.append(90).append(",")
							.append(95)
							.append(",").append(55);
							hql.append(") ");
						}else{
							hql.append("and a.billStatus <>0 ");
						}
					}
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
				hql.append("a.").append(sortColumn(sortNames[i])).append(" ").append(sortDirection(i < sortTypes.length ? sortTypes[i] : "asc"));
			}
		} else {
			// The default order puts the newest bills first. No trailing space is needed because
			// nothing is appended after it.
			hql.append("order by a.createTime desc");
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}

	/**
	 *【支付】付款明细-付款指令，获取实体详细信息
	 * 
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> getEntityInfo(QueryBean queryBean) {
		// flowFlag 1 means the "code" parameter holds a billCode. Any other value, or none, looks
		// the row up by the billUUID in "id".
		Integer flowFlag = CheckUtil.getInteger((String) queryBean.getParam("flowFlag"));
		String billCode = (String) queryBean.getParam("code");
		if (flowFlag != null && flowFlag.intValue() == 1) {
			return getView("v_payment_detail", queryBean.getCorpCode(), "billCode", billCode);
		} else {
			String billUUID = (String) queryBean.getParam("id");
			return getView("v_payment_detail", queryBean.getCorpCode(), "billUUID", billUUID);
		}

	}

	/**
	 *删除付款指令，撤销配置的预算占位
	 *
	 * @param tradeMoney 删除的金额
	 * @param createDate 创建时间
	 * @param cycleType 预算周期
	 * @param corpCode  法人代码
	 *  @param  unitCode  预算单位
	 * @param subjectCode 预算科目

	 */
	public void cancelBudgetCount(Double tradeMoney , Date createDate, Integer cycleType,
			String corpCode, String unitCode, String subjectCode) {
	// Subtracts tradeMoney from transitMoney in every budget-count row of the unit and subject
	// whose startDate to endDate range contains createDate and whose cycleType matches. For
	// example, 500 minus 120 leaves 380. The bound values follow the order of the placeholders.
	String hql = "update bgt_budget_count set transitMoney = (transitMoney - ?) " +
			" where startDate<=? and endDate>=? and cycleType = ?" +
			" and corpCode = ? and unitCode = ? and subjectCode = ? " ;
	execute(hql,tradeMoney,createDate,createDate,cycleType,corpCode,unitCode,subjectCode);
	
	}
	/**根据单位代码查找预算控制方式**/
	public Map<String, Object> queryPaymentFlag(String corpCode, String paymentUnitCode) {
		String hql  = "select paymentFlag from bgt_unit_budget where corpCode = ? and unitCode = ? ";
		Map<String, Object> resultMap = getMap(hql.toString(), corpCode, paymentUnitCode);
		return resultMap;
	}
	
	/**
	 * 检查是否存在重复付款的交易
	 * @param queryBean
	 * @return
	 */
	public int checkExist(QueryBean queryBean){
		// The look-back window comes from the corp's payment_repeat_validity setting, or from
		// getDefineMap's default when no row exists.
		String defineValue = this.getDefineMap(queryBean);
		
		String endDate = (String)queryBean.getParam("wishTime");
		// The window runs from the start of the day getPrevDates derives from wishTime and
		// defineValue to the end of the wishTime day.
		Date prevDate = DateUtil.getPrevDates(endDate, defineValue);
		String stateDate = DateUtil.formatDate(prevDate);
		
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT count(0) FROM bus_payment_info a ");
		sb.append(" left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode ");
		sb.append(" where a.corpCode=? ");
		sb.append(" and b.unitUUID=? ");
		sb.append(" and a.payerAccount=? ");
		sb.append(" and a.receiveAccount=? ");
		sb.append(" and a.wishTime>=? ");
		sb.append(" and a.wishTime<=? ");
		sb.append(" and a.tradeMoney=? ");
		sb.append(" and a.balanceFlag=? ");
		// A bill counts as a possible duplicate only in one of these five status codes.
		// securityAlert and checkTransit use the same set.
		sb.append(" and a.billStatus in(10,50,60,70,90)");
		
		// The eight values must stay in the same order as the "?" placeholders above. unitUUID and
		// both accounts are bound exactly as the request parameters were given.
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(queryBean.getCorpCode());
		paramList.add(queryBean.getParam("unitUUID"));
		paramList.add(queryBean.getParam("payerAccount"));
		paramList.add(queryBean.getParam("receiveAccount"));
		paramList.add(DateUtil.getBeginDate(stateDate));
		paramList.add(DateUtil.getEndDate(endDate));
		paramList.add(CheckUtil.getDouble((String)queryBean.getParam("tradeMoney")));
		paramList.add(CheckUtil.getInteger((String)queryBean.getParam("balanceFlag")));
		
		int count = countSQLForList(sb.toString(), paramList);
		return count;
	}

	/**
	 * 获取安全提醒的配置项
	 * @param queryBean
	 * @return
	 */
	private String getDefineMap(QueryBean queryBean){
		// Reads a single setting row for the corp. The fallback value applies only when getMap
		// returns null.
		String sql = "SELECT a.defineValue FROM sys_define_info a where a.corpCode=? and a.defineCode=?";
		Map<String, Object> defineMap = getMap(sql, queryBean.getCorpCode(), "payment_repeat_validity");
		String defineValue = "2";//安全提醒的时间 默认2天
		if(defineMap!=null){
			defineValue = EntityUtil.getStringValue(defineMap, "defineValue");
		}
		return defineValue;
	}
	
	/**
	 * 重复付款的交易信息
	 * @param queryBean
	 * @return
	 */
	public List securityAlert(QueryBean queryBean){
		String defineValue = this.getDefineMap(queryBean);
		
		String endDate = (String)queryBean.getParam("wishTime");
		Date prevDate = DateUtil.getPrevDates(endDate, defineValue);
		String stateDate = DateUtil.formatDate(prevDate);
		
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT a.billUUID,a.billCode,a.tradeMoney,a.wishTime FROM bus_payment_info a ");
		sb.append(" left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode ");
		sb.append(" where a.corpCode=? ");
		sb.append(" and b.unitUUID=? ");
		sb.append(" and a.payerAccount=? ");
		sb.append(" and a.receiveAccount=? ");
		sb.append(" and a.wishTime>=? ");
		sb.append(" and a.wishTime<=? ");
		sb.append(" and a.tradeMoney=? ");
		sb.append(" and a.balanceFlag=? ");
		sb.append(" and a.billStatus in(10,50,60,70,90)");
		
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(queryBean.getCorpCode());
		paramList.add(queryBean.getParam("unitUUID"));
		paramList.add(queryBean.getParam("payerAccount"));
		paramList.add(queryBean.getParam("receiveAccount"));
		paramList.add(DateUtil.getBeginDate(stateDate));
		paramList.add(DateUtil.getEndDate(endDate));
		paramList.add(CheckUtil.getDouble((String)queryBean.getParam("tradeMoney")));
		paramList.add(CheckUtil.getInteger((String)queryBean.getParam("balanceFlag")));
		
		List paymentList = queryMapForList(sb.toString(), paramList) ;
		// The total field of the bean is set to the window value rather than to a row count, and
		// Integer.valueOf throws if the configured value is not numeric.
		queryBean.setTotal(Integer.valueOf(defineValue));
		return paymentList;
	}
	
	/**
	 * 查询该账户下是否存在过渡资金的交易
	 * @param queryBean
	 * @return
	 */
	public List checkTransit(QueryBean queryBean){
		// Finds pending bills from this payer account in the unit that have the given balanceFlag,
		// with no date or amount condition.
		StringBuffer sql = new StringBuffer();
		sql.append("select a.billCode,a.tradeMoney from bus_payment_info a ");
		sql.append(" left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode ");
		sql.append(" where a.corpCode=? and b.unitUUID=? and a.payerAccount=?");
		sql.append(" and a.balanceFlag=? ");
		sql.append(" and a.billStatus in(10,50,60,70,90)");
		
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(queryBean.getCorpCode());
		paramList.add(queryBean.getParam("unitUUID"));
		paramList.add(queryBean.getParam("payerAccount"));
		paramList.add(CheckUtil.getInteger((String)queryBean.getParam("balanceFlag")));
		
		return queryMapForList(sql.toString(), paramList);
	}
	
	/**
	 * 根据实体流水号获取实体信息
	 * 
	 * @param billCode
	 * @param corpCode
	 * @return
	 */
	public Map<String, Object> getPaymentInfoByBillCode(String billCode, String corpCode) {
		String hql = "select s.* from bus_payment_info s where s.billCode = ? and s.corpCode = ?";

		// The first matching row is returned, and an unknown billCode makes get(0) throw.
		return queryMap(hql, billCode, corpCode).get(0);
	}
	/**判断用户是否转证书**/
	public  Map isCertConvert(QueryBean queryBean){
		// Returns the certificate flag and name of the current user.
		String sql = "select a.certFlag,a.certName from sys_user_info a where a.corpCode=? and a.userCode=?";
		return getMap(sql,queryBean.getCorpCode(),queryBean.getUserCode());
	}
	
	/**签名转密保存信封**/
	public void insertCertEncryp(String corpCode,String billUUID,String envelope){
		String sql = "insert into cms_cert_encryp (corpCode, billUUID, envelope) VALUES (?, ?, ?)";
		execute(sql,corpCode,billUUID,envelope);
	}

	/**签名转密保存信封**/
	public void updateCertEncryp(String corpCode,String billUUID,String envelope){
		// The bind order differs from the insert: the envelope comes first, then corpCode and
		// billUUID, to match the placeholders.
		String sql = "update cms_cert_encryp set envelope=? where corpCode = ? and billUUID=?";
		execute(sql,envelope,corpCode,billUUID);
	}
	
	public Map enableCert(String corpCode,String defineCode){
		// Reads any sys_define_info value by its code for the corp, and returns null from getMap
		// when none is configured.
		String sql = "select defineValue from sys_define_info where corpCode=? and defineCode=? ";
		return getMap(sql,corpCode,defineCode);
	}
	
	/**修改SERIAL_ID的凭证状态、查询时间，并更新付款指令状态**/
	public void updateBillStatus(String corpCode,String billCode,String serialID){
		// Runs two separate statements. The first sets voucher_stat to the string "1" with the
		// current time on the bis_exc row for the serial ID, and the second sets the bill's
		// billStatus to 70.
		String sql = "update bis_exc set voucher_stat=?,query_time=? where corp_code=? and SERIAL_ID=?";
		execute(sql,"1",new Date(),corpCode,serialID);

		String update_payment_info = "update bus_payment_info set billStatus=? where corpCode=? and billCode=?";
		execute(update_payment_info,Integer.valueOf(70),corpCode,billCode);
	}
	/***
	 * 支付指令轨迹列表
	 * @param corpCode
	 * @param billCode
	 * @return
	 */
	public List<Map> queryBillTrack(String corpCode,String billCode){
		// Returns every track entry of the bill, newest operation first.
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT a.* FROM SYS_BILL_TRACK a ");
		sql.append("where a.CORPCODE=? and a.BILLCODE=? ");
		sql.append("ORDER BY a.OPERATETIME desc");
		return queryMap(sql.toString(),corpCode,billCode);
		
	}
		
	/***
	 * 支付指令轨迹详情
	 * @param corpCode
	 * @param trackUUID
	 * @return
	 */
	public Map queryBillTrackDtl(String corpCode,String trackUUID){
		String sql = "select a.logInfo from sys_bill_track_dtl a where corpCode=? and trackUUID=?";
		return getMap(sql,corpCode,trackUUID);
		
	}
	
	/**
	 * 录入开户行和收款人开户行名称时脚本查询接口
	 * 
	 * @param depositName
	 * @return
	 */
	public Map<String, Object> getAreaData(String depositName){
		// Matches on the exact bank name. The LEFT JOIN keeps the bank when its cityCode has no
		// area row, and provCode and cityCode are then null.
		String sql = "select a.depositCode,a.depositName,a.bankType,b.provCode,b.cityCode " +
				     "from sys_deposit_info a left join init_area_info b on a.cityCode=b.areaCode " +
				     "where a.depositName=?";
		return getMap(sql, depositName);
	}

	/**
	 * 获取往来账确认书的serialID--sql
	 * @param corpCode
	 * @param billCode
	 * @return
	 */
	public Map getBisExc_SerialID(String corpCode,String billCode){
		return getMap("select a.serialID from bus_payment_info a where a.corpCode=? and a.billCode=?",corpCode,billCode);
	}
	
	/**
	 * 保存付款指令预算
	 * 
	 * @param corpCode
	 * @param billUUID
	 * @param subjectCode
	 * @param tradeMoney
	 */
	public void insertPaymentBudget(String corpCode,String billUUID,String subjectCode,Double tradeMoney){
		String hql = "insert into bus_payment_budget (corpCode,billUUID,subjectCode,tradeMoney)" +
					 " values (?,?,?,?)";
		execute(hql,corpCode,billUUID,subjectCode,tradeMoney);
	}
	
	/**
	 * 删除付款指令预算
	 * 
	 * @param billUUID
	 * @param corpCode
	 */
	public void deletePaymentBudget(String billUUID,String corpCode){
		// Removes every budget line of the bill, whatever its subject.
		String sql = "delete from bus_payment_budget where billUUID = ? and corpCode = ?";
		execute(sql,billUUID,corpCode);
	}
	
	/**
	 * 查询付款指令预算
	 * 
	 * @param corpCode
	 * @param billUUID
	 * @return
	 */
	public List<Map>  queryPaymentBudget(String corpCode,String billUUID){
		// Returns one map per budget line saved by insertPaymentBudget for the bill.
		List<Map> list = queryMap("select corpCode,billUUID,subjectCode,tradeMoney from bus_payment_budget where corpCode=? and billUUID=?",corpCode,billUUID);
		return list;
	}

	/**
	 * Sort names are joined into the SQL text, so only letters, digits and underscores are
	 * accepted after trimming. " showIndex " becomes "showIndex", while "a.x" or a name with
	 * spaces throws IllegalArgumentException. The callers add the "a." prefix themselves.
	 */
	private static String sortColumn(String name) {
		String column = name.trim();
		if (!column.matches("\\w+")) {
			throw new IllegalArgumentException("Invalid sort column: " + name);
		}
		return column;
	}

	/**
	 * Only asc or desc is accepted, in any case. The trimmed text is returned with its case
	 * unchanged, so "DESC" passes through as given.
	 */
	private static String sortDirection(String type) {
		String direction = type.trim();
		if (!"asc".equalsIgnoreCase(direction) && !"desc".equalsIgnoreCase(direction)) {
			throw new IllegalArgumentException("Invalid sort order: " + type);
		}
		return direction;
	}

}
