/*
 * Checks the bill status report. Three bills are stored under one new drawer name: two of type 1
 * in units 5 and 4, and one of type 2 in unit 4. The status-21 row is read with different filters,
 * then the bill list of that status, the status list and the two pages.
 */
package com.finance.report.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

public class TicketTrendActionTest extends ReportTestBase {

	/** R10: bank and commercial bills of one drawer counted and summed per status; the bills of a status; the status list. */
	@Test
	public void billStatusTrend() throws Exception {
		// The fresh drawer name keeps all other bills out of the counts.
		String payer = "出票" + fresh("");
		TicketAccountActionTest.receive(this, "5", fresh("1100000000000000000001"), "1", "1000", payer);
		TicketAccountActionTest.receive(this, "4", fresh("1100000000000000000002"), "1", "500.5", payer);
		TicketAccountActionTest.receive(this, "4", fresh("1100000000000000000003"), "2", "300", payer);
		JsonNode stored = find(call("/report/tickettrend/loadReport.do", "payerName", payer), "statusCode", "21");
		// In the expected string, 3 is all three bills. Type 1 gives 2 bills with 1000 + 500.5 =
		// 1500.5, and type 2 gives 1 bill of 300. Together that is 1800.5.
		assertEquals("3|2|1500.5|1|300|1800.5", stored.get("number").asText() + "|" + stored.get("number1").asText() + "|"
				+ stored.get("money1").asText() + "|" + stored.get("number2").asText() + "|" + stored.get("money2").asText() + "|"
				+ stored.get("countMoney").asText());
		// Unit 4 with a 400 minimum leaves only the 500.5 bill. The 300 bill is under the minimum
		// and the 1000 bill belongs to unit 5.
		JsonNode oneUnit = find(call("/report/tickettrend/loadReport.do", "payerName", payer, "unitUUID", "4", "minMoney", "400"), "statusCode", "21");
		assertEquals("1", oneUnit.get("number").asText());
		// With isBankFlag 1 all three of these bills are still counted.
		assertEquals("3", find(call("/report/tickettrend/loadReport.do", "payerName", payer, "isBankFlag", "1"), "statusCode", "21").get("number").asText());
		String bills = call("/report/tickettrend/load.do", "ticketStatus", "21", "payerName", payer, "page", "1", "rows", "10");
		assertTrue(bills, bills.contains("\"total\":3"));
		assertTrue(call("/report/tickettrend/ticketStatus.do").contains("\"id\":\"21\""));
		mvc.perform(get("/report/tickettrend/index.do").session(session)).andExpect(forwardedUrl("/WEB-INF/views/report/tickettrend/index.jsp"));
		mvc.perform(get("/report/tickettrend/detail.do").session(session).param("ticketStatus", "21"))
				.andExpect(forwardedUrl("/WEB-INF/views/report/tickettrend/detail.jsp")).andExpect(request().attribute("ticketStatus", "21"));
	}
}
