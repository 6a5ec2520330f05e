/*
 * Converts flow node row maps into a tree by passing the node id, parent, name and code columns to
 * TreeBeanUtil.
 */
package com.finance.system.toolkit;

import com.finance.common.bean.TreeBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 流程信息格式转换
 */
public class FlowInfoUtil implements Serializable {

	private static final long serialVersionUID = -1960208710316548106L;

	/**
	 * 解析流程列表
	 * @param dataList：流程信息列表
	 * @return
	 */
	public static List<TreeBean> parseFlowInfoMap(List<Map> dataList) {
		return TreeBeanUtil.getTreeBeanFromMap(dataList, "nodeUUID", "parentCode", "nodeName", "nodeCode");
	}
	
}
