/*
 * Passes an internal-account detail query straight to InternalDetailDao and returns its rows
 * unchanged; unlike the balance query, no trace row is written.
 */
package com.finance.internal.service;

import com.finance.common.bean.QueryBean;
import com.finance.internal.dao.InternalDetailDao;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("internalDetailService")
@Transactional
public class InternalDetailService {

	@Autowired
	private InternalDetailDao internalDetailDao;
	
	public List<Map> queryEntityInfo(QueryBean queryBean) {
		return internalDetailDao.queryEntityInfo(queryBean);
	}

}
