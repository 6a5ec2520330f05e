/*
 * Checks deposit bank upkeep: adding a bank, refusing a duplicate code and an unknown bank type,
 * updating, listing and deleting it.
 */
package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;

public class BankActionTest extends OrganisationTestBase {

	/** A deposit bank is added in a city of the corp's areas, changed to another bank type, listed and deleted. */
	@Test
	public void manageDepositBanks() throws Exception {
		String code = "102" + key;
		// City id "2" is stored as that city's code, as the check against cityCode below shows.
		ok(post("/system/bank/insert.do", "depositCode", code, "depositName", "工行测试支行", "bankType", "102", "bankCity", "2"));
		refused(post("/system/bank/insert.do", "depositCode", code, "depositName", "x", "bankType", "102", "bankCity", "2"), "联行号");
		Assert.assertEquals("510100", value("select cityCode from sys_deposit_info where depositCode=?", code));
		// Bank type 999 must be refused with a message that names the bank type.
		refused(post("/system/bank/update.do", "depositCode", code, "depositName", "x", "bankType", "999", "bankCity", "3"), "银行类别");
		ok(post("/system/bank/update.do", "depositCode", code, "depositName", "建行测试支行", "bankType", "105", "bankCity", "3"));
		Assert.assertTrue(get("/system/bank/load.do?depositCode=" + code).contains("建行测试支行"));
		ok(post("/system/bank/manage.do", "type", "delete", "depositCode", code));
		// Deleting sets the bank's status to −1 rather than removing the row.
		Assert.assertEquals(-1, ((Number) value("select statusCode from sys_deposit_info where depositCode=?", code)).intValue());
	}
}
