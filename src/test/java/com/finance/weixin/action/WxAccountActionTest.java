package com.finance.weixin.action;

import org.junit.Test;

import com.finance.weixin.WxTestBase;

/**
 * Shares its check with WeixinAccountActionTest; only the path prefix differs.
 */
public class WxAccountActionTest extends WxTestBase {

	/** W4: mobile balances and transactions under /weixin/wx. */
	@Test
	public void accounts() throws Exception {
		checkAccounts("/weixin/wx");
	}
}
