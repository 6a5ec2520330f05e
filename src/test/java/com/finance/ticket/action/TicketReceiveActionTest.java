package com.finance.ticket.action;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class TicketReceiveActionTest extends TicketTestBase {

	/** A received bill is registered and kept locally (21); the same number again and a missing date are refused. */
	@Test
	public void registerReceivedBill() throws Exception {
		Assert.assertEquals("/WEB-INF/views/ticket/receive/storage.jsp", page("/ticket/receive/storage.do"));
		String id = register("R1" + key, "1200", "0");
		assertStatus(21, id);
		// The same number, already registered above, is refused as already applied for storage.
		refused(post("/ticket/receive/insert.do", "unitUUID", "4", "ticketCode", "R1" + key, "ticketInit", "0"), "入库申请过");
		// A new number with no receiveDate is refused with the receive-date message.
		refused(post("/ticket/receive/insert.do", "unitUUID", "4", "ticketCode", "R9" + key, "ticketType", "1", "ticketInit", "0"), "收票日期");
		// checkExist answers the literal true for a number already stored.
		Assert.assertEquals("true", post("/ticket/receive/checkExist.do", "ticketCode", "R1" + key));
	}

	/** The import template downloads; a small .xls is read (plain and grouped amounts pass, an unknown unit is marked) and its good rows are saved as received bills. */
	@Test
	@SuppressWarnings("unchecked")
	public void importReceivedBills() throws Exception {
		// The template is checked only by its content type.
		Assert.assertTrue(mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get("/ticket/receive/template.do?depositFlag=0")
				.session(session)).andReturn().getResponse().getContentType().contains("excel"));
		// Header row naming the fields in the order row() fills its cells.
		String[] fields = { "unitName", "ticketCode", "ticketMoney", "ticketTypeName", "receiveDate", "ticketDate", "expireDate", "payerAccount",
				"payerName", "payerBankName", "payeeAccount", "payeeName", "payeeBankName", "frontHand", "protocolCode", "contractCode", "assignFlagName",
				"endorsementNum", "actionDate", "actionUser", "ticketMemo" };
		// The first two units must resolve, and IB's amount has a thousands separator; the third
		// unit is not one this user may manage.
		String[][] sheet = { fields, row("示例集团有限公司", "IA" + key, "1234.00"), row("示例集团财务部", "IB" + key, "20,000.00"), row("乙公司", "IC" + key, "5.00") };
		Map<?, ?> read = new org.codehaus.jackson.map.ObjectMapper().readValue(upload("/ticket/receive/uploadExcel.do", xls(sheet)), Map.class);
		List<Map<String, Object>> rows = (List<Map<String, Object>>) read.get("rows");
		// Row 2, the unknown unit, must carry exactly this message.
		Assert.assertEquals("持票单位不存在或者无权管理;", rows.get(2).get("errorMessage"));
		// what the page's ImportSave sends for the rows without an error
		List<String> params = new ArrayList<String>();
		// Only rows 0 and 1 are sent, each field suffixed with its row index as the page's
		// ImportSave does.
		for (int n = 0; n < 2; n++) {
			Assert.assertEquals("", rows.get(n).get("errorMessage"));
			for (String field : new String[] { "unitUUID", "ticketCode", "ticketMoney", "receiveDate", "ticketDate", "expireDate", "payerAccount",
					"payerName", "payerBankName", "payeeAccount", "payeeName", "payeeBankName", "frontHand", "endorsementNum", "actionDate", "actionUser" }) {
				params.add(field + "_" + n);
				params.add(String.valueOf(rows.get(n).get(field)));
			}
			// Fields the page fills itself instead of taking them from the sheet; fixed values
			// suffice here.
			params.addAll(Arrays.asList("chineseMoney_" + n, "壹仟元整", "payerBankCode_" + n, "102651000018", "payeeBankCode_" + n, "105651000019",
					"ticketType_" + n, "1", "assignFlag_" + n, "0", "ticketInit_" + n, "0"));
		}
		// total matches the two rows sent.
		params.addAll(Arrays.asList("total", "2"));
		ok(post("/ticket/receive/batchInsert.do", params.toArray(new String[0])));
		// "20,000.00" must be stored as 20000, so grouped amounts are parsed; its unit resolved to
		// unitCode 0101, IA's to 01.
		Assert.assertEquals(20000.0, ((Number) value("select ticketMoney from cms_ticket_info where ticketCode=? and unitCode='0101'", "IB" + key)).doubleValue(), 0);
		Assert.assertEquals(1234.0, ((Number) value("select ticketMoney from cms_ticket_info where ticketCode=? and unitCode='01'", "IA" + key)).doubleValue(), 0);
	}

	/** a row of the import sheet: unit, number and amount as given, the rest a valid bank acceptance bill */
	private static String[] row(String unit, String code, String money) {
		// Dates keep ticketDate 2026-11-20 before receiveDate 2026-12-01, and expireDate
		// 2027-05-10 after both.
		return new String[] { unit, code, money, "银行承兑汇票", "2026-12-01", "2026-11-20", "2027-05-10", "6222001", "甲公司", "中国工商银行成都分行", "6222002",
				"示例集团", "中国建设银行成都市分行", "甲公司", "", "", "可转让", "0", "2026-12-01", "张三", "" };
	}

	/** POSTs the file as the multipart body the upload code parses (field Filedata) */
	private String upload(String url, byte[] file) throws Exception {
		// Boundary B must match the content type below; each line ends with CRLF and the body
		// closes with --B--.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write("--B\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"import.xls\"\r\nContent-Type: application/vnd.ms-excel\r\n\r\n".getBytes("UTF-8"));
		body.write(file);
		body.write("\r\n--B--\r\n".getBytes("UTF-8"));
		return mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post(url).session(session)
				.contentType("multipart/form-data; boundary=B").content(body.toByteArray())).andReturn().getResponse().getContentAsString();
	}

	/** The registration shows in the application list and its detail; an approved application cannot be cancelled. */
	@Test
	public void trackReceiveApplications() throws Exception {
		String id = register("R3" + key, "1300", "0");
		// The registration created an invite row for the bill; it is found through the bill's
		// ticketUUID.
		String invite = (String) value("select i.inviteUUID from cms_ticket_invite i where i.ticketUUID=?", id);
		Assert.assertTrue(post("/ticket/receive/loadInvite.do", "inviteUUID", invite).contains("R3" + key));
		Assert.assertEquals("/WEB-INF/views/ticket/receive/invDetail.jsp", page("/ticket/receive/invDetail.do?inviteUUID=" + invite));
		// register leaves the application approved, so cancelling it and updating it are both
		// refused.
		refused(post("/ticket/receive/manageApply.do", "type", "cancel", "inviteUUID", invite), "只有等待审核");
		refused(post("/ticket/receive/updateInvite.do", "inviteUUID", invite, "actionType", "20"), "打回或者申请撤销");
	}

	/** A stored bill's data is corrected, it is locked and unlocked, and it cannot take another bill's number. */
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
		// register stored endorsementNum 0, so 1 shows the update took effect.
		Assert.assertEquals(1, ((Number) value("select endorsementNum from cms_ticket_info where ticketUUID=?", id)).intValue());
		// Index 5 is the ticketCode value; R5's number already belongs to the other bill
		// registered above.
		form[5] = "R5" + key;
		refused(post("/ticket/receive/updateTicket.do", form), "该票据已经存在");
		ok(post("/ticket/receive/manageTicket.do", "ticketUUID", id, "type", "lock", "value", "1"));
		// Locking an already locked bill is refused, so a second lock is no silent repeat.
		refused(post("/ticket/receive/manageTicket.do", "ticketUUID", id, "type", "lock", "value", "1"), "已被锁定");
		// Unlocking must succeed after the refused second lock.
		ok(post("/ticket/receive/manageTicket.do", "ticketUUID", id, "type", "lock", "value", "0"));
	}

	/** A local bill is handed to the bank (21 → 23) and the bank confirms it into storage (22); a bank answer without a result is refused. */
	@Test
	public void handBillsToBank() throws Exception {
		String id = register("R6" + key, "1600", "0");
		Assert.assertTrue(post("/ticket/receive/loadDeposit.do", "ticketCode", "R6" + key).contains(id));
		// actionType 21 hands the bill to the bank; it waits at 23 until the bank confirms.
		ok(post("/ticket/receive/subBatchOption.do", "ticketUUIDs", id, "actionType", "21", "actionDate", "2026-12-02", "actionUser", "张三"));
		assertStatus(23, id);
		asBank();
		Assert.assertTrue(post("/ticket/receive/loadBankDeposit.do", "ticketCode", "R6" + key).contains(id));
		// A bank answer with an empty actionFlag must be refused.
		refused(post("/ticket/receive/subBankBatchOption.do", "ticketUUIDs", id, "actionType", "24", "actionFlag", ""), "");
		ok(post("/ticket/receive/subBankBatchOption.do", "ticketUUIDs", id, "actionType", "24", "actionFlag", "1", "actionDate", "2026-12-03"));
		assertStatus(22, id);
	}

	/** Received bills are queried by number, shown in detail with their daybook, printed and exported. */
	@Test
	public void queryReceivableBills() throws Exception {
		String id = register("R7" + key, "1700", "0");
		// minMoney is a lower bound: 1700 passes at 1000, and the same query at 5000 returns an
		// empty list.
		String rows = post("/ticket/receive/load.do", "ticketCode", "R7" + key, "minMoney", "1000");
		// The rows are the failure message, so a missing status name shows what came back.
		Assert.assertTrue(rows, rows.contains("\"statusName\":\"本地保管\""));
		Assert.assertEquals("[]", post("/ticket/receive/load.do", "ticketCode", "R7" + key, "minMoney", "5000"));
		Assert.assertEquals("/WEB-INF/views/ticket/receive/detail.jsp", page("/ticket/receive/detail.do?ticketUUID=" + id));
		Assert.assertEquals("/WEB-INF/views/ticket/receive/print.jsp", page("/ticket/receive/print.do?ticketUUID=" + id));
		Assert.assertTrue(mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get("/ticket/receive/export.do?ticketCode=R7" + key)
				.session(session)).andReturn().getResponse().getContentType().contains("excel"));
	}
}
