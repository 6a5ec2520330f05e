/*
 * Checks area upkeep through the area actions. It covers adding under a parent, refusing a
 * duplicate code or an empty name, editing, and disabling an area. It also checks that deleting an
 * area that has children is refused.
 */
package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;

public class AreaActionTest extends OrganisationTestBase {

	/** An area is added under a province, edited, disabled, and a province with children is not deleted. */
	@Test
	public void manageAreas() throws Exception {
		Assert.assertEquals("/WEB-INF/views/system/area/index.jsp", page("/system/area/index.do"));
		// Parent id "1" is stored as that parent's code, as the check against parentCode below
		// shows.
		ok(post("/system/area/insert.do", "areaCode", "A" + key, "areaName", "测试市", "parentCode", "1", "areaMemo", "m"));
		// Repeating the code must be refused with a message that names the area code. The next
		// line does the same for an empty area name.
		refused(post("/system/area/insert.do", "areaCode", "A" + key, "areaName", "重复"), "地区代码");
		refused(post("/system/area/insert.do", "areaCode", "B" + key, "areaName", ""), "地区名称");
		Object uuid = value("select areaUUID from sys_area_info where corpCode='manager' and areaCode=?", "A" + key);
		Assert.assertEquals("510000", value("select parentCode from sys_area_info where areaUUID=?", uuid));
		ok(post("/system/area/update.do", "areaUUID", uuid.toString(), "areaName", "测试市2", "parentCode", "1"));
		// The "limit" action sets the area's status to 0 rather than removing it.
		ok(post("/system/area/manage.do", "type", "limit", "id", uuid.toString()));
		Assert.assertEquals(0, ((Number) value("select statusCode from sys_area_info where areaUUID=?", uuid)).intValue());
		// Area 1 now has the new area below it, so deleting it is refused with a message about
		// lower areas.
		refused(post("/system/area/manage.do", "type", "delete", "id", "1"), "下级地区");
		Assert.assertTrue(get("/system/area/load.do").contains("测试市2"));
	}
}
