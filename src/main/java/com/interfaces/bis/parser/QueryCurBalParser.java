/*
 * Parses a current-balance reply by pulling tag values out of the raw message text. It stores the
 * balance in bis_acc_bal and records the run in cms_task_info through the inherited
 * updateTaskInfo. The two execute overloads share the same header and balance steps; the second
 * also copies quota fields into a caller's AccountInfo. The balance row is keyed by the toMD5
 * value of corporation, account and the first ten characters of the balance date, so there is at
 * most one row per account per date prefix.
 */
package com.interfaces.bis.parser;

import com.finance.account.entity.AccountInfo;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.XmlUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class QueryCurBalParser extends BaseParser {

	protected static Map<String, Date> curBalCache = new HashMap<String, Date>(); 
	
	/**
	 * Values are bound in this order: query time, both balances, return code and message, and last
	 * the serial_id key.
	 */
	protected static String updateCurBal = 
			"update bis_acc_bal set query_time=?,cur_bal=?,avail_bal=?,return_code=?,return_msg=?" +
			" where serial_id=?";
	
	protected static String insertCurBal = 
			"insert into bis_acc_bal" +
			" (serial_id,im_cust_no,bank_acc,query_time,cur_bal,avail_bal,return_code,return_msg)" +
			" values (?,?,?,?,?,?,?,?)";
	
	/**
	 * updateAccountBalance uses this count to choose between the update and the insert.
	 */
	protected static String countCurBal = 
			"select count(*) from bis_acc_bal where serial_id=?";
	
	/**
	 * 解析当前余额报文，并更新数据库表[bis_acc_bal]，同时更新任务信息
	 * @param message 当前余额报文
	 * @return 是否解析成功
	 */
	public boolean execute(String message) {
		try {
			System.out.println("解析当前余额报文开始！" + message);
			// 报文头信息
			String retCode = XmlUtil.splitValue(message, 
					"<retCode>", "</retCode>");
			String corpCode = XmlUtil.splitValue(message, 
					"<corpCode>", "</corpCode>");
			String canalCode = XmlUtil.splitValue(message, 
					"<canalCode>", "</canalCode>");
			String sendTime = XmlUtil.splitValue(message, 
					"<sendTime>", "</sendTime>");
			String returnCode = XmlUtil.splitValue(message, 
					"<bankRetCode>", "</bankRetCode>");
			String returnMsg = XmlUtil.splitValue(message, 
					"<bankRetMsg>", "</bankRetMsg>");
			// Only a retCode of 0 writes the balance. Any other value skips straight to the task
			// record, so failed replies are still logged against the task.
			if ("0".equals(retCode)) { // 报文成功
				// 报文主体信息
				String accountCode = XmlUtil.splitValue(message, 
						"<accNo>", "</accNo>");
				String balDate = XmlUtil.splitValue(message, 
						"<balDate>", "</balDate>");
				// When the balance date is missing or empty, DateUtil.getNow supplies it.
				// updateAccountBalance later takes its first ten characters as part of the row
				// key.
				if (balDate == null || "".equals(balDate)) {
					balDate = DateUtil.getNow();
				}
				Double curBal = EntityUtil.getDouble(XmlUtil.splitValue(message, 
						"<curBal>", "</curBal>"));
				Double usableBal = EntityUtil.getDouble(XmlUtil.splitValue(message, 
						"<usableBal>", "</usableBal>"));
				// 更新数据库中的银行账号余额
				updateAccountBalance(corpCode, accountCode, balDate, curBal, usableBal, returnCode, returnMsg);
			}
			// 更新任务信息查询记录
			updateTaskInfo(corpCode, canalCode, "QueryCurBal", 
					sendTime, "(" + returnCode + ")" + returnMsg);
			System.out.println("解析当前余额报文结束！");
			return true;
		} catch (Exception e) {
			// Any exception is printed and turned into false. This covers a balance date shorter
			// than ten characters, and a failed balance write also skips the task record.
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 解析当前余额报文信息，并将账户限额信息保存到指定的AccountInfo对象中
	 * @param message 当前余额报文
	 * @param accountInfo 保存解析出的限额信息
	 * @return 是否解析成功
	 */
	public boolean execute(String message, AccountInfo accountInfo) {
		// Header and balance handling match the single-argument execute. Quota fields are read
		// only after both database writes, so an exception before that point leaves accountInfo
		// unchanged.
		try {
			System.out.println("解析当前余额报文开始！" + message);
			// 报文头信息
			String retCode = XmlUtil.splitValue(message, 
					"<retCode>", "</retCode>");
			String corpCode = XmlUtil.splitValue(message, 
					"<corpCode>", "</corpCode>");
			String canalCode = XmlUtil.splitValue(message, 
					"<canalCode>", "</canalCode>");
			String sendTime = XmlUtil.splitValue(message, 
					"<sendTime>", "</sendTime>");
			String returnCode = XmlUtil.splitValue(message, 
					"<bankRetCode>", "</bankRetCode>");
			String returnMsg = XmlUtil.splitValue(message, 
					"<bankRetMsg>", "</bankRetMsg>");
			if ("0".equals(retCode)) { // 报文成功
				// 报文主体信息
				String accountCode = XmlUtil.splitValue(message, 
						"<accNo>", "</accNo>");
				String balDate = XmlUtil.splitValue(message, 
						"<balDate>", "</balDate>");
				if (balDate == null || "".equals(balDate)) {
					balDate = DateUtil.getNow();
				}
				Double curBal = EntityUtil.getDouble(XmlUtil.splitValue(message, 
						"<curBal>", "</curBal>"));
				Double usableBal = EntityUtil.getDouble(XmlUtil.splitValue(message, 
						"<usableBal>", "</usableBal>"));
				// 更新数据库中的银行账号余额
				updateAccountBalance(corpCode, accountCode, balDate, curBal, usableBal, returnCode, returnMsg);
			}
			// 更新任务信息查询记录
			updateTaskInfo(corpCode, canalCode, "QueryCurBal", 
					sendTime, "(" + returnCode + ")" + returnMsg);
			
			// The quota flag is stored exactly as received, even when it is null or not 1.
			String ifQuota = XmlUtil.splitValue(message, 
					"<quota>", "</quota>");
			accountInfo.setIfQuota(ifQuota);
			// Only a flag of 1 fills the limit fields; otherwise accountInfo keeps the values it
			// already holds.
			if ("1".equals(ifQuota)) {
				String dquotabal = XmlUtil.splitValue(message, 
						"<dquotabal>", "</dquotabal>");
				String dquouse = XmlUtil.splitValue(message, 
						"<dquouse>", "</dquouse>");
				String yquotabal = XmlUtil.splitValue(message, 
						"<yquotabal>", "</yquotabal>");
				String yquouse = XmlUtil.splitValue(message, 
						"<yquouse>", "</yquouse>");
				String dquotanum = XmlUtil.splitValue(message, 
						"<dquotanum>", "</dquotanum>");
				String dquousenum = XmlUtil.splitValue(message, 
						"<dquousenum>", "</dquousenum>");
				// A null tag value yields 0.00. An empty or non-numeric value makes parseDouble
				// throw, so the call returns false even though the database writes have already
				// run.
				accountInfo.setDay_sum(dquotabal == null ? 0.00 : Double.parseDouble(dquotabal));
				accountInfo.setDay_sum_occ(dquouse == null ? 0.00 : Double.parseDouble(dquouse));
				accountInfo.setYear_sum(yquotabal == null ? 0.00 : Double.parseDouble(yquotabal));
				accountInfo.setYear_sum_occ(yquouse == null ? 0.00 : Double.parseDouble(yquouse));
				// Counts go through BigDecimal, so a decimal string such as "3.7" still converts
				// and intValue truncates it to 3.
				accountInfo.setDay_trade(dquotanum == null ? 0 : new BigDecimal(dquotanum).intValue());
				accountInfo.setDay_trade_occ(dquousenum == null ? 0 : new BigDecimal(dquousenum).intValue());
			}
			System.out.println("解析当前余额报文结束！");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 更新数据库中的银行账号余额
	 * @param corpCode 企业号
	 * @param accountCode 银行账号
	 * @param balDate 余额日期
	 * @param curBal 账面余额
	 * @param usableBal 可用余额
	 * @param returnCode 银行返回码
	 * @param returnMsg 银行返回信息
	 */
	protected void updateAccountBalance(String corpCode, String accountCode, 
			String balDate, Double curBal, Double usableBal, 
			String returnCode, String returnMsg) {
		// Taking the first ten characters drops anything after them, so two replies for the same
		// corporation and account whose balDate values share that prefix map to one serial_id.
		String serialID = EntityUtil.toMD5(corpCode + "_" + 
				accountCode + "_" + balDate.substring(0, 10));
		int count = getJdbcUtil().count(countCurBal, serialID);
		// Exactly one existing row means update; a count of zero, or any count above one, inserts
		// a new row.
		if (count == 1) {
			getJdbcUtil().execute(updateCurBal, 
					DateUtil.getDateTime(balDate), curBal, usableBal, 
					returnCode, returnMsg, serialID);
		} else {
			getJdbcUtil().execute(insertCurBal, 
					serialID, corpCode, accountCode, 
					DateUtil.getDateTime(balDate), curBal, usableBal, 
					returnCode, returnMsg);
		}
	}

}
