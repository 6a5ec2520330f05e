package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;

public class MenuActionTest extends OrganisationTestBase {

	/** A menu of the corp is disabled and enabled again; an unknown menu is refused. */
	@Test
	public void enableAndDisableMenus() throws Exception {
		Assert.assertTrue(get("/system/menu/load.do").contains("system_area_index"));
		// "limit" disables the menu, which shows as statusCode 0 for corp manager.
		ok(post("/system/menu/manage.do", "type", "limit", "id", "system_area_index"));
		Assert.assertEquals(0, ((Number) value("select statusCode from sys_menu_info where corpCode='manager' and menuCode='system_area_index'")).intValue());
		// "usage" enables it again and restores the state other tests expect.
		ok(post("/system/menu/manage.do", "type", "usage", "id", "system_area_index"));
		refused(post("/system/menu/manage.do", "type", "limit", "id", "no_such_menu"), "不存在");
	}
}
