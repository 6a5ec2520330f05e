/*
 * Fetches TOKENs over HTTP from the SSO portal at CGNBBANK's ssoip and ssoport and sends them to
 * /sso.do. Between cases it switches the static CGNBBANK.loginTo. The same token fails under
 * cmsManager, signs in under test, and fails again once the portal logs its session out; a token
 * for an unsigned customer is refused. loginTo is restored in finally because it is shared static
 * state.
 */
package com.finance.system.action;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.finance.WebTestBase;
import com.finance.common.bean.UserBean;
import com.interfaces.bis.cgnbbank.CGNBBANK;
import com.interfaces.toolkit.DesDecryptUtil;

/** Sign-in from the bank portal (/sso.do) with a TOKEN the SSO stand-in issued. */
public class SsoLoginTest extends WebTestBase {

	private static String portal(String path) throws Exception {
		InputStream in = new URL("http://" + CGNBBANK.ssoip + ":" + CGNBBANK.ssoport + path).openStream();
		try (Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes next return the whole response body as one string.
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void ssoSignIn() throws Exception {
		String loginTo = CGNBBANK.loginTo;
		try {
			String token = portal("/login?CifNo=0101&UserId=oper");
			CGNBBANK.loginTo = "cmsManager";
			mvc.perform(get("/sso.do").param("TOKEN", token)).andExpect(request().attribute("errorInfo", "登陆失败！"));

			CGNBBANK.loginTo = "test";
			MockHttpSession session = new MockHttpSession();
			mvc.perform(get("/sso.do").session(session).param("TOKEN", token)).andExpect(forwardedUrl("/WEB-INF/views/main.jsp"));
			// The signed-in user is read from the session attribute LoginUserInfo: CifNo 0101 with
			// UserId oper must give corp cgnb_0001 and user 0101_oper.
			UserBean user = (UserBean) session.getAttribute("LoginUserInfo");
			assertEquals("cgnb_0001", user.getCorpCode());
			assertEquals("0101_oper", user.getUserCode());

			// once the portal session has ended, its token no longer signs in
			portal("/logout?UserSeq=" + DesDecryptUtil.desDecryptMap(token).get("UserSeq"));
			mvc.perform(get("/sso.do").param("TOKEN", token)).andExpect(request().attribute("errorInfo", "该用户token验证失败！"));
			mvc.perform(get("/sso.do").param("TOKEN", portal("/login?CifNo=9999&UserId=oper")))
					.andExpect(request().attribute("errorInfo", "当前客户未签约现管或已解约！"));
		} finally {
			CGNBBANK.loginTo = loginTo;
		}
	}
}
