package com.finance.business.action;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Assert;
import org.junit.Before;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.finance.WebTestBase;
import com.interfaces.bis.cgnbbank.CGNBBANK;

/** Signed in as an administrator of institution cgnb_0001 (units 01 and 0101); fresh keys, Excel files made with jxl. */
public abstract class BusinessTestBase extends WebTestBase {

	@Autowired
	protected JdbcTemplate jdbc;

	protected MockHttpSession session;

	/** a number no earlier run used */
	protected final String key = String.valueOf(System.nanoTime()).substring(5);

	/**
	 * Signs in as an administrator of cgnb_0001 of this part's own (bustest, made like the seeded admin): sign-ins are
	 * kept in the shared Redis, so another run signing in as admin would sign these tests out.
	 */
	@Before
	public void signIn() throws Exception {
		// bustest copies admin's corp, unit and password. It is inserted only while userUUID 7007
		// is free, so repeated runs add nothing.
		jdbc.update("insert into sys_user_info (userUUID, corpCode, userCode, userName, unitCode, userPassword, statusCode, attempts, lockFlag,"
				+ " startLockFlag, lockNum, holdFlag, showIndex, createTime, userSex) select 7007, corpCode, 'bustest', '业务测试员', unitCode,"
				+ " userPassword, 1, 0, 0, 0, 5, 0, 99, now(), 1 from sys_user_info where corpCode='cgnb_0001' and userCode='admin'"
				+ " and not exists (select 1 from sys_user_info where userUUID=7007)");
		// Role 1 is granted once.
		jdbc.update("insert into sys_role_user (corpCode, roleCode, userCode) select 'cgnb_0001', '1', 'bustest' from dual"
				+ " where not exists (select 1 from sys_role_user where corpCode='cgnb_0001' and userCode='bustest')");
		// Admin's units are copied only when bustest has none yet. Units added to admin later are
		// not copied.
		jdbc.update("insert into sys_user_unit (corpCode, userCode, unitCode) select corpCode, 'bustest', unitCode from sys_user_unit"
				+ " where corpCode='cgnb_0001' and userCode='admin' and not exists (select 1 from sys_user_unit where corpCode='cgnb_0001' and userCode='bustest')");
		String mode = CGNBBANK.loginTo;
		// The sign-in runs with loginTo set to "test". The finally block restores the previous
		// value even when login throws, so other tests see it unchanged.
		CGNBBANK.loginTo = "test";
		try {
			session = login("0001", "cgnb", "bustest");
		} finally {
			CGNBBANK.loginTo = mode;
		}
	}

	protected MockHttpServletResponse send(String url, String... params) throws Exception {
		MockHttpServletRequestBuilder request = post(url).session(session);
		// The parameters come as name/value pairs, so an odd count throws.
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return mvc.perform(request).andReturn().getResponse();
	}

	/** POSTs name/value pairs and answers the body */
	protected String call(String url, String... params) throws Exception {
		return send(url, params).getContentAsString();
	}

	/** the view a page forwards to */
	protected String page(String url, String... params) throws Exception {
		return send(url, params).getForwardedUrl();
	}

	/** POSTs a file as field Filedata, the way the upload code reads it */
	protected String upload(String url, String fileName, byte[] content) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The file name goes into the part header as given.
		body.write(("--B\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/vnd.ms-excel\r\n\r\n").getBytes("UTF-8"));
		body.write(content);
		body.write("\r\n--B--\r\n".getBytes("UTF-8"));
		return mvc.perform(post(url).session(session).contentType("multipart/form-data; boundary=B").content(body.toByteArray()))
				.andReturn().getResponse().getContentAsString();
	}

	/** a header row of n cells */
	protected static String[] head(int n) {
		String[] cells = new String[n];
		// Every header cell holds the same text.
		java.util.Arrays.fill(cells, "列");
		return cells;
	}

	/** the cells of the first sheet of a downloaded .xls, a row a line, cells joined by | */
	protected static List<String> cells(MockHttpServletResponse response) throws Exception {
		// Only the first sheet is read.
		Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet(0);
		List<String> lines = new ArrayList<String>();
		for (int r = 0; r < sheet.getRows(); r++) {
			StringBuilder line = new StringBuilder();
			for (int c = 0; c < sheet.getColumns(); c++) {
				// No bar goes before the first cell, so "|x|" only matches inner cells.
				line.append(c > 0 ? "|" : "").append(sheet.getCell(c, r).getContents());
			}
			lines.add(line.toString());
		}
		return lines;
	}

	protected static void ok(String body) {
		Assert.assertTrue(body, body.contains("\"success\":\"true\""));
	}

	protected static void refused(String body, String message) {
		Assert.assertTrue(body, body.contains("\"success\":\"false\"") && body.contains(message));
	}

	protected String text(String sql, Object... args) {
		// A null column comes back as null. No row, or more than one, makes queryForObject throw.
		return jdbc.queryForObject(sql, String.class, args);
	}

	protected int number(String sql, Object... args) {
		// The column must not be null, because unboxing a null Integer throws.
		return jdbc.queryForObject(sql, Integer.class, args);
	}

	protected String unitUUID(String unitCode) {
		return text("select unitUUID from sys_unit_info where corpCode='cgnb_0001' and unitCode=?", unitCode);
	}

	protected String currencyUUID() {
		return text("select currencyUUID from sys_currency_info where corpCode='cgnb_0001' and currencyCode='CNY'");
	}
}
