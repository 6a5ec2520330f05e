package com.finance.budget.action;

import org.junit.Assert;
import org.junit.Test;

public class BudgetAdditionActionTest extends BudgetTestBase {

	/**
	 * A fixed ten-element head comes first, then the subject name/value pairs, so amounts must be
	 * given in pairs.
	 */
	private String add(String... amounts) throws Exception {
		String[] params = new String[10 + amounts.length];
		String[] head = { "unitCode", parent, "cycleType", "1", "startDate", year + "-01-01", "endDate", year + "-12-31", "childType", "0" };
		System.arraycopy(head, 0, params, 0, head.length);
		System.arraycopy(amounts, 0, params, head.length, amounts.length);
		return post("/budget/addition/insert.do", params);
	}

	/** B11: a supplementary budget of a reported unit adds to the subject's addition money; each subject counts once in
	 * the total although several of its columns are posted; an unreported unit is refused. */
	@Test
	public void supplementaryBudgets() throws Exception {
		fixture();
		// A unit's supplement is refused until that unit has reported.
		refused(add("s_0_0_" + leaf, "100", "p_0_0_" + top, "100"), "尚未上报");
		report(parent, "1000");
		// Two columns of each subject are posted at 100, yet the stored money is 100, not 200.
		ok(add("s_0_0_" + leaf, "100", "s_1_0_" + leaf, "100", "p_0_0_" + top, "100", "p_1_0_" + top, "100"));
		// Status 50 and money 100 are read together as "50/100".
		Assert.assertEquals("50/100", text("select concat(budgetStatus, '/', budgetMoney) from bgt_budget_report where corpCode='cgnb_0001' and unitCode=?"
				+ " and reportType=1", parent));
		Assert.assertEquals(100.0, Double.parseDouble(text("select additionMoney from bgt_budget_count where corpCode='cgnb_0001' and unitCode=? and subjectCode=?",
				parent, leaf)), 0.001);
	}

	/** a reported parent's approved supplementary budget of the child subject; answers its budgetUUID */
	private String addition(String money) throws Exception {
		report(parent, "1000");
		// The same amount is posted for the leaf subject and its top subject.
		ok(add("s_0_0_" + leaf, money, "p_0_0_" + top, money));
		return text("select budgetUUID from bgt_budget_report where corpCode='cgnb_0001' and unitCode=? and reportType=1", parent);
	}

	/** B12: the supplementary list and a supplementary budget's detail. */
	@Test
	public void lookUpSupplementaryBudgets() throws Exception {
		fixture();
		String id = addition("50");
		String bill = text("select billCode from bgt_budget_report where budgetUUID=?", id);
		Assert.assertTrue(post("/budget/addition/loadData.do", "billCode", bill).contains(bill));
		Assert.assertEquals("/WEB-INF/views/budget/addition/detail.jsp", page("/budget/addition/detail.do?id=" + id));
	}

	/** A changed supplementary budget is totalled from the new amounts, not added to the old total. */
	@Test
	public void changedSupplementaryBudgetIsTotalledAfresh() throws Exception {
		fixture();
		String id = addition("100");
		// 150 replaces the earlier 100, so the total must read 150, not 250.
		ok(post("/budget/addition/update.do", "budgetUUID", id, "unitCode", parent, "cycleType", "1", "startDate", year + "-01-01", "endDate",
				year + "-12-31", "s_0_0_" + leaf, "150", "p_0_0_" + top, "150"));
		Assert.assertEquals(150.0, Double.parseDouble(text("select budgetMoney from bgt_budget_report where budgetUUID=?", id)), 0.001);
	}
}
