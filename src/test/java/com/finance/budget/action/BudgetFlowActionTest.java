/*
 * Opens budget bills through /budget/flow/detail.do by business code and bill code, the way an
 * approval task links to them: a report as 91 and a collect as 93. The parent and child report,
 * and the parent collects both, so that each bill exists first.
 */
package com.finance.budget.action;

import org.junit.Assert;
import org.junit.Test;

public class BudgetFlowActionTest extends BudgetTestBase {

	/** B19: a budget bill opens by its business code and bill code the way an approval task links to it. */
	@Test
	public void openBudgetBillFromApprovalTask() throws Exception {
		fixture();
		String bill = report(parent, "300");
		report(child, "100");
		ok(post("/budget/collect/insert.do", "unitCode", parent, "cycleType", "1", "cycleCode", year + "-01-01-" + year + "-12-31", "unitCodes",
				parent + "," + child, "input_" + top, "400", "input_" + leaf, "400"));
		String collect = text("select billCode from bgt_budget_collect where corpCode='cgnb_0001' and collectUnit=?", parent);
		Assert.assertEquals("/WEB-INF/views/budget/report/detail.jsp", page("/budget/flow/detail.do?busiCode=91&flowFlag=1&billCode=" + bill));
		Assert.assertEquals("/WEB-INF/views/budget/collect/detail.jsp", page("/budget/flow/detail.do?busiCode=93&flowFlag=1&billCode=" + collect));
		// The child reported 100, so the collect's loaded data carries the child's column "_" +
		// child at 100.0.
		Assert.assertTrue(post("/budget/flow/detail.do", "busiCode", "93", "pageType", "load", "billCode", collect).contains("\"_" + child + "\":100.0"));
	}
}
