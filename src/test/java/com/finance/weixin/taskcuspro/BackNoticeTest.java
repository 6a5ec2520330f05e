/*
 * Checks the returned-bill notice end to end. A new user is bound to a new follower, two flow rows
 * are inserted for a fresh bill, and a task is started from a property map naming its producer and
 * BacktemplateConsumer. The test then polls t_wx_send_flow until a row keyed by corpCode +
 * userCode + billCode appears, and checks that the stubbed message log holds the notice with the
 * template id. Calling the consumer directly a second time must leave the log unchanged.
 */
package com.finance.weixin.taskcuspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

import com.finance.common.redisTask.core.AbstractTaskProducer;
import com.finance.common.redisTask.core.TaskBuilderFactory;
import com.finance.weixin.WxTestBase;
import com.finance.weixin.taskcuspro.consumer.BacktemplateConsumer;

public class BackNoticeTest extends WxTestBase {

	/** Scheduled notices: a returned bill is announced once to its bound submitter by the configured task. */
	@Test
	public void returnedBillIsAnnouncedOnce() throws Exception {
		String userCode = newUser();
		String openid = newFollower();
		// Binds the follower to the new user and to cgnb_0001, so the notice has an openid to
		// reach.
		jdbcTemplate.update("update t_wx_customer set account=?, plat_corpcode='cgnb_0001' where openid=?", userCode, openid);
		// A random eight-character suffix keeps the bill code and the send-flow key unique for
		// each run.
		String billCode = "WB" + UUID.randomUUID().toString().substring(0, 8);
		for (int status : new int[] { 0, 20 }) {
			// Two rows are written for the same bill, with auditStatus 0 and 20. Each status is
			// also stored as its taskCode text. linkUUID is drawn at random within the query.
			jdbcTemplate.update("insert into sys_flow_detail (linkUUID, busiCode, billCode, corpCode, userCode, auditStatus, taskCode) "
					+ "values (1500000 + floor(rand() * 100000000), '11', ?, 'cgnb_0001', ?, ?, ?)", billCode, userCode, status, "" + status);
		}
		HashMap<String, String> task = new HashMap<String, String>();
		task.put("id", billCode);
		task.put("name", "微信打回通知");
		task.put("producer", "com.finance.weixin.taskcuspro.producer.BacktemplateProdcer");
		task.put("execute", BacktemplateConsumer.class.getName());
		task.put("number", "10");
		task.put("attach", "TEMPLATE_ID_BACK");
		// The builder obtained for type "1" receives the map and builds the task, which is started
		// asynchronously.
		AbstractTaskProducer builder = TaskBuilderFactory.getInstance().getTaskBuilder("1");
		builder.setTaskProperty(task);
		builder.builderTask().start();
		String sql = "select count(*) from t_wx_send_flow where id=?";
		// Polls at most 100 times, 200 ms apart, which is about 20 seconds. The loop stops as soon
		// as the send-flow row with the combined key exists. If it times out, the assertion below
		// reports the stub's content.
		for (int i = 0; i < 100 && jdbcTemplate.queryForObject(sql, Integer.class, "cgnb_0001" + userCode + billCode) == 0; i++) {
			Thread.sleep(200);
		}
		String sent = stub("GET", "/stub/messages?touser=" + openid);
		// The notice must contain the bill code in the returned-bill text and carry the
		// TEMPLATE_ID_BACK passed as the task's attach value.
		assertTrue(sent, sent.contains("单据号为:" + billCode + "已经被打回") && sent.contains("TEMPLATE_ID_BACK"));
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("usercode", userCode);
		row.put("corpcode", "cgnb_0001");
		row.put("billcode", billCode);
		// Runs the consumer again by hand with the same user, corp and bill. The log is then
		// compared with the earlier one to check that no second message was sent.
		new BacktemplateConsumer().execute(row, "TEMPLATE_ID_BACK");
		assertEquals(sent, stub("GET", "/stub/messages?touser=" + openid));
	}
}
