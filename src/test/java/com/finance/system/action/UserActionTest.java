/*
 * Each test starts from a fresh bank-platform user made in newUser and checks one part of user
 * management, through postFor calls or MockMvc forwards. Side effects are verified by reading the
 * sys_user_* tables through one. The session, code and uuid fields are set again before every
 * test, so no test depends on another's user. approveAddedUserMenus instead works as the
 * institution administrator and turns dual-admin audit on only for its own run.
 */
package com.finance.system.action;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Users of the bank platform and their certificate, menus, roles, units, corps, accounts, employee and budget cycles. */
public class UserActionTest extends SystemTestBase {

	/**
	 * Bank-platform session used by every request in a test; newUser replaces it before each test.
	 */
	private MockHttpSession bank;
	private String userCode;
	private String userUUID;

	@Before
	public void newUser() throws Exception {
		requireBuilt("UserAction");
		bank = loginBank();
		userCode = fresh("u");
		// The insert has to succeed or the uuid lookup below finds no row; the e-mail is built
		// from the code so each run sends a different one.
		assertThat(postFor(bank, "/system/user/insert.do", "userCode", userCode, "userName", "测试用户", "unitUUID", "2", "sexUUID", "1",
				"userEmail", userCode + "@example.com", "startLockFlag", "0"), containsString("\"success\":\"true\""));
		// The uuid is read back under platform corp cgnb because the insert answer is not parsed;
		// the tests below address the user by it.
		userUUID = one("select userUUID from sys_user_info where corpCode='cgnb' and userCode=?", userCode);
	}

	@Test
	public void manageUsers() throws Exception {
		// Reusing the code from newUser must be refused as a login code already in use.
		assertThat(postFor(bank, "/system/user/insert.do", "userCode", userCode, "userName", "重复", "unitUUID", "2", "userEmail", "x@example.com",
				"startLockFlag", "0"), containsString("登录号已被使用"));
		// This update is refused for its empty e-mail, so the stored name stays as inserted and
		// the load below still finds the original name.
		assertThat(postFor(bank, "/system/user/update.do", "userUUID", userUUID, "userName", "改名用户", "unitUUID", "2", "userEmail", "",
				"startLockFlag", "0"), containsString("邮箱不能为空"));
		assertThat(postFor(bank, "/system/user/load.do", "userCode", userCode, "page", "1", "rows", "10"), containsString("测试用户"));
		// The limit action disables the user, which the next line checks as statusCode 0.
		assertThat(postFor(bank, "/system/user/manage.do", "type", "limit", "id", userUUID), containsString("\"success\":\"true\""));
		assertEquals("0", one("select statusCode from sys_user_info where userUUID=?", userUUID));
		// a new password goes out by mail (the SMTP stand-in) and is stored as its MD5
		String before = one("select userPassword from sys_user_info where userUUID=?", userUUID);
		// The stored hash is compared before and after, so the test shows that a different
		// password was written, not which one.
		assertThat(postFor(bank, "/system/user/manage.do", "type", "change", "id", userUUID), containsString("\"success\":\"true\""));
		org.junit.Assert.assertNotEquals(before, one("select userPassword from sys_user_info where userUUID=?", userUUID));
	}

	@Test
	public void userCertificate() throws Exception {
		// The certificate is bound under the user code as its name, and checkBindCert then looks
		// it up by that name alone.
		assertThat(postFor(bank, "/system/user/bindCertInfo.do", "userUUID", userUUID, "certName", userCode, "certInfo", "KEY",
				"certBeginDate", "2026-01-01", "certEndDate", "2027-01-01"), containsString("\"success\":\"true\""));
		assertThat(postFor(bank, "/system/user/checkBindCert.do", "certName", userCode), containsString("\"result\":\"true\""));
	}

	@Test
	public void userMenus() throws Exception {
		assertThat(postFor(bank, "/system/user/updateUserMenu.do", "userUUID", userUUID, "userMenu", "system_notice_index"),
				containsString("\"success\":\"true\""));
		// The menu code written just above must come back from the load view of the same user.
		assertThat(postFor(bank, "/system/user/queryUserMenu.do", "pageType", "load", "userUUID", userUUID), containsString("system_notice_index"));
	}

	@Test
	public void userRoles() throws Exception {
		assertThat(postFor(bank, "/system/user/updateUserRole.do", "userUUID", userUUID, "userRole", "1"), containsString("\"success\":\"true\""));
		assertThat(postFor(bank, "/system/user/queryUserRole.do", "pageType", "load", "userUUID", userUUID), containsString("\"roleCode\":\"1\""));
		// A userUUID of 0 matches the fresh user's uuid only by chance, and the role update for it
		// must answer success false.
		assertThat(postFor(bank, "/system/user/updateUserRole.do", "userUUID", "0", "userRole", "1"), containsString("\"success\":\"false\""));
	}

	@Test
	public void userUnits() throws Exception {
		assertThat(postFor(bank, "/system/user/updateUserUnit.do", "userUUID", userUUID, "userUnit", "01"), containsString("\"success\":\"true\""));
		// Exactly one row is expected, since the user is fresh and a single unit code was sent.
		assertEquals("1", one("select count(*) from sys_user_unit where corpCode='cgnb' and userCode=?", userCode));
	}

	@Test
	public void userCorps() throws Exception {
		assertThat(postFor(bank, "/system/user/updateUserCorp.do", "userUUID", userUUID, "userCorp", "cgnb_0001"), containsString("\"success\":\"true\""));
		// The binding is stored with the platform code cgnb as platCode and the institution code
		// as corpCode.
		assertEquals("cgnb_0001", one("select corpCode from sys_user_corp where platCode='cgnb' and userCode=?", userCode));
	}

	@Test
	public void userAccounts() throws Exception {
		// Empty query and trade flags are still accepted; afterwards only the forward to the
		// account page is checked.
		assertThat(postFor(bank, "/system/user/updateUserAccount.do", "userUUID", userUUID, "queryFlag", "", "tradeFlag", ""),
				containsString("\"success\":\"true\""));
		mvc.perform(get("/system/user/queryUserAccount.do").param("id", userUUID).session(bank))
				.andExpect(forwardedUrl("/WEB-INF/views/system/user/queryAccount.jsp"));
	}

	@Test
	public void userEmployee() throws Exception {
		mvc.perform(get("/system/user/setupUserWorker.do").param("id", userUUID).session(bank))
				.andExpect(forwardedUrl("/WEB-INF/views/system/user/setupWorker.jsp"));
	}

	@Test
	public void userBudgetCycles() throws Exception {
		// The page is asked for with id 2 and the user's uuid, and its entityInfo request
		// attribute must carry the user's name.
		Object page = mvc.perform(get("/system/user/setBudget.do").param("id", "2").param("userUUID", userUUID).session(bank))
				.andExpect(forwardedUrl("/WEB-INF/views/system/user/setBudget.jsp")).andReturn().getRequest().getAttribute("entityInfo");
		assertThat(page.toString(), containsString("userName=测试用户"));
		// Three comma-separated cycle codes are sent, but the count below asserts two
		// sys_user_cycle rows for the user.
		assertThat(postFor(bank, "/system/user/setBudgetCycle.do", "userCode", userCode, "unitCode", "01", "cycleType",
				"budget,1_budget_report_index,2_budget_report_index"), containsString("\"success\":\"true\""));
		assertEquals("2", one("select count(*) from sys_user_cycle where corpCode='cgnb' and userCode=?", userCode));
	}

	/** A user's menus under dual-admin audit: a change that only adds menus is approved by the other administrator. */
	@Test
	public void approveAddedUserMenus() throws Exception {
		// Works inside institution cgnb_0001 with its administrator, so the new user is placed in
		// unit 4 and read back under that corpCode.
		MockHttpSession admin = loginInstitution();
		String code = fresh("a");
		assertThat(postFor(admin, "/system/user/insert.do", "userCode", code, "userName", "审核用户", "unitUUID", "4", "sexUUID", "1",
				"userEmail", code + "@example.com", "startLockFlag", "0"), containsString("\"success\":\"true\""));
		String uuid = one("select userUUID from sys_user_info where corpCode='cgnb_0001' and userCode=?", code);
		// Audit is turned on only after the user exists. The finally block turns it off again,
		// even when an assertion fails, so other tests run without it.
		doubleAudit(true);
		try {
			assertThat(postFor(admin, "/system/user/updateUserMenu.do", "userUUID", uuid, "addMenuCode", "system_task_todo"),
					containsString("\"success\":\"true\""));
			// The menu change leaves a sys_flow_record with auditStatus 10, found by operateCode
			// userMenu and the user code as billCode.
			String recordUUID = one("select recordUUID from sys_flow_record where corpCode='cgnb_0001' and operateCode='userMenu'"
					+ " and auditStatus=10 and billCode=?", code);
			// The pass is sent from a second administrator's session, 0001_oper; after it exactly
			// one menu row exists for the user.
			assertThat(postFor(loginInstitution("0001_oper"), "/system/user/auditMenu.do", "userUUID", uuid, "recordUUID", recordUUID,
					"audit", "pass"), containsString("\"success\":\"true\""));
			assertEquals("1", one("select count(*) from sys_user_menu where corpCode='cgnb_0001' and userCode=?", code));
		} finally {
			doubleAudit(false);
		}
	}
}
