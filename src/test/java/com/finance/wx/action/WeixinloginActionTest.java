package com.finance.wx.action;

import org.junit.Test;

import com.finance.weixin.WxTestBase;

/**
 * Both tests share their checks with WxloginActionTest; only the path prefix differs.
 */
public class WeixinloginActionTest extends WxTestBase {

	/** W1': mobile sign-in and menu under /bt/wx/views. */
	@Test
	public void signInAndMenus() throws Exception {
		checkSignInAndMenus("/bt/wx/views");
	}

	/** W2': bind and unbind a WeChat account under /bt/wx/views. */
	@Test
	public void bindAndUnbind() throws Exception {
		checkBindAndUnbind("/bt/wx/views");
	}
}
