package com.finance.weixin.action;

import org.junit.Test;

import com.finance.weixin.WxTestBase;

/**
 * Both tests share their checks with WeixinloginActionTest; only the path prefix differs.
 */
public class WxloginActionTest extends WxTestBase {

	/** W1: mobile sign-in and menu. */
	@Test
	public void signInAndMenus() throws Exception {
		checkSignInAndMenus("/weixin/wx");
	}

	/** W2: bind and unbind a WeChat account, with their notices. */
	@Test
	public void bindAndUnbind() throws Exception {
		checkBindAndUnbind("/weixin/wx");
	}
}
