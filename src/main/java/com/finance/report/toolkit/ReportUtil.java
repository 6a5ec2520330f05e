/*
 * Turns lists of row maps into JSON text in two client shapes and writes such text to a servlet
 * response. writeMapList and writeMapListFooter each build the string with getMapList or
 * getMapListFooter and hand it to write. Every row becomes a JSON object whose keys follow the
 * map's own iteration order, with keys escaped by escapeJson and values rendered by toJson. Row
 * maps must therefore have String keys. An empty list gives [] from both builders instead of the
 * object form.
 */
package com.finance.report.toolkit;

import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.LogUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * 报表工具
 */
public class ReportUtil implements Serializable {

    private static final long serialVersionUID = -7646816184843836780L;


    /**
     * 将List输出成JSON
     *
     * @param response
     * @param dataList
     */
    public static void writeMapList(HttpServletResponse response, List dataList, Integer totalNumber) {
        write(response, getMapList(dataList, totalNumber));
    }

    /**
     * 将List输出成JSON， 带有Footer信息
     *
     * @param response
     * @param dataList
     */
    public static void writeMapListFooter(HttpServletResponse response,
                                          List dataList, Map<String, Object> map, Map<String, Map> unitMap, Integer totalNumber) {
        // A null map or a null unitMap leaves out the entityInfo or the chart section
        // respectively.
        write(response, getMapListFooter(dataList, map, unitMap, totalNumber));
    }


    /**
     * 输出字符串
     */
    public static void write(HttpServletResponse response, String json) {
        try {
            // The content type and charset are set before getWriter is first called, because a
            // servlet response fixes the writer's encoding at that call and a later charset change
            // does not affect that writer.
            response.setContentType("text/plain;charset=UTF-8");
            response.getWriter().write(json);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }


    /**
     * 将List转换成JSON
     *
     * @param dataList
     * @param totalNumber
     */
    public static String getMapList(List dataList, Integer totalNumber) {
        StringBuffer info = new StringBuffer();
        // An empty list returns a bare array while a non-empty one returns an object, so callers
        // must accept both top-level shapes.
        if (CheckUtil.isEmpty(dataList)) {
            info.append("[]");
        } else {
            // The chart header is fixed: zero decimal precision, fixed caption and axis titles,
            // names shown and no number scaling. Only the data array depends on the input.
            info.append("{\"chart\":").append("{");
            info.append("\"").append("decimalPrecision").append("\":").append("\"").append("0").append("\"");
            info.append(",\"").append("caption").append("\":").append("\"").append("资金调度贡献额度表").append("\"");
            info.append(",\"").append("xAxisName").append("\":").append("\"").append("单位名称").append("\"");
            info.append(",\"").append("yAxisName").append("\":").append("\"").append("金额").append("\"");
            info.append(",\"").append("showNames").append("\":").append("\"").append("1").append("\"");
            info.append(",\"").append("formatNumberScale").append("\":").append("\"").append("0").append("\"");
            info.append("}");

            info.append(",\"data\":[");
            for (int i = 0; i < dataList.size(); i++) {
                Map entity = (Map) dataList.get(i);
                if (i > 0) {
                    info.append(",");
                }
                info.append("{");
                int addIndex = 0;
                // Each key is cast to String, so a row map with another key type throws
                // ClassCastException. Rows may carry different key sets, and each row is written
                // with its own keys.
                Iterator itrColumn = entity.keySet().iterator();
                while (itrColumn.hasNext()) {
                    String column = (String) itrColumn.next();
                    if (addIndex > 0) {
                        info.append(",");
                    }
                    info.append("\"" + escapeJson(column) + "\":" + toJson(entity.get(column)));
                    addIndex++;
                }
                info.append("}");
            }
            info.append("]}");

        }
        return info.toString();
    }

    /**
     * 将List转换成JSON， 带有Footer信息
     *
     * @param dataList
     * @param map
     * @param unitMap
     * @param totalNumber
     */
    public static String getMapListFooter(List dataList, Map<String, Object> map, Map<String, Map> unitMap, Integer totalNumber) {
        StringBuffer info = new StringBuffer();
        if (CheckUtil.isEmpty(dataList)) {
            info.append("[]");
        } else {
            // total comes from totalNumber when one is given and from the row count otherwise. For
            // example, 20 rows with totalNumber 135 give total 135 while rows still holds all 20
            // entries.
            int showTotal = dataList.size();
            if (totalNumber != null) {
                showTotal = totalNumber;
            }


            info.append("{\"total\":").append(showTotal).append(",").append("\"rows\":[");
            Double sumMoney = Double.valueOf(0.0);

            for (int i = 0; i < dataList.size(); i++) {
                Map entity = (Map) dataList.get(i);
                if (i > 0) {
                    info.append(",");
                }
                info.append("{");
                int addIndex = 0;
                Iterator itrColumn = entity.keySet().iterator();
                while (itrColumn.hasNext()) {
                    String column = (String) itrColumn.next();
                    if (addIndex > 0) {
                        info.append(",");
                    }
                    info.append("\"").append(escapeJson(column)).append("\":").append(toJson(entity.get(column)));
                    addIndex++;
                }
                info.append("}");
            }
            info.append("]");

            // The map becomes a single object, wrapped in a one-element array under entityInfo,
            // with entries in the map's iteration order.
            if (map != null) {
                info.append(",\"entityInfo\":[{");
                int addIndex = 0;
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    String key = entry.getKey();
                    if (addIndex > 0) {
                        info.append(",");
                    }
                    String json = toJson(entry.getValue());
                    info.append("\"" + escapeJson(key) + "\":" + json);
                    addIndex++;
                }
                info.append("}]");
            }

            // Only the values of unitMap are written, one object per unit in the map's iteration
            // order. Its keys do not appear in the output.
            if (unitMap != null) {
                info.append(",\"chart\":[");
                int i = 0;
                for (Map.Entry<String, Map> entry : unitMap.entrySet()) {
                    Map unit = entry.getValue();
                    if (i > 0) {
                        info.append(",");
                    }
                    info.append("{");

                    int addIndex = 0;
                    Iterator itrColumn = unit.keySet().iterator();
                    while (itrColumn.hasNext()) {
                        String column = (String) itrColumn.next();
                        if (addIndex > 0) {
                            info.append(",");
                        }
                        info.append("\"").append(escapeJson(column)).append("\":").append(toJson(unit.get(column)));
                        addIndex++;
                    }
                    info.append("}");
                    i++;
                }
                info.append("]");
            }

            // Closes the top-level object opened with total, after the optional entityInfo and
            // chart sections.
            info.append("}");

        }
        return info.toString();
    }

    /**
     * Renders one value as a JSON literal. null becomes null, and a String is escaped and quoted.
     * Integer, Boolean and other Number types are written bare through String.valueOf, so a
     * BigDecimal 1.50 stays 1.50. A Date is quoted in the form DateUtil.format returns. Any other
     * type, such as a nested Map or List, becomes an empty string, so nested structures are not
     * carried into the output.
     */
    public static String toJson(Object target) {
        if (target == null) {
            return "null";
        }
        if (target instanceof String) {
            return "\"" + escapeJson(target) + "\"";
        }
        if (target instanceof Integer) {
            return String.valueOf(target);
        }
        if (target instanceof Boolean) {
            return String.valueOf(target);
        }
        if (target instanceof Date) {
            return "\"" + DateUtil.format((Date) target) + "\"";
        }
        if (target instanceof Number) {
            return String.valueOf(target);
        }
        return "\"\"";
    }

    /**
     * Produces text that is safe to place between JSON quotes. Quote, backslash and the common
     * whitespace controls get short escapes. Remaining control characters, <, >, & and the two
     * Unicode line separators become backslash-u escapes with lowercase hex. A null value yields
     * the text null.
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
