package com.finance.ticket.action;

import org.junit.Assert;
import org.junit.Test;

public class TicketReceiveActionTest extends TicketTestBase {

	/** T1: a received bill is registered and kept locally (21); the same number again and a missing date are refused. */
	@Test
	public void registerReceivedBill() throws Exception {
		Assert.assertEquals("/WEB-INF/views/ticket/receive/storage.jsp", page("/ticket/receive/storage.do"));
		String id = register("R1" + key, "1200", "0");
		assertStatus(21, id);
		refused(post("/ticket/receive/insert.do", "unitUUID", "4", "ticketCode", "R1" + key, "ticketInit", "0"), "入库申请过");
		refused(post("/ticket/receive/insert.do", "unitUUID", "4", "ticketCode", "R9" + key, "ticketType", "1", "ticketInit", "0"), "收票日期");
		Assert.assertEquals("true", post("/ticket/receive/checkExist.do", "ticketCode", "R1" + key));
	}

	/** T2: the import template downloads, and parsed rows are saved as received bills in one go. */
	@Test
	public void importReceivedBills() throws Exception {
		Assert.assertTrue(mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get("/ticket/receive/template.do?depositFlag=1")
				.session(session)).andReturn().getResponse().getContentType().contains("excel"));
		String[] row = { "unitUUID", "4", "ticketInit", "0", "ticketType", "1", "receiveDate", "2026-12-01", "ticketDate", "2026-11-20",
				"expireDate", "2027-05-20", "ticketMoney", "900", "chineseMoney", "玖佰元整", "payerName", "甲", "payerAccount", "1", "payerBankName", "工行",
				"payerBankCode", "102", "payeeName", "乙", "payeeAccount", "2", "payeeBankName", "建行", "payeeBankCode", "105", "frontHand", "甲",
				"endorsementNum", "0", "assignFlag", "0", "actionDate", "2026-12-01", "actionUser", "张三" };
		String[] params = new String[row.length * 2 + 6];
		for (int n = 0; n < 2; n++) {
			for (int i = 0; i < row.length; i += 2) {
				params[n * row.length + i] = row[i] + "_" + n;
				params[n * row.length + i + 1] = row[i + 1];
			}
		}
		params[row.length * 2] = "ticketCode_0";
		params[row.length * 2 + 1] = "I0" + key;
		params[row.length * 2 + 2] = "ticketCode_1";
		params[row.length * 2 + 3] = "I1" + key;
		params[row.length * 2 + 4] = "total";
		params[row.length * 2 + 5] = "2";
		ok(post("/ticket/receive/batchInsert.do", params));
		Assert.assertEquals(2, ((Number) value("select count(*) from cms_ticket_info where ticketCode in (?,?)", "I0" + key, "I1" + key)).intValue());
	}

	/** T3: the registration shows in the application list and its detail; an approved application cannot be cancelled. */
	@Test
	public void trackReceiveApplications() throws Exception {
		String id = register("R3" + key, "1300", "0");
		String invite = (String) value("select i.inviteUUID from cms_ticket_invite i where i.ticketUUID=?", id);
		Assert.assertTrue(post("/ticket/receive/loadInvite.do", "inviteUUID", invite).contains("R3" + key));
		Assert.assertEquals("/WEB-INF/views/ticket/receive/invDetail.jsp", page("/ticket/receive/invDetail.do?inviteUUID=" + invite));
		refused(post("/ticket/receive/manageApply.do", "type", "cancel", "inviteUUID", invite), "只有等待审核");
		refused(post("/ticket/receive/updateInvite.do", "inviteUUID", invite, "actionType", "20"), "打回或者申请撤销");
	}

	/** T4: a stored bill's data is corrected, it is locked and unlocked, and it cannot take another bill's number. */
	@Test
	public void correctReceivableBill() throws Exception {
		String id = register("R4" + key, "1400", "0");
		register("R5" + key, "1500", "0");
		String[] form = { "ticketUUID", id, "unitUUID", "4", "ticketCode", "R4" + key, "ticketType", "1", "receiveDate", "2026-12-01",
				"ticketDate", "2026-11-20", "expireDate", "2027-05-21", "ticketMoney", "1400", "chineseMoney", "壹仟肆佰元整", "payerName", "甲公司",
				"payerAccount", "6222001", "payerBankName", "工行", "payerBankCode", "102", "payeeName", "示例集团", "payeeAccount", "6222002",
				"payeeBankName", "建行", "payeeBankCode", "105", "frontHand", "甲公司", "endorsementNum", "1", "assignFlag", "0",
				"actionDate", "2026-12-02", "actionUser", "张三" };
		ok(post("/ticket/receive/updateTicket.do", form));
		Assert.assertEquals(1, ((Number) value("select endorsementNum from cms_ticket_info where ticketUUID=?", id)).intValue());
		form[5] = "R5" + key;
		refused(post("/ticket/receive/updateTicket.do", form), "该票据已经存在");
		ok(post("/ticket/receive/manageTicket.do", "ticketUUID", id, "type", "lock", "value", "1"));
		refused(post("/ticket/receive/manageTicket.do", "ticketUUID", id, "type", "lock", "value", "1"), "已被锁定");
		ok(post("/ticket/receive/manageTicket.do", "ticketUUID", id, "type", "lock", "value", "0"));
	}

	/** T5: a local bill is handed to the bank (21 → 23) and the bank confirms it into storage (22); a bank answer without a result is refused. */
	@Test
	public void handBillsToBank() throws Exception {
		String id = register("R6" + key, "1600", "0");
		Assert.assertTrue(post("/ticket/receive/loadDeposit.do", "ticketCode", "R6" + key).contains(id));
		ok(post("/ticket/receive/subBatchOption.do", "ticketUUIDs", id, "actionType", "21", "actionDate", "2026-12-02", "actionUser", "张三"));
		assertStatus(23, id);
		asBank();
		Assert.assertTrue(post("/ticket/receive/loadBankDeposit.do", "ticketCode", "R6" + key).contains(id));
		refused(post("/ticket/receive/subBankBatchOption.do", "ticketUUIDs", id, "actionType", "24", "actionFlag", ""), "");
		ok(post("/ticket/receive/subBankBatchOption.do", "ticketUUIDs", id, "actionType", "24", "actionFlag", "1", "actionDate", "2026-12-03"));
		assertStatus(22, id);
	}

	/** T6: received bills are queried by number, shown in detail with their daybook, printed and exported. */
	@Test
	public void queryReceivableBills() throws Exception {
		String id = register("R7" + key, "1700", "0");
		String rows = post("/ticket/receive/load.do", "ticketCode", "R7" + key, "minMoney", "1000");
		Assert.assertTrue(rows, rows.contains("\"statusName\":\"本地保管\""));
		Assert.assertEquals("[]", post("/ticket/receive/load.do", "ticketCode", "R7" + key, "minMoney", "5000"));
		Assert.assertEquals("/WEB-INF/views/ticket/receive/detail.jsp", page("/ticket/receive/detail.do?ticketUUID=" + id));
		Assert.assertEquals("/WEB-INF/views/ticket/receive/print.jsp", page("/ticket/receive/print.do?ticketUUID=" + id));
		Assert.assertTrue(mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get("/ticket/receive/export.do?ticketCode=R7" + key)
				.session(session)).andReturn().getResponse().getContentType().contains("excel"));
	}
}
