/*
 * Checks the receive-due warning list against the warn_receive setting of cgnb_0001. The test
 * saves the current setting, sets a very long window in which the new bill must be listed, then a
 * one-day window in which it must not be. The saved value is restored in a finally block, so a
 * failed assertion does not leave the setting changed.
 */
package com.finance.ticket.action;

import org.junit.Assert;
import org.junit.Test;

public class TicketWarnActionTest extends TicketTestBase {

	/** A received bill falling due within the warning days of warn_receive is listed, and not once the days are fewer. */
	@Test
	public void dueWarnings() throws Exception {
		String id = register("W19" + key, "1900", "0");
		// The original defineValue is read before any update so the finally block can put it back.
		Object days = value("select defineValue from sys_define_info where corpCode='cgnb_0001' and defineCode='warn_receive'");
		try {
			// The setting is written directly through the context's JdbcTemplate, not through a
			// page, so the next load sees the new window.
			wac.getBean(org.springframework.jdbc.core.JdbcTemplate.class)
					.update("update sys_define_info set defineValue='3650' where corpCode='cgnb_0001' and defineCode='warn_receive'");
			// rows 500 asks for a large page, so the new bill is not pushed off the first page by
			// other due bills.
			Assert.assertTrue(post("/ticket/warn/loadReceive.do", "rows", "500").contains(id));
			wac.getBean(org.springframework.jdbc.core.JdbcTemplate.class)
					.update("update sys_define_info set defineValue='1' where corpCode='cgnb_0001' and defineCode='warn_receive'");
			Assert.assertFalse(post("/ticket/warn/loadReceive.do", "rows", "500").contains(id));
		} finally {
			wac.getBean(org.springframework.jdbc.core.JdbcTemplate.class)
					.update("update sys_define_info set defineValue=? where corpCode='cgnb_0001' and defineCode='warn_receive'", days);
		}
		// The detail page is checked only after the setting has been restored.
		Assert.assertEquals("/WEB-INF/views/ticket/warn/receiveDetail.jsp", page("/ticket/warn/warnDetail.do?defineCode=warn_receive"));
	}
}
