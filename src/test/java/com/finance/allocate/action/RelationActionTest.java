/*
 * Works on collect relations of the shared collect account: the direct-create page, a refusal for
 * an unknown account id, and a link to the disabled account, which the insert accepts despite its
 * status 0. A gather policy over the collect and disabled accounts then blocks removal of that
 * relation until the policy is limited. The removal also drops the account's rows in
 * bis_acc_gather_policy.
 */
package com.finance.allocate.action;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.junit.Test;

/** Collect relations: tree, direct creation, and deletion guarded by an enabled policy. */
public class RelationActionTest extends AllocateTestBase {

	@Test
	public void collectRelations() throws Exception {
		mvc.perform(get("/allocate/relation/directCreate.do").param("collectUnitUUID", "4").param("collectAccountUUID", "" + collectId).session(user))
				.andExpect(forwardedUrl("/WEB-INF/views/allocate/relation/directCreate.jsp"));
		// -1 matches no account, so the insert answers with the not-found message.
		assertThat(postFor("/allocate/relation/insert.do", "collectAccountUUID", "" + collectId, "relationAccountUUID", "-1"), containsString("数据不存在"));
		assertThat(postFor("/allocate/relation/insert.do", "collectAccountUUID", "" + collectId, "relationAccountUUID", "" + disabledId),
				containsString("\"success\":\"true\""));
		assertThat(postFor("/allocate/relation/load.do", "account", collect), containsString("\"relationAccount\":\"" + disabled + "\""));
		// The relationUUID of the new link is the id that manage.do takes.
		String relation = jdbc().queryForObject("select relationUUID from bus_collect_relation where relationAccount=?", String.class, disabled);
		String policy = "R" + Long.toString(System.nanoTime() % 1000000L, 36);
		postFor("/allocate/policy/insert.do", "policyCode", policy, "policyName", "关系", "defDate", "2026-12-30", "gatherType", "0",
				"policyStatus", "1", "accountIDs", collectId + "," + disabledId);
		// While the policy is enabled, removal is refused, and the answer asks for the policy to
		// be changed, disabled or deleted first.
		assertThat(postFor("/allocate/relation/manage.do", "id", relation), containsString("请修改、禁用或是删除该调拨策略"));
		postFor("/allocate/policy/manage.do", "type", "limit", "policyCode", policy);
		assertThat(postFor("/allocate/relation/manage.do", "id", relation), containsString("\"success\":\"true\""));
		assertEquals(0, (int) jdbc().queryForObject("select count(*) from bis_acc_gather_policy where bankAcc=?", Integer.class, disabled));
	}
}
