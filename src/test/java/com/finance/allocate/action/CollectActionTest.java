/*
 * Exercises the collection-bill screens under /allocate/collect with the user session of
 * AllocateTestBase. The steps cover creation, cancel, delete, approval, query, Excel export and
 * edit, then exception handling and ERP bills. Bills are made with insertBills and found again
 * with bill(account, money), and each test uses amounts of its own. status checks the state a bill
 * reaches, such as 10, 40, 50, 70, 90 and 100. ERP bills are written straight into
 * bus_allocate_order by erp. Answers are checked for the OK marker or for a refusal message.
 */
package com.finance.allocate.action;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import java.util.Map;

import org.junit.Test;

/** Collection bills, their query and export, exception handling and ERP bills. */
public class CollectActionTest extends AllocateTestBase {

	/**
	 * The text every successful JSON answer must contain.
	 */
	private static final String OK = "\"success\":\"true\"";

	@Test
	public void collectionBills() throws Exception {
		mvc.perform(get("/allocate/collect/create.do").param("allocateType", "0").session(user))
				.andExpect(forwardedUrl("/WEB-INF/views/allocate/collect/create.jsp"));
		// The disabled account is refused, and then 36.02 and 36.03 are saved, later found under
		// child1 and child2.
		assertThat(insertBills(0, disabled, "36.01"), containsString("该付款账号已禁用"));
		assertThat(insertBills(0, collect, "36.02", "36.03"), containsString(OK));
		Map<String, Object> first = bill(child1, 36.02), second = bill(child2, 36.03);
		assertEquals(10, status(first));
		// showMoney holds the amount written in Chinese capital figures, here for 36.03.
		assertEquals("叁拾陆元零叁分", second.get("showMoney"));
		// Delete is refused while the bill stands at 10; after the cancel it passes and the bill
		// ends at 40.
		assertThat(postFor("/allocate/collect/manage.do", "type", "delete", "id", "" + first.get("orderUUID")), containsString("只有审核打回"));
		assertThat(postFor("/allocate/collect/manage.do", "type", "cancel", "id", "" + first.get("orderUUID")), containsString(OK));
		assertThat(postFor("/allocate/collect/manage.do", "type", "delete", "id", "" + first.get("orderUUID")), containsString(OK));
		assertEquals(40, status(first));
		// Passing approval takes the second bill to 50, after which update is refused and the
		// status stays 50.
		assertThat(postFor("/system/task/pass.do", "billCode", "" + second.get("billCode"), "auditOpinion", "同意"), containsString("审核通过"));
		assertEquals(50, status(second));
		assertThat(postFor("/allocate/collect/update.do", "orderUUID", "" + second.get("orderUUID"), "wishTime", "2026-12-21", "tradeMoney", "36.03",
				"tradeUsage", "资金归集", "postScript", "测试", "urgentFlag", "0", "bankFlag", "0", "cityFlag", "0"), containsString("才能修改"));
		assertEquals(50, status(second));
		mvc.perform(get("/allocate/collect/detail.do").param("flowFlag", "1").param("code", "" + second.get("billCode"))
				.param("allocateType", "0").session(user)).andExpect(forwardedUrl("/WEB-INF/views/allocate/collect/detail.jsp"));
	}

	@Test
	public void queryAndExport() throws Exception {
		insertBills(0, collect, "37.01");
		String code = "" + bill(child1, 37.01).get("billCode");
		// Filters by the bill code and a minMoney of 37, which 37.01 passes, and expects the
		// waiting-for-approval status name.
		assertThat(postFor("/allocate/collect/load.do", "allocateType", "0", "queryFlag", "1", "billCode", code, "minMoney", "37"),
				containsString("\"billStatusName\":\"等待审核\""));
		mvc.perform(get("/allocate/collect/export.do").param("allocateType", "0").param("billCode", code).session(user))
				.andExpect(content().contentTypeCompatibleWith("application/vnd.ms-excel"));
		// The bill is read again so its bankFlag and cityFlag go back unchanged, while urgentFlag
		// becomes 1.
		Map<String, Object> edit = bill(child1, 37.01);
		assertThat(postFor("/allocate/collect/update.do", "orderUUID", "" + edit.get("orderUUID"), "wishTime", "2026-12-21", "tradeMoney", "37.01",
				"tradeUsage", "资金归集", "postScript", "测试", "urgentFlag", "1", "bankFlag", "" + edit.get("bankFlag"), "cityFlag", "" + edit.get("cityFlag")),
				containsString(OK));
		assertEquals(1, jdbc().queryForObject("select urgentFlag from bus_allocate_order where orderUUID=?", Integer.class, edit.get("orderUUID")).intValue());
	}

	@Test
	public void exceptionHandling() throws Exception {
		insertBills(0, collect, "38.01");
		Map<String, Object> bill = bill(child1, 38.01);
		// The serial is S plus the first 20 characters of the orderUUID, so the id must be at
		// least 20 long or substring throws.
		String id = "" + bill.get("orderUUID"), serial = "S" + id.substring(0, 20);
		// Status 90 with that serial plus a bis_exc row carrying an insufficient-balance message
		// is the state the confirm page works on.
		jdbc().update("update bus_allocate_order set billStatus=90, serialID=? where orderUUID=?", serial, id);
		jdbc().update("insert into bis_exc (SERIAL_ID, BILL_CODE, CORP_CODE, VOUCHER_STAT, RETURN_MSG) values (?, ?, 'cgnb_0001', '2', '余额不足')",
				serial, bill.get("billCode"));
		mvc.perform(get("/allocate/collect/confirm.do").param("id", id).param("flag", "2").session(user))
				.andExpect(forwardedUrl("/WEB-INF/views/allocate/special/confirm.jsp"));
		// billFlag 0 is refused. billFlag 2 with a memo then sets status 100 and appends a
		// manual-success note to RETURN_MSG.
		assertThat(postFor("/allocate/collect/confirm.do", "type", "submit", "billUUID", id, "billFlag", "0"), containsString("只有交易结果未知"));
		assertThat(postFor("/allocate/collect/confirm.do", "type", "submit", "billUUID", id, "billFlag", "2", "confirmMemo", "已到账"), containsString(OK));
		assertEquals(100, status(bill));
		assertEquals("余额不足（手工强制设置为支付成功）", jdbc().queryForObject("select RETURN_MSG from bis_exc where SERIAL_ID=?", String.class, serial));
		// queryResult with billStatus 100 brings the bill to 70, and updateStatus with billFlag 3
		// takes it back to 90, after which three syncType 6 rows are expected for the serial.
		assertThat(postFor("/allocate/collect/queryResult.do", "billCode", "" + bill.get("billCode"), "billStatus", "100"), containsString(OK));
		assertEquals(70, status(bill));
		assertThat(postFor("/allocate/collect/updateStatus.do", "type", "submit", "billUUID", id, "billFlag", "3"), containsString(OK));
		assertEquals(90, status(bill));
		assertEquals(3, (int) jdbc().queryForObject("select count(*) from cms_synchron_info where linkUUID=? and syncType=6", Integer.class, serial));
		// billFlag 1 succeeds and leaves the bill without a serialID.
		assertThat(postFor("/allocate/collect/confirm.do", "type", "submit", "billUUID", id, "billFlag", "1"), containsString(OK));
		assertEquals(null, bill(child1, 38.01).get("serialID"));
	}

	@Test
	public void erpBills() throws Exception {
		// direct has approvalFlag 0; approved and back have 1.
		String direct = erp(0, 39.01), approved = erp(1, 39.02), back = erp(1, 39.03);
		mvc.perform(get("/allocate/collect/erp.do").session(user)).andExpect(forwardedUrl("/WEB-INF/views/allocate/collect/erpIndex.jsp"));
		assertThat(postFor("/allocate/collect/erpLoad.do", "billCode", direct), containsString("等待确认"));
		// Without approval, a submit takes the bill straight to 50.
		assertThat(postFor("/allocate/collect/erpManage.do", "type", "submit", "id", direct), containsString(OK));
		assertEquals(50, (int) jdbc().queryForObject("select billStatus from bus_allocate_order where orderUUID=?", Integer.class, direct));
		// with approval the bill goes through its allocation flow and approval sets it to 50
		assertThat(postFor("/allocate/collect/erpManage.do", "type", "submit", "id", approved), containsString(OK));
		assertThat(postFor("/system/task/pass.do", "billCode", approved, "auditOpinion", "同意"), containsString("审核通过"));
		assertEquals(50, (int) jdbc().queryForObject("select billStatus from bus_allocate_order where orderUUID=?", Integer.class, approved));
		// A return keeps its reason. A second return is refused because the bill no longer waits
		// for confirmation, so retReason stays the first reason.
		assertThat(postFor("/allocate/collect/erpManage.do", "type", "untread", "id", back, "retReason", "金额不对"), containsString(OK));
		assertThat(postFor("/allocate/collect/erpManage.do", "type", "untread", "id", back, "retReason", "再退"), containsString("只有等待确认"));
		assertEquals("金额不对", jdbc().queryForObject("select retReason from bus_allocate_order where orderUUID=?", String.class, back));
	}

	/** An allocation bill as the ERP leaves it (erpFlag 1, waiting for confirmation); its orderUUID is its billCode. */
	private String erp(int approvalFlag, double money) {
		// orderUUID and billCode are both E plus nanoTime, inserted at billStatus 11 with erpFlag
		// 1 from collect to child1.
		String id = "E" + System.nanoTime();
		jdbc().update("insert into bus_allocate_order (orderUUID, corpCode, busiCode, allocateUnit, allocateTime, allocateType, billType, billCode,"
				+ " collectAccount, relationAccount, tradeMoney, billStatus, erpFlag, approvalFlag) values (?, 'cgnb_0001', ?, '01', now(), 0, 1, ?, ?, ?, ?, 11, 1, ?)",
				id, busiCode, id, collect, child1, money, approvalFlag);
		return id;
	}
}
