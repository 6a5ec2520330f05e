package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;

public class CategoryActionTest extends OrganisationTestBase {

	/** A bank type is added under a category, renamed, shown in the category tree and disabled; kept types are not deleted. */
	@Test
	public void manageBankCategories() throws Exception {
		ok(post("/system/category/insert.do", "bankType", "2", "typeCode", "T" + key, "typeName", "测试银行"));
		// A typeCode is unique within the corp.
		refused(post("/system/category/insert.do", "bankType", "2", "typeCode", "T" + key, "typeName", "重复"), "银行类别代码");
		Object uuid = value("select typeUUID from sys_bank_type where corpCode='manager' and typeCode=?", "T" + key);
		ok(post("/system/category/update.do", "typeUUID", uuid.toString(), "typeName", "测试银行2"));
		Assert.assertTrue(get("/system/category/load.do").contains("测试银行2"));
		ok(post("/system/category/manage.do", "type", "limit", "id", uuid.toString()));
		// Type 1 is reserved and cannot be deleted.
		refused(post("/system/category/manage.do", "type", "delete", "id", "1"), "系统保留");
	}

	/** The channel of a bank type is bound and then shown as bound. */
	@Test
	public void bindBankChannels() throws Exception {
		// Type 7 and channel 9102 are seeded rows; binding is checked by both the setup and query
		// views.
		ok(post("/system/category/updateCanal.do", "typeUUID", "7", "canalInfo", "9102"));
		Assert.assertTrue(get("/system/category/setupCanal.do?pageType=load&typeUUID=7").contains("\"checked\":true"));
		Assert.assertTrue(get("/system/category/queryCanal.do?pageType=load&typeUUID=7").contains("9102"));
		// An unknown type id is refused rather than bound.
		refused(post("/system/category/updateCanal.do", "typeUUID", "99999", "canalInfo", "9102"), "不存在");
	}
}
