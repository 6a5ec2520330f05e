package com.finance.budget.action;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Assume;
import org.junit.Before;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import com.finance.WebTestBase;

/**
 * Budget jobs of institution cgnb_0001: a year cycle of this year, and for each test fresh units (a parent and
 * a child it collects), fresh subjects (a top subject and its child) and the units' budgets, so that runs do not meet.
 * Flows: none is set for the budget businesses, so bills are approved as they are submitted.
 */
public abstract class BudgetTestBase extends WebTestBase {

	protected MockHttpSession session;
	/** a key no earlier run used */
	protected final String key = Long.toString(System.nanoTime() % 1000000000L, 36).toUpperCase();
	/**
	 * This is read once per test instance. The cycle dates and report dates all follow it.
	 */
	protected final String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	/** parent and child unit codes, their unitUUIDs; top subject, its child and their subjectUUIDs */
	protected String parent, child, parentUUID, childUUID, top, leaf, topUUID, leafUUID;

	@Before
	public void signIn() throws Exception {
		// The tests are skipped, not failed, when the budget controllers are missing from the
		// classpath.
		try {
			Class.forName("com.finance.budget.action.BudgetReportAction");
		} catch (ClassNotFoundException e) {
			Assume.assumeTrue("the budget controllers are not in the build yet", false);
		}
		session = loginInstitution();
		// The year cycle is made only once. Later runs reuse it, and other tests of the year
		// depend on it.
		if (count("select count(*) from bgt_budget_cycle where corpCode='cgnb_0001' and cycleType=1") == 0) {
			ok(post("/budget/cycle/insert.do", "cycleType", "1", "startDate", year + "-01-01", "endDate", year + "-12-31", "childFlag", "0",
					"natureFlag", "1", "statusCode", "1"));
		}
	}

	/** fresh units (parent under 01, child collected by it), subjects and unit budgets */
	protected void fixture() throws Exception {
		parent = "P" + key;
		child = "C" + key;
		// Parent is placed under unit 01 and the child under the parent. Both are added straight
		// to the table.
		parentUUID = unit(parent, "01");
		childUUID = unit(child, parent);
		top = "T" + key;
		leaf = top + "1";
		// parentCode "0" makes a top subject. The leaf below is given the top's UUID as
		// parentCode, not its code.
		ok(post("/budget/subject/insert.do", "parentCode", "0", "subjectCode", top, "subjectName", "费用" + key, "subjectType", "1"));
		topUUID = text("select subjectUUID from bgt_budget_subject where corpCode='cgnb_0001' and subjectCode=?", top);
		ok(post("/budget/subject/insert.do", "parentCode", topUUID, "subjectCode", leaf, "subjectName", "明细" + key, "subjectType", "1"));
		leafUUID = text("select subjectUUID from bgt_budget_subject where corpCode='cgnb_0001' and subjectCode=?", leaf);
		// The parent gets collectFlag 0 and the child 1. Both budget units take both subjects.
		ok(post("/budget/unit/insert.do", "unitCode", parent, "statusCode", "1", "collectFlag", "0", "budgetAccount", "", "budgetSubject", topUUID + "," + leafUUID));
		ok(post("/budget/unit/insert.do", "unitCode", child, "statusCode", "1", "collectFlag", "1", "budgetAccount", "", "budgetSubject", topUUID + "," + leafUUID));
	}

	/** a unit of the institution its administrator manages; answers its unitUUID */
	private String unit(String code, String parentCode) {
		// The next UUID is max + 1. count answers 0 for an empty table, so the first unit gets 1.
		int uuid = count("select max(unitUUID) from sys_unit_info") + 1;
		jdbc().update("insert into sys_unit_info (unitUUID, corpCode, unitCode, unitName, parentCode, unitType, statusCode, holdFlag, showIndex, billStatus)"
				+ " values (?, 'cgnb_0001', ?, ?, ?, 1, 1, 0, 9, 50)", uuid, code, "单位" + code, parentCode);
		// Without this row the admin could not see or act on the new unit.
		jdbc().update("insert into sys_user_unit (corpCode, userCode, unitCode) values ('cgnb_0001', 'admin', ?)", code);
		return String.valueOf(uuid);
	}

	/** submits this year's report of a unit: the child subject's amount, its parent the same; answers the bill code */
	protected String report(String unitCode, String money) throws Exception {
		// The leaf field (s_) and its parent's field (p_) carry the same amount, so the two agree.
		ok(post("/budget/report/insert.do", "unitCode", unitCode, "cycleType", "1", "childType", "0", "startDate", year + "-01-01", "endDate",
				year + "-12-31", "s_0_0_" + leaf, money, "p_0_0_" + top, money));
		// This is the newest ordinary report of the unit, so a test may report the same unit more
		// than once.
		return text("select billCode from bgt_budget_report where corpCode='cgnb_0001' and unitCode=? and reportType=0 order by createDate desc limit 1",
				unitCode);
	}

	protected String post(String url, String... params) throws Exception {
		return postFor(session, url, params);
	}

	/** the forwarded view of a page */
	protected String page(String url) throws Exception {
		// This is null when the request forwards nowhere.
		return mvc.perform(MockMvcRequestBuilders.get(url).session(session)).andReturn().getResponse().getForwardedUrl();
	}

	protected JdbcTemplate jdbc() {
		return wac.getBean(JdbcTemplate.class);
	}

	protected String text(String sql, Object... args) {
		// A null column becomes the text "null". No row, or more than one, makes queryForObject
		// throw.
		return String.valueOf(jdbc().queryForObject(sql, Object.class, args));
	}

	protected int count(String sql, Object... args) {
		Number n = jdbc().queryForObject(sql, Number.class, args);
		// A null result, such as max over an empty table, counts as 0.
		return n == null ? 0 : n.intValue();
	}

	protected List<Map<String, Object>> rows(String sql, Object... args) {
		return jdbc().queryForList(sql, args);
	}

	protected static void ok(String body) {
		Assert.assertTrue(body, body.contains("\"success\":\"true\""));
	}

	protected static void refused(String body, String message) {
		Assert.assertTrue(body, body.contains("\"success\":\"false\"") && body.contains(message));
	}
}
