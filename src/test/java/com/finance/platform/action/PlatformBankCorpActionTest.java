/*
 * Lets the cgnb bank platform register an institution through register() and then manage its
 * state, quota, administrators, certificates, menu tree and attachment. Each test registers the
 * same institution number key afresh before working on it; the SQL checks read back what each form
 * post left behind.
 */
package com.finance.platform.action;

import com.finance.system.action.OrganisationTestBase;

import org.junit.Assert;
import org.junit.Test;

/** The bank platform cgnb manages its access institutions, their certificates, menus and attachments. */
public class PlatformBankCorpActionTest extends OrganisationTestBase {

	/** registers institution number key with two administrators through the bank's form; answers its corpCode */
	private String register() throws Exception {
		// Logs in as the cgnb administrator, replacing whatever session the test held.
		session = login("cgnb", "", "admin");
		// The form carries two user rows, _0 and _1, which become the two administrators counted
		// in registerInstitution.
		ok(post("/platform/bankcorp/insert.do", "corpNum", key, "corpName", "测试机构" + key, "startTime", "2026-01-01",
				"endTime", "2030-12-31", "unitUUID", "2", "statusCode", "1", "orgUser", "1", "upgradeDelay", "0", "corpBank", "9102",
				"user_0", "0", "userCode_0", "admin", "userName_0", "管理员", "userEmail_0", "a@x.cn", "userCert_0", "C1-" + key,
				"user_1", "1", "userCode_1", "admin2", "userName_1", "管理员二", "userEmail_1", "b@x.cn", "userCert_1", "C2-" + key));
		return "cgnb_" + key;
	}

	/** A new institution gets its administrators, one root unit, the reference data and the bank channel; quotas and states are checked. */
	@Test
	public void registerInstitution() throws Exception {
		String corp = register();
		// A freshly registered institution is expected to have billStatus 50.
		Assert.assertEquals("50", value("select billStatus from sys_corp_info where corpCode=?", corp).toString());
		Assert.assertEquals("1", value("select count(*) from sys_unit_info where corpCode=?", corp).toString());
		// Both administrators are bound to the single root unit, unitCode '1'.
		Assert.assertEquals("2", value("select count(*) from sys_user_unit where corpCode=? and unitCode='1'", corp).toString());
		// Each reference table must hold at least one row for the new corpCode; the table name
		// serves as the failure message.
		for (String table : new String[] { "sys_currency_info", "sys_busi_info", "sys_area_info", "sys_unit_type", "sys_lead_info",
				"sys_bank_type", "bgt_budget_subject", "bgt_budget_cycle", "sys_bank_canal", "sys_menu_info" }) {
			Assert.assertNotEquals(table, "0", value("select count(*) from " + table + " where corpCode=?", corp).toString());
		}
		Assert.assertTrue(post("/platform/bankcorp/load.do", "page", "1", "rows", "10", "corpNum", key).contains("测试机构" + key));
		// Posting the same institution number again is refused, naming the number field.
		refused(post("/platform/bankcorp/insert.do", "corpNum", key, "corpName", "x"), "机构编号");
		// An orgUser of 999999 is refused against the user-total quota.
		refused(post("/platform/bankcorp/insert.do", "corpNum", key + "9", "corpName", "过多用户", "startTime", "2026-01-01",
				"endTime", "2030-12-31", "unitUUID", "2", "statusCode", "1", "orgUser", "999999", "upgradeDelay", "0"), "用户总数");
		// oldUser lists both administrators but the form keeps only admin, so after the update one
		// user is left.
		ok(post("/platform/bankcorp/update.do", "corpCode", corp, "corpName", "测试机构" + key, "startTime", "2026-01-01",
				"endTime", "2031-12-31", "unitUUID", "2", "statusCode", "1", "orgUser", "8", "upgradeDelay", "5", "corpBank", "9102",
				"oldUser", "admin,admin2", "user_0", "0", "userCode_0", "admin", "userName_0", "管理员", "userEmail_0", "a@x.cn", "userCert_0", "C1-" + key));
		Assert.assertEquals("1", value("select count(*) from sys_user_info where corpCode=?", corp).toString());
		ok(post("/platform/bankcorp/manage.do", "id", corp, "type", "limit"));
		ok(post("/platform/bankcorp/manage.do", "id", corp, "type", "usage"));
		// Cancelling an institution in its current state is refused as a wrong bill status.
		refused(post("/platform/bankcorp/manage.do", "id", corp, "type", "cancel"), "单据状态错误");
		Assert.assertTrue(page("/platform/bankcorp/detail.do?id=" + corp).endsWith("platform/bankcorp/detail.jsp"));
		// a form without a status code is saved too; a held institution stays held
		wac.getBean(org.springframework.jdbc.core.JdbcTemplate.class).update("update sys_corp_info set holdFlag=1 where corpCode=?", corp);
		ok(post("/platform/bankcorp/update.do", "corpCode", corp, "corpName", "测试机构" + key, "startTime", "2026-01-01",
				"endTime", "2031-12-31", "unitUUID", "2", "orgUser", "8", "upgradeDelay", "5", "corpBank", "9102", "oldUser", "admin"));
		Assert.assertEquals("1", value("select holdFlag from sys_corp_info where corpCode=?", corp).toString());
	}

	/** Operator certificates are added, stopped, started and deleted; a server certificate is read and bound. */
	@Test
	public void institutionCertificates() throws Exception {
		String corp = register();
		// A certificate without certType is refused, naming the certificate-type field.
		refused(post("/platform/bankcorp/insertCorpCert.do", "corpCode", corp, "certCode", "OP-" + key), "证书类型");
		ok(post("/platform/bankcorp/insertCorpCert.do", "corpCode", corp, "certCode", "OP-" + key, "certType", "1"));
		// The same certificate code cannot be added twice.
		refused(post("/platform/bankcorp/insertCorpCert.do", "corpCode", corp, "certCode", "OP-" + key, "certType", "1"), "已被使用");
		Assert.assertTrue(post("/platform/bankcorp/loadDetail.do", "corpCode", corp, "page", "1", "rows", "10").contains("OP-" + key));
		ok(post("/platform/bankcorp/manageCert.do", "corpCode", corp, "certCode", "OP-" + key, "type", "limit"));
		Assert.assertEquals("0", value("select statusCode from sys_corp_cert where certCode=?", "OP-" + key).toString());
		ok(post("/platform/bankcorp/manageCert.do", "corpCode", corp, "certCode", "OP-" + key, "type", "delete"));
		// certInfo is comma-separated numbers with the key appended, and the assertion below
		// expects it stored verbatim.
		String certInfo = "48,-126,1,34," + key;
		ok(post("/platform/bankcorp/bindCertInfo.do", "corpCode", corp, "certType", "cer", "certName", "CN=" + key,
				"certBeginDate", "2026-01-01", "certEndDate", "2027-01-01", "certInfo", certInfo));
		Assert.assertEquals(certInfo, value("select certInfo from sys_server_cert where corpCode=?", corp));
		// Binding also copies the certificate name into sys_corp_info.certName.
		Assert.assertEquals("CN=" + key, value("select certName from sys_corp_info where corpCode=?", corp));
		// Text that is not a certificate makes the upload fail.
		refused(upload("/platform/bankcorp/uploadCert.do?certType=cer", "bad.cer", "not a certificate"), "上传证书文件失败");
	}

	/** The institution's menus are narrowed; the tree shows the chosen ones checked. */
	@Test
	public void institutionMenus() throws Exception {
		String corp = register();
		// Four menu ids are chosen, and the administrator role '1' ends up with exactly those
		// four.
		ok(post("/platform/bankcorp/updateCorpMenu.do", "corpCode", corp, "corpMenu", "home,home_work_index,system,system_user_index"));
		Assert.assertEquals("4", value("select count(*) from sys_role_menu where corpCode=? and roleCode='1'", corp).toString());
		String tree = post("/platform/bankcorp/queryCorpMenu.do", "corpCode", corp);
		Assert.assertTrue(tree, checked(tree, "system_user_index"));
		Assert.assertFalse(tree, checked(tree, "system_role_index"));
		// A corpCode that matches no institution is refused as not existing.
		refused(post("/platform/bankcorp/updateCorpMenu.do", "corpCode", "none" + key, "corpMenu", "home"), "不存在");
	}

	/** whether the node of that id in a tree's JSON is checked */
	private static boolean checked(String tree, String id) {
		// The id must occur in the tree, or indexOf returns -1 and substring throws; the node is
		// read up to its first '}', so its own fields must come before any nested object.
		String node = tree.substring(tree.indexOf("{\"id\":\"" + id + "\""));
		return node.substring(0, node.indexOf('}')).contains("\"checked\":true");
	}

	/** An attachment uploaded with the institution's form is downloaded again; a file outside the upload folder is refused, none gives nothing. */
	@Test
	public void institutionAttachments() throws Exception {
		String corp = register();
		String answer = upload("/platform/bankcorp/uploadAttach.do", "license.zip", "license " + key);
		// The path is cut out of the JSON reply and its escaped slashes restored.
		String file = answer.replaceAll(".*\"attachFile\":\"([^\"]*)\".*", "$1").replace("\\/", "/");
		// A .sh file is refused, so only the zip is saved with the form.
		refused(upload("/platform/bankcorp/uploadAttach.do", "run.sh", "x"), "上传附件失败");
		ok(post("/platform/bankcorp/update.do", "corpCode", corp, "corpName", "测试机构" + key, "startTime", "2026-01-01",
				"endTime", "2030-12-31", "unitUUID", "2", "statusCode", "1", "orgUser", "5", "upgradeDelay", "0", "corpBank", "9102",
				"attachName", "license.zip", "attachFile", file));
		Assert.assertEquals("license " + key, get("/platform/bankcorp/downloadAttach.do?corpCode=" + corp));
		// attachFile is pointed at a file outside the upload folder, which the download below must
		// reject.
		ok(post("/platform/bankcorp/update.do", "corpCode", corp, "corpName", "测试机构" + key, "startTime", "2026-01-01",
				"endTime", "2030-12-31", "unitUUID", "2", "statusCode", "1", "orgUser", "5", "upgradeDelay", "0", "corpBank", "9102",
				"attachName", "pom.xml", "attachFile", "pom.xml"));
		try {
			get("/platform/bankcorp/downloadAttach.do?corpCode=" + corp);
			Assert.fail();
		} catch (Exception e) {
			Assert.assertEquals("非法的文件下载路径！", e.getCause().getMessage());
		}
		// An institution with no attachment gives an empty body rather than an error.
		Assert.assertEquals("", get("/platform/bankcorp/downloadAttach.do?corpCode=cgnb_0001"));
	}
}
