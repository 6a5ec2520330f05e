package com.finance.system.action;

import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

public class BusiActionTest extends OrganisationTestBase {

	/** A business type is added for unit 01, shows its unit, is renamed keeping its unit and deleted; an empty name and a held type are refused. */
	@Test
	public void manageBusinessTypes() throws Exception {
		// An empty name is refused before anything is stored.
		refused(post("/system/busi/insert.do", "busiName", "", "busiType", "2", "statusCode", "1"), "名称不能为空");
		// Unit 3 is the one shown by that name in queryBusiUnit below.
		ok(post("/system/busi/insert.do", "busiName", "业务" + key, "busiType", "2", "flowFlag", "0", "statusCode", "1", "parentCode", "1",
				"unitInUUID", "3"));
		// The name carries the run's key, so the lookup finds one row.
		String id = value("select busiUUID from sys_busi_info where corpCode='manager' and busiName=?", "业务" + key).toString();
		Assert.assertTrue(get("/system/busi/queryBusiUnit.do?pageType=load&busiUUID=" + id).contains("示例企业"));
		// the modify view's 适用单位 holds the type's units and posts them back, so a rename keeps them
		Map entity = (Map) mvc.perform(MockMvcRequestBuilders.get("/system/busi/modify.do?id=" + id).session(session)).andReturn()
				.getRequest().getAttribute("entityInfo");
		// Only the first unit is taken; the type was given one unit on insert.
		String units = ((Map) ((List) entity.get("unitInfoList")).get(0)).get("unitUUID").toString();
		ok(post("/system/busi/update.do", "busiUUID", id, "modifyFlag", "1", "busiName", "业务" + key + "b", "busiType", "2",
				"flowFlag", "1", "statusCode", "1", "unitInUUID", units));
		Assert.assertTrue(get("/system/busi/load.do").contains("业务" + key + "b"));
		// Exactly one active unit link after the rename: it was neither dropped nor added twice.
		Assert.assertEquals(1L, ((Number) value("select count(*) from sys_busi_unit u join sys_busi_info b on b.corpCode=u.corpCode "
				+ "and b.busiCode=u.busiCode where b.busiUUID=? and u.statusCode=1", id)).longValue());
		// Type 2 is in use and refused; the new type is deleted so reruns start clean.
		refused(post("/system/busi/manage.do", "type", "delete", "id", "2"), "不可删除");
		ok(post("/system/busi/manage.do", "type", "delete", "id", id));
	}

	/** A name that only another corporation's business type holds is free for this one. */
	@Test
	public void nameOfAnotherCorp() throws Exception {
		// The name is unique only within a corp; the row is deleted again so the next run can
		// insert it.
		ok(post("/system/busi/insert.do", "busiName", "票据补录", "busiType", "2", "flowFlag", "0", "statusCode", "1"));
		ok(post("/system/busi/manage.do", "type", "delete", "id",
				value("select busiUUID from sys_busi_info where corpCode='manager' and busiName='票据补录' and statusCode<>-1").toString()));
	}

	/** The modify view's parent tree offers busiCodes and a top-level node "0"; a type moves under 90 and back to top level; an unknown parent is refused. */
	@Test
	public void moveBusinessType() throws Exception {
		String tree = get("/system/query/busiCodeInfo.do?showAll=0&showName=1");
		Assert.assertTrue(tree, tree.contains("{\"id\":\"0\"") && tree.contains("{\"id\":\"90\""));
		ok(post("/system/busi/insert.do", "busiName", "移动" + key, "busiType", "2", "flowFlag", "0", "statusCode", "1"));
		String id = value("select busiUUID from sys_busi_info where corpCode='manager' and busiName=?", "移动" + key).toString();
		// Moving needs modifyFlag 1 and an existing parentCode.
		ok(post("/system/busi/update.do", "busiUUID", id, "modifyFlag", "1", "parentCode", "90", "busiName", "移动" + key, "busiType", "2",
				"flowFlag", "0", "statusCode", "1"));
		Assert.assertEquals("90", value("select parentCode from sys_busi_info where busiUUID=?", id));
		// An unknown parent 9999 is refused.
		refused(post("/system/busi/update.do", "busiUUID", id, "modifyFlag", "1", "parentCode", "9999", "busiName", "移动" + key, "busiType", "2",
				"flowFlag", "0", "statusCode", "1"), "上级业务类型不存在");
		// Parent "0" is the top level offered by the tree.
		ok(post("/system/busi/update.do", "busiUUID", id, "modifyFlag", "1", "parentCode", "0", "busiName", "移动" + key, "busiType", "2",
				"flowFlag", "0", "statusCode", "1"));
		Assert.assertEquals("0", value("select parentCode from sys_busi_info where busiUUID=?", id));
		ok(post("/system/busi/manage.do", "type", "delete", "id", id));
	}
}
