/*
 * Drives the currency pages with the manager administrator's session from the base class. A
 * currency coded from the run's key is inserted, and its UUID is read from sys_currency_info by
 * that code. It is then renamed through the UUID, found again by code in the list, and deleted.
 */
package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;

public class CurrencyActionTest extends OrganisationTestBase {

	/** A currency is added, renamed and deleted; an empty code is refused and a kept currency is not deleted. */
	@Test
	public void manageCurrencies() throws Exception {
		String code = "C" + key;
		ok(post("/system/currency/insert.do", "currencyCode0", code, "chineseName0", "测试币", "englishName0", "Test", "standardFlag0", "0"));
		refused(post("/system/currency/insert.do", "currencyCode0", "", "chineseName0", "x", "englishName0", "y", "standardFlag0", "0"), "币别代码");
		Object uuid = value("select currencyUUID from sys_currency_info where corpCode='manager' and currencyCode=?", code);
		// The insert form's field names end in 0 and the update form's do not, so each post must
		// use its own names.
		ok(post("/system/currency/update.do", "currencyUUID", uuid.toString(), "chineseName", "测试币2", "englishName", "Test", "standardFlag", "0"));
		Assert.assertTrue(get("/system/currency/load.do?currencyCode=" + code).contains("测试币2"));
		ok(post("/system/currency/manage.do", "type", "delete", "id", uuid.toString()));
		refused(post("/system/currency/manage.do", "type", "delete", "id", "1"), "系统保留");
	}
}
