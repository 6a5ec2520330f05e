package com.finance.budget.action;

import org.junit.Assert;
import org.junit.Test;

public class BudgetAllocateActionTest extends BudgetTestBase {

	/** accounts of the parent unit (receiving) and the paying one of the allocate_account parameter (kept in the fresh
	 * child unit and not for payments, so that other tests' accounts rules do not meet them) */
	private void accounts() {
		// Account numbers carry the key so they do not clash with earlier runs.
		String pay = "PAY" + key, receive = "REC" + key;
		for (String[] a : new String[][] { { pay, child, "510100" }, { receive, parent, "510700" } }) {
			jdbc().update("insert into bus_account_info (accountUUID, accountCode, accountName, bankType, bankCode, cityCode, provinceCode, corpCode, currencyCode,"
					+ " depositCode, depositName, statusCode, unitCode, showIndex, holdFlag, paymentFlag, createTime)"
					+ " values (?, ?, ?, '313', '313651000012', ?, '510000', 'cgnb_0001', 'CNY', '01', '天府银行', 1, ?, 9, 0, 0, now())",
					count("select max(accountUUID) from bus_account_info") + 1, a[0], "账户" + a[0], a[2], a[1]);
		}
		// The company parameter names the paying account, and the parent's unit budget names the
		// receiving one.
		jdbc().update("update sys_define_info set defineValue=? where corpCode='cgnb_0001' and defineCode='allocate_account'", pay);
		jdbc().update("update bgt_unit_budget set accountCode=? where corpCode='cgnb_0001' and unitCode=?", receive, parent);
	}

	/** B15: an approved budget of the lowest cycle is allocated from the company's account to the unit's; it leaves the
	 * list of budgets to allocate and a second allocation of it is refused. */
	@Test
	public void allocateBudgetFunds() throws Exception {
		fixture();
		accounts();
		// another company's deeper cycle type does not decide which of this company's reports may be allocated
		jdbc().update("insert into bgt_budget_cycle (cycleUUID, corpCode, cycleType, statusCode) values (?, 'other', 4, 1)", "O" + key);
		String bill = report(parent, "900");
		String id = text("select budgetUUID from bgt_budget_report where billCode=?", bill);
		Assert.assertTrue(post("/budget/allocate/loadReport.do", "budgetUUID", id).contains(bill));
		ok(post("/budget/allocate/insert.do", "budgetUUID", id));
		// The allocation carries the report's 900 and is stored at status 50.
		Assert.assertEquals("900/50", text("select concat(tradeMoney, '/', billStatus) from bgt_budget_allocate where budgetUUID=?", id));
		Assert.assertFalse(post("/budget/allocate/loadReport.do", "budgetUUID", id).contains(bill));
		// A second allocation of the same budget is refused, and so is an empty selection.
		refused(post("/budget/allocate/insert.do", "budgetUUID", id), "预算");
		refused(post("/budget/allocate/insert.do", "budgetUUID", ""), "请至少选择一条预算");
	}

	/** B16: the allocation list and an allocation's detail. */
	@Test
	public void lookUpAllocations() throws Exception {
		fixture();
		accounts();
		String id = text("select budgetUUID from bgt_budget_report where billCode=?", report(parent, "400"));
		ok(post("/budget/allocate/insert.do", "budgetUUID", id));
		String billUUID = text("select billUUID from bgt_budget_allocate where budgetUUID=?", id);
		Assert.assertTrue(post("/budget/allocate/load.do", "budgetUUID", id).contains(billUUID));
		Assert.assertEquals("/WEB-INF/views/budget/allocate/detail.jsp", page("/budget/allocate/detail.do?billUUID=" + billUUID));
	}
}
