/*
 * Covers the channel listener tasks of cgnb. The first test asks for a history query on a watched
 * account and on an unknown one, then reads the Redis list cgnb.SEND and expects only the first
 * query's message, marked by its end date. The second test inserts a task straight into
 * cms_task_info. It then takes the task through detail, update, enable, disable and delete,
 * checking the table after each step and the trace rows at the end.
 */
package com.finance.bankcanal.action;

import com.finance.system.action.OrganisationTestBase;
import com.finance.toolkit.ConfigUtil;

import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import redis.clients.jedis.Jedis;

/** The listener tasks by channel, and the manual history query queued for the bank front-end on <corp>.SEND. */
public class BisServiceActionTest extends OrganisationTestBase {

	@Test
	public void listenerTasksAndHistoryQuery() throws Exception {
		session = login("cgnb", "", "admin");
		String tree = post("/bankcanal/service/load.do", "page", "1");
		Assert.assertTrue(tree, tree.contains("QueryCurBal") && tree.contains("\"nodeUUID\":\"system\""));
		// The end date takes the last four characters of key, so this run's message can be told
		// apart from others in the list.
		String end = "2026-" + key.substring(key.length() - 4);
		ok(post("/bankcanal/service/queryHisDtl.do", "accountCode", "6228000100010001", "beginDate", "2026-01-01", "endDate", end));
		ok(post("/bankcanal/service/queryHisDtl.do", "accountCode", "no-such-account", "beginDate", "2026-01-01", "endDate", end));
		// Host, port and password come from the configuration, and the finally block closes the
		// connection even when an assertion fails.
		Jedis jedis = new Jedis(ConfigUtil.getConfigByName("redisHost"), Integer.parseInt(ConfigUtil.getConfigByName("redisPort")));
		try {
			jedis.auth(ConfigUtil.getConfigByName("redisPassword"));
			// Only the first ten entries are read, and the watched account's message must be at
			// the head.
			List<String> queued = jedis.lrange("cgnb.SEND", 0, 9);
			Assert.assertTrue(queued.get(0), queued.get(0).contains("<accNo>6228000100010001</accNo>") && queued.get(0).contains("<endDate>" + end + "</endDate>"));
			// the account that the bank front-end does not watch sends nothing
			for (String other : queued.subList(1, queued.size())) {
				Assert.assertFalse(other.contains("<endDate>" + end + "</endDate>"));
			}
			// Removes the checked message so that it no longer sits at the head of the list.
			jedis.lrem("cgnb.SEND", 1, queued.get(0));
		} finally {
			jedis.close();
		}
	}

	/** A listener task is shown, changed, stopped, started and deleted, each with a trace row; a missing task is refused. */
	@Test
	public void manageListenerTask() throws Exception {
		session = login("cgnb", "", "admin");
		String id = "t" + key;
		wac.getBean(JdbcTemplate.class).update("insert into cms_task_info (taskUUID, corpCode, bankCode, taskCode, taskName, taskStatus)"
				+ " values (?, 'cgnb', '9102', 'QueryCurBal', '测试任务', 1)", id);
		// The detail's model is read from the request attribute entityInfo; bankName must be
		// filled although the insert gave no such column.
		Map<?, ?> task = (Map<?, ?>) mvc.perform(MockMvcRequestBuilders.get("/bankcanal/service/detail.do").param("id", id).session(session)).andReturn()
				.getRequest().getAttribute("entityInfo");
		Assert.assertEquals("测试任务", task.get("taskName"));
		Assert.assertNotNull(task.get("bankName"));
		ok(post("/bankcanal/service/update.do", "taskUUID", id, "taskName", "任务" + key, "taskStatus", "0"));
		Assert.assertEquals("任务" + key + "0", value("select concat(taskName, taskStatus) from cms_task_info where taskUUID=?", id));
		refused(post("/bankcanal/service/update.do", "taskUUID", id, "taskName", "", "taskStatus", "1"), "任务名称");
		ok(post("/bankcanal/service/manage.do", "id", id, "type", "usage"));
		Assert.assertEquals("1", value("select taskStatus from cms_task_info where taskUUID=?", id).toString());
		ok(post("/bankcanal/service/manage.do", "id", id, "type", "limit"));
		Assert.assertEquals("0", value("select taskStatus from cms_task_info where taskUUID=?", id).toString());
		ok(post("/bankcanal/service/manage.do", "id", id, "type", "delete"));
		Assert.assertEquals("0", value("select count(*) from cms_task_info where taskUUID=?", id).toString());
		// The pattern matches only trace text ending in the task code and the new name, so four
		// rows are expected: update, enable, disable and delete.
		Assert.assertEquals("4", value("select count(*) from sys_trace_info where menuCode='bankcanal_service_index' and operateInfo like ?",
				"%(QueryCurBal)任务" + key).toString());
		refused(post("/bankcanal/service/manage.do", "id", id, "type", "delete"), "数据不存在");
	}
}
