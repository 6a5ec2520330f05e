/*
 * Exercises the active-collection screens of unit 01 against the signed auto-receipt agreement
 * that authorise writes before each test. Each collection goes through collect, which posts a full
 * insert.do form between that agreement's receiving and paying accounts, so the tests can find and
 * count the saved bills by payer account alone.
 */
package com.finance.business.action;

import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ReceiveActionTest extends BusinessTestBase {

	/**
	 * Set anew before each test; both end in key, the receiving one starting with 81 and the
	 * paying one with 82.
	 */
	private String receiveAccount, payerAccount;

	/** unit 01 may collect from a payer of 天府银行南充分行: 5000 a time, 8000 a day */
	@Before
	public void authorise() {
		receiveAccount = "81" + key;
		payerAccount = "82" + key;
		jdbc.update("insert into sign_auto_receipt (receiveCustId, receiveAccount, receiveName, receiveBank, receiveDepositCode, payerAccount, payerName,"
				+ " payerBank, payerDepositCode, singleLimit, dayLimit) values ('01', ?, '示例集团有限公司', '天府银行南充分行', '313673000018', ?, '付款公司',"
				+ " '天府银行南充分行', '313673000018', 5000, 8000)", receiveAccount, payerAccount);
	}

	/**
	 * Only sign and the amount vary between calls; the usage text carries key as well.
	 */
	private String collect(String sign, String money) throws Exception {
		return call("/business/receive/insert.do", "sign", sign, "unitUUID", unitUUID("01"),
				"busiUUID", text("select busiUUID from sys_busi_info where corpCode='cgnb_0001' and busiCode='1'"),
				"receiveAccount", receiveAccount, "receiveName", "示例集团有限公司", "receiveBank", "天府银行南充分行", "depositCode", "313673000018",
				"payerAccount", payerAccount, "payerName", "付款公司", "payerBank", "天府银行南充分行", "payerDepositCode", "313673000018",
				"bankTypeUUID", "313", "wishTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), "tradeMoney", money,
				"showMoney", "金额", "urgentFlag", "0", "privateFlag", "1", "tradeUsage", "货款" + key);
	}

	/** The signed accounts and payer of the unit, a collection within the limits, one over the single and one over the day limit. */
	@Test
	public void activeCollection() throws Exception {
		Assert.assertEquals("/WEB-INF/views/business/receive/create.jsp", page("/business/receive/create.do"));
		Assert.assertTrue(call("/business/receive/accountInfo.do", "unitUUID", unitUUID("01")).contains(receiveAccount));
		Assert.assertTrue(call("/business/receive/payerAccountInfo.do", "selectAccountCode", receiveAccount).contains(payerAccount));
		Assert.assertTrue(call("/business/receive/queryAccount.do", "selectAccountCode", payerAccount, "isPayer", "0").contains("付款公司"));
		// 4000 is within both limits and is saved; the next two amounts are then judged against
		// it.
		ok(collect("create", "4000"));
		Assert.assertEquals("9102", text("select canalCode from bus_payment_info where payerAccount=? and isReceive='0'", payerAccount));
		// 6000 is over the single limit of 5000.
		refused(collect("create", "6000"), "单笔限额");
		// 4500 alone is under 5000, but 4000 plus 4500 makes 8500, which is over the day limit of
		// 8000.
		refused(collect("create", "4500"), "日累计限额");
		ok(collect("storage", "100"));
		// The two refused forms leave no rows, so only the 4000 bill and the stored 100 bill match
		// the payer account.
		Assert.assertEquals(2, number("select count(*) from bus_payment_info where payerAccount=?", payerAccount));
	}

	/** The collections found by the payer account, one shown, the list exported. */
	@Test
	public void collectionQuery() throws Exception {
		ok(collect("create", "1234.5"));
		String billUUID = text("select billUUID from bus_payment_info where payerAccount=?", payerAccount);
		String billCode = text("select billCode from bus_payment_info where billUUID=?", billUUID);
		Assert.assertEquals("/WEB-INF/views/business/receive/query.jsp", page("/business/receive/query.do"));
		Assert.assertTrue(call("/business/receive/load.do", "queryFlag", "1", "accountCode", payerAccount).contains(billCode));
		Assert.assertTrue(call("/business/receive/loadAccount.do", "flag", "payer").contains(payerAccount));
		Assert.assertEquals("/WEB-INF/views/business/receive/detail.jsp", page("/business/receive/detail.do", "id", billUUID));
		// Expects the header row plus this bill's row, with 1234.5 written as 1,234.50.
		List<String> sheet = cells(send("/business/receive/export.do", "queryFlag", "1", "accountCode", payerAccount));
		Assert.assertEquals(2, sheet.size());
		Assert.assertTrue(sheet.get(1), sheet.get(1).contains(billCode) && sheet.get(1).contains("1,234.50"));
	}
}
