/*
 * Drives the account detail pages of cgnb_0001. It covers stored transactions filtered by date,
 * sign and amount, and the Excel export. It covers a live query through bank channel 9102 that
 * stores what the bank answers, hand-entered rows with their makeup records, and report
 * drill-downs. Most tests start from a new account whose two March 2024 transactions come from
 * makeup, and then check both the JSON answers and the rows left in the database.
 */
package com.finance.account.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import java.util.Map;

import org.junit.Test;

public class AccountDetailActionTest extends AccountTestBase {

	/** Stored transactions of an account by date and sign; an account not of the corp answers nothing; the export. */
	@Test
	public void transactionQuery() throws Exception {
		String code = fresh("6241");
		makeup(account(code), "6200001");
		String both = call("/account/detail/load.do", "accountCode", code, "beginDate", "2024-03-01", "endDate", "2024-03-31");
		// With no sign filter, both rows are listed, and the income row is named 收入.
		assertTrue(both, both.contains("\"total\":2") && both.contains("\"tradeName\":\"收入\""));
		// tradeSign 1 narrows the list to one row.
		assertTrue(call("/account/detail/load.do", "accountCode", code, "beginDate", "2024-03-01", "endDate", "2024-03-31", "tradeSign", "1")
				.contains("\"total\":1"));
		// minMoney 300 and minMoney1 1000 bound the amount and leave one of the two rows.
		String ranged = call("/account/detail/load.do", "accountCode", code, "beginDate", "2024-03-01", "minMoney", "300", "minMoney1", "1000");
		assertTrue(ranged, ranged.contains("\"total\":1"));
		// An account code never registered here answers the bare empty array rather than a paged
		// object.
		assertEquals("[]", call("/account/detail/load.do", "accountCode", fresh("9999")));
		// export=1 answers Excel content instead of JSON.
		mvc.perform(get("/account/detail/export.do").session(session).param("export", "1").param("accountCode", code)
				.param("beginDate", "2024-03-01")).andExpect(content().contentType("application/vnd.ms-excel"));
	}

	/** Bank channel 9102: the bank stand-in answers the transactions of an account it holds, which are stored once;
	 * an account it does not hold answers nothing. */
	@Test
	public void bankTransactionQuery() throws Exception {
		String unknown = fresh("6229");
		// The second account exists only in sign_bankacc_info, so the later check is against a
		// code the bank side does not answer for.
		jdbc.update("insert into sign_bankacc_info (bank_acc, acc_name, main_custid, cust_id, belong_net, grant_id, status) values (?, '示例集团有限公司', '0001', '01', '0001', 1, '1')", unknown);
		for (String code : new String[] { "6228000100010001", unknown }) {
			// Each account is registered on channel 9102 only when no active record exists, so
			// reruns add no duplicates.
			if (id("select count(*) from bus_account_info where corpCode='cgnb_0001' and accountCode=? and statusCode=1", code) == 0) {
				call("/account/info/insert.do", "accountCode", code, "accountName", "示例集团有限公司",
						"unitUUID", "" + id("select unitUUID from sys_unit_info where corpCode='cgnb_0001' and unitCode='01'"),
						"currencyUUID", "" + id("select currencyUUID from sys_currency_info where corpCode='cgnb_0001' and currencyCode='CNY'"),
						"bankTypeUUID", "313", "directBank", "1", "canalCode", "9102", "depositCode", "313673000018",
						"accountNature", "1", "accountRevenue", "1", "accountType", "1", "paymentFlag", "0");
			}
		}
		String rows = call("/account/detail/load.do", "accountCode", "6228000100010001", "page", "1", "rows", "10");
		// The bank's counterpart account shows in the returned rows.
		assertTrue(rows, rows.contains("\"otherAccount\":\"6228000200020001\""));
		int stored = id("select count(*) from bis_acc_dtl where bank_acc='6228000100010001'");
		assertTrue(stored > 0);
		call("/account/detail/load.do", "accountCode", "6228000100010001", "page", "1", "rows", "10");
		// A second identical load stores nothing new: the count stays at stored.
		assertEquals(stored, id("select count(*) from bis_acc_dtl where bank_acc='6228000100010001'"));
		assertEquals("[]", call("/account/detail/load.do", "accountCode", unknown, "page", "1", "rows", "10"));
		// The account the bank does not hold answers [] and leaves no rows.
		assertEquals(0, id("select count(*) from bis_acc_dtl where bank_acc=?", unknown));
	}

	/** Rows entered by hand, a row without summary refused, one row edited and deleted with its makeup record. */
	@Test
	public void manualEntry() throws Exception {
		String code = fresh("6242");
		int uuid = account(code);
		assertTrue(makeup(uuid, "6200002").contains("\"success\":\"true\""));
		// Each of the two transactions has one makeup record.
		assertEquals(2, id("select count(*) from bis_acc_dtl_makeup m join bis_acc_dtl d on d.serial_id=m.serial_id where d.bank_acc=?", code));
		// An insert with id_0 but no summary is refused.
		assertTrue(call("/account/detail/insert.do", "accountUUID", "" + uuid, "currencyUUID", "1", "id_0", "1").contains("\"success\":\"false\""));
		String detailCode = jdbc.queryForObject("select serial_id from bis_acc_dtl where bank_acc=? and cd_sign='1'", String.class, code);
		// A GET of handle.do leaves entityInfo on the request, which the edit below reads
		// currencyUUID from.
		Map<?, ?> entity = (Map<?, ?>) mvc.perform(get("/account/detail/handle.do").session(session).param("id", detailCode))
				.andReturn().getRequest().getAttribute("entityInfo");
		assertEquals(code, entity.get("accountCode"));
		String update = call("/account/detail/update.do", "detailCode", detailCode, "accountUUID", "" + uuid, "currencyUUID", "" + entity.get("currencyUUID"),
				"tradeTime", "2024-03-11 16:00:00", "otherAccount", "6200002", "otherName", "对方公司", "tradeSign", "1", "tradeMoney", "250",
				"remainMoney", "1250", "tradeSummary", "手续费");
		assertTrue(update, update.contains("\"success\":\"true\""));
		// The edited amount of 250 is read back from bis_acc_dtl.
		assertEquals(250, id("select amt from bis_acc_dtl where serial_id=?", detailCode));
		call("/account/detail/delete.do", "detailCode", detailCode);
		// Deleting the row also removes its makeup record.
		assertEquals(0, id("select count(*) from bis_acc_dtl_makeup where serial_id=?", detailCode));
		assertFalse(call("/account/detail/load.do", "accountCode", code, "beginDate", "2024-03-01").contains("手续费"));
	}

	/** A report's drill-down to the transactions of a unit on a day, or of an account. */
	@Test
	public void drillDown() throws Exception {
		String code = fresh("6243");
		makeup(account(code), "6200003");
		// reportLevel 0 with a unit and a day lists the transactions of that unit's accounts,
		// including this one.
		assertTrue(call("/account/detail/loadDetail.do", "unitCode", "0101", "reportLevel", "0", "queryDate", "2024-03-10").contains(code));
		// reportLevel 1 takes an account code in unitCode. With showFlag 0, only the 货款 row is
		// returned.
		String income = call("/account/detail/loadDetail.do", "unitCode", code, "reportLevel", "1", "showFlag", "0",
				"beginDate", "2024-03-01", "endDate", "2024-03-31");
		assertTrue(income, income.contains("\"total\":1") && income.contains("货款"));
	}
}
