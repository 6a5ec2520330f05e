/*
 * Reads collection relations between accounts for one corporation and checks whether an account
 * belongs to a collection policy. Both QueryBean methods first clear the bean's bindings, then
 * append optional filters with named parameters, set the SQL on the bean and run the inherited
 * query. The policy check uses a positional getMap lookup instead.
 */
package com.finance.allocate.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.LogUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("relationDao")
public class RelationDao extends CommonDao {

	public List<Map> queryCollectRelationMap(QueryBean queryBean) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from collectRelationView a ");
		sb.append(" where a.corpCode=:corpCode ");
		// Clearing first drops bindings left from any earlier use of the same bean, so only the
		// names added below reach the query.
		queryBean.clearLimit();
		// When operate equals "1", only rows where both the collect side and the relation side
		// have status code 1 and direct-bank flag 1 are kept.
		if ("1".equals(queryBean.getParam("operate"))) {
			sb.append(" and a.collectStatusCode=1 and a.collectDirectBank=1 ");
			sb.append(" and a.relationStatusCode=1 and a.relationDirectBank=1 ");
		}
		String corpCode = queryBean.getCorpCode();
		queryBean.addLimit("corpCode", corpCode);
		try {
			String unitName = (String) queryBean.getParam("unitName");
			if (CheckUtil.isNotEmpty(unitName)) {
				// One unitName binding serves both sides, so a row matches when either unit name
				// contains the text.
				sb.append(" and (a.collectUnitName LIKE :unitName ");
				sb.append(" or a.relationUnitName like :unitName) ");
				queryBean.addLimit("unitName", "%" + unitName + "%");
			}
			String account = (String) queryBean.getParam("account");
			if (CheckUtil.isNotEmpty(account)) {
				sb.append(" and (a.collectAccount LIKE :account ");
				sb.append(" or a.relationAccount like :account) ");
				queryBean.addLimit("account", "%" + account + "%");
			}
			
			String fuzzyQuery = (String) queryBean.getParam("fuzzyQuery");
			// The unitUUID and accountCode filters apply only when fuzzyQuery is non-empty.
			if (CheckUtil.isNotEmpty(fuzzyQuery)) {
				String unitUUID = (String) queryBean.getParam("unitUUID");
				if (CheckUtil.isNotEmpty(unitUUID)) {
					// Each comma-separated id gets its own numbered parameter, e.g. "'a','b'"
					// yields :unitUUID0,:unitUUID1, bound to a and b after trimming and quote
					// stripping.
					String[] unitUUIDs = unitUUID.split(",");
					sb.append(" and a.collectUnitUUID in(");
					for (int i = 0; i < unitUUIDs.length; i++) {
						if (i > 0)
							sb.append(",");
						sb.append(":unitUUID").append(i);
						queryBean.addLimit("unitUUID" + i, unquote(unitUUIDs[i].trim()));
					}
					sb.append(")");
				}
				
				String accountCode = (String) queryBean.getParam("accountCode");
				if (CheckUtil.isNotEmpty(accountCode)) {
					sb.append(" and a.collectAccount like :accountCode ");
					queryBean.addLimit("accountCode", "%" + accountCode + "%");
				}
			}
			
			sb.append(" order by a.collectAccount");
			queryBean.setQuery(sb.toString());
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		return query(queryBean);
	}
	
	/**
	 * Strips one pair of surrounding single quotes, e.g. "'x'" becomes "x". A string shorter than
	 * two characters, or one not quoted at both ends, is returned unchanged.
	 */
	private static String unquote(String value) {
		if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
			return value.substring(1, value.length() - 1);
		}
		return value;
	}

	/**
	 * The collect account must match exactly, while the relation account is a substring match. Any
	 * exception is logged and null is returned instead of a list.
	 */
	public List<Map> getRelationAccount(QueryBean queryBean) {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("select * from BUS_COLLECT_RELATION a where a.corpCode=:corpCode ");
			queryBean.clearLimit();
			String corpCode = queryBean.getCorpCode();
			queryBean.addLimit("corpCode", corpCode);
			String collectAccount = (String) queryBean.getParam("collectAccount");
			if (CheckUtil.isNotEmpty(collectAccount)) {
				sb.append(" and a.collectAccount = :collectAccount ");
				queryBean.addLimit("collectAccount", collectAccount);
			}
			String relationAccount = (String) queryBean.getParam("relationAccount");
			if (CheckUtil.isNotEmpty(relationAccount)) {
				sb.append(" and a.relationAccount like :relationAccount ");
				queryBean.addLimit("relationAccount", "%" + relationAccount + "%");
			}
			sb.append(" order by a.relationAccount");
			queryBean.setQuery(sb.toString());
			return query(queryBean);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return null;
	}

	public Map<String, Object> isGatherPolicy(String relationAccount , String corpCode){
		// Looks up the policy code, name and status linked to a bank account. The left join keeps
		// the link row even when no matching policy exists.
		String hql = "select a.policyCode,b.policyName,b.policyStatus from bis_acc_gather_policy a left join bis_gather_policy b on a.policycode = b.policycode and a.corpcode = b.corpcode where a.bankAcc = ? and a.corpCode = ? ";
		Map<String,Object> resultMap = getMap(hql.toString() , relationAccount , corpCode);
		return resultMap;
	}
}
