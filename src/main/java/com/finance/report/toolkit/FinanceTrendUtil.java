/*
 * Builds a trend-chart JSON string by hand from a list of row maps plus query parameters, and
 * picks a display currency code from a list of currency maps. parseDataList makes three passes
 * over the same rows: one finds the money range and the distinct dates, one collects unit codes
 * and names, and then one pass per unit writes that unit's points. Text from rows and parameters
 * goes through escapeJson before it is placed inside quotes, while the range bounds are written as
 * quoted numbers. Both public methods are static and share no state.
 */
package com.finance.report.toolkit;

import com.finance.common.bean.QueryBean;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ConvertUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.LogUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 查询报表工具
 */
public class FinanceTrendUtil implements Serializable {

    private static final long serialVersionUID = -8760866368792066640L;

    /**
     * 如果币种存在基准币，则取第一个出现的基准币，否则取出第一个币种
     *
     * @param currencyInfoList
     * @return
     */
    public static String getStandardCurrency(List<Map> currencyInfoList) {
        // Stays null when the list fails CheckUtil.isNotEmpty, so the caller gets null rather than
        // a code.
        String standardCurrencyInfo = null;
        if (CheckUtil.isNotEmpty(currencyInfoList)) {
            for (Map<String, Object> currencyInfo : currencyInfoList) {
                // String.valueOf turns a missing flag into the text null, so only a value that
                // prints as 1 marks the base currency, and the first such row wins.
                String checkFlag = String.valueOf(currencyInfo.get("standardFlag"));
                if ("1".equals(checkFlag)) {
                    standardCurrencyInfo = (String) currencyInfo.get("currencyCode");
                    break;
                }
            }
            // No row was flagged, so the first row's code is used: rows CNY with flag 0 and USD
            // with flag 0 give CNY. The cast requires currencyCode to be a String.
            if (standardCurrencyInfo == null) {
                Map<String, Object> currencyInfo = currencyInfoList.get(0);
                standardCurrencyInfo = (String) currencyInfo.get("currencyCode");
            }
            return standardCurrencyInfo;
        }
        return standardCurrencyInfo;
    }

    /**
     * 解析DataList为趋势报表 JSON（最大值、最小值、日期分类及各单位数据）
     *
     * @param dataList
     * @param queryBean
     * @return
     */
    public static String parseDataList(List<Map> dataList, QueryBean queryBean) {
        StringBuffer info = new StringBuffer();
        info.append("{");
        info.append("\"graph\":{");
        info.append("\"beginDate\":\"").append(escapeJson(queryBean.getParam("beginDate"))).append("\",");
        info.append("\"endDate\":\"").append(escapeJson(queryBean.getParam("endDate"))).append("\",");
        info.append("\"currencyName\":\"").append(escapeJson(queryBean.getParam("currencyName"))).append("\",");
        info.append("\"moneyUnit\":\"").append(escapeJson(queryBean.getParam("moneyUnit"))).append("\",");
        // Both bounds start at zero, so minValue never exceeds 0 and maxValue is never below 0.
        // Trade money 5 and 12 gives min 0.0 and max 12.0, while -3 and 8 gives min -3.0 and max
        // 8.0.
        Double minValue = 0.0;
        Double maxValue = 0.0;
        Set<Date> dateList = new HashSet<Date>();
        if (CheckUtil.isNotEmpty(dataList)) {
            for (Map<String, Object> checkUnit : dataList) {
                try {
                    // The set keeps one entry per date that DateUtil.getBeginDate returns. When
                    // that call throws, the stack trace is logged and the row still counts toward
                    // the money range and the dataset.
                    dateList.add(DateUtil.getBeginDate((String) checkUnit.get("tradeTime")));
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                String tradeMoney = String.valueOf(checkUnit.get("tradeMoney"));
                // Rows whose money CheckUtil.getDouble returns as null are left out of the range.
                Double realMoney = CheckUtil.getDouble(tradeMoney);
                if (realMoney != null) {
                    if (realMoney > maxValue) {
                        maxValue = realMoney;
                    }
                    if (realMoney < minValue) {
                        minValue = realMoney;
                    }
                }
            }
        }
        info.append("\"minValue\":\"").append(minValue).append("\",");
        info.append("\"maxValue\":\"").append(maxValue).append("\"");
        info.append("},");
        info.append("\"category\":[");
        if (dataList != null && dataList.size() > 0) {
            int addIndex = 0;
            // The set has no order, so its dates are copied into an array and reordered by
            // ConvertUtil.dateSort before formatting. The category list holds each date once.
            Date[] dateArr = new Date[dateList.size()];
            for (Date dateT : dateList) {
                dateArr[addIndex] = dateT;
                addIndex++;
            }
            dateArr = ConvertUtil.dateSort(dateArr);
            for (int i = 0; i < dateArr.length; i++) {
                if (i > 0) {
                    info.append(",");
                }
                info.append("\"" + DateUtil.formatDate(dateArr[i]) + "\"");
                addIndex++;
            }
        }
        info.append("],");
        info.append("\"dataset\":[");
        // Keyed by unit code, so several rows of one unit become one series. When their names
        // differ, the last row's name wins, and HashMap order decides the order of the series.
        Map<String, String> unitInfoMap = new HashMap<String, String>();
        if (CheckUtil.isNotEmpty(dataList)) {
            for (Map<String, Object> checkUnit : dataList) {
                unitInfoMap.put((String) checkUnit.get("unitCode"), (String) checkUnit.get("unitName"));
            }
        }
        int addIndex = 0;
        for (Map.Entry<String, String> entry : unitInfoMap.entrySet()) {
            String unitCode = entry.getKey();
            String unitName = entry.getValue();
            if (addIndex > 0) {
                info.append(",");
            }
            info.append("{");
            // The series label is the code in parentheses followed by the name, so unit code A01
            // with name Head gives (A01)Head.
            info.append("\"name\":\"(" + escapeJson(unitCode) + ")" + escapeJson(unitName) + "\",");
            info.append("\"data\":[");
            int dataIndex = 0;
            // Every unit rescans the whole list, so building the dataset costs units times rows; a
            // row without a unit code is matched to the entry whose unit code is null.
            for (Map<String, Object> checkUnit : dataList) {
                String checkUnitCode = (String) checkUnit.get("unitCode");
                if (unitCode == null ? checkUnitCode == null : unitCode.equals(checkUnitCode)) {
                    if (dataIndex > 0) {
                        info.append(",");
                    }
                    info.append("{");
                    // Each point keeps the raw tradeTime text under the key tradTime rather than
                    // the category date. tradeMoney goes out as a quoted string, and a null is
                    // written as the text null.
                    info.append("\"tradTime\":\"" + escapeJson((String) checkUnit.get("tradeTime")) + "\",");
                    info.append("\"tradeMoney\":\"" + escapeJson(checkUnit.get("tradeMoney")) + "\"}");
                    dataIndex++;
                }
            }
            info.append("]");
            info.append("}");
            addIndex++;
        }

        info.append("");
        info.append("");
        info.append("]");
        info.append("}");
        return info.toString();
    }

    /**
     * Escapes String.valueOf of the value for use inside JSON quotes. Quote, backslash, newline,
     * carriage return and tab get two-character escapes. Other characters below 0x20, the
     * HTML-sensitive characters <, > and &, and U+2028 and U+2029 each become a backslash-u escape
     * with four lowercase hex digits, so < becomes backslash, u, 003c.
     */
    private static String escapeJson(Object value) {
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }
}
