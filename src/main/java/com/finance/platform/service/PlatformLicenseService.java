/*
 * Registers a license code for the caller's corporation by parsing it, checking the parsed data,
 * storing the code, and then marking the license menu's lead record. It reports the outcome in a
 * map, where dataType is "Y" or "N" and reMessage holds the text.
 */
package com.finance.platform.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.toolkit.SecurityUtil;
import com.finance.exception.BusinessException;
import com.finance.system.dao.SystemLeadDao;
import com.finance.system.dao.SystemLicenseDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.EncryptUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("platformLicenseService")
@Transactional
public class PlatformLicenseService {

	@Autowired
	private SystemLeadDao leadDao;

	@Autowired
	private SystemLicenseDao licenseDao;
	
	public Map subLicense(QueryBean queryBean) {
		Map resuMap=new HashMap();
		// Failure is the default, and only the success branch sets "Y"; empty or unparsable codes
		// throw instead of returning a map.
		resuMap.put("dataType", "N");
		String licCode = (String)queryBean.getParam("licCode");
		if(CheckUtil.isEmpty(licCode)){
			throw new BusinessException("请选择一个有效注册文件");
		}
		Map<String, String> licenseData = SecurityUtil.parseLicenseInfo(licCode);
		if(licenseData==null){
			throw new BusinessException("注册信息解析错误，注册失败");
		}
		String result = EncryptUtil.adjuPlatEncode(licenseData);
		// Any value other than "Y" is passed back to the caller as the refusal message.
		if(!result.equals("Y")){
			resuMap.put("reMessage", result);
		}else{
			String corpCode=queryBean.getCorpCode();
			licenseDao.updCorpLimitInfo(corpCode,licCode);
			resuMap.put("dataType", "Y");
			resuMap.put("reMessage", "注册成功!");
			queryBean.addParam("menuCode", "platform_license_index");
			List<Map> mapList=leadDao.querySysLeads(queryBean);
			// Lead state changes only when exactly one lead matches; zero or several matches leave
			// it unchanged, while the stored license stays.
			if(mapList!=null&&mapList.size()==1){
				// String.valueOf accepts a numeric or text leadUUID, but a non-numeric value
				// throws, and under @Transactional that rolls back the license update too.
				leadDao.updateLead(Integer.parseInt(String.valueOf(mapList.get(0).get("leadUUID"))), corpCode, 1);
			}
		}
		return resuMap;
	}

}
