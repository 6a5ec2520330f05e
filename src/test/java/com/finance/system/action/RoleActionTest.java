/*
 * Before each test, newRole creates a role of institution cgnb_0001 and reads its UUID back by its
 * fresh name into fields. The tests then change the role itself, assign it a user inserted
 * straight into sys_user_info, or assign it menus. One test has a second administrator approve a
 * menu addition under dual-admin audit. The session, name and UUID are set again before every
 * test, so no test relies on another having run.
 */
package com.finance.system.action;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Roles of the institution: managed, the users of a role, the menus of a role. */
public class RoleActionTest extends SystemTestBase {

	/**
	 * Institution administrator session opened in newRole and used for every request of the test.
	 */
	private MockHttpSession session;
	private String roleName;
	private String roleUUID;

	@Before
	public void newRole() throws Exception {
		requireBuilt("RoleAction");
		session = loginInstitution();
		roleName = fresh("角色");
		// An empty parentCode is sent for the new role, and the row is found by name next, which
		// relies on fresh giving a name no other role has.
		assertThat(postFor(session, "/system/role/insert.do", "roleName", roleName, "parentCode", "", "startLockFlag", "0", "statusCode", "1"),
				containsString("\"success\":\"true\""));
		roleUUID = one("select roleUUID from sys_role_info where corpCode='cgnb_0001' and roleName=?", roleName);
	}

	@Test
	public void manageRoles() throws Exception {
		assertThat(postFor(session, "/system/role/insert.do", "roleName", "", "startLockFlag", "0"), containsString("角色名称不能为空"));
		assertThat(postFor(session, "/system/role/update.do", "roleUUID", roleUUID, "roleName", roleName + "改", "startLockFlag", "1",
				"lockNum", "3", "statusCode", "1"), containsString("\"success\":\"true\""));
		assertThat(postFor(session, "/system/role/manage.do", "type", "limit", "id", roleUUID), containsString("\"success\":\"true\""));
		assertThat(postFor(session, "/system/role/manage.do", "type", "delete", "id", roleUUID), containsString("\"success\":\"true\""));
		// The renamed role's name starts with roleName, so the absence of roleName from the full
		// list shows the renamed row is no longer listed.
		assertThat(postFor(session, "/system/role/load.do", "statusCode", ""), not(containsString(roleName)));
	}

	@Test
	public void usersOfARole() throws Exception {
		String userCode = fresh("r");
		// The user is written directly with JdbcTemplate in unit 01; its userUUID is 810000 plus
		// nanoTime mod 100000, e.g. a nanoTime ending in 12345 gives 822345.
		wac.getBean(org.springframework.jdbc.core.JdbcTemplate.class).update("insert into sys_user_info (userUUID, corpCode, userCode, userName,"
				+ " unitCode, userSex, statusCode, attempts, lockFlag, startLockFlag, holdFlag) values (?, 'cgnb_0001', ?, '角色用户', '01', 1, 1, 0, 0, 0, 0)",
				810000 + (int) (System.nanoTime() % 100000), userCode);
		assertThat(postFor(session, "/system/role/updateRoleUser.do", "roleUUID", roleUUID, "roleUser", userCode), containsString("\"success\":\"true\""));
		assertThat(postFor(session, "/system/role/queryRoleUser.do", "roleUUID", roleUUID), containsString("\"userCode\":\"" + userCode + "\""));
		assertThat(postFor(session, "/system/role/setupRoleUser.do", "roleUUID", roleUUID), containsString("\"checked\":true"));
		// Role UUID 0 is expected to match no role, so assigning a user to it must answer success
		// false.
		assertThat(postFor(session, "/system/role/updateRoleUser.do", "roleUUID", "0", "roleUser", "admin"), containsString("\"success\":\"false\""));
		postFor(session, "/system/role/updateRoleUser.do", "roleUUID", roleUUID, "roleUser", "");
	}

	@Test
	public void menusOfARole() throws Exception {
		// roleMenu is a comma-separated list of menu codes; the query then checks that the second
		// code was stored.
		assertThat(postFor(session, "/system/role/updateRoleMenu.do", "roleUUID", roleUUID, "roleMenu", "system_task_todo,system_task_over"),
				containsString("\"success\":\"true\""));
		assertThat(postFor(session, "/system/role/queryRoleMenu.do", "roleUUID", roleUUID), containsString("system_task_over"));
		// setupMenu forwards to its JSP and leaves menuList as a request attribute; its string
		// form must mark the role's menus with checked=true.
		String page = mvc.perform(get("/system/role/setupMenu.do").param("id", roleUUID).session(session))
				.andExpect(forwardedUrl("/WEB-INF/views/system/role/setupMenu.jsp")).andReturn().getRequest().getAttribute("menuList").toString();
		assertThat(page, containsString("checked=true"));
	}

	/** Menus of a role under dual-admin audit: a change that only adds menus is approved by the other administrator. */
	@Test
	public void approveAddedRoleMenus() throws Exception {
		// Sets double_audit to Y for cgnb_0001 in the database; finally sets it to N even when an
		// assertion fails, so other tests run without audit.
		doubleAudit(true);
		try {
			assertThat(postFor(session, "/system/role/updateRoleMenu.do", "roleUUID", roleUUID, "addMenuCode", "system_task_todo"),
					containsString("\"success\":\"true\""));
			// The pending change is found as a sys_flow_record with operateCode roleMenu and
			// auditStatus 10, keyed by the role's roleCode as billCode.
			String roleCode = one("select roleCode from sys_role_info where roleUUID=?", roleUUID);
			String recordUUID = one("select recordUUID from sys_flow_record where corpCode='cgnb_0001' and operateCode='roleMenu'"
					+ " and auditStatus=10 and billCode=?", roleCode);
			// Approval comes from a new session of 0001_oper, the other administrator, since the
			// change was requested as admin.
			assertThat(postFor(loginInstitution("0001_oper"), "/system/role/auditMenu.do", "roleUUID", roleUUID, "recordUUID", recordUUID,
					"audit", "pass"), containsString("\"success\":\"true\""));
			// one returns text, so the count is compared as the string 1: after approval the new
			// role holds exactly the one added menu.
			assertThat(one("select count(*) from sys_role_menu where corpCode='cgnb_0001' and roleCode=?", roleCode), is("1"));
		} finally {
			doubleAudit(false);
		}
	}
}
