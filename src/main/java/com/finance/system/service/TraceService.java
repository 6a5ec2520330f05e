/*
 * Lists trace records through TraceDao after checking the caller's admin role with LoginDao.
 */
package com.finance.system.service;

import com.finance.common.bean.QueryBean;
import com.finance.system.dao.LoginDao;
import com.finance.system.dao.TraceDao;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 *explain
 *desc：溯源跟踪信息处理服务对象
 *
 *
 */
@Service("tranceService")
@Transactional
public class TraceService 
{
	@Autowired
	private TraceDao traceDao;
	@Autowired
	private LoginDao loginDao;
	
	/**
	 * 查询溯源信息列表
	 */
	public List<Map> queryTraceInfo(QueryBean queryBean){
		
		boolean hasAdminRole = loginDao.queryUserAdminRole(queryBean.getCorpCode(), queryBean.getUserCode());
		// The passed queryBean is changed in place. Non-admins get no isAdmin parameter at all,
		// not "N".
		if(hasAdminRole){
			queryBean.addParam("isAdmin", "Y");
		}
		return traceDao.queryTraceInfo(queryBean);
	}
	
}
