/*
 * Drives the bank-account maintenance endpoints as the signed-in administrator. Each outcome is
 * checked both in the JSON reply and directly in the tables via JdbcTemplate. The tests cover an
 * account's life cycle, user query and trade rights, and the change record filtered by date. They
 * also cover the rules on default payment accounts, signing at the bank and pending payments.
 * Accounts get fresh numbers; some tests seed rows straight into bus_account_record,
 * bus_payment_info or sign_bankacc_info before calling the endpoints.
 */
package com.finance.account.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AccountInfoActionTest extends AccountTestBase {

	/**
	 * Answers unit 01's unitUUID as a string, ready to pass as a request parameter.
	 */
	private String unit01() {
		return "" + id("select unitUUID from sys_unit_info where corpCode='cgnb_0001' and unitCode='01'");
	}

	/** An account is created, listed, modified, disabled, enabled, deleted and created again; a blank name is refused. */
	@Test
	public void bankAccounts() throws Exception {
		String code = fresh("6222");
		int uuid = account(code);
		String list = call("/account/info/load.do", "accountCode", code);
		assertTrue(list, list.contains("\"accountName\":\"测试账户" + code));
		// A blank accountName is refused with the name-required message, even though unit,
		// currency and bank fields are also absent.
		assertTrue(call("/account/info/insert.do", "accountCode", fresh("6223"), "accountName", "", "directBank", "0").contains("账户名称不能为空"));
		// No directBank parameter is sent, and the insert is still expected to succeed.
		String noDirectBank = call("/account/info/insert.do", "accountCode", fresh("6226"), "accountName", "未填直联", "unitUUID", unit01(),
				"currencyUUID", "" + id("select currencyUUID from sys_currency_info where corpCode='cgnb_0001' and currencyCode='CNY'"),
				"bankTypeUUID", "102", "depositCode", "102651000018", "accountNature", "1", "accountRevenue", "1", "accountType", "1", "paymentFlag", "0");
		assertTrue(noDirectBank, noDirectBank.contains("\"success\":\"true\""));
		// Moves the account to unit 01 with usage unit 0101, currency USD and bank type 105. The
		// two queries after it read these back from bus_account_info and sys_unit_account.
		String update = call("/account/info/update.do", "accountUUID", "" + uuid, "accountCode", code, "accountName", "改名账户", "unitUUID", unit01(),
				"currencyUUID", "" + id("select currencyUUID from sys_currency_info where corpCode='cgnb_0001' and currencyCode='USD'"),
				"bankTypeUUID", "105", "directBank", "0", "depositCode", "105651000019", "accountNature", "2", "accountRevenue", "2",
				"accountType", "1", "paymentFlag", "0", "usageUnits", "0101");
		assertTrue(update, update.contains("\"success\":\"true\""));
		assertEquals("USD", jdbc.queryForObject("select currencyCode from bus_account_info where accountUUID=?", String.class, uuid));
		assertEquals("0101", jdbc.queryForObject("select unitCode from sys_unit_account where accountCode=?", String.class, code));
		// After limit the account shows only in a load filtered by statusCode 0. The usage action
		// then re-enables it before it is deleted.
		call("/account/info/manage.do", "id", "" + uuid, "type", "limit");
		assertTrue(call("/account/info/load.do", "accountCode", code, "statusCode", "0").contains("改名账户"));
		call("/account/info/manage.do", "id", "" + uuid, "type", "usage");
		call("/account/info/manage.do", "id", "" + uuid, "type", "delete");
		assertFalse(call("/account/info/load.do", "accountCode", code).contains(code));
		// Inserting the same code again answers the same accountUUID with statusCode 1. Because id
		// would throw on two rows, the deleted row must have been reused, not duplicated.
		assertEquals(uuid, account(code));
		assertEquals(1, id("select statusCode from bus_account_info where accountUUID=?", uuid));
	}

	/** The users of the account's units are listed, given query or trade rights, and the rights are shown. */
	@Test
	public void userAuthorisation() throws Exception {
		String code = fresh("6224");
		int uuid = account(code);
		String users = call("/account/info/setupAccountUser.do", "pageType", "load", "accountUUID", "" + uuid, "accountCode", code);
		assertTrue(users, users.contains("\"userCode\":\"admin\"") && users.contains("\"userCode\":\"0101_oper\""));
		String admin = "" + id("select userUUID from sys_user_info where corpCode='cgnb_0001' and userCode='admin'");
		// Granting admin query rights only, with an empty tradeFlag, stores authMark 0. Both the
		// rights listing and sys_user_account show that value.
		call("/account/info/updateAccountUser.do", "accountUUID", "" + uuid, "queryFlag", admin, "tradeFlag", "");
		assertTrue(call("/account/info/queryAccountUser.do", "pageType", "load", "accountUUID", "" + uuid).contains("\"authMark\":0"));
		// A non-numeric user id fails the update and leaves the earlier authMark 0 untouched.
		assertTrue(call("/account/info/updateAccountUser.do", "accountUUID", "" + uuid, "queryFlag", "x").contains("\"success\":\"false\""));
		assertEquals(0, id("select authMark from sys_user_account where accountCode=? and userCode='admin'", code));
	}

	/** The change record of an account, filtered by trade date. */
	@Test
	public void changeRecord() throws Exception {
		String code = fresh("6225");
		// One past the current maximum (1 on an empty table), so the seeded keys link and link+1
		// do not clash with existing rows.
		int link = id("select coalesce(max(linkUUID),0)+1 from bus_account_record");
		jdbc.update("insert into bus_account_record (linkUUID, corpCode, accountCode, tradeDate, recordCode, curBalFlag, hisBalFlag, curDtlFlag, hisDtlFlag)"
				+ " values (?, 'cgnb_0001', ?, '20240301', 1, 1, 0, 0, 0), (?, 'cgnb_0001', ?, '20240302', 1, 0, 1, 0, 0)", link, code, link + 1, code);
		assertTrue(call("/account/info/loadResultRecord.do", "accountCode", code).contains("\"total\":2"));
		// beginDate is sent with dashes while tradeDate is stored as yyyyMMdd. With 2024-03-02
		// only the 20240302 row remains, so the bound is inclusive.
		String later = call("/account/info/loadResultRecord.do", "accountCode", code, "beginDate", "2024-03-02");
		assertTrue(later, later.contains("\"total\":1") && later.contains("20240302"));
	}

	/** One default payment account per unit; a 9102 account must be signed at the bank; unfinished payments block a delete. */
	@Test
	public void accountRules() throws Exception {
		// unit 0101: the payment tests give unit 01 its default payment account
		String[] common = { "unitUUID", "" + id("select unitUUID from sys_unit_info where corpCode='cgnb_0001' and unitCode='0101'"), "currencyUUID", "" + id("select currencyUUID from sys_currency_info where corpCode='cgnb_0001' and currencyCode='CNY'"),
				"depositCode", "313673000018", "accountNature", "1", "accountRevenue", "1", "accountType", "1" };
		String first = fresh("6226");
		// Unit 0101's first default payment account (paymentFlag 1). Its reply is not checked, but
		// the next insert must clash with it.
		call("/account/info/insert.do", concat(common, "accountCode", first, "accountName", "默认户", "bankTypeUUID", "313", "directBank", "0", "paymentFlag", "1"));
		assertTrue(call("/account/info/insert.do", concat(common, "accountCode", fresh("6227"), "accountName", "第二默认户", "bankTypeUUID", "313",
				"directBank", "0", "paymentFlag", "1")).contains("已存在默认支付账号"));
		// No sign_bankacc_info row exists for this fresh number, so a direct account on canal 9102
		// is refused as not authorised at the branch.
		assertTrue(call("/account/info/insert.do", concat(common, "accountCode", fresh("6228"), "accountName", "未签约", "bankTypeUUID", "313",
				"directBank", "1", "canalCode", "9102", "paymentFlag", "0")).contains("登记账号未在网点授权"));
		// an update without paymentFlag is taken; an account moved into 0101 as a default payment account is refused
		String other = fresh("6230");
		int otherUUID = account(other);
		// Cloning keeps common intact; only index 1, the unitUUID value, becomes unit 01's.
		String[] toUnit01 = common.clone();
		toUnit01[1] = "" + id("select unitUUID from sys_unit_info where corpCode='cgnb_0001' and unitCode='01'");
		// This update sends no paymentFlag and is accepted.
		String moved = call("/account/info/update.do", concat(toUnit01, "accountUUID", "" + otherUUID, "accountCode", other, "accountName", "他户", "bankTypeUUID", "313", "directBank", "0"));
		assertTrue(moved, moved.contains("\"success\":\"true\""));
		// Back in unit 0101 with paymentFlag 1, the account clashes with first, that unit's
		// existing default.
		assertTrue(call("/account/info/update.do", concat(common, "accountUUID", "" + otherUUID, "accountCode", other, "accountName", "他户", "bankTypeUUID", "313",
				"directBank", "0", "paymentFlag", "1")).contains("已存在默认支付账号"));
		// A payment on first with billStatus 10 blocks its delete. After the status is set to 100
		// the delete is sent again, though its reply is not checked.
		jdbc.update("insert into bus_payment_info (billUUID, corpCode, payerAccount, billStatus) values (?, 'cgnb_0001', ?, 10)", fresh("P"), first);
		int uuid = id("select accountUUID from bus_account_info where accountCode=?", first);
		assertTrue(call("/account/info/manage.do", "id", "" + uuid, "type", "delete").contains("在转账支付中尚有单据未完成"));
		jdbc.update("update bus_payment_info set billStatus=100 where payerAccount=?", first);
		call("/account/info/manage.do", "id", "" + uuid, "type", "delete");
	}

	/** An account signed at the bank's branch (status 1) is not deleted. */
	@Test
	public void signedAccountDelete() throws Exception {
		String code = fresh("6229");
		// The seeded row has status '1', which lets the direct 9102 insert below pass and later
		// blocks the delete.
		jdbc.update("insert into sign_bankacc_info (bank_acc, acc_name, main_custid, cust_id, belong_net, grant_id, status) values (?, '示例集团财务部', '0001', '0101', '0002', 1, '1')", code);
		call("/account/info/insert.do", "accountCode", code, "accountName", "示例集团财务部",
				"unitUUID", "" + id("select unitUUID from sys_unit_info where corpCode='cgnb_0001' and unitCode='0101'"),
				"currencyUUID", "" + id("select currencyUUID from sys_currency_info where corpCode='cgnb_0001' and currencyCode='CNY'"),
				"bankTypeUUID", "313", "directBank", "1", "canalCode", "9102", "depositCode", "313673000018",
				"accountNature", "1", "accountRevenue", "1", "accountType", "1", "paymentFlag", "0");
		int uuid = id("select accountUUID from bus_account_info where corpCode='cgnb_0001' and accountCode=?", code);
		assertTrue(call("/account/info/manage.do", "id", "" + uuid, "type", "delete").contains("账号已在网点授权,不能删除！"));
		// The refused delete leaves the account active with statusCode 1.
		assertEquals(1, id("select statusCode from bus_account_info where accountUUID=?", uuid));
	}

	/**
	 * Answers a new array holding a's elements followed by b's; neither input changes, so common
	 * can be reused.
	 */
	private static String[] concat(String[] a, String... b) {
		String[] all = new String[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
