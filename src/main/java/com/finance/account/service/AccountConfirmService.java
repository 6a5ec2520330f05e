/*
 * Spring service bean registered as accountConfirmService, with class-level transactions and one
 * list query method taking a QueryBean.
 */
package com.finance.account.service;

import com.finance.common.bean.QueryBean;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 银行账户流水认领实现类
 * 
 *
 */
@Service("accountConfirmService")
@Transactional
public class AccountConfirmService {
	/**
	 * 查询
	 * 
	 *            查询条件的键值对
	 */
	public List<Map> queryEntityInfo(QueryBean queryBean) {
		
		return null;
	}
}
