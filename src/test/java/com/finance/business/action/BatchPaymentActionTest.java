/*
 * Exercises batch payment entry and batch drafts for the bustest user that BusinessTestBase signs
 * in. payerAccount opens a direct account of unit 01 that the user may pay from. row turns one
 * bill into the suffixed fields the entry page posts, and rows joins one or two such rows with
 * busiType, sign and formLength. The tests check, store, submit and export these rows, then read
 * bill status, worker counts and amounts straight from the tables.
 */
package com.finance.business.action;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Assert;
import org.junit.Test;

public class BatchPaymentActionTest extends BusinessTestBase {

	/**
	 * Prefixing "83" to key gives each run its own payer account; receiving accounts use 84 to 87
	 * in the same way.
	 */
	private final String payer = "83" + key;
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/** a direct bank account of unit 01 at 天府银行南充分行, which this test's user may pay from */
	private void payerAccount() throws Exception {
		// The account is inserted with directBank 0. The next statement sets it to 1 directly in
		// the table, and updateAccountUser then grants the account to tradeFlag 7007, the userUUID
		// the base class gives bustest.
		call("/account/info/insert.do", "accountCode", payer, "accountName", "批量付款户", "unitUUID", unitUUID("01"), "currencyUUID", currencyUUID(),
				"bankTypeUUID", "313", "directBank", "0", "depositCode", "313673000018", "depositName", "天府银行南充分行",
				"accountNature", "1", "accountRevenue", "1", "accountType", "1", "paymentFlag", "0");
		jdbc.update("update bus_account_info set directBank=1 where corpCode='cgnb_0001' and accountCode=?", payer);
		call("/account/info/updateAccountUser.do", "accountUUID", text("select accountUUID from bus_account_info where accountCode=?", payer),
				"tradeFlag", "7007");
	}

	/** the fields of row i of a kind of bill, as the entry page posts them */
	private List<String> row(int i, String type, String receiveAccount, String money, String payerName) {
		List<String> p = new ArrayList<String>();
		// Name/value pairs in order. urgentFlag takes the label of type code 0 from
		// init_urgent_flag, and salaryDate takes the first seven characters of today, its yyyy-MM
		// part.
		String[] fields = { "id", "" + i, "unitName", "示例集团有限公司", "payerAccount", payer, "payerName", payerName, "payerBank", "天府银行南充分行",
				"bankType", "天府银行", "currencyName", "人民币", "balanceFlag", "否", "wishTime", today, "receiveAccount", receiveAccount,
				"receiveName", "收款人" + i, "depositCode", "102651000018", "receiveBank", "中国工商银行成都分行", "tradeMoney", money,
				"showMoney", "金额", "tradeUsage", "批量" + type, "urgentFlag", text("select typeName from init_urgent_flag where typeCode=0"), "privateFlag", "对公", "salaryDate", today.substring(0, 7),
				"workerCode", "B" + i, "workerName", "收款人" + i, "busiName", "批量", "subjectName", "" };
		// Each name gets the suffix _i, so row 1 posts tradeMoney_1 next to row 0's tradeMoney_0.
		for (int f = 0; f < fields.length; f += 2) {
			p.add(fields[f] + "_" + i);
			p.add(fields[f + 1]);
		}
		return p;
	}

	private String[] rows(String type, String sign, List<String> first, List<String> second) {
		List<String> p = new ArrayList<String>(first);
		if (second != null) p.addAll(second);
		p.add("busiType"); p.add(type);
		p.add("sign"); p.add(sign);
		// formLength tells the action how many suffixed rows to read: 1 when there is no second
		// row, otherwise 2.
		p.add("formLength"); p.add(second == null ? "1" : "2");
		return p.toArray(new String[0]);
	}

	/** Rows checked and kept for the alert, payment rows submitted, salary rows kept as one bill of two, then submitted; exports. */
	@Test
	public void batchEntry() throws Exception {
		payerAccount();
		Assert.assertEquals("/WEB-INF/views/business/batch/create.jsp", page("/business/batch/create.do"));
		Assert.assertTrue(call("/business/batch/busiInfo.do").contains("员工工资"));
		String check = call("/business/batch/checkState.do", rows("1", "", row(0, "1", "84" + key, "700", "批量付款户"), null));
		// Pulls detailUUID out of the JSON with a regex. If there is no match, replaceAll leaves
		// the whole body, and the alert lookup below fails.
		String detailUUID = check.replaceAll(".*\"detailUUID\":\"(\\w+)\".*", "$1");
		Assert.assertTrue(call("/business/batch/securityAlertLoad.do", "detailUUID", detailUUID).contains(payer));

		// The same row with a payer name other than the account's is refused; the matching name
		// then saves.
		refused(call("/business/batch/insert.do", rows("1", "create", row(0, "1", "84" + key, "700", "别的户名"), null)), "付款户名输入有误");
		ok(call("/business/batch/insert.do", rows("1", "create", row(0, "1", "84" + key, "700", "批量付款户"), null)));
		// sign create submits the bill, which is found at billStatus 10.
		Assert.assertEquals(10, number("select billStatus from bus_payment_info where payerAccount=? and isNew=1", payer));

		// sign storage keeps the two salary rows as one draft bill: a worker count of 2 and a
		// total of 3000 + 2000 = 5000.
		ok(call("/business/batch/insert.do", rows("2", "storage", row(0, "2", "85" + key, "3000", "批量付款户"), row(1, "2", "86" + key, "2000", "批量付款户"))));
		String billUUID = text("select billUUID from bus_salary_info where accountCode=?", payer);
		Assert.assertEquals(2, number("select workerNumber from bus_salary_info where billUUID=?", billUUID));
		Assert.assertEquals(5000, number("select tradeMoney from bus_salary_info where billUUID=?", billUUID));
		// billUUIDs holds billUUID@busiCode entries separated by commas; busiCode 2 goes with the
		// bus_salary_info bill.
		ok(call("/business/batch/insertPayment.do", "billUUIDs", billUUID + "@2"));
		Assert.assertEquals(10, number("select billStatus from bus_salary_info where billUUID=?", billUUID));
		Assert.assertEquals("/WEB-INF/views/business/batch/detailSalary.jsp", page("/business/batch/detailSalary.do", "id", billUUID));

		/* the entry page sends text fields as UTF-8 bytes the action reads as ISO-8859-1 */
		List<String> first = row(0, "1", "84" + key, "700", "批量付款户");
		// Only the values, at odd indexes, are re-encoded; field names stay as they are.
		for (int i = 1; i < first.size(); i += 2) first.set(i, new String(first.get(i).getBytes("UTF-8"), "ISO-8859-1"));
		// The row at index 1 must hold the unit, payer name, account and bank cells in that order.
		List<String> sheet = cells(send("/business/batch/export.do", rows("1", "", first, null)));
		Assert.assertTrue(sheet.toString(), sheet.get(1).contains("|示例集团有限公司|批量付款户|" + payer + "|天府银行南充分行|"));
		Assert.assertTrue(cells(send("/business/batch/exportBatch.do")).toString().contains(payer));
	}

	/** The batch page lists the user's salary and reimbursement drafts (the multi-budget list does not), opens them and submits them as billUUID@busiCode. */
	@Test
	public void batchDrafts() throws Exception {
		payerAccount();
		ok(call("/business/batch/insert.do", rows("2", "storage", row(0, "2", "85" + key, "3000", "批量付款户"), row(1, "2", "86" + key, "2000", "批量付款户"))));
		ok(call("/business/batch/insert.do", rows("3", "storage", row(0, "3", "87" + key, "120", "批量付款户"), null)));
		Map<String, JsonNode> drafts = new HashMap<String, JsonNode>();
		// batchFlag 1 asks for the batch list. Only rows of this run's payer are kept, keyed by
		// busiCode, so a later row of the same kind would replace an earlier one.
		for (JsonNode r : new ObjectMapper().readTree(call("/business/defrayal/load.do", "batchFlag", "1")).get("rows")) {
			if (payer.equals(r.get("payerAccount").getTextValue())) drafts.put(r.get("busiCode").getTextValue(), r);
		}
		Assert.assertEquals(5000, drafts.get("2").get("tradeMoney").getIntValue());
		Assert.assertEquals("暂存", drafts.get("3").get("statusName").getTextValue());
		// Without batchFlag, the list must not show this payer's drafts.
		Assert.assertFalse(call("/business/defrayal/load.do").contains(payer));

		String salary = drafts.get("2").get("billUUID").getTextValue(), summary = drafts.get("3").get("billUUID").getTextValue();
		// Each detail page is checked by its entityInfo request attribute rather than by the view
		// it forwards to.
		Assert.assertNotNull(mvc.perform(post("/business/batch/detailSalary.do").session(session).param("id", salary)).andReturn().getRequest().getAttribute("entityInfo"));
		Assert.assertNotNull(mvc.perform(post("/business/batch/detailSummary.do").session(session).param("id", summary)).andReturn().getRequest().getAttribute("entityInfo"));
		// Both drafts go in one call, each tagged with its own busiCode, and each ends at
		// billStatus 10 in its own table.
		ok(call("/business/batch/insertPayment.do", "billUUIDs", salary + "@2," + summary + "@3"));
		Assert.assertEquals(10, number("select billStatus from bus_salary_info where billUUID=?", salary));
		Assert.assertEquals(10, number("select billStatus from bus_summary_info where billUUID=?", summary));
	}
}
