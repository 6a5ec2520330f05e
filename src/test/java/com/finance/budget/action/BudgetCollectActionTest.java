package com.finance.budget.action;

import org.junit.Assert;
import org.junit.Test;

public class BudgetCollectActionTest extends BudgetTestBase {

	private String collect(String money) throws Exception {
		// cycleCode is the period's start date and end date joined by a dash.
		return post("/budget/collect/insert.do", "unitCode", parent, "cycleType", "1", "cycleCode", year + "-01-01-" + year + "-12-31", "unitCodes",
				parent + "," + child, "input_" + top, money, "input_" + leaf, money);
	}

	/** B13: a parent collects its own and its child's approved budgets; both are marked collected; a second collect of
	 * the period is refused; the detail lists both units. */
	@Test
	public void consolidateSubordinateBudgets() throws Exception {
		fixture();
		report(parent, "500");
		report(child, "200");
		String codes = year + "-01-01-" + year + "-12-31";
		// The parent's 500 plus the child's 200 gives 700.0.
		Assert.assertTrue(post("/budget/collect/collectSubject.do", "unitCode", parent, "unitCodes", parent + "," + child, "cycleType", "1", "cycleCode", codes)
				.contains("\"budgetMoney\":700.0"));
		ok(collect("700"));
		// Both units' reports are flagged as collected, which is why a second collect is refused.
		Assert.assertEquals(2, count("select count(*) from bgt_budget_report where corpCode='cgnb_0001' and unitCode in (?, ?) and collectStatus=1", parent, child));
		refused(collect("700"), "已经汇总");
		String id = text("select collectUUID from bgt_budget_collect where corpCode='cgnb_0001' and collectUnit=?", parent);
		Assert.assertEquals("/WEB-INF/views/budget/collect/detail.jsp", page("/budget/collect/detail.do?id=" + id));
	}

	/** the parent's collect of the child's budget (and of its own, when it reports one); answers the collectUUID */
	private String collected(String parentMoney) throws Exception {
		// With null, the parent reports nothing, and the collect covers only the child's budget.
		if (parentMoney != null) {
			report(parent, parentMoney);
		}
		report(child, "200");
		// 700 is posted whatever the parent reported.
		ok(collect("700"));
		return text("select collectUUID from bgt_budget_collect where corpCode='cgnb_0001' and collectUnit=?", parent);
	}

	/** B14: the collect list and the collect's subjects by unit. */
	@Test
	public void lookUpCollectedBudgets() throws Exception {
		fixture();
		String id = collected("500");
		Assert.assertTrue(post("/budget/collect/loadData.do", "unitCode", parent).contains(id));
		// Per-unit amounts are keyed by "_" plus the unit code, so the child shows 200.0.
		Assert.assertTrue(post("/budget/collect/queryDetail.do", "pageType", "load", "id", id, "collectUUID", id).contains("\"_" + child + "\":200.0"));
	}

	/** A collect whose collecting unit had no approved budget of its own still opens. */
	@Test
	public void collectWithoutOwnBudgetOpens() throws Exception {
		fixture();
		String id = collected(null);
		Assert.assertEquals("/WEB-INF/views/budget/collect/detail.jsp", page("/budget/collect/detail.do?id=" + id));
	}
}
