/*
 * Writes a license code into limitInfo of a company's plat_corp_info row, passing values in
 * placeholder order.
 */
package com.finance.system.dao;

import com.finance.common.dao.CommonDao;

import org.springframework.stereotype.Repository;

@Repository("systemLicenseDao")
public class SystemLicenseDao extends CommonDao {
	
	/**[调用][更新当前企业License]**/
	public void updCorpLimitInfo(String corpCode,String licCode){
		String sql = "update plat_corp_info a set a.limitInfo=? where a.corpCode=?";
		execute(sql,licCode,corpCode);
	}
}
