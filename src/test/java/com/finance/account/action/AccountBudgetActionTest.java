/*
 * Builds budget data for unit 0101 of cgnb_0001 with direct SQL, then drives the budget pages over
 * the transactions of a new account. The checks are that the unit's subject is offered and that an
 * expense cannot be attached without a subject. Once attached, the expense raises the subject's
 * confirmed money and leaves one deliver record.
 */
package com.finance.account.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.Calendar;

import org.junit.Test;

public class AccountBudgetActionTest extends AccountTestBase {

	/** An expense of unit 0101 takes a budget subject, counted in the budget of its date; without a subject it is refused. */
	@Test
	public void attachBudgetSubject() throws Exception {
		String code = fresh("6271"), subject = fresh("66");
		makeup(account(code), "6200006");
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// A yearly cycle (cycleType 1) covering now is added only when none exists, so repeated
		// runs reuse it. The cycle spans January 1 to December 31 of the current year.
		if (id("select count(*) from bgt_budget_cycle where corpCode='cgnb_0001' and cycleType=1 and startDate<=now() and endDate>=now()") == 0) {
			jdbc.update("insert into bgt_budget_cycle (cycleUUID, corpCode, cycleType, startDate, endDate, natureFlag, childFlag, statusCode, showIndex)"
					+ " values (?, 'cgnb_0001', 1, ?, ?, 1, 0, 1, 1)", fresh("C"), year + "-01-01", year + "-12-31 23:59:59");
		}
		jdbc.update("insert into bgt_budget_subject (subjectUUID, corpCode, subjectCode, subjectName, parentCode, subjectType, statusCode, showIndex)"
				+ " values (?, 'cgnb_0001', ?, '测试费用', '0', 1, 1, 1)", fresh("S"), subject);
		jdbc.update("insert into bgt_unit_subject (linkUUID, corpCode, subjectCode, unitCode) values (?, 'cgnb_0001', ?, '0101')", fresh("U"), subject);
		if (id("select count(*) from bgt_unit_budget where corpCode='cgnb_0001' and unitCode='0101'") == 0) {
			jdbc.update("insert into bgt_unit_budget (linkUUID, corpCode, unitCode, statusCode, controlFlag, collectFlag) values (?, 'cgnb_0001', '0101', 1, 1, 0)", fresh("B"));
		}
		// The count is dated 2024 with 1000 budgeted and 0 confirmed, which matches the March 2024
		// transactions loaded below.
		jdbc.update("insert into bgt_budget_count (budgetUUID, corpCode, unitCode, subjectCode, cycleType, startDate, endDate, budgetMoney, confirmMoney)"
				+ " values (?, 'cgnb_0001', '0101', ?, 1, '2024-01-01', '2024-12-31 23:59:59', 1000, 0)", fresh("N"), subject);
		assertNotNull(mvc.perform(get("/account/budget/index.do").session(session)).andReturn().getRequest().getAttribute("entityInfo"));
		assertTrue(call("/account/budget/unitSubjectInfo.do", "unitCode", "0101", "tradeSign", "1").contains(subject));
		String list = call("/account/budget/load.do", "accountCode", code, "tradeSign", "1", "beginDate", "2024-03-01", "endDate", "2024-03-31");
		// Only the one tradeSign 1 row of the account in March 2024 is listed.
		assertTrue(list, list.contains("\"total\":1"));
		String detailCode = jdbc.queryForObject("select serial_id from bis_acc_dtl where bank_acc=? and cd_sign='1'", String.class, code);
		// Without subjectCode, the answer is the refusal asking for a budget link.
		assertTrue(call("/account/budget/updateAccountInfo.do", "detailCode", detailCode, "unitCode", "0101").contains("需要挂接预算"));
		call("/account/budget/updateAccountInfo.do", "detailCode", detailCode, "unitCode", "0101", "subjectCode", subject);
		// confirmMoney moves from 0 to 200 once the expense is attached to the subject.
		assertEquals(200, id("select confirmMoney from bgt_budget_count where subjectCode=?", subject));
		// Exactly one deliver row with billType 6 is keyed by the transaction's serial_id.
		assertEquals(1, id("select count(*) from bgt_budget_deliver where inviteUUID=? and billType=6", detailCode));
		assertTrue(call("/account/budget/handleSuccess.do", "detailCode", detailCode, "tradeSign", "1").isEmpty());
		// Through call, handleSuccess answers an empty body, while a GET leaves entityInfo on the
		// request carrying the attached subject.
		assertEquals(subject, ((java.util.Map<?, ?>) mvc.perform(get("/account/budget/handleSuccess.do").session(session)
				.param("detailCode", detailCode).param("tradeSign", "1")).andReturn().getRequest().getAttribute("entityInfo")).get("subjectCode"));
	}
}
