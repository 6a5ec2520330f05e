package com.finance.business.action;

import java.io.ByteArrayOutputStream;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Assert;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * Employee reimbursements of institution cgnb_0001: bills, rows from Excel, query, exception handling
 *, ERP bills. The payer account's agency protocol comes from the bank stand-in.
 */
public class SummaryActionTest extends PaymentTestBase {

	private static final String TABLE = "bus_summary_info";

	/** a reimbursement form of the two employees, the total being the amount of the first row plus 10 */
	private String[] bill(String sign, String first, String... fields) {
		// Row 1 is always 10, so the total is first+10. For example, "54321.25" gives "54331.25".
		String total = String.valueOf(Double.valueOf(first) + 10);
		String[] base = { "sign", sign, "unitUUID", "4", "busiUUID", busiUUID("3"), "payerAccount", "98001", "canalCode", "9102", "balanceFlag", "0",
				"salaryDate", today.substring(0, 7), "wishTime", today, "totalMoney", total, "showMoney", "金额", "tradeMemo", "报销" };
		// Each round appends the fields of one row (_0, then _1), for workers P8W1 and P8W2.
		for (int i = 0; i < 2; i++) {
			base = form(base, "id_" + i, "", "unitName_" + i, "示例集团有限公司", "workerCode_" + i, "P8W" + (i + 1), "workerName_" + i, "员工" + (i + 1),
					"accountCode_" + i, "62170098000" + (i + 1), "accountName_" + i, "员工" + (i + 1), "depositName_" + i, "天府银行成都分行营业部",
					"tradeMoney_" + i, i == 0 ? first : "10", "tradeUsage_" + i, "差旅费", "bankFlag_" + i, "0", "cityFlag_" + i, "0");
		}
		return form(base, fields);
	}

	/** saves a reimbursement bill whose first row is of amount first */
	private String saved(String sign, String first, String... fields) throws Exception {
		// The bill is found by its total, not by the amount of its first row.
		return saved("summary", TABLE, String.valueOf(Double.valueOf(first) + 10), bill(sign, first, fields));
	}

	/** A bill with two rows gets the agency protocol and goes to approval; once approved its transfer to the inner account is made;
	 * a saved bill submitted by modify keeps only its new rows; a cancelled bill submitted again from the list has its rows waiting too. */
	@Test
	public void reimbursementBills() throws Exception {
		String first = amount();
		String bill = saved("create", first);
		// The agency protocol is taken from the payer account.
		Assert.assertEquals("DL2023000101", value("select agntcn from bus_summary_info where billUUID=?", bill));
		String code = value("select billCode from bus_summary_info where billUUID=?", bill);
		Assert.assertEquals("2", value("select count(*) from bus_summary_detail where billCode=?", code));
		Assert.assertTrue(post("/system/task/pass.do", "billCode", code).contains("审核通过"));
		Assert.assertEquals("50", status(TABLE, bill));
		// Approval makes a transfer of the whole total from the payer account to the inner
		// account, already at status 50.
		Assert.assertEquals("1", value("select count(*) from bus_payment_info where payerAccount='6228000100010001' and receiveAccount='9102000100019001'"
				+ " and tradeMoney=? and billStatus=50", Double.valueOf(first) + 10));

		String kept = amount();
		String draft = saved("storage", kept), draftCode = value("select billCode from bus_summary_info where billUUID=?", draft);
		// Submitting by modify sends the bill to approval; no rows remain under the draft's old
		// code.
		ok(post("/business/summary/update.do", bill("modify", kept, "billUUID", draft)));
		Assert.assertEquals("10", status(TABLE, draft));
		Assert.assertEquals("0", value("select count(*) from bus_summary_detail where billCode=?", draftCode));
		// A bank name that cannot be found on row 1 refuses the whole bill.
		refused(post("/business/summary/insert.do", bill("create", amount(), "depositName_1", "没有这个行")), "开户行输入有误");

		String cancelled = saved("create", amount());
		ok(post("/business/summary/manage.do", "id", cancelled, "type", "cancel"));
		ok(post("/business/summary/insertSummary.do", "billUUIDs", cancelled));
		// The lowest row status being 10 means that no row is below waiting.
		Assert.assertEquals("10", value("select min(billStatus) from bus_summary_detail where billCode=(select billCode from bus_summary_info where billUUID=?)", cancelled));
	}

	/** A bill of two approved phone reports of an employee takes them in, and they carry the bill's code. */
	@Test
	public void reimbursementOfPhoneReports() throws Exception {
		// The not exists guard keeps reruns from adding this user twice.
		db().update("insert into sys_user_info (corpCode, userCode, userName, unitCode, userPassword, statusCode, lockNum, holdFlag, showIndex, workerCode)"
				+ " select 'cgnb_0001', 'p8phone', '员工1', '01', '0192023a7bbd73250516f069df18b500', 1, 5, 0, 99, 'P8W1' from dual"
				+ " where not exists (select 1 from sys_user_info where corpCode='cgnb_0001' and userCode='p8phone')");
		db().update("insert ignore into sys_role_user (corpCode, roleCode, userCode) values ('cgnb_0001', '1', 'p8phone')");
		db().update("insert ignore into sys_user_unit (corpCode, userCode, unitCode) values ('cgnb_0001', 'p8phone', '01')");
		// post uses the session field, so swapping it signs in as the phone user, and putting desk
		// back restores the administrator.
		MockHttpSession desk = session;
		session = new MockHttpSession();
		Assert.assertTrue(post("/adapt/login.do", "platCode", "cgnb", "corpCode", "0001", "userAccount", "p8phone", "userPassword", "admin123")
				.contains("/adapt/main.do"));
		String[] reports = new String[2];
		for (int i = 0; i < 2; i++) {
			ok(post("/adaptive/summary/insert.do", "busiCode", "3", "billType", "差旅费", "usageRemark", "出差", "accountUUID", "98201"));
			// The largest reportUUID of worker 98101 is the report just made.
			reports[i] = value("select max(reportUUID) from sys_summary_report where workerUUID=98101");
			post("/adaptive/summary/updateLine.do", "reportUUID", reports[i], "tradeMoney", "10", "timeSelect", today, "remark", "机票");
			ok(post("/adaptive/summary/subReport.do", "reportUUID", reports[i]));
		}
		session = desk;
		for (String report : reports) {
			// Reports are approved by the administrator, found by their reportCode.
			Assert.assertTrue(post("/system/task/pass.do", "billCode", value("select reportCode from sys_summary_report where reportUUID=?", report))
					.contains("审核通过"));
		}
		String first = amount();
		String bill = saved("summary", TABLE, String.valueOf(Double.valueOf(first) + 10),
				bill("create", first, "reportSum", "1", "reportUUID_0", reports[0], "reportUUID_1", reports[1]));
		Assert.assertEquals(value("select billCode from bus_summary_info where billUUID=?", bill),
				value("select billCode from sys_summary_report where reportUUID=?", reports[1]));
	}

	/** Rows of a sheet are checked against the employee accounts; a row without amount is reported, the others kept. */
	@Test
	public void importReimbursementDetails() throws Exception {
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		WritableWorkbook book = Workbook.createWorkbook(xls);
		WritableSheet sheet = book.createSheet("员工报销", 0);
		// Row 2 names an unknown employee and has no amount; both rows come back, each with its
		// message.
		String[][] rows = { { "所属单位", "工号", "姓名", "账号", "户名", "金额", "用途", "开户行" },
				{ "示例集团有限公司", "P8W1", "员工1", "621700980001", "员工1", "12.5", "交通费", "天府银行成都分行营业部" },
				{ "示例集团有限公司", "P8W9", "员工9", "621700989999", "员工9", "", "餐费", "天府银行成都分行营业部" } };
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < 8; c++) {
				sheet.addCell(new Label(c, r, rows[r][c]));
			}
		}
		// The workbook bytes are complete only after write and close.
		book.write();
		book.close();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The multipart body is built by hand with boundary "B", and the file goes in part
		// "Filedata".
		body.write("--B\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"detail.xls\"\r\nContent-Type: application/vnd.ms-excel\r\n\r\n".getBytes("UTF-8"));
		body.write(xls.toByteArray());
		body.write("\r\n--B--\r\n".getBytes("UTF-8"));
		String answer = mvc.perform(MockMvcRequestBuilders.post("/business/summary/uploadExcel.do").session(session)
				.contentType("multipart/form-data; boundary=B").content(body.toByteArray())).andReturn().getResponse().getContentAsString();
		Assert.assertTrue(answer, answer.contains("\"total\":2") && answer.contains("\"tradeMoney\":12.5") && answer.contains("报销金额不能为空")
				&& answer.contains("该员工账号未在系统中维护"));
	}

	/** All bills of the user's units and the rows of one. */
	@Test
	public void reimbursementQuery() throws Exception {
		String first = amount();
		String bill = saved("create", first);
		Assert.assertTrue(post("/business/summary/loadAll.do", "billStatus", "10").contains(bill));
		String rows = post("/business/summary/loadDetail.do", "billUUID", bill);
		Assert.assertTrue(rows, rows.contains("\"total\":2") && rows.contains("P8W2"));
		Assert.assertEquals("/WEB-INF/views/business/summary/detail.jsp", page("/business/summary/detail.do?id=" + bill));
	}

	/** A failed bill is set paid by hand, its rows with it; the failed rows of another are offered for a new bill. */
	@Test
	public void reimbursementExceptions() throws Exception {
		String first = amount();
		String bill = saved("create", first), code = value("select billCode from bus_summary_info where billUUID=?", bill);
		bankResult(TABLE, bill, 90, 2);
		// Only one of the two rows has failed, so the failed-row query finds one.
		db().update("update bus_summary_detail set billStatus=90 where billCode=? and workerCode='P8W2'", code);
		Assert.assertTrue(post("/business/summary/loadAllDetail.do", "billUUID", bill, "queryFlag", "1").contains("\"total\":1"));
		Assert.assertEquals("/WEB-INF/views/business/summary/reFiling.jsp", page("/business/summary/reFiling.do?id=" + bill));
		// billFlag 0 (result unknown) is refused for a failed bill.
		refused(confirm("/business/summary/confirm.do", bill, "0"), "交易结果未知");
		ok(confirm("/business/summary/confirm.do", bill, "2"));
		Assert.assertEquals("100", status(TABLE, bill));
		// Setting the bill paid also sets both its rows to 100, the row that did not fail
		// included.
		Assert.assertEquals("2", value("select count(*) from bus_summary_detail where billCode=? and billStatus=100", code));
	}

	/** An ERP bill without approval goes straight on, rows included. */
	@Test
	public void erpReimbursementBills() throws Exception {
		String first = amount();
		String bill = saved("storage", first);
		// The saved bill is turned into an ERP bill: status 11, erpFlag 1, no approval. Submitting
		// it then goes straight to 50.
		db().update("update bus_summary_info set billStatus=11, erpFlag=1, approvalFlag=0 where billUUID=?", bill);
		Assert.assertTrue(post("/business/summary/erpLoad.do").contains(bill));
		ok(post("/business/summary/erpManage.do", "id", bill, "type", "submit"));
		Assert.assertEquals("50", status(TABLE, bill));
	}
}
