/*
 * Drives the customer endpoints end to end through the test base's request helpers, then checks
 * the rows and views they leave in the database. insertCustomer posts one form with a single
 * account row (suffix _0), and the per-run key is appended to customer and account numbers so
 * repeated runs use fresh values. Each test creates its own customers and reads the generated
 * UUIDs back with SQL before it calls the update, manage and account endpoints that need them, so
 * those calls must come after the insert.
 */
package com.finance.business.action;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class CustomerActionTest extends BusinessTestBase {

	/**
	 * Account row 0 has id 0, reuses the customer name as its account name and names the bank in
	 * depositName; units may be several unit UUIDs joined by commas, and the raw reply is returned
	 * for ok or refused to judge.
	 */
	private String insertCustomer(String custNo, String units, String accountCode) throws Exception {
		return call("/business/customer/insert.do", "workerNo", custNo, "workerName", "客商" + custNo, "workerUnit", units, "custPerson", "联系人",
				"workerPhone", "028-1234567", "id_0", "0", "accountCode_0", accountCode, "accountName_0", "客商" + custNo,
				"depositName_0", "中国工商银行成都分行", "currencyName_0", currencyUUID());
	}

	/** A customer of two units with its account, listed, disabled, exported, deleted with its accounts in its unit. */
	@Test
	public void customers() throws Exception {
		Assert.assertEquals("/WEB-INF/views/business/customer/index.jsp", page("/business/customer/index.do"));
		String custNo = "C" + key;
		// Two units are joined by a comma, and the count of 2 below shows that one
		// bus_customer_info row is stored per unit for the same custNo.
		ok(insertCustomer(custNo, unitUUID("01") + "," + unitUUID("0101"), "62" + key));
		// An empty customer number is expected to be refused, with the customer-number field named
		// in the reply.
		refused(insertCustomer("", unitUUID("01"), "63" + key), "客商编号");
		Assert.assertEquals(2, number("select count(*) from bus_customer_info where corpCode='cgnb_0001' and custNo=?", custNo));
		// The detail view also gives two lines, one per unit row, each with the deposit name that
		// was sent.
		Assert.assertEquals(2, number("select count(*) from v_customer_detail where custNo=? and depositName='中国工商银行成都分行'", custNo));
		Assert.assertTrue(call("/business/customer/load.do", "page", "1", "rows", "10", "workerNo", custNo).contains("\"total\":2"));
		// unitCode '01' picks the parent unit's row, which the later steps update, disable and
		// delete.
		String custUUID = text("select custUUID from bus_customer_info where custNo=? and unitCode='01'", custNo);
		Assert.assertEquals("/WEB-INF/views/business/customer/modify.jsp", page("/business/customer/modify.do", "id", custUUID));
		ok(call("/business/customer/update.do", "custUUID", custUUID, "workerNo", custNo, "workerName", "客商" + custNo, "workerUnit", unitUUID("01"),
				"workerMobile", "13800000000"));
		// Type limit disables the customer, which the next line checks as statusCode 0.
		ok(call("/business/customer/manage.do", "type", "limit", "id", custUUID));
		Assert.assertEquals(0, number("select statusCode from bus_customer_info where custUUID=?", custUUID));
		List<String> sheet = cells(send("/business/customer/export.do", "workerNo", custNo));
		// Row 0 of the sheet is the header, so row 1 is the customer, with its cells joined by '|'
		// and starting with number and name.
		Assert.assertTrue(sheet.toString(), sheet.get(1).startsWith(custNo + "|客商" + custNo + "|"));
		ok(call("/business/customer/manage.do", "type", "delete", "id", custUUID));
		// Deleting removes only the 01 row: the detail view still shows one line, the 0101 unit's
		// customer with its account.
		Assert.assertEquals(0, number("select count(*) from bus_customer_info where custUUID=?", custUUID));
		Assert.assertEquals(1, number("select count(*) from v_customer_detail where custNo=?", custNo));
	}

	/** An account added to a customer by bank code (looked up through Redis), changed and disabled; an unknown code is refused. */
	@Test
	public void customerAccounts() throws Exception {
		String custNo = "A" + key;
		// The customer is inserted without account rows, so its account is added separately below.
		ok(call("/business/customer/insert.do", "workerNo", custNo, "workerName", "客商" + custNo, "workerUnit", unitUUID("0101")));
		String custUUID = text("select custUUID from bus_customer_info where custNo=?", custNo);
		Assert.assertEquals("/WEB-INF/views/business/customer/createAccount.jsp", page("/business/customer/createAccount.do", "id", custUUID));
		// depositName carries a bank code here rather than a name; the next call shows that a code
		// with no stored bank is refused as not maintained.
		ok(call("/business/customer/insertAccount.do", "custUUID", custUUID, "accountCode", "64" + key, "accountName", "户名",
				"depositName", "105651000019", "currencyName", currencyUUID(), "statusCode", "1"));
		refused(call("/business/customer/insertAccount.do", "custUUID", custUUID, "accountCode", "65" + key, "accountName", "户名",
				"depositName", "999999999999", "currencyName", currencyUUID()), "未维护");
		String custCode = text("select custCode from bus_customer_info where custUUID=?", custUUID);
		// loadDetail looks the customer up by custCode and unit, and its reply contains the bank
		// name resolved from the code.
		Assert.assertTrue(call("/business/customer/loadDetail.do", "workerCode", custCode, "unitCode", "0101").contains("中国建设银行成都市分行"));
		String accountUUID = text("select accountUUID from bus_customer_account where accountCode=?", "64" + key);
		ok(call("/business/customer/updateAccount.do", "accountUUID", accountUUID, "accountName", "新户名", "depositName", "102651000018",
				"currencyName", currencyUUID(), "statusCode", "1"));
		// After the update the account's bankType is expected to be 102, the first three digits of
		// the new code.
		Assert.assertEquals("102", text("select bankType from bus_customer_account where accountUUID=?", accountUUID));
		ok(call("/business/customer/manageAccount.do", "type", "limit", "id", accountUUID));
		// The detail page still opens for the disabled account.
		Assert.assertEquals("/WEB-INF/views/business/customer/detailAccount.jsp", page("/business/customer/detailAccount.do", "id", accountUUID));
		Assert.assertEquals(0, number("select statusCode from bus_customer_account where accountUUID=?", accountUUID));
	}

	/** The customers of one partner unit, by number and name. */
	@Test
	public void partnerUnitCustomers() throws Exception {
		ok(insertCustomer("P" + key, unitUUID("0101"), "66" + key));
		ok(insertCustomer("Q" + key, unitUUID("01"), "67" + key));
		Assert.assertEquals("/WEB-INF/views/business/customer/customer.jsp", page("/business/customer/customerInfo.do", "unitCode", "0101"));
		// The filter value is the run key, and the rows carry the customer number under
		// depositCode; P (unit 0101) must come back and Q (unit 01) must not.
		String found = call("/business/customer/customerLoad.do", "unitCode", "0101", "depositCode", key);
		Assert.assertTrue(found, found.contains("\"depositCode\":\"P" + key + "\"") && !found.contains("Q" + key));
	}

	/** The template, a sheet of one customer with two accounts and another, and a sheet naming an unknown unit. */
	@Test
	public void importCustomers() throws Exception {
		// The template's header row has 13 '|'-joined cells, matching the head array used below.
		Assert.assertEquals(13, cells(send("/business/customer/template.do")).get(0).split("\\|").length);
		String[] head = { "客商编号", "客商姓名", "账号", "户名", "开户行", "币别", "合作单位", "联系人员", "办公电话", "移动电话", "电子邮箱", "联系地址", "备注信息" };
		// The two X rows share a number but have different accounts, so they become one customer
		// with two accounts; Y's currency name is stored as a currency code.
		ok(upload("/business/customer/uploadExcel.do", "c.xls", xls(head,
				new String[] { "X" + key, "导入客商", "68" + key, "导入客商", "天府银行南充分行", "人民币", "示例集团有限公司", "", "", "", "", "", "" },
				new String[] { "X" + key, "导入客商", "69" + key, "导入客商", "招商银行深圳分行", "人民币", "示例集团有限公司", "", "", "", "", "", "" },
				new String[] { "Y" + key, "另一客商", "70" + key, "另一客商", "招商银行深圳分行", "美元", "示例集团财务部", "", "", "", "", "", "" })));
		Assert.assertEquals(2, number("select count(*) from v_customer_detail where custNo=?", "X" + key));
		Assert.assertEquals("USD", text("select currencyCode from bus_customer_account where accountCode=?", "70" + key));
		// A partner-unit name that matches no unit makes the whole upload refused, and the reply
		// says the unit name is wrong.
		refused(upload("/business/customer/uploadExcel.do", "c.xls", xls(head,
				new String[] { "Z" + key, "客商", "71" + key, "客商", "天府银行南充分行", "人民币", "没有这个单位", "", "", "", "", "", "" })), "合作单位名称不正确");
	}
}
