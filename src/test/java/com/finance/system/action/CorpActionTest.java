package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;

public class CorpActionTest extends OrganisationTestBase {

	/** J12: the corporation list shows the seeded corps; an unknown industry is refused; a wrong poll code is false. */
	@Test
	public void manageCorporations() throws Exception {
		Assert.assertTrue(get("/system/corp/load.do?corpCode=cgnb_0001").contains("示例集团有限公司"));
		Object uuid = value("select corpUUID from sys_corp_info where corpCode='cgnb_0001'");
		refused(post("/system/corp/update.do", "corpUUID", uuid.toString(), "corpName", "x", "tradeUUID", "nosuch"), "不存在");
		refused(post("/system/corp/insert.do", "corpCode", "", "corpName", "x"), "机构代码");
		Assert.assertEquals("false", post("/system/corp/verifyPollCode.do", "corpCode", "manager", "pollCode", "wrong"));
	}
}
