/*
 * Takes one application through insert, both association pages, rename and delete. Its usageUUID
 * is read back from sys_usage_info by the key-suffixed name, since the insert answer is not
 * parsed.
 */
package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;

public class UsageActionTest extends OrganisationTestBase {

	/** An application of a unit and a business type is added, shows both, is renamed and deleted. */
	@Test
	public void manageApplications() throws Exception {
		ok(post("/system/usage/insert.do", "usageName", "应用" + key, "unitUUID", "3", "busiUUID", "1"));
		refused(post("/system/usage/insert.do", "usageName", ""), "名称");
		Object uuid = value("select usageUUID from sys_usage_info where corpCode='manager' and usageName=?", "应用" + key);
		// The unit and business pages must show the names belonging to unit 3 and business 1,
		// which the insert linked to this application.
		Assert.assertTrue(get("/system/usage/queryUnitPage.do?pageType=load&usageUUID=" + uuid).contains("示例企业"));
		Assert.assertTrue(get("/system/usage/queryBusiPage.do?pageType=load&usageUUID=" + uuid).contains("系统管理"));
		ok(post("/system/usage/update.do", "usageUUID", uuid.toString(), "usageName", "应用" + key + "b", "unitUUID", "3", "busiUUID", "1"));
		ok(post("/system/usage/manage.do", "type", "delete", "id", uuid.toString()));
	}
}
