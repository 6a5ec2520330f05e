/*
 * Drives the account balance screens through MockMvc against the database. Each test makes a fresh
 * account and posts balance entries to the insert endpoint. It then checks the load endpoint's
 * JSON, the Excel export's content type, or the bis_acc_bal rows read back with SQL. account(code)
 * gives the accountUUID that every insert names, while load and the table are keyed by the account
 * code itself.
 */
package com.finance.account.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import org.junit.Test;

public class AccountBalanceActionTest extends AccountTestBase {

	/** The latest stored balance of each account, a date range, and the Excel export. */
	@Test
	public void balances() throws Exception {
		String code = fresh("6231");
		int uuid = account(code);
		call("/account/balance/insert.do", "accountUUID", "" + uuid, "queryTime", "2024-03-01", "remainMoney", "1000", "usageMoney", "900");
		call("/account/balance/insert.do", "accountUUID", "" + uuid, "queryTime", "2024-03-02", "remainMoney", "2000", "usageMoney", "1800");
		// Two days were entered, yet total is 1 and remainMoney is the 2000 of 2024-03-02: without
		// a date, load is expected to answer only the newest balance.
		String latest = call("/account/balance/load.do", "accountCode", code);
		assertTrue(latest, latest.contains("\"total\":1") && latest.contains("\"remainMoney\":2000.0"));
		// With endDate 2024-03-01 the later day falls out, so the usable balance shown is the
		// first day's usageMoney of 900.
		assertTrue(call("/account/balance/load.do", "accountCode", code, "endDate", "2024-03-01").contains("\"usableMoney\":900.0"));
		mvc.perform(get("/account/balance/export.do").session(session).param("report", "1").param("accountCode", code))
				.andExpect(content().contentType("application/vnd.ms-excel"));
	}

	/** A second entry of the same day replaces the first; an entry without the usable balance is refused. */
	@Test
	public void manualBalanceEntry() throws Exception {
		String code = fresh("6232");
		int uuid = account(code);
		call("/account/balance/insert.do", "accountUUID", "" + uuid, "queryTime", "2024-03-05", "remainMoney", "10", "usageMoney", "10");
		assertTrue(call("/account/balance/insert.do", "accountUUID", "" + uuid, "queryTime", "2024-03-05", "remainMoney", "30", "usageMoney", "20")
				.contains("\"success\":\"true\""));
		// Two posts for 2024-03-05 leave one row, and its cur_bal is the second remainMoney, 30,
		// not 10.
		assertEquals(1, id("select count(*) from bis_acc_bal where bank_acc=?", code));
		assertEquals(30, id("select cur_bal from bis_acc_bal where bank_acc=?", code));
		// usageMoney is left out, so this insert must answer success false.
		assertTrue(call("/account/balance/insert.do", "accountUUID", "" + uuid, "queryTime", "2024-03-06", "remainMoney", "30")
				.contains("\"success\":\"false\""));
	}

	/** An account of another company takes no balance entry. */
	@Test
	public void otherCompanyAccount() throws Exception {
		String code = fresh("6233");
		int uuid = account(code);
		// Moves the account to corpCode 'manager' straight in the table, so the session's company
		// no longer owns it.
		jdbc.update("update bus_account_info set corpCode='manager' where accountUUID=?", uuid);
		assertTrue(call("/account/balance/insert.do", "accountUUID", "" + uuid, "queryTime", "2024-03-07", "remainMoney", "10", "usageMoney", "10")
				.contains("\"success\":\"false\""));
		assertEquals(0, id("select count(*) from bis_acc_bal where bank_acc=?", code));
	}
}
