package com.finance.system.toolkit;

import com.finance.common.bean.TreeBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 业务编码转换
 */
public class BusiInfoUtil implements Serializable {

	private static final long serialVersionUID = 6952134902898227256L;

	/**
	 * 解析业务编码信息列表
	 * @param dataList：业务编码列表
	 * @return
	 */
	public static List<TreeBean> parseBusiInfoMap(List<Map> dataList) {
		// Keys, in order: node id, parent key, display name, code.
		return TreeBeanUtil.getTreeBeanFromMap(dataList, "busiUUID", "parentCode", "busiName", "busiCode");
	}
	
}
