/*
 * Turns the company's channel parameters into a flat parent/child node list for the tree page,
 * returns one parameter row for editing, and saves an edited value. A save updates the CanalConfig
 * entity and then inserts a SynchronInfo row naming the same linkUUID. The class-level
 * @Transactional places both writes in one transaction.
 */
package com.finance.bankcanal.service;

import com.finance.bankcanal.dao.BipParameterDao;
import com.finance.bankcanal.entity.CanalConfig;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.SynchronInfo;
import com.finance.exception.FieldLengthException;
import com.finance.toolkit.CheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("parameterService")
@Transactional
public class BipParameterService {

	@Autowired
	private BipParameterDao parameterDao;

	/**
	 * 更新参数信息
	 * 
	 * @param paramMap
	 *            参数模型
	 * @param userBean
	 *            用户信息
	 */
	public void updateParameterInfo(Map<String, String> paramMap, UserBean userBean) {
		String linkUUID = paramMap.get("linkUUID");
		CanalConfig canalInfo = parameterDao.getEntityByID(CanalConfig.class, userBean.getCorpCode(),
				"linkUUID", linkUUID);
		String defineValue = paramMap.get("defineValue");
		// Values longer than 200, as CheckUtil measures them, are refused before anything is
		// written.
		if (CheckUtil.isOverLength(defineValue, 200)) {
			throw new FieldLengthException("参数内容");
		}
		canalInfo.setDefineValue(defineValue);
		parameterDao.update(canalInfo);
		// 插入同步信息
		SynchronInfo synchronInfo = new SynchronInfo();
		synchronInfo.setSerialID(CheckUtil.getUUID());
		// The company code is taken from the stored entity rather than from the user, and each
		// save gets a fresh UUID as its serial ID.
		synchronInfo.setCorpCode(canalInfo.getCorpCode());
		synchronInfo.setLinkUUID(linkUUID);
		synchronInfo.setSyncType(2);
		synchronInfo.setSyncFlag(2);
		synchronInfo.setSendFlag(0);
		parameterDao.insert(synchronInfo);
	}

	/**
	 * 加载配置参数
	 * 
	 * @param queryBean
	 *            页面查询模型
	 * @return
	 */
	public List<Map> loadParameterInfo(QueryBean queryBean) {
		List<Map> result = new ArrayList<Map>();
		List<Map> canalConfigList = parameterDao.loadParameterInfo(queryBean);
		// A null or empty DAO result yields an empty list, never null.
		if (canalConfigList != null && canalConfigList.size() > 0) {
			Map<String, String> canalInfoMap = new HashMap<String, String>();
			for (Map<String, Object> canalConfigMap : canalConfigList) {
				String canalCode = (String) canalConfigMap.get("canalCode");
				String canalName = (String) canalConfigMap.get("canalName");
				// 父节点
				if (!canalInfoMap.containsKey(canalCode)) {
					Map<String, String> parentMap = new HashMap<String, String>();
					parentMap.put("nodeUUID", canalCode);
					parentMap.put("nodeName", canalName);
					parentMap.put("mainCode", "0");
					parentMap.put("nodeCode", canalCode);
					result.add(parentMap);
					canalInfoMap.put(canalCode, canalName);
				}
				// 子节点
				Map<String, String> currentMap = new HashMap<String, String>();
				currentMap.put("nodeUUID", (String) canalConfigMap.get("linkUUID"));
				currentMap.put("nodeName", (String) canalConfigMap.get("defineName"));
				// mainCode points at the parent's nodeUUID, which is the channel code.
				currentMap.put("mainCode", canalCode);
				currentMap.put("nodeCode", (String) canalConfigMap.get("defineCode"));
				currentMap.put("defineCode", (String) canalConfigMap.get("defineCode"));
				currentMap.put("defineValue", (String) canalConfigMap.get("defineValue"));
				currentMap.put("defineMemo", (String) canalConfigMap.get("defineMemo"));
				result.add(currentMap);
			}
		}
		return result;
	}

	/**
	 * 获取配置参数信息
	 * 
	 * @param queryBean
	 *            页面查询模型
	 * @return
	 */
	public Map getParameterInfo(QueryBean queryBean) {
		return parameterDao.getParameterInfo(queryBean);
	}
}
