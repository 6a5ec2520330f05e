/*
 * Runs the shared approval checks from WxTestBase against the /weixin/wx path prefix.
 */
package com.finance.weixin.action;

import org.junit.Test;

import com.finance.weixin.WxTestBase;

public class WxtaskActionTest extends WxTestBase {

	/** W3: mobile approvals under /weixin/wx. */
	@Test
	public void approvals() throws Exception {
		checkApprovals("/weixin/wx");
	}
}
