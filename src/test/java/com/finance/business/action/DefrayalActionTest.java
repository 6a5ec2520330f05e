package com.finance.business.action;

import org.junit.Assert;
import org.junit.Test;

/** Multi-budget payments (isNew 1) of institution cgnb_0001: bills, query, exception handling. */
public class DefrayalActionTest extends PaymentTestBase {

	private static final String TABLE = "bus_payment_info";

	/** A saved bill is listed, submitted and approved; budget lines are refused while payments are not budget-controlled. */
	@Test
	public void multiBudgetPaymentBills() throws Exception {
		String money = amount();
		// "storage" only saves the bill; it is submitted from the list below.
		String bill = saved("defrayal", TABLE, money, payment("sign", "storage", "tradeMoney", money));
		Assert.assertEquals("1", value("select isNew from bus_payment_info where billUUID=?", bill));
		Assert.assertTrue(post("/business/defrayal/load.do").contains(bill));
		ok(post("/business/defrayal/insertPayment.do", "billUUIDs", bill));
		String code = value("select billCode from bus_payment_info where billUUID=?", bill);
		// Approval is found by billCode, and status 50 means approved.
		Assert.assertTrue(post("/system/task/pass.do", "billCode", code).contains("审核通过"));
		Assert.assertEquals("50", status(TABLE, bill));
		// Any budget line (index 1) is refused.
		refused(post("/business/defrayal/insert.do", payment("sign", "create", "subjectCode_1", "S01", "budgetTradeMoney_1", "1", "budgetUUID_1", "",
				"controlFlag_1", "")), "不能挂接预算");
	}

	/** The query lists multi-budget bills; their detail opens the multi-budget page. */
	@Test
	public void multiBudgetPaymentQuery() throws Exception {
		String money = amount();
		String bill = saved("defrayal", TABLE, money, payment("sign", "create", "tradeMoney", money));
		Assert.assertTrue(post("/business/defrayal/load.do", "queryFlag", "1", "billStatus", "10").contains(bill));
		Assert.assertEquals("/WEB-INF/views/business/defrayal/detail.jsp", page("/business/payment/detail.do?id=" + bill));
	}

	/** Handling a failed bill always asks the password; a failed bill is voided. */
	@Test
	public void multiBudgetPaymentExceptions() throws Exception {
		String money = amount();
		String bill = saved("defrayal", TABLE, money, payment("sign", "create", "tradeMoney", money));
		// Status 90 with voucher state 2 makes this a failed bill.
		bankResult(TABLE, bill, 90, 2);
		Assert.assertTrue(post("/business/defrayal/load.do", "queryFlag", "1", "unusualFlag", "1", "billStatus", "90").contains(bill));
		// The ukey flag does not spare the password check; without one the bill is refused.
		refused(post("/business/defrayal/confirm.do", "type", "submit", "billUUID", bill, "billFlag", "4", "ukeyFlag", "1"), "校验密码错误");
		ok(confirm("/business/defrayal/confirm.do", bill, "4"));
		// billFlag 4 voids the bill, and status 40 means voided.
		Assert.assertEquals("40", status(TABLE, bill));
	}
}
