/*
 * Builds a business type with a one-step approval flow for admin, four bank accounts and a collect
 * relation, then gives each test a fresh admin session and helpers to post bills and read them
 * back. The fields are static and declared here, so the first test of any subclass builds the
 * fixture; every later test in the same JVM only signs in again and reuses it. fixtures() has to
 * run before the helpers, since postFor uses its session and insertBills uses its account codes.
 * Bills are found in bus_allocate_order by receiving account and amount.
 */
package com.finance.allocate.action;

import java.util.Map;

import org.junit.Before;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

import com.finance.WebTestBase;

/**
 * Institution cgnb_0001 with a business type of its own (one approval step for admin), a collect account of unit 01,
 * two accounts collected into it and a disabled one; all keys fresh.
 */
public abstract class AllocateTestBase extends WebTestBase {

	protected static String busiCode, collect, child1, child2, disabled;
	protected static int busiUUID, collectId, child1Id, child2Id, disabledId;
	protected MockHttpSession user;

	@Before
	public void fixtures() throws Exception {
		user = loginInstitution();
		if (busiCode != null) {
			return;
		}
		// Example: n = 1234567 gives busiUUID 801234567 and busiCode "Tqglj". The same number keys
		// the flow, flow-unit, task and task-user rows, and the accounts take it plus 0 to 3.
		int n = (int) (System.nanoTime() % 10000000L);
		busiUUID = 800000000 + n;
		busiCode = "T" + Integer.toString(n, 36);
		jdbc().update("insert into sys_busi_info (busiUUID, busiCode, busiName, busiType, corpCode, flowFlag, holdFlag, parentCode, statusCode, showIndex)"
				+ " values (?, ?, '调拨测试', 1, 'cgnb_0001', 1, 0, '0', 1, 1)", busiUUID, busiCode);
		jdbc().update("insert into sys_flow_info (flowUUID, corpCode, flowCode, flowName, statusCode) values (?, 'cgnb_0001', ?, '调拨测试', 1)", busiUUID, busiCode);
		jdbc().update("insert into sys_flow_unit (linkUUID, busiCode, corpCode, flowCode, statusCode, unitCode) values (?, ?, 'cgnb_0001', ?, 1, '01')", busiUUID, busiCode, busiCode);
		jdbc().update("insert into sys_task_info (taskUUID, corpCode, flowCode, showIndex, taskCode, taskName, taskSign) values (?, 'cgnb_0001', ?, 1, 'T1', '复核', 1)", busiUUID, busiCode);
		jdbc().update("insert into sys_task_user (linkUUID, corpCode, flowCode, taskCode, userCode) values (?, 'cgnb_0001', ?, 'T1', 'admin')", busiUUID, busiCode);
		collectId = busiUUID;
		child1Id = busiUUID + 1;
		child2Id = busiUUID + 2;
		disabledId = busiUUID + 3;
		// Each account code is "6299" + id, e.g. 6299801234567 for the collect account. The
		// children sit in unit 0101; the disabled account has status 0 and is not linked here.
		collect = account(collectId, "01", 1);
		child1 = account(child1Id, "0101", 1);
		child2 = account(child2Id, "0101", 1);
		disabled = account(disabledId, "01", 0);
		postFor("/allocate/relation/insert.do", "collectAccountUUID", "" + collectId, "relationAccountUUID", child1Id + "," + child2Id);
	}

	/**
	 * Inserts an account of the institution and grants it to the admin user with authMark 1,
	 * answering its code.
	 */
	private String account(int id, String unitCode, int status) {
		String code = "6299" + id;
		jdbc().update("insert into bus_account_info (accountUUID, accountCode, accountName, bankType, canalCode, cityCode, corpCode, currencyCode,"
				+ " depositCode, depositName, directBank, paymentFlag, provinceCode, statusCode, unitCode) values (?, ?, ?, '313', '9102', '511300',"
				+ " 'cgnb_0001', 'CNY', '313673000018', '天府银行南充分行', 1, 0, '510000', ?, ?)", id, code, "账户" + id, status, unitCode);
		jdbc().update("insert into sys_user_account (corpCode, accountCode, userCode, authMark) values ('cgnb_0001', ?, 'admin', 1)", code);
		return code;
	}

	/** Posts one bill of the type per amount, from the collect account to the children in order; answers the reply. */
	protected String insertBills(int type, String from, String... money) throws Exception {
		// The header is 13 name/value pairs. Each amount appends 8 more suffixed with its row
		// index, and "rows" carries the amount count.
		String[] pairs = { "allocateType", "" + type, "allocateUnit", "4", "unitUUID", "4", "busiUUID", "" + busiUUID, "collectAccount", from,
				"collectName", "集团", "collectBank", "天府银行南充分行", "collectDepositCode", "313673000018", "collectProvince", "510000",
				"collectCity", "511300", "rows", "" + money.length, "tradeUsage", "资金归集", "postScript", "测试" };
		for (int i = 0; i < money.length; i++) {
			// Row 0 goes to child1 and every later row to child2. Example: one amount "40.01"
			// gives 26 + 16 = 42 strings.
			String[] row = { "relationAccount" + i, i == 0 ? child1 : child2, "relationName" + i, "子账户", "relationBank" + i, "天府银行",
					"relationProvince" + i, "510000", "relationCity" + i, "511300", "relationDepositCode" + i, "313673000018",
					"tradeMoney" + i, money[i], "wishTime" + i, "2026-12-20" };
			String[] all = new String[pairs.length + row.length];
			System.arraycopy(pairs, 0, all, 0, pairs.length);
			System.arraycopy(row, 0, all, pairs.length, row.length);
			pairs = all;
		}
		return postFor("/allocate/collect/insert.do", pairs);
	}

	/** The bill to an account with an amount (amounts are unique in the tests). */
	protected Map<String, Object> bill(String relationAccount, double money) {
		// get(0) throws when no bill matches, so a mistyped amount fails the test here.
		return jdbc().queryForList("select * from bus_allocate_order where corpCode='cgnb_0001' and relationAccount=? and tradeMoney=?",
				relationAccount, money).get(0);
	}

	/**
	 * Reads the status afresh by orderUUID, because the map only holds the values from the moment
	 * bill() ran.
	 */
	protected Object status(Map<String, Object> bill) {
		return jdbc().queryForObject("select billStatus from bus_allocate_order where orderUUID=?", Integer.class, bill.get("orderUUID"));
	}

	protected String postFor(String url, String... pairs) throws Exception {
		return postFor(user, url, pairs);
	}

	protected JdbcTemplate jdbc() {
		return wac.getBean(JdbcTemplate.class);
	}
}
