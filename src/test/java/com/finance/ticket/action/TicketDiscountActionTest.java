/*
 * Covers discounting with buyback. Apply (50) leads to handling (51), handling to arrival (52),
 * arrival to buyback (53), and buyback to redemption back into local storage (21). Handling checks
 * that the payer amounts add up to discountMoney. This is tested with whole amounts, with decimal
 * amounts, and with a batch redemption where two bills travel as one comma-separated ticketUUID.
 */
package com.finance.ticket.action;

import org.junit.Assert;
import org.junit.Test;

public class TicketDiscountActionTest extends TicketTestBase {

	/** A bill is discounted with buyback (50, 51, 52), bought back (53) and redeemed back into storage (21);
	 * interest whose payers do not add up to the discount interest is refused. */
	@Test
	public void discount() throws Exception {
		String id = register("S14" + key, "1400", "0");
		ok(post("/ticket/discount/applyConfirm.do", "ticketUUID", id, "bankCode", "105", "bankName", "建行", "discountFlag", "2", "actionDate", "2026-12-06"));
		assertStatus(50, id);
		// The flag chosen at apply time (discountFlag 2) is read back as JSON. The expected text
		// is a number, not a quoted string.
		Assert.assertTrue(post("/ticket/discount/queryDiscountFlag.do", "ticketUUID", id).contains("\"discountFlag\":2"));
		// Worked numbers: discountMoney 20 is split between two payers, 12 and 7, which totals 19
		// and so must be refused. realMoney 1380 is the 1400 face value minus the 20 of interest.
		String[] handle = { "ticketUUID", id, "actionFlag", "1", "discountType", "2", "discountDate", "2026-12-07", "redeemDate", "2027-01-07",
				"limitDate", "2027-01-07", "transferType", "1", "transferDay", "1", "holidayDelay", "0", "discountRate", "3", "discountMoney", "20",
				"interestType", "2", "interestUser", "甲", "interestMoney", "12", "interestUser1", "乙", "interestMoney1", "7", "realMoney", "1380",
				"assignFlag", "0", "depositName", "6222002", "actionDate", "2026-12-07", "actionUser", "张三" };
		refused(post("/ticket/discount/manageConfirm.do", handle), "付息金额必须等于贴现利息");
		// Index 31 holds the value of interestMoney1. Changing 7 to 8 makes the payers total 12 +
		// 8 = 20, which matches discountMoney. The same array is then posted again.
		handle[31] = "8";
		ok(post("/ticket/discount/manageConfirm.do", handle));
		assertStatus(51, id);
		// Two payers were sent, yet exactly one cms_interest_detail row keyed by the bill's
		// targetUUID is expected.
		Assert.assertEquals(1, ((Number) value("select count(*) from cms_interest_detail where targetUUID=?", id)).intValue());
		ok(post("/ticket/discount/arriveConfirm.do", "ticketUUID", id, "actionDate", "2026-12-08"));
		assertStatus(52, id);
		ok(post("/ticket/discount/buybackConfirm.do", "ticketUUID", id, "actionDate", "2027-01-07", "actionUser", "张三"));
		assertStatus(53, id);
		// actualMoney 1420 is the 1400 face value plus redeemMoney 20.
		ok(post("/ticket/discount/transactConfirm.do", "ticketUUID", id, "actionFlag", "1", "redeemRate", "3", "redeemMoney", "20",
				"redeemFlag", "1", "actualMoney", "1420", "actionDate", "2027-01-07", "actionUser", "张三"));
		assertStatus(21, id);
	}

	/** payers whose decimal amounts add up to the discount interest are accepted */
	@Test
	public void discountInterestInDecimals() throws Exception {
		String id = register("S15" + key, "1400", "0");
		ok(post("/ticket/discount/applyConfirm.do", "ticketUUID", id, "bankCode", "105", "bankName", "建行", "discountFlag", "2", "actionDate", "2026-12-06"));
		// The payer amounts 12.1 + 8.2 total 20.3 in decimal, which equals discountMoney.
		// realMoney 1379.7 is 1400 − 20.3.
		ok(post("/ticket/discount/manageConfirm.do", "ticketUUID", id, "actionFlag", "1", "discountType", "2", "discountDate", "2026-12-07",
				"redeemDate", "2027-01-07", "limitDate", "2027-01-07", "transferType", "1", "transferDay", "1", "holidayDelay", "0", "discountRate", "3",
				"discountMoney", "20.3", "interestType", "2", "interestUser", "甲", "interestMoney", "12.1", "interestUser1", "乙", "interestMoney1", "8.2",
				"realMoney", "1379.7", "assignFlag", "0", "depositName", "6222002", "actionDate", "2026-12-07", "actionUser", "张三"));
		assertStatus(51, id);
	}

	/** buyback handling of several selected bills at once (the page sends their ids as a comma list) */
	@Test
	public void transactSeveral() throws Exception {
		// Both bills have a face value of 1400. Each is discounted with interestType 1 and a
		// single payer covering the full 20, then taken to arrival.
		String[] ids = { register("S16" + key, "1400", "0"), register("S17" + key, "1400", "0") };
		for (String id : ids) {
			ok(post("/ticket/discount/applyConfirm.do", "ticketUUID", id, "bankCode", "105", "bankName", "建行", "discountFlag", "2", "actionDate", "2026-12-06"));
			ok(post("/ticket/discount/manageConfirm.do", "ticketUUID", id, "actionFlag", "1", "discountType", "2", "discountDate", "2026-12-07",
					"redeemDate", "2027-01-07", "limitDate", "2027-01-07", "transferType", "1", "transferDay", "1", "holidayDelay", "0", "discountRate", "3",
					"discountMoney", "20", "interestType", "1", "interestUser", "甲", "interestMoney", "20", "realMoney", "1380",
					"assignFlag", "0", "depositName", "6222002", "actionDate", "2026-12-07", "actionUser", "张三"));
			ok(post("/ticket/discount/arriveConfirm.do", "ticketUUID", id, "actionDate", "2026-12-08"));
		}
		// The page sends the selected ids as one comma-joined ticketUUID, so buyback and
		// redemption receive both bills in a single request.
		String both = ids[0] + "," + ids[1];
		ok(post("/ticket/discount/buybackConfirm.do", "ticketUUID", both, "actionDate", "2027-01-07", "actionUser", "张三"));
		// The figures are totals for both bills: redeemMoney 40 = 2 × 20, and actualMoney 2840 = 2
		// × 1400 + 40.
		ok(post("/ticket/discount/transactConfirm.do", "ticketUUID", both, "actionFlag", "1", "redeemRate", "3", "redeemMoney", "40",
				"redeemFlag", "1", "actualMoney", "2840", "actionDate", "2027-01-07", "actionUser", "张三"));
		assertStatus(21, ids[0]);
		assertStatus(21, ids[1]);
	}
}
