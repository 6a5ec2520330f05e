package com.finance.platform.action;

import com.finance.system.action.OrganisationTestBase;
import com.finance.toolkit.ConfigUtil;

import java.io.File;

import org.junit.Assert;
import org.junit.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** The operating platform manages the bank platforms and their menus. */
public class PlatformBankActionTest extends OrganisationTestBase {

	/** a new bank platform with one administrator; answers its code */
	private String createBank() throws Exception {
		session = login("platform", "", "admin");
		String code = "pb" + key;
		ok(post("/platform/platbank/insert.do", "corpCode", code, "corpName", "测试银行" + key, "startTime", "2026-01-01",
				"endTime", "2036-12-31", "orgNum", "5", "orgUser", "20", "statusCode", "1", "platFlag", "1", "user_0", "0",
				"userCode_0", "admin", "userName_0", "测试管理员", "userEmail_0", "t@x.cn", "userCert_0", "CERT-" + code));
		return code;
	}

	/** A bank platform is created with its administrator and reference data, changed, stopped and started again. */
	@Test
	public void manageBankPlatforms() throws Exception {
		String code = createBank();
		refused(post("/platform/platbank/insert.do", "corpCode", code + "x", "corpName", "", "startTime", "2026-01-01"), "运营商名称");
		refused(post("/platform/platbank/insert.do", "corpCode", code, "corpName", "重复", "startTime", "2026-01-01"), "运营商代码");
		Assert.assertTrue(post("/platform/platbank/load.do", "page", "1", "rows", "10", "corpCode", code).contains("测试银行" + key));
		Assert.assertEquals("1", value("select count(*) from sys_user_info where corpCode=? and userCode='admin'", code).toString());
		Assert.assertEquals("3", value("select count(*) from sys_unit_type where corpCode=?", code).toString());
		// business 100 needs no approval flow in the new bank, so it can register institutions at once
		Assert.assertEquals("0", value("select flowFlag from sys_busi_info where corpCode=? and busiCode='100'", code).toString());
		ok(post("/platform/platbank/update.do", "corpCode", code, "corpName", "测试银行" + key, "startTime", "2026-01-01",
				"endTime", "2036-12-31", "orgNum", "5", "orgUser", "50", "oldUser", "admin", "user_0", "0", "userCode_0", "admin",
				"userName_0", "测试管理员", "userEmail_0", "t@x.cn", "userCert_0", "CERT-" + code));
		Assert.assertEquals("50", value("select orgUser from plat_corp_info where corpCode=?", code).toString());
		Assert.assertEquals("1", value("select count(*) from sys_user_info where corpCode=?", code).toString());
		// a bank platform without administrators of its own (as the seeded ones) can be changed too
		ok(post("/platform/platbank/insert.do", "corpCode", code + "n", "corpName", "无管理员银行" + key, "startTime", "2026-01-01",
				"endTime", "2036-12-31", "orgNum", "1", "orgUser", "1"));
		ok(post("/platform/platbank/update.do", "corpCode", code + "n", "corpName", "无管理员银行" + key, "startTime", "2026-01-01",
				"endTime", "2036-12-31", "orgNum", "2", "orgUser", "2", "oldUser", ""));
		ok(post("/platform/platbank/manage.do", "id", code, "type", "limit"));
		Assert.assertEquals("0", value("select statusCode from plat_corp_info where corpCode=?", code).toString());
		ok(post("/platform/platbank/manage.do", "id", code, "type", "usage"));
		Assert.assertTrue(page("/platform/platbank/detail.do?id=" + code).endsWith("platform/platbank/detail.jsp"));
	}

	/** An uploaded logo is previewed and saved with a new bank platform; a file outside the upload folder is neither shown nor saved. */
	@Test
	public void bankPlatformLogo() throws Exception {
		session = login("platform", "", "admin");
		String uploaded = upload("/platform/platbank/uploadLogo.do", "logo.png", "PNG-" + key);
		String attachFile = uploaded.replaceAll(".*\"attachFile\":\"([^\"]+)\".*", "$1").replace("\\/", "/");
		Assert.assertEquals("PNG-" + key, logoImg(attachFile));
		String other = new File(ConfigUtil.getConfigPath() + "/logo/manager.png").getAbsolutePath();
		Assert.assertEquals("", logoImg(other));
		String code = "pl" + key;
		File logo = new File(ConfigUtil.getConfigPath() + "/logo/" + code + ".png");
		String[] bank = { "corpCode", code, "corpName", "标识银行" + key, "startTime", "2026-01-01", "endTime", "2036-12-31",
				"orgNum", "1", "orgUser", "1", "attachFile", other };
		try {
			refused(post("/platform/platbank/insert.do", bank), "文件路径");
			Assert.assertFalse(logo.exists());
			bank[bank.length - 1] = attachFile;
			ok(post("/platform/platbank/insert.do", bank));
			Assert.assertTrue(logo.isFile());
		} finally {
			logo.delete();
		}
	}

	private String logoImg(String attachFile) throws Exception {
		return new String(mvc.perform(MockMvcRequestBuilders.get("/platform/platbank/logoImg.do").param("attachFile", attachFile)
				.session(session)).andReturn().getResponse().getContentAsByteArray(), "UTF-8");
	}

	/** The menus of a bank platform are narrowed to the chosen ones, for its administrator role too. */
	@Test
	public void bankPlatformMenus() throws Exception {
		String code = createBank();
		Assert.assertTrue(page("/platform/platbank/setupMenu.do?id=" + code).endsWith("platform/platbank/setupMenu.jsp"));
		ok(post("/platform/platbank/updatePlatCorpMenu.do", "corpCode", code, "corpMenu", "home,home_work_index,platform,platform_user_index"));
		Assert.assertEquals("4", value("select count(*) from sys_menu_info where corpCode=?", code).toString());
		Assert.assertEquals("4", value("select count(*) from sys_role_menu where corpCode=? and roleCode='1'", code).toString());
		refused(post("/platform/platbank/updatePlatCorpMenu.do", "corpCode", "none" + key, "corpMenu", "home"), "不存在");
	}
}
