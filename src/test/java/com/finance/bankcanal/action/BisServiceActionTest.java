package com.finance.bankcanal.action;

import com.finance.system.action.OrganisationTestBase;
import com.finance.toolkit.ConfigUtil;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/** J57: the listener tasks by channel, and the manual history query queued for the bank front-end on <corp>.SEND. */
public class BisServiceActionTest extends OrganisationTestBase {

	@Test
	public void listenerTasksAndHistoryQuery() throws Exception {
		session = login("cgnb", "", "admin");
		String tree = post("/bankcanal/service/load.do", "page", "1");
		Assert.assertTrue(tree, tree.contains("QueryCurBal") && tree.contains("\"nodeUUID\":\"system\""));
		String end = "2026-" + key.substring(key.length() - 4);
		ok(post("/bankcanal/service/queryHisDtl.do", "accountCode", "6228000100010001", "beginDate", "2026-01-01", "endDate", end));
		ok(post("/bankcanal/service/queryHisDtl.do", "accountCode", "no-such-account", "beginDate", "2026-01-01", "endDate", end));
		Jedis jedis = new Jedis(ConfigUtil.getConfigByName("redisHost"), Integer.parseInt(ConfigUtil.getConfigByName("redisPort")));
		try {
			jedis.auth(ConfigUtil.getConfigByName("redisPassword"));
			List<String> queued = jedis.lrange("cgnb.SEND", 0, 9);
			Assert.assertTrue(queued.get(0), queued.get(0).contains("<accNo>6228000100010001</accNo>") && queued.get(0).contains("<endDate>" + end + "</endDate>"));
			// the account that the bank front-end does not watch sends nothing
			for (String other : queued.subList(1, queued.size())) {
				Assert.assertFalse(other.contains("<endDate>" + end + "</endDate>"));
			}
			jedis.lrem("cgnb.SEND", 1, queued.get(0));
		} finally {
			jedis.close();
		}
	}
}
