package com.finance.budget.action;

import org.junit.Assert;
import org.junit.Test;

public class BudgetConfigActionTest extends BudgetTestBase {

	/** B1: the parameter tree shows the company's own value by its label; an empty value is refused. */
	@Test
	public void configuration() throws Exception {
		Assert.assertEquals("/WEB-INF/views/budget/config/index.jsp", page("/budget/config/index.do"));
		Assert.assertEquals("/WEB-INF/views/budget/config/modify.jsp", page("/budget/config/modify.do?id=control_mode"));
		// The branch depends on whether reported budgets of this company already exist, for
		// example ones left behind by other tests.
		if (count("select count(*) from bgt_budget_report where corpCode='cgnb_0001'") == 0) {
			ok(post("/budget/config/update.do", "configCode", "control_mode", "configValue", "2"));
			Assert.assertTrue(post("/budget/config/load.do").contains("柔性控制"));
			// An empty value is refused with the save error.
			refused(post("/budget/config/update.do", "configCode", "control_mode", "configValue", ""), "保存异常");
		} else {
			// parameters are locked once a budget of the current period is reported
			refused(post("/budget/config/update.do", "configCode", "control_mode", "configValue", "2"), "禁止修改预算参数");
		}
	}
}
