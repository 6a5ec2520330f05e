/*
 * Drives the internal-account screens through their whole life. An account is created, refused on
 * bad input, listed, changed, read on its detail page, disabled, enabled and deleted. The tests
 * then grant users rights on it and check the guard against deleting an account with transactions.
 * Each test makes its own fresh bank and internal codes, so the tests do not depend on one
 * another.
 */
package com.finance.internal.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.Map;

import org.junit.Test;

public class InternalInfoActionTest extends InternalTestBase {

	/** An internal account is created with its opening balance and rate, listed, modified, disabled, enabled and deleted. */
	@Test
	public void internalAccounts() throws Exception {
		String bank = fresh("6231");
		// The bank account must exist before an internal account can be linked to it.
		account(bank);
		String code = fresh("NB");
		assertTrue(internal(code, bank).contains("\"success\":\"true\""));
		// A bank account already linked to one internal account is refused for a second one.
		assertTrue(internal(fresh("NB"), bank).contains("附属银行账号已被使用"));
		// An empty name is refused.
		assertTrue(call("/internal/info/insert.do", "accountCode", fresh("NB"), "accountName", "").contains("账户名称不能为空"));
		int uuid = accountUUID(code);
		// Creation also writes a zero opening balance row and a rate row at the 1.5 given by the
		// helper.
		assertEquals(1, id("select count(*) from bus_internal_balance where accountCode=? and tradeMoney=0", code));
		assertEquals(1, id("select count(*) from bus_internal_rate where accountCode=? and newInterestRate=1.5", code));
		String list = call("/internal/info/load.do", "accountCode", code);
		// The name is the helper's prefix plus the code; the unit shows by its name, not its UUID.
		assertTrue(list, list.contains("\"accountName\":\"内部户" + code) && list.contains("\"unitName\":\"示例集团有限公司\""));

		// Moves the account to unit 0101 and turns on overdraft with a 30000 limit, keeping the
		// same bank account.
		String update = call("/internal/info/update.do", "accountUUID", "" + uuid, "accountName", "改名内部户", "unitUUID", unit("0101"),
				"currencyUUID", "" + id("select currencyUUID from sys_currency_info where corpCode='cgnb_0001' and currencyCode='CNY'"),
				"interestRate", "2", "overdrawFlag", "1", "overdrawRate", "5", "overdrawMoney", "30000", "bankAccount", bank);
		assertTrue(update, update.contains("\"success\":\"true\""));
		// The chosen unit's code is stored on the internal account row itself.
		assertEquals("0101", jdbc.queryForObject("select unitCode from bus_internal_info where accountUUID=?", String.class, uuid));
		assertEquals(30000, id("select overdrawMoney from bus_internal_info where accountUUID=?", uuid));
		// The detail page is a view, so its data is read from the request attribute entityInfo
		// rather than from the response body.
		Map<?, ?> info = (Map<?, ?>) mvc.perform(get("/internal/info/detail.do").session(session).param("id", "" + uuid))
				.andReturn().getRequest().getAttribute("entityInfo");
		assertEquals("改名内部户", info.get("accountName"));
		// Compared as text because the map's value type is not fixed.
		assertEquals(bank, info.get("bankAccount").toString());

		// Limit sets status 0 and usage sets status 1; each change is checked through the
		// statusCode filter.
		call("/internal/info/manage.do", "id", "" + uuid, "type", "limit");
		assertTrue(call("/internal/info/load.do", "accountCode", code, "statusCode", "0").contains("改名内部户"));
		call("/internal/info/manage.do", "id", "" + uuid, "type", "usage");
		assertTrue(call("/internal/info/load.do", "accountCode", code, "statusCode", "1").contains("改名内部户"));
		// Delete removes the account from the list and drops its link rows to bank accounts.
		call("/internal/info/manage.do", "id", "" + uuid, "type", "delete");
		assertFalse(call("/internal/info/load.do", "accountCode", code).contains(code));
		assertEquals(0, id("select count(*) from bus_account_associated where accountCode=?", code));
	}

	/** The corp's users get query or trade rights on the internal account; the linked bank account's users are shown. */
	@Test
	public void userAuthorisation() throws Exception {
		String bank = fresh("6232");
		account(bank);
		String code = fresh("NB");
		internal(code, bank);
		int uuid = accountUUID(code);
		// The administrator's userUUID is sent in both the query and the trade list.
		String admin = "" + id("select userUUID from sys_user_info where corpCode='cgnb_0001' and userCode='admin'");
		assertTrue(call("/internal/info/setupAccountUser.do", "pageType", "load", "accountUUID", "" + uuid).contains("\"userCode\":\"admin\""));
		call("/internal/info/updateAccountUser.do", "accountUUID", "" + uuid, "queryFlag", admin, "tradeFlag", admin);
		// Holding both the query and the trade right is stored as authMark 1.
		assertEquals(1, id("select authMark from sys_user_account where accountCode=? and userCode='admin'", code));
		assertTrue(call("/internal/info/setupAccountUser.do", "pageType", "load", "accountUUID", "" + uuid).contains("\"authMark\":1"));
		// Looked up by the linked bank account code, which shows that account's users.
		String linked = call("/internal/info/queryAccountUser.do", "pageType", "load", "accountCode", bank);
		assertTrue(linked, linked.contains("\"userCode\":\"admin\""));
		// Account UUID 0 matches no account and is answered with success false.
		assertTrue(call("/internal/info/updateAccountUser.do", "accountUUID", "0").contains("\"success\":\"false\""));
	}

	/** An internal account with transactions cannot be deleted; its linked bank accounts are no longer offered to others. */
	@Test
	public void deleteGuardAndLinks() throws Exception {
		String code = internal();
		String bank = jdbc.queryForObject("select bankAccount from bus_account_associated where accountCode=?", String.class, code);
		// A bank account already linked is left out of the default offer list, but is offered
		// again when the owning account's detail is asked for.
		assertFalse(call("/internal/info/internalBankAcc.do").contains(bank));
		assertTrue(call("/internal/info/internalBankAcc.do", "detail", "1", "accountCode", code).contains(bank));
		String detail = fresh("D");
		// A single transaction row is enough to block deletion.
		jdbc.update("insert into bus_internal_detail (detailUUID, corpCode, accountCode, tradeTime, tradeFlag, tradeMoney) values (?, 'cgnb_0001', ?, now(), 0, 10)",
				detail, code);
		assertTrue(call("/internal/info/manage.do", "id", "" + accountUUID(code), "type", "delete").contains("此帐号已有交易记录"));
		jdbc.update("delete from bus_internal_detail where detailUUID=?", detail);
		// With the transaction removed, deletion succeeds and the bank account is offered to
		// others again.
		assertTrue(call("/internal/info/manage.do", "id", "" + accountUUID(code), "type", "delete").contains("\"success\":\"true\""));
		assertTrue(call("/internal/info/internalBankAcc.do").contains(bank));
	}
}
