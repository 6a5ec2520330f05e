/*
 * Checks the interest view of an internal account from hand-written rate and daily balance rows.
 * It covers the per-account list, one period's lines with their summed interest, and the
 * spreadsheet export.
 */
package com.finance.internal.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class InternalInterestActionTest extends InternalTestBase {

	/** The interest of an internal account by day at the rate in force, its sum over a period, and the export. */
	@Test
	public void interest() throws Exception {
		String code = internal();
		// An extra rate of 1.2 from 2024-01-01, on top of the 1.5 rate written when the account
		// was created.
		jdbc.update("insert into bus_internal_rate (linkUUID, corpCode, accountCode, executeTime, newInterestRate) values (?, 'cgnb_0001', ?, '2024-01-01', 1.2)",
				fresh("R"), code);
		// Two daily rows carrying interest 0.25 and 0.75.
		jdbc.update("insert into bus_internal_balance (linkUUID, corpCode, accountCode, balanceCode, tradeMoney, tradeTime, interestRate, interestMoney) values"
				+ " (?, 'cgnb_0001', ?, 20240301, 1000, '2024-03-01 18:00:00', 1.2, 0.25), (?, 'cgnb_0001', ?, 20240302, 3000, '2024-03-02 18:00:00', 1.2, 0.75)",
				fresh("B"), code, fresh("B"), code);
		String list = call("/internal/interest/load.do", "accountCode", code);
		// The list sums the interest to 0.25 + 0.75 = 1, and the range starts at the first balance
		// day, 2024-03-01.
		assertTrue(list, list.contains("\"interestMoney\":1") && list.contains("\"rangeTime\":\"2024-03-01~"));
		// A one-day period keeps only the 03-02 row, so the rate is 1.2 and the sum is 0.75.
		String period = call("/internal/interest/loadDetail.do", "accountCode", code, "beginDate", "2024-03-02", "endDate", "2024-03-02");
		assertTrue(period, period.contains("\"total\":1") && period.contains("\"interestRate\":1.2") && period.contains("\"sumInterest\":0.75"));
		MockHttpServletResponse export = mvc.perform(get("/internal/interest/export.do").session(session).param("accountCode", code))
				.andReturn().getResponse();
		// The content type may carry a charset parameter, so only the part before ";" is compared.
		assertEquals("application/vnd.ms-excel", export.getContentType().split(";")[0]);
		// A size over 1000 bytes only shows that a filled file came back rather than an empty one.
		assertTrue(export.getContentAsByteArray().length > 1000);
	}
}
