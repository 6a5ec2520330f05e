/*
 * Manages "usage" records of the current user's company and their links to business types and
 * units, which are stored separately and keyed by usageCode. Queries build filters on a QueryBean.
 * Inserts and updates set or validate the UsageInfo entity, save it and then write the link rows.
 * Reads return the entity, its link ids joined with commas, or tree views built from DAO maps.
 * Every change writes a trace record under "system_usage_index", and the class-level
 * @Transactional runs each public method in one transaction.
 */
package com.finance.system.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.DeleteHoldException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.system.dao.UsageDao;
import com.finance.system.entity.UsageInfo;
import com.finance.system.toolkit.BusiInfoUtil;
import com.finance.system.toolkit.UnitInfoUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用途信息表Service层
 */
@Service("usageService")
@Transactional
public class UsageService {

	/** 用途信息表Dao */
	@Autowired
	private UsageDao usageDao;
	
	/**
	 * 用途信息展示
	 * @param queryBean 传递的数据对象
	 * @return 用途信息
	 */
	public List<UsageInfo> queryUsageInfo(QueryBean queryBean) {
		// The entity class is registered before the conditions are added. The result is then
		// filtered by company, optionally filtered by status, matched by name, and sorted by
		// showIndex.
		queryBean.addEntityClass(UsageInfo.class);
		
		// 查询的公司内部单位号
		queryBean.eq("corpCode", queryBean.getCorpCode());
		// 用途状态
		String statusCode = (String) queryBean.getParam("statusCode");
		if (CheckUtil.isNotEmpty(statusCode)) {
			// The status parameter is parsed with Integer.valueOf, so a non-numeric value throws
			// NumberFormatException.
			queryBean.eq("statusCode", Integer.valueOf(statusCode));
		}
		// 用途名称
		queryBean.like("usageName", queryBean.getParam("usageName"));
		
		// 排序字段
		queryBean.asc("showIndex");
		
		return usageDao.queryEntity(queryBean);
	}

	/**
	 * 对用途进行操作(删除、停用或启用)
	 * @param id 编号
	 * @param type 更新类型
	 * @param userBean 传递数据对象
	 */
	public void manageUsageInfo(String id, String type, UserBean userBean) {
		// The id is parsed with CheckUtil.getInteger and looked up within the caller's company
		// only.
		UsageInfo usageInfo = usageDao.getUsageInfoByUsageUUID(userBean.getCorpCode(), CheckUtil.getInteger(id));

		if (usageInfo == null) {
			throw new EntityLostException();
		}

		// 对用途进行删除-保留的项目不可删除
		if ("delete".equals(type)) {
			// A holdFlag of 1 marks a reserved usage, and deleting it throws DeleteHoldException.
			if (usageInfo.getHoldFlag() == 1) {
				throw new DeleteHoldException();
			}

			// The business-type and unit links are removed by usageCode before the usage row
			// itself is deleted.
			usageDao.deleteUsageUnit(userBean.getCorpCode(), usageInfo.getUsageCode());
			usageDao.deleteUsageBusi(userBean.getCorpCode(), usageInfo.getUsageCode());
			usageDao.delete(usageInfo);
			usageDao.insertTraceInfo(userBean, "system_usage_index", TraceUtil.DELETE, "删除用途：(" + usageInfo.getUsageCode() + ")" + usageInfo.getUsageName());
		}
		// 对用途进行停用
		else if ("limit".equals(type)) {
			// Disabling and enabling change only statusCode and then save the whole loaded entity
			// back.
			usageInfo.setStatusCode(0);
			usageDao.update(usageInfo);
			usageDao.insertTraceInfo(userBean, "system_usage_index", TraceUtil.LIMIT, "禁用用途：(" + usageInfo.getUsageCode() + ")" + usageInfo.getUsageName());
		}
		// 对用途进行启用
		else if ("usage".equals(type)) {
			usageInfo.setStatusCode(1);
			usageDao.update(usageInfo);
			usageDao.insertTraceInfo(userBean, "system_usage_index", TraceUtil.USAGE, "启用用途：(" + usageInfo.getUsageCode() + ")" + usageInfo.getUsageName());
		}

	}

	/**
	 * 查询单个用途信息
	 * @param usageUUID 用途UUID
	 * @param userBean 传递数据对象
	 * @return 用途信息
	 */
	public UsageInfo getUsageInfo(Integer usageUUID, UserBean userBean) {
		UsageInfo usageInfo = usageDao.getUsageInfoByUsageUUID(userBean.getCorpCode(), usageUUID);
		return usageInfo;
	}

	/**
	 * 获取业务类型信息
	 * @param usageUUID 用途UUID
	 * @param userBean 传递数据对象
	 * @return 业务类型
	 */
	public String getUsageBusiInfo(Integer usageUUID, UserBean userBean) {
		// Joins the busiUUID value of each row with commas. For example, rows with 3 and 5 give
		// "3,5", and no rows give an empty string.
		StringBuffer info = new StringBuffer();
		List<Map> dataList = usageDao.getUsageBusiInfo(usageUUID, userBean);
		if (CheckUtil.isNotEmpty(dataList)) {
			for (int i = 0; i < dataList.size(); i++) {
				if (i > 0) {
					info.append(",");
				}
				info.append(dataList.get(i).get("busiUUID"));
			}
		}
		return info.toString();
	}

	/**
	 * 获取单位信息
	 * @param usageUUID 用途UUID
	 * @param userBean 传递数据对象
	 * @return 单位信息
	 */
	public String getUsageUnitInfo(Integer usageUUID, UserBean userBean) {
		StringBuffer info = new StringBuffer();
		// Same joining as getUsageBusiInfo, but over the unitUUID values of the unit links.
		List<Map> dataList = usageDao.getUsageUnitInfo(usageUUID, userBean);
		if (CheckUtil.isNotEmpty(dataList)) {
			for (int i = 0; i < dataList.size(); i++) {
				if (i > 0) {
					info.append(",");
				}
				info.append(dataList.get(i).get("unitUUID"));
			}
		}
		return info.toString();
	}

	/**
	 * 新增用途信息
	 * @param paramMap 用途信息
	 * @param userBean 传递数据对象
	 */
	public void insertUsageInfo(Map<String, String> paramMap, UserBean userBean) {
		UsageInfo usageInfo = new UsageInfo();
		// 公司内部单位号
		usageInfo.setCorpCode(userBean.getCorpCode());
		// 最大编号数
		Integer usageCode = usageDao.getUsageCodeMaxValue(userBean.getCorpCode());
		// The code comes straight from getUsageCodeMaxValue, and the same number becomes
		// showIndex. For example, a returned 12 gives usageCode "12" and showIndex 12. New usages
		// start unreserved (holdFlag 0) and enabled (status 1).
		usageInfo.setUsageCode(String.valueOf(usageCode));
		usageInfo.setHoldFlag(0);
		usageInfo.setStatusCode(1);
		usageInfo.setShowIndex(usageCode);

		// The name is validated and copied before insert, so an invalid name throws and no row is
		// written.
		checkUsageInfoParamMap(usageInfo, paramMap);
		usageDao.insert(usageInfo);

		// 新增用途业务类型
		String busiUUID = paramMap.get("busiUUID");
		if (CheckUtil.isNotEmpty(busiUUID)) {
			// The busiUUID string is handed to the DAO as received. Links are written only when it
			// is non-empty, and the same rule applies to unitUUID below.
			usageDao.insertUsageBusi(userBean.getCorpCode(), usageInfo.getUsageCode(), busiUUID);
		}

		// 新增用途单位
		String unitUUID = paramMap.get("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			usageDao.insertUsageUnit(userBean.getCorpCode(), usageInfo.getUsageCode(), unitUUID);
		}
		usageDao.insertTraceInfo(userBean, "system_usage_index", TraceUtil.CREATE, "新增用途：(" + usageInfo.getUsageCode() + ")" + usageInfo.getUsageName());
	}

	/**
	 * 修改用途信息
	 * @param paramMap 用途信息
	 * @param userBean 传递数据对象
	 */
	public void updateUsageInfo(Map<String, String> paramMap, UserBean userBean) {
		Integer usageUUID = CheckUtil.getInteger(paramMap.get("usageUUID"));
		// Loads the existing usage within the caller's company. A missing or unparsable usageUUID
		// ends up as EntityLostException when nothing is found.
		UsageInfo usageInfo = usageDao.getUsageInfoByUsageUUID(userBean.getCorpCode(), usageUUID);

		if (usageInfo == null) {
			throw new EntityLostException();
		}

		checkUsageInfoParamMap(usageInfo, paramMap);
		usageDao.update(usageInfo);
		
		// All existing links are deleted and then rebuilt from the request. An empty busiUUID or
		// unitUUID therefore leaves the usage with no links of that kind.
		usageDao.deleteUsageUnit(userBean.getCorpCode(), usageInfo.getUsageCode());
		usageDao.deleteUsageBusi(userBean.getCorpCode(), usageInfo.getUsageCode());
		String busiUUID = paramMap.get("busiUUID");
		if (CheckUtil.isNotEmpty(busiUUID)) {
			usageDao.insertUsageBusi(userBean.getCorpCode(), usageInfo.getUsageCode(), busiUUID);
		}

		String unitUUID = paramMap.get("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			usageDao.insertUsageUnit(userBean.getCorpCode(), usageInfo.getUsageCode(), unitUUID);
		}
		usageDao.insertTraceInfo(userBean, "system_usage_index", TraceUtil.MODIFY, "修改用途：(" + usageInfo.getUsageCode() + ")" + usageInfo.getUsageName());
	}

	/**
	 * The name must be non-empty and no longer than 200 characters. It is the only field copied
	 * from paramMap onto the entity, for both insert and update.
	 */
	private void checkUsageInfoParamMap(UsageInfo usageInfo, Map<String, String> paramMap) {
		
		// 用途名称
		String usageName = paramMap.get("usageName");
		if (CheckUtil.isEmpty(usageName)) {
			throw new FieldNullException("名称");
		}
		if (CheckUtil.isOverLength(usageName, 200)) {
			throw new FieldLengthException("名称");
		}
		usageInfo.setUsageName(usageName);
	}
	
	/**
	 * 树形显示单位信息
	 * @param queryBean 传递数据对象
	 * @return 单位信息
	 */
	public List<TreeBean> queryUnitInfoTreeBean(QueryBean queryBean) {
		List<Map> dataList = usageDao.queryUnitInfoTreeBean(queryBean);
		// The flat DAO maps are turned into TreeBean nodes by UnitInfoUtil. Business types use
		// BusiInfoUtil in the same way below.
		return UnitInfoUtil.parseUnitInfoMap(dataList);
	}
	
	/**
	 * 树形显示业务类型信息
	 * @param queryBean 传递数据对象
	 * @return 业务类型
	 */
	public List<TreeBean> queryBusiInfoTreeBean(QueryBean queryBean) {
		List<Map> dataList = usageDao.queryBusiInfoTreeBean(queryBean);
		return BusiInfoUtil.parseBusiInfoMap(dataList);
	}
}
