/*
 * Queries the stored daily balances of an internal account, once by the bank account linked to it
 * and once by its code with a one-day date range.
 */
package com.finance.internal.action;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InternalBalanceActionTest extends InternalTestBase {

	/** The daily balances of an internal account, found by its linked bank account and a date range. */
	@Test
	public void balances() throws Exception {
		String code = internal();
		// The linked bank account is read back from the link table that the internal account's
		// creation filled.
		String bank = jdbc.queryForObject("select bankAccount from bus_account_associated where accountCode=?", String.class, code);
		jdbc.update("insert into bus_internal_balance (linkUUID, corpCode, accountCode, balanceCode, tradeMoney, tradeTime, interestRate, interestMoney) values"
				+ " (?, 'cgnb_0001', ?, 20240301, 1000, '2024-03-01 18:00:00', 1.5, 0.04), (?, 'cgnb_0001', ?, 20240302, 2500, '2024-03-02 18:00:00', 1.5, 0.1)",
				fresh("B"), code, fresh("B"), code);
		// The total is 3 because creating the account already wrote a zero opening balance row
		// besides the two inserted here.
		String all = call("/internal/balance/load.do", "bankAccount", bank);
		assertTrue(all, all.contains("\"total\":3") && all.contains("\"accountCode\":\"" + code));
		// Equal begin and end dates keep only the 20240302 row.
		String range = call("/internal/balance/load.do", "accountCode", code, "beginDate", "2024-03-02", "endDate", "2024-03-02");
		assertTrue(range, range.contains("\"total\":1") && range.contains("\"tradeMoney\":2500"));
	}
}
