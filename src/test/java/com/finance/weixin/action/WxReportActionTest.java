/*
 * Runs the shared report checks from WxTestBase against the /weixin/wx path prefix.
 */
package com.finance.weixin.action;

import org.junit.Test;

import com.finance.weixin.WxTestBase;

public class WxReportActionTest extends WxTestBase {

	/** W5: mobile reports under /weixin/wx. */
	@Test
	public void reports() throws Exception {
		checkReports("/weixin/wx");
	}
}
