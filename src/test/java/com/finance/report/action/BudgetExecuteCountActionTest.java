/*
 * Checks the budget execution report end to end. budget() writes one subject's rows straight into
 * the budget tables: counts for units 01 and 0101, two report headers with their lines, one
 * delivery and one amount in transit. budgetExecution() then reads those rows back through the
 * load, detail, page and export actions, and the subject code picks its row out of whatever else
 * the tables hold. budget() is also used by BudgetReportCountActionTest. unitListOfDigitsOnly()
 * sends a unit list that is not made of digits and expects it to be refused.
 */
package com.finance.report.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

public class BudgetExecuteCountActionTest extends ReportTestBase {

	/** a subject with its counts in units 01 and 0101, its addition report line, a delivery and an amount in transit (the budget
	 * screens' rows); answers the subject code */
	static String budget(ReportTestBase test) {
		// fresh gives each run a new subject code, so rows left by earlier runs never match. The
		// cycle code is the start and end dates joined by a dash, matching the dates the queries
		// send.
		String subject = fresh("9"), cycle = "2019-01-01-2019-12-31";
		test.jdbc().update("insert into bgt_budget_subject (subjectUUID, corpCode, subjectCode, subjectName, parentCode, statusCode, subjectType, showIndex)"
				+ " values (?, 'cgnb_0001', ?, '报表科目', '0', 1, 1, 999)", "S" + subject, subject);
		String count = "insert into bgt_budget_count (budgetUUID, corpCode, unitCode, cycleType, cycleCode, subjectCode, subjectName, budgetMoney,"
				+ " additionMoney, transitMoney, confirmMoney) values (?, 'cgnb_0001', ?, 1, ?, ?, '报表科目', ?, ?, ?, ?)";
		// Unit 01 gets budget 100, addition 20, transit 30 and confirmed 60. Unit 0101, on the
		// next line, gets budget 40 and confirmed 10 with no addition or transit.
		test.jdbc().update(count, "C1" + subject, "01", cycle, subject, 100, 20, 30, 60);
		test.jdbc().update(count, "C2" + subject, "0101", cycle, subject, 40, 0, 0, 10);
		String report = "insert into bgt_budget_report (budgetUUID, corpCode, unitCode, cycleType, cycleCode, reportType, budgetStatus, budgetMoney, createDate)"
				+ " values (?, 'cgnb_0001', '01', 1, ?, ?, 50, ?, '2019-02-01')";
		// Report type 0 carries 100 and type 1 carries 20. Each detail line below points at its
		// header through budgetUUID "R0…" or "R1…".
		test.jdbc().update(report, "R0" + subject, cycle, 0, 100);
		test.jdbc().update(report, "R1" + subject, cycle, 1, 20);
		String line = "insert into bgt_budget_detail (detailUUID, corpCode, unitCode, budgetUUID, cycleType, cycleCode, reportType, subjectCode,"
				+ " subjectName, budgetMoney) values (?, 'cgnb_0001', '01', ?, 1, ?, ?, ?, '报表科目', ?)";
		test.jdbc().update(line, "D0" + subject, "R0" + subject, cycle, 0, subject, 100);
		test.jdbc().update(line, "D1" + subject, "R1" + subject, cycle, 1, subject, 20);
		// Bill code "P" plus the subject is what the delivery detail is checked for. The transit
		// row's "Q" code plays the same part for the transit detail.
		test.jdbc().update("insert into bgt_budget_deliver (linkUUID, corpCode, unitCode, subjectCode, subjectName, billCode, executeDate, executeMoney)"
				+ " values (?, 'cgnb_0001', '01', ?, '报表科目', ?, '2019-03-01', 60)", "E" + subject, subject, "P" + subject);
		test.jdbc().update("insert into bgt_budget_transit (linkUUID, corpCode, unitCode, subjectCode, billCode, executeDate, createDate, executeMoney)"
				+ " values (?, 'cgnb_0001', '01', ?, ?, '2019-04-01', '2019-04-01', 30)", "T" + subject, subject, "Q" + subject);
		return subject;
	}

	/** R2: per unit the reported, added, in-transit, executed and remaining money of a subject with the rates; its details; the export. */
	@Test
	public void budgetExecution() throws Exception {
		String subject = budget(this);
		String[] query = { "cycleType", "1", "startDate", "2019-01-01", "endDate", "2019-12-31", "budgetType", "2" };
		mvc.perform(get("/report/budget/execute.do").session(session)).andExpect(forwardedUrl("/WEB-INF/views/report/budgetexecute/index.jsp"));
		// The 4 and 5 suffixes in the row's field names follow this unit list. The suffix-4 fields
		// carry unit 01's seeded figures and the suffix-5 fields carry 0101's.
		JsonNode row = find(call("/report/budget/executeLoad.do", with(query, "unitUUID", "4,5")), "subjectCode", subject);
		// The same query without cycleType must still find the subject.
		assertEquals(subject, find(call("/report/budget/executeLoad.do", "startDate", "2019-01-01", "endDate", "2019-12-31", "budgetType", "2", "unitUUID", "4,5"),
				"subjectCode", subject).get("subjectCode").asText());
		// The figures trace from the seeded rows. r4 is 100 + 20 = 120. l4 is 120 − 30 − 60 = 30.
		// executedRate4 is 60 of 120, that is 50. r5 is 40 and l5 is 40 − 10 = 30. bTotal is 100 +
		// 40 = 140.
		assertEquals("100.0|20.0|120.0|30.0|60.0|30.0|50.0|-40.0|40.0|30.0|140.0", row.get("b4").asText() + "|" + row.get("a4").asText() + "|"
				+ row.get("r4").asText() + "|" + row.get("t4").asText() + "|" + row.get("c4").asText() + "|" + row.get("l4").asText() + "|"
				+ row.get("executedRate4").asText() + "|" + row.get("expectRate4").asText() + "|" + row.get("r5").asText() + "|"
				+ row.get("l5").asText() + "|" + row.get("bTotal").asText());
		String[] detail = with(query, "subjectCode", subject, "unitUUID", "4");
		assertTrue(call("/report/budget/executeLoadDetail.do", detail).contains("\"billCode\":\"P" + subject + "\""));
		assertTrue(call("/report/budget/executeLoadTransitDetail.do", detail).contains("\"billCode\":\"Q" + subject + "\""));
		String added = call("/report/budget/executeLoadAddDetail.do", detail);
		// Only the type-1 report line, worth 20, counts as an addition, so there is exactly one
		// row.
		assertTrue(added, added.contains("\"total\":1") && added.contains("\"budgetMoney\":20.0"));
		// Each detail type code must forward to its own JSP.
		for (String[] type : new String[][] { { "1", "addDetail" }, { "2", "transitDetail" }, { "3", "detail" } }) {
			mvc.perform(get("/report/budget/executeDetail.do").session(session).param("type", type[0]).param("subjectCode", subject))
					.andExpect(forwardedUrl("/WEB-INF/views/report/budgetexecute/" + type[1] + ".jsp"));
		}
		mvc.perform(get("/report/budget/executeExport.do").session(session).params(params(with(query, "findType", "1", "unitUUID", "4,5"))))
				.andExpect(content().contentType("application/vnd.ms-excel"));
	}

	/** unit ids are put into the query text, so anything but digits is refused */
	@Test
	public void unitListOfDigitsOnly() throws Exception {
		try {
			// The text tries to break out of an id list, so the action has to refuse it rather
			// than run it.
			call("/report/budget/executeLoad.do", "cycleType", "1", "startDate", "2019-01-01", "endDate", "2019-12-31", "unitUUID", "4) or (1=1");
			fail("a unit list that is not of digits was taken");
		} catch (Exception e) {
			// The refusal arrives as the cause of the thrown exception. The AssertionError from
			// fail() is not an Exception, so it escapes this catch and still fails the run.
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof IllegalArgumentException);
		}
	}
}
