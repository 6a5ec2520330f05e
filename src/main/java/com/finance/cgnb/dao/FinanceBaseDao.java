/*
 * Builds SQL for unit, account and customer-certificate lookups and runs it through the inherited
 * CommonDao helpers, which return each row as a Map. The fixed queries pass positional arguments
 * straight to queryMap. queryUnitInfoTreeBean instead writes its named parameters and query text
 * into the QueryBean it is given and hands that bean to query, so the caller's bean is changed as
 * a side effect. queryAccountInfoList collects positional values in a list as it appends clauses,
 * so the list order must match the placeholder order. Both account-list queries return only
 * accounts that sys_user_account authorizes for the current user.
 */
package com.finance.cgnb.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Registered by Spring component scanning as a data-access bean, so services receive it through
 * injection rather than constructing it.
 */
@Repository
public class FinanceBaseDao extends CommonDao {

	/**
	 * Filled by Spring with the context's Hibernate SessionFactory when the bean is created.
	 */
	@Autowired
	private SessionFactory sessionFactory;
	
    /**
     *        获取客户证件类型和证件号码
     *
     * @return
     */
    public List<Map> getCorpTypeAndCert(String corpId){
    	// The scalar subquery turns a unit UUID into that unit's code and matches it against
    	// cust_id, so it must yield at most one code or the database rejects the query. The
    	// upper-case aliases fix the map keys callers read, such as CUST_CERT_TYPE.
    	String sql = "select sc.cust_cert_type CUST_CERT_TYPE,sc.cust_cert_no CUST_CERT_NO,sc.cust_id from "+
    			" sign_customer_info sc where sc.cust_id="+
    			"(select distinct t.unitcode from  sys_unit_info t where t.unituuid=?)";
    	// The single ? placeholder is bound to corpId, and no rows come back when the UUID matches
    	// no unit.
    	return queryMap(sql, corpId);
    }

	/**
	 * 企业信息查询通用接口
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryUnitInfoTreeBean(QueryBean queryBean) {
		// Despite the variable name, the text is SQL over table names and uses named parameters
		// such as :corpCode, which query resolves from the bean's limits.
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		hql.append("a.unitUUID,a.unitCode,a.unitName,a.parentCode,a.unitType,a.organCode,a.statusCode,u.typeName,s.statusName,b.unitUUID parentUUID ");
		hql.append("from sys_unit_info a ");
		// The self join finds the parent unit inside the same corp so its UUID can be returned as
		// parentUUID. Because it is a left join, top-level units with no parent still appear, with
		// parentUUID null.
		hql.append("left join sys_unit_info b on a.corpCode=b.corpCode and a.parentCode=b.unitCode ");
		hql.append("left join sys_unit_type u on a.corpCode=u.corpCode and a.unitType=u.typeCode ");
		hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
		hql.append("where a.corpCode=:corpCode ");
		
		String showDeleted = (String)queryBean.getParam("showDeleted");
		// Units with statusCode -1 are hidden unless showDeleted is exactly "y". A value of "Y" or
		// "yes" still hides them.
		if(!CheckUtil.isNotEmpty(showDeleted) || !showDeleted.equals("y")){
			hql.append("and a.statusCode != -1 ");
		}
		
		// Clearing first drops limits left from any earlier use of this bean, so only the
		// parameters named in this query are bound. It must run before any addLimit call below.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());

		// For manage-unit users, the result is cut down to units linked to that user in
		// sys_user_unit. The clause reuses the corpCode binding already added.
		if (queryBean.isManageUnit()) {
			hql.append("and a.unitCode in (select suu.unitCode from sys_user_unit suu ");
			hql.append("where suu.corpCode=:corpCode and suu.userCode=:userCode) ");
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		

		String statusCode = (String)queryBean.getParam("statusCode");
		if(CheckUtil.isNotEmpty(statusCode)){
			hql.append("and a.statusCode=:statusCode ");
			// Integer.valueOf throws NumberFormatException when statusCode is not numeric, so
			// callers must pass digits. The same holds for typeCode.
			queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
		}
		
		String typeCode = (String)queryBean.getParam("typeCode");
		if(CheckUtil.isNotEmpty(typeCode)){
			hql.append("and a.unitType=:unitType ");
			queryBean.addLimit("unitType", Integer.valueOf(typeCode));
		}
		
		String unitCode = (String)queryBean.getParam("unitCode");
		if(CheckUtil.isNotEmpty(unitCode)){
			hql.append("and a.unitCode like :unitCode ");
			// Wrapping in % makes this a substring match: unitCode "01" matches both "0102" and
			// "A01".
			queryBean.addLimit("unitCode", "%"+unitCode+"%");
		}
		
		String unitName = (String)queryBean.getParam("unitName");
		if(CheckUtil.isNotEmpty(unitName)){
			hql.append("and a.unitName like :unitName ");
			queryBean.addLimit("unitName", "%"+unitName+"%");
		}
		
		hql.append("order by a.showIndex");
		
		// The finished text is stored on the bean, and query then runs it with the limits
		// collected above.
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 暂区本异地账号接口通用查询
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryAccountInfoList(QueryBean queryBean) {
		
		// A unit UUID is required. When getInteger yields null the method returns null rather than
		// an empty list, so callers must check for null.
		Integer unitUUID = CheckUtil.getInteger((String)queryBean.getParam("unitUUID"));
		if(unitUUID == null){
			return null;
		}

		// bind values in the order of the placeholders appended below
		List<Object> params = new ArrayList<Object>();
		// Every clause below uses ? placeholders except the directBank value. Appending a clause
		// without its value at the same point would shift every later binding.
		StringBuffer sql = new StringBuffer();
		sql.append("select a.accountUUID,a.accountCode,a.accountName,a.paymentFlag from bus_account_info a ");
		sql.append("left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode ");
		sql.append("where a.corpCode=? ");
		params.add(queryBean.getCorpCode());
		String additionFlag = (String)queryBean.getParam("additionFlag");
		// When no additionFlag is given, accounts whose accountRevenue is 0 are left out.
		if(CheckUtil.isEmpty(additionFlag)){
			sql.append(" and a.accountRevenue <>0 ");
		}
		
		String allBank = (String)queryBean.getParam("allBank");
		// The directBank filter applies only when allBank is empty, and it defaults to 1 when none
		// is given. The number is written into the text, not bound, so params is not touched here.
		if(CheckUtil.isEmpty(allBank)){
			String directBank = (String)queryBean.getParam("directBank");
			if(CheckUtil.isEmpty(directBank)){
				directBank = "1";
			}
			sql.append(" and a.directBank= ").append(CheckUtil.getInteger(directBank));
		}
		
		String relationFlag = (String)queryBean.getParam("relationFlag");
		if(CheckUtil.isNotEmpty(relationFlag)){
			// With relationFlag set, the query covers every unit the user is linked to and ignores
			// unitUUID. Otherwise it covers only the given unit. Trace with no relationFlag,
			// bankType or accountCode: params ends as [corpCode, unitUUID, corpCode, userCode].
			sql.append(" and b.unitCode in(SELECT suu.unitCode from sys_user_unit suu where suu.corpCode=? and suu.userCode=?)");
			params.add(queryBean.getCorpCode());
			params.add(queryBean.getUserCode());
		}else{
			sql.append(" and b.unitUUID=? ");
			params.add(unitUUID);
		}

		String bankType = (String)queryBean.getParam("bankType");
		if(CheckUtil.isNotEmpty(bankType)){
			sql.append(" and a.bankType=? ");
			params.add(bankType);
		}
		
		String accountCode = (String)queryBean.getParam("accountCode");
		if(CheckUtil.isNotEmpty(accountCode)){
			sql.append(" and a.accountCode like ? ");
			params.add("%"+accountCode+"%");
		}
		
		// This authorization filter is always added. It keeps accounts with authMark 1 for this
		// user, a matching sign_bankacc_info row with status 1, and the account's own statusCode
		// 1.
		sql.append(" and a.accountCode in (");
		sql.append("select sua.accountCode from sys_user_account sua ");
		sql.append( " inner join sign_bankacc_info sbi on sua.accountcode=sbi.bank_acc and sbi.status=1 ");
		sql.append(" where sua.corpCode=? and sua.userCode=? and sua.authMark=1");
		sql.append(") and a.statusCode=1 ");
		params.add(queryBean.getCorpCode());
		params.add(queryBean.getUserCode());

		sql.append("order by a.showIndex ");
		
		// The list becomes an Object array passed as the varargs parameters, in the order the
		// placeholders appear.
		return queryMap(sql.toString(), params.toArray());
	}
	
	
	
	/**
	 * 暂区本异地账号接口通用查询
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryAccInfoList(QueryBean queryBean) {

		StringBuffer sql = new StringBuffer();
		// Returns only the distinct codes of authorized, active accounts, using the same
		// authorization filter as queryAccountInfoList but without its unit or bank filters. The
		// alias fixes the map key as accountCode.
		sql.append("select distinct a.accountcode accountCode from bus_account_info a ");
		sql.append(" where a.corpCode=? and a.accountCode in( ");
		sql.append("select sua.accountCode from sys_user_account sua inner join sign_bankacc_info sbi on sua.accountcode = sbi.bank_acc and sbi.status = 1 where sua.corpCode =? and sua.userCode =? and sua.authMark = 1 ");
		sql.append(") and a.statusCode = 1 ");

		// corpCode is passed twice because both the outer query and the subquery have a corpCode
		// placeholder. The order is corpCode, corpCode, userCode.
		return queryMap(sql.toString(), queryBean.getCorpCode(), queryBean.getCorpCode(), queryBean.getUserCode());
	}

    /**
     *        获取客户证件类型和证件号码
     *
     * @return
     */
    public List<Map> queryOpenCorpInfo(String corpId,String acc){
    	// The two tables are listed with no join condition between them, so each customer row
    	// found through the unit is paired with the account's name. distinct removes repeated
    	// pairs.
    	String sql = "select distinct t.cust_cert_type CUST_CERT_TYPE,t.cust_cert_no CUST_CERT_NO,t.cust_id,sbi.acc_name from "+
    			" sign_customer_info t , sign_bankacc_info sbi where sbi.bank_acc=? " +
    			"and t.cust_id = (select s.unitcode  from  sys_unit_info s  where s.unituuid =?)";
    	// Arguments go in placeholder order, acc before corpId, the reverse of the method's
    	// parameter order.
    	return queryMap(sql, acc, corpId);
    }
	
}
