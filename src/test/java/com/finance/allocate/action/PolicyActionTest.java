/*
 * Exercises the auto-gather policy screens on the shared fixture's collect account and first
 * child. insert() names both accounts and gives each its own channel code: 9102 for the child and
 * 9103 for the collect account. The tests then read bis_acc_gather_policy to see which code the
 * child's row received. Each test derives its own policy code from the clock, so the two tests
 * make different policies over the same fixture.
 */
package com.finance.allocate.action;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.junit.Test;

/** Auto-gather policies and the policy relationship tree. */
public class PolicyActionTest extends AllocateTestBase {

	/**
	 * Frequency 8, serial day 2, launch time and minimum amount are fixed. Only the code, gather
	 * type and name vary; an empty name is used to reach the refusal.
	 */
	private String insert(String code, String gatherType, String name) throws Exception {
		return postFor("/allocate/policy/insert.do", "policyCode", code, "policyName", name, "defDate", "2026-12-30", "gatherType", gatherType,
				"frqMode", "8", "serialDay", "2", "launchTime", "08:30:00", "minAmt", "100", "policyStatus", "1", "urgencyFlag", "0",
				"accountIDs", collectId + "," + child1Id, "bifCode" + child1Id, "9102", "bifCode" + collectId, "9103");
	}

	@Test
	public void gatherPolicies() throws Exception {
		// Example: a clock remainder of 35 gives "Pz".
		String code = "P" + Long.toString(System.nanoTime() % 1000000L, 36);
		mvc.perform(get("/allocate/policy/create.do").session(user)).andExpect(forwardedUrl("/WEB-INF/views/allocate/policy/create.jsp"));
		assertThat(insert(code, "0", ""), containsString("策略名称不能为空"));
		assertThat(insert(code, "0", "周归集"), containsString("\"success\":\"true\""));
		assertThat(postFor("/allocate/policy/checkExist.do", "policyCode", code), containsString("true"));
		// With gather type 0 the child's row keeps its own channel 9102, while policyRelationTree
		// shows type 2 giving it the collect account's 9103.
		assertEquals("9102", jdbc().queryForObject("select bifCode from bis_acc_gather_policy where policyCode=? and bankAcc=?", String.class, code, child1));
		// The load answer embeds the account list as a JSON string inside JSON, so the quotes
		// around relationAccount arrive escaped.
		assertThat(postFor("/allocate/policy/load.do", "policyCode", code), containsString("\\\"relationAccount\\\":\\\"" + child1));
		assertThat(postFor("/allocate/policy/gatherInit.do", "initType", "1"), containsString("按周"));
		assertThat(postFor("/allocate/policy/WeekMonth.do", "frqModeValue", "16"), containsString("第31天"));
		mvc.perform(get("/allocate/policy/detail.do").param("policyCode", code).session(user)).andExpect(forwardedUrl("/WEB-INF/views/allocate/policy/detail.jsp"));
		assertThat(postFor("/allocate/policy/update.do", "policyCode", code, "policyName", "周归集二", "defDate", "2026-12-31", "gatherType", "0",
				"policyStatus", "1", "accountIDs", collectId + "," + child1Id), containsString("\"success\":\"true\""));
		assertEquals("周归集二", jdbc().queryForObject("select policyName from bis_gather_policy where policyCode=?", String.class, code));
		// limit sets policyStatus to 0. Delete then succeeds once, and the second delete finds
		// nothing.
		assertThat(postFor("/allocate/policy/manage.do", "type", "limit", "policyCode", code), containsString("\"success\":\"true\""));
		assertEquals(0, (int) jdbc().queryForObject("select policyStatus from bis_gather_policy where policyCode=?", Integer.class, code));
		assertThat(postFor("/allocate/policy/manage.do", "type", "delete", "policyCode", code), containsString("\"success\":\"true\""));
		assertThat(postFor("/allocate/policy/manage.do", "type", "delete", "policyCode", code), containsString("数据不存在"));
	}

	@Test
	public void policyRelationTree() throws Exception {
		String code = "Q" + Long.toString(System.nanoTime() % 1000000L, 36);
		insert(code, "2", "下拨");
		mvc.perform(get("/allocate/policy/relationShow.do").session(user)).andExpect(forwardedUrl("/WEB-INF/views/allocate/policy/relationShow.jsp"));
		// The tree is asked for with the collect account's id as parent; it must name that account
		// and list child1 under bankAcc.
		String tree = postFor("/allocate/policy/loadRelationShow.do", "gatherType", "2", "parentAcc", "" + collectId);
		assertThat(tree, containsString("\"name\":\"" + collect + "\""));
		assertThat(tree, containsString("\"bankAcc\":\"" + child1 + "\""));
		// allotment keys the channel by the parent account
		assertEquals("9103", jdbc().queryForObject("select bifCode from bis_acc_gather_policy where policyCode=? and bankAcc=?", String.class, code, child1));
	}
}
