/*
 * Hand-builds JSON text with StringBuffer for three cash charts. The first is a trend line with
 * one series per unit over a date axis, the second is per-unit flow bars split into receipts and
 * payments, and the third is a pie giving each unit's percentage share. Every method writes the
 * same graph header: the query's begin and end dates, currency and money unit, plus the minimum
 * and maximum parsed tradeMoney. Rows are maps keyed by unitCode, unitName, tradeMoney, tradeTime
 * for the trend, and paymentMoney, tradeNumber and paymentNumber for the flow chart. All values
 * are emitted as quoted strings.
 */
package com.finance.report.toolkit;

import com.finance.common.bean.QueryBean;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ConvertUtil;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinanceSettleUtil implements Serializable {

	private static final long serialVersionUID = -2934761838638470312L;

	/**
	 * 解析资金变动趋势折线图的数据
	 */
	public static String parseCashTrent(List<Map> dataList,QueryBean queryBean){
		// A new formatter is created on each call, so no instance is shared between calls.
		SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd");

		StringBuffer info=new StringBuffer();
		info.append("{");
		info.append("\"graph\":{");
		// A missing parameter is appended as the text null inside quotes.
		info.append("\"beginDate\":\"").append(queryBean.getParam("beginDate")).append("\",");
		info.append("\"endDate\":\"").append(queryBean.getParam("endDate")).append("\",");
		info.append("\"currencyName\":\"").append(queryBean.getParam("currencyName")).append("\",");
		info.append("\"moneyUnit\":\"").append(queryBean.getParam("moneyUnit")).append("\",");
		
		// Both bounds start at 0, so the range always includes zero; amounts 5 and 12 give min 0.0
		// and max 12.0.
		Double minValue=Double.valueOf(0);
		Double maxValue=Double.valueOf(0);
		// The set drops repeated days, so each date appears once on the category axis.
		Set<Date> dateList = new HashSet<Date>();
		if(CheckUtil.isNotEmpty(dataList)) {
			for(Map<String, Object> checkUnit : dataList) {
				try {
					// Rows whose tradeTime is missing or not in yyyy-MM-dd form are left off the
					// axis, but they still count for min and max and still appear in their unit's
					// data.
					dateList.add(sd.parse((String)checkUnit.get("tradeTime")));
				}catch(Exception e) {
					
				}
				String tradeMoney = String.valueOf(checkUnit.get("tradeMoney"));
				// Amounts for which CheckUtil.getDouble returns null are ignored for the range.
				Double realMoney = CheckUtil.getDouble(tradeMoney);
				if(realMoney!=null) {
					if(realMoney>maxValue) maxValue=realMoney;
					if(realMoney<minValue) minValue=realMoney;
				}
			}
		}
		
		// Doubles print through toString, e.g. "12.0", switching to exponent form such as 1.0E7
		// from ten million up.
		info.append("\"minValue\":\"").append(minValue).append("\",");
		info.append("\"maxValue\":\"").append(maxValue).append("\"");
		info.append("},");
		
		info.append("\"category\":[");
		if(CheckUtil.isNotEmpty(dataList)) {
			int addIndex = 0 ;
			// Copies the set into an array for ConvertUtil.dateSort; the returned array fixes the
			// order of the category entries.
			Date[] dateArr = new Date[dateList.size()] ;
			for(Date dateT : dateList) {
				dateArr[addIndex] = dateT ;
				addIndex++ ;
			}
			dateArr = ConvertUtil.dateSort(dateArr) ;
			for(int i=0;i<dateArr.length;i++) {
				if(i>0) {
					info.append(",");
				}
				info.append("\"" + sd.format(dateArr[i]) + "\"");
				addIndex++ ;
			}
		}
		info.append("],");
		
		info.append("\"dataset\":[");
		// Keyed by unitCode, so each unit gets one series and a later row's unitName wins. Series
		// follow HashMap iteration order rather than input order, and null is a usable key.
		Map<String, String> unitInfoMap = new HashMap();
		if(CheckUtil.isNotEmpty(dataList)) {
			for(Map<String, Object> checkUnit : dataList) {
				unitInfoMap.put((String)checkUnit.get("unitCode"), (String)checkUnit.get("unitName")) ;
			}
		}
		int addIndex = 0;
		for(Map.Entry<String, String> entry : unitInfoMap.entrySet()) {
			String unitCode = entry.getKey() ;
			String unitName = entry.getValue() ;
			if(addIndex>0) {
				info.append(",");
			}
			info.append("{");
			info.append("\"code\":\"" + unitCode + "\",");
			info.append("\"name\":\"(" + unitCode + ")" + unitName + "\",");
			info.append("\"data\":[");
			int dataIndex = 0 ;
			for(Map<String, Object> checkUnit : dataList) {
				String checkUnitCode = (String)checkUnit.get("unitCode") ;
				// The null-aware comparison puts rows with no unitCode into the null series.
				if(unitCode==null ? checkUnitCode==null : unitCode.equals(checkUnitCode)) {
					if(dataIndex>0) {
						info.append(",");
					}
					info.append("{");
					// The output key is tradTime, and each row's time is written as received
					// rather than reformatted like the axis dates.
					info.append("\"tradTime\":\"" + checkUnit.get("tradeTime") + "\",");
					info.append("\"tradeMoney\":\"" + checkUnit.get("tradeMoney") + "\"}");
					dataIndex++;
				}
			}
			info.append("]}");
			addIndex++ ;
		}

		info.append("");
		info.append("");
		info.append("]");
		info.append("}");
		return info.toString();
	}
	
	/**
	 * 解析资金变动折线图和柱状图数据
	 */
	public static String parseCashFlow(List<Map> dataList,QueryBean queryBean){
		StringBuffer info=new StringBuffer();
		info.append("{");
		info.append("\"graph\":{");
		info.append("\"beginDate\":\"").append(queryBean.getParam("beginDate")).append("\",");
		info.append("\"endDate\":\"").append(queryBean.getParam("endDate")).append("\",");
		info.append("\"currencyName\":\"").append(queryBean.getParam("currencyName")).append("\",");
		info.append("\"moneyUnit\":\"").append(queryBean.getParam("moneyUnit")).append("\",");
		
		Double minValue=Double.valueOf(0);
		Double maxValue=Double.valueOf(0);
		if(CheckUtil.isNotEmpty(dataList)) {
			for(Map<String, Object> checkUnit : dataList) {
				String tradeMoney = String.valueOf(checkUnit.get("tradeMoney"));
				Double realMoney = CheckUtil.getDouble(tradeMoney);
				if(realMoney!=null) {
					if(realMoney>maxValue) maxValue=realMoney;
					if(realMoney<minValue) minValue=realMoney;
				}
			}
		}
		
		info.append("\"minValue\":\"").append(minValue).append("\",");
		info.append("\"maxValue\":\"").append(maxValue).append("\"");
		info.append("},");
		
		info.append("\"dataset\":[");
		int dataIndex = 0 ;
		// Uses the default-locale number format with grouping off and at most three fraction
		// digits, so 1234567.8912 becomes 1234567.891 in a locale with a dot separator.
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setGroupingUsed(false);
		if(CheckUtil.isNotEmpty(dataList)) {
			for(Map<String, Object> checkUnit : dataList) {
				if(dataIndex>0) {
					info.append(",");
				}
				// Missing or unparsable amounts and counts become 0, so every row still yields all
				// six fields.
				Double tradeMoney = CheckUtil.getDouble("" + checkUnit.get("tradeMoney")) ;
				if(tradeMoney==null) {
					tradeMoney = 0.0 ;
				}
				Double paymentMoney = CheckUtil.getDouble("" + checkUnit.get("paymentMoney")) ;
				if(paymentMoney==null) {
					paymentMoney = 0.0 ;
				}
				Double tradeNumber = CheckUtil.getDouble("" + checkUnit.get("tradeNumber")) ;
				if(tradeNumber==null) {
					tradeNumber = 0.0 ;
				}
				Double paymentNumber = CheckUtil.getDouble("" + checkUnit.get("paymentNumber")) ;
				if(paymentNumber==null) {
					paymentNumber = 0.0 ;
				}
				// The receipt count is derived by subtraction; 10 total and 4 paid give 6.
				Double receiveNumber = tradeNumber-paymentNumber ;
				info.append("{");
				info.append("\"code\":\"").append(checkUnit.get("unitCode")).append("\",");
				info.append("\"name\":\"").append(checkUnit.get("unitName")).append("\",");
				info.append("\"value\":\"").append(numberFormat.format(tradeMoney)).append("\",");				//总收付
				// The receipt amount is derived the same way; tradeMoney 500 and paymentMoney 200
				// give value0 300.
				info.append("\"value0\":\"").append(numberFormat.format(tradeMoney-paymentMoney)).append("\",");	//收款
				info.append("\"value1\":\"").append(numberFormat.format(paymentMoney)).append("\",");	//付款
				// intValue truncates fractional counts toward zero, e.g. 3.9 becomes 3.
				info.append("\"number\":\"").append(tradeNumber.intValue()).append("\",");			//总收付笔数
				info.append("\"number0\":\"").append(receiveNumber.intValue()).append("\",");			//收款笔数
				info.append("\"number1\":\"").append(paymentNumber.intValue()).append("\"");		//付款笔数
				info.append("}");
				dataIndex++ ;
			}
		}
		info.append("]");
		info.append("}");
		return info.toString();
	}
	
	/**
	 * 解析资金变动饼图数据
	 */
	public static String parseCashScale(List<Map> dataList,QueryBean queryBean){
		StringBuffer info=new StringBuffer();
		info.append("{");
		info.append("\"graph\":{");
		info.append("\"beginDate\":\"").append(queryBean.getParam("beginDate")).append("\",");
		info.append("\"endDate\":\"").append(queryBean.getParam("endDate")).append("\",");
		info.append("\"currencyName\":\"").append(queryBean.getParam("currencyName")).append("\",");
		info.append("\"moneyUnit\":\"").append(queryBean.getParam("moneyUnit")).append("\",");
		
		Double minValue=Double.valueOf(0);
		Double maxValue=Double.valueOf(0);
		// Sums only amounts that parse; this total is the denominator for each unit's share.
		Double allValue=Double.valueOf(0);
		if(CheckUtil.isNotEmpty(dataList)) {
			for(Map<String, Object> checkUnit : dataList) {
				String tradeMoney = String.valueOf(checkUnit.get("tradeMoney"));
				Double realMoney = CheckUtil.getDouble(tradeMoney);
				if(realMoney!=null) {
					if(realMoney>maxValue) maxValue=realMoney;
					if(realMoney<minValue) minValue=realMoney;
					allValue+=realMoney;
				}
			}
		}
		
		info.append("\"minValue\":\"").append(minValue).append("\",");
		info.append("\"maxValue\":\"").append(maxValue).append("\"");
		info.append("},");
		
		info.append("\"dataset\":[");
		int dataIndex = 0 ;
		if(CheckUtil.isNotEmpty(dataList)) {
			for(Map<String, Object> checkUnit : dataList) {
				if(dataIndex>0) {
					info.append(",");
				}
				info.append("{");
				info.append("\"code\":\"").append(checkUnit.get("unitCode")).append("\",");
				info.append("\"name\":\"").append(checkUnit.get("unitName")).append("\",");
				// value is the raw field as received, while scale below uses the parsed number,
				// with unparsable values treated as 0.
				info.append("\"value\":\"").append(checkUnit.get("tradeMoney")).append("\",");
				Double tradeMoney = CheckUtil.getDouble(""+checkUnit.get("tradeMoney")) ;
				if(tradeMoney==null) {
					tradeMoney = 0.0 ;
				}
				// The share is in percent, rounded to the nearest whole number: 250 of 1000 gives
				// 25. The rounded shares need not add up to exactly 100.
				double tradeScale = 100*tradeMoney/allValue ;
				info.append("\"scale\":\"").append(Math.round(tradeScale)).append("\"");
				info.append("}");
				dataIndex++ ;
			}
		}
		info.append("]");
		info.append("}");
		return info.toString();
	}
	
}
