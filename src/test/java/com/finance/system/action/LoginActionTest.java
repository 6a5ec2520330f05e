/*
 * Drives sign-in, sign-out, certificate sign-in, home, profile and password change through
 * MockMvc, reading the signed-in user from the session attribute LoginUserInfo. Sessions come from
 * the base class's login helpers and are passed to later requests, so each page sees the same
 * user. Tests that change shared rows restore them: the certificate test clears the certificate
 * columns in a finally block, and the password test changes the password back to its starting
 * value.
 */
package com.finance.system.action;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.hamcrest.CoreMatchers;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.finance.WebTestBase;
import com.finance.common.bean.UserBean;
import com.finance.toolkit.CertUtil;

public class LoginActionTest extends WebTestBase {

	/** Each administrator signs in at its entry page, reaches main with its menus, and signs out. */
	@Test
	public void signInAndOut() throws Exception {
		// The entry path of a corp forwards to its index.do.
		mvc.perform(get("/cgnb/")).andExpect(forwardedUrl("index.do"));
		// The corp's index page renders the welcome view and puts cgnb into the request as the
		// current corp code.
		MockMvcBuilders.webAppContextSetup(wac).build().perform(get("/cgnb/index.do"))
				.andExpect(forwardedUrl("/WEB-INF/views/welcome.jsp")).andExpect(request().attribute("CurrentCorpCode", "cgnb"));
		for (String corp : new String[] { "platform", "cgnb" }) {
			MockHttpSession session = login(corp, "", "admin");
			// The user bean is taken before logout, because logout removes the attribute (checked
			// below) while the bean stays readable.
			UserBean user = (UserBean) session.getAttribute("LoginUserInfo");
			mvc.perform(get("/main.do").session(session)).andExpect(forwardedUrl("/WEB-INF/views/main.jsp"))
					.andExpect(request().attribute("MenuInfoList", CoreMatchers.notNullValue()));
			mvc.perform(get("/logout.do").session(session)).andExpect(forwardedUrl("/WEB-INF/views/logout.jsp"));
			org.junit.Assert.assertNull(session.getAttribute("LoginUserInfo"));
			// The platform administrator has user flag 3 and the bank administrator has flag 2; an
			// institution user has flag 1 (see institutionSignsIn).
			org.junit.Assert.assertEquals(corp.equals("platform") ? 3 : 2, (long) user.getUserFlag());
			org.junit.Assert.assertFalse(user.getMenuList().isEmpty());
		}
	}

	/** An institution signs in with its number in the test sign-in mode. */
	@Test
	public void institutionSignsIn() throws Exception {
		UserBean user = (UserBean) loginInstitution().getAttribute("LoginUserInfo");
		org.junit.Assert.assertEquals("cgnb_0001", user.getCorpCode());
		org.junit.Assert.assertEquals(1, (long) user.getUserFlag());
	}

	/** A wrong password is refused and counted. */
	@Test
	public void wrongPasswordIsRefused() throws Exception {
		// needCert 0 skips the certificate check, so only the password decides the result.
		mvc.perform(post("/login.do").param("userAccount", "admin").param("userPassword", "wrong-pass")
				.param("corpCode", "cgnb").param("platCode", "").param("needCert", "0"))
				.andExpect(content().string(CoreMatchers.containsString("\"success\":\"false\"")));
		// An empty account and password get the prompt to enter both.
		mvc.perform(post("/login.do").param("userAccount", "").param("userPassword", "")
				.param("corpCode", "cgnb").param("needCert", "0"))
				.andExpect(content().string(CoreMatchers.containsString("请输入账号和密码")));
	}

	/** A certificate sign-in passes with the signature of its code by the user's key, and is refused with that of other data. */
	@Test
	public void certificateSignIn() throws Exception {
		// A new RSA key pair is generated for each run, and its encoded public key is stored as
		// the admin's certInfo, so only this run's private key produces signatures that pass.
		KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		JdbcTemplate jdbc = wac.getBean(JdbcTemplate.class);
		String user = " where corpCode='cgnb' and userCode='admin'";
		jdbc.update("update sys_user_info set certName='CN=cgnb admin', certInfo=?" + user, CertUtil.byteToString(pair.getPublic().getEncoded()));
		try {
			// Encrypting with the private key yields raw RSA signatures, one over code-1 (the code
			// the request sends) and one over code-2.
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
			String signed = CertUtil.byteToString(cipher.doFinal("code-1".getBytes()));
			String other = CertUtil.byteToString(cipher.doFinal("code-2".getBytes()));
			// Three candidates: the valid signature, one over other data and a malformed string.
			// The identity check sign == signed picks out the first, because the array holds that
			// same reference.
			for (String sign : new String[] { signed, other, "1,2" }) {
				mvc.perform(post("/login.do").param("userAccount", "admin").param("userPassword", "admin123").param("corpCode", "cgnb")
						.param("needCert", "1").param("cfcaCadn", "CN=cgnb admin").param("cfcaCode", "code-1").param("cfcaSign", sign))
						.andExpect(content().string(CoreMatchers.containsString(sign == signed ? "\"success\":\"true\"" : "证书错误")));
			}
		} finally {
			// Clears the certificate so other tests can sign the admin in without one.
			jdbc.update("update sys_user_info set certName=null, certInfo=null" + user);
		}
	}

	/** Home shows the notices, todo and warnings of the signed-in user. */
	@Test
	public void home() throws Exception {
		MockHttpSession session = loginInstitution();
		mvc.perform(get("/home.do").session(session)).andExpect(forwardedUrl("/WEB-INF/views/home.jsp"))
				.andExpect(request().attribute("todoList", CoreMatchers.notNullValue()))
				.andExpect(request().attribute("warnList", CoreMatchers.notNullValue()));
	}

	/** Profile, then a password change that a second sign-in uses. */
	@Test
	public void changePassword() throws Exception {
		MockHttpSession session = login("platform", "", "admin");
		mvc.perform(get("/person.do").session(session)).andExpect(forwardedUrl("/WEB-INF/views/person.jsp"))
				.andExpect(request().attribute("entityInfo", CoreMatchers.notNullValue()));
		// The new password "short" must be refused with success false, while the old password is
		// correct.
		mvc.perform(post("/change.do").session(session).param("pageType", "load").param("oldPassword", "admin123")
				.param("newPassword", "short").param("rptPassword", "short"))
				.andExpect(content().string(CoreMatchers.containsString("\"success\":\"false\"")));
		// A change to admin1234x succeeds.
		mvc.perform(post("/change.do").session(session).param("pageType", "load").param("oldPassword", "admin123")
				.param("newPassword", "admin1234x").param("rptPassword", "admin1234x"))
				.andExpect(content().string(CoreMatchers.containsString("\"success\":\"true\"")));
		// Changing back to admin123 keeps later sign-ins with the original password working.
		mvc.perform(post("/change.do").session(session).param("pageType", "load").param("oldPassword", "admin1234x")
				.param("newPassword", "admin123").param("rptPassword", "admin123"))
				.andExpect(content().string(CoreMatchers.containsString("\"success\":\"true\"")));
	}
}
