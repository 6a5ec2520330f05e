package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;

public class UploadActionTest extends OrganisationTestBase {

	/** The upload widget stores a file and answers its id and size. */
	@Test
	public void uploadFile() throws Exception {
		String body = upload("/upload_file.do", "a.txt", "hello");
		// The message holds a 36-character uuid, a comma and a size ending in k.
		Assert.assertTrue(body, body.matches(".*\"success\":\"true\",\"message\":\"[0-9a-f-]{36},.*k\".*"));
	}

	/** The file an upload answers is downloaded by its uuid, then deleted; once gone both are refused. */
	@Test
	public void downloadAndDeleteAttach() throws Exception {
		String body = upload("/upload_file.do", "b.txt", "hello " + key);
		// The uuid is the part of the message before the comma, so the same file can be fetched
		// and deleted by it.
		String uuid = body.replaceAll(".*\"message\":\"([0-9a-f-]{36}),.*", "$1");
		Assert.assertEquals("hello " + key, get("/download_attach.do?uuid=" + uuid));
		ok(post("/delete_attach.do", "uuid", uuid));
		refused(get("/download_attach.do?uuid=" + uuid), "附件不存在");
		refused(post("/delete_attach.do", "uuid", uuid), "附件不存在");
	}
}
