/*
 * Lists a company's operation trace records, newest first, with each record's user name and
 * operation type name taken from left joins. queryTraceInfo clears the QueryBean's named
 * parameters and then appends one condition, with its bound value, for each filter that is
 * supplied. Without an isAdmin parameter the list is limited to the calling user's own records.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("traceDao")
public class TraceDao extends CommonDao {

	/** [查询][系统追踪信息] **/
	public List<Map> queryTraceInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		hql.append("a.traceUUID,a.operateTime,a.operateInfo,u.userName,o.typeName as operateName ");
		hql.append("from sys_trace_info a ");
		hql.append("left join sys_user_info u on a.corpCode=u.corpCode and a.userCode=u.userCode ");
		hql.append("left join init_operate_type o on a.operateType=o.typeCode ");
		hql.append("where a.corpCode=:corpCode ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String userCode = queryBean.getUserCode();
		String isAdmin = (String) queryBean.getParam("isAdmin");
		// An empty isAdmin keeps results to the current user; a non-empty value drops that
		// condition, so the whole company's trail is returned.
		if (CheckUtil.isEmpty(isAdmin)) {
			hql.append("and u.userCode=:userCode ");
			queryBean.addLimit("userCode", userCode);
		}
		String userName = (String) queryBean.getParam("userName");
		if (CheckUtil.isNotEmpty(userName)) {
			hql.append("and u.userName like :userName ");
			// Wrapping the value in % makes this a substring match, e.g. "li" matches "Alice";
			// operateInfo below works the same way.
			queryBean.addLimit("userName", "%" + userName + "%");
		}
		String operateType = (String) queryBean.getParam("operateType");
		if (CheckUtil.isNotEmpty(operateType)) {
			hql.append("and a.operateType =:operateType ");
			// The parameter arrives as text but the column is compared as a number; non-numeric
			// text makes Integer.valueOf throw NumberFormatException before the query runs.
			queryBean.addLimit("operateType", Integer.valueOf(operateType));
		}
		String operateInfo = (String) queryBean.getParam("operateInfo");
		if (CheckUtil.isNotEmpty(operateInfo)) {
			hql.append("and a.operateInfo like :operateInfo ");
			queryBean.addLimit("operateInfo", "%" + operateInfo + "%");
		}
		String beginDate = (String) queryBean.getParam("beginDate");
		if (CheckUtil.isNotEmpty(beginDate)) {
			// The date strings are turned into Date bounds by DateUtil.getBeginDate and
			// getEndDate, and both bounds are inclusive.
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and a.operateTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.operateTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		hql.append("order by a.operateTime desc");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
}
