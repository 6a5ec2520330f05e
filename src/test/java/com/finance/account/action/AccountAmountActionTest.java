/*
 * Checks that a GET of the account amount index with the shared signed-in session forwards to the
 * amount index JSP.
 */
package com.finance.account.action;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.junit.Test;

public class AccountAmountActionTest extends AccountTestBase {

	/** The account amount page. */
	@Test
	public void amountPage() throws Exception {
		mvc.perform(get("/account/amount/index.do").session(session)).andExpect(forwardedUrl("/WEB-INF/views/account/amount/index.jsp"));
	}
}
