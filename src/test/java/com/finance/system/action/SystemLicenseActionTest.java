package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

public class SystemLicenseActionTest extends OrganisationTestBase {

	/** J26: no licence can be decoded or accepted, so an uploaded file and a submitted code are both refused. */
	@Test
	public void licenceIsRefused() throws Exception {
		MockMultipartFile file = new MockMultipartFile("Filedata", "test.lic", "text/plain", "single:Y;orguser:999".getBytes("UTF-8"));
		String upload = mvc.perform(MockMvcRequestBuilders.fileUpload("/system/license/uploadLicense.do").file(file).session(session))
				.andReturn().getResponse().getContentAsString();
		Assert.assertTrue(upload, upload.contains("\"dataType\":\"N\""));
		Assert.assertTrue(post("/system/license/subLic.do", "licCode", "single:Y;orguser:999").contains("注册失败"));
		Assert.assertTrue(post("/system/license/subLic.do", "licCode", "").contains("不能为空"));
	}
}
