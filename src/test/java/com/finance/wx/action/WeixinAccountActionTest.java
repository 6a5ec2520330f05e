package com.finance.wx.action;

import org.junit.Test;

import com.finance.weixin.WxTestBase;

/**
 * Shares its check with WxAccountActionTest; only the path prefix differs.
 */
public class WeixinAccountActionTest extends WxTestBase {

	/** W4': mobile balances and transactions under /bt/wx/views. */
	@Test
	public void accounts() throws Exception {
		checkAccounts("/bt/wx/views");
	}
}
