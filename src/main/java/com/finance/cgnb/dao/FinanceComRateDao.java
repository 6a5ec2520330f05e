/*
 * Looks up a customer's certificate type and number for a unit UUID, by resolving the unit to its
 * corp and that corp's number through the inherited CommonDao query helper.
 */
package com.finance.cgnb.dao;

import com.finance.common.dao.CommonDao;

import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class FinanceComRateDao extends CommonDao {

	@Autowired
	private SessionFactory sessionFactory;
	

    /**
     *        获取客户证件类型和证件号码
     *
     * @return
     */
    public List<Map> getCorpTypeAndCert(String corpId){
    	// The chain runs unit UUID to corpcode to corpnum to cust_id. The corpnum subquery must
    	// return at most one value. Columns carry no aliases, so the map keys are whatever labels
    	// the database reports.
    	String sql = "SELECT sc.cust_cert_type,sc.cust_cert_no,sc.cust_id FROM  SIGN_CUSTOMER_INFO sc where sc.cust_id="+
    			"(select  distinct s.corpnum from  sys_corp_info s where "+
    			" s.corpcode in( select distinct t.corpcode from  sys_unit_info t where t.unituuid=?))";
    	return queryMap(sql, corpId);
    }

}
