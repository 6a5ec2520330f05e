package com.finance.system.action;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Approval of pending items, approved history, my applications and the bank link monitor,
 * on unit registrations (busi 141) of institution cgnb_0001, which the bank platform cgnb approves.
 */
public class TaskActionTest extends SystemTestBase {

	private MockHttpSession bank;

	@Before
	public void activeFlow() throws Exception {
		// Every test here needs an active approval flow for unit registration.
		requireBuilt("TaskAction");
		bank = loginBank();
		// one node for the platform's administrators; an active flow for 141 may already be there
		String answer = postFor(bank, "/system/flow/insert.do", "flowName", fresh("注册审批"), "usageFlag", "1", "busiUUID", "92",
				"unitUUID", "2", "taskName_1", "初审", "taskSign_1", "1", "userInfo_1_1", "", "roleInfo_1_1", "2");
		if (!answer.contains("\"success\":\"true\"")) {
			assertThat(answer, containsString("不能启用多个流程"));
		}
	}

	/** Submits a unit registration of the institution the way UnitService does. */
	private String submit() throws Exception {
		// The bill code starts with the institution's corp code, and the random suffix keeps each
		// submission distinct.
		final String billCode = "cgnb_0001-" + fresh("T");
		final Object taskDao = wac.getBean("taskDao");
		// startFlow runs inside a Hibernate transaction, which commits before the web requests
		// below read the bill.
		new TransactionTemplate(wac.getBean(HibernateTransactionManager.class)).execute(status -> {
			try {
				// The method is looked up by name and exact parameter types, so a change to its
				// signature shows up only at run time, as an IllegalStateException.
				taskDao.getClass().getMethod("startFlow", String.class, String.class, String.class, String.class, Integer.class,
						String.class, Double.class).invoke(taskDao, "cgnb_0001", "141", "01", "admin", 141, billCode, 0.0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return null;
		});
		return billCode;
	}

	@Test
	public void approvePendingItems() throws Exception {
		// Two bills, so one can be passed and the other sent back.
		String passed = submit(), sentBack = submit();
		mvc.perform(get("/system/task/todo.do").session(bank)).andExpect(forwardedUrl("/WEB-INF/views/system/task/todo.jsp"));
		String todo = postFor(bank, "/system/task/loadTodo.do", "busiCode", "141", "page", "1", "rows", "100");
		assertThat(todo, containsString(passed));
		assertThat(postFor(bank, "/system/task/pass.do", "billCode", passed, "auditOpinion", "同意"), containsString("审核通过"));
		assertThat(postFor(bank, "/system/task/back.do", "billCode", sentBack, "auditOpinion", "资料不全"), containsString("已打回"));
		// a bill that is no longer pending is reported per bill, not as a failure of the batch
		assertThat(postFor(bank, "/system/task/pass.do", "billCode", passed), containsString("单据已被别人处理"));
		assertThat(postFor(bank, "/system/task/loadTodo.do", "page", "1", "rows", "100"), not(containsString(passed)));
	}

	@Test
	public void approvedHistory() throws Exception {
		String billCode = submit();
		postFor(bank, "/system/task/pass.do", "billCode", billCode, "auditOpinion", "历史");
		String over = postFor(bank, "/system/task/loadOver.do", "busiCode", "141", "page", "1", "rows", "100");
		assertThat(over, containsString(billCode));
		assertThat(over, containsString("历史"));
		// an explicit window without the bill's day finds nothing of it
		assertThat(postFor(bank, "/system/task/loadOver.do", "query", "1", "beginDate", "2000-01-01", "endDate", "2000-01-02"),
				not(containsString(billCode)));
	}

	@Test
	public void myApplications() throws Exception {
		String billCode = submit();
		MockHttpSession institution = loginInstitution();
		assertThat(postFor(institution, "/system/task/loadMine.do", "page", "1", "rows", "100"), containsString(billCode));
		mvc.perform(get("/system/task/showMine.do").param("busiCode", "141").session(institution))
				.andExpect(forwardedUrl("/WEB-INF/views/system/task/showMine.jsp"));
		// Once the bank sends the bill back, it must leave the institution's list of its
		// applications.
		postFor(loginBank(), "/system/task/back.do", "billCode", billCode);
		assertThat(postFor(institution, "/system/task/loadMine.do", "page", "1", "rows", "100"), not(containsString(billCode)));
	}

	@Test
	public void bankLinkMonitor() throws Exception {
		// the bank front-end keeps the link state of each channel in this hash
		com.finance.toolkit.JedisUtil.set("cgnb.BANK.MONITOR", "9102", "<corpCode>cgnb</corpCode><canalCode>9102</canalCode>"
				+ "<canalName>天府银行</canalName><successTime>2026-12-12 10:00:00</successTime><failTime></failTime><monitorStatus>正常</monitorStatus>");
		java.util.Map<?, ?> entity = (java.util.Map<?, ?>) mvc.perform(get("/system/task/showBankMonitor.do").param("canalCode", "9102").session(bank))
				.andExpect(forwardedUrl("/WEB-INF/views/system/task/bankMonitorDetail.jsp")).andReturn().getRequest().getAttribute("entityInfo");
		org.junit.Assert.assertEquals("正常", entity.get("monitorStatus"));
	}
}
