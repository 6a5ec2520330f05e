/*
 * Runs the shared report checks from WxTestBase against the mobile view prefix /bt/wx/views.
 */
package com.finance.wx.action;

import org.junit.Test;

import com.finance.weixin.WxTestBase;

public class WeixinReportActionTest extends WxTestBase {

	/** W5': mobile reports under /bt/wx/views. */
	@Test
	public void reports() throws Exception {
		checkReports("/bt/wx/views");
	}
}
