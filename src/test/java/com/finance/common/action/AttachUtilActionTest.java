/*
 * Calls the attachment exchange endpoints with a new empty session, pushing a file and then
 * registering it in sys_attach_info by hand so that it can be fetched by link number. Bad fileType
 * values, disallowed extensions and download paths outside the upload folder are each probed.
 */
package com.finance.common.action;

import com.finance.system.action.OrganisationTestBase;

import org.junit.Assert;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Another application server pushes an attachment here and fetches one, without a session. */
public class AttachUtilActionTest extends OrganisationTestBase {

	@Test
	public void attachmentSyncBetweenServers() throws Exception {
		session = new MockHttpSession();
		String saved = upload("/common/attachutil/uploadAttch.do?fileType=corpInfo&corpCode=cgnb", "p" + key + ".zip", "pushed " + key);
		ok(saved);
		// The JSON reply escapes slashes, hence the \/ in the expected path.
		Assert.assertTrue(saved, saved.contains("cgnb\\/corpInfo\\/p" + key + ".zip"));
		refused(upload("/common/attachutil/uploadAttch.do?fileType=..&corpCode=cgnb", "p.zip", "x"), "参数异常");
		refused(upload("/common/attachutil/uploadAttch.do?fileType=corpInfo&corpCode=cgnb", "p.jsp", "x"), "非法文件");
		String file = saved.replaceAll(".*\"attachFile\":\"([^\"]*)\".*", "$1").replace("\\/", "/");
		// The link number is 900000 plus the last five digits of key, for example 912345 for a key
		// ending in 12345; replace into lets reruns overwrite the row.
		Integer link = 900000 + Integer.parseInt(key.substring(key.length() - 5));
		wac.getBean(org.springframework.jdbc.core.JdbcTemplate.class).update(
				"replace into sys_attach_info (linkUUID, attachFile, attachName, attachType, corpCode, hostUrl, isShare) values (?, ?, ?, 'corpInfo', 'cgnb', '127.0.0.1:8080', 1)",
				link, file, "p" + key + ".zip");
		Assert.assertEquals("pushed " + key, get("/common/attachutil/downAttch.do?linkUUID=" + link + "&corpCode=cgnb"));
		// The same link asked for under another corpCode gives an empty body.
		Assert.assertEquals("", get("/common/attachutil/downAttch.do?linkUUID=" + link + "&corpCode=manager"));
		wac.getBean(org.springframework.jdbc.core.JdbcTemplate.class).update(
				"update sys_attach_info set attachFile='pom.xml' where linkUUID=?", link);
		try {
			get("/common/attachutil/downAttch.do?linkUUID=" + link + "&corpCode=cgnb");
			Assert.fail();
		} catch (Exception e) {
			// The refused path surfaces as an exception whose cause carries the
			// illegal-download-path message.
			Assert.assertEquals("非法的文件下载路径！", e.getCause().getMessage());
		}
	}
}
