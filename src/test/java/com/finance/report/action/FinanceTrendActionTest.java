/*
 * Checks the balance trend report. Balances are entered through the account balance screen for two
 * new accounts. The trend is then read per account and per unit, and exported.
 * accountListOfDigitsOnly() expects an account list with anything but digits to be refused.
 */
package com.finance.report.action;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import org.junit.Test;

public class FinanceTrendActionTest extends ReportTestBase {

	/** R7: the available balances entered for each day, per account and per unit (the user's accounts), and the export. */
	@Test
	public void financeTrend() throws Exception {
		String a = fresh("6217"), b = fresh("6217");
		int ua = account(a, "0101"), ub = account(b, "0101");
		call("/account/balance/insert.do", "accountUUID", "" + ua, "queryTime", "2019-09-01", "remainMoney", "1000", "usageMoney", "900");
		call("/account/balance/insert.do", "accountUUID", "" + ua, "queryTime", "2019-09-02", "remainMoney", "1300", "usageMoney", "1200");
		call("/account/balance/insert.do", "accountUUID", "" + ub, "queryTime", "2019-09-02", "remainMoney", "300", "usageMoney", "300");
		String[] query = { "currencyCode", "CNY", "moneyStyle", "1", "reportStyle", "1", "beginDate", "2019-09-01", "endDate", "2019-09-02" };
		String accounts = call("/report/trend/load.do", with(query, "reportLevel", "1", "accountUUID", a + "," + b));
		// The series carries usageMoney, 900 then 1200, not remainMoney.
		assertTrue(accounts, accounts.contains("{\"tradTime\":\"2019-09-01\",\"tradeMoney\":\"900.0\"},{\"tradTime\":\"2019-09-02\",\"tradeMoney\":\"1200.0\"}"));
		// Unit id 5 must answer under the name of unit 0101.
		String unit = call("/report/trend/load.do", with(query, "reportLevel", "0", "unitUUID", "5"));
		assertTrue(unit, unit.contains("\"name\":\"(0101)示例集团财务部\""));
		mvc.perform(get("/report/trend/export.do").session(session).params(params(with(query, "reportLevel", "1", "accountUUID", a))))
				.andExpect(content().contentType("application/vnd.ms-excel"));
	}

	/** account ids are put into the query text, so anything but digits is refused */
	@Test
	public void accountListOfDigitsOnly() throws Exception {
		try {
			// The quote in this list would close the id list in a query, so the action must refuse
			// it.
			call("/report/trend/load.do", "reportLevel", "1", "accountUUID", "1') or ('1", "moneyStyle", "1", "reportStyle", "1");
			fail("a list that is not of digits was taken");
		} catch (Exception e) {
			// The refusal arrives as the cause of the thrown exception. The AssertionError from
			// fail() is not an Exception, so it passes through this catch.
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof IllegalArgumentException);
		}
	}
}
