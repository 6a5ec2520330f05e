/*
 * Spring service whose methods each make one FinanceBaseDao query and reshape the rows: unit rows
 * become tree nodes, a corporation's first certificate row becomes a map with a display name for
 * its type, account rows become combo items, and a list of accounts is searched for one number.
 * The injected dao is its only state, so calls need no order. The class-level @Transactional wraps
 * each public method in a transaction.
 */
package com.finance.cgnb.service;

import com.finance.cgnb.dao.FinanceBaseDao;
import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.system.toolkit.UnitInfoUtil;
import com.finance.toolkit.EnumUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class FinanceBaseService {
	@Autowired
	private FinanceBaseDao dao;
	
	/**
	 * 查询单位信息树形图
	 * @param queryBean
	 * @return
	 */
	public List<TreeBean> queryUnitInfoTreeBean(QueryBean queryBean){
		List<Map> dataList = dao.queryUnitInfoTreeBean(queryBean);
		return UnitInfoUtil.parseUnitInfoMap(dataList);
	}
	
	/**
	 * 查询公司证件信息和证件类型
	 * @param corpId
	 * @return
	 */
	public Map<String,Object> getCorpTypeAndCert(String corpId){
		List<Map> map = dao.getCorpTypeAndCert(corpId);
		// Only the first row is read, so an empty result throws IndexOutOfBoundsException.
		// Concatenating with "" turns a null column into the text "null".
		String certNo = map.get(0).get("CUST_CERT_NO")+"";
		String certType = map.get(0).get("CUST_CERT_TYPE")+"";
		Map<String,Object> param=new HashMap<String,Object>();
		
		param.put("certNo", certNo);
		param.put("certType", certType);
		// The display name comes from EnumUtil's lookup of the raw certType code in the
		// CertificateType enum.
		param.put("certTypeName", EnumUtil.getEnumValue(EnumUtil.CertificateType.class, certType));
		return param;
	}
	
	/**
	* @Title: queryAccountInfoList
	* @Description: 公司下的账户信息
	* @param queryBean
	* @return
	 */
	public List<ComboBean> queryAccountInfoList(QueryBean queryBean){
		List<ComboBean> dataList = new ArrayList<ComboBean>();
		List<Map> dayaList = dao.queryAccountInfoList(queryBean);
		// Returns null rather than an empty list when there are no rows, so callers must check for
		// null.
		if(dayaList ==null||dayaList.size()==0){
			return null;
		}else{
			for(Map map:dayaList){
				ComboBean comboBean = new ComboBean();
				// Id and text both come from accountCode. String.valueOf turns a missing key into
				// "null", while the String cast fails if the value is not a String.
				comboBean.setId(String.valueOf(map.get("accountCode")));
				comboBean.setText((String)map.get("accountCode"));
				dataList.add(comboBean);
			}
			return dataList;
		}
	}
	
	/**
	* @Title: isGrantAcc
	* @Description: 指定的账号是否有权限
	* @param queryBean
	* @param acc
	* @return
	 */
	public boolean isGrantAcc(QueryBean queryBean,String acc){
		boolean flag = false; 
		// Uses queryAccInfoList, a different DAO query from queryAccountInfoList above.
		List<Map> lt = dao.queryAccInfoList(queryBean);
		if(null == lt){
			return false;
		}else{
			for(Map map:lt){
				// acc must not be null. The loop stops at the first row whose accountCode text
				// equals it, so acc "A1" against rows "A0" and "A1" returns true.
				if(acc.equals(String.valueOf(map.get("accountCode")))){
					flag = true;
					break;
				}
			}
		}
		return flag;
	}
	
}
