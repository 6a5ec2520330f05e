/*
 * Walks the password-reset flow: a user with an email address and role 1 is inserted directly,
 * sendEmail is posted with a wrong address and then the right one, and the stored mail is parsed
 * for the sign and yzm link parameters. The link is then opened, a new password is set and used to
 * log in, and the link is tried again to show it no longer works. The session that requested the
 * mail is reused for changePwd.
 */
package com.finance.system.action;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

import com.finance.toolkit.ConfigUtil;

/** An administrator who forgot the password gets a reset link by mail, opens it and sets a new password. */
public class FindPwdActionTest extends SystemTestBase {

	/** The body of the last mail the SMTP stand-in (stubs/smtp.py) kept for this address. */
	private String lastMail(String address) throws Exception {
		// Mail files are read from the mail folder under FINANCE_DATA; the folder must exist,
		// because listFiles returns null otherwise and the loop throws.
		File box = new File(System.getenv().getOrDefault("FINANCE_DATA", "/var/tmp/finance-data"), "mail");
		String body = null;
		long newest = -1;
		for (File file : box.listFiles()) {
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			// newest starts at -1, so the first matching file is always taken; with >= a
			// later-listed file of equal time wins.
			if (text.contains("X-Envelope-To: " + address) && file.lastModified() >= newest) {
				MimeMessage message = new MimeMessage(Session.getInstance(new java.util.Properties()), new java.io.FileInputStream(file));
				body = String.valueOf(message.getContent());
				newest = file.lastModified();
			}
		}
		// Null is returned when no mail for the address was found.
		return body;
	}

	@Test
	public void forgottenPassword() throws Exception {
		String userCode = fresh("pwd");
		String email = userCode + "@example.com";
		JdbcTemplate jdbc = wac.getBean(JdbcTemplate.class);
		// userUUID is 800000 plus the current nanoTime modulo 100000, for example 804321 when the
		// remainder is 4321.
		jdbc.update("insert into sys_user_info (userUUID, corpCode, userCode, userName, unitCode, userPassword, userEmail, statusCode, attempts,"
				+ " lockFlag, startLockFlag, holdFlag, showIndex) values (?, 'cgnb', ?, '找回密码用户', '01', 'x', ?, 1, 0, 0, 0, 0, 9)",
				800000 + (int) (System.nanoTime() % 100000), userCode, email);
		jdbc.update("insert into sys_role_user (corpCode, roleCode, userCode) values ('cgnb', '1', ?)", userCode);

		MockHttpSession session = new MockHttpSession();
		// A mismatched email address is refused with the wrong-email message.
		assertThat(postFor(session, "/system/findpwd/sendEmail.do", "corpCode", "cgnb", "unitName", "天府银行", "userAccount", userCode,
				"userName", "找回密码用户", "userEmail", "wrong@example.com"), containsString("用户邮箱填写错误"));
		// sent as the container maps *.do (servlet path); the request comes in by the name localhost
		assertThat(mvc.perform(post("/system/findpwd/sendEmail.do").servletPath("/system/findpwd/sendEmail.do").session(session)
				.param("corpCode", "cgnb").param("unitName", "天府银行").param("userAccount", userCode).param("userName", "找回密码用户")
				.param("userEmail", email)).andReturn().getResponse().getContentAsString(), containsString("\"success\":\"true\""));

		// sign is lowercase hex and yzm is digits, as they appear in the mailed link.
		Matcher link = Pattern.compile("sign=([0-9a-f]+)&yzm=([0-9]+)").matcher(lastMail(email));
		assertTrue(link.find());
		// the link is on this server as config.xml currentHost names it
		assertThat(lastMail(email), containsString("<a href='http://" + ConfigUtil.getConfigByName("currentHost") + "/system/findpwd/sendEmail.do?sign="));
		MvcResult opened = mvc.perform(get("/system/findpwd/sendEmail.do").param("sign", link.group(1)).param("yzm", link.group(2)))
				.andExpect(forwardedUrl("/WEB-INF/views/findpwd.jsp")).andReturn();
		assertEquals("验证成功！", opened.getRequest().getAttribute("success"));
		String id = (String) opened.getRequest().getAttribute("id");
		// A password of three characters is rejected with the eight-character rule.
		assertThat(postFor(session, "/system/findpwd/changePwd.do", "id", id, "newPwd", "abc", "oldPwd", "abc"), containsString("8位"));
		assertThat(postFor(session, "/system/findpwd/changePwd.do", "id", id, "newPwd", "newpass123", "oldPwd", "newpass123"),
				containsString("\"success\":\"true\""));
		// Logging in with a new session and the new password proves the change took effect.
		assertThat(postFor(new MockHttpSession(), "/login.do", "userAccount", userCode, "userPassword", "newpass123", "corpCode", "cgnb",
				"platCode", "", "needCert", "0"), containsString("\"success\":\"true\""));
		// the link is spent once the password is changed
		assertEquals("该链接已失效！", mvc.perform(get("/system/findpwd/sendEmail.do").param("sign", link.group(1)).param("yzm", link.group(2)))
				.andReturn().getRequest().getAttribute("error"));
	}
}
