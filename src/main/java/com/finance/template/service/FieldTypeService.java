/*
 * Transactional Spring service that passes a QueryBean straight to FieldTypeDao.queryFieldType and
 * returns its rows as a list of maps, with no filtering or checks of its own.
 */
package com.finance.template.service;

import com.finance.common.bean.QueryBean;
import com.finance.template.dao.FieldTypeDao;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("fieldTypeService")
@Transactional
public class FieldTypeService {
	
	@Autowired
	private FieldTypeDao fieldTypeDao;
	
	public List<Map> queryFieldType(QueryBean queryBean){
		return fieldTypeDao.queryFieldType(queryBean);
	}
	
}
