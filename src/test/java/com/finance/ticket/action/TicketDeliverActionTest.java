package com.finance.ticket.action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TicketDeliverActionTest extends TicketTestBase {

	/**
	 * This issue form has no ticketMoney. Its last value must stay the memo, because issue
	 * overwrites that position.
	 */
	private static final String[] ISSUE = { "unitUUID", "4", "ticketType", "1", "ticketDate", "2026-12-10", "expireDate", "2027-06-10",
			"chineseMoney", "伍拾元整", "payerName", "示例集团", "payerAccount", "6222002", "payerBankName", "建行", "payerBankCode", "105",
			"payeeName", "丙公司", "payeeAccount", "6222009", "payeeBankName", "农行", "payeeBankCode", "103", "acceptorName", "建行",
			"bondMoney", "15", "bondScale", "30", "bondRate", "1.5", "bondDate", "2027-06-10", "counterFee", "1", "assignFlag", "0",
			"guaranteeFlag", "0", "actionDate", "2026-12-10", "actionUser", "张三", "ticketMemo", "M" };

	/** an institution's issued bills use up its pool quota (when it has one): give each run room for its bills */
	@Before
	public void roomInQuota() {
		wac.getBean(org.springframework.jdbc.core.JdbcTemplate.class)
				.update("update cms_ticket_balance set remainMoney = remainMoney + 1000 where corpCode='cgnb_0001' and showIndex=0");
	}

	/** issues a payable bill of the given money with a memo that finds it again; returns its ticketUUID */
	private String issue(String memo, String money) throws Exception {
		// The shared array is cloned so the memo set here cannot leak into other tests.
		String[] form = ISSUE.clone();
		form[form.length - 1] = memo;
		// Parameters alternate name and value, so ticketMoney and its amount are appended as the
		// last pair.
		String[] params = new String[form.length + 2];
		System.arraycopy(form, 0, params, 0, form.length);
		params[form.length] = "ticketMoney";
		params[form.length + 1] = money;
		ok(post("/ticket/deliver/insert.do", params));
		// The memo carries the run key, so it finds only this bill's issue record, actionType 1.
		return (String) value("select ticketUUID from cms_ticket_invite where ticketMemo=? and actionType=1", memo);
	}

	private void handled(String id, String code) throws Exception {
		ok(post("/ticket/deliver/updateHandleSuccess.do", "ticketUUID", id, "ticketCode", code, "expireDate", "2027-06-10", "acceptorName", "建行",
				"bondMoney", "15", "bondScale", "30", "bondRate", "1.5", "bondDate", "2027-06-10", "counterFee", "1", "assignFlag", "0",
				"guaranteeFlag", "0", "actionDate", "2026-12-11", "actionUser", "张三"));
	}

	/** A payable bill is issued and is in transit (2); one without money is refused. */
	@Test
	public void issuePayableBill() throws Exception {
		Assert.assertEquals("/WEB-INF/views/ticket/deliver/create.jsp", page("/ticket/deliver/create.do"));
		String id = issue("D7" + key, "50");
		assertStatus(2, id);
		// ISSUE alone carries no ticketMoney, so it is refused for the missing amount.
		refused(post("/ticket/deliver/insert.do", ISSUE), "出票金额");
	}

	/** After the bank issues it, the bill gets its number and is held (3); a number is required. */
	@Test
	public void completeIssuedBill() throws Exception {
		String id = issue("D8" + key, "60");
		Assert.assertEquals("/WEB-INF/views/ticket/deliver/handleSuccess.jsp", page("/ticket/deliver/handleSuccess.do?ticketUUID=" + id));
		// A bill number is required, and an empty one is refused.
		refused(post("/ticket/deliver/updateHandleSuccess.do", "ticketUUID", id, "ticketCode", ""), "票据编号");
		handled(id, "D8" + key);
		assertStatus(3, id);
	}

	/** The issue application is listed and opens for change; an approved one cannot be cancelled or voided. */
	@Test
	public void trackIssueApplications() throws Exception {
		String id = issue("D9" + key, "70");
		String invite = (String) value("select inviteUUID from cms_ticket_invite where ticketUUID=? and actionType=1", id);
		Assert.assertTrue(post("/ticket/deliver/loadApply.do", "actionType", "1").contains(invite));
		Assert.assertEquals("/WEB-INF/views/ticket/deliver/modifyApply.jsp", page("/ticket/deliver/modifyApply.do?inviteUUID=" + invite));
		// With no flow routing it, the application is already approved, so both cancel and void
		// are refused.
		refused(post("/ticket/deliver/manageApply.do", "type", "cancel", "inviteUUID", invite), "只有等待审核");
		refused(post("/ticket/deliver/manageApply.do", "type", "delete", "inviteUUID", invite), "才能作废");
	}

	/** An issue application cancelled before approval is changed: it and its bill take the new data and it waits for approval again; an approved one cannot be changed. */
	@Test
	public void changeIssueApplication() throws Exception {
		String approved = (String) value("select inviteUUID from cms_ticket_invite where ticketUUID=? and actionType=1", issue("D14" + key, "71"));
		// This is the issue form with a new payee and money 72; ticketUUID and inviteUUID are
		// appended as the last two pairs.
		List<String> change = new ArrayList<String>(Arrays.asList(ISSUE));
		change.set(change.indexOf("payeeName") + 1, "丁公司");
		change.addAll(Arrays.asList("ticketMoney", "72", "ticketUUID", "", "inviteUUID", approved));
		// The first application was approved on issue and so cannot be changed.
		refused(post("/ticket/deliver/updateApply.do", change.toArray(new String[0])), "只有申请打回或者申请撤销的单据才能进行修改");
		// the institution's issue applications (business 13) of unit 01 go through the payment approval flow for this test
		org.springframework.jdbc.core.JdbcTemplate db = wac.getBean(org.springframework.jdbc.core.JdbcTemplate.class);
		// The link id comes from the clock so reruns are unlikely to reuse one; a clock reading
		// ending in 1234567 gives 901234567.
		int link = 900000000 + (int) (System.nanoTime() % 10000000L);
		// This routes business 13 of unit 01 through flow PAY01, so the next issue waits for
		// approval and can be cancelled.
		db.update("insert into sys_flow_unit (linkUUID, busiCode, corpCode, flowCode, statusCode, unitCode) values (?, '13', 'cgnb_0001', 'PAY01', 1, '01')", link);
		try {
			String id = issue("D15" + key, "70");
			String invite = (String) value("select inviteUUID from cms_ticket_invite where ticketUUID=? and actionType=1", id);
			// Only a returned or cancelled application can be changed, so it is cancelled first.
			ok(post("/ticket/deliver/manageApply.do", "type", "cancel", "inviteUUID", invite));
			// The appended tail is ticketMoney, ticketUUID, inviteUUID, so size minus 3 holds the
			// ticketUUID value and size minus 1 holds the inviteUUID value.
			change.set(change.size() - 3, id);
			change.set(change.size() - 1, invite);
			ok(post("/ticket/deliver/updateApply.do", change.toArray(new String[0])));
			// The change sends the application back to status 10 to wait for approval again.
			Assert.assertEquals(10, ((Number) value("select inviteStatus from cms_ticket_invite where inviteUUID=?", invite)).intValue());
			Assert.assertEquals(72.0, ((Number) value("select ticketMoney from cms_ticket_invite where inviteUUID=?", invite)).doubleValue(), 0);
			Assert.assertEquals("丁公司", value("select payeeName from cms_ticket_info where ticketUUID=?", id));
			// After cancel and resubmit, the application's code has exactly one flow entity.
			Assert.assertEquals(1, ((Number) value("select count(*) from sys_flow_entity where billCode=(select inviteCode from cms_ticket_invite where inviteUUID=?)", invite)).intValue());
		} finally {
			// The routing row is removed in finally so later issues in other tests are not held
			// for approval.
			db.update("delete from sys_flow_unit where linkUUID=?", link);
		}
	}

	/** A held payable bill's data is back-entered and the daybook records it. */
	@Test
	public void backEnterPayableBill() throws Exception {
		String id = issue("D10" + key, "80");
		handled(id, "D10" + key);
		Assert.assertEquals("/WEB-INF/views/ticket/deliver/modifyMakeup.jsp", page("/ticket/deliver/modifyMakeup.do?ticketUUID=" + id));
		// The back-entry overwrites the bill's fields, shown here by the changed acceptor name.
		ok(post("/ticket/deliver/updateMakeup.do", "ticketUUID", id, "ticketCode", "D10" + key, "expireDate", "2027-06-10", "acceptorName", "建行股份",
				"bondMoney", "15", "bondScale", "30", "bondRate", "1.5", "bondDate", "2027-06-10", "counterFee", "1", "assignFlag", "0",
				"guaranteeFlag", "0", "actionDate", "2026-12-12", "actionUser", "张三"));
		Assert.assertEquals("建行股份", value("select acceptorName from cms_ticket_info where ticketUUID=?", id));
		Assert.assertTrue(post("/ticket/deliver/loadDayBooks.do", "ticketUUID", id).contains("票据补录"));
	}

	/** A bill the bank failed to issue is cancelled (5) and a held one is paid off at maturity (4). */
	@Test
	public void payOffFailOrVoid() throws Exception {
		String failed = issue("D11" + key, "90");
		// actionType 2 revokes a bill the bank failed to issue, giving status 5. actionType 3 pays
		// off a held bill at maturity, giving status 4.
		ok(post("/ticket/deliver/deliverRevoke.do", "ticketUUID", failed, "actionType", "2", "actionDate", "2026-12-11", "actionUser", "张三"));
		assertStatus(5, failed);
		String held = issue("D12" + key, "95");
		handled(held, "D12" + key);
		Assert.assertTrue(post("/ticket/deliver/loadDeliver.do", "ticketCode", "D12" + key).contains(held));
		ok(post("/ticket/deliver/deliverRevoke.do", "ticketUUID", held, "actionType", "3", "actionDate", "2027-06-10", "actionUser", "张三"));
		assertStatus(4, held);
	}

	/** Payable bills are listed, shown with their daybook and exported. */
	@Test
	public void queryPayableBills() throws Exception {
		String id = issue("D13" + key, "99");
		handled(id, "D13" + key);
		Assert.assertTrue(post("/ticket/deliver/loadTicket.do", "ticketCode", "D13" + key).contains(id));
		Assert.assertEquals("/WEB-INF/views/ticket/deliver/detail.jsp", page("/ticket/deliver/detail.do?ticketUUID=" + id));
		// Only the export's content type is checked, which must contain "excel".
		Assert.assertTrue(mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get("/ticket/deliver/export.do")
				.session(session)).andReturn().getResponse().getContentType().contains("excel"));
	}
}
