/*
 * Checks the cash trend report for one account. Trades are summed per day, or per month under the
 * month's last date. It also checks the unit level with no account, and the export.
 */
package com.finance.report.action;

import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import org.junit.Test;

public class CashTrendActionTest extends ReportTestBase {

	/** R6: the settled amount of each day, then of each month (its last day), and the export. */
	@Test
	public void cashTrend() throws Exception {
		String code = fresh("6216");
		int uuid = account(code, "0101");
		trade(uuid, "2019-07-03 10:00:00", "0", "100");
		trade(uuid, "2019-07-03 15:00:00", "1", "50");
		trade(uuid, "2019-08-10 10:00:00", "0", "70");
		String[] query = { "reportLevel", "1", "accountUUID", code, "currencyCode", "CNY", "moneyStyle", "1", "beginDate", "2019-07-01",
				"endDate", "2019-08-31" };
		String daily = call("/report/cashtrend/load.do", with(query, "reportStyle", "1"));
		// Both 2019-07-03 trades add up, income 100 plus expense 50 giving 150. Only days with
		// trades appear as categories.
		assertTrue(daily, daily.contains("\"category\":[\"2019-07-03\",\"2019-08-10\"]")
				&& daily.contains("[{\"tradTime\":\"2019-07-03\",\"tradeMoney\":\"150.0\"},{\"tradTime\":\"2019-08-10\",\"tradeMoney\":\"70.0\"}]"));
		String monthly = call("/report/cashtrend/load.do", with(query, "reportStyle", "2", "reportMonth", "0"));
		// Month categories are the months' last days, and July again sums to 150.
		assertTrue(monthly, monthly.contains("\"category\":[\"2019-07-31\",\"2019-08-31\"]") && monthly.contains("\"tradeMoney\":\"150.0\""));
		// At unit level, with no account or currency given, the action still answers a category
		// list.
		assertTrue(call("/report/cashtrend/load.do", "reportLevel", "0", "reportStyle", "1", "beginDate", "2019-07-01", "endDate", "2019-08-31")
				.contains("\"category\""));
		mvc.perform(get("/report/cashtrend/export.do").session(session).params(params(with(query, "reportStyle", "1"))))
				.andExpect(content().contentType("application/vnd.ms-excel"));
	}
}
