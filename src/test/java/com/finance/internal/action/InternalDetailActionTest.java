/*
 * Lists the transactions of an internal account after two rows are written straight to the table,
 * then narrows the list by amount and date bounds.
 */
package com.finance.internal.action;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InternalDetailActionTest extends InternalTestBase {

	/** The transactions of an internal account, filtered by direction, amount and date. */
	@Test
	public void transactions() throws Exception {
		String code = internal();
		String in = fresh("D"), out = fresh("D");
		// One income row (flag 0, 800 on 03-01) and one expense row (flag 1, 300 on 03-05).
		jdbc.update("insert into bus_internal_detail (detailUUID, corpCode, accountCode, tradeTime, tradeFlag, tradeMoney, remainMoney, otherName) values"
				+ " (?, 'cgnb_0001', ?, '2024-03-01 10:00:00', 0, 800, 800, '上存单位'), (?, 'cgnb_0001', ?, '2024-03-05 10:00:00', 1, 300, 500, '下拨单位')",
				in, code, out, code);
		String all = call("/internal/detail/load.do", "accountCode", code);
		// Flag 1 is shown by name as the expense direction.
		assertTrue(all, all.contains("\"total\":2") && all.contains("\"tradeFlagName\":\"支出\""));
		// A minimum of 500 leaves only the 800 row.
		String income = call("/internal/detail/load.do", "accountCode", code, "detailUUID", "0", "minMoney", "500");
		assertTrue(income, income.contains("\"total\":1") && income.contains(in));
		// The 03-02 start drops the 03-01 row, and a maximum of 300 still keeps the 300 row, so
		// that bound includes its own value.
		String dated = call("/internal/detail/load.do", "accountCode", code, "beginDate", "2024-03-02", "maxMoney", "300");
		assertTrue(dated, dated.contains("\"total\":1") && dated.contains(out));
	}
}
