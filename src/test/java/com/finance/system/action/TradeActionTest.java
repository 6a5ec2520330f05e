/*
 * Runs the industry endpoints as one sequence. A parent and a child linked by parentCode are
 * inserted, and an insert with a blank name is refused. The child is renamed and found in the
 * listing, and deleting the parent is refused.
 */
package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;

public class TradeActionTest extends OrganisationTestBase {

	/** An industry and a sub-industry are added; the parent with a child is not deleted. */
	@Test
	public void manageIndustries() throws Exception {
		ok(post("/system/trade/insert.do", "tradeCode", "P" + key, "tradeName", "测试行业", "statusCode", "1"));
		ok(post("/system/trade/insert.do", "tradeCode", "S" + key, "parentCode", "P" + key, "tradeName", "测试子行业", "statusCode", "1"));
		refused(post("/system/trade/insert.do", "tradeCode", "E" + key, "tradeName", "", "statusCode", "1"), "行业名称");
		ok(post("/system/trade/update.do", "tradeCode", "S" + key, "tradeName", "测试子行业2", "statusCode", "1"));
		Assert.assertTrue(get("/system/trade/load.do").contains("测试子行业2"));
		// This is refused because the child inserted above still names this code as its parent;
		// nothing in the test deletes the child, so both rows remain afterwards.
		refused(post("/system/trade/manage.do", "type", "delete", "id", "P" + key), "下级行业");
	}
}
