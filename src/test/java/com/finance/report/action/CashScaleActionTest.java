/*
 * Checks the cash share report over two new accounts in different units. Each account's receipts
 * and payments are shown as a percent of the total across the listed accounts, then exported.
 */
package com.finance.report.action;

import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import org.junit.Test;

public class CashScaleActionTest extends ReportTestBase {

	/** R5: each account's share of the receipts (style 2) and of the payments (style 3), and the export. */
	@Test
	public void cashScale() throws Exception {
		String a = fresh("6215"), b = fresh("6215");
		int ua = account(a, "0101"), ub = account(b, "01");
		trade(ua, "2019-05-06 10:00:00", "0", "600");
		trade(ua, "2019-05-06 11:00:00", "1", "100");
		trade(ub, "2019-05-08 10:00:00", "0", "200");
		String[] query = { "reportLevel", "1", "accountUUID", a + "," + b, "currencyCode", "CNY", "moneyStyle", "1", "beginDate", "2019-05-01",
				"endDate", "2019-05-31" };
		String receipts = call("/report/cashscale/load.do", with(query, "reportStyle", "2"));
		// Receipts total 600 + 200 = 800. Account a's 600 is 75 percent of that and b's 200 on the
		// next line is 25.
		assertTrue(receipts, receipts.contains("\"code\":\"" + a + "\",\"name\":\"报表" + a + "\",\"value\":\"600.0\",\"scale\":\"75\""));
		assertTrue(receipts, receipts.contains("\"code\":\"" + b + "\",\"name\":\"报表" + b + "\",\"value\":\"200.0\",\"scale\":\"25\""));
		String payments = call("/report/cashscale/load.do", with(query, "reportStyle", "3"));
		// Only account a paid anything, so its 100 is the whole 100 percent, and b has no payment
		// row at all.
		assertTrue(payments, payments.contains("\"value\":\"100.0\",\"scale\":\"100\"") && !payments.contains(b));
		mvc.perform(get("/report/cashscale/export.do").session(session).params(params(with(query, "reportStyle", "1"))))
				.andExpect(content().contentType("application/vnd.ms-excel"));
	}
}
