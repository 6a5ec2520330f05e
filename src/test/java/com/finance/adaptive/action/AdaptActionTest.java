package com.finance.adaptive.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.util.UriComponentsBuilder;

import com.finance.common.bean.MenuBean;
import com.finance.common.bean.UserBean;
import com.finance.toolkit.JedisUtil;
import com.finance.weixin.WxTestBase;

public class AdaptActionTest extends AdaptTestBase {

	/** 55: the phone sign-in refuses a missing or unknown institution and a wrong password, then opens the home page and a menu
	 * folder with its screens; signing out ends the session and goes back to the sign-in page. A bank's own entry shows its
	 * sign-in, an unknown one an error. */
	@Test
	public void mobileSignIn() throws Exception {
		MockHttpSession session = new MockHttpSession();
		// No corpCode is given, so the sign-in is refused before the user is looked up.
		assertTrue(call(session, "/adapt/login.do", "platCode", "cgnb", "userAccount", employee, "userPassword", "admin123").contains("机构编号不能为空"));
		// 0999 is not a known institution of cgnb.
		assertTrue(call(session, "/adapt/login.do", "platCode", "cgnb", "corpCode", "0999", "userAccount", employee, "userPassword", "admin123")
				.contains("机构编号输入错误"));
		assertTrue(call(session, "/adapt/login.do", "platCode", "cgnb", "corpCode", "0001", "userAccount", employee, "userPassword", "x")
				.contains("账户或密码错误"));
		session = mobile(employee);
		List<?> menus = (List<?>) mvc.perform(get("/adapt/main.do").session(session)).andExpect(forwardedUrl("/WEB-INF/views/adapt/main.jsp"))
				.andReturn().getRequest().getAttribute("MenuInfoList");
		assertTrue(menus.size() > 5);
		List<?> folder = (List<?>) mvc.perform(get("/adapt/menu.do").session(session).param("menuCode", "report"))
				.andExpect(forwardedUrl("/WEB-INF/views/adapt/menu.jsp")).andReturn().getRequest().getAttribute("MenuInfoList");
		// The folder's first entry is the folder itself, with its screens in getMenuList.
		assertEquals("report", ((MenuBean) folder.get(0)).getCode());
		assertTrue(((MenuBean) folder.get(0)).getMenuList().size() >= 9);
		mvc.perform(get("/adapt/logout.do").session(session)).andExpect(redirectedUrl("index.do"));
		mvc.perform(get("/adapt/index.do").session(session)).andExpect(forwardedUrl("/WEB-INF/views/adapt/index.jsp"));
		// After sign-out the main page redirects to timeout, which shows the session sign-in was
		// ended.
		mvc.perform(get("/adapt/main.do").session(session)).andExpect(redirectedUrl("timeout.do"));
		// The sign-in page opens whether or not the session is signed in.
		mvc.perform(get("/adapt/index.do").session(admin)).andExpect(forwardedUrl("/WEB-INF/views/adapt/index.jsp"));
		mvc.perform(get("/adapt/cgnb/index.do").session(admin)).andExpect(forwardedUrl("/WEB-INF/views/adapt/adapt.jsp"));
		// An unknown bank code in the path forwards to the platform error page.
		mvc.perform(get("/adapt/nobank/index.do").session(admin)).andExpect(forwardedUrl("/WEB-INF/views/platbank/error.jsp"));
	}

	/** a user linked to an employee that is not there (any more) is refused */
	@Test
	public void linkedEmployeeMustExist() throws Exception {
		// The approver is a shared static fixture, so the finally block puts workerCode back to
		// null. Otherwise the approver could not sign in in later tests.
		jdbc().update("update sys_user_info set workerCode='NOBODY' where corpCode='cgnb_0001' and userCode=?", approver);
		try {
			assertTrue(call(new MockHttpSession(), "/adapt/login.do", "platCode", "cgnb", "corpCode", "0001", "userAccount", approver,
					"userPassword", "admin123").contains("请确认关联员工是否正确"));
		} finally {
			jdbc().update("update sys_user_info set workerCode=null where corpCode='cgnb_0001' and userCode=?", approver);
		}
	}

	/** 56: WeChat Work sign-in sends the phone to the authorisation page (the WeChat stand-in, by the settings) and back to /adapt/;
	 * a code WeChat does not know signs nobody in, the code of the stand-in's user (0101_oper of cgnb_0001) signs that user in,
	 * whose phone pages then open though the user signed in on the desktop before. */
	@Test
	public void weChatWorkSignIn() throws Exception {
		// isWeixin=1 redirects to the authorisation page. The session keeps the state under
		// WeixinOAuthState, and the return must bring the same state back.
		String url = mvc.perform(get("/adapt/index.do").session(admin).param("isWeixin", "1")).andReturn().getResponse().getRedirectedUrl();
		String state = (String) admin.getAttribute("WeixinOAuthState");
		// redirect_uri is the encoded /adapt/?isWeixin=1. The host, port and appid come from the
		// test settings.
		assertEquals("http://127.0.0.1:17004/connect/oauth2/authorize?appid=ww3b8e1f5a92c7d460&redirect_uri="
				+ "http%3A%2F%2F127.0.0.1%3A8080%2Fadapt%2F%3FisWeixin%3D1&response_type=code&scope=snsapi_base&state=" + state + "#wechat_redirect", url);
		// An unknown code signs nobody in: the page is adapt.jsp and the admin's session user
		// stays the same.
		mvc.perform(get("/adapt/index.do").session(admin).param("isWeixin", "1").param("state", state).param("code", "unknown"))
				.andExpect(forwardedUrl("/WEB-INF/views/adapt/adapt.jsp"));
		assertEquals("admin", ((UserBean) admin.getAttribute("LoginUserInfo")).getUserCode());
		// Records an earlier desktop session for cgnb_0001_0101_oper, so the phone sign-in has to
		// win over it.
		JedisUtil.set("current_loginer_session", "cgnb_0001_0101_oper", "an earlier desktop session");
		MockHttpSession session = new MockHttpSession();
		// A fresh session gets a state of its own.
		mvc.perform(get("/adapt/index.do").session(session).param("isWeixin", "1"));
		state = (String) session.getAttribute("WeixinOAuthState");
		// The code in the redirect this call answers belongs to the user asserted below.
		String back = WxTestBase.stub("GET", "/connect/oauth2/authorize?appid=ww3b8e1f5a92c7d460&userid=62&state=" + state + "&redirect_uri=http://127.0.0.1/adapt/");
		mvc.perform(get("/adapt/index.do").session(session).param("isWeixin", "1").param("state", state)
				.param("code", UriComponentsBuilder.fromUriString(back).build().getQueryParams().getFirst("code")))
				.andExpect(forwardedUrl("/WEB-INF/views/adapt/main.jsp"));
		assertEquals("0101_oper", ((UserBean) session.getAttribute("LoginUserInfo")).getUserCode());
		// A phone page opens despite the earlier desktop session.
		mvc.perform(get("/adapt/quckSear/choworkeracc.do").session(session)).andExpect(forwardedUrl("/WEB-INF/views/adaptive/quckSear/choworkeracc_list.jsp"));
	}

	/** a phone sign-in is the user's latest: the phone pages open though the user signed in on the desktop before */
	@Test
	public void signInOverDesktop() throws Exception {
		// The key is the institution code, "_", then the user code.
		JedisUtil.set("current_loginer_session", "cgnb_0001_" + employee, "an earlier desktop session");
		mvc.perform(get("/adapt/quckSear/choworkeracc.do").session(mobile(employee)))
				.andExpect(forwardedUrl("/WEB-INF/views/adaptive/quckSear/choworkeracc_list.jsp"));
	}

	/** 57: the usage picker lists the usages of a business, the account picker the signed-in employee's own accounts only. */
	@Test
	public void mobilePickers() throws Exception {
		String busiUUID = value("select busiUUID from sys_busi_info where corpCode='cgnb_0001' and busiCode='3'");
		// The unique name makes the usage filter find exactly one row.
		String usage = "用途" + System.nanoTime();
		call(admin, "/system/usage/insert.do", "busiUUID", busiUUID, "unitUUID", "" + unitUUID, "usageName", usage);
		MockHttpSession session = mobile(employee);
		List<?> usages = (List<?>) mvc.perform(get("/adapt/quckSear/choUsage.do").session(session).param("busiUUID", busiUUID).param("usageName", usage))
				.andExpect(forwardedUrl("/WEB-INF/views/adaptive/quckSear/choUsage_list.jsp")).andReturn().getRequest().getAttribute("dataList");
		assertEquals(1, usages.size());
		List<?> accounts = (List<?>) mvc.perform(get("/adapt/quckSear/choworkeracc.do").session(session))
				.andExpect(forwardedUrl("/WEB-INF/views/adaptive/quckSear/choworkeracc_list.jsp")).andReturn().getRequest().getAttribute("dataList");
		assertEquals(1, accounts.size());
		assertTrue(accounts.toString(), accounts.toString().contains(account));
		// The approver has no linked employee, so dataList is not set at all rather than set to an
		// empty list.
		mvc.perform(get("/adapt/quckSear/choworkeracc.do").session(mobile(approver))).andExpect(request().attribute("dataList", (Object) null));
	}
}
