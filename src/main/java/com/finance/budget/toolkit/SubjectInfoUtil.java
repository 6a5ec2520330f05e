/*
 * Builds the budget subject tree by handing the row maps to TreeBeanUtil together with four key
 * names: subjectUUID, parentCode, subjectName and subjectCode.
 */
package com.finance.budget.toolkit;

import com.finance.common.bean.TreeBean;
import com.finance.system.toolkit.TreeBeanUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: 预算科目信息工具类</p>
 * 
 */
public class SubjectInfoUtil implements Serializable {

	private static final long serialVersionUID = 4315549908196322237L;

	/**
	 * 解析预算科目信息，生成树
	 * @param dataList
	 * @return
	 */
	public static List<TreeBean> parseSubjectInfoMap(List<Map> dataList) {
		return TreeBeanUtil.getTreeBeanFromMap(dataList, "subjectUUID", 
				"parentCode", "subjectName",
				"subjectCode");
	}

	
	
}
