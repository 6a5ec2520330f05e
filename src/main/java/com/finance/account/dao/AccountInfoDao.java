/*
 * Reads and writes bank account data for a corporation: account rows, the users granted use of an
 * account, the units given usage rights, and the balance and transaction tables keyed by customer
 * number and bank account. Simple lookups and updates pass a fixed statement with positional
 * arguments to the inherited CommonDao helpers. The list and detail queries take a QueryBean and
 * follow one order: clear its limits, append a clause and add a named limit for each filter that
 * is present, set the finished query text, then run it. The two list queries that accept
 * caller-supplied sorting pass every column and direction through the private checkSortColumn and
 * checkSortOrder helpers before appending them.
 */
package com.finance.account.dao;

import com.finance.account.entity.AccountInfo;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Registered under the bean name accountInfoDao, so other components can look it up or inject it
 * by that name.
 */
@Repository("accountInfoDao")
public class AccountInfoDao extends CommonDao {
	/**
	 * 返回账户所属及有使用权单位下的用户信息
	 * 
	 * @param corpCode
	 * @param accountCode
	 * @return
	 */
	public List<Map> queryCorpUserInfo(String corpCode, String accountCode) {
		// Selects active users of the corporation whose user code is linked to a unit that either
		// owns the account or has been given usage of it through sys_unit_account. Inside the
		// subqueries the aliases a, b and c name the inner tables, not the outer ones.
		StringBuffer hql = new StringBuffer();
		hql.append(" select a.userUUID,a.userCode,a.userName,b.unitName,c.sexName,a.userJob ");
		hql.append(" from sys_user_info a,sys_unit_info b,init_sex_info c ");
		hql.append(" where a.corpCode=? and a.unitCode=b.unitCode and a.corpCode=b.corpCode and a.userSex=c.sexCode and a.statusCode=1");
		hql.append(" and a.userCode in(select c.userCode from sys_user_unit c where c.corpCode=? and c.unitCode in ");
		hql.append("(select a.unitCode from sys_unit_info a left JOIN bus_account_info b on a.corpCode=b.corpCode ");
		hql.append("left JOIN sys_unit_account c on c.corpCode=b.corpCode and c.accountCode=b.accountCode ");
		hql.append("where a.corpCode = ? and b.accountCode=? and (a.unitCode = b.unitCode  or a.unitCode = c.unitCode)");
		// GROUP BY reduces the unit list to one row per unit code, because a unit matched both as
		// owner and as usage unit would otherwise appear twice.
		hql.append(" GROUP BY a.unitCode))");
		hql.append(" order by a.userName asc");
		// The arguments follow placeholder order: the corporation code for the outer user filter,
		// then for sys_user_unit, then for the unit subquery, and last the account code.
		return this.queryMap(hql.toString(), corpCode, corpCode, corpCode,
				accountCode);
	}

	/**
	 * 根据单位编码查询单位中的用户
	 * 
	 * @param corpCode
	 * @param unitCodes
	 * @return
	 */
	public List<Map> queryCorpUserInfoByUnitCodes(String corpCode,
			String unitCodes) {
		StringBuffer hql = new StringBuffer();
		hql.append(" select a.userUUID,a.userCode,a.userName,b.unitName,c.sexName,a.userJob ");
		hql.append(" from sys_user_info a,sys_unit_info b,init_sex_info c ");
		hql.append(" where a.corpCode=? and a.unitCode=b.unitCode and a.corpCode=b.corpCode and a.userSex=c.sexCode and a.statusCode=1");
		// unitCodes goes into the IN list as raw text, so the caller must pass a ready SQL list
		// such as 'U1','U2'; an empty string leaves the parentheses empty.
		hql.append(" and a.userCode in(select c.userCode from sys_user_unit c where c.corpCode=? and c.unitCode in ("
				+ unitCodes + "))");
		hql.append(" order by a.userName asc");
		// Two placeholders, both taking the corporation code: one for the user filter and one for
		// the sys_user_unit subquery.
		return this.queryMap(hql.toString(), corpCode, corpCode);
	}

	/**
	 * Sets the balance row's bif_code to the given canal code. The corporation code is matched
	 * against im_cust_no and the account code against bank_acc.
	 */
	public void updateAccountBalance(String corpCode, String accountCode,
			String canalCode) {
		String sql = "update bis_acc_bal set bif_code=? where im_cust_no=? and bank_acc=?";
		this.execute(sql, canalCode, corpCode, accountCode);
	}

	/**
	 * 返回账户设置的授权用户
	 * 
	 * @param corpCode
	 * @param accountUUID
	 * @return
	 */
	public List<Map> queryAccountUserInfo(String corpCode, Integer accountUUID) {
		// Lists active users holding a grant on the account, along with each grant's authMark.
		// Because init_status_info is an inner join, a user whose status code has no row there is
		// left out.
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		hql.append("a.userUUID,a.userCode,a.userName,b.unitName,e.sexName,a.userJob,c.authMark ");
		hql.append("from sys_user_info a,sys_unit_info b,sys_user_account c,bus_account_info d,init_sex_info e,init_status_info f ");
		hql.append("where a.corpCode=? and a.unitCode=b.unitCode and a.corpCode=b.corpCode and a.corpCode=c.corpCode and a.userCode=c.userCode ");
		hql.append("and a.corpCode=d.corpCode and c.accountCode=d.accountCode and a.userSex = e.sexCode and a.statusCode=f.statusCode and d.accountUUID=? and a.statusCode=1");
		return this.queryMap(hql.toString(), corpCode, accountUUID);
	}

	/**
	 * Returns the first entity row for the corporation and account code, or null when the query
	 * yields nothing.
	 */
	public AccountInfo getEntityByCode(String corpCode, String accountCode) {
		String hql = "from bus_account_info vo where vo.corpCode=? and vo.accountCode=? ";
		List result = this.query(hql, corpCode, accountCode);
		if (result != null && result.size() > 0) {
			return (AccountInfo) result.get(0);
		}
		return null;
	}

	/**
	 * Same as getEntityByCode, except the account is matched on its numeric UUID.
	 */
	public AccountInfo getEntityByUUID(String corpCode, Integer accountUUID) {
		String hql = "from bus_account_info vo where vo.corpCode=? and vo.accountUUID=?";
		List result = this.query(hql, corpCode, accountUUID);
		if (result != null && result.size() > 0) {
			return (AccountInfo) result.get(0);
		}
		return null;
	}

	/**
	 * Removes every user grant on the account, whichever unit the user belongs to.
	 */
	public void deleteAccountUser(String corpCode, String accountCode) {
		String sql = "delete from sys_user_account where corpCode=? and accountCode=?";
		this.execute(sql, corpCode, accountCode);
	}

	/**
	 * 删除账户使用权单位下用户的账户授权
	 * 
	 * @param corpCode
	 * @param accountCode
	 */
	public void deleteAccountUserNoUsageUnits(String corpCode,
			String accountCode) {
		// Removes grants only for users whose unit is listed in sys_unit_account as a usage unit
		// of this account. Grants held by users of other units stay in place.
		String sql = "delete from sys_user_account where corpCode=? and accountCode=? "
				+ "and userCode in(select userCode from sys_user_info where corpCode=? "
				+ "and unitCode in(select unitCode from sys_unit_account where corpCode =? and accountCode =?))";
		// The arguments match placeholder order: corporation and account for the outer delete,
		// corporation for the user subquery, then corporation and account for the usage-unit
		// subquery.
		this.execute(sql, corpCode, accountCode, corpCode, corpCode, accountCode);
	}

	/**
	 * Inserts one grant row straight from a known user code. Nothing is checked first, so a grant
	 * that already exists is inserted again unless the table rejects it.
	 */
	public void setupAccountUser(String corpCode, String accountCode,
			String userCode, Integer authMark) {
		StringBuffer hql = new StringBuffer();
		hql.append("insert into sys_user_account (corpCode,accountCode,userCode,authMark) ");
		hql.append(" values (?,?,?,?)");
		this.execute(hql.toString(), corpCode, accountCode, userCode, authMark);
	}

	/**
	 * Looks up the user code from the user UUID inside an INSERT ... SELECT. If no user matches
	 * the corporation and UUID, no row is inserted and no error is raised.
	 */
	public void setupAccountUser(String corpCode, String accountCode,
			Integer userUUID, Integer authMark) {
		StringBuffer hql = new StringBuffer();
		hql.append("insert into sys_user_account (corpCode,accountCode,userCode,authMark) ");
		hql.append("select ?,?,b.userCode,? ");
		hql.append("from sys_user_info b where b.corpCode=? and b.userUUID=?");
		this.execute(hql.toString(), corpCode, accountCode, authMark,
				corpCode, userUUID);
	}

	/**
	 * 查询账号列表信息
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryEntityInfo(QueryBean queryBean) {
		// Reads from the v_account_info view and excludes accounts whose status is -1 before any
		// optional filters are added.
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		hql.append("a.accountUUID,a.accountCode,a.accountName,a.depositName,a.statusCode,a.statusName,a.unitName,a.chineseName,");
		hql.append("a.bankTypeName,a.paymentFlag,a.currencyCode,a.accountRevenueName,a.directBank ");
		hql.append("from v_account_info a ");
		hql.append("where a.corpCode=:corpCode and statusCode != -1 ");
		// Clears limits left on the bean by earlier use so that only this query's named parameters
		// are bound.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());

		String statusCode = (String) queryBean.getParam("statusCode");
		if (CheckUtil.isNotEmpty(statusCode)) {
			hql.append("and a.statusCode=:statusCode ");
			queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
		}

		String paymentFlag = (String) queryBean.getParam("paymentFlag");
		if (CheckUtil.isNotEmpty(paymentFlag)) {
			hql.append("and a.paymentFlag=:paymentFlag ");
			queryBean.addLimit("paymentFlag", Integer.valueOf(paymentFlag));
		}

		String unitCode = (String) queryBean.getParam("unitCode");
		if (CheckUtil.isNotEmpty(unitCode)) {
			hql.append("and a.unitCode=:unitCode ");
			queryBean.addLimit("unitCode", unitCode);
		}

		// The UUIDs are parsed with Integer.valueOf and written into the SQL as numbers, so only
		// digits reach the query text; a value that is not numeric throws NumberFormatException.
		// For example, "4, 9" becomes "in (4,9)".
		String unitUUID = (String) queryBean.getParam("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			String[] unitUUIDs = unitUUID.split(",");
			hql.append("and a.unitUUID in (");
			for (int i = 0; i < unitUUIDs.length; i++) {
				if (i > 0)
					hql.append(",");
				hql.append(Integer.valueOf(unitUUIDs[i].trim()));
			}
			hql.append(") ");
		} else {
			// With no explicit unit list, the results are limited to active units linked to the
			// current user in sys_user_unit.
			hql.append("and a.unitCode in (");
			hql
					.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql
					.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}

		String queryFlag = (String) queryBean.getParam("queryFlag");
		if (CheckUtil.isNotEmpty(queryFlag)) {
			// Reuses the :corpCode limit already bound above. It uses the name limitUserCode,
			// separate from userCode, so both limits can be present together and carry the same
			// user.
			hql
					.append(" and a.accountCode in (select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:limitUserCode) ");
			queryBean.addLimit("limitUserCode", queryBean.getUserCode());
		}

		String accountCodeIn = (String) queryBean.getParam("accountCodeIn");
		if (CheckUtil.isNotEmpty(accountCodeIn)) {
			// Each code is bound as its own parameter, accountCodeIn0, accountCodeIn1 and so on,
			// after one pair of surrounding single quotes is stripped. For example, "'A1', B2"
			// binds A1 and B2.
			String[] accountCodes = accountCodeIn.split(",");
			hql.append(" and a.accountCode in ( ");
			for (int i = 0; i < accountCodes.length; i++) {
				if (i > 0)
					hql.append(",");
				String code = accountCodes[i].trim();
				if (code.length() >= 2 && code.startsWith("'")
						&& code.endsWith("'")) {
					code = code.substring(1, code.length() - 1);
				}
				hql.append(":accountCodeIn").append(i);
				queryBean.addLimit("accountCodeIn" + i, code);
			}
			hql.append(" ) ");
		}

		String accountCode = (String) queryBean.getParam("accountCode");
		if (CheckUtil.isNotEmpty(accountCode)) {
			// The three text filters wrap the input in % wildcards, so they match substrings
			// rather than whole values.
			hql.append("and a.accountCode like :accountCode ");
			queryBean.addLimit("accountCode", "%" + accountCode + "%");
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

		// 小于0按银行类型查询，否则按类型ID查询
		String bankTypeUUID = (String) queryBean.getParam("bankTypeUUID");
		if (CheckUtil.isNotEmpty(bankTypeUUID)) {
			// Sorts each numeric entry by what CheckUtil.getBackUUID returns. When the result is
			// negative, the entry itself goes into the bankType list; otherwise the returned value
			// goes into the typeUUID list. For example, if 3 maps to -1 and 7 maps to 12, the
			// query gets "and (a.bankType in (3) or a.typeUUID in (12))".
			String[] checkBankType = bankTypeUUID.split(",");
			StringBuffer bankType1 = new StringBuffer();
			StringBuffer bankType2 = new StringBuffer();
			Integer typeUUID = null;
			Integer bankUUID = null;
			for (String bankType : checkBankType) {
				typeUUID = Integer.valueOf(bankType);
				bankUUID = CheckUtil.getBackUUID(typeUUID);
				if (bankUUID.intValue() < 0) {
					if (bankType1.length() > 0)
						bankType1.append(",");
					bankType1.append(typeUUID);
				} else {
					if (bankType2.length() > 0)
						bankType2.append(",");
					bankType2.append(bankUUID);
				}
			}
			if (bankType1.length() > 0) {
				// When both lists are present they are joined with OR inside one parenthesised
				// condition, so an account that matches either list is kept.
				if (bankType2.length() > 0) {
					hql.append("and (a.bankType in (")
							.append(bankType1.toString()).append(") ");
					hql.append("or a.typeUUID in (")
							.append(bankType2.toString()).append(")) ");
				} else {
					hql.append("and a.bankType in (")
							.append(bankType1.toString()).append(") ");
				}
			} else if (bankType2.length() > 0) {
				hql.append("and a.typeUUID in (").append(bankType2.toString())
						.append(") ");
			}
		}

		String directBank = (String) queryBean.getParam("directBank");
		if (CheckUtil.isNotEmpty(directBank)) {
			// Any non-empty directBank value adds the same filter; the value itself is never read.
			hql.append(" and a.directBank=1 ");
		}

		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		// Sort names and directions are paired by position, and a name with no matching direction
		// gets asc. For example, sort "accountCode,accountName" with order "desc" gives "order by
		// a.accountCode desc,a.accountName asc".
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)) {
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for (int i = 0; i < sortNames.length; i++) {
				if (i > 0)
					hql.append(",");
				hql.append("a.").append(checkSortColumn(sortNames[i])).append(" ").append(
						checkSortOrder(i < sortTypes.length ? sortTypes[i] : "asc"));
			}
		} else {
			// When there is no sort, or only one of sort and order is given, results fall back to
			// showIndex descending.
			hql.append("order by a.showIndex desc");
		}
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}

	/**
	 * 查询账户余额信息
	 * 
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> queryAccountBalDetail(QueryBean queryBean) {
		// Clears limits first, so the only limits bound are corpCode and, when given, accountUUID.
		queryBean.clearLimit();
		StringBuffer hql = new StringBuffer();
		hql
				.append("select a.accountName,a.accountCode,a.depositName,a.bankType,a.accountUUID,u.unitName,c.chineseName currencyName,e.avail_bal accountBalance,b.typeName bankTypeName ");
		hql
				.append("from bus_account_info a left join sys_bank_type b on b.corpCode = a.corpCode and b.typeCode = a.bankType ");
		hql.append("left join sys_currency_info c on a.corpCode=c.corpCode ");
		hql.append("and a.currencyCode=c.currencyCode ");
		// The balance table is joined on bank account alone, with no customer-number condition. An
		// account number present under several customer numbers can therefore yield several rows,
		// and only the first is returned.
		hql.append("left join bis_acc_bal e on a.accountCode=e.bank_acc ");
		hql
				.append("left join sys_unit_info u on u.corpCode = a.corpCode and u.unitCode = a.unitCode ");
		hql.append("where a.corpCode=:corpCode and a.statusCode=1 ");

		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		Integer accountUUID = CheckUtil.getInteger((String) queryBean
				.getParam("accountUUID"));
		// With no accountUUID, the query covers every active account of the corporation and the
		// method returns just the first row.
		if (CheckUtil.isNotEmpty(accountUUID)) {
			queryBean.addLimit("accountUUID", accountUUID);
			hql.append("and a.accountUUID=:accountUUID  ");
		}
		queryBean.setQuery(hql.toString());
		List<Map> dataList = this.query(queryBean);
		// Returns the first row as a column map, or null when nothing matches.
		if (CheckUtil.isNotEmpty(dataList)) {
			return dataList.get(0);
		} else {
			return null;
		}
	}

	/**
	 * 查询账号详细信息
	 * 
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> getEntityInfo(QueryBean queryBean) {
		// Loads every account column plus display names from lookup tables through left joins, so
		// a missing lookup row gives null names and the account row is still returned.
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		hql
				.append("a.*,s.statusName,h.holdName,u.unitUUID,u.unitName,c.currencyUUID,c.chineseName,b.typeUUID bankTypeUUID,b.typeName bankTypeName,");
		hql
				.append("a1.areaUUID provinceUUID,a1.areaName provinceName,a2.areaUUID cityUUID,a2.areaName cityName, ");
		hql
				.append("a3.typeName accountNatureName,a4.typeName accountRevenueName,a5.typeName accountTypeName,n.canalName,b1.bankUUID ");
		hql.append("from bus_account_info a ");
		hql
				.append("left join sys_area_info a1 on a.corpCode=a1.corpCode and a.provinceCode=a1.areaCode ");
		hql
				.append("left join sys_area_info a2 on a.corpCode=a2.corpCode and a.cityCode=a2.areaCode ");
		hql
				.append("left join sys_unit_info u on a.corpCode=u.corpCode and a.unitCode=u.unitCode ");
		hql
				.append("left join sys_currency_info c on a.corpCode=c.corpCode and a.currencyCode=c.currencyCode ");
		hql
				.append("left join sys_bank_type b on a.corpCode=b.corpCode and a.bankType=b.typeCode ");
		hql
				.append("left join sys_bank_info b1 on a.corpCode=b1.corpCode and a.bankCode=b1.bankCode ");
		hql.append("left join sys_canal_info n on a.canalCode=n.canalCode ");
		hql
				.append("left join init_account_nature a3 on a.accountNature=a3.typeCode ");
		hql
				.append("left join init_account_revenue a4 on a.accountRevenue=a4.typeCode ");
		hql
				.append("left join init_account_type a5 on a.accountType=a5.typeCode ");
		hql.append("left join init_hold_info h on a.holdFlag=h.holdCode ");
		hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
		hql.append("where a.corpCode=:corpCode and a.accountUUID=:accountUUID");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		// The account UUID is taken from the bean parameter named "id", not "accountUUID".
		queryBean.addLimit("accountUUID", CheckUtil
				.getInteger((String) queryBean.getParam("id")));

		queryBean.setQuery(hql.toString());
		List<Map> dataList = this.query(queryBean);
		if (CheckUtil.isNotEmpty(dataList)) {
			return dataList.get(0);
		} else {
			return null;
		}
	}

	/**
	 * 银行存放银行联动
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBankDepoInfo(QueryBean queryBean) {
		// Builds two SELECTs, one over bank info and one over deposit info, and combines them with
		// UNION ALL, so identical rows from the two tables are both kept. Both halves share the
		// same named parameters.
		StringBuffer hql = new StringBuffer();
		StringBuffer bankInfoStr = new StringBuffer();
		StringBuffer depoiInfoStr = new StringBuffer();
		// "where 1=1" lets each optional condition be appended with a leading "and" whether or not
		// an earlier one exists.
		bankInfoStr.append(" where 1=1 ");
		depoiInfoStr.append(" where 1=1 ");
		String depositCode = (String) queryBean.getParam("depositCode");
		if (CheckUtil.isNotEmpty(depositCode)) {
			bankInfoStr.append(" and s.depositCode =:depositCode ");
			depoiInfoStr.append(" and i.depositCode =:depositCode ");
			queryBean.addLimit("depositCode", depositCode);
		}

		// The bank code is read from the bean's existing limits rather than its params, so the
		// caller must add it before calling. Limits are not cleared here, so any others already on
		// the bean remain.
		String bankCode = (String) queryBean.getLimit("bankCode");
		if (CheckUtil.isNotEmpty(bankCode)) {
			bankInfoStr.append(" and s.bankCode =:bankCode ");
			depoiInfoStr.append(" and i.bankCode =:bankCode ");
			queryBean.addLimit("bankCode", bankCode);
		}
		hql
				.append("select s.depositCode, s.depositName, s.bankCode from sys_bank_info s ");
		hql.append(bankInfoStr.toString());
		hql.append(" union all ");
		hql
				.append(" select i.depositCode, i.depositName, i.bankCode from sys_deposit_info i ");
		hql.append(depoiInfoStr.toString());
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}

	/**
	 * Deletes transaction detail rows before balance rows for the same customer number and bank
	 * account. The two statements run separately, so they are atomic only if the caller wraps them
	 * in a transaction.
	 */
	public void deleteAll(String corpCode, String accountCode) {
		String dtl = "delete from bis_acc_dtl where IM_CUST_NO=? and BANK_ACC=?";
		String bal = "delete from bis_acc_bal where IM_CUST_NO=? and BANK_ACC=?";
		this.execute(dtl, corpCode, accountCode);
		this.execute(bal, corpCode, accountCode);
	}

	/**
	 * Like getEntityInfo, but it matches on accountCode and selects a fixed column list that also
	 * includes canalCode and the currency's standardFlag and code.
	 */
	public Map<String, Object> getAccountInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		hql
				.append("a.accountCode,a.accountName,a.accountUUID,a.bankType,a.bankCode,a.provinceCode,a.cityCode,a.depositCode,a.depositName,");
		hql
				.append("s.statusName,h.holdName,u.unitUUID,u.unitName,c.currencyUUID,c.currencyCode,c.standardFlag,c.chineseName currencyName,b.typeUUID bankTypeUUID,b.typeName bankTypeName,");
		hql
				.append("a1.areaUUID provinceUUID,a1.areaName provinceName,a2.areaUUID cityUUID,a2.areaName cityName, ");
		hql
				.append("a3.typeName accountNatureName,a4.typeName accountRevenueName,a5.typeName accountTypeName,n.canalName,b1.bankUUID,n.canalCode ");
		hql.append("from bus_account_info a ");
		hql
				.append("left join sys_area_info a1 on a.corpCode=a1.corpCode and a.provinceCode=a1.areaCode ");
		hql
				.append("left join sys_area_info a2 on a.corpCode=a2.corpCode and a.cityCode=a2.areaCode ");
		hql
				.append("left join sys_unit_info u on a.corpCode=u.corpCode and a.unitCode=u.unitCode ");
		hql
				.append("left join sys_currency_info c on a.corpCode=c.corpCode and a.currencyCode=c.currencyCode ");
		hql
				.append("left join sys_bank_type b on a.corpCode=b.corpCode and a.bankType=b.typeCode ");
		hql
				.append("left join sys_bank_info b1 on a.corpCode=b1.corpCode and a.bankCode=b1.bankCode ");
		hql.append("left join sys_canal_info n on a.canalCode=n.canalCode ");
		hql
				.append("left join init_account_nature a3 on a.accountNature=a3.typeCode ");
		hql
				.append("left join init_account_revenue a4 on a.accountRevenue=a4.typeCode ");
		hql
				.append("left join init_account_type a5 on a.accountType=a5.typeCode ");
		hql.append("left join init_hold_info h on a.holdFlag=h.holdCode ");
		hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
		hql
				.append("where a.corpCode=:corpCode and a.accountCode=:accountCode ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("accountCode", (String) queryBean
				.getParam("accountCode"));

		queryBean.setQuery(hql.toString());
		List<Map> dataList = this.query(queryBean);
		if (CheckUtil.isNotEmpty(dataList)) {
			return dataList.get(0);
		} else {
			return null;
		}
	}

	/**
	 * 查询支付渠道对应的类型编码
	 * 
	 * @param canalCode
	 *            支付渠道编码
	 * @return
	 */
	public Map<String, Object> queryTypeCode(String canalCode) {
		// Returns the typeCode for one canal code as a map, using whatever getMap returns for that
		// lookup.
		String hql = "select typeCode from sys_canal_info where canalCode = ? ";
		Map<String, Object> resultMap = this.getMap(hql.toString(), canalCode);
		return resultMap;
	}

	// 账号不在状态为10、60、70的支付单中时返回true
	public boolean accountUsedInPayment(String accountCode, String corpCode) {
		String hql = "select * from bus_payment_info where payerAccount = ? and corpCode = ? and billStatus in(10,60,70)";
		Map<String, Object> resultMap = this.getMap(hql.toString(), accountCode,
				corpCode);
		if (resultMap == null) {
			return true;
		} else {
			return false;
		}
	}

	// 账号不在状态为10、60、70的工资单中时返回true
	public boolean accountUsedInSalary(String accountCode, String corpCode) {
		// Follows the same rule as accountUsedInPayment, applied to salary bills matched on
		// accountCode.
		String hql = "select * from bus_salary_info where accountCode = ? and corpCode = ? and billStatus in(10,60,70)";
		Map<String, Object> resultMap = this.getMap(hql.toString(), accountCode,
				corpCode);
		if (resultMap == null) {
			return true;
		} else {
			return false;
		}
	}

	// 账号不在状态为10、60、70的汇总单中时返回true
	public boolean accountUsedInSummary(String accountCode, String corpCode) {
		// Follows the same rule again, applied to summary bills.
		String hql = "select * from bus_summary_info where accountCode = ? and corpCode = ? and billStatus in(10,60,70)";
		Map<String, Object> resultMap = this.getMap(hql.toString(), accountCode,
				corpCode);
		if (resultMap == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 查询是否为有效归集单中的账号
	 * 
	 * @param accountCode
	 *            账号
	 * @param corpCode
	 * @return
	 */
	public Map<String, Object> queryAllocateOrder(String accountCode,
			String corpCode) {
		// Returns busiCode and billType of a matching allocation order where the account is the
		// collect account; the caller tests the result against null.
		String hql = "select busiCode,billType from bus_allocate_order where collectAccount = ? and corpCode = ? and billStatus in(10,60,70)";
		Map<String, Object> resultMap = this.getMap(hql.toString(), accountCode,
				corpCode);
		return resultMap;
	}

	/**
	 * 查询当前账号是否不在有效的委托协议中（包含付款账号和收款账号）
	 * 
	 * @param accountCode
	 *            账号
	 * @param type
	 *            1：付款，2：收款
	 * @param corpCode
	 * @return
	 */
	public boolean queryTicketInfo(String accountCode, String corpCode,
			Integer type) {
		String hql = "";
		// Type 1 checks the payer account and type 2 the payee account, counting only tickets
		// whose invite status is 10. A null type throws NullPointerException when unboxed for the
		// comparison.
		if (type == 1) {
			hql = "select count(1) from cms_ticket_info a left join cms_ticket_invite b on a.ticketUUID = b.ticketUUID and a.corpCode = b.corpCode  where a.payerAccount = ? and a.corpCode = ? and b.inviteStatus = 10";
		} else if (type == 2) {
			hql = "select count(1) from cms_ticket_info a left join cms_ticket_invite b on a.ticketUUID = b.ticketUUID and a.corpCode = b.corpCode  where a.payeeAccount = ? and a.corpCode = ? and b.inviteStatus = 10";
		}
		int count = this.countSQL(hql, accountCode, corpCode);
		// A count of zero means the account appears in no such ticket, and the method returns
		// true.
		if (count == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true when no collect relation row uses this account as its relation account.
	 */
	public boolean accountCollectRelation(String accountCode, String corpCode) {
		String hql = "select * from bus_collect_relation where relationAccount = ? and corpCode = ?";
		Map<String, Object> resultMap = this.getMap(hql.toString(), accountCode,
				corpCode);
		if (resultMap == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 查询账号流水统计列表
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryResultRecord(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		// Lists transaction records for one account, using optional trade-date bounds and the same
		// sort handling as queryEntityInfo.
		hql.append("SELECT a.* FROM bus_account_record a ");
		hql
				.append("where a.corpCode=:corpCode and a.accountCode=:accountCode ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("accountCode", queryBean.getParam("accountCode"));
		// 交易日期
		String beginDate = (String) queryBean.getParam("beginDate");
		if (CheckUtil.isNotEmpty(beginDate)) {
			// The begin and end strings are normalised through DateUtil and formatted back to day
			// strings, and those strings are compared with tradeDate.
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append(" and a.tradeDate >=:beginDate ");
			queryBean.addLimit("beginDate", DateUtil.formatDay(beginDateTime));
		}
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append(" and a.tradeDate <=:endDate ");
			queryBean.addLimit("endDate", DateUtil.formatDay(endDateTime));
		}
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)) {
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for (int i = 0; i < sortNames.length; i++) {
				if (i > 0)
					hql.append(",");
				hql.append("a.").append(checkSortColumn(sortNames[i])).append(" ").append(
						checkSortOrder(i < sortTypes.length ? sortTypes[i] : "asc"));
			}
		} else {
			// When there is no sort, records are listed newest trade date first.
			hql.append("order by a.tradeDate desc");
		}
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}

	/**
	 * 插入单位使用权信息
	 * 
	 * @param corpCode
	 * @param accountCode
	 * @param unitCode
	 */
	public void insertUsageUnit(String corpCode, String accountCode,
			String unitCode) {
		// The statement has no column list, so values are bound by the table's column order:
		// corporation, then unit, then account. That is why the arguments are passed with unitCode
		// before accountCode.
		String hql = "insert into sys_unit_account values(?,?,?)";
		this.execute(hql, corpCode, unitCode, accountCode);
	}

	/**
	 * 根据账户编码查询账户使用权单位信息
	 * 
	 * @param corpCode
	 * @param accountCode
	 * @return
	 */
	public List<Map> getUsageUnitsByAccountCode(String corpCode,
			String accountCode) {
		// Returns one map per usage unit of the account, each holding only unitCode.
		String sql = "select unitCode from sys_unit_account a where a.corpCode =? and a.accountCode=?";
		return this.queryMap(sql, corpCode, accountCode);
	}

	/**
	 * 根据账户编码删除账户使用权单位信息
	 * 
	 * @param corpCode
	 * @param accountCode
	 */
	public void deleteUsageUnits(String corpCode, String accountCode) {
		// Removes all usage-unit rows for the account. The user grants tied to those units are
		// removed separately by deleteAccountUserNoUsageUnits.
		String hql = "delete from sys_unit_account where corpCode=? and accountCode=?";
		this.execute(hql, corpCode, accountCode);
	}

	// 根据账号和主客户号查询电子签名账户
	public Map<String, Object> getEntitySignBankAcc(String accountCode,
			String mainCustid) {
		// Uses the text after the first underscore as the customer id. For example, "X_123" gives
		// "123"; with no underscore, cusid[1] throws ArrayIndexOutOfBoundsException, and any text
		// after a second underscore is ignored.
		String[] cusid = mainCustid.split("_");
		String croupCode = cusid[1];
		String sql = "select * from SIGN_BANKACC_INFO vo where vo.grant_id !=0 and vo.bank_acc=? and vo.main_custid=?";
		return this.getMap(sql, accountCode, croupCode);
	}

	// 根据账号查询电子签名账户信息
	public Map<String, Object> queryAccountInfo(String accountCode) {
		// Returns the account name and the UUID of the unit whose unitcode equals the record's
		// cust_id, skipping rows whose grant_id is 0.
		String sql = "select vo.acc_name,su.unituuid from SIGN_BANKACC_INFO vo left join sys_unit_info su on su.unitcode=vo.cust_id where vo.grant_id !=0 and vo.bank_acc=?";
		return this.getMap(sql, accountCode);
	}

	/**
	 * Accepts only word characters (letters, digits and underscore) after trimming, so "tradeDate"
	 * passes while "a.x" or "x desc" throws IllegalArgumentException before any SQL is built.
	 */
	private static String checkSortColumn(String column) {
		String name = column.trim();
		if (!name.matches("\\w+")) {
			throw new IllegalArgumentException("Invalid sort column: " + column);
		}
		return name;
	}

	/**
	 * Accepts asc or desc in any letter case after trimming and returns the trimmed text
	 * unchanged. Anything else, including an empty entry produced by splitting, throws
	 * IllegalArgumentException.
	 */
	private static String checkSortOrder(String order) {
		String direction = order.trim();
		if (!"asc".equalsIgnoreCase(direction)
				&& !"desc".equalsIgnoreCase(direction)) {
			throw new IllegalArgumentException("Invalid sort order: " + order);
		}
		return direction;
	}
}
