/*
 * Serves the internal-account balance query: each call first writes a VIEW trace row naming the
 * operator, then returns the DAO's rows for the query, both inside the class-level Spring
 * transaction.
 */
package com.finance.internal.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.internal.dao.InternalBalanceDao;
import com.finance.toolkit.TraceUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("internalBalanceService")
@Transactional
public class InternalBalanceService {

	@Autowired
	private InternalBalanceDao internalBalanceDao;

	public List<Map> queryEntityInfo(QueryBean queryBean,UserBean userBean) {
		internalBalanceDao.insertTraceInfo(userBean, "internal_balance_index", TraceUtil.VIEW, 
				"操作员："+userBean.getUserName()+",查询了内部账户余额");
		return internalBalanceDao.queryEntityInfo(queryBean);
	}

}
