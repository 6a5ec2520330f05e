/*
 * Runs the shared notice checks from WxTestBase against the mobile view prefix /bt/wx/views.
 */
package com.finance.wx.action;

import org.junit.Test;

import com.finance.weixin.WxTestBase;

public class WeixinnoticeActionTest extends WxTestBase {

	/** W6': mobile notices under /bt/wx/views. */
	@Test
	public void notices() throws Exception {
		checkNotices("/bt/wx/views");
	}
}
