/*
 * Gives the account tests a shared fixture. Before each test it signs in as admin and stores the
 * session that every call posts with. It also supplies helpers for unique account numbers,
 * single-integer SQL lookups, an account created with full rights, and two entered detail lines.
 * account relies on both call and id, so the session set by the @Before method must exist first.
 */
package com.finance.account.action;

import org.junit.Before;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

import com.finance.WebTestBase;
import com.interfaces.bis.cgnbbank.CGNBBANK;

/** Signed in as the administrator of institution cgnb_0001; accounts with fresh numbers. */
public abstract class AccountTestBase extends WebTestBase {

	@Autowired
	protected JdbcTemplate jdbc;

	/**
	 * Replaced before every test by signIn; call always posts with it.
	 */
	protected MockHttpSession session;

	@Before
	public void signIn() throws Exception {
		// The two branches pass different institution arguments to login: ("0001", "cgnb") when
		// CGNBBANK.loginTo is "test", otherwise ("cgnb_0001", "").
		session = "test".equals(CGNBBANK.loginTo) ? login("0001", "cgnb", "admin") : login("cgnb_0001", "", "admin");
	}

	/** posts name/value pairs and answers the body */
	protected String call(String url, String... params) throws Exception {
		return postFor(session, url, params);
	}

	protected static String fresh(String prefix) {
		// Drops the first four digits of System.nanoTime; for example, 123456789012 gives 56789012
		// after the prefix. Two calls that read the same time would collide.
		return prefix + String.valueOf(System.nanoTime()).substring(4);
	}

	protected int id(String sql, Object... args) {
		// queryForObject needs exactly one row, so zero or several rows throw. A null value fails
		// when unboxed to the int result.
		return jdbc.queryForObject(sql, Integer.class, args);
	}

	/** a non-direct account of unit 0101, authorised to admin for query and trade; answers accountUUID */
	protected int account(String accountCode) throws Exception {
		call("/account/info/insert.do", "accountCode", accountCode, "accountName", "测试账户" + accountCode,
				"unitUUID", "" + id("select unitUUID from sys_unit_info where corpCode='cgnb_0001' and unitCode='0101'"),
				"currencyUUID", "" + id("select currencyUUID from sys_currency_info where corpCode='cgnb_0001' and currencyCode='CNY'"),
				"bankTypeUUID", "102", "directBank", "0", "depositCode", "102651000018", "depositName", "中国工商银行成都分行",
				"accountNature", "1", "accountRevenue", "1", "accountType", "1", "paymentFlag", "0");
		// The uuid is read back by code because the insert's reply is not parsed.
		int accountUUID = id("select accountUUID from bus_account_info where corpCode='cgnb_0001' and accountCode=?", accountCode);
		String admin = "" + id("select userUUID from sys_user_info where corpCode='cgnb_0001' and userCode='admin'");
		// admin gets both flags so later calls can query and trade on the account.
		call("/account/info/updateAccountUser.do", "accountUUID", "" + accountUUID, "queryFlag", admin, "tradeFlag", admin);
		return accountUUID;
	}

	/** enters an income and an expense on 2024-03-10 and 11; answers the form's response */
	protected String makeup(int accountUUID, String otherAccount) throws Exception {
		// Row 0 is income of 500 leaving 1500, and row 1 an expense of 200 leaving 1300, so the
		// balances chain as 1500 - 200 = 1300.
		return call("/account/detail/insert.do", "accountUUID", "" + accountUUID,
				"currencyUUID", "" + id("select currencyUUID from sys_currency_info where corpCode='cgnb_0001' and currencyCode='CNY'"),
				"id_0", "1", "tradeTime_0", "2024-03-10 09:30:00", "tradeSign_0", "0", "tradeMoney_0", "0", "inComeMoney_0", "500",
				"remainMoney_0", "1500", "otherAccount_0", otherAccount, "otherName_0", "对方公司", "otherDeposit_0", "对方银行", "tradeSummary_0", "货款",
				"id_1", "2", "tradeTime_1", "2024-03-11 15:00:00", "tradeSign_1", "1", "tradeMoney_1", "200", "inComeMoney_1", "0",
				"remainMoney_1", "1300", "otherAccount_1", otherAccount, "otherName_1", "对方公司", "otherDeposit_1", "对方银行", "tradeSummary_1", "费用");
	}
}
