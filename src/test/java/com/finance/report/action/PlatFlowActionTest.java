/*
 * Checks the platform fund flow report. It is read once as the operating platform for institution
 * cgnb_0001 and once as the bank. The amounts are taken before and after the institution enters
 * two April 2018 trades, so rows already present do not matter. The last query, with no currency
 * or dates, must give an empty dataset. settled() pulls cgnb_0001's value out of an answer.
 */
package com.finance.report.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class PlatFlowActionTest extends ReportTestBase {

	/** R8: the operating platform and the bank see the institution's settled amounts grow by what it settled; no currency, no rows. */
	@Test
	public void platformFundFlow() throws Exception {
		MockHttpSession platform = login("platform", "", "admin"), bank = login("cgnb", "", "admin");
		mvc.perform(get("/report/platflow/index.do").session(platform)).andExpect(forwardedUrl("/WEB-INF/views/report/platflow/index.jsp"))
				.andExpect(request().attribute("isPlat", "Y"));
		mvc.perform(get("/report/platflow/bankindex.do").session(bank)).andExpect(request().attribute("isPlat", "N"));
		String[] query = { "currencyCode", "CNY", "moneyStyle", "1", "beginDate", "2018-04-01", "endDate", "2018-04-30" };
		double platformBefore = settled(call(platform, "/report/platflow/load.do", with(query, "isPlat", "Y", "corpCode", "cgnb_0001")));
		double bankBefore = settled(call(bank, "/report/platflow/load.do", with(query, "isPlat", "N")));
		// account() and trade() post with the session field, so it must be the institution's
		// session again before they run.
		session = loginInstitution();
		int uuid = account(fresh("6218"), "0101");
		trade(uuid, "2018-04-09 10:00:00", "0", "800");
		trade(uuid, "2018-04-10 10:00:00", "1", "200");
		// Both trades add to the settled amount, 800 received plus 200 paid, giving +1000 for each
		// viewer.
		assertEquals(platformBefore + 1000, settled(call(platform, "/report/platflow/load.do", with(query, "isPlat", "Y", "corpCode", "cgnb_0001"))), 0.001);
		assertEquals(bankBefore + 1000, settled(call(bank, "/report/platflow/load.do", with(query, "isPlat", "N"))), 0.001);
		String noCurrency = call(bank, "/report/platflow/load.do", "isPlat", "N", "moneyStyle", "1");
		assertTrue(noCurrency, noCurrency.endsWith("\"dataset\":[]}"));
	}

	/** the settled amount of cgnb_0001 in a platform answer */
	private static double settled(String answer) throws Exception {
		// Looks for cgnb_0001's row in the dataset. If there is none, the result is 0, so the
		// "before" reading still works when the institution has no rows yet.
		for (JsonNode row : new ObjectMapper().readTree(answer).get("dataset")) {
			if ("cgnb_0001".equals(row.get("code").asText())) {
				return Double.parseDouble(row.get("value").asText());
			}
		}
		return 0;
	}
}
