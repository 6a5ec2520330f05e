/*
 * Exercises the mobile reimbursement-report endpoints with sessions from mobile for an employee
 * and an approver, using the base helpers report, value and call. One report is carried through
 * line edits, a refused and an accepted submit, its approval flow and the listings. The other
 * tests check that a sent-back report can be voided while an approved one cannot, and that a
 * submitted report locks its lines. Running totals come from the JSON replies, while statuses and
 * flow rows are read from the tables.
 */
package com.finance.adaptive.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class AdapSummaryActionTest extends AdaptTestBase {

	/** 58: an employee's report: refused without account, lines added, changed and removed with the total kept, refused to submit
	 * while empty, submitted into its unit's flow (billType 8); an unsubmitted one deleted, a submitted one not. */
	@Test
	public void reimbursementReport() throws Exception {
		MockHttpSession session = mobile(employee);
		mvc.perform(get("/adaptive/summary/create.do").session(session).param("rows", "100")).andExpect(forwardedUrl("/WEB-INF/views/adaptive/summary/create.jsp"));
		// Without an account to be reimbursed into, the insert is refused.
		assertTrue(call(session, "/adaptive/summary/insert.do", "busiCode", "3", "billType", "差旅费", "usageRemark", "出差").contains("报销账户"));
		String uuid = report(session, "100", false);
		// No infoUUID, so a line is added; the reply's 150.5 shows the report started at 100 (100
		// + 50.5).
		String second = call(session, "/adaptive/summary/updateLine.do", "reportUUID", uuid, "tradeMoney", "50.5", "timeSelect", "2026-12-02");
		assertTrue(second, second.contains("\"tradeMoney\":\"150.5\""));
		// The greedy leading .* makes this keep the last infoUUID in the reply; without a match
		// the whole reply would be returned unchanged.
		String line = second.replaceAll(".*\"infoUUID\":\"(\\d+)\".*", "$1");
		// With that infoUUID the line is changed instead of added: 100 + 60.5 = 160.5.
		assertTrue(call(session, "/adaptive/summary/updateLine.do", "reportUUID", uuid, "infoUUID", line, "tradeMoney", "60.5", "timeSelect", "2026-12-02")
				.contains("\"tradeMoney\":\"160.5\""));
		// A line without tradeMoney is refused with the amount message.
		assertTrue(call(session, "/adaptive/summary/updateLine.do", "reportUUID", uuid, "timeSelect", "2026-12-02").contains("报销金额"));
		// Removing the changed line brings the total back to 100.0, so lineList then holds a
		// single entry.
		assertTrue(call(session, "/adaptive/summary/delLine.do", "reportUUID", uuid, "infoUUID", line).contains("\"tradeMoney\":\"100.0\""));
		Map<?, ?> entity = (Map<?, ?>) mvc.perform(get("/adaptive/summary/updateSum.do").session(session).param("reportUUID", uuid))
				.andExpect(forwardedUrl("/WEB-INF/views/adaptive/summary/updateSum.jsp")).andReturn().getRequest().getAttribute("entityInfo");
		assertEquals(1, ((List<?>) entity.get("lineList")).size());
		mvc.perform(get("/adaptive/summary/lineDetail.do").session(session).param("reportUUID", uuid))
				.andExpect(forwardedUrl("/WEB-INF/views/adaptive/summary/lineDetail.jsp"));
		String empty = report(session, "0", false);
		// The greatest infoUUID is this report's only line. Once it is removed, submit is refused
		// for having no lines and the unsubmitted report can be deleted.
		call(session, "/adaptive/summary/delLine.do", "reportUUID", empty, "infoUUID",
				value("select max(infoUUID) from sys_summary_report_info where reportUUID=?", empty));
		assertTrue(call(session, "/adaptive/summary/subReport.do", "reportUUID", empty).contains("未添加明细"));
		assertTrue(call(session, "/adaptive/summary/delReport.do", "reportUUID", empty).contains("\"success\":\"true\""));
		assertTrue(call(session, "/adaptive/summary/subReport.do", "reportUUID", uuid).contains("\"success\":\"true\""));
		// After submit, billStatus is 10 and isSubmit 1, and the billType 8 flow row at audit
		// status 10 belongs to approver.
		assertEquals("10|1", value("select concat(billStatus, '|', isSubmit) from sys_summary_report where reportUUID=?", uuid));
		String code = value("select reportCode from sys_summary_report where reportUUID=?", uuid);
		assertEquals(approver, value("select userCode from sys_flow_detail where billCode=? and auditStatus=10 and billType=8", code));
		// A submitted report cannot be deleted.
		assertTrue(call(session, "/adaptive/summary/delReport.do", "reportUUID", uuid).contains("请确认是否已经提交"));
		List<?> mine = (List<?>) mvc.perform(get("/adaptive/summary/summary.do").session(session))
				.andExpect(forwardedUrl("/WEB-INF/views/adaptive/summary/summary.jsp")).andReturn().getRequest().getAttribute("dataList");
		assertTrue(mine.toString().contains(code));
		// Page 2 of sumLoad only has to forward to its view.
		mvc.perform(get("/adaptive/summary/sumLoad.do").session(session).param("page", "2")).andExpect(forwardedUrl("/WEB-INF/views/adaptive/summary/sumLoad.jsp"));
	}

	/** a report sent back (its flow closed by the sending back) is voided; an approved one is not */
	@Test
	public void voidSentBackReport() throws Exception {
		MockHttpSession session = mobile(employee), checker = mobile(approver);
		String back = report(session, "30", true), passed = report(session, "40", true);
		// The approver sends back one report with auditType 2 and approves the other with
		// auditType 1.
		call(checker, "/adaptive/task/auditBillOne.do", "auditType", "2", "billCode", value("select reportCode from sys_summary_report where reportUUID=?", back));
		call(checker, "/adaptive/task/auditBillOne.do", "auditType", "1", "billCode", value("select reportCode from sys_summary_report where reportUUID=?", passed));
		assertTrue(call(session, "/adaptive/summary/voidReport.do", "reportUUID", back).contains("\"statusName\":\"已作废\""));
		// Voiding answers a voided statusName, yet billStatus stays 40 in the table.
		assertEquals("40", value("select billStatus from sys_summary_report where reportUUID=?", back));
		assertTrue(call(session, "/adaptive/summary/voidReport.do", "reportUUID", passed).contains("只有审核打回状态"));
	}

	/** lines of a submitted report can be neither changed nor removed */
	@Test
	public void submittedLinesLocked() throws Exception {
		MockHttpSession session = mobile(employee);
		String uuid = report(session, "20", true);
		// The greatest infoUUID is the report's most recent line.
		String line = value("select max(infoUUID) from sys_summary_report_info where reportUUID=?", uuid);
		assertTrue(call(session, "/adaptive/summary/delLine.do", "reportUUID", uuid, "infoUUID", line).contains("已提交"));
		// Adding a line to the submitted report is refused as well.
		assertTrue(call(session, "/adaptive/summary/updateLine.do", "reportUUID", uuid, "tradeMoney", "5", "timeSelect", "2026-12-02").contains("已提交"));
	}
}
