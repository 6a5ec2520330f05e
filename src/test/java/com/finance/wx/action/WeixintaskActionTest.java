/*
 * Runs the shared approval checks from WxTestBase against the mobile view prefix /bt/wx/views.
 */
package com.finance.wx.action;

import org.junit.Test;

import com.finance.weixin.WxTestBase;

public class WeixintaskActionTest extends WxTestBase {

	/** W3': mobile approvals under /bt/wx/views. */
	@Test
	public void approvals() throws Exception {
		checkApprovals("/bt/wx/views");
	}
}
