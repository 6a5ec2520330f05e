/*
 * Checks that the five special pages forward to their views, then posts a type-1 bill of 42.01 and
 * puts it at status 90 straight in the table. The collect load finds that bill only with queryFlag
 * and unusualFlag set. After a confirm with billFlag 4, the same list shows it as voided.
 */
package com.finance.allocate.action;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.junit.Test;

/** Special pages: the exception lists show bills of every status, the own-bill list only pending ones. */
public class SpecialActionTest extends AllocateTestBase {

	@Test
	public void specialPages() throws Exception {
		for (String page : new String[] { "collect/index", "allocate/index", "collect/autoQuery", "allocate/autoQuery", "position/index" }) {
			mvc.perform(get("/allocate/special/" + page + ".do").session(user)).andExpect(forwardedUrl("/WEB-INF/views/allocate/special/" + page + ".jsp"));
		}
		insertBills(1, collect, "42.01");
		// Both values come from the same row, with bill() queried once per field.
		String id = "" + bill(child1, 42.01).get("orderUUID"), code = "" + bill(child1, 42.01).get("billCode");
		jdbc().update("update bus_allocate_order set billStatus=90 where orderUUID=?", id);
		assertThat(postFor("/allocate/collect/load.do", "allocateType", "1", "billCode", code, "queryFlag", "1", "unusualFlag", "1"), containsString(code));
		// Without the two flags the list leaves out the status-90 bill.
		assertThat(postFor("/allocate/collect/load.do", "allocateType", "1", "billCode", code), not(containsString(code)));
		assertThat(postFor("/allocate/collect/confirm.do", "type", "submit", "billUUID", id, "billFlag", "4"), containsString("\"success\":\"true\""));
		assertThat(postFor("/allocate/collect/load.do", "allocateType", "1", "billCode", code, "queryFlag", "1", "unusualFlag", "1"), containsString("已作废"));
	}
}
