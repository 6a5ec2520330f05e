/*
 * Looks up a corporation's certificate through FinanceComRateDao and packs the first row into one
 * semicolon-separated string, or returns null when no row is found.
 */
package com.finance.cgnb.service;

import com.finance.cgnb.dao.FinanceComRateDao;
import com.finance.toolkit.EnumUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 境外开报单利率
 */
@Service
@Transactional
public class FinanceComRateService {
	@Autowired
	private FinanceComRateDao dao;
	
	/**
	 * 查询公司证件信息和证件类型
	 * @param corpId
	 * @return
	 */
	public String getCorpTypeAndCert(String corpId){
		List<Map> map = dao.getCorpTypeAndCert(corpId);
		if(map.isEmpty()){
			return null;
		}
		String certNo = map.get(0).get("CUST_CERT_NO")+"";
		String certType = map.get(0).get("CUST_CERT_TYPE")+"";
		// Layout is certNo;typeName;certType. For example, number N with code C gives "N;<name for
		// C>;C".
		return certNo +";"+EnumUtil.getEnumValue(EnumUtil.CertificateType.class, certType)+";"+certType;
	}
}
