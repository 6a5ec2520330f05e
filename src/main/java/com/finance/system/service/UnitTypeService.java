/*
 * Manages the unit categories of the current user's company through UnitTypeDao. It lists and
 * fetches categories, adds and edits them, and deletes, disables or enables them. Every query and
 * change is scoped by the user's corpCode. Each change is followed by a trace record written under
 * "system_unittype_index". The class-level @Transactional runs each public method in a Spring
 * transaction, so a change and its trace record share one transaction.
 */
package com.finance.system.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.exception.FieldUsedException;
import com.finance.system.dao.UnitTypeDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 单位类别设置Service层
 */
@Service("unitTypeService")
@Transactional
public class UnitTypeService {

	/** 单位类别设置Dao */
	@Autowired
	private UnitTypeDao unitTypeDao;

	/**
	 * 单位类别记录展示
	 * @param queryBean 传递的数据对象
	 * @return 单位类别记录
	 */
	public List<Map> queryUnitType(QueryBean queryBean) {
		return unitTypeDao.queryUnitType(queryBean);
	}

	/**
	 * 根据类别代码来获取单位类别
	 * @param corpCode 内部单位号
	 * @param typeCode 字典项代码
	 * @return 单位类别
	 */
	public Map<String, Object> getUnitType(String corpCode, String typeCode) {
		return unitTypeDao.getUnitType(corpCode, typeCode);
	}

	/**
	 * 删除、停用或启用单位类别
	 * @param id 编号
	 * @param type 更新类型
	 * @param userBean 传递数据对象
	 */
	public void manageUnitType(String id, String type, UserBean userBean) {
		String corpCode = userBean.getCorpCode();

		// The id is used as the category code. A missing record throws EntityLostException before
		// any branch runs. An unrecognised type string passes this check but then changes nothing
		// and writes no trace.
		Map<String, Object> unitType = unitTypeDao.getUnitType(corpCode, id);
		if (unitType == null) {
			throw new EntityLostException();
		}

		// 删除条目
		if ("delete".equals(type)) {
			// Deletion is refused while any unit record of this company still refers to the
			// category code.
			List<Map> checkList = unitTypeDao.queryUnitInfo(corpCode, id);

			// 有单位正在使用
			if(CheckUtil.isNotEmpty(checkList)){
				throw new BusinessException("单位类别已被使用，不可删除");
			}

			unitTypeDao.deleteUnitType(corpCode, id);
			// The trace message uses the name read before the delete, because the row no longer
			// exists at this point.
			unitTypeDao.insertTraceInfo(userBean, "system_unittype_index", TraceUtil.DELETE, "删除单位类别：" + unitType.get("typeName"));
		}
		// 停用条目
		else if ("limit".equals(type)) {
			// Status 0 means disabled and 1 means enabled. Both branches change only the status
			// through the DAO, not the name.
			unitTypeDao.updateUnitType(corpCode, id, 0);
			unitTypeDao.insertTraceInfo(userBean, "system_unittype_index", TraceUtil.LIMIT, "停用单位类别：" + unitType.get("typeName"));
		}
		// 启用条目
		else if ("usage".equals(type)) {
			unitTypeDao.updateUnitType(corpCode, id, 1);
			unitTypeDao.insertTraceInfo(userBean, "system_unittype_index", TraceUtil.USAGE, "启用单位类别：" + unitType.get("typeName"));
		}

	}

	/**
	 * 添加单位类别
	 * @param paramMap 单位类别
	 * @param userBean 传递数据对象
	 */
	public void insertUnitType(Map<String, String> paramMap, UserBean userBean) {
		// 检查单位类别名称
		String typeName = paramMap.get("typeName");
		if (CheckUtil.isEmpty(typeName)) {
			throw new FieldNullException("单位类别名称");
		}
		// The name must be non-empty and no longer than 200 characters. It is checked before the
		// duplicate lookup, so an invalid name never reaches the database.
		if (CheckUtil.isOverLength(typeName, 200)) {
			throw new FieldLengthException("单位类别名称");
		}
		// 查单位类别名称是否重复
		Map<String, Object> unitType = unitTypeDao.getUnitTypeByTypeName(userBean.getCorpCode(), typeName);
		// A category with the same name in the same company blocks the insert.
		if (unitType != null) {
			throw new FieldUsedException("单位类别名称");
		}

		// 检查单位类别状态码
		Integer statusCode = CheckUtil.getInteger(paramMap.get("statusCode"));
		// When getInteger yields null, for example because statusCode was not sent, the new
		// category is stored with status 0.
		if (statusCode == null) {
			statusCode = 0;
		}
		// 单位类别代码
		Map<String, Object> unitType1 = unitTypeDao.getUnitTypeMaxValue(userBean.getCorpCode());
		// The new code is the company's current maximum code plus one. For example, a maximum of 7
		// gives 8. The value is read as a string and parsed, so it must be numeric.
		int typeCode = Integer.valueOf(String.valueOf(unitType1.get("typeCode"))) + 1;

		unitTypeDao.insertUnitType(userBean.getCorpCode(), typeCode, typeName, statusCode);
		unitTypeDao.insertTraceInfo(userBean, "system_unittype_index", TraceUtil.CREATE, "新增单位类别：" + paramMap.get("typeName"));
	}

	/**
	 * 修改单位类别
	 * @param paramMap 单位类别
	 * @param userBean 传递数据对象
	 */
	public void updateUnitType(Map<String, String> paramMap, UserBean userBean) {
		// 检查单位类别编号
		String typeCode = paramMap.get("typeCode");
		// Only presence is checked for the code. It is passed to the DAO as a string, and whether
		// such a category exists is not checked here.
		if (CheckUtil.isEmpty(typeCode)) {
			throw new FieldNullException("单位类别");
		}

		// 检查单位类别名称
		String typeName = paramMap.get("typeName");
		if (CheckUtil.isEmpty(typeName)) {
			throw new FieldNullException("单位类别名称");
		}
		if (CheckUtil.isOverLength(typeName, 200)) {
			throw new FieldLengthException("单位类别名称");
		}

		// 检查单位类别状态码
		Integer statusCode = CheckUtil.getInteger(paramMap.get("statusCode"));
		// As in insert, a missing status falls back to 0, which means an edit without statusCode
		// disables the category.
		if (statusCode == null) {
			statusCode = 0;
		}

		unitTypeDao.updateUnitType(userBean.getCorpCode(), typeCode, typeName, statusCode);
		unitTypeDao.insertTraceInfo(userBean, "system_unittype_index", TraceUtil.MODIFY, "修改单位类别：" + paramMap.get("typeName"));
	}
}
