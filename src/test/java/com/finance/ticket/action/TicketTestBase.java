package com.finance.ticket.action;

import org.junit.Assert;
import org.springframework.mock.web.MockHttpSession;

import com.finance.system.action.OrganisationTestBase;

/** Signs in as the administrator of institution cgnb_0001; registers bills and reads their state for the bill tests. */
public abstract class TicketTestBase extends OrganisationTestBase {

	/**
	 * Every bill test starts as the institution's administrator; asBank and asInstitution replace
	 * the shared session.
	 */
	@Override
	public void signIn() throws Exception {
		session = loginInstitution();
	}

	/** signs in as the bank platform's administrator (the pool and the bank's storage pages) */
	protected void asBank() throws Exception {
		session = login("cgnb", "", "admin");
	}

	/**
	 * Switches back to the institution after asBank.
	 */
	protected void asInstitution() throws Exception {
		session = loginInstitution();
	}

	/** Registers a received bill of the given number and money, kept locally (ticketInit 0) or with the bank (1); returns its ticketUUID */
	protected String register(String code, String money, String ticketInit) throws Exception {
		// unitUUID 4 with fixed dates and parties make a valid bill; only number, money and
		// ticketInit vary.
		ok(post("/ticket/receive/insert.do", "unitUUID", "4", "ticketCode", code, "ticketType", "1", "ticketInit", ticketInit,
				"receiveDate", "2026-12-01", "ticketDate", "2026-11-20", "expireDate", "2027-05-20", "ticketMoney", money,
				"chineseMoney", "壹仟元整", "payerName", "甲公司", "payerAccount", "6222001", "payerBankName", "工行", "payerBankCode", "102",
				"payeeName", "示例集团", "payeeAccount", "6222002", "payeeBankName", "建行", "payeeBankCode", "105", "frontHand", "甲公司",
				"endorsementNum", "0", "assignFlag", "0", "actionDate", "2026-12-01", "actionUser", "张三"));
		// Looked up by number within cgnb_0001, so numbers must be unique; each test appends key
		// to its codes.
		return (String) value("select ticketUUID from cms_ticket_info where corpCode='cgnb_0001' and ticketCode=?", code);
	}

	/** the bill's current status */
	protected int status(String ticketUUID) {
		return ((Number) value("select ticketStatus from cms_ticket_info where ticketUUID=?", ticketUUID)).intValue();
	}

	protected void assertStatus(int expected, String ticketUUID) {
		Assert.assertEquals(expected, status(ticketUUID));
	}
}
