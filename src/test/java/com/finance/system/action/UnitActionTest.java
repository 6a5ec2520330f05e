package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;

public class UnitActionTest extends OrganisationTestBase {

	/** A unit is registered under 01, approved through its flow (busi 141), enabled and disabled; an empty name and a used code are refused. */
	@Test
	public void registerAndApproveUnits() throws Exception {
		// one node for the company's administrators; an active flow for 141 may already be there
		String flow = post("/system/flow/insert.do", "flowName", "单位注册" + key, "usageFlag", "1", "busiUUID", "2", "unitUUID", "3",
				"taskName_1", "审核", "taskSign_1", "1", "userInfo_1_1", "", "roleInfo_1_1", "3");
		// Either this insert succeeds or it is refused because an active flow already exists; both
		// leave one active flow for the registration to run through.
		Assert.assertTrue(flow, flow.contains("\"success\":\"true\"") || flow.contains("不能启用多个流程"));
		String code = "U" + key;
		refused(post("/system/unit/insert.do", "unitCode", code, "unitName", "", "unitType", "2", "parentCode", "3"), "单位名称不能为空");
		ok(post("/system/unit/insert.do", "unitCode", code, "unitName", "单位" + key, "unitType", "2", "parentCode", "3", "unitProvince", "1"));
		refused(post("/system/unit/insert.do", "unitCode", code, "unitName", "单位" + key + "b", "unitType", "2", "parentCode", "3"), "已被使用");
		// Registering the unit opens a to-do under business 141, with a bill code of "manager-"
		// followed by the unit code.
		Assert.assertTrue(post("/system/task/loadTodo.do", "busiCode", "141", "page", "1", "rows", "100").contains("manager-" + code));
		Assert.assertTrue(post("/system/task/pass.do", "billCode", "manager-" + code, "auditOpinion", "同意").contains("审核通过"));
		// The manage calls take the unit's uuid, not its code, so the uuid is read from the table
		// by corp and code.
		Object id = value("select unitUUID from sys_unit_info where corpCode='manager' and unitCode=?", code);
		ok(post("/system/unit/approveManage.do", "id", id.toString()));
		Assert.assertTrue(get("/system/unit/load.do").contains("单位" + key));
		// The limit action disables the unit, which shows as status code 0 in the table.
		ok(post("/system/unit/manage.do", "type", "limit", "id", id.toString()));
		Assert.assertEquals("0", value("select statusCode from sys_unit_info where unitUUID=?", id).toString());
	}

	/** The users of a unit and the users who manage it are listed. */
	@Test
	public void browseUnitUsers() throws Exception {
		// Unit 3 is the one whose users and managers include admin in both lists below.
		Assert.assertEquals("/WEB-INF/views/system/unit/queryUser.jsp", page("/system/unit/queryUser.do?id=3"));
		Assert.assertTrue(get("/system/unit/queryUnitUser.do?unitUUID=3&userType=0").contains("\"userCode\":\"admin\""));
		Assert.assertTrue(get("/system/unit/queryUnitUser.do?unitUUID=3&userType=1").contains("\"userCode\":\"admin\""));
	}
}
