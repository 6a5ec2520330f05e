package com.finance.system.action;

import org.junit.Assert;
import org.junit.Test;

public class SystemLicenseActionTest extends OrganisationTestBase {

	/** No licence can be decoded or accepted, so an uploaded file and a submitted code are both refused. */
	@Test
	public void licenceIsRefused() throws Exception {
		String upload = upload("/system/license/uploadLicense.do", "test.lic", "single:Y;orguser:999");
		// dataType N marks the uploaded licence as not accepted.
		Assert.assertTrue(upload, upload.contains("\"dataType\":\"N\""));
		Assert.assertTrue(post("/system/license/subLic.do", "licCode", "single:Y;orguser:999").contains("注册失败"));
		// An empty code is refused with the required-field message.
		Assert.assertTrue(post("/system/license/subLic.do", "licCode", "").contains("不能为空"));
	}
}
