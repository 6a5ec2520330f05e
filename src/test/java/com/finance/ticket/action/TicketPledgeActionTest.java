/*
 * Pledges one bill through apply (60), handling (61), due date (62) and release back to 21. A
 * second, fresh bill is swapped through displacement (70) and handling (71). An empty debtsDate on
 * apply is refused before any valid step.
 */
package com.finance.ticket.action;

import org.junit.Test;

public class TicketPledgeActionTest extends TicketTestBase {

	/** A bill is pledged (60, 61), falls due (62) and is released (21); another is swapped (70, 71); no due date is refused. */
	@Test
	public void pledge() throws Exception {
		String id = register("P16" + key, "1600", "0");
		// This request sends an empty debtsDate, so no bankName or actionDate is needed for the
		// refusal to be checked.
		refused(post("/ticket/pledge/applyConfirm.do", "ticketUUID", id, "bankCode", "105", "debtsDate", ""), "到期日期");
		ok(post("/ticket/pledge/applyConfirm.do", "ticketUUID", id, "bankCode", "105", "bankName", "建行", "accountCode", "6222002",
				"debtsDate", "2027-03-01", "actionDate", "2026-12-06", "actionUser", "张三"));
		assertStatus(60, id);
		ok(post("/ticket/pledge/manageConfirm.do", "ticketUUID", id, "actionFlag", "1", "debtsDate", "2027-03-01", "actionDate", "2026-12-07", "actionUser", "张三"));
		assertStatus(61, id);
		ok(post("/ticket/pledge/arriveConfirm.do", "ticketUUID", id, "actionDate", "2027-03-01", "depositName", "6222002", "accountCode", "6222002"));
		assertStatus(62, id);
		// Release carries its own debtsDate and returns the bill to local storage (21), the status
		// register gives a locally kept bill.
		ok(post("/ticket/pledge/relieveConfirm.do", "ticketUUID", id, "debtsDate", "2027-03-02", "actionDate", "2027-03-02", "actionUser", "张三"));
		assertStatus(21, id);
		// The swap uses a separate newly registered bill, so it starts from 21 rather than from
		// the first bill's pledge history.
		String other = register("P17" + key, "1700", "0");
		ok(post("/ticket/pledge/displaceConfirm.do", "ticketUUID", other, "bankCode", "105", "bankName", "建行", "actionDate", "2026-12-06", "actionUser", "张三"));
		assertStatus(70, other);
		// transactCode is suffixed with key, like the bill numbers, so it stays distinct across
		// runs.
		ok(post("/ticket/pledge/transactConfirm.do", "ticketUUID", other, "actionFlag", "1", "transactCode", "X" + key, "actionDate", "2026-12-07", "actionUser", "张三"));
		assertStatus(71, other);
	}
}
