package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;

public class CorpActionTest extends OrganisationTestBase {

	/** The corporation list shows the seeded corps; an unknown industry is refused; a wrong poll code is false. */
	@Test
	public void manageCorporations() throws Exception {
		Assert.assertTrue(get("/system/corp/load.do?corpCode=cgnb_0001").contains("示例集团有限公司"));
		Object uuid = value("select corpUUID from sys_corp_info where corpCode='cgnb_0001'");
		// tradeUUID takes an industry code, and an unknown one is refused.
		refused(post("/system/corp/update.do", "corpUUID", uuid.toString(), "corpName", "x", "tradeUUID", "nosuch"), "不存在");
		refused(post("/system/corp/insert.do", "corpCode", "", "corpName", "x"), "机构代码");
		// The answer body is the plain text false, not JSON.
		Assert.assertEquals("false", post("/system/corp/verifyPollCode.do", "corpCode", "manager", "pollCode", "wrong"));
	}

	/** A new corporation takes a copy of the caller's reserved menus, roles, units, users and parameters; deleting it wipes them. */
	@Test
	public void createAndDeleteCorporation() throws Exception {
		String corp = "c" + key;
		// The industry is created first, since a corp with an unknown industry is refused.
		ok(post("/system/trade/insert.do", "tradeCode", "T" + key, "tradeName", "测试行业", "statusCode", "1"));
		ok(post("/system/corp/insert.do", "corpCode", corp, "corpName", "测试企业", "tradeUUID", "T" + key));
		// A corp code already used is refused.
		refused(post("/system/corp/insert.do", "corpCode", corp, "corpName", "测试企业", "tradeUUID", "T" + key), "已被使用");
		// The new corp gets as many menus as the calling corp, manager.
		Assert.assertEquals(value("select count(*) from sys_menu_info where corpCode='manager'"), value("select count(*) from sys_menu_info where corpCode=?", corp));
		Assert.assertEquals("系统管理员", value("select roleName from sys_role_info where corpCode=?", corp));
		Assert.assertEquals("1", value("select defineType from sys_define_info where corpCode=? and defineCode='page_size'", corp).toString());
		// The copied admin starts with no failed logins.
		Assert.assertEquals(0, ((Number) value("select attempts from sys_user_info where corpCode=? and userCode='admin'", corp)).intValue());
		ok(post("/system/corp/manage.do", "id", value("select corpUUID from sys_corp_info where corpCode=?", corp).toString(), "type", "delete"));
		// Deleting the corp removes its units as well.
		Assert.assertEquals(0L, ((Number) value("select count(*) from sys_unit_info where corpCode=?", corp)).longValue());
	}
}
