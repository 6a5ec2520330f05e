/*
 * Drives the setup guide: it lists guide items for a company, decides whether each step counts as
 * done, and saves that state through SystemLeadDao. A step with a dataSource is treated as done
 * once countLines finds rows for it, and that result is written back with updateLead. The listing
 * can also flag which steps the user has a menu for, using LoginDao. saveHostUrl stores the server
 * address through PlatformCorpDao.
 */
package com.finance.system.service;

import com.finance.common.bean.QueryBean;
import com.finance.exception.FieldNullException;
import com.finance.platform.dao.PlatformCorpDao;
import com.finance.system.dao.LoginDao;
import com.finance.system.dao.SystemLeadDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/***
 * 标题：用于处理系统引导模块
 * @desc  引导用户处理系统信息的初始化处理
 *
 *
 */
@Service("systemLeadService")
@Transactional
public class SystemLeadService 
{
	@Autowired
	private SystemLeadDao leadDao;
	@Autowired
	private LoginDao loginDao;
	@Autowired
	private PlatformCorpDao corpDao;
	
	/**
	 * 用于查询系统引导信息 
	 */
	public List<Map> querySysLead(QueryBean queryBean) 
	{
		String corpCode = queryBean.getCorpCode();
		
		String needMenu = (String)queryBean.getParam("needMenu");
		
		// Stays null unless needMenu is set; while it is null, every item gets menuHas "N".
		List<Map> menuInfoList = null;
		int size = 0;
		List<Map> dataList = leadDao.querySysLeads(queryBean);
		
		if(CheckUtil.isNotEmpty(needMenu)){
			menuInfoList = loginDao.queryMenuInfoByUserCode(corpCode, queryBean.getUserCode());
		}
		
		List<Map> resultList = new ArrayList<Map>();
		if(CheckUtil.isNotEmpty(dataList)){
			for(Map maps : dataList){
				// Auto-completion only applies to items still at leadSign "0" that have a
				// dataSource and isInit 0. isInit and isSelf must be numeric or parseInt throws.
				// Example: an unfinished item whose dataSource already has 3 rows is flipped to
				// "1", both in the returned map and in storage.
				if("0".equals((String)maps.get("leadSign")) && CheckUtil.isNotEmpty((String)maps.get("dataSource")) && Integer.parseInt(String.valueOf(maps.get("isInit"))) == 0){
					int num = leadDao.countLines(corpCode, (String)maps.get("dataSource"), Integer.parseInt(String.valueOf(maps.get("isSelf"))));
					if(num > 0){
						maps.put("leadSign", "1");
						leadDao.updateLead(Integer.parseInt(String.valueOf(maps.get("leadUUID"))), corpCode, 1);
					}
				}
				
				//查看是否有该菜单权限
				maps.put("menuHas", "N");
				if(menuInfoList != null){
					// A matched menu is removed so later items search a shorter list. The break
					// right after the removal ends the loop before the changed list is iterated
					// again, which avoids a ConcurrentModificationException.
					for(Map menuMap : menuInfoList){
						if(menuMap.get("menuCode").equals(maps.get("menuCode"))){
							maps.put("menuHas", "Y");
							menuInfoList.remove(menuMap);
							break;
						}
					}
				}
				
				resultList.add(maps);
			}
		}
		
		return resultList;
	}
	
	/**
	 * 用于提交引导项的初始化状态
	 */
	public Map subInit(QueryBean queryBean) 
	{
		Map maps = new HashMap();
		
		maps.put("dataType", "N");
		String leadUUID = (String)queryBean.getParam("leadUUID");
		String corpCode = queryBean.getCorpCode();
		
		int leadSign = 0;
		// Without a leadUUID nothing is saved and dataType stays "N". With one, the first row from
		// querySysLeads is used, so an empty result throws IndexOutOfBoundsException.
		if(CheckUtil.isNotEmpty(leadUUID)){
			maps.put("dataType", "Y");
			List<Map> list = leadDao.querySysLeads(queryBean);
			maps.put("leadSign", list.get(0).get("leadSign"));
			Map leadMap = list.get(0);
			leadSign = Integer.parseInt(String.valueOf(leadMap.get("leadSign")));
			if(leadSign == 0 && CheckUtil.isNotEmpty((String)leadMap.get("dataSource"))){
				int num = leadDao.countLines(corpCode, String.valueOf(leadMap.get("dataSource")), Integer.parseInt(String.valueOf(leadMap.get("isSelf"))));
				if(num > 0){
					maps.put("leadSign", "1");
					leadSign = 1;
				}
			}
			
			// The computed sign is written back whether or not it changed.
			leadDao.updateLead(Integer.parseInt(leadUUID), queryBean.getCorpCode(), leadSign);
		}
		
		return maps;
	}
	
	/**
	 * 维护服务器地址
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> saveHostUrl(QueryBean queryBean){
		Map<String, Object> map=new HashMap<String, Object>();
		String hostUrl=(String) queryBean.getParam("hostUrl");
		// An empty address aborts with FieldNullException before anything is written.
		if(CheckUtil.isEmpty(hostUrl)){
			throw new FieldNullException("服务器地址");
		}
		// The same sign value is stored with the address and returned to the caller as imgSign.
		String imgSign = DateUtil.getSignDate();
		corpDao.updateHostInfo(hostUrl,imgSign);
		map.put("imgSign",imgSign);
		return map;
	}
	
	/**
	 * 用于获取引导信息 
	 */
	public Map<String, Object> getLeadInfo(QueryBean queryBean) 
	{
		Object obj = queryBean.getParam("leadUUID");
		// Returns null when leadUUID is absent. Otherwise it returns the first row, and get(0)
		// throws if the query finds none.
		if(obj == null){
			return null;
		}
		List<Map> dataList = leadDao.querySysLeads(queryBean);
		return dataList.get(0);
	}
}
