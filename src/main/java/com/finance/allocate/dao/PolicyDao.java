/*
 * Reads and deletes collection policy data for one corporation code, mostly through native SQL
 * built in a StringBuffer and handed to helpers inherited from CommonDao. The QueryBean-based
 * methods append a filter clause only when the matching parameter is non-empty and register each
 * named value with addLimit. They then store the finished text with setQuery and call query, so
 * the bean carries both the SQL and its bindings. The other methods pass positional values
 * straight to getMap, queryMap, execute or query, and the two single-entity lookups return the
 * first row or null.
 */
package com.finance.allocate.dao;

import com.finance.allocate.entity.BisGatherPolicy;
import com.finance.allocate.entity.TaskInfo;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository("policyDao")
public class PolicyDao extends CommonDao {

	/**
	 * Builds a policy list joined with status names and collection-type names. corpCode is always
	 * bound and every other filter is optional. Text filters are wrapped in % for substring LIKE
	 * matching, e.g. policyName "abc" binds "%abc%".
	 */
	public List<Map> queryPolicyInfoMap(QueryBean queryBean) {
		StringBuffer sb = new StringBuffer();
		sb.append("select a.*,c.statusName policyStatusName,d.initName gatherTypeName from bis_gather_policy a");
		sb.append(" LEFT JOIN init_status_info c ON(a.policyStatus=c.statusCode)");
		sb.append(" LEFT JOIN bis_gather_init d ON(a.gatherType=d.initCode and d.initType=0) ");
		sb.append(" where a.corpCode=:corpCode ");
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String policyCode = (String) queryBean.getParam("policyCode");
		if (CheckUtil.isNotEmpty(policyCode)) {
			sb.append(" and a.policyCode LIKE :policyCode ");
			queryBean.addLimit("policyCode", "%" + policyCode + "%");
		}
		String policyName = (String) queryBean.getParam("policyName");
		if (CheckUtil.isNotEmpty(policyName)) {
			sb.append(" and a.policyName LIKE :policyName ");
			queryBean.addLimit("policyName", "%" + policyName + "%");
		}
		String parentAcc = (String) queryBean.getParam("parentAcc");
		String bankAcc = (String) queryBean.getParam("bankAcc");
		// The three branches cover the account filters: both given, only parentAcc, or only
		// bankAcc. Each limits policies to codes listed in accPolicyInfo for the same corpCode,
		// reusing the :corpCode binding. With neither given, no subquery is added.
		if (CheckUtil.isNotEmpty(parentAcc) && CheckUtil.isNotEmpty(bankAcc)) {
			sb.append(" and a.policyCode in (select bb.policyCode from accPolicyInfo bb where bb.corpCode=:corpCode and bb.parentAcc LIKE :parentAcc and bb.bankAcc LIKE :bankAcc )  ");
			queryBean.addLimit("parentAcc", "%" + parentAcc + "%");
			queryBean.addLimit("bankAcc", "%" + bankAcc + "%");
		} else if (CheckUtil.isNotEmpty(parentAcc) && CheckUtil.isEmpty(bankAcc)) {
			sb.append(" and a.policyCode in (select bb.policyCode from accPolicyInfo bb where bb.corpCode=:corpCode and bb.parentAcc LIKE :parentAcc )  ");
			queryBean.addLimit("parentAcc", "%" + parentAcc + "%");
		} else if (CheckUtil.isEmpty(parentAcc) && CheckUtil.isNotEmpty(bankAcc)) {
			sb.append(" and a.policyCode in (select bb.policyCode from accPolicyInfo bb where bb.corpCode=:corpCode and bb.bankAcc LIKE :bankAcc )  ");
			queryBean.addLimit("bankAcc", "%" + bankAcc + "%");
		}

		String beginDate = (String) queryBean.getParam("beginDate");
		if (CheckUtil.isNotEmpty(beginDate)) {
			// Date strings are converted by DateUtil so defDate is compared as a range, using
			// getBeginDate for the lower bound and getEndDate for the upper bound.
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			sb.append(" and a.defDate >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			Date endDateTime = DateUtil.getEndDate(endDate);
			sb.append(" and a.defDate <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		String policyStatus = (String) queryBean.getParam("policyStatus");
		if (CheckUtil.isNotEmpty(policyStatus)) {
			sb.append("  and a.policyStatus=:policyStatus ");
			// Status and type arrive as strings and are bound as Integer values via
			// CheckUtil.getInteger.
			queryBean.addLimit("policyStatus", CheckUtil.getInteger(policyStatus));
		}
		String gatherType = (String) queryBean.getParam("gatherType");
		if (CheckUtil.isNotEmpty(gatherType)) {
			sb.append(" and a.gatherType=:gatherType ");
			queryBean.addLimit("gatherType", CheckUtil.getInteger(gatherType));
		}
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		// The caller's sort is used only when both sort and order are present and isSafeSort
		// accepts them; otherwise results are ordered by policyName.
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType) && isSafeSort(sortName, sortType)) {
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			sb.append("order by ");
			// Pairs each sort column with the direction at the same index and prefixes the column
			// with the a. alias, e.g. sort "policyName,defDate" with order "asc,desc" gives
			// a.policyName asc,a.defDate desc.
			for (int i = 0; i < sortNames.length; i++) {
				if (i > 0)
					sb.append(",");
				sb.append("a.").append(sortNames[i]).append(" ").append(sortTypes[i]);
			}
		} else {
			sb.append(" ORDER BY a.policyName ");
		}
		// The SQL text and its bindings travel together in queryBean to the inherited query
		// method.
		queryBean.setQuery(sb.toString());
		return query(queryBean);
	}

	// Sort columns must be plain names, each with an asc/desc direction
	private boolean isSafeSort(String sortName, String sortType) {
		String[] sortNames = sortName.split(",");
		String[] sortTypes = sortType.split(",");
		// Extra directions are tolerated, but fewer directions than columns is rejected because
		// the order-by builder reads sortTypes[i] for every column.
		if (sortTypes.length < sortNames.length)
			return false;
		for (int i = 0; i < sortNames.length; i++) {
			// Each trimmed column must consist of word characters only, and each direction must be
			// asc or desc in any case. A single failure rejects the whole sort, e.g. "a.name"
			// fails because of the dot.
			if (!sortNames[i].trim().matches("\\w+") || !sortTypes[i].trim().matches("(?i)asc|desc"))
				return false;
		}
		return true;
	}

	/**
	 * Returns one row from gatherPolicyDetailView, binding the corporation code and the policy
	 * code positionally in that order.
	 */
	public Map getPolicyInfoMap(String corpCode, String policyCode) {
		StringBuffer sb = new StringBuffer();
		sb.append("select a.* from gatherPolicyDetailView a ");
		sb.append(" where  a.corpCode=? and a.policyCode=? ");
		return getMap(sb.toString(), corpCode, policyCode);
	}

	/**
	 * Policies are left joined to bis_acc_gather_policy, so a policy with no accounts still
	 * appears with null bankAcc and parentAcc. Each parentAcc is then matched to bus_account_info
	 * by accountCode to add accountUUID.
	 */
	public List<Map> queryRelationShowMap(QueryBean queryBean) {
		StringBuffer sb = new StringBuffer();
		sb.append("select aa.*,bb.accountUUID from (");
		sb.append("select a.*,b.bankAcc,b.parentAcc from bis_gather_policy a ");
		sb.append(" LEFT JOIN bis_acc_gather_policy b on (a.corpCode=b.corpCode and a.policyCode=b.policyCode)) aa");
		sb.append(" LEFT JOIN bus_account_info bb on (aa.corpCode=bb.corpCode and aa.parentAcc=bb.accountCode)");
		sb.append(" where aa.corpCode=:corpCode ");
		queryBean.addLimit("corpCode", queryBean.getCorpCode());

		String gatherType = (String) queryBean.getParam("gatherType");
		if (CheckUtil.isNotEmpty(gatherType)) {
			sb.append(" and aa.gatherType=:gatherType ");
			// Here gatherType is bound as the raw string rather than converted to an Integer.
			queryBean.addLimit("gatherType", gatherType);
		}
		queryBean.setQuery(sb.toString());
		return query(queryBean);
	}

	/**
	 * Loads entities of the given mapped class through a Hibernate Criteria and narrows them by
	 * initType only when it is non-empty. That filter requires the class to have an initType
	 * property.
	 */
	public List queryEntity(Class entityClass, Integer initType) {
		Criteria criteria = getSession().createCriteria(entityClass);

		if (CheckUtil.isNotEmpty(initType)) {
			criteria.add(Restrictions.eq("initType", initType));
		}
		return criteria.list();
	}

	public List<Map> queryPolicyAccMap(QueryBean queryBean) {
		String sql = "select a.* from accpolicydetailview a where a.corpCode=? and a.policyCode=?";
		// Reads policyCode from the bean parameters and runs a positional query; any SQL already
		// set on the bean is not used.
		return queryMap(sql, queryBean.getCorpCode(), (String) queryBean.getParam("policyCode"));
	}

	/**
	 * Removes every account link of one policy.
	 */
	public void deletePolicyAcc(String corpCode, String policyCode) {
		String sql = "DELETE from bis_acc_gather_policy where corpCode=? and policyCode=? ";
		execute(sql, corpCode, policyCode);
	}

	/**
	 * Removes links by bank account instead, across every policy of the corporation.
	 */
	public void deletePolicyBankAcc(String corpCode, String bankAcc) {
		String sql = "DELETE from bis_acc_gather_policy where corpCode=? and bankAcc=? ";
		execute(sql, corpCode, bankAcc);
	}

	public void deletTaskInfo(String corpCode, String policyCode) {
		// The policy code is matched against taskCode, so a policy's task row shares its code.
		String sql = "DELETE from cms_task_info where corpCode=? and taskCode=? ";
		execute(sql, corpCode, policyCode);
	}

	public List<Map> queryCollectRelation(String corpCode, String pIds, String cIds) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT a.collectAccountUUID,a.collectAccount,a.collectUnit,a.relationAccountUUID,a.relationAccount,a.relationUnit from collectrelationview a ");
		sql.append(" where a.corpCode=? ");
		// pIds and cIds are inserted into the IN lists as-is, so each must already be a
		// comma-separated SQL list. An empty value drops that filter.
		if (CheckUtil.isNotEmpty(pIds))
			sql.append("and a.collectAccountUUID in(").append(pIds).append(")");
		if (CheckUtil.isNotEmpty(cIds))
			sql.append(" and a.relationAccountUUID in(").append(cIds).append(")");
		return queryMap(sql.toString(), corpCode);
	}

	/**
	 * Overload of queryPolicyAccMap for several policies at once; policyCodes is inserted verbatim
	 * into the IN list.
	 */
	public List<Map> queryPolicyAccMap(String corpCode, String policyCodes) {
		StringBuffer sql = new StringBuffer();
		sql.append("select a.* from accpolicydetailview a where a.corpCode=? ");
		sql.append("and a.policyCode in(").append(policyCodes).append(")");
		return queryMap(sql.toString(), corpCode);
	}

	/**
	 * Runs HQL through the inherited query and returns only the first match, or null when there is
	 * none.
	 */
	public BisGatherPolicy getPolicyInfo(String corpCode, String policyCode) {
		String hql = "from bis_gather_policy a where a.corpCode=? and a.policyCode=?";
		List result = query(hql, corpCode, policyCode);
		if (result != null && result.size() > 0) {
			return (BisGatherPolicy) result.get(0);
		}
		return null;
	}

	public TaskInfo getTaskInfo(String corpCode, String policyCode) {
		// Task rows are keyed by taskCode, which receives the policy code.
		String hql = "from cms_task_info a where a.corpCode=? and a.taskCode=?";
		List result = query(hql, corpCode, policyCode);
		if (result != null && result.size() > 0) {
			return (TaskInfo) result.get(0);
		}
		return null;
	}

	/**
	 * Returns the history rows for one bill, with the newest operation first.
	 */
	public List<Map> queryBillTrack(String corpCode, String billCode) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT a.* FROM SYS_BILL_TRACK a where a.CORPCODE=? and a.BILLCODE=? ORDER BY a.OPERATETIME desc");
		return queryMap(sql.toString(), corpCode, billCode);
	}
}
