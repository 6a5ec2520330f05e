/*
 * Checks the phone-side account pages as the approver user that AdaptTestBase prepares. An account
 * is created through the admin session, the approver is put in its queryFlag, and balances and
 * transactions are posted. Each phone endpoint is then called with the approver's phone session,
 * and its forwarded JSP and request attributes are read. page asserts that the view path follows
 * from the URL, and list takes the dataList attribute. The second test expects the balance page to
 * fail with EntityLostException for an account moved to another company.
 */
package com.finance.adaptive.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.web.util.NestedServletException;

import com.finance.exception.EntityLostException;

public class AdaptAccountActionTest extends AdaptTestBase {

	/** 59: on the phone, the accounts a page at a time, one account with its balance, its balances and its transactions newest first. */
	@Test
	public void balancesAndTransactions() throws Exception {
		// 6219 plus the nanoTime digits from the seventh on, so codes differ from run to run and
		// the insert doesn't meet an existing accountCode.
		String code = "6219" + String.valueOf(System.nanoTime()).substring(6);
		String currency = value("select currencyUUID from sys_currency_info where corpCode='cgnb_0001' and currencyCode='CNY'");
		call(admin, "/account/info/insert.do", "accountCode", code, "accountName", "移动账户", "unitUUID", "" + unitUUID, "currencyUUID", currency,
				"bankTypeUUID", "102", "directBank", "0", "depositCode", "102651000018", "depositName", "中国工商银行成都分行", "accountNature", "1",
				"accountRevenue", "1", "accountType", "1", "paymentFlag", "0");
		String uuid = value("select accountUUID from bus_account_info where corpCode='cgnb_0001' and accountCode=?", code);
		// Puts the approver's userUUID in queryFlag and leaves tradeFlag empty, before the
		// approver looks the account up on the phone.
		call(admin, "/account/info/updateAccountUser.do", "accountUUID", uuid, "queryFlag", "" + approverUUID, "tradeFlag", "");
		for (String[] day : new String[][] { { "2026-03-01", "800" }, { "2026-03-02", "950" } }) {
			call(admin, "/account/balance/insert.do", "accountUUID", uuid, "queryTime", day[0], "remainMoney", day[1], "usageMoney", day[1]);
		}
		for (String[] trade : new String[][] { { "2026-03-02 09:00:00", "0", "150" }, { "2026-03-02 16:00:00", "1", "20" } }) {
			// Each trade posts one row as id_0: tradeSign 0 puts 150 in inComeMoney, and tradeSign
			// 1 puts 20 in tradeMoney, with the other money field 0.
			call(admin, "/account/detail/insert.do", "accountUUID", uuid, "currencyUUID", currency, "id_0", "1", "tradeTime_0", trade[0],
					"tradeSign_0", trade[1], "tradeMoney_0", trade[1].equals("1") ? trade[2] : "0", "inComeMoney_0", trade[1].equals("0") ? trade[2] : "0",
					"remainMoney_0", "0", "otherAccount_0", "6217000011112222", "otherName_0", "对方", "otherDeposit_0", "对方银行", "tradeSummary_0", "移动");
		}
		MockHttpSession session = mobile(approver);
		assertTrue(list(session, "/adaptive/account/index.do", "accountCode", code).toString().contains(code));
		// With rows 1 on page 1, only one account comes back.
		assertEquals(1, list(session, "/adaptive/account/accLine.do", "accountCode", code, "page", "1", "rows", "1").size());
		Map<?, ?> entity = (Map<?, ?>) page(session, "/adaptive/account/detail.do", "accountUUID", uuid).getRequest().getAttribute("entityInfo");
		assertEquals(code, entity.get("accountCode"));
		// balIndex gives one row against balLoad's two, one for each day posted.
		assertEquals(1, list(session, "/adaptive/account/balIndex.do", "accountUUID", uuid).size());
		assertEquals(2, list(session, "/adaptive/account/balLoad.do", "accountUUID", uuid).size());
		List<?> trades = list(session, "/adaptive/account/detIndex.do", "accountCode", code);
		assertEquals(2, trades.size());
		// The 16:00 spending row comes before the 09:00 income, so detIndex lists newest first.
		assertEquals("支出", ((Map<?, ?>) trades.get(0)).get("tradeName"));
		// tradeSign 0 keeps only the single income of 150.
		assertEquals(1, list(session, "/adaptive/account/detLoad.do", "accountCode", code, "tradeSign", "0").size());
	}

	/** On the phone, an account of another company shows none of its balances. */
	@Test
	public void otherCompanyBalances() throws Exception {
		String code = "6218" + String.valueOf(System.nanoTime()).substring(6);
		call(admin, "/account/info/insert.do", "accountCode", code, "accountName", "他司账户", "unitUUID", "" + unitUUID,
				"currencyUUID", value("select currencyUUID from sys_currency_info where corpCode='cgnb_0001' and currencyCode='CNY'"),
				"bankTypeUUID", "102", "directBank", "0", "depositCode", "102651000018", "accountNature", "1", "accountRevenue", "1",
				"accountType", "1", "paymentFlag", "0");
		String uuid = value("select accountUUID from bus_account_info where corpCode='cgnb_0001' and accountCode=?", code);
		jdbc().update("update bus_account_info set corpCode='manager' where accountUUID=?", uuid);
		// A balance row of the 'manager' company is written straight into bis_acc_bal under the
		// account code, so a balance exists that the approver must not see.
		jdbc().update("insert into bis_acc_bal (serial_id, im_cust_no, bank_acc, cur_bal, avail_bal, query_time) values (?, 'manager', ?, 5, 5, now())",
				"B" + code, code);
		// The controller's EntityLostException reaches MockMvc wrapped in NestedServletException,
		// so the cause is checked; fail() catches the case where the page renders.
		try {
			list(mobile(approver), "/adaptive/account/balIndex.do", "accountUUID", uuid);
			fail();
		} catch (NestedServletException e) {
			assertTrue(e.getCause() instanceof EntityLostException);
		}
	}

	/**
	 * GETs the URL in the given session with params taken as name/value pairs, so an odd count
	 * fails at params[i + 1]. The substring drops the leading slash and the ".do", so
	 * /adaptive/account/index.do must forward to /WEB-INF/views/adaptive/account/index.jsp.
	 */
	private MvcResult page(MockHttpSession session, String url, String... params) throws Exception {
		String view = url.substring(1, url.length() - 3);
		org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder request = get(url).session(session);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return mvc.perform(request).andExpect(forwardedUrl("/WEB-INF/views/" + view + ".jsp")).andReturn();
	}

	/**
	 * Answers the dataList request attribute of that page, or null when the action set none.
	 */
	private List<?> list(MockHttpSession session, String url, String... params) throws Exception {
		return (List<?>) page(session, url, params).getRequest().getAttribute("dataList");
	}
}
