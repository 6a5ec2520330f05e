package com.finance.budget.action;

import java.util.Calendar;

import org.junit.Assert;
import org.junit.Test;

public class BudgetReportActionTest extends BudgetTestBase {

	/** B9: a unit's budget is submitted and (no flow being set) approved into the budget counts; the create page then
	 * shows it as reported; a negative amount and a missing cycle are refused. */
	@Test
	public void submitUnitBudget() throws Exception {
		fixture();
		Assert.assertTrue(post("/budget/report/load.do").contains("(" + parent + ")"));
		Assert.assertEquals("/WEB-INF/views/budget/report/create.jsp", page("/budget/report/create.do?unitCode=" + parent + "&cycleType=1&nextFlag=0"));
		Assert.assertTrue(post("/budget/report/queryReportSubject.do", "unitCode", parent, "cycleType", "1", "startDate", year + "-01-01", "endDate",
				year + "-12-31").contains("(" + leaf + ")"));
		refused(post("/budget/report/insert.do", "unitCode", parent, "cycleType", "1", "startDate", year + "-01-01", "endDate", year + "-12-31",
				"s_0_0_" + leaf, "-5"), "不能为负数");
		refused(post("/budget/report/insert.do", "unitCode", parent, "cycleType", ""), "周期类型");
		String bill = report(parent, "1,200.50");
		Assert.assertEquals("50/1200.5", text("select concat(budgetStatus, '/', budgetMoney) from bgt_budget_report where billCode=?", bill));
		Assert.assertEquals(1200.5, Double.parseDouble(text("select budgetMoney from bgt_budget_count where corpCode='cgnb_0001' and unitCode=? and subjectCode=?",
				parent, leaf)), 0.001);
		// an approved bill is neither withdrawn nor voided
		String id = text("select budgetUUID from bgt_budget_report where billCode=?", bill);
		refused(post("/budget/report/manageBudgetReport.do", "id", id, "type", "cancel"), "等待审核");
		refused(post("/budget/report/manageBudgetReport.do", "id", id, "type", "delete"), "作废");
	}

	/** a quarter cycle asked for a range over a year end: this quarter of this year (on the bank platform, where no budget is reported) */
	@Test
	public void quarterOverYearEnd() throws Exception {
		session = login("cgnb", "", "admin");
		ok(post("/budget/cycle/insert.do", "cycleType", "3", "startDate", year + "-01-01", "endDate", year + "-12-31", "childFlag", "0", "natureFlag", "1",
				"statusCode", "1", "cycleMemo", key));
		int month = Calendar.getInstance().get(Calendar.MONTH) / 3 * 3 + 1;
		String cycle = post("/budget/report/queryBudgetCycle.do", "cycleType", "3", "cycleDate", "1", "sDate", (Integer.parseInt(year) - 1) + "-12-01",
				"eDate", year + "-12-31");
		ok(post("/budget/cycle/manage.do", "id", text("select cycleUUID from bgt_budget_cycle where corpCode='cgnb' and cycleMemo=?", key), "type", "delete"));
		Assert.assertTrue(cycle, cycle.contains("\"budget_cycle_start_date\":\"" + year + (month < 10 ? "-0" : "-") + month + "-01\""));
	}

	/** B10: the report list by bill code, and a report's detail with its subjects. */
	@Test
	public void lookUpReports() throws Exception {
		fixture();
		String bill = report(parent, "300");
		Assert.assertTrue(post("/budget/report/loadData.do", "billCode", bill, "queryUserFlag", "Y").contains(bill));
		String id = text("select budgetUUID from bgt_budget_report where billCode=?", bill);
		Assert.assertEquals("/WEB-INF/views/budget/report/detail.jsp", page("/budget/report/detail.do?id=" + id));
		Assert.assertTrue(post("/budget/report/queryReportSubject.do", "budgetUUID", id, "unitCode", parent, "cycleType", "1", "startDate",
				year + "-01-01", "endDate", year + "-12-31").contains("\"budgetMoney\":300.0"));
	}
}
