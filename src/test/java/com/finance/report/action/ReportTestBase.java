package com.finance.report.action;

import org.junit.Before;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

import com.finance.WebTestBase;

/** Signed in as the administrator of institution cgnb_0001; enters the rows the reports read through the other parts' screens. */
public abstract class ReportTestBase extends WebTestBase {

	/**
	 * Set before each test; a test may replace it, and call(url, ...) always uses what it holds at
	 * the time.
	 */
	protected MockHttpSession session;

	@Before
	public void signIn() throws Exception {
		session = loginInstitution();
	}

	protected JdbcTemplate jdbc() {
		// Direct database access, used to look up ids the screens create but do not answer.
		return wac.getBean(JdbcTemplate.class);
	}

	/** posts name/value pairs as session and answers the body */
	protected String call(MockHttpSession as, String url, String... params) throws Exception {
		return postFor(as, url, params);
	}

	protected String call(String url, String... params) throws Exception {
		return call(session, url, params);
	}

	/** a fresh string of digits after prefix */
	protected static String fresh(String prefix) {
		// Drops the first six digits of System.nanoTime(), e.g. 123456789012345 gives prefix +
		// "789012345"; two calls in a row give different digits.
		return prefix + String.valueOf(System.nanoTime()).substring(6);
	}

	protected int id(String sql, Object... args) {
		// queryForObject expects exactly one row and throws on none or several, so each lookup
		// must match a single row.
		return jdbc().queryForObject(sql, Integer.class, args);
	}

	/** a bank account of unit unitCode, authorised to the administrator; answers accountUUID */
	protected int account(String accountCode, String unitCode) throws Exception {
		// The unit is looked up by code within cgnb_0001, so unitCode must exist there.
		call("/account/info/insert.do", "accountCode", accountCode, "accountName", "报表" + accountCode,
				"unitUUID", "" + id("select unitUUID from sys_unit_info where corpCode='cgnb_0001' and unitCode=?", unitCode),
				"currencyUUID", "" + currency(), "bankTypeUUID", "102", "directBank", "0", "depositCode", "102651000018",
				"depositName", "中国工商银行成都分行", "accountNature", "1", "accountRevenue", "1", "accountType", "1", "paymentFlag", "0");
		// The insert's answer is not read; the id comes back by the account code, which must be
		// unique in the corp.
		int uuid = id("select accountUUID from bus_account_info where corpCode='cgnb_0001' and accountCode=?", accountCode);
		String admin = "" + id("select userUUID from sys_user_info where corpCode='cgnb_0001' and userCode='admin'");
		// Grants the administrator query and trade rights; without them the reports, which list
		// the user's accounts, leave the account out.
		call("/account/info/updateAccountUser.do", "accountUUID", "" + uuid, "queryFlag", admin, "tradeFlag", admin);
		return uuid;
	}

	/** the pairs with more pairs appended */
	protected static String[] with(String[] pairs, String... more) {
		// copyOf pads with nulls that arraycopy then fills; the given array is left as it was, so
		// a shared query can be extended more than once.
		String[] all = java.util.Arrays.copyOf(pairs, pairs.length + more.length);
		System.arraycopy(more, 0, all, pairs.length, more.length);
		return all;
	}

	/** the pairs as request parameters */
	protected static org.springframework.util.MultiValueMap<String, String> params(String... pairs) {
		org.springframework.util.LinkedMultiValueMap<String, String> map = new org.springframework.util.LinkedMultiValueMap<String, String>();
		// pairs must have an even length, or pairs[i + 1] runs past the end; a repeated name adds
		// a second value.
		for (int i = 0; i < pairs.length; i += 2) {
			map.add(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	/** the first object of a JSON answer (a list, a {rows} page or a tree with children) whose field is value */
	protected static org.codehaus.jackson.JsonNode find(String answer, String field, String value) throws Exception {
		return find(new org.codehaus.jackson.map.ObjectMapper().readTree(answer), field, value);
	}

	private static org.codehaus.jackson.JsonNode find(org.codehaus.jackson.JsonNode node, String field, String value) {
		// A node is checked before its children and values are compared as text, so a numeric
		// field matches its digits.
		if (node.isObject() && node.has(field) && value.equals(node.get(field).asText())) {
			return node;
		}
		// Iterating an object yields its field values, so list entries, a rows page and children
		// are all searched depth first; answers null if nothing matches.
		for (org.codehaus.jackson.JsonNode child : node) {
			org.codehaus.jackson.JsonNode found = child.isContainerNode() ? find(child, field, value) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	protected int currency() {
		return id("select currencyUUID from sys_currency_info where corpCode='cgnb_0001' and currencyCode='CNY'");
	}

	/** a transaction of the account entered by hand: sign 0 income, 1 expense */
	protected void trade(int accountUUID, String time, String sign, String money) throws Exception {
		// One row of the multi-row form, suffix _0; the amount goes to tradeMoney for an expense
		// or to inComeMoney for an income, the other side 0.
		call("/account/detail/insert.do", "accountUUID", "" + accountUUID, "currencyUUID", "" + currency(), "id_0", "1",
				"tradeTime_0", time, "tradeSign_0", sign, "tradeMoney_0", "1".equals(sign) ? money : "0", "inComeMoney_0", "0".equals(sign) ? money : "0",
				"remainMoney_0", "0", "otherAccount_0", "6217000011112222", "otherName_0", "对方公司", "otherDeposit_0", "对方银行", "tradeSummary_0", "报表");
	}
}
