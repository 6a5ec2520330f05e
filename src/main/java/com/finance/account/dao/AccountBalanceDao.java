/*
 * Stores and reads bank account balances. insertCurrentBalance upserts one BisAccBal row whose key
 * is an MD5 of company, account and query time. The two query methods assemble an HQL string step
 * by step, bind each optional filter as a named parameter with addLimit, store the text with
 * setQuery and run the inherited query. Each query method clears the bean's parameters before
 * binding its own, so the passed QueryBean carries state between those calls and must not be
 * shared across concurrent queries. Sorting accepts comma-separated field and direction lists and
 * strips each field name down to identifier characters.
 */
package com.finance.account.dao;

import com.finance.account.entity.BisAccBal;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository(value="accountBalanceDao")
public class AccountBalanceDao extends CommonDao {
	/**
     * 插入当前账户余额信息
     *
     * @param corpCode     企业ID
     * @param accountCode  账号
     * @param queryTime    查询时间
     * @param remainMoney  账户余额
     * @param usableMoney  可用余额
     */
    public void insertCurrentBalance(String corpCode,String accountCode,String queryTime,Double remainMoney,Double usableMoney) {
        //根据公司编码、查询时间、账户编码生成的MD5编码判断该当前金额信息是否存在
        String serialID = EntityUtil.toMD5(corpCode + "_" + accountCode + "_" + queryTime);
        // The same company, account and query time always hash to the same id. For example,
        // repeating a balance report for company C01 and account A9 at one time updates the
        // existing row rather than adding a second one.
        BisAccBal entity = getEntity(BisAccBal.class, serialID);
        if (entity == null) {
            entity = new BisAccBal();
            entity.setSerial_id(serialID);
            entity.setIm_cust_no(corpCode);
            entity.setBank_acc(accountCode);
            entity.setCur_bal(remainMoney);     //当前余额
            entity.setAvail_bal(usableMoney);   //可用余额
            entity.setQuery_time(DateUtil.getDate(queryTime));
            insert(entity);
        } else {
        	// 更新当前余额，可用余额
            entity.setCur_bal(remainMoney); //当前余额
            entity.setAvail_bal(usableMoney);   //可用余额
            entity.setQuery_time(DateUtil.getDate(queryTime));
            update(entity);
        }
    }
    /**
	 * 账户余额信息
	 */
	public List<Map> queryAccBalInfo(QueryBean queryBean){
		// Parameters left over from any earlier query on this bean are dropped before the new ones
		// are bound.
		queryBean.clearLimit();
		StringBuffer hql = new StringBuffer();
		hql.append("select b.*");
		hql.append(" from v_account_balance_info b ");
		hql.append(" where 1=1 ");
		// A single queryTime value filters to the range from DateUtil.getBeginDate to
		// DateUtil.getEndDate of that value, and it can be combined with beginDate and endDate.
		String balDate = (String)queryBean.getParam("queryTime");
		if (CheckUtil.isNotEmpty(balDate)){
				Date beginBalTime = DateUtil.getBeginDate(balDate);
				Date endBalTime = DateUtil.getEndDate(balDate);
				hql.append(" and b.queryTime>=:beginBalTime and b.queryTime<=:endBalTime ");
				queryBean.addLimit("beginBalTime", beginBalTime);
				queryBean.addLimit("endBalTime", endBalTime);
			}		
		//查询收支查询明细日期
		String beginDate = (String)queryBean.getParam("beginDate");
		if (CheckUtil.isNotEmpty(beginDate)){
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and b.queryTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}
		String endDate = (String)queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)){
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and b.queryTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		//查询账户编号
		String accountCode = (String)queryBean.getParam("accountCode");
		if (CheckUtil.isNotEmpty(accountCode)){
			hql.append(" and b.accountCode =:accountCode ");
			queryBean.addLimit("accountCode", accountCode);
		}
		//查询渠道编码
		String canalCode = (String)queryBean.getParam("canalCode");
		if (CheckUtil.isNotEmpty(canalCode)){
			hql.append(" and b.canalCode =:canalCode ");
			queryBean.addLimit("canalCode", canalCode);
		}
		String sortName = (String)queryBean.getParam("sort");
		String sortType = (String)queryBean.getParam("order");
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)){
			// Fields and directions are paired by position. A direction other than desc, or a
			// missing direction, gives asc. For example, sort "accountCode,queryTime" with order
			// "desc" yields "order by b.accountCode desc,b.queryTime asc".
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for (int i=0;i<sortNames.length;i++){
				if (i > 0){
					hql.append(",");
				}
				// only identifier characters and asc/desc are allowed into the order clause
				String direction = i < sortTypes.length && "desc".equalsIgnoreCase(sortTypes[i].trim()) ? "desc" : "asc";
				hql.append("b.").append(sortNames[i].replaceAll("[^A-Za-z0-9_]", "")).append(" ").append(direction);
			}
		} else {
			hql.append("order by b.queryTime desc");
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 得到银行账户余额表信息
	 */
	public List<Map> queryEntityInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select a.* ");
		hql.append("from v_account_balance a ");
		hql.append("where a.corpCode=:corpCode ");
		
		//判断是否是直连账户余额数据
		String directBank = (String)queryBean.getParam("directBank");
		if (CheckUtil.isNotEmpty(directBank)){
			// directBank is inlined after Integer.valueOf, so a non-numeric value throws
			// NumberFormatException before any query runs.
			hql.append(" and a.directBank="+Integer.valueOf(directBank)+" ");
		}
		
		// Clearing happens only after directBank, which is inlined and not bound, and before the
		// first bound parameter.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String unitUUID = (String)queryBean.getParam("unitUUID");
		// unitUUID is inlined into the query, so it must be a plain comma separated list of numbers
		if (CheckUtil.isNotEmpty(unitUUID) && unitUUID.matches("[0-9]+(,[0-9]+)*")){
			hql.append("and a.unitCode in (select sui.unitCode from sys_unit_info sui ");
			hql.append("where sui.corpCode=:corpCode and sui.unitUUID in (").append(unitUUID).append(") ) ");
		} else {
			hql.append("and a.unitCode in (");
			hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		// 用户授权账户编号
		hql.append("and a.accountCode in (select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:limitUserCode) ");
		queryBean.addLimit("limitUserCode", queryBean.getUserCode());
		
		String bankType = (String)queryBean.getParam("bankType");
		if (CheckUtil.isNotEmpty(bankType)){
			hql.append("and a.bankType =:bankType ");
			queryBean.addLimit("bankType", bankType);
		}
		
		String accountCode = (String)queryBean.getParam("accountCode");
		if (CheckUtil.isNotEmpty(accountCode)){
			hql.append("and a.accountCode like :accountCode ");
			// Account code, account name and bank name are substring matches, wrapped in % on both
			// sides.
			queryBean.addLimit("accountCode", "%" + accountCode + "%");
		}
		String accountName = (String)queryBean.getParam("accountName");
		if (CheckUtil.isNotEmpty(accountName)){
			hql.append("and a.accountName like :accountName ");
			queryBean.addLimit("accountName", "%" + accountName + "%");
		}
		String depositName = (String)queryBean.getParam("depositName");
		if (CheckUtil.isNotEmpty(depositName)){
			hql.append("and a.bankName like :depositName ");
			queryBean.addLimit("depositName", "%" + depositName + "%");
		}
		String beginDate = (String)queryBean.getParam("beginDate");
		if (CheckUtil.isNotEmpty(beginDate)){
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and a.queryTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}
		String endDate = (String)queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)){
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.queryTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		// currencyUUID is converted with CheckUtil.getInteger and filters only when that yields a
		// non-empty value.
		Integer currencyUUID=CheckUtil.getInteger((String)queryBean.getParam("currencyUUID"));
		if (CheckUtil.isNotEmpty(currencyUUID)){
			hql.append("and a.currencyUUID=:currencyUUID ");
			queryBean.addLimit("currencyUUID", currencyUUID);
		}
		// With no date range, the not exists clause keeps for each account only the row with no
		// later queryTime in the same company, that is, the latest balance. Rows that share the
		// same latest time are all kept.
		if (CheckUtil.isEmpty(beginDate) && CheckUtil.isEmpty(endDate)){
			// 查询最新1条记录
			hql.append("and not exists(select 1 from v_account_balance where accountCode=a.accountCode and corpCode = a.corpCode and queryTime>a.queryTime) ");
		}
		String sortName = (String)queryBean.getParam("sort");
		String sortType = (String)queryBean.getParam("order");
		// The sort rules match queryAccBalInfo, with the a alias. With no sort, the newest
		// balances come first.
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)){
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for (int i=0;i<sortNames.length;i++){
				if (i > 0){
					hql.append(",");
				}
				// only identifier characters and asc/desc are allowed into the order clause
				String direction = i < sortTypes.length && "desc".equalsIgnoreCase(sortTypes[i].trim()) ? "desc" : "asc";
				hql.append("a.").append(sortNames[i].replaceAll("[^A-Za-z0-9_]", "")).append(" ").append(direction);
			}
		} else {
			hql.append("order by a.queryTime desc");
		}
		queryBean.setQuery(hql.toString());
		
		return query(queryBean);
	}
	
}
