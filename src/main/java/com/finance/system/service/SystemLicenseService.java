/*
 * Registers a license code: SecurityUtil parses it and EncryptUtil checks the parsed data. Only an
 * accepted code is saved, and only then is the license step of the setup guide marked done. The
 * result map always carries dataType ("Y" or "N") and reMessage, plus the parsed license fields on
 * success.
 */
package com.finance.system.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.toolkit.SecurityUtil;
import com.finance.system.dao.SystemLeadDao;
import com.finance.system.dao.SystemLicenseDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ConstantUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EncryptUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/***
 *标题：用于处理系统注册码功能
 *
 *
 */
@Service("systemLicenseService")
@Transactional
public class SystemLicenseService 
{
	@Autowired
	private SystemLeadDao leadDao;
	@Autowired
	private SystemLicenseDao licenseDao;
	
	/**
	 * 用于提交系统注册码并校验、保存注册信息
	 * @param queryBean 查询参数（含注册码licCode）
	 */
	public Map subLicense(QueryBean queryBean) 
	{
		Map resuMap = new HashMap();
		resuMap.put("dataType", "N");
		
		String licCode = (String)queryBean.getParam("licCode");
		//判断注册码是否为空
		if(CheckUtil.isEmpty(licCode)){
			resuMap.put("reMessage", "注册码不能为空！");
			return resuMap;
		}
		
		//获取注册码信息
		Map<String,String> licenseData = SecurityUtil.parseLicenseInfo(licCode);
		
		if(licenseData == null){
			resuMap.put("reMessage", "注册信息解析错误，注册失败");
			return resuMap;
		}

		// adjuSysEncode returns "Y" for an accepted license; any other string is passed to the
		// caller as the error message.
		String result = EncryptUtil.adjuSysEncode(licenseData);
		if(!result.equals("Y")){
			resuMap.put("reMessage", result);
		}else{
			// The license is stored against the platform code rather than the corpCode, and the
			// same code is used when updating the guide step.
			String corpCode = queryBean.getPlatCode();
			licenseDao.updCorpLimitInfo(corpCode,licCode);
			resuMap.putAll(licenseData);
			resuMap.put("dataType", "Y");
			resuMap.put("reMessage", "注册成功!");
			
			queryBean.addParam("menuCode", "system_license_index");
			List<Map> mapList = leadDao.querySysLeads(queryBean);
			// The guide step is marked done only when exactly one row matches the license menu
			// code; zero or several rows leave it unchanged.
			if(mapList != null && mapList.size() == 1){
				leadDao.updateLead(Integer.parseInt(String.valueOf(mapList.get(0).get("leadUUID"))), corpCode, 1);
			}
			
			//判断系统是否单机版
			if(ConstantUtil.SYSTEM_SINGLE){
				String startTime = licenseData.get("start");
				String endTime = licenseData.get("end");
				Date now = new Date();
				if((startTime != null && now.compareTo(DateUtil.getBeginDate(startTime)) < 0) || (endTime != null && now.compareTo(DateUtil.getBeginDate(endTime)) > 0)){
					resuMap.put("dataType", "N");
					resuMap.put("reMessage", "系统注册文件未到使用期!");
				}
			}
		}
		
		return resuMap;
	}
}
