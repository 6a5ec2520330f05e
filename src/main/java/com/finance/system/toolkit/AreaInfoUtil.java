/*
 * Converts a list of area row maps into a tree of TreeBean nodes by handing the area column names
 * to the shared TreeBeanUtil converter.
 */
package com.finance.system.toolkit;

import com.finance.common.bean.TreeBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 地区信息格式转换
 */
public class AreaInfoUtil implements Serializable {

	private static final long serialVersionUID = -6665808552779222297L;

	/**
	 * 解析区域信息列表
	 * @param dataList：数据列表
	 * @return
	 */
	public static List<TreeBean> parseAreaInfoMap(List<Map> dataList) {
		// Unlike the other converters, the name argument is a comma-separated pattern that mixes
		// literal parentheses with the areaCode and areaName columns.
		return TreeBeanUtil.getTreeBeanFromMap(dataList, "areaUUID", "parentCode", "(,areaCode,),areaName", "areaCode");
	}
	
}
