/*
 * Builds a two-level tree from flat budget configuration rows, and turns a stored configuration
 * value into its display label. parseConfigInfo treats each row with an empty configCode as a
 * root, keyed by its integer configType. It then rescans the whole list for rows that have a
 * configCode and whose parentCode equals that type, and attaches them as children. parseEnumValue
 * finds the row for a given configCode and looks its configValue up in a "value:label;value:label"
 * string.
 */
package com.finance.budget.toolkit;

import com.finance.common.bean.TreeBean;
import com.finance.toolkit.CheckUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: 预算配置信息工具类</p>
 *
 */
public class BudgetConfigUtil {
	
	/**
	 * 解析预算配置信息，生成树
	 * @param dataList
	 * @return
	 */
	public static List<TreeBean> parseConfigInfo(List<Map> dataList) {
		List<TreeBean> treeList = new ArrayList<TreeBean>();
		if (dataList != null) {
			//设父
			TreeBean treeBean = null;
			for (Map entity : dataList) {
				treeBean = new TreeBean();
				String configCode = (String)entity.get("configCode");
				//组合子父配置信息
				if (CheckUtil.isEmpty(configCode)) {
					// The root's code is the integer configType, and children match on it, so a
					// child row is attached under every root sharing that type; rows whose
					// parentCode matches no root are dropped.
					Integer configType = CheckUtil.getInteger(entity.get("configType") + "");
					treeBean.setCode(configType);
					treeBean.setParent(0);
					treeBean.setName((String)entity.get("configName"));
					Iterator<String> itr = entity.keySet().iterator();
					//添加其他附加属性
					while (itr.hasNext()) {
						String key = itr.next();
						treeBean.addColumn(key, entity.get(key));
					}
					// After all keys are copied, configCode is forced to "" on the root's columns.
					treeBean.addColumn("configCode", "");
					//设子
					TreeBean childBean = null;
					// Nested full scan: the cost is roots times rows.
					for (Map config : dataList) {
						String childConfigCode = (String)config.get("configCode");
						if (CheckUtil.isNotEmpty(childConfigCode)) {
							Integer parentCode = CheckUtil.getInteger(config.get("parentCode") + "");
							//如果子记录的parentCode与父的configType相同，则设子
							if (parentCode.intValue() == configType.intValue()) {
								childBean = new TreeBean();
								// The child's code is the configCode string, whereas the root's
								// code is the integer configType.
								childBean.setCode((String)config.get("configCode"));
								childBean.setParent(CheckUtil.getInteger(config.get("parentCode") + ""));
								childBean.setName((String)config.get("configName"));
								Iterator<String> conf = config.keySet().iterator();
								//添加其他附加属性
								while (conf.hasNext()) {
									String key = conf.next();
									childBean.addColumn(key, config.get(key));
								}
								treeBean.addChildren(childBean);
							}	
						}
					}
					treeList.add(treeBean);
				}
			}
		}
		return treeList;
	}
	
	/**
	 * 将枚举值转换为字符串
	 * @param enumValue 枚举值
	 * @param configCode 配置编码
	 * @param defineList 预算配置信息列表
	 * @return
	 */
	public static String parseEnumValue(String enumValue, String configCode, List<Map> defineList) {
		// Stays "" when defineList is null, when no row matches, or when no choice matches.
		String result = "";
		Boolean isOk = false;
		if (null != defineList) {
			Iterator iterator = defineList.iterator(); 
			while(iterator.hasNext()){
				Map define = (Map) iterator.next();
				if (configCode.equals((String)define.get("configCode"))) {
					String configValue = String.valueOf(define.get("configValue"));
					// For example, enumValue "1:Yes;0:No" with configValue "0" splits into "1:Yes"
					// and "0:No", and the second one yields "No". Only the value part is trimmed;
					// the label is returned as written.
					String[] chois = enumValue.split(";");
					for (String choi : chois) {
						String[] value = choi.split(":");
						if (configValue.equals(value[0].trim())) {
							result = value[1];
							isOk = true;
							break;
						}
					}
				}
				// Stops at the first row whose value matched.
				if (isOk) {
					break;
				}
			}
		}
		return result;
	}

}
