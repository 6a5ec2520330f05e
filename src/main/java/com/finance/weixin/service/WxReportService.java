/*
 * A transactional Spring service bean that holds an injected WxReportDao and declares no methods.
 */
package com.finance.weixin.service;

import com.finance.weixin.dao.WxReportDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("wxReportService")
@Transactional
public class WxReportService {

	@Autowired
	private WxReportDao wxReportDao;
	
}
