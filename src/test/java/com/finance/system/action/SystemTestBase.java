package com.finance.system.action;

import org.junit.Assume;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

import com.finance.WebTestBase;

/** Shared steps of the system-administration tests (users, roles, flows, tasks, notices, lookups). */
public abstract class SystemTestBase extends WebTestBase {

	/** Runs the test only once the controller is in the build (some wait on other parts' classes). */
	protected void requireBuilt(String controller) {
		try {
			Class.forName("com.finance.system.action." + controller);
		} catch (ClassNotFoundException e) {
			// A failed assumption marks the test skipped, not failed.
			Assume.assumeTrue(controller + " is not in the build yet", false);
		}
	}

	/** The first column of the first row of a query, as text. */
	protected String one(String sql, Object... args) {
		// Throws if the query returns no rows. A SQL null becomes the text "null", and counts come
		// back as text such as "1".
		return String.valueOf(wac.getBean(JdbcTemplate.class).queryForList(sql, args).get(0).values().iterator().next());
	}

	/** Turns the dual-admin audit (double_audit) of cgnb_0001 on or off; its administrators are admin and 0001_oper. */
	protected void doubleAudit(boolean on) {
		wac.getBean(JdbcTemplate.class).update("update sys_define_info set defineValue=? where corpCode='cgnb_0001' and defineCode='double_audit'",
				on ? "Y" : "N");
	}

	protected MockHttpSession loginBank() throws Exception {
		return login("cgnb", "", "admin");
	}

	protected static String fresh(String prefix) {
		// nanoTime mod 100000000 in base 36 is at most 6 characters; 12345678 gives "7clzi".
		return prefix + Long.toString(System.nanoTime() % 100000000L, 36);
	}
}
