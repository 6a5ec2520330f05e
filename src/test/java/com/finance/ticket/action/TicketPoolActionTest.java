/*
 * Moves a bank-held bill into and out of the pledge pool, and manages an institution's pool quota
 * row in cms_ticket_balance. The session field is swapped between institution and bank: each post
 * runs as whoever signed in last, so asBank and asInstitution calls must surround the right
 * requests. Pool money is compared against a snapshot taken before confirmation, so existing rows
 * do not affect the assertions.
 */
package com.finance.ticket.action;

import org.junit.Assert;
import org.junit.Test;

public class TicketPoolActionTest extends TicketTestBase {

	/** a bill held by the bank (22): registered as kept with the bank and confirmed into storage by the bank */
	private String bankHeld(String code) throws Exception {
		// ticketInit "1" registers the bill as kept with the bank. The bank must still confirm it
		// into storage (actionType 24, actionFlag 1) before it reaches 22.
		String id = register(code, "1000", "1");
		asBank();
		ok(post("/ticket/receive/subBankBatchOption.do", "ticketUUIDs", id, "actionType", "24", "actionFlag", "1", "actionDate", "2026-12-03"));
		// Switches back so the caller continues as the institution, which is the session the pool
		// applications need.
		asInstitution();
		return id;
	}

	/**
	 * Reads one money column from the showIndex 0 balance row of cgnb_0001. The column name is
	 * concatenated into the SQL, and each caller here passes a fixed column name.
	 */
	private double poolMoney(String column) {
		return ((Number) value("select " + column + " from cms_ticket_balance where corpCode='cgnb_0001' and showIndex=0")).doubleValue();
	}

	/** A bank-held bill goes into the pool (pledged, quota up by money × rate) and out again (quota back down). */
	@Test
	public void moveBillsThroughPool() throws Exception {
		String id = bankHeld("Q17" + key);
		ok(post("/ticket/pool/applyInSubmit.do", "ticketUUID", id, "actionDate", "2026-12-04", "actionUser", "张三"));
		asBank();
		// A quota row is created only when none exists yet, so the test runs both on a fresh
		// database and on one that already has a pool row.
		if (((Number) value("select count(*) from cms_ticket_balance where corpCode='cgnb_0001' and showIndex=0")).intValue() == 0) {
			ok(post("/ticket/pool/manageBalance.do", "operateType", "create", "corpCode", "cgnb_0001", "startDate", "2026-12-01", "endDate", "2027-12-01",
					"bondMoney", "500", "pledgeMoney", "0"));
		}
		Assert.assertEquals("{\"success\":\"true\",\"message\":\"票据选择正确！\"}", post("/ticket/pool/checkCorpInfo.do", "id", id));
		Assert.assertTrue(post("/ticket/pool/loadConfirmIn.do", "ticketCode", "Q17" + key).contains(id));
		// The snapshot lets the later checks compare against the amount before this bill is added,
		// whatever earlier runs left behind.
		double pledge = poolMoney("pledgeMoney");
		// Worked numbers: changeMoney 800 is ticketMoney 1000 × pledgeScale 80%. That is the
		// amount the pool's pledgeMoney is expected to grow by.
		ok(post("/ticket/pool/confirmInSubmit.do", "ticketUUID", id, "corpCode", "cgnb_0001", "actionFlag", "1", "startDate", "2026-12-01",
				"endDate", "2027-12-01", "pledgeScale", "80", "bondMoney", "500", "changeMoney", "800", "ticketMoney", "1000", "actionDate", "2026-12-05"));
		Assert.assertEquals(1, ((Number) value("select pledgeFlag from cms_ticket_info where ticketUUID=?", id)).intValue());
		Assert.assertEquals(pledge + 800, poolMoney("pledgeMoney"), 0.001);
		asInstitution();
		ok(post("/ticket/pool/applyOutSubmit.do", "ticketUUID", id, "actionDate", "2026-12-06", "actionUser", "张三"));
		asBank();
		// Confirming out without a corpCode is expected to be refused before the valid confirm is
		// sent.
		refused(post("/ticket/pool/confirmOutSubmit.do", "ticketUUID", id, "actionFlag", "1", "corpCode", "", "changeMoney", "800"), "");
		ok(post("/ticket/pool/confirmOutSubmit.do", "ticketUUID", id, "actionFlag", "1", "corpCode", "cgnb_0001", "changeMoney", "800", "actionDate", "2026-12-07"));
		Assert.assertEquals(0, ((Number) value("select pledgeFlag from cms_ticket_info where ticketUUID=?", id)).intValue());
		// Confirming out subtracts the same 800, which brings pledgeMoney back to the snapshot and
		// resets the bill's pledgeFlag to 0.
		Assert.assertEquals(pledge, poolMoney("pledgeMoney"), 0.001);
	}

	/** The bank sets an institution's pledge quota, changes it and deletes it; a quota without an institution is refused. */
	@Test
	public void poolPledgeQuota() throws Exception {
		asBank();
		// An empty corpCode is refused before a row is created, with the message about the holding
		// institution.
		refused(post("/ticket/pool/manageBalance.do", "operateType", "create", "corpCode", ""), "持票机构不能为空");
		// actionInfo is tagged with key so the new row can be found by its own value, even if
		// other quota rows for cgnb_0001 exist.
		ok(post("/ticket/pool/manageBalance.do", "operateType", "create", "corpCode", "cgnb_0001", "startDate", "2026-12-01", "endDate", "2027-12-01",
				"bondMoney", "300", "pledgeMoney", "0", "actionInfo", "T18" + key));
		String balance = (String) value("select balanceUUID from cms_ticket_balance where actionInfo=?", "T18" + key);
		Assert.assertTrue(post("/ticket/pool/loadPledgeBalance.do").contains(balance));
		Assert.assertEquals("/WEB-INF/views/ticket/pool/modifyBalance.jsp", page("/ticket/pool/modifyBalance.do?corpCode=cgnb_0001&balanceUUID=" + balance));
		// Modify and delete identify the quota row by passing its balanceUUID under the billCode
		// parameter.
		ok(post("/ticket/pool/manageBalance.do", "operateType", "modify", "billCode", balance, "corpCode", "cgnb_0001", "startDate", "2026-12-01",
				"endDate", "2027-12-01", "bondMoney", "400", "pledgeMoney", "0", "actionInfo", "T18" + key));
		Assert.assertEquals(400.0, ((Number) value("select bondMoney from cms_ticket_balance where balanceUUID=?", balance)).doubleValue(), 0.001);
		// The delete request also sends corpCode and a totalMoney of 400, matching the bondMoney
		// set by the modify. The row count for that balanceUUID is then expected to be 0.
		ok(post("/ticket/pool/manageBalance.do", "operateType", "delete", "billCode", balance, "corpCode", "cgnb_0001", "totalMoney", "400"));
		Assert.assertEquals(0, ((Number) value("select count(*) from cms_ticket_balance where balanceUUID=?", balance)).intValue());
	}
}
