package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;

public class UploadActionTest extends OrganisationTestBase {

	/** J36: the upload widget stores a file and answers its id and size. */
	@Test
	public void uploadFile() throws Exception {
		String body = upload("/upload_file.do", "a.txt", "hello");
		Assert.assertTrue(body, body.matches(".*\"success\":\"true\",\"message\":\"[0-9a-f-]{36},.*k\".*"));
	}
}
