/*
 * Posts a type-2 bill of 41.01 from the collect account to the first child and runs it through the
 * position screens. The shared collect modify endpoint must forward to the position view when
 * allocateType is 2. An empty wish date is refused, and a valid update rewrites both the amount
 * and the written-out amount.
 */
package com.finance.allocate.action;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import java.util.Map;

import org.junit.Test;

/** Position pages: position bills (type 2) are listed, changed and sent back to approval. */
public class PositionActionTest extends AllocateTestBase {

	@Test
	public void positionPages() throws Exception {
		mvc.perform(get("/allocate/position/index.do").session(user)).andExpect(forwardedUrl("/WEB-INF/views/allocate/position/index.jsp"));
		mvc.perform(get("/allocate/position/query.do").session(user)).andExpect(forwardedUrl("/WEB-INF/views/allocate/position/query.jsp"));
		insertBills(2, collect, "41.01");
		Map<String, Object> bill = bill(child1, 41.01);
		mvc.perform(get("/allocate/collect/modify.do").param("id", "" + bill.get("orderUUID")).param("allocateType", "2").session(user))
				.andExpect(forwardedUrl("/WEB-INF/views/allocate/position/modify.jsp"));
		assertThat(postFor("/allocate/collect/update.do", "orderUUID", "" + bill.get("orderUUID"), "wishTime", "", "tradeMoney", "1"), containsString("日期不能为空"));
		assertThat(postFor("/allocate/collect/update.do", "orderUUID", "" + bill.get("orderUUID"), "wishTime", "2026-12-22", "tradeMoney", "41.02",
				"tradeUsage", "头寸", "postScript", "改金额"), containsString("\"success\":\"true\""));
		// showMoney holds 41.02 in capital Chinese numerals, so the update recomputes it from the
		// new amount.
		assertEquals("肆拾壹元零贰分", bill(child1, 41.02).get("showMoney"));
		// The bill code taken before the update still finds the bill, now carrying 41.02.
		assertThat(postFor("/allocate/collect/load.do", "allocateType", "2", "billCode", "" + bill.get("billCode")), containsString("41.02"));
	}
}
