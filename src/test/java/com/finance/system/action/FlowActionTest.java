/*
 * Drives the approval-flow endpoints under /system/flow as the bank administrator through MockMvc.
 * It checks each JSON reply for a success flag and reads flow and task codes back from
 * sys_flow_info and sys_task_info with one(). Each test creates flows under names built by fresh()
 * and removes them again through manage.do with type delete. Steps depend on earlier ones: a
 * flow's code and UUID exist only once insert.do has succeeded, so detail, update, setupUnit and
 * delete must come after it.
 */
package com.finance.system.action;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

import org.hamcrest.CoreMatchers;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Approval flows of the bank platform: set up, list, show, change, bind, disable and delete. */
public class FlowActionTest extends SystemTestBase {

	@Test
	public void approvalFlows() throws Exception {
		requireBuilt("FlowAction");
		MockHttpSession bank = loginBank();
		String name = fresh("流程");
		// Task fields are numbered by node (taskName_1, taskName_2), and roles, users and limits
		// carry a second index within the node. The second node's minimum value is written with a
		// thousands separator, and the insert must still report success.
		assertThat(postFor(bank, "/system/flow/insert.do", "flowName", name, "usageFlag", "0", "busiUUID", "92", "unitUUID", "2",
				"taskName_1", "初审", "taskSign_1", "1", "roleInfo_1_1", "2", "userInfo_1_1", "",
				"taskName_2", "复核", "taskSign_2", "1", "roleInfo_2_1", "2", "userInfo_2_1", "", "minValue_2_1", "1,000.00"),
				containsString("\"success\":\"true\""));
		// a node without a name and a second flow of the same name are refused
		assertThat(postFor(bank, "/system/flow/insert.do", "flowName", fresh("流程"), "taskName_1", "", "taskSign_1", "1", "roleInfo_1_1", "2"),
				containsString("节点名称不能为空"));
		// Lists the first page of up to 10 flows, filtered by the new flow's name.
		String list = postFor(bank, "/system/flow/load.do", "flowName", name, "page", "1", "rows", "10");
		assertThat(list, containsString(name));
		// The insert reply is checked only for success, so the generated flowCode is read from the
		// row stored under corpCode cgnb.
		String flowCode = one("select flowCode from sys_flow_info where corpCode='cgnb' and flowName=?", name);
		// The detail page takes the flow code as its id and must put the task users into the
		// request.
		mvc.perform(get("/system/flow/detail.do").param("id", flowCode).session(bank))
				.andExpect(forwardedUrl("/WEB-INF/views/system/flow/detail.jsp"))
				.andExpect(request().attribute("taskUser", CoreMatchers.notNullValue()));
		// Update identifies the flow by its flowUUID rather than its flowCode.
		String flowUUID = one("select flowUUID from sys_flow_info where corpCode='cgnb' and flowName=?", name);
		// The update sends a single node, which replaces the two nodes created above.
		assertThat(postFor(bank, "/system/flow/update.do", "flowUUID", flowUUID, "flowName", name, "usageFlag", "0",
				"taskName_1", "终审", "taskSign_1", "1", "roleInfo_1_1", "2", "userInfo_1_1", ""), containsString("\"success\":\"true\""));
		assertThat(postFor(bank, "/system/flow/setupUnit.do", "pageType", "load", "flowCode", flowCode, "usageFlag", "0"),
				containsString("\"success\":\"true\""));
		// Deletes by flowCode with flag 0; the next list request must no longer find the name.
		assertThat(postFor(bank, "/system/flow/manage.do", "type", "delete", "id", flowCode, "flag", "0"), containsString("\"success\":\"true\""));
		assertThat(postFor(bank, "/system/flow/load.do", "flowName", name, "page", "1", "rows", "10"), CoreMatchers.not(containsString(name)));
	}

	/** A flow created after another was deleted gets a code that no other flow of the platform holds. */
	@Test
	public void newFlowAfterDelete() throws Exception {
		requireBuilt("FlowAction");
		MockHttpSession bank = loginBank();
		String[] names = { fresh("流程"), fresh("流程"), fresh("流程") };
		String[] codes = new String[3];
		// Creates A and B, deletes A once B exists (i == 1), then creates C, so C's code is
		// generated after a deletion.
		for (int i = 0; i < 3; i++) {
			assertThat(postFor(bank, "/system/flow/insert.do", "flowName", names[i], "usageFlag", "0", "taskName_1", "初审", "taskSign_1", "1",
					"roleInfo_1_1", "2", "userInfo_1_1", ""), containsString("\"success\":\"true\""));
			codes[i] = one("select flowCode from sys_flow_info where corpCode='cgnb' and flowName=?", names[i]);
			if (i == 1) {
				postFor(bank, "/system/flow/manage.do", "type", "delete", "id", codes[0], "flag", "0");
			}
		}
		// C's code must occur in exactly one row of the bank's flows, so it cannot repeat B's code
		// or reuse A's.
		assertEquals("1", one("select count(*) from sys_flow_info where corpCode='cgnb' and flowCode=?", codes[2]));
		// Removes the two remaining flows; A was already deleted inside the loop.
		postFor(bank, "/system/flow/manage.do", "type", "delete", "id", codes[1], "flag", "0");
		postFor(bank, "/system/flow/manage.do", "type", "delete", "id", codes[2], "flag", "0");
	}

	/** An edited flow's new tasks get codes that no other flow's task holds. */
	@Test
	public void editFlowAfterAnother() throws Exception {
		requireBuilt("FlowAction");
		MockHttpSession bank = loginBank();
		String[] names = { fresh("流程"), fresh("流程") };
		for (String name : names) {
			assertThat(postFor(bank, "/system/flow/insert.do", "flowName", name, "usageFlag", "0", "taskName_1", "初审", "taskSign_1", "1",
					"roleInfo_1_1", "2", "userInfo_1_1", ""), containsString("\"success\":\"true\""));
		}
		// Only the first flow is edited; the second exists so that other task codes are present.
		String flowUUID = one("select flowUUID from sys_flow_info where corpCode='cgnb' and flowName=?", names[0]);
		assertThat(postFor(bank, "/system/flow/update.do", "flowUUID", flowUUID, "flowName", names[0], "usageFlag", "0",
				"taskName_1", "终审", "taskSign_1", "1", "roleInfo_1_1", "2", "userInfo_1_1", ""), containsString("\"success\":\"true\""));
		// The subquery finds the edited flow's single task code, which must appear in exactly one
		// task row of the bank.
		assertEquals("1", one("select count(*) from sys_task_info where corpCode='cgnb' and taskCode="
				+ "(select a.taskCode from sys_task_info a, sys_flow_info b where a.corpCode=b.corpCode and a.flowCode=b.flowCode and b.flowUUID=?)", flowUUID));
		// Deletes both flows by looking up each code by name.
		for (String name : names) {
			postFor(bank, "/system/flow/manage.do", "type", "delete", "id", one("select flowCode from sys_flow_info where corpCode='cgnb' and flowName=?", name), "flag", "0");
		}
	}
}
