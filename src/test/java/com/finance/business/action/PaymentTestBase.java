package com.finance.business.action;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Assert;
import org.junit.Before;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import com.finance.WebTestBase;

/**
 * Signs in as the administrator of institution cgnb_0001 and keeps what the payment screens need that other screens
 * enter: a direct-bank account the bank stand-in knows (6228000100010001, agency protocol DL2023000101), its branch,
 * and two employees with accounts.
 */
public abstract class PaymentTestBase extends WebTestBase {

	protected MockHttpSession session;
	/**
	 * Formatted once per test instance and used as wishTime; its first seven characters give
	 * salaryDate.
	 */
	protected final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void signIn() throws Exception {
		JdbcTemplate db = db();
		// insert ignore lets reruns pass over rows that already exist under these fixed keys.
		db.update("insert ignore into sys_deposit_info (depositCode, depositName, bankType, bankCode, cityCode, bankProvince, bankCity, statusCode)"
				+ " values ('313651000011', '天府银行成都分行营业部', '313', '313', '510100', '510000', '510100', 1)");
		db.update("insert ignore into bus_account_info (accountUUID, corpCode, unitCode, accountCode, accountName, canalCode, directBank, depositCode,"
				+ " depositName, bankType, currencyCode, provinceCode, cityCode, statusCode, accountRevenue, paymentFlag, showIndex, holdFlag)"
				+ " values (98001, 'cgnb_0001', '01', '6228000100010001', '示例集团有限公司', '9102', 1, '313651000011', '天府银行成都分行营业部',"
				+ " '313', 'CNY', '510000', '510100', 1, 1, 1, 1, 0)");
		// The not exists guard keeps reruns from adding a second link of admin to this account.
		db.update("insert into sys_user_account (corpCode, userCode, accountCode, authMark) select 'cgnb_0001', 'admin', '6228000100010001', 1"
				+ " from dual where not exists (select 1 from sys_user_account where corpCode='cgnb_0001' and userCode='admin' and accountCode='6228000100010001')");
		// i=1 gives worker 98101 "P8W1" with account 98201 "621700980001"; i=2 gives 98102,
		// "P8W2", 98202 and "621700980002".
		for (int i = 1; i <= 2; i++) {
			db.update("insert ignore into bus_worker_info (workerUUID, corpCode, unitCode, workerCode, workerName, statusCode, holdFlag, showIndex)"
					+ " values (?, 'cgnb_0001', '01', ?, ?, 1, 0, ?)", 98100 + i, "P8W" + i, "员工" + i, i);
			db.update("insert ignore into bus_worker_account (accountUUID, corpCode, unitCode, workerCode, accountCode, accountName, accountBank,"
					+ " bankType, currencyCode, accountUsage, statusCode, holdFlag, showIndex) values (?, 'cgnb_0001', '01', ?, ?, ?, '313651000011',"
					+ " '313', 'CNY', 1, 1, 0, ?)", 98200 + i, "P8W" + i, "62170098000" + i, "员工" + i, i);
		}
		// Signs in only after the data above exists.
		session = loginInstitution();
	}

	protected JdbcTemplate db() {
		return wac.getBean(JdbcTemplate.class);
	}

	/** POSTs name/value pairs as the signed-in user and answers the body */
	protected String post(String url, String... params) throws Exception {
		return postFor(session, url, params);
	}

	/** the view a page URL forwards to */
	protected String page(String url) throws Exception {
		return mvc.perform(MockMvcRequestBuilders.get(url).session(session)).andReturn().getResponse().getForwardedUrl();
	}

	/** a transfer payment form (payer account 98001 of unit 01, business type 1) with the given fields added or replaced */
	protected String[] payment(String... fields) {
		// unitUUID "4" and payerAccount 98001 point to the unit and the account inserted in
		// signIn.
		String[] base = { "unitUUID", "4", "busiUUID", busiUUID("1"), "payerAccount", "98001", "bankTypeUUID", "313", "canalCode", "9102",
				"currencyUUID", value("select currencyUUID from sys_currency_info where corpCode='cgnb_0001' and currencyCode='CNY'"),
				"receiveAccount", "6228000200020001", "receiveName", "成都示例商贸有限公司", "receiveBank", "天府银行成都分行营业部",
				"depositCode", "313651000011", "tradeMoney", "1000", "showMoney", "壹仟元整", "wishTime", today, "urgentFlag", "0",
				"privateFlag", "1", "balanceFlag", "0", "tradeUsage", "货款" };
		return form(base, fields);
	}

	/** name/value pairs of base with those of fields put over them */
	protected static String[] form(String[] base, String... fields) {
		// Keeps the first position of a name but takes its last value, and drops an odd trailing
		// name. For example, base {a,1,b,2} with fields {a,3,c,4} gives {a,3,b,2,c,4}.
		java.util.Map<String, String> form = new java.util.LinkedHashMap<String, String>();
		for (String[] pairs : new String[][] { base, fields }) {
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				form.put(pairs[i], pairs[i + 1]);
			}
		}
		java.util.List<String> all = new java.util.ArrayList<String>();
		for (java.util.Map.Entry<String, String> field : form.entrySet()) {
			all.add(field.getKey());
			all.add(field.getValue());
		}
		return all.toArray(new String[0]);
	}

	protected String busiUUID(String busiCode) {
		return value("select busiUUID from sys_busi_info where corpCode='cgnb_0001' and busiCode=?", busiCode);
	}

	/** a single value of the database as text */
	protected String value(String sql, Object... args) {
		// A null result comes back as the text "null".
		return String.valueOf(db().queryForObject(sql, Object.class, args));
	}

	/** an amount no earlier run used, to find the bill it was saved on */
	protected static String amount() {
		// Microseconds mod 90000 plus 10000 give 10000 to 99999. For example, nanoTime
		// 123456789000 gives 66789+10000, so "76789.25". The fraction .25 is exact as a double, so
		// billOf can match it.
		return (System.nanoTime() / 1000 % 90000 + 10000) + ".25";
	}

	/** the billUUID of the bill of an amount */
	protected String billOf(String table, String amount) {
		// queryForObject fails unless exactly one bill has this amount.
		return value("select billUUID from " + table + " where corpCode='cgnb_0001' and tradeMoney=?", Double.valueOf(amount));
	}

	/** saves a bill of a module (payment, defrayal, summary) whose total is money and answers its billUUID */
	protected String saved(String module, String table, String money, String... form) throws Exception {
		// The test fails here unless the save succeeded.
		ok(post("/business/" + module + "/insert.do", form));
		return billOf(table, money);
	}

	/** handles a failed or unknown bill by hand (confirm.do, or updateStatus.do) with the user's password */
	protected String confirm(String url, String billUUID, String billFlag) throws Exception {
		return post(url, "type", "submit", "billUUID", billUUID, "billFlag", billFlag, "confirmPassword", "admin123");
	}

	protected String status(String table, String billUUID) {
		return value("select billStatus from " + table + " where billUUID=?", billUUID);
	}

	/** a bill as the bank sender leaves it after a failed or unknown payment: status and a bank instruction */
	protected void bankResult(String table, String billUUID, int billStatus, int voucherStat) {
		// A serial unique to this call ties the bill to its bis_exc row.
		String serialID = "P8" + System.nanoTime();
		db().update("update " + table + " set billStatus=?, serialID=? where billUUID=?", billStatus, serialID, billUUID);
		db().update("insert into bis_exc (SERIAL_ID, CORP_CODE, BILL_CODE, VOUCHER_STAT, RETURN_MSG) select ?, corpCode, billCode, ?, '银行返回失败' from "
				+ table + " where billUUID=?", serialID, voucherStat, billUUID);
	}

	/**
	 * success is sent as the string "true", not as a boolean.
	 */
	protected static void ok(String body) {
		Assert.assertTrue(body, body.contains("\"success\":\"true\""));
	}

	protected static void refused(String body, String message) {
		Assert.assertTrue(body, body.contains("\"success\":\"false\"") && body.contains(message));
	}
}
