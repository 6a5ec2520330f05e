/*
 * Checks the phone task pages as the employee and approver of AdaptTestBase. Reports are made with
 * its report helper, and lists are read through codes, which joins the billCode of each dataList
 * row. The first test follows a report from submission through the approver's detail page, audit
 * page and audit post to the done list, then tries to audit it again. The second copies the unit's
 * business-3 flow link to business 1, moves a report there and checks that both users' lists still
 * show it.
 */
package com.finance.adaptive.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class AdaptTaskActionTest extends AdaptTestBase {

	/** 60: the employee's submitted report is among his applications in approval and in the approver's to-do list; passing it from
	 * the phone approves the report and moves it to the done list; a bill already handled is reported so. */
	@Test
	public void mobileApproval() throws Exception {
		// session is the employee who files, and checker is the approver who audits the bills.
		MockHttpSession session = mobile(employee), checker = mobile(approver);
		// Submits a report of 75 on one line; its reportCode is what the lists carry as billCode.
		String uuid = report(session, "75", true), code = value("select reportCode from sys_summary_report where reportUUID=?", uuid);
		assertTrue(codes(session, "/adaptive/task/mine.do", "adaptive/task/mine").contains(code));
		assertTrue(codes(session, "/adaptive/task/loadMine.do", "adaptive/task/mineLine").contains(code));
		assertTrue(codes(checker, "/adaptive/task/todo.do", "adaptive/task/todo").contains(code));
		assertTrue(codes(checker, "/adaptive/task/loadTodo.do", "adaptive/task/todoLine").contains(code));
		// billType is sent as text "8" and expected back as the Integer 8, so the detail action
		// must parse it.
		mvc.perform(get("/adaptive/task/detail.do").session(checker).param("billType", "8").param("billCode", code).param("auditType", "1"))
				.andExpect(forwardedUrl("/WEB-INF/views/adaptive/task/detail.jsp")).andExpect(request().attribute("billType", 8));
		mvc.perform(get("/adaptive/task/audit.do").session(checker).param("type", "1").param("billCode", code))
				.andExpect(forwardedUrl("/WEB-INF/views/adaptive/task/audit.jsp")).andExpect(request().attribute("selectBillCode", code));
		// The audit post with auditType 1 and an opinion forwards to auditBill.jsp, whose
		// dataList's first row holds the result message.
		List<?> results = (List<?>) mvc.perform(post("/adaptive/task/auditBill.do").session(checker).param("auditType", "1").param("billCode", code)
				.param("auditOpinion", "同意")).andExpect(forwardedUrl("/WEB-INF/views/adaptive/task/auditBill.jsp")).andReturn().getRequest()
				.getAttribute("dataList");
		assertEquals("审核通过", ((Map<?, ?>) results.get(0)).get("message"));
		// billStatus 50 is the approved state the report must reach.
		assertEquals("50", value("select billStatus from sys_summary_report where reportUUID=?", uuid));
		assertTrue(codes(checker, "/adaptive/task/over.do", "adaptive/task/over").contains(code));
		assertTrue(codes(checker, "/adaptive/task/loadOver.do", "adaptive/task/overLine").contains(code));
		// A second audit, with auditType 2, on the handled bill answers that someone else has
		// already handled it.
		assertTrue(call(checker, "/adaptive/task/auditBillOne.do", "auditType", "2", "billCode", code).contains("单据已被别人处理"));
	}

	/** a report filed under transfer payments (business 1) has no payment bill; it is still listed to its approver and its employee */
	@Test
	public void reportUnderTransferPayments() throws Exception {
		MockHttpSession session = mobile(employee), checker = mobile(approver);
		// Copies this unit's business-3 flow row into a business-1 row with a new linkUUID, so a
		// report moved to business 1 still finds the approver's flow.
		jdbc().update("insert into sys_flow_unit (linkUUID, corpCode, busiCode, flowCode, unitCode, statusCode, createTime) select ?, corpCode, '1',"
				+ " flowCode, unitCode, 1, now() from sys_flow_unit where corpCode='cgnb_0001' and busiCode='3' and unitCode=?", next("sys_flow_unit", "linkUUID"), unit);
		// The report is saved without submitting, and its busiCode is changed to 1 in the table
		// before the phone submit.
		String uuid = report(session, "30", false), code = value("select reportCode from sys_summary_report where reportUUID=?", uuid);
		jdbc().update("update sys_summary_report set busiCode='1' where reportUUID=?", uuid);
		assertTrue(call(session, "/adaptive/summary/subReport.do", "reportUUID", uuid).contains("\"success\":\"true\""));
		assertTrue(codes(checker, "/adaptive/task/todo.do", "adaptive/task/todo").contains(code));
		assertTrue(codes(session, "/adaptive/task/mine.do", "adaptive/task/mine").contains(code));
	}

	/** the bill codes of a list page */
	private String codes(MockHttpSession session, String url, String view) throws Exception {
		// Every list is filtered by billCode "R", and its forward is checked against the given
		// view.
		List<?> rows = (List<?>) mvc.perform(get(url).session(session).param("billCode", "R")).andExpect(forwardedUrl("/WEB-INF/views/" + view + ".jsp"))
				.andReturn().getRequest().getAttribute("dataList");
		// Each code is followed by a comma, and an empty list gives an empty string.
		StringBuilder codes = new StringBuilder();
		for (Object row : rows) {
			codes.append(((Map<?, ?>) row).get("billCode")).append(',');
		}
		return codes.toString();
	}
}
