package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;

public class UnitTypeActionTest extends OrganisationTestBase {

	/** A unit type is added, renamed and deleted; a name in use and a type in use are refused. */
	@Test
	public void manageUnitTypes() throws Exception {
		ok(post("/system/unitType/insert.do", "typeName", "类型" + key, "statusCode", "1"));
		refused(post("/system/unitType/insert.do", "typeName", "类型" + key, "statusCode", "1"), "已被使用");
		// The type code is assigned on insert, so it is read back by the name, which is unique to
		// this run.
		Object code = value("select typeCode from sys_unit_type where corpCode='manager' and typeName=?", "类型" + key);
		ok(post("/system/unitType/update.do", "typeCode", code.toString(), "typeName", "类型" + key + "b", "statusCode", "1"));
		Assert.assertTrue(get("/system/unitType/load.do").contains("类型" + key + "b"));
		// Type 1 is already in use, so deleting it is refused, while the new type can be deleted.
		refused(post("/system/unitType/manage.do", "type", "delete", "id", "1"), "已被使用");
		ok(post("/system/unitType/manage.do", "type", "delete", "id", code.toString()));
	}
}
