/*
 * Registers a repository bean that adds nothing to the inherited CommonDao operations.
 */
package com.finance.weixin.dao;

import com.finance.common.dao.CommonDao;

import org.springframework.stereotype.Repository;

@Repository("wxReportDao")
public class WxReportDao extends CommonDao{

}
