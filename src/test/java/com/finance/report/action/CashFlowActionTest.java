/*
 * Checks the cash flow report for one new account. Three hand-entered trades are posted, one of
 * them in June so it lies outside the May range. The May totals are then read in yuan and in
 * 10,000 yuan, and the Excel export is requested.
 */
package com.finance.report.action;

import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.junit.Test;

public class CashFlowActionTest extends ReportTestBase {

	/** R4: receipts, payments and their counts of an account in the dates, in yuan and in 10,000 yuan, and the Excel export. */
	@Test
	public void cashFlow() throws Exception {
		String code = fresh("6214");
		int uuid = account(code, "0101");
		trade(uuid, "2019-05-06 10:00:00", "0", "1000");
		trade(uuid, "2019-05-07 10:00:00", "1", "300");
		trade(uuid, "2019-06-01 10:00:00", "0", "50");
		mvc.perform(get("/report/cashflow/index.do").session(session)).andExpect(forwardedUrl("/WEB-INF/views/report/cashflow/index.jsp"));
		String[] query = { "reportLevel", "1", "accountUUID", code, "currencyCode", "CNY", "beginDate", "2019-05-01", "endDate", "2019-05-31" };
		String yuan = call("/report/cashflow/load.do", with(query, "moneyStyle", "1"));
		// Only the two May trades count: 1000 received plus 300 paid gives 1300 over 2 trades. The
		// June 50 is left out.
		assertTrue(yuan, yuan.contains("\"value\":\"1300\",\"value0\":\"1000\",\"value1\":\"300\",\"number\":\"2\",\"number0\":\"1\",\"number1\":\"1\""));
		String wan = call("/report/cashflow/load.do", with(query, "moneyStyle", "2"));
		// In 10,000 yuan the same 1300 becomes 1300 / 10000 = 0.13.
		assertTrue(wan, wan.contains("\"moneyUnit\":\"万元\"") && wan.contains("\"value\":\"0.13\""));
		mvc.perform(get("/report/cashflow/export.do").session(session).params(params(with(query, "moneyStyle", "1"))))
				.andExpect(content().contentType("application/vnd.ms-excel"));
	}
}
