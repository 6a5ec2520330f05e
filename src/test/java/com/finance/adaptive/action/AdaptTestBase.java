package com.finance.adaptive.action;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

import com.finance.WebTestBase;

/**
 * A unit of institution cgnb_0001 of its own, with an employee user (linked to an employee with a bank account through the
 * employee and user screens) and an approver user, and an approval flow of employee reimbursements (business 3) in that
 * unit whose only step the approver takes. Both users sign in on the phone only, so no desktop sign-in takes their seat.
 */
public abstract class AdaptTestBase extends WebTestBase {

	protected static String unit, employee, approver, worker, account;
	protected static int unitUUID, employeeUUID, approverUUID;

	protected MockHttpSession admin;

	@Before
	public void prepare() throws Exception {
		admin = loginInstitution();
		if (unit != null) {
			return;
		}
		String n = String.valueOf(System.nanoTime()).substring(9);
		JdbcTemplate db = jdbc();
		unit = "U" + n;
		unitUUID = next("sys_unit_info", "unitUUID");
		db.update("insert into sys_unit_info (unitUUID, corpCode, unitCode, unitName, parentCode, unitType, statusCode, holdFlag, showIndex, billStatus)"
				+ " values (?, 'cgnb_0001', ?, ?, '01', 1, 1, 0, 99, 50)", unitUUID, unit, "移动单位" + n);
		employee = "m" + n;
		approver = "a" + n;
		for (String user : new String[] { employee, approver }) {
			int id = next("sys_user_info", "userUUID");
			if (user.equals(employee)) {
				employeeUUID = id;
			} else {
				approverUUID = id;
			}
			db.update("insert into sys_user_info (userUUID, corpCode, userCode, userName, unitCode, userPassword, statusCode, attempts, lockFlag,"
					+ " startLockFlag, lockNum, holdFlag, showIndex, createTime) values (?, 'cgnb_0001', ?, ?, ?, '0192023a7bbd73250516f069df18b500',"
					+ " 1, 0, 0, 0, 5, 0, 99, now())", id, user, "移动" + user, unit);
			db.update("insert into sys_role_user (corpCode, roleCode, userCode) values ('cgnb_0001', '1', ?)", user);
			db.update("insert into sys_user_unit (corpCode, userCode, unitCode) values ('cgnb_0001', ?, ?)", user, unit);
		}
		String flow = "F" + n;
		db.update("insert into sys_flow_info (flowUUID, corpCode, flowCode, flowName, statusCode, holdFlag, showIndex, createTime)"
				+ " values (?, 'cgnb_0001', ?, ?, 1, 0, 99, now())", next("sys_flow_info", "flowUUID"), flow, "移动报销" + n);
		db.update("insert into sys_task_info (taskUUID, corpCode, flowCode, taskCode, taskName, taskSign, showIndex) values (?, 'cgnb_0001', ?, ?, '审核', 1, 1)",
				next("sys_task_info", "taskUUID"), flow, "T" + n);
		db.update("insert into sys_task_user (linkUUID, corpCode, flowCode, taskCode, userCode) values (?, 'cgnb_0001', ?, ?, ?)",
				next("sys_task_user", "linkUUID"), flow, "T" + n, approver);
		db.update("insert into sys_flow_unit (linkUUID, corpCode, busiCode, flowCode, unitCode, statusCode, createTime) values (?, 'cgnb_0001', '3', ?, ?, 1, now())",
				next("sys_flow_unit", "linkUUID"), flow, unit);
		worker = "W" + n;
		account = "62170" + n;
		assertTrue(call(admin, "/business/worker/insert.do", "workerCode", worker, "workerName", "员工" + n, "workerUnit", "" + unitUUID, "id_0", "0",
				"accountCode_0", account, "accountName_0", "员工" + n, "depositName_0", "中国建设银行成都市分行", "accountUsage_0", "1",
				"currencyName_0", "" + jdbc().queryForObject("select currencyUUID from sys_currency_info where corpCode='cgnb_0001' and currencyCode='CNY'",
						Integer.class)).contains("\"success\":\"true\""));
		assertTrue(call(admin, "/system/user/updateWorker.do", "id", "" + employeeUUID, "workerCode", worker, "unitCode", unit).contains("\"success\":\"true\""));
	}

	/** the next id of a table, kept out of the way of its screens' generator */
	protected int next(String table, String column) {
		int id = jdbc().queryForObject("select coalesce(max(" + column + "), 0) + 1 from " + table, Integer.class);
		jdbc().update("update sys_generator set gen_value = greatest(gen_value, ?) where gen_name = ?", id + 1, table);
		return id;
	}

	protected JdbcTemplate jdbc() {
		return wac.getBean(JdbcTemplate.class);
	}

	/** signs in on the phone page */
	protected MockHttpSession mobile(String user) throws Exception {
		MockHttpSession session = new MockHttpSession();
		String answer = call(session, "/adapt/login.do", "platCode", "cgnb", "corpCode", "0001", "userAccount", user, "userPassword", "admin123");
		assertTrue(answer, answer.contains("/adapt/main.do"));
		return session;
	}

	/** posts name/value pairs as session and answers the body */
	protected String call(MockHttpSession as, String url, String... params) throws Exception {
		return postFor(as, url, params);
	}

	protected String value(String sql, Object... args) {
		return String.valueOf(jdbc().queryForObject(sql, Object.class, args));
	}

	/** a report of the employee with one line of money, saved and (submit) sent to approval; answers its reportUUID */
	protected String report(MockHttpSession as, String money, boolean submit) throws Exception {
		String accountUUID = value("select accountUUID from bus_worker_account where corpCode='cgnb_0001' and accountCode=?", account);
		assertTrue(call(as, "/adaptive/summary/insert.do", "busiCode", "3", "billType", "差旅费", "usageRemark", "出差", "accountUUID", accountUUID)
				.contains("\"success\":\"true\""));
		String uuid = value("select max(reportUUID) from sys_summary_report where workerUUID=(select workerUUID from bus_worker_info"
				+ " where corpCode='cgnb_0001' and workerCode=?)", worker);
		call(as, "/adaptive/summary/updateLine.do", "reportUUID", uuid, "tradeMoney", money, "timeSelect", "2026-12-01", "remark", "机票");
		if (submit) {
			assertTrue(call(as, "/adaptive/summary/subReport.do", "reportUUID", uuid).contains("\"success\":\"true\""));
		}
		return uuid;
	}
}
