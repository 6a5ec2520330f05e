/*
 * Endorses one bill and then handles the endorsement, checking status 40 and then 41. The bankName
 * sent with the endorsement is the value stored as the bill's backHand. The success page is also
 * checked to resolve to its JSP view.
 */
package com.finance.ticket.action;

import org.junit.Assert;
import org.junit.Test;

public class TicketEndorseActionTest extends TicketTestBase {

	/** A bill is endorsed to a back hand (40) and the endorsement is handled (41); no back hand is refused. */
	@Test
	public void endorse() throws Exception {
		String id = register("E15" + key, "1500", "0");
		// Sending both bankCode and bankName empty must be refused with a message about the back
		// hand.
		refused(post("/ticket/endorse/applyConfirm.do", "ticketUUID", id, "bankCode", "", "bankName", ""), "后手");
		ok(post("/ticket/endorse/applyConfirm.do", "ticketUUID", id, "bankCode", "105", "bankName", "乙公司", "actionDate", "2026-12-06", "actionUser", "张三"));
		assertStatus(40, id);
		// The apply stores bankName, not bankCode, in the backHand column.
		Assert.assertEquals("乙公司", value("select backHand from cms_ticket_info where ticketUUID=?", id));
		ok(post("/ticket/endorse/manageConfirm.do", "ticketUUID", id, "actionFlag", "1", "actionDate", "2026-12-07", "actionUser", "张三"));
		assertStatus(41, id);
		Assert.assertEquals("/WEB-INF/views/ticket/endorse/handleSuccess.jsp", page("/ticket/endorse/handleSuccess.do?ticketUUID=" + id));
	}
}
