package com.finance.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.UUID;

import org.hamcrest.CoreMatchers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.finance.WebTestBase;
import com.finance.system.dao.TaskDao;
import com.finance.toolkit.JedisUtil;

/**
 * The mobile WeChat jobs against the official account of db/weixin.sql and the stand-in stubs/weixin.py;
 * each test makes its own user of institution cgnb_0001 and its own followers.
 */
public abstract class WxTestBase extends WebTestBase {

	/**
	 * The official-account key stored with each follower; it is also the Redis key under which
	 * captcha codes are kept.
	 */
	protected static final String WEIXINPK = "gh_3c5e7a9b1d2f";
	/**
	 * Sent to the stub server when registering a follower.
	 */
	protected static final String APPID = "wx7f2a9c41b3d5e608";
	/** admin123 as the mobile pages send it (MD5). */
	protected static final String PASSWORD = "01aaacfa5159477ac1c6c3a1a7b2de18";

	@Autowired
	protected JdbcTemplate jdbcTemplate;

	/** A new user of cgnb_0001 with the administrator role. */
	protected String newUser() {
		// "wx" plus the first 8 characters of a random UUID, e.g. "wx3f9a1c2b".
		String userCode = "wx" + UUID.randomUUID().toString().substring(0, 8);
		// The userUUID is drawn in SQL from 1,500,000 up to about 101,500,000. The user starts
		// active and unlocked with no failed attempts, and the password column holds the same hash
		// the mobile pages send.
		jdbcTemplate.update("insert into sys_user_info (userUUID, corpCode, userCode, userName, unitCode, userPassword, statusCode, lockFlag, attempts, userSex) "
				+ "values (1500000 + floor(rand() * 100000000), 'cgnb_0001', ?, '微信用户', '01', ?, 1, 0, 0, 1)", userCode, PASSWORD);
		jdbcTemplate.update("insert into sys_user_unit (corpCode, userCode, unitCode) values ('cgnb_0001', ?, '01')", userCode);
		jdbcTemplate.update("insert into sys_role_user (corpCode, roleCode, userCode) values ('cgnb_0001', '1', ?)", userCode);
		return userCode;
	}

	/** Signs userCode in on the mobile sign-in under prefix (/weixin/wx or /bt/wx/views). */
	protected MockHttpSession mobileLogin(String prefix, String userCode) throws Exception {
		// A fresh session receives the sign-in state; because the assertion is on success, a
		// failed sign-in stops the scenario here.
		MockHttpSession session = new MockHttpSession();
		mvc.perform(post(prefix + "/home/loginyun.do").session(session).param("platCode_corpCode", "cgnb_0001")
				.param("userAccount", userCode).param("userPassword", PASSWORD))
				.andExpect(content().string(CoreMatchers.containsString("\"success\":\"true\"")));
		return session;
	}

	/** A new follower of the official account, known to the stand-in and stored in t_wx_customer, not bound. */
	protected String newFollower() throws Exception {
		// "o" followed by 20 of the 32 hex digits of a UUID with its hyphens removed.
		String openid = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
		// Registering with the stub server lets it record the messages later sent to this openid.
		// The table row marks the follower as subscribed and leaves its account empty.
		stub("POST", "/stub/subscribe?appid=" + APPID + "&openid=" + openid + "&nickname=test");
		jdbcTemplate.update("insert into t_wx_customer (weixinpk, openid, nickname, subscribe) values (?, ?, 'test', 1)", WEIXINPK, openid);
		return openid;
	}

	/** W1: sign-in refuses an unknown institution, then signs in over the user's earlier desktop sign-in and gives the user's menus. */
	protected void checkSignInAndMenus(String prefix) throws Exception {
		String userCode = newUser();
		// An institution number that does not exist (cgnb_9999) must be refused with the
		// institution-number error.
		mvc.perform(post(prefix + "/home/loginyun.do").param("platCode_corpCode", "cgnb_9999").param("userAccount", userCode)
				.param("userPassword", PASSWORD)).andExpect(content().string(CoreMatchers.containsString("机构编号错误")));
		// Marks the user as already signed in on the desktop under key cgnb_0001_<userCode>; the
		// mobile sign-in must still succeed.
		JedisUtil.set("current_loginer_session", "cgnb_0001_" + userCode, "an earlier desktop session");
		MockHttpSession session = mobileLogin(prefix, userCode);
		// the servlet path as the server gives it, which SecurityInterceptor checks
		mvc.perform(get(prefix + "/home/menus.do").servletPath(prefix + "/home/menus.do").session(session))
				.andExpect(content().string(CoreMatchers.containsString("\"userCode\":\"" + userCode + "\"")))
				.andExpect(content().string(CoreMatchers.containsString("\"menuList\":[{")));
	}

	/** W2: binding takes the captcha, binds, sends the bind notice; only the bound user unbinds it, which clears it and sends the unbind notice. */
	protected void checkBindAndUnbind(String prefix) throws Exception {
		String userCode = newUser();
		String openid = newFollower();
		// Generating the captcha image stores its code in Redis under WEIXINPK, with key
		// openid&code, where the test reads it back.
		mvc.perform(get(prefix + "/home/buildCodeNew.do").param("weixinpk", WEIXINPK).param("openid", openid))
				.andExpect(content().contentType("image/jpeg"));
		String code = (String) JedisUtil.get(WEIXINPK, openid + "&code");
		// A wrong code must give error_no 8.
		mvc.perform(bind(prefix, openid, userCode, "x" + code)).andExpect(content().string(CoreMatchers.containsString("\"error_no\":\"8\"")));
		MockHttpSession session = new MockHttpSession();
		// The upper-cased code must be accepted, so the comparison ignores case. The session from
		// this bind is kept and used later for the unbind.
		mvc.perform(bind(prefix, openid, userCode, code.toUpperCase()).session(session)).andExpect(content().string(CoreMatchers.containsString("\"error_no\":\"0\"")));
		// A successful bind writes the user code into the follower's account column.
		assertEquals(userCode, jdbcTemplate.queryForObject("select account from t_wx_customer where openid=?", String.class, openid));
		// another signed-in user cannot release it
		mvc.perform(post(prefix + "/home/unBindAccount.do").session(mobileLogin(prefix, newUser())).param("weixinpk", WEIXINPK).param("openid", openid))
				.andExpect(content().string(CoreMatchers.containsString("\"success\":\"false\"")));
		// The refused unbind must leave the binding unchanged.
		assertEquals(userCode, jdbcTemplate.queryForObject("select account from t_wx_customer where openid=?", String.class, openid));
		// The session from the bind request counts as the bound user.
		mvc.perform(post(prefix + "/home/unBindAccount.do").session(session).param("weixinpk", WEIXINPK).param("openid", openid))
				.andExpect(content().string(CoreMatchers.containsString("\"success\":\"true\"")));
		// Unbinding sets the account to an empty string, not to null.
		assertEquals("", jdbcTemplate.queryForObject("select account from t_wx_customer where openid=?", String.class, openid));
		// Asks the stub server for every message it recorded for this openid.
		String sent = stub("GET", "/stub/messages?touser=" + openid);
		assertTrue(sent, sent.contains("成功绑定") && sent.contains("成功解绑"));
		// Counts occurrences of the user code as a message value. split with limit -1 keeps
		// trailing empty pieces, so pieces minus one equals occurrences (e.g. "aXbX" gives 3
		// pieces, 2 occurrences): one each in the bind and unbind notices.
		assertEquals(sent, 2, sent.split("\"value\": \"" + userCode + "\"", -1).length - 1);
	}

	/** W3: pending bills of the approver by business and in a list; one passed, one sent back, then the done and returned lists. */
	protected void checkApprovals(String prefix) throws Exception {
		String approver = newUser();
		// One random id serves as the UUID of every row. busiCode is "W" plus that id (e.g.
		// 23456789 gives "W23456789") and doubles as flowCode and taskCode.
		int id = 1500000 + (int) (Math.random() * 100000000);
		String busiCode = "W" + id;
		// a business of its own with one node for the approver
		jdbcTemplate.update("insert into sys_flow_info (flowUUID, corpCode, flowCode, flowName, statusCode) values (?, 'cgnb_0001', ?, '微信审批', 1)", id, busiCode);
		jdbcTemplate.update("insert into sys_task_info (taskUUID, corpCode, flowCode, taskCode, taskName, taskSign, showIndex) values (?, 'cgnb_0001', ?, ?, '审批', 1, 1)",
				id, busiCode, busiCode);
		// Links the approver to the node by user code, with an empty role code.
		jdbcTemplate.update("insert into sys_task_user (linkUUID, corpCode, flowCode, taskCode, userCode, roleCode) values (?, 'cgnb_0001', ?, ?, ?, '')",
				id, busiCode, busiCode, approver);
		// Ties the business to this flow for unit 01, so startFlow finds the flow.
		jdbcTemplate.update("insert into sys_flow_unit (linkUUID, busiCode, corpCode, flowCode, statusCode, unitCode) values (?, ?, 'cgnb_0001', ?, 1, '01')",
				id, busiCode, busiCode);
		// Two bills, with codes ending in -1 and -2, both waiting at the approver's node.
		String passed = submit(busiCode, "1"), sentBack = submit(busiCode, "2");
		MockHttpSession session = mobileLogin(prefix, approver);
		mvc.perform(get(prefix + "/todo/querytodoList.do").session(session))
				.andExpect(content().string(CoreMatchers.containsString("\"busiCode\":\"" + busiCode + "\",\"billNumber\":2")));
		mvc.perform(get(prefix + "/todo/queryalCurrenttodoList.do").session(session)).andExpect(content().string(CoreMatchers.containsString(sentBack)));
		// Passes bill -1 and sends back bill -2.
		mvc.perform(post(prefix + "/todo/pass.do").session(session).param("billCode", passed).param("auditOpinion", "同意"))
				.andExpect(content().string(CoreMatchers.containsString("审核通过")));
		mvc.perform(post(prefix + "/todo/back.do").session(session).param("billCode", sentBack).param("auditOpinion", "退回"))
				.andExpect(content().string(CoreMatchers.containsString("已打回")));
		// Passing bill -1 again must report that the bill has already been handled.
		mvc.perform(post(prefix + "/todo/pass.do").session(session).param("billCode", passed))
				.andExpect(content().string(CoreMatchers.containsString("单据已被别人处理")));
		mvc.perform(get(prefix + "/todo/queryalreadyList.do").session(session))
				.andExpect(content().string(CoreMatchers.allOf(CoreMatchers.containsString(passed), CoreMatchers.containsString(sentBack))));
		// A two-field sort in descending order must still return the passed bill.
		mvc.perform(get(prefix + "/todo/queryalreadyList.do").session(session).param("sort", "billCode,auditTime").param("order", "desc"))
				.andExpect(content().string(CoreMatchers.containsString(passed)));
		// The returned list must hold only the bill that was sent back.
		mvc.perform(get(prefix + "/todo/queryRepulse.do").session(session))
				.andExpect(content().string(CoreMatchers.allOf(CoreMatchers.containsString(sentBack), CoreMatchers.not(CoreMatchers.containsString(passed)))));
	}

	/** Submits a bill of busiCode into its flow as the approval engine does (a unit registration's bill type, which any bill code passes). */
	private String submit(final String busiCode, String suffix) {
		// Bill codes take the form cgnb_0001-<busiCode>-<suffix>, e.g. cgnb_0001-W23456789-1.
		final String billCode = "cgnb_0001-" + busiCode + "-" + suffix;
		// startFlow runs inside a TransactionTemplate, so its writes are committed before the
		// mobile requests read them.
		new TransactionTemplate(wac.getBean(HibernateTransactionManager.class)).execute(status -> {
			// Starts the flow for unit 01 as admin, with bill type 141 and amount 0.0.
			wac.getBean(TaskDao.class).startFlow("cgnb_0001", busiCode, "01", "admin", 141, billCode, 0.0);
			return null;
		});
		return billCode;
	}

	/** W4: the user's accounts with their balance, one account, its users, and its transactions by sign. */
	protected void checkAccounts(String prefix) throws Exception {
		String userCode = newUser();
		int accountUUID = newAccount(userCode);
		// Matches the code newAccount builds from the same UUID.
		String accountCode = "62" + accountUUID;
		MockHttpSession session = mobileLogin(prefix, userCode);
		// The new user is linked to exactly one account, so the total is 1; remainMoney comes from
		// the cur_bal of today's balance row.
		mvc.perform(get(prefix + "/account/queryAccountList.do").session(session))
				.andExpect(content().string(CoreMatchers.containsString("\"total\":1,")))
				.andExpect(content().string(CoreMatchers.containsString("\"remainMoney\":1234.5")));
		mvc.perform(get(prefix + "/account/acountdetail.do").session(session).param("id", "" + accountUUID))
				.andExpect(content().string(CoreMatchers.containsString("\"accountCode\":\"" + accountCode + "\"")));
		mvc.perform(get(prefix + "/account/queryAccountUser.do").session(session).param("accountUUID", "" + accountUUID))
				.andExpect(content().string(CoreMatchers.containsString("\"userCode\":\"" + userCode + "\"")));
		// tradeSign 1 selects only the transaction with cd_sign 1, whose amount is 100.
		mvc.perform(get(prefix + "/account/queryAccountDetail.do").session(session).param("tradeSign", "1"))
				.andExpect(content().string(CoreMatchers.containsString("\"total\":1,")))
				.andExpect(content().string(CoreMatchers.containsString("\"tradeMoney\":100.0")));
		// Sorting by two fields in descending order must not change the count.
		mvc.perform(get(prefix + "/account/queryAccountDetail.do").session(session).param("tradeSign", "1").param("sort", "tradeTime,tradeMoney")
				.param("order", "desc")).andExpect(content().string(CoreMatchers.containsString("\"total\":1,")));
	}

	/** W5: today's balances of the user's accounts. */
	protected void checkReports(String prefix) throws Exception {
		String userCode = newUser();
		int accountUUID = newAccount(userCode);
		MockHttpSession session = mobileLogin(prefix, userCode);
		// The balance report lists the account whose balance row has today's query_time.
		mvc.perform(get(prefix + "/report/queryyue.do").session(session))
				.andExpect(content().string(CoreMatchers.containsString("\"total\":1,")))
				.andExpect(content().string(CoreMatchers.containsString("\"accountCode\":\"62" + accountUUID + "\"")));
	}

	/** An account of cgnb_0001 unit 01 that userCode may see, with today's balance 1234.5 and two transactions (300 in, 100 out). */
	private int newAccount(String userCode) {
		// Same random range as the user ids; the account code is "62" followed by this number.
		int accountUUID = 1500000 + (int) (Math.random() * 100000000);
		String accountCode = "62" + accountUUID;
		jdbcTemplate.update("insert into bus_account_info (accountUUID, accountCode, accountName, corpCode, unitCode, currencyCode, bankType, depositName, statusCode, directBank) "
				+ "values (?, ?, '微信测试户', 'cgnb_0001', '01', 'CNY', '1', '城商行', 1, 1)", accountUUID, accountCode);
		// authMark 1 gives the user access to the account, which the account queries rely on.
		jdbcTemplate.update("insert into sys_user_account (corpCode, accountCode, userCode, authMark) values ('cgnb_0001', ?, ?, 1)", accountCode, userCode);
		// Today's balance row: available 1000, current 1234.5, with serial "wb" plus the UUID.
		jdbcTemplate.update("insert into bis_acc_bal (serial_id, avail_bal, bank_acc, cur_bal, im_cust_no, query_time) values (?, 1000, ?, 1234.5, 'cgnb_0001', now())",
				"wb" + accountUUID, accountCode);
		// sign 0 inserts amount 300 with serial "wd0<uuid>", and sign 1 inserts amount 100 with
		// serial "wd1<uuid>"; both rows carry balance 1234.5 and the current time.
		for (int sign = 0; sign < 2; sign++) {
			jdbcTemplate.update("insert into bis_acc_dtl (serial_id, abs, acc_name, amt, bal, bank_acc, cd_sign, im_cust_no, rec_time, trans_time) "
					+ "values (?, '货款', '微信测试户', ?, 1234.5, ?, ?, 'cgnb_0001', now(), now())", "wd" + sign + accountUUID, sign == 0 ? 300 : 100, accountCode, "" + sign);
		}
		return accountUUID;
	}

	/** W6: the latest notices of the user, and one notice by its id. */
	protected void checkNotices(String prefix) throws Exception {
		String userCode = newUser();
		int noticeUUID = 1500000 + (int) (Math.random() * 100000000);
		jdbcTemplate.update("insert into sys_notice_info (noticeUUID, corpCode, createTime, noticeContent, noticeTitle, unitCode, userCode) "
				+ "values (?, 'cgnb_0001', now(), '月底前提交预算', '预算通知', '01', 'admin')", noticeUUID);
		// The notice is addressed to the new user and stored as unread (readFlag 0).
		jdbcTemplate.update("insert into sys_notice_user (noticeUUID, corpCode, userCode, readFlag) values (?, 'cgnb_0001', ?, 0)", noticeUUID, userCode);
		MockHttpSession session = mobileLogin(prefix, userCode);
		// The user has only this notice, so the total is 1, and the reply must carry its id.
		mvc.perform(get(prefix + "/notice/queryNotice.do").session(session))
				.andExpect(content().string(CoreMatchers.containsString("\"total\":1,")))
				.andExpect(content().string(CoreMatchers.containsString("\"noticeUUID\":" + noticeUUID)));
		mvc.perform(get(prefix + "/notice/queryNoticeById.do").session(session).param("noticeUUID", "" + noticeUUID))
				.andExpect(content().string(CoreMatchers.containsString("\"noticeTitle\":\"预算通知\"")));
	}

	/**
	 * Builds the bind request without a session, so callers attach one when they need the sign-in
	 * state afterwards; chang_status is always 0.
	 */
	private MockHttpServletRequestBuilder bind(String prefix, String openid, String userCode, String code) {
		return post(prefix + "/home/accountBind.do").param("weixinpk", WEIXINPK).param("openid", openid).param("platCode_corpCode", "cgnb_0001")
				.param("userAccount", userCode).param("userPassword", PASSWORD).param("chang_status", "0").param("verificationCode", code);
	}

	/** Calls the WeChat stand-in; the body of its answer. */
	public static String stub(String method, String pathAndQuery) throws Exception {
		// The stub server listens on a fixed local port; method and path come from the caller.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:17004" + pathAndQuery).openConnection();
		connection.setRequestMethod(method);
		// Redirects are not followed, so a 302 answer returns its Location header as the result.
		connection.setInstanceFollowRedirects(false);
		if (connection.getResponseCode() == 302) {
			return connection.getHeaderField("Location");
		}
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes the whole stream a single token; an empty body yields "".
			return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		}
	}
}
