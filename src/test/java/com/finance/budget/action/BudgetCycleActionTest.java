/*
 * Checks the budget cycle screens. maintainCycles signs in to the bank platform cgnb and takes a
 * cycleType 2 cycle of the current half-year through insert, update, disable, enable and delete.
 * It then checks that a cycleType 6 cycle is refused beside an enabled cycleType 5. lookUpCycles
 * reads the list and the detail of one cgnb_0001 cycle of type 1. Cycles made here carry the base
 * class's key in cycleMemo, which is how they are found again and deleted.
 */
package com.finance.budget.action;

import java.util.Calendar;

import org.junit.Assert;
import org.junit.Test;

public class BudgetCycleActionTest extends BudgetTestBase {

	/** B2: a half-year cycle is added, changed, disabled, enabled and deleted; a wrong end date is refused, and so is an enabled week cycle beside an enabled ten-day one. */
	@Test
	public void maintainCycles() throws Exception {
		// the bank platform's own cycles: no budget is reported there, so they may still change
		session = login("cgnb", "", "admin");
		// Calendar.MONTH counts from 0, so below 6 means January to June. In April, for example,
		// half is -01-01, end is -06-30 and wrong is -06-29, one day short.
		boolean first = Calendar.getInstance().get(Calendar.MONTH) < 6;
		String half = first ? "-01-01" : "-07-01", end = first ? "-06-30" : "-12-31", wrong = first ? "-06-29" : "-12-30";
		refused(post("/budget/cycle/insert.do", "cycleType", "2", "startDate", year + half, "endDate", year + wrong, "childFlag", "0", "natureFlag", "1",
				"statusCode", "1"), "半年周期启用期限结束日期");
		ok(post("/budget/cycle/insert.do", "cycleType", "2", "startDate", year + half, "endDate", year + end, "childFlag", "0", "natureFlag", "1",
				"statusCode", "1", "cycleMemo", key));
		String id = text("select cycleUUID from bgt_budget_cycle where corpCode='cgnb' and cycleMemo=?", key);
		ok(post("/budget/cycle/update.do", "cycleUUID", id, "cycleType", "2", "startDate", year + half, "endDate", year + end, "childFlag", "1",
				"childType", "4", "natureFlag", "1", "statusCode", "1", "cycleMemo", key));
		// limit leaves no enabled row for the cycle; usage then enables it again.
		ok(post("/budget/cycle/manage.do", "id", id, "type", "limit"));
		Assert.assertEquals(0, count("select count(*) from bgt_budget_cycle where cycleUUID=? and statusCode=1", id));
		ok(post("/budget/cycle/manage.do", "id", id, "type", "usage"));
		// The calendar for cycleType 6 over November and December must offer fields such as
		// startTime_11_1, the names the type 6 insert below posts.
		Assert.assertTrue(post("/budget/cycle/calendar.do", "cycleType", "6", "startDate", year + "-11-01", "endDate", year + "-12-31")
				.contains("startTime_11_1"));
		ok(post("/budget/cycle/manage.do", "id", id, "type", "delete"));
		Assert.assertEquals(0, count("select count(*) from bgt_budget_cycle where cycleUUID=?", id));
		// A cycleType 5 cycle for November is enabled first, so the cycleType 6 one for the same
		// month is refused; the type 5 cycle is then found by key and deleted.
		ok(post("/budget/cycle/insert.do", "cycleType", "5", "startDate", year + "-11-01", "endDate", year + "-11-30", "childFlag", "0", "natureFlag", "1",
				"statusCode", "1", "cycleMemo", key));
		refused(post("/budget/cycle/insert.do", "cycleType", "6", "startDate", year + "-11-01", "endDate", year + "-11-30", "childFlag", "0", "natureFlag", "1",
				"statusCode", "1", "start", "11", "end", "11", "allTarget", "1", "startTime_11_1", year + "-11-01", "endTime_11_1", year + "-11-30"), "旬和周不能同时启用");
		ok(post("/budget/cycle/manage.do", "id", text("select cycleUUID from bgt_budget_cycle where corpCode='cgnb' and cycleMemo=?", key), "type", "delete"));
	}

	/** B3: the cycle list and the detail of a cycle. */
	@Test
	public void lookUpCycles() throws Exception {
		Assert.assertEquals("/WEB-INF/views/budget/cycle/query.jsp", page("/budget/cycle/query.do"));
		// The list is expected to show this year's full range as start and end dates joined by a
		// dash.
		Assert.assertTrue(post("/budget/cycle/load.do").contains(year + "-01-01-" + year + "-12-31"));
		String id = text("select cycleUUID from bgt_budget_cycle where corpCode='cgnb_0001' and cycleType=1 limit 1");
		Assert.assertEquals("/WEB-INF/views/budget/cycle/detail.jsp", page("/budget/cycle/detail.do?id=" + id));
	}
}
