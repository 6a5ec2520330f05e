/*
 * Exercises the internal-rate screens: a future rate is added, changed, listed and deleted, and
 * the rules for new rates are checked. The form posts rows as a count plus fields suffixed with
 * the row index, and dates are built relative to the day the test runs.
 */
package com.finance.internal.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class InternalRateActionTest extends InternalTestBase {

	/**
	 * The long literal keeps the day arithmetic in long; the result depends on the machine clock,
	 * so the expected dates move with the run day.
	 */
	private static String day(int fromToday) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
	}

	/** A future rate is added, changed and deleted; it is listed under the account. */
	@Test
	public void rates() throws Exception {
		String code = internal();
		// The 1.5 rate written when the account was created is listed at once.
		assertTrue(call("/internal/rate/load.do", "accountCode", code).contains("\"interestRate\":1.5"));
		// rows=1 with the suffix 0 fields sends a single row.
		assertTrue(call("/internal/rate/insert.do", "rows", "1", "accountCode0", code, "interestRate0", "1.8", "overdrawRate0", "4",
				"executeTime0", day(3)).contains("\"success\":\"true\""));
		// The new rate's linkUUID is found by its rate value, for the update and delete calls.
		String link = jdbc.queryForObject("select linkUUID from bus_internal_rate where accountCode=? and newInterestRate=1.8", String.class, code);
		// Changes the rate and moves its start from three days ahead to four.
		call("/internal/rate/update.do", "rows", "1", "linkUUID0", link, "interestRate0", "1.9", "executeTime0", day(4));
		assertEquals(day(4), jdbc.queryForObject("select date_format(executeTime,'%Y-%m-%d') from bus_internal_rate where linkUUID=?", String.class, link));
		String detail = call("/internal/rate/loadDetail.do", "accountCode", code);
		// The creation rate plus this future rate make 2 rows.
		assertTrue(detail, detail.contains("\"total\":2") && detail.contains("\"executeTime\":\"" + day(4)));
		// A row is deleted by its linkUUID together with its start date.
		call("/internal/rate/delDetail.do", "rows", "1", "linkUUID0", link, "executeTime0", day(4));
		assertEquals(0, id("select count(*) from bus_internal_rate where linkUUID=?", link));
	}

	/** A new rate must start after today and on a day without another rate of the account; a rate is required. */
	@Test
	public void rateRules() throws Exception {
		String code = internal();
		// A rate starting today is refused; the start must be after today.
		assertTrue(call("/internal/rate/insert.do", "rows", "1", "accountCode0", code, "interestRate0", "1", "executeTime0", day(0))
				.contains("新利率执行时间"));
		call("/internal/rate/insert.do", "rows", "1", "accountCode0", code, "interestRate0", "1", "executeTime0", day(2));
		// A second rate on a day that already has one for the account is refused.
		assertTrue(call("/internal/rate/insert.do", "rows", "1", "accountCode0", code, "interestRate0", "2", "executeTime0", day(2))
				.contains("新利率执行时间不能重复"));
		// An empty rate is refused.
		assertTrue(call("/internal/rate/insert.do", "rows", "1", "accountCode0", code, "interestRate0", "", "executeTime0", day(5))
				.contains("新内部利率不能为空"));
		// The creation rate row, used with today's date as its start.
		String today = jdbc.queryForObject("select linkUUID from bus_internal_rate where accountCode=? and newInterestRate=1.5", String.class, code);
		// Deleting a rate whose start is today is answered with success false.
		assertTrue(call("/internal/rate/delDetail.do", "rows", "1", "linkUUID0", today, "executeTime0", day(0)).contains("\"success\":\"false\""));
	}
}
