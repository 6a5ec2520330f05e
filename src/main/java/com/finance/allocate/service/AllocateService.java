/*
 * Spring transactional service for allocation flow records; it only holds an injected DAO and
 * declares no methods.
 */
package com.finance.allocate.service;

import com.finance.allocate.dao.AllocateDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 归集调拨流水
 *
 */
@Service("allocateService")
@Transactional
public class AllocateService {
    
	@Autowired
	private AllocateDao allocateDao;
	
}
