/*
 * Builds the ticket report JSON from rows of status statistics plus query parameters. A first pass
 * over the rows finds one money range shared by bankTypeMoneys and busiTypeMoneys and a separate
 * range of typeCount values. The graph header then carries these bounds together with dates and
 * labels taken from the query. A second pass writes one dataset entry per row, in list order, with
 * money values printed through a NumberFormat.
 */
package com.finance.report.toolkit;

import com.finance.common.bean.QueryBean;
import com.finance.toolkit.CheckUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

public class TicketTrendUtil implements Serializable {

	private static final long serialVersionUID = 3073964658775737077L;
	/**
	 * 解析票据报表数据为 JSON
	 *
	 * @param dataList
	 * @param queryBean
	 * @return
	 */
	public static String parseTicketReport(List<Map> dataList, QueryBean queryBean) {
		StringBuffer info = new StringBuffer();
		info.append("{");
		info.append("\"graph\":{");
		info.append("\"type\":\"").append(escapeJson(queryBean.getParam("ticketType"))).append("\",");
		info.append("\"moneyUnit\":\"").append("单位:元").append("\",");
		// All four bounds start at zero, so a minimum never goes above 0 and a maximum never goes
		// below it. One row with bank 300 and business 500 and another with bank 800 give minValue
		// 0 and maxValue 800.
		BigDecimal minValue = new BigDecimal(0);
		BigDecimal maxValue = new BigDecimal(0);

		int minNum = 0;
		int maxNum = 0;

		if (CheckUtil.isNotEmpty(dataList)) {
			for (Map<String, Object> checkUnit : dataList) {
				// Money is read through its String.valueOf text, so a missing value (the text
				// null) or non-numeric text throws NumberFormatException out of the method.
				// BigDecimal.valueOf uses the double's shortest decimal form, so 1200.5 stays
				// 1200.5.
				BigDecimal bankTypeMoneys = BigDecimal.valueOf(Double.parseDouble(String.valueOf(checkUnit.get("bankTypeMoneys"))));
				BigDecimal busiTypeMoneys = BigDecimal.valueOf(Double.parseDouble(String.valueOf(checkUnit.get("busiTypeMoneys"))));
				if (bankTypeMoneys.compareTo(maxValue)>0) {
					maxValue = bankTypeMoneys;
				}
				if (bankTypeMoneys.compareTo(minValue)<0) {
					minValue = bankTypeMoneys;
				}

				if (busiTypeMoneys.compareTo(maxValue)>0) {
					maxValue = busiTypeMoneys;
				}
				if (busiTypeMoneys.compareTo(minValue)<0) {
					minValue = busiTypeMoneys;
				}
				// typeCount is read through CheckUtil.getIntegerObj and compared as an int. The
				// call is repeated for each check and each update.
				if (minNum>CheckUtil.getIntegerObj(checkUnit.get("typeCount"))) {
					minNum=CheckUtil.getIntegerObj(checkUnit.get("typeCount"));
				}
				if (maxNum<CheckUtil.getIntegerObj(checkUnit.get("typeCount"))) {
					maxNum=CheckUtil.getIntegerObj(checkUnit.get("typeCount"));
				}
			}
		}
		info.append("\"minValue\":\"").append(minValue).append("\",");
		info.append("\"maxValue\":\"").append(maxValue).append("\",");
		info.append("\"unitShowName\":\"").append(escapeJson(queryBean.getParam("unitShowName"))).append("\",");
		info.append("\"beginDate\":\"").append(escapeJson(queryBean.getParam("beginDate"))).append("\",");
		info.append("\"endDate\":\"").append(escapeJson(queryBean.getParam("endDate"))).append("\",");
		info.append("\"beginDate1\":\"").append(escapeJson(queryBean.getParam("beginDate1"))).append("\",");
		info.append("\"endDate1\":\"").append(escapeJson(queryBean.getParam("endDate1"))).append("\",");
		info.append("\"beginDate2\":\"").append(escapeJson(queryBean.getParam("beginDate2"))).append("\",");
		info.append("\"endDate2\":\"").append(escapeJson(queryBean.getParam("endDate2"))).append("\",");
		info.append("\"minNum\":\"").append(minNum).append("\",");
		info.append("\"maxNum\":\"").append(maxNum).append("\"");
		info.append("},");

		info.append("\"dataset\":[");
		int dataIndex = 0;
		// A new format per call keeps it unshared, since NumberFormat is not thread-safe. With
		// grouping off, 1234567.5 prints as 1234567.5, digits past the third decimal are rounded
		// away, and the decimal mark follows the default locale. A value that is not a Number
		// makes format throw IllegalArgumentException.
		NumberFormat numberFormat = NumberFormat.getInstance(); 
		numberFormat.setGroupingUsed(false);
		if (CheckUtil.isNotEmpty(dataList)) {
			for (Map<String, Object> checkUnit : dataList) {
				if (dataIndex > 0) {
					info.append(",");
				}
				info.append("{");
				// Status fields and counts are written as their escaped text, so a missing value
				// appears as the string null.
				info.append("\"statusCode\":\"").append(escapeJson(checkUnit.get("statusCode"))).append("\",");
				info.append("\"statusName\":\"").append(escapeJson(checkUnit.get("statusName"))).append("\",");
				info.append("\"number\":\"").append(escapeJson(checkUnit.get("typeCount"))).append("\",");
				info.append("\"money1\":\"").append(numberFormat.format(checkUnit.get("bankTypeMoneys"))).append("\",");
				info.append("\"money2\":\"").append(numberFormat.format(checkUnit.get("busiTypeMoneys"))).append("\",");
				info.append("\"countMoney\":\"").append(numberFormat.format(checkUnit.get("typeMoneyCount"))).append("\",");
				info.append("\"number1\":\"").append(escapeJson(checkUnit.get("bankTypeNum"))).append("\",");
				info.append("\"number2\":\"").append(escapeJson(checkUnit.get("busiTypeNum"))).append("\"");
				info.append("}");
				dataIndex++;
			}
		}
		info.append("]");
		info.append("}");
		return info.toString();
	}

	/**
	 * Escapes String.valueOf of the value for embedding inside JSON quotes. Quote, backslash,
	 * newline, carriage return and tab get short escapes. Other characters below 0x20, <, >, & and
	 * U+2028 and U+2029 become backslash-u escapes with four lowercase hex digits.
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
