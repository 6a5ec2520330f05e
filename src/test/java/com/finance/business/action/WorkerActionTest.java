/*
 * Exercises the employee endpoints in the same way: forms are posted through the test base, and
 * SQL reads back the UUIDs and rows they produce. insertWorker builds a form for unit 01 with one
 * account row of usage 1, keyed by the run key so that numbers stay distinct. The import test
 * covers both the module's own sheet upload and the shared two-step import, in which rows are
 * first staged under uploadId 1 and then committed by a second call.
 */
package com.finance.business.action;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class WorkerActionTest extends BusinessTestBase {

	/**
	 * The account row is indexed 0 with id 0, uses the worker name as the account name and has
	 * accountUsage 1; the raw reply is returned.
	 */
	private String insertWorker(String workerCode, String workerName, String accountCode) throws Exception {
		return call("/business/worker/insert.do", "workerCode", workerCode, "workerName", workerName, "workerUnit", unitUUID("01"),
				"workerBranch", "财务部", "id_0", "0", "accountCode_0", accountCode, "accountName_0", workerName,
				"depositName_0", "中国建设银行成都市分行", "currencyName_0", currencyUUID(), "accountUsage_0", "1");
	}

	/** An employee with a salary account, moved to another unit with his accounts, exported, deleted with his accounts in his unit. */
	@Test
	public void employees() throws Exception {
		Assert.assertEquals("/WEB-INF/views/business/worker/index.jsp", page("/business/worker/index.do"));
		String code = "W" + key;
		ok(insertWorker(code, "员工" + key, "72" + key));
		// An employee with an empty name is expected to be refused, with the name field named in
		// the reply.
		refused(insertWorker("V" + key, "", "73" + key), "员工姓名");
		Assert.assertTrue(call("/business/worker/load.do", "workerCode", code).contains("\"total\":1"));
		// Sorting on two columns in descending order still returns the same single employee.
		Assert.assertTrue(call("/business/worker/load.do", "workerCode", code, "sort", "workerCode,workerName", "order", "desc").contains("\"total\":1"));
		String workerUUID = text("select workerUUID from bus_worker_info where workerCode=?", code);
		// Moving the employee to unit 0101 also moves the account: the next line reads unitCode
		// 0101 from bus_worker_account.
		ok(call("/business/worker/update.do", "workerUUID", workerUUID, "workerCode", code, "workerName", "员工" + key, "workerUnit", unitUUID("0101"),
				"workerJob", "会计"));
		Assert.assertEquals("0101", text("select unitCode from bus_worker_account where accountCode=?", "72" + key));
		List<String> sheet = cells(send("/business/worker/export.do", "workerCode", code));
		// Row 1 is the employee (row 0 is the header); it starts with code, name and unit name and
		// ends with the usage label stored for usage 1.
		Assert.assertTrue(sheet.toString(), sheet.get(1).startsWith(code + "|员工" + key + "|示例集团财务部|") && sheet.get(1).endsWith("|工资号"));
		// A second insert with the same code and a new account number is accepted; after the first
		// workerUUID is deleted, the 72 account is gone and the 76 account remains.
		ok(insertWorker(code, "员工" + key, "76" + key));
		ok(call("/business/worker/manage.do", "type", "delete", "id", workerUUID));
		Assert.assertEquals(0, number("select count(*) from bus_worker_account where accountCode=?", "72" + key));
		Assert.assertEquals(1, number("select count(*) from bus_worker_account where accountCode=?", "76" + key));
	}

	/** Accounts of an employee: added by bank code, listed, changed to another kind, disabled; a repeated number is refused. */
	@Test
	public void employeeAccounts() throws Exception {
		String code = "U" + key;
		// The employee is inserted without accounts, so the accounts are added below.
		ok(call("/business/worker/insert.do", "workerCode", code, "workerName", "员工" + key, "workerUnit", unitUUID("01")));
		String workerUUID = text("select workerUUID from bus_worker_info where workerCode=?", code);
		Assert.assertEquals("/WEB-INF/views/business/worker/createAccount.jsp", page("/business/worker/createAccount.do", "id", workerUUID, "unitCode", "01"));
		// The same array is posted twice, so the second insert repeats the account number exactly.
		String[] account = { "workerUUID", workerUUID, "unitCode", "01", "accountCode", "74" + key, "accountName", "员工" + key,
				"depositName", "313673000018", "currencyName", currencyUUID(), "accountUsage", "1", "statusCode", "1" };
		ok(call("/business/worker/insertAccount.do", account));
		refused(call("/business/worker/insertAccount.do", account), "账号");
		// The bank code given as depositName comes back in the detail as a bank name.
		Assert.assertTrue(call("/business/worker/loadDetail.do", "workerCode", code).contains("天府银行南充分行"));
		String accountUUID = text("select accountUUID from bus_worker_account where accountCode=?", "74" + key);
		ok(call("/business/worker/updateAccount.do", "accountUUID", accountUUID, "accountName", "员工" + key, "depositName", "313673000018",
				"currencyName", currencyUUID(), "accountUsage", "0", "statusCode", "1"));
		// Changing accountUsage to 0 makes the detail view show the other-account label.
		Assert.assertEquals("其他号", text("select accountUsageName from v_worker_detail where accountUUID=?", accountUUID));
		ok(call("/business/worker/manageAccount.do", "type", "limit", "id", accountUUID));
		Assert.assertEquals(0, number("select statusCode from bus_worker_account where accountUUID=?", accountUUID));
	}

	/** The merged-cell sheet, and the common import page's rows: a good row is saved under the employee's own name, a wrong kind reported. */
	@Test
	public void importEmployees() throws Exception {
		// The template's first row has 16 cells, the width that head(16) builds below.
		Assert.assertEquals(16, cells(send("/business/worker/template.do")).get(0).split("\\|").length);
		// The two rows of employee M carry different accounts and usage labels written as text,
		// and they give two account rows for that code.
		ok(upload("/business/worker/uploadExcel.do", "w.xls", xls(head(16),
				new String[] { "M" + key, "表格员工", "示例集团有限公司", "", "75" + key, "表格员工", "天府银行南充分行", "人民币", "工资号", "", "", "", "", "", "", "" },
				new String[] { "M" + key, "表格员工", "示例集团有限公司", "", "76" + key, "表格员工", "招商银行深圳分行", "人民币", "其他号", "", "", "", "", "", "", "" })));
		Assert.assertEquals(2, number("select count(*) from bus_worker_account where workerCode=?", "M" + key));
		// The view path is stripped of its prefix and suffix so it can be compared with the bare
		// view name common/importDetail.
		Assert.assertEquals("common/importDetail", page("/business/worker/importWorkers.do", "uploadFlag", "worker", "path", "business/worker/uploadExcelInfo.do")
				.replace("/WEB-INF/views/", "").replace(".jsp", ""));
		// The header width is taken from the count of sys_upload_field rows for uploadId 1, so the
		// sheet follows the configured import fields.
		String[] head = head(number("select count(*) from sys_upload_field where uploadId=1"));
		String staged = upload("/system/insert/uploadExcelInfo.do?uploadId=1", "w.xls", xls(head,
				new String[] { "N" + key, "刘一", "", "示例集团有限公司", "", "77" + key, "刘一的工资户", "天府银行南充分行", "人民币", "工资号", "", "", "", "", "", "" },
				new String[] { "O" + key, "刘二", "", "示例集团有限公司", "", "78" + key, "刘二", "天府银行南充分行", "人民币", "储蓄号", "", "", "", "", "", "" }));
		// Staging only echoes the rows; the commit happens in the next call.
		Assert.assertTrue(staged, staged.contains("N" + key));
		// The commit reply, checked through refused, must report exactly one imported row: N's row
		// is kept and O's row, whose usage label differs, is not.
		refused(call("/business/worker/uploadExcelInfo.do", "uploadId", "1"), "成功导入1条");
		// N is saved under the employee-name column, not under the different account-name column
		// of its row.
		Assert.assertEquals("刘一", text("select workerName from bus_worker_info where workerCode=?", "N" + key));
		Assert.assertEquals(0, number("select count(*) from bus_worker_info where workerCode=?", "O" + key));
	}
}
