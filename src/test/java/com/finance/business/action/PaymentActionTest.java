package com.finance.business.action;

import org.junit.Assert;
import org.junit.Test;

/** Transfer payments of institution cgnb_0001: bills through approval, query, exception handling, ERP bills. */
public class PaymentActionTest extends PaymentTestBase {

	private static final String TABLE = "bus_payment_info";

	/** A bill goes to approval and is approved; a saved bill is submitted, cancelled and voided; an empty payee is refused. */
	@Test
	public void transferPaymentBills() throws Exception {
		Assert.assertEquals("/WEB-INF/views/business/payment/create.jsp", page("/business/payment/create.do"));
		String money = amount();
		// "create" sends the bill to approval, so it starts at status 10.
		String bill = saved("payment", TABLE, money, payment("sign", "create", "tradeMoney", money));
		Assert.assertEquals("10", status(TABLE, bill));
		String code = value("select billCode from bus_payment_info where billUUID=?", bill);
		Assert.assertTrue(post("/system/task/pass.do", "billCode", code, "auditOpinion", "同意").contains("审核通过"));
		Assert.assertEquals("50", status(TABLE, bill));

		String kept = amount();
		// This bill is only saved, then submitted from the list with insertPayment.
		String draft = saved("payment", TABLE, kept, payment("sign", "storage", "tradeMoney", kept));
		Assert.assertTrue(post("/business/payment/load.do").contains(draft));
		ok(post("/business/payment/insertPayment.do", "billUUIDs", draft));
		ok(post("/business/payment/manage.do", "id", draft, "type", "cancel"));
		// Once cancelled, the bill is no longer a saved bill, so deleteSave is refused.
		refused(post("/business/payment/manage.do", "id", draft, "type", "deleteSave"), "只有暂存单据才能删除");
		ok(post("/business/payment/manage.do", "id", draft, "type", "delete"));
		Assert.assertEquals("40", status(TABLE, draft));

		// An empty payee account is refused.
		refused(post("/business/payment/insert.do", payment("sign", "create", "receiveAccount", "")), "收款账号");
	}

	/** All bills of the user's units, with their names, and their export. */
	@Test
	public void transferPaymentQuery() throws Exception {
		String money = amount();
		String bill = saved("payment", TABLE, money, payment("sign", "create", "tradeMoney", money));
		// The amount is unique, so equal minimum and maximum narrow the list to this bill.
		String list = post("/business/payment/load.do", "queryFlag", "1", "minMoney", money, "maxMoney", money);
		Assert.assertTrue(list, list.contains(bill) && list.contains("等待审核") && list.contains("转账支付"));
		Assert.assertEquals("/WEB-INF/views/business/payment/detail.jsp", page("/business/payment/detail.do?id=" + bill));
		// Only the content type of the export is checked.
		Assert.assertEquals("application/vnd.ms-excel", mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders
				.get("/business/payment/export.do?queryFlag=1").session(session)).andReturn().getResponse().getContentType());
	}

	/** A failed bill is paid again through approval (re-payment flow 8); a result set by hand is synchronised; a wrong password is refused. */
	@Test
	public void transferPaymentExceptions() throws Exception {
		String money = amount();
		String bill = saved("payment", TABLE, money, payment("sign", "create", "tradeMoney", money));
		bankResult(TABLE, bill, 90, 2);
		// The password "x" is wrong; confirm() below sends the right one.
		refused(post("/business/payment/confirm.do", "type", "submit", "billUUID", bill, "billFlag", "1", "confirmPassword", "x"), "校验密码错误");
		// billFlag 1 pays the bill again: status 95, plus one flow entry of business 8 starting at
		// 95.
		ok(confirm("/business/payment/confirm.do", bill, "1"));
		Assert.assertEquals("95", status(TABLE, bill));
		String code = value("select billCode from bus_payment_info where billUUID=?", bill);
		Assert.assertEquals("1", value("select count(*) from sys_flow_entity where billCode=? and busiCode='8' and initStatus=95", code));

		String other = amount();
		String unknown = saved("payment", TABLE, other, payment("sign", "create", "tradeMoney", other));
		// Status 80 with voucher state 9 makes this a bill of unknown result.
		bankResult(TABLE, unknown, 80, 9);
		// The result is first set by updateStatus (flag 0) and then confirmed as paid (flag 2).
		// The sync row is reached through the serialID that bankResult set.
		ok(confirm("/business/payment/updateStatus.do", unknown, "0"));
		ok(confirm("/business/payment/confirm.do", unknown, "2"));
		Assert.assertEquals("100", status(TABLE, unknown));
		Assert.assertEquals("3", value("select s.syncFlag from cms_synchron_info s join bus_payment_info p on s.linkUUID=p.serialID where p.billUUID=?", unknown));
	}

	/** An ERP bill without approval goes straight on, once; one is sent back once with its reason. */
	@Test
	public void erpPaymentBills() throws Exception {
		String money = amount();
		// The copies below get suffix A with amount +0.5 and suffix R with +0.75, e.g. 54321.25
		// gives 54321.75 and 54322.00. So billOf on the original amount still finds one bill.
		String bill = saved("payment", TABLE, money, payment("sign", "storage", "tradeMoney", money)), back = bill + "R";
		// the ERP hands its bills over as rows of its own: status 11, erpFlag 1
		db().update("insert into bus_payment_info (billUUID, corpCode, unitCode, busiCode, billCode, payerAccount, receiveAccount, tradeMoney, wishTime,"
				+ " createTime, billStatus, isNew, isReceive, erpFlag, approvalFlag) select concat(billUUID, x.s), corpCode, unitCode, busiCode,"
				+ " concat('ERP', x.s, right(billUUID, 8)), payerAccount, receiveAccount, tradeMoney + x.n, wishTime, now(), 11, 0, '1', 1, 0"
				+ " from bus_payment_info, (select 'A' s, 0.5 n union all select 'R', 0.75) x where billUUID=?", bill);
		Assert.assertTrue(post("/business/payment/erpLoad.do").contains(bill + "A"));
		ok(post("/business/payment/erpManage.do", "id", bill + "A", "type", "submit"));
		Assert.assertEquals("50", status(TABLE, bill + "A"));
		// A bill already submitted cannot be submitted again.
		refused(post("/business/payment/erpManage.do", "id", bill + "A", "type", "submit"), "不能再次提交");
		ok(post("/business/payment/erpManage.do", "id", back, "type", "untread", "retReason", "收款方有误"));
		Assert.assertEquals("收款方有误", value("select retReason from bus_payment_info where billUUID=?", back));
		// Once sent back, the bill is no longer waiting for confirmation, so a second send-back is
		// refused.
		refused(post("/business/payment/erpManage.do", "id", back, "type", "untread", "retReason", "again"), "只有等待确认");
	}
}
