package com.finance.system.action;

import java.io.File;

import org.junit.Assert;
import org.junit.Test;

public class SystemLeadActionTest extends OrganisationTestBase {

	/** The guide lists the corp's steps, marks one, refuses an empty host and writes the host's QR image. */
	@Test
	public void setupGuideAndHost() throws Exception {
		// Strips the view prefix and suffix to compare the bare view name.
		Assert.assertEquals("system/lead/index", page("/system/lead/index.do").replace("/WEB-INF/views/", "").replace(".jsp", ""));
		Object lead = value("select leadUUID from sys_lead_info where corpCode='manager' and menuCode='system_unit_index'");
		// subInit marks the step, and the answer carries leadSign 1.
		Assert.assertTrue(post("/system/lead/subInit.do", "leadUUID", lead.toString()).contains("\"leadSign\":\"1\""));
		Assert.assertTrue(post("/system/lead/saveHost.do", "hostUrl", "").contains("服务器地址不能为空"));
		ok(post("/system/lead/saveHost.do", "hostUrl", "http://127.0.0.1:8080"));
		// where the action writes it: the webapp's images folder ("null" when the session's context has none)
		File qr = new File(session.getServletContext().getRealPath("/images") + "/qrcode/manager.png");
		Assert.assertTrue(qr.length() > 0);
		// The host is stored on the platform corp even though the session is manager's.
		Assert.assertEquals("http://127.0.0.1:8080", value("select hostUrl from plat_corp_info where corpCode='platform'"));
		// Deletes the image, then the qrcode folder, then the images folder. File.delete removes a
		// folder only when it is empty, so this also requires nothing else to be left in either
		// folder.
		Assert.assertTrue(qr.delete() && qr.getParentFile().delete() && qr.getParentFile().getParentFile().delete());
	}
}
