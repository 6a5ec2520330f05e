/*
 * Manages a corporation's area hierarchy. List and detail queries go straight to AreaDao. Create,
 * update and status changes validate the input, save an AreaInfo and record a trace entry under
 * system_area_index. Lookups pass the user's corp code. Insert and update share one validation
 * routine, which also turns a submitted parent UUID into the parent's area code. Deletion is soft:
 * it sets status -1 and is refused while child areas still reference this area's code.
 */
package com.finance.system.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.exception.FieldUsedException;
import com.finance.system.dao.AreaDao;
import com.finance.system.entity.AreaInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 地区信息服务类
 */
@Service("areaService")
@Transactional
public class AreaService {

	@Autowired
	private AreaDao areaDao;

	/**
	 * 查询地区列表信息
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryAreaInfo(QueryBean queryBean) {
		return areaDao.queryAreaInfo(queryBean);
	}
	
	/**
	 * 根据上级地区查询地区信息
	 * @param areaUUID
	 * @return
	 */
	public List<Map> queryAreaInfoByProvence(int areaUUID, QueryBean queryBean) {
		return areaDao.queryAreaInfoByProvence(areaUUID, queryBean);
	}

	/**
	 * 获取地区信息
	 * 
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> getAreaInfo(QueryBean queryBean) {
		return areaDao.getAreaInfo(queryBean);
	}

	/**
	 * 管理地区
	 * 
	 * @param id
	 * @param type
	 * @param userBean
	 */
	public void manageAreaInfo(String id, String type, UserBean userBean) {
		// The id arrives as text and is converted with CheckUtil.getInteger, and the lookup also
		// passes the caller's corp code.
		AreaInfo areaInfo = areaDao.getAreaInfoByAreaUUID(userBean.getCorpCode(),
				CheckUtil.getInteger(id));

		if (areaInfo == null) {
			throw new EntityLostException();
		}

		// The type selects the new status: delete gives -1, limit gives 0 and usage gives 1. Any
		// other value leaves the area untouched and writes no trace.
		if ("delete".equals(type)) {
			// 删除
			List<Map> checkList = areaDao.queryChildAreaInfo(areaInfo.getCorpCode(), areaInfo.getAreaCode());
			if(CheckUtil.isNotEmpty(checkList)) {
				throw new BusinessException("已有下级地区，不可删除");
			}
			// Soft delete: the row stays and only its status becomes -1.
			areaInfo.setStatusCode(-1);
			areaDao.update(areaInfo);
			areaDao.insertTraceInfo(userBean, "system_area_index", TraceUtil.DELETE,
					"删除地区：" + "(" + areaInfo.getAreaCode() + ")" + areaInfo.getAreaName());
			
		} else if ("limit".equals(type)) {
			// 禁用
			areaInfo.setStatusCode(0);
			areaDao.update(areaInfo);
			areaDao.insertTraceInfo(userBean, "system_area_index", TraceUtil.LIMIT,
					"禁用地区：" + "(" + areaInfo.getAreaCode() + ")" + areaInfo.getAreaName());
			
		} else if ("usage".equals(type)) {
			// 启用
			areaInfo.setStatusCode(1);
			areaDao.update(areaInfo);
			areaDao.insertTraceInfo(userBean, "system_area_index", TraceUtil.USAGE,
					"启用地区：" + "(" + areaInfo.getAreaCode() + ")" + areaInfo.getAreaName());
		}
	}
	
	/**
	 * 获取父级地区信息
	 * @param corpCode
	 * @param areaUUID
	 * @return
	 */
	public AreaInfo getParentAreaInfo(String corpCode, String areaUUID) {
		// Non-numeric input returns null instead of throwing, so callers must treat null as no
		// parent.
		if (CheckUtil.isInteger(areaUUID)) {
			return areaDao.getAreaInfoByAreaUUID(corpCode, Integer.valueOf(areaUUID));
		}
		return null;
	}

	/**
	 * 新建地区信息
	 * 
	 * @param paramMap
	 * @param userBean
	 */
	public void insertAreaInfo(Map<String, String> paramMap, UserBean userBean) {
		String areaCode = paramMap.get("areaCode");
		// Area codes must be unique within the corp, and a match throws before anything is
		// written.
		AreaInfo checkAreaInfo = areaDao.getAreaInfoByAreaCode(userBean.getCorpCode(), areaCode);
		if (checkAreaInfo != null) {
			throw new FieldUsedException("地区代码");
		}

		AreaInfo areaInfo = new AreaInfo();
		// The corp code must be set before checkAreaInfoParamMap runs, because it reads the corp
		// code to look up the parent.
		areaInfo.setCorpCode(userBean.getCorpCode());
		areaInfo.setAreaCode(areaCode);
		// This top-level default is replaced only when the submitted parent resolves to an
		// existing area.
		areaInfo.setParentCode("0");
		checkAreaInfoParamMap(areaInfo, paramMap);
		areaInfo.setHoldFlag(0);
		// The display order is the current count of the corp's areas: with 5 existing areas, the
		// new one gets index 5.
		areaInfo.setShowIndex(areaDao.count(AreaInfo.class, userBean.getCorpCode()));
		areaInfo.setStatusCode(1);
		areaDao.insert(areaInfo);
		areaDao.insertTraceInfo(userBean, "system_area_index", TraceUtil.CREATE,
				"新增地区：" + "(" + areaInfo.getAreaCode() + ")" + areaInfo.getAreaName());
	}

	/**
	 * 修改地区信息
	 * 
	 * @param paramMap
	 * @param userBean
	 */
	public void updateAreaInfo(Map<String, String> paramMap, UserBean userBean) {

		Integer areaUUID = CheckUtil.getInteger(paramMap.get("areaUUID"));
		AreaInfo areaInfo = areaDao.getAreaInfoByAreaUUID(userBean.getCorpCode(), areaUUID);
		if (areaInfo == null) {
			throw new EntityLostException();
		}
		// Validation changes the loaded entity in place, and a failure throws before the update
		// and the trace run.
		checkAreaInfoParamMap(areaInfo, paramMap);
		areaDao.update(areaInfo);
		areaDao.insertTraceInfo(userBean, "system_area_index", TraceUtil.MODIFY,
				"修改地区：" + "(" + areaInfo.getAreaCode() + ")" + areaInfo.getAreaName());
	}

	/**
	 * 检查地区信息传入参数
	 * 
	 * @param areaInfo
	 * @param paramMap
	 */
	private void checkAreaInfoParamMap(AreaInfo areaInfo, Map<String, String> paramMap) {
		String areaName = paramMap.get("areaName");
		if (CheckUtil.isEmpty(areaName)) {
			throw new FieldNullException("地区名称");
		}
		// The name is required and limited to 200 characters.
		if (CheckUtil.isOverLength(areaName, 200)) {
			throw new FieldLengthException("地区名称");
		}
		areaInfo.setAreaName(areaName);

		// parentCode carries the parent's UUID as text and is turned into the parent's area code.
		// An empty or unresolved value keeps the current parent code: "0" on insert, the stored
		// one on update.
		String parentCode = paramMap.get("parentCode");
		if (CheckUtil.isNotEmpty(parentCode)) {
			AreaInfo parentInfo = this.getParentAreaInfo(areaInfo.getCorpCode(), parentCode);
			if (parentInfo != null) {
				areaInfo.setParentCode(parentInfo.getAreaCode());
			}
		}

		String areaMemo = paramMap.get("areaMemo");
		// The memo is optional, and only its length is checked, with a limit of 500.
		if (CheckUtil.isOverLength(areaMemo, 500)) {
			throw new FieldLengthException("备注信息");
		}
		areaInfo.setAreaMemo(areaMemo);
	}
}
