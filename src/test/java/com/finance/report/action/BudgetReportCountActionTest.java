/*
 * Checks the budget submission report against rows seeded by BudgetExecuteCountActionTest.budget.
 * The report gives one column per report type and unit, then the detail list and page for one
 * unit, then the export.
 */
package com.finance.report.action;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

public class BudgetReportCountActionTest extends ReportTestBase {

	/** R3: the reported and adjusted amounts of each unit per subject, one unit's reported subjects, the detail page with names sent
	 * as the page sends them (UTF-8 read as ISO-8859-1), and the export. */
	@Test
	public void budgetSubmission() throws Exception {
		String subject = BudgetExecuteCountActionTest.budget(this);
		String[] query = { "cycleType", "1", "startDate", "2019-01-01", "endDate", "2019-12-31" };
		mvc.perform(get("/report/budget/report.do").session(session)).andExpect(forwardedUrl("/WEB-INF/views/report/budgetreport/index.jsp"));
		JsonNode row = find(call("/report/budget/load.do", query), "subjectCode", subject);
		// Leaving out cycleType, or both dates as on the next line, must still find the subject.
		assertEquals(subject, find(call("/report/budget/load.do", "startDate", "2019-01-01", "endDate", "2019-12-31"), "subjectCode", subject).get("subjectCode").asText());
		assertEquals("100.0", find(call("/report/budget/load.do", "cycleType", "1"), "subjectCode", subject).get("money_0_(01)示例集团有限公司").asText());
		// Column names read money_, then the report type, then the unit name. Type 0 gives the 100
		// of report R0 and type 1 gives the 20 of R1.
		assertEquals("100.0/20.0", row.get("money_0_(01)示例集团有限公司").asText() + "/" + row.get("money_1_(01)示例集团有限公司").asText());
		String lines = call("/report/budget/detail.do", "pageType", "load", "unitUUID", "4", "cycleType", "1");
		// Splitting with limit −1 keeps trailing empty parts, so the piece count minus one is the
		// number of matches. Two matches means both detail lines, one of type 0 and one of type 1.
		assertEquals(lines, 2, lines.split("\"subjectCode\":\"" + subject + "\"", -1).length - 1);
		// The UTF-8 bytes are read as ISO-8859-1, the way the page sends them. The action must
		// turn them back into the original name.
		String unitName = new String("(01)示例集团有限公司".getBytes("UTF-8"), "ISO-8859-1");
		mvc.perform(get("/report/budget/detail.do").session(session).param("id", "4").param("unitName", unitName)
				.param("typeName", new String("上报".getBytes("UTF-8"), "ISO-8859-1")).param("budgetMoney", "100").param("cycleType", "1"))
				.andExpect(forwardedUrl("/WEB-INF/views/report/budgetreport/detail.jsp")).andExpect(request().attribute("unitName", "(01)示例集团有限公司"))
				.andExpect(request().attribute("budgetMoney", 100.0));
		mvc.perform(get("/report/budget/export.do").session(session).params(params(with(query, "findType", "2", "budgetType", "1"))))
				.andExpect(content().contentType("application/vnd.ms-excel"));
	}
}
