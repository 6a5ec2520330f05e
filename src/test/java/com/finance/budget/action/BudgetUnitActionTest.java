package com.finance.budget.action;

import org.junit.Assert;
import org.junit.Test;

public class BudgetUnitActionTest extends BudgetTestBase {

	/** B4: unit budgets are set (subjects, collect flag), changed, disabled, enabled and deleted (not while a child unit's budget stands); the subject choice of a
	 * collected unit is its parent's. */
	@Test
	public void unitBudgets() throws Exception {
		fixture();
		Assert.assertTrue(post("/budget/unit/load.do").contains("(" + child + ")"));
		Assert.assertEquals("/WEB-INF/views/budget/unit/create.jsp", page("/budget/unit/create.do?id=" + childUUID));
		// A collected unit (collectFlag 1) is offered its parent's subjects, which include the
		// leaf.
		Assert.assertTrue(post("/budget/unit/queryBudgetSubject.do", "unitCode", child, "parentCode", parent, "collectFlag", "1").contains(leaf));
		// Only the top subject is kept, so the child ends with one subject row.
		ok(post("/budget/unit/update.do", "unitUUID", childUUID, "statusCode", "1", "collectFlag", "0", "budgetSubject", topUUID));
		Assert.assertEquals(1, count("select count(*) from bgt_unit_subject where corpCode='cgnb_0001' and unitCode=?", child));
		ok(post("/budget/unit/manage.do", "id", childUUID, "type", "limit"));
		// The update above set collectFlag to 0; this sets it back to 1 while the unit stays
		// disabled.
		ok(post("/budget/unit/modifyCollectFlag.do", "id", childUUID, "type", "usage"));
		// The first figure is statusCode and the second is collectFlag.
		Assert.assertEquals("0,1", text("select concat(statusCode, ',', collectFlag) from bgt_unit_budget where corpCode='cgnb_0001' and unitCode=?", child));
		ok(post("/budget/unit/manage.do", "id", childUUID, "type", "usage"));
		Assert.assertEquals("/WEB-INF/views/budget/unit/detail.jsp", page("/budget/unit/detail.do?id=" + childUUID));
		// An empty unitUUID matches no budget unit.
		refused(post("/budget/unit/update.do", "unitUUID", "", "statusCode", "1"), "数据不存在");
		// The parent cannot be deleted while the child's budget stands. Once the child is gone it
		// can be, as the last line shows.
		refused(post("/budget/unit/manage.do", "id", parentUUID, "type", "delete"), "已有下级预算单位，不可删除");
		ok(post("/budget/unit/manage.do", "id", childUUID, "type", "delete"));
		Assert.assertEquals(0, count("select count(*) from bgt_unit_budget where corpCode='cgnb_0001' and unitCode=?", child));
		ok(post("/budget/unit/manage.do", "id", parentUUID, "type", "delete"));
	}
}
