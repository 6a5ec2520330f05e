/*
 * Checks the financing lookups for unit 0101: its unit tree, its certificate, and its tradable
 * signed accounts.
 */
package com.finance.cgnb.action;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FinanceBaseActionTest extends FinanceTestBase {

	/** The unit tree, a signed unit's certificate, and the unit's tradable signed accounts. */
	@Test
	public void lookups() throws Exception {
		String tree = call("/financing/base/unitInfo.do", "showUsage", "1");
		assertTrue(tree, tree.contains("示例集团有限公司") && tree.contains("示例集团财务部"));
		String cert = call("/financing/base/getSignCorpInfo.do", "corpId", unit0101());
		assertTrue(cert, cert.contains("\"certNo\":\"" + CERT + "\"") && cert.contains("\"certTypeName\":\"营业执照\""));
		// tradeRight runs on ACCOUNT before accountInfo.do is called, and that answer must then
		// list ACCOUNT as an id.
		tradeRight(ACCOUNT);
		assertTrue(call("/financing/base/accountInfo.do", "unitUUID", unit0101()).contains("\"id\":\"" + ACCOUNT + "\""));
	}
}
