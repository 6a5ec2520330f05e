package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;

public class BusiActionTest extends OrganisationTestBase {

	/** J09: a business type is added for unit 01, shows its unit, is renamed and deleted; an empty name and a held type are refused. */
	@Test
	public void manageBusinessTypes() throws Exception {
		refused(post("/system/busi/insert.do", "busiName", "", "busiType", "2", "statusCode", "1"), "名称不能为空");
		ok(post("/system/busi/insert.do", "busiName", "业务" + key, "busiType", "2", "flowFlag", "0", "statusCode", "1", "parentCode", "1",
				"unitInUUID", "3"));
		String id = value("select busiUUID from sys_busi_info where corpCode='manager' and busiName=?", "业务" + key).toString();
		Assert.assertTrue(get("/system/busi/queryBusiUnit.do?pageType=load&busiUUID=" + id).contains("示例企业"));
		ok(post("/system/busi/update.do", "busiUUID", id, "modifyFlag", "1", "busiName", "业务" + key + "b", "busiType", "2",
				"flowFlag", "1", "statusCode", "1", "unitInUUID", "3"));
		Assert.assertTrue(get("/system/busi/load.do").contains("业务" + key + "b"));
		refused(post("/system/busi/manage.do", "type", "delete", "id", "2"), "不可删除");
		ok(post("/system/busi/manage.do", "type", "delete", "id", id));
	}
}
