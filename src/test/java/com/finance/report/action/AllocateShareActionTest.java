/*
 * Tests the report of interest on internal accounts whose bank accounts are collected into one
 * parent account. It builds a parent with two child bank accounts, an internal account for each,
 * and daily interest rows. It then checks the report's totals, its narrowing to one child, one
 * account's interest lines, and the export.
 */
package com.finance.report.action;

import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.junit.Test;

public class AllocateShareActionTest extends ReportTestBase {

	/** R1: the interest of the inner accounts whose bank accounts are collected into the parent account, per account and in
	 * total, narrowed to chosen child accounts; one account's interest lines; the export. */
	@Test
	public void internalPricing() throws Exception {
		String parent = fresh("6211"), first = fresh("6211"), second = fresh("6211");
		// The helper answers the new bank account's id, which the relation screen takes as its
		// account UUID.
		int parentId = account(parent, "01");
		String children = account(first, "01") + "," + account(second, "0101");
		// The two child ids, joined by commas, are both collected into the parent.
		call("/allocate/relation/insert.do", "collectAccountUUID", "" + parentId, "relationAccountUUID", children);
		// Each internal account code is the bank code with an N in front, at the same index.
		String[] inner = { "N" + parent, "N" + first, "N" + second };
		String[] bank = { parent, first, second };
		for (int i = 0; i < 3; i++) {
			call("/internal/info/insert.do", "accountCode", inner[i], "accountName", "内部" + i, "unitUUID", i == 2 ? "5" : "4",
					"currencyUUID", "" + currency(), "interestRate", "0.35", "overdrawFlag", "0", "bankAccount", bank[i]);
			// the daily interest rows the accrual job (not in this source) would write
			jdbc().update("insert into bus_internal_balance (linkUUID, corpCode, accountCode, balanceCode, tradeMoney, tradeTime, interestRate,"
					+ " interestMoney) values (?, 'cgnb_0001', ?, 20191105, 1000, '2019-11-05', 0.35, ?)", inner[i] + "a", inner[i], 0.25 * (i + 1));
		}
		// A second day for the first child, so its interest comes to 0.5 + 0.5 = 1.0, while the
		// parent has 0.25 and the second child 0.75.
		jdbc().update("insert into bus_internal_balance (linkUUID, corpCode, accountCode, balanceCode, tradeMoney, tradeTime, interestRate,"
				+ " interestMoney) values (?, 'cgnb_0001', ?, 20191106, 1000, '2019-11-06', 0.35, 0.5)", inner[1] + "b", inner[1]);
		mvc.perform(get("/report/allocate/index.do").session(session)).andExpect(forwardedUrl("/WEB-INF/views/report/allocate/index.jsp"));
		String[] query = { "parentAccount", parent, "beginDate", "2019-11-01", "endDate", "2019-11-30" };
		String all = call("/report/allocate/load.do", query);
		// Only the two children are rows: the first child at 1.0 and the second at 0.75, shown as
		// its code followed by a bracketed label.
		assertTrue(all, all.contains("\"total\":2") && all.contains("\"accountCode\":\"" + inner[1] + "\"") && all.contains("\"interestMoney\":1.0")
				&& all.contains("\"accountInfo\":\"" + second + "(报表" + second + ")\"") && all.contains("\"interestMoney\":0.75"));
		// The summary row for the parent holds the children's total, 1.0 + 0.75 = 1.75, without
		// the parent's own 0.25.
		assertTrue(all, all.contains("\"entityInfo\":[{") && all.contains("\"bankAccount\":\"" + parent + "\"") && all.contains("\"interestMoney\":1.75"));
		// Adding childAccount keeps only the second child, so the first child's account no longer
		// appears.
		String narrowed = call("/report/allocate/load.do", with(query, "childAccount", second));
		assertTrue(narrowed, narrowed.contains("\"total\":1") && !narrowed.contains(inner[1]));
		// One account's lines list both daily rows of the first child.
		assertTrue(call("/report/allocate/detailAccount.do", "accountCode", inner[1], "beginDate", "2019-11-01", "endDate", "2019-11-30")
				.contains("\"total\":2"));
		// The same query pairs are sent as request parameters for the export.
		mvc.perform(get("/report/allocate/export.do").session(session).params(params(query)))
				.andExpect(content().contentType("application/vnd.ms-excel"));
	}
}
