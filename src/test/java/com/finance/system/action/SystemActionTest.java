/*
 * Covers the /system controller as the institution administrator: lookup feeds checked for known
 * labels, the grid column layout kept through JedisUtil and written to sys_grid_info, and the
 * Excel import of workers. Each test is skipped through requireBuilt while SystemAction is not in
 * the build.
 */
package com.finance.system.action;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.finance.toolkit.JedisUtil;

/** /system: lookups, grid column layout and the generic Excel import. */
public class SystemActionTest extends SystemTestBase {

	@Test
	public void lookupFeeds() throws Exception {
		requireBuilt("SystemAction");
		MockHttpSession session = loginInstitution();
		assertThat(postFor(session, "/system/query/billStatus.do"), containsString("审核通过"));
		assertThat(postFor(session, "/system/query/unitInfo.do", "isFlow", "true"), containsString("示例集团有限公司"));
		assertThat(postFor(session, "/system/query/busiInfo.do"), containsString("单位注册"));
		assertThat(postFor(session, "/system/query/roleInfo.do"), containsString("系统管理员"));
	}

	/** A saved layout is written to sys_grid_info at sign-out and is back after the next sign-in. */
	@Test
	public void gridColumnLayout() throws Exception {
		requireBuilt("SystemAction");
		MockHttpSession session = loginInstitution();
		// A fresh URL keeps the layout apart from earlier runs; the cache key is the URL plus
		// /cgnb_0001 and the field is the user code admin.
		String url = "/" + fresh("grid") + "/index.do";
		postFor(session, "/system/gridHeader/save.do", "url", url, "columns", "a", "initColumns", "a,b");
		// The stored value joins columns and initColumns with -@-, so columns a and initColumns
		// a,b give a-@-a,b.
		assertThat(String.valueOf(JedisUtil.get(url + "/cgnb_0001", "admin")), containsString("a-@-a,b"));
		mvc.perform(get("/logout.do").session(session));
		// linkCode is the cache key and the user joined by a slash, and the concat query must
		// yield admin:a:a,b.
		assertThat(one("select concat(userCode, ':', unFrozenColumns, ':', initColumns) from sys_grid_info where linkCode=?",
				url + "/cgnb_0001/admin"), containsString("admin:a:a,b"));
		// Dropping the cached entry before signing in again shows that the value found after
		// home.do came back from the table.
		JedisUtil.del(url + "/cgnb_0001", "admin");
		session = loginInstitution();
		// Loading home.do after sign-in is the step after which the layout is expected back in the
		// cache.
		mvc.perform(get("/home.do").session(session));
		assertThat(String.valueOf(JedisUtil.get(url + "/cgnb_0001", "admin")), containsString("a-@-a,b"));
		postFor(session, "/system/gridHeader/delete.do", "url", url);
		// delete.do must remove the cached entry, so get then returns null.
		org.junit.Assert.assertNull(JedisUtil.get(url + "/cgnb_0001", "admin"));
	}

	@Test
	public void excelImport() throws Exception {
		requireBuilt("SystemAction");
		MockHttpSession session = loginInstitution();
		mvc.perform(get("/system/importDetail.do").param("uploadFlag", "worker").session(session))
				.andExpect(forwardedUrl("/WEB-INF/views/common/importDetail.jsp"));
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		WritableWorkbook book = Workbook.createWorkbook(xls);
		WritableSheet sheet = book.createSheet("员工信息", 0);
		// one column a field of the worker import, in its order; the name of the second row left empty
		List<Map<String, Object>> fields = wac.getBean(JdbcTemplate.class)
				.queryForList("select fieldName, fieldCnName from sys_upload_field where uploadId=1 order by showIndex");
		// Row 0 holds each field's Chinese header, row 1 a complete worker, and row 2 an empty
		// name with W2 elsewhere, which should draw the empty-name error.
		for (int j = 0; j < fields.size(); j++) {
			String field = (String) fields.get(j).get("fieldName");
			sheet.addCell(new Label(j, 0, (String) fields.get(j).get("fieldCnName")));
			sheet.addCell(new Label(j, 1, "workerName".equals(field) ? "张三" : "W1"));
			sheet.addCell(new Label(j, 2, "workerName".equals(field) ? "" : "W2"));
		}
		// the employee type has 16 fields (db/business.sql adds the account columns): the header spans them
		sheet.addCell(new Label(15, 0, "备注信息"));
		// The workbook's bytes reach xls only through write and close, so the body below is built
		// after both.
		book.write();
		book.close();
		// the upload is parsed from the raw request (commons-fileupload), so the body is sent as a browser sends it
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--XB\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"w.xls\"\r\n"
				+ "Content-Type: application/vnd.ms-excel\r\n\r\n").getBytes("UTF-8"));
		body.write(xls.toByteArray());
		body.write("\r\n--XB--\r\n".getBytes("UTF-8"));
		// uploadId 1 selects the same worker field set that was read from sys_upload_field to
		// build the sheet.
		String answer = mvc.perform(post("/system/insert/uploadExcelInfo.do").param("uploadId", "1").contentType("multipart/form-data; boundary=XB")
				.content(body.toByteArray()).session(session)).andReturn().getResponse().getContentAsString();
		// The answer carries both the parsed good row and the error for the row without a name, so
		// one bad row does not reject the file.
		assertThat(answer, containsString("\"workerName\":\"张三\""));
		assertThat(answer, containsString("员工姓名不能为空"));
	}
}
