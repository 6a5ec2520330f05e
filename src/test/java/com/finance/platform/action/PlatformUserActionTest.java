package com.finance.platform.action;

import com.finance.system.action.OrganisationTestBase;

import org.junit.Assert;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The bank platform's own users, their roles, menus and units and the institutions they may manage. */
public class PlatformUserActionTest extends OrganisationTestBase {

	/** adds platform user pu<key> to cgnb's unit 01; answers its userUUID */
	private String addUser() throws Exception {
		// Every call to addUser signs in as cgnb's administrator again.
		session = login("cgnb", "", "admin");
		ok(post("/platform/user/insert.do", "userCode", "pu" + key, "userName", "平台用户" + key, "unitUUID", "2", "userEmail", "p@x.cn"));
		return value("select userUUID from sys_user_info where corpCode='cgnb' and userCode=?", "pu" + key).toString();
	}

	/** A platform user is added, changed, stopped, started, given the initial password and deleted. */
	@Test
	public void managePlatformUsers() throws Exception {
		String id = addUser();
		// A login code that is already taken is refused.
		refused(post("/platform/user/insert.do", "userCode", "pu" + key, "userName", "重复", "unitUUID", "2"), "登录账号");
		// An empty user name is refused.
		refused(post("/platform/user/insert.do", "userCode", "pv" + key, "userName", "", "unitUUID", "2"), "用户名称");
		Assert.assertTrue(post("/platform/user/load.do", "page", "1", "rows", "10", "userCode", "pu" + key).contains("平台用户" + key));
		ok(post("/platform/user/update.do", "userUUID", id, "userName", "平台用户改" + key, "unitUUID", "2", "userJob", "复核"));
		Assert.assertEquals("复核", value("select userJob from sys_user_info where userUUID=?", id));
		ok(post("/platform/user/manage.do", "id", id, "type", "limit"));
		Assert.assertEquals("0", value("select statusCode from sys_user_info where userUUID=?", id).toString());
		ok(post("/platform/user/manage.do", "id", id, "type", "usage"));
		ok(post("/platform/user/manage.do", "id", id, "type", "change"));
		// After change, the stored password must equal this fixed value for a user made with any
		// key.
		Assert.assertEquals("2121d81000784cbd8761223a18abdfeb", value("select userPassword from sys_user_info where userUUID=?", id));
		// User 2 cannot be deleted.
		refused(post("/platform/user/manage.do", "id", "2", "type", "delete"), "不可删除");
		ok(post("/platform/user/manage.do", "id", id, "type", "delete"));
		Assert.assertEquals("0", value("select count(*) from sys_user_info where userUUID=?", id).toString());
	}

	/** a new user who mistypes the password is told so (its startLockFlag is 0, as the sign-in reads it) */
	@Test
	public void newUserWrongPassword() throws Exception {
		addUser();
		// A fresh session makes the sign-in anonymous, not under the administrator's session.
		session = new MockHttpSession();
		refused(post("/login.do", "userAccount", "pu" + key, "userPassword", "wrong", "corpCode", "cgnb", "platCode", "", "needCert", "0"),
				"登陆账号或登陆密码错误！");
	}

	/** Roles, menus and units are set and shown again as the user's trees. */
	@Test
	public void platformUserRights() throws Exception {
		String id = addUser();
		// The role, menu and unit writes each replace the user's set, and each is then read back.
		ok(post("/platform/user/updateUserRole.do", "userUUID", id, "userRole", "1"));
		Assert.assertTrue(post("/platform/user/queryUserRole.do", "pageType", "load", "userUUID", id).contains("\"roleCode\":\"1\""));
		ok(post("/platform/user/updateUserMenu.do", "userUUID", id, "userMenu", "home,home_work_index"));
		// Two menu codes give two user-menu rows.
		Assert.assertEquals("2", value("select count(*) from sys_user_menu where corpCode='cgnb' and userCode=?", "pu" + key).toString());
		ok(post("/platform/user/updateUserUnit.do", "userUUID", id, "userUnit", "01"));
		Assert.assertTrue(post("/platform/user/queryUserUnit.do", "pageType", "load", "userUUID", id).contains("\"unitCode\":\"01\""));
		Assert.assertTrue(page("/platform/user/setupUserMenu.do?id=" + id).endsWith("platform/user/setupMenu.jsp"));
		// userUUID 0 matches no user and is refused.
		refused(post("/platform/user/updateUserRole.do", "userUUID", "0", "userRole", "1"), "不存在");
	}

	/** The institutions given to a user are listed once each, with their own names. */
	@Test
	public void platformUserCorps() throws Exception {
		String id = addUser();
		// The institution is given through the system user action, then read through the platform
		// one.
		ok(post("/system/user/updateUserCorp.do", "userUUID", id, "userCorp", "cgnb_0001"));
		String corps = post("/platform/user/queryUserCorp.do", "pageType", "load", "userUUID", id);
		// With limit -1, split keeps the trailing empty part, so n occurrences give n + 1 parts;
		// the code must appear exactly once.
		Assert.assertEquals(corps, 1, corps.split("\"cgnb_0001\"", -1).length - 1);
		Assert.assertTrue(corps, corps.contains("示例集团有限公司"));
		Assert.assertTrue(page("/platform/user/setupUserCorp.do?id=" + id).endsWith("platform/user/setupCorp.jsp"));
		// the user, signed in with the initial password, sees the institution as one of its own
		session = new MockHttpSession();
		ok(post("/login.do", "userAccount", "pu" + key, "userPassword", "888888", "corpCode", "cgnb", "platCode", "", "needCert", "0"));
		Assert.assertTrue(post("/platform/user/getUserCorp.do", "page", "1").contains("示例集团有限公司"));
	}
}
