/*
 * Drives one bill through the collection flow by posting to the depute endpoints in sequence and
 * checking the stored ticketStatus after each step. Applying moves the bill to 30, handling moves
 * it to 31, and arrival moves it to 32 and sets settleFlag. The load query must find the freshly
 * registered bill by its number before any step runs.
 */
package com.finance.ticket.action;

import org.junit.Assert;
import org.junit.Test;

public class TicketDeputeActionTest extends TicketTestBase {

	/** A bill is entrusted for collection (30), handled (31) and its money arrives (32, settled); no bank is refused. */
	@Test
	public void entrustForCollection() throws Exception {
		String id = register("C13" + key, "1300", "0");
		Assert.assertTrue(post("/ticket/depute/loadDepute.do", "ticketCode", "C13" + key).contains(id));
		// The request with an empty bankCode is sent before the valid apply. The refusal is
		// therefore checked while the bill still has the status that register left it at.
		refused(post("/ticket/depute/applyConfirm.do", "ticketUUID", id, "bankCode", ""), "签收银行");
		ok(post("/ticket/depute/applyConfirm.do", "ticketUUID", id, "bankCode", "105", "bankName", "建行", "actionDate", "2026-12-06", "actionUser", "张三"));
		assertStatus(30, id);
		ok(post("/ticket/depute/manageConfirm.do", "ticketUUID", id, "actionFlag", "1", "actionDate", "2026-12-07", "actionUser", "张三"));
		assertStatus(31, id);
		ok(post("/ticket/depute/arriveConfirm.do", "ticketUUID", id, "actionDate", "2026-12-08", "depositName", "6222002", "accountCode", "6222002"));
		assertStatus(32, id);
		// Besides the status, arrival also marks the bill settled. settleFlag is read straight
		// from cms_ticket_info and compared as an int.
		Assert.assertEquals(1, ((Number) value("select settleFlag from cms_ticket_info where ticketUUID=?", id)).intValue());
	}
}
