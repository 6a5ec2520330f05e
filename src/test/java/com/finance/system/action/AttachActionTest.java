/*
 * Writes one attachment row directly and finds it by its unique name through the paged attachment
 * list. The list must show the uploader as the corp's administrator.
 */
package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;

public class AttachActionTest extends OrganisationTestBase {

	/** An attachment of the corp is found by its name. */
	@Test
	public void browseAttachments() throws Exception {
		// linkUUID is built from the last eight characters of key, or all of it if key is shorter,
		// plus 100000.
		wac.getBean(org.springframework.jdbc.core.JdbcTemplate.class).update("insert into sys_attach_info (linkUUID, corpCode, userCode, attachName, "
				+ "attachFile, attachType, hostUrl, uploadTime) values (?, 'manager', 'admin', ?, '/tmp/x', '', '127.0.0.1', now())",
				Integer.valueOf(key.substring(Math.max(0, key.length() - 8))) + 100000, "附件" + key);
		String body = get("/system/attach/load.do?page=1&rows=20&attachName=" + "附件" + key);
		// The name is unique, so exactly one row matches.
		Assert.assertTrue(body, body.contains("\"total\":1") && body.contains("企业管理员"));
	}
}
