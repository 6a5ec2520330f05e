/*
 * Looks up one entity by its class and primary key by delegating to CommonDao; the class-level
 * @Transactional makes each public call run inside a Spring-managed transaction.
 */
package com.finance.common.service;

import com.finance.common.dao.CommonDao;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 公用服务类<br>
 */
@Service("commonService")
@Transactional
public class CommonService{

	@Autowired
	private CommonDao commonDao;

	public Object getEntity(Class entityClass,Serializable primary){
		return commonDao.getEntity(entityClass, primary);
	}
}
