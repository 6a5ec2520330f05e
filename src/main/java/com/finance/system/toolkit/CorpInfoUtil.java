/*
 * Converts company row maps into a tree and marks selected companies, in both cases by delegating
 * to TreeBeanUtil with the corpCode column.
 */
package com.finance.system.toolkit;

import com.finance.common.bean.TreeBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 公司信息格式转换
 */
public class CorpInfoUtil implements Serializable {

	private static final long serialVersionUID = 2433053935074240035L;

	/**
	 * 解析公司信息列表
	 * @param dataList：公司信息列表
	 * @return
	 */
	public static List<TreeBean> parseRoleInfoMap(List<Map> dataList) {
		// corpCode serves as both the id and the code argument, and the literal "0" is passed
		// where the other converters pass a parent column name.
		return TreeBeanUtil.getTreeBeanFromMap(dataList, "corpCode", "0", "corpName", "corpCode");
	}
	
	/**
	 * 解析选中的公司信息
	 * @param dataList：数据列表
	 * @param checkList：选中的数据列表
	 */
	public static void parseSelectedCorpInfo(List<Map> dataList, List<Map> checkList) {
		TreeBeanUtil.parseSelectedMap(dataList, checkList, "corpCode", "checked", true);
	}
	
}
