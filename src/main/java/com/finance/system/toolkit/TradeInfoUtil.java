/*
 * Builds the trade hierarchy as TreeBean nodes from row maps. tradeCode serves as both the node
 * code and the key that children match with their parentCode field.
 */
package com.finance.system.toolkit;

import com.finance.common.bean.TreeBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TradeInfoUtil implements Serializable {

    private static final long serialVersionUID = -1679444233629425675L;

    public static List<TreeBean> parseTradeInfoMap (List<Map> dataList) {
        return TreeBeanUtil.getTreeBeanFromMap(dataList, "tradeCode", "parentCode", "tradeName", "tradeCode");
    }

}
