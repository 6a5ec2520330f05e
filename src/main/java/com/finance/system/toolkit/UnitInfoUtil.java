/*
 * Adapts unit rows to the generic tree and selection helpers. Trees use unitUUID as node code,
 * link children through parentCode to unitCode, and show labels as "(unitCode)unitName". Rows can
 * be marked checked either with true by unitCode or with a per-unit fieldType taken from a second
 * list.
 */
package com.finance.system.toolkit;

import com.finance.common.bean.TreeBean;
import com.finance.toolkit.CheckUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnitInfoUtil implements Serializable {

    private static final long serialVersionUID = -578300607134020123L;

    public static List<TreeBean> parseUnitInfoMap(List<Map> dataList) {
        return TreeBeanUtil.getTreeBeanFromMap(dataList, "unitUUID", "parentCode", "(,unitCode,),unitName", "unitCode");
    }

    public static void parseSelectedUnitInfo(List<Map> dataList, List<Map> checkList) {
        TreeBeanUtil.parseSelectedMap(dataList, checkList, "unitCode", "checked", true);
    }

    /**
     * 按fieldCode匹配单位集合中的unitCode，将对应的fieldType写入单位的checked
     * 
     * @param dataList
     * @param checkList
     */
    public static void parseSelectedAuditUnitInfo(List<Map> dataList, List<Map> checkList) {
        // Same two-pass matching as parseSelectedMap, but checked receives the fieldType value
        // rather than true. A later duplicate fieldCode overwrites an earlier one, and a null
        // fieldType counts as no match, so that row is not marked.
        Map checkMap = new HashMap();
        if (CheckUtil.isNotEmpty(checkList)) {
            for (Map entity : checkList) {
                Object key = entity.get("fieldCode");
                checkMap.put(key, entity.get("fieldType"));
            }
        }

        if (CheckUtil.isNotEmpty(dataList)) {
            for (Map entity : dataList) {
                Object key = entity.get("unitCode");
                Object value = checkMap.get(key);
                if (value != null) {
                    entity.put("checked", value);// 存在放在ids列表中的 设置选中状态
                }
            }
        }
    }
}
