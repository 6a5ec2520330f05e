/*
 * Checks the monthly bill ledger. receive() stores a bill through the bill-receiving screen.
 * billLedger() reads unit 0101's row for the current month before and after one bill is received,
 * and checks that the counts and money grow by that bill. It then finds the bill in the month's
 * entries and in the carry-forward, but not last month. The remaining ledger actions are called
 * too: some only answer, others must return an array, a name, a page or an Excel file. receive()
 * is also used by TicketTrendActionTest.
 */
package com.finance.report.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

public class TicketAccountActionTest extends ReportTestBase {

	/** a bill received into storage through the bill screens (status 21, stored locally); answers its response */
	static String receive(ReportTestBase test, String unitUUID, String code, String type, String money, String payer) throws Exception {
		return test.call("/ticket/receive/insert.do", "unitUUID", unitUUID, "ticketCode", code, "ticketType", type, "ticketInit", "0",
				"receiveDate", "2026-01-05", "ticketDate", "2026-01-02", "expireDate", "2026-07-02", "ticketMoney", money, "chineseMoney", "壹万元整",
				"payerName", payer, "payerAccount", "6217000011112222", "payerBankName", "中国建设银行成都市分行", "payerBankCode", "105651000019",
				"payeeName", "示例集团有限公司", "payeeAccount", "6228000100010001", "payeeBankName", "天府银行南充分行", "payeeBankCode", "313673000018",
				"frontHand", payer, "assignFlag", "0", "endorsementNum", "1", "actionDate", "2026-01-05", "actionUser", "张三");
	}

	/** R9: a bill received this month adds to the unit's entries and carry-forward, shows among its entries and next month's bills;
	 * the ledger's sections, unit name, detail page and export. */
	@Test
	public void billLedger() throws Exception {
		// The fresh code keeps the bill number distinct on every run.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()), code = fresh("1100000000000000000000");
		// Unit 0101's row is taken as it stands before, so the checks below compare only the
		// increase.
		JsonNode before = find(call("/report/ticketaccount/load.do", "months", today, "unit", "0"), "unitCode", "0101");
		// Unit id 5 is the one whose ledger row is unit 0101.
		assertTrue(receive(this, "5", code, "1", "12345.5", "出票" + code).contains("\"success\":\"true\""));
		JsonNode after = find(call("/report/ticketaccount/load.do", "months", today, "unit", "0"), "unitCode", "0101");
		assertEquals(before.get("nowInCount").asInt() + 1, after.get("nowInCount").asInt());
		assertEquals(before.get("nowInMoney").asDouble() + 12345.5, after.get("nowInMoney").asDouble(), 0.001);
		// The bill stays in storage, so the carry-forward rises by the same 12345.5 as the month's
		// entries.
		assertEquals(before.get("nextMoney").asDouble() + 12345.5, after.get("nextMoney").asDouble(), 0.001);
		String[] unit = { "queryTime", today, "unitCode", "0101" };
		assertTrue(call("/report/ticketaccount/loadNowIn.do", unit).contains("\"ticketCode\":\"" + code + "\""));
		assertTrue(call("/report/ticketaccount/loadNext.do", unit).contains("\"ticketCode\":\"" + code + "\""));
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);
		// Day 28 exists in every month, so setting it never rolls the date into the current month.
		lastMonth.set(Calendar.DAY_OF_MONTH, 28);
		String lateLastMonth = new SimpleDateFormat("yyyy-MM-dd").format(lastMonth.getTime());
		assertFalse(call("/report/ticketaccount/loadNowIn.do", "queryTime", lateLastMonth, "unitCode", "0101").contains("\"ticketCode\":\"" + code + "\""));
		// These two calls are only required to answer without an exception; their content is not
		// checked.
		call("/report/ticketaccount/loadNowOut.do", unit);
		call("/report/ticketaccount/loadDetail.do", unit);
		for (String section : new String[] { "1", "2", "3", "4" }) {
			// For each section 1 to 4 the detail must be a JSON array.
			assertTrue(call("/report/ticketaccount/detail.do", "months", today, "unit", "1", "detailNum", section).startsWith("["));
		}
		assertTrue(call("/report/ticketaccount/queryUnitName.do", "unitUUID", "5").contains("\"unitName\":\"示例集团财务部\""));
		mvc.perform(get("/report/ticketaccount/showDetail.do").session(session).param("unitCode", "0101").param("queryTime", today))
				.andExpect(forwardedUrl("/WEB-INF/views/report/ticketaccount/flowDetail.jsp"));
		// The unit name is sent as the page sends it, UTF-8 bytes read as ISO-8859-1.
		mvc.perform(get("/report/ticketaccount/detailExport.do").session(session).param("months", today).param("unit", "0")
				.param("unitName", new String("示例集团财务部".getBytes("UTF-8"), "ISO-8859-1")))
				.andExpect(content().contentType("application/vnd.ms-excel"));
	}
}
