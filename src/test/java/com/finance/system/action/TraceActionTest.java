package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;

public class TraceActionTest extends OrganisationTestBase {

	/** Today's log holds the sign-in; a search by content finds a write made just before. */
	@Test

	public void browseOperationLog() throws Exception {
		// The sign-in made before this test is written to today's operation log, so the first page
		// holds it.
		Assert.assertTrue(get("/system/trace/load.do?page=1&rows=20").contains("登录成功"));
		ok(post("/system/unitType/insert.do", "typeName", "日志" + key, "statusCode", "1"));
		// The run key makes the content unique, so the search can match only the insert just made,
		// giving a total of one.
		String found = get("/system/trace/load.do?page=1&rows=20&query=1&operateInfo=" + "日志" + key);
		Assert.assertTrue(found, found.contains("\"total\":1"));
	}
}
