/*
 * Runs the shared notice checks from WxTestBase against the /weixin/wx prefix.
 */
package com.finance.weixin.action;

import org.junit.Test;

import com.finance.weixin.WxTestBase;

public class WxnoticeActionTest extends WxTestBase {

	/** W6: mobile notices. */
	@Test
	public void notices() throws Exception {
		checkNotices("/weixin/wx");
	}
}
