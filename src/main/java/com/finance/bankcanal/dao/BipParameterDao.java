/*
 * Builds and runs the SQL for channel parameters in cms_bank_config. Both queries are scoped to
 * the current company's corpCode.
 */
package com.finance.bankcanal.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("parameterDao")
public class BipParameterDao extends CommonDao {

	/**
	 * 加载配置参数
	 * 
	 * @param queryBean
	 *            页面查询模型
	 * @return
	 */
	public List<Map> loadParameterInfo(QueryBean queryBean) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from cms_bank_config a ");
		sb.append(" where a.corpCode=:corpCode ");
		// Starts the bean's parameter set afresh so that it matches the named placeholders
		// appended below.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String canalName = (String) queryBean.getParam("canalName");
		if (CheckUtil.isNotEmpty(canalName)) {
			sb.append(" and canalName like :canalName ");
			// The value is wrapped in % for a substring match, so typing ab matches any canalName
			// containing ab. A % or _ in the input also acts as a wildcard.
			queryBean.addLimit("canalName", "%" + canalName + "%");
		}
		String defineName = (String) queryBean.getParam("defineName");
		if (CheckUtil.isNotEmpty(defineName)) {
			sb.append(" and defineName like :defineName ");
			queryBean.addLimit("defineName", "%" + defineName + "%");
		}
		// The tree builder in the service receives rows in showIndex order, and that order decides
		// where each child appears.
		sb.append(" order by a.showIndex ");
		queryBean.setQuery(sb.toString());
		return query(queryBean);
	}

	/**
	 * 获取配置参数信息
	 * 
	 * @param queryBean
	 *            页面查询模型
	 * @return
	 */
	public Map getParameterInfo(QueryBean queryBean) {
		String sql = "select * from cms_bank_config a where a.corpCode=? and a.linkUUID=?";
		// The page passes the row key as id, and it is matched against linkUUID within the
		// company.
		return getMap(sql, queryBean.getCorpCode(), (String) queryBean.getParam("id"));
	}
}
