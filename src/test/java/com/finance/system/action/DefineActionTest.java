package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;

public class DefineActionTest extends OrganisationTestBase {

	/** A parameter is changed and listed; the default password is not listed; an unknown code and double audit with one admin are refused. */
	@Test
	public void editSystemParameters() throws Exception {
		// The value carries the run's key, so the list check sees this write.
		ok(post("/system/define/modifyDefineInfo.do", "defineCode", "warn_pledge", "defineValue", "8" + key, "defineMemo", "天数"));
		String list = get("/system/define/load.do?defineCode=warn_pledge");
		Assert.assertTrue(list, list.contains("8" + key));
		Assert.assertFalse(get("/system/define/load.do").contains("default_password"));
		refused(post("/system/define/modifyDefineInfo.do", "defineCode", "no_such", "defineValue", "1"), "参数错误");
		// Double audit is refused only while fewer than two users hold an admin role, so the check
		// runs only then.
		if (Integer.parseInt(value("select count(distinct c.userCode) from sys_role_user c, sys_role_info b where b.corpCode='manager'"
				+ " and c.corpCode=b.corpCode and c.roleCode=b.roleCode and b.adminFlag=1").toString()) < 2) {
			refused(post("/system/define/modifyDefineInfo.do", "defineCode", "double_audit", "defineValue", "Y"), "至少需要两个用户");
		}
		// Puts warn_pledge back to 7 for other tests.
		ok(post("/system/define/modifyDefineInfo.do", "defineCode", "warn_pledge", "defineValue", "7", "defineMemo", "到期前天数"));
	}
}
