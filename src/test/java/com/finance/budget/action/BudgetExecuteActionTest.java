package com.finance.budget.action;

import org.junit.Assert;
import org.junit.Test;

public class BudgetExecuteActionTest extends BudgetTestBase {

	private String spend(String billCode, String money) throws Exception {
		// The date falls inside this year's cycle. The bill code is the key that the refusals and
		// the deletion look up.
		return post("/budget/execute/insert.do", "unitUUID", parentUUID, "subjectUUID", leafUUID, "executeDate", year + "-03-01", "executeMoney", money,
				"billCode", billCode, "billType", "7", "billSign", "1", "customerName", "供应商");
	}

	private double executed() {
		// This is the confirmed amount on the parent unit's leaf subject, the figure that spending
		// moves.
		return Double.parseDouble(text("select confirmMoney from bgt_budget_count where corpCode='cgnb_0001' and unitCode=? and subjectCode=?", parent, leaf));
	}

	/** B17: spending outside the system counts against the subject's budget and is released when deleted; a used bill
	 * code and a missing one are refused. */
	@Test
	public void recordSpending() throws Exception {
		fixture();
		// Spending is recorded against a budget, so one of 1000 is reported first.
		report(parent, "1000");
		ok(spend("E" + key, "250"));
		Assert.assertEquals(250.0, executed(), 0.001);
		refused(spend("E" + key, "10"), "单据号");
		// An empty bill code is refused with the same message as a bill code already in use.
		refused(spend("", "10"), "单据号");
		// Deletion needs both the linkUUID and the inviteUUID of the deliver row that the spending
		// wrote.
		String link = text("select linkUUID from bgt_budget_deliver where corpCode='cgnb_0001' and billCode=?", "E" + key);
		String invite = text("select inviteUUID from bgt_budget_deliver where linkUUID=?", link);
		ok(post("/budget/execute/delete.do", "id", link, "inviteUUID", invite, "billType", "7"));
		// Deleting the entry brings the confirmed amount back from 250 to 0.
		Assert.assertEquals(0.0, executed(), 0.001);
	}

	/** B18: the spending list by bill code and an entry's detail. */
	@Test
	public void lookUpSpending() throws Exception {
		fixture();
		report(parent, "1000");
		ok(spend("Q" + key, "60"));
		Assert.assertTrue(post("/budget/execute/load.do", "billCode", "Q" + key).contains("系统外执行录入"));
		String id = text("select linkUUID from bgt_budget_execute where corpCode='cgnb_0001' and billCode=?", "Q" + key);
		Assert.assertEquals("/WEB-INF/views/budget/execute/queryDetail.jsp", page("/budget/execute/queryDetail.do?id=" + id));
	}
}
