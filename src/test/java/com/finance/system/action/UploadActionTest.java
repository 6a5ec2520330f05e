package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

public class UploadActionTest extends OrganisationTestBase {

	/** J36: the upload widget stores a file and answers its id and size. */
	@Test
	public void uploadFile() throws Exception {
		MockMultipartFile file = new MockMultipartFile("Filedata", "a.txt", "text/plain", "hello".getBytes("UTF-8"));
		String body = mvc.perform(MockMvcRequestBuilders.fileUpload("/upload_file.do").file(file).session(session)).andReturn()
				.getResponse().getContentAsString();
		Assert.assertTrue(body, body.matches(".*\"success\":\"true\",\"message\":\"[0-9a-f-]{36},.*k\".*"));
	}
}
