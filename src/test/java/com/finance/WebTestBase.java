package com.finance;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import java.io.ByteArrayOutputStream;

import javax.servlet.http.HttpServlet;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.hamcrest.CoreMatchers;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.orm.hibernate5.support.OpenSessionInViewFilter;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.finance.common.toolkit.WelcomeFilter;
import com.interfaces.bis.cgnbbank.CGNBBANK;

/**
 * Starts the program as web.xml does (root and MVC contexts, SecurityServlet then InitializeServlet, WelcomeFilter and
 * OpenSessionInView) against the test database, and signs in through /login.do.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({ @ContextConfiguration("classpath:applicationContext.xml"),
		@ContextConfiguration("classpath:spring-mvc.xml") })
public abstract class WebTestBase {

	// Static, so the two servlets run their init once per JVM, while the filters and MockMvc are
	// rebuilt before every test.
	private static boolean started;

	@Autowired
	protected WebApplicationContext wac;

	protected MockMvc mvc;

	@Before
	public void startProgram() throws Exception {
		if (!started) {
			// Same order as in web.xml: SecurityServlet is initialised before InitializeServlet.
			for (String name : new String[] { "com.finance.common.toolkit.SecurityServlet", "com.interfaces.servlet.InitializeServlet" }) {
				HttpServlet servlet = (HttpServlet) Class.forName(name).newInstance();
				// Both servlets get the ServletContext of the test context, the same one MockMvc
				// serves below.
				servlet.init(new MockServletConfig(wac.getServletContext()));
			}
			// Set only after both inits return; if one throws, the next test tries both again.
			started = true;
		}
		// Filters run in the order added: WelcomeFilter first, then OpenSessionInViewFilter.
		WelcomeFilter welcome = new WelcomeFilter();
		welcome.init(new MockFilterConfig(wac.getServletContext()));
		OpenSessionInViewFilter openSession = new OpenSessionInViewFilter();
		openSession.init(new MockFilterConfig(wac.getServletContext()));
		mvc = MockMvcBuilders.webAppContextSetup(wac).addFilters(welcome, openSession).build();
	}

	/** Posts name/value pairs as session and answers the body. */
	protected String postFor(MockHttpSession session, String url, String... pairs) throws Exception {
		MockHttpServletRequestBuilder request = post(url).session(session);
		// Pairs are taken two at a time; a trailing name without a value is dropped.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			request.param(pairs[i], pairs[i + 1]);
		}
		return mvc.perform(request).andReturn().getResponse().getContentAsString();
	}

	/** Signs in as a seeded user (password admin123) of corpCode; platCode empty but for institutions. */
	protected MockHttpSession login(String corpCode, String platCode, String userCode) throws Exception {
		MockHttpSession session = new MockHttpSession();
		// The expectation fails the test at sign-in unless the body holds "success":"true".
		mvc.perform(post("/login.do").session(session).param("userAccount", userCode).param("userPassword", "admin123")
				.param("corpCode", corpCode).param("platCode", platCode).param("needCert", "0"))
				.andExpect(content().string(CoreMatchers.containsString("\"success\":\"true\"")));
		return session;
	}

	/** Signs in as the administrator of institution cgnb_0001, in the sign-in mode (loginTo=test) that institutions use. */
	protected MockHttpSession loginInstitution() throws Exception {
		return loginInstitution("admin");
	}

	/** Signs in as a seeded user of institution cgnb_0001 (admin, or 0001_oper, its second administrator). */
	protected MockHttpSession loginInstitution(String userCode) throws Exception {
		// loginTo is static and shared by every test, so the earlier mode is saved here.
		String mode = CGNBBANK.loginTo;
		CGNBBANK.loginTo = "test";
		try {
			return login("0001", "cgnb", userCode);
		} finally {
			// Restored even when the sign-in fails, so later tests keep their own mode.
			CGNBBANK.loginTo = mode;
		}
	}

	/** an .xls of one sheet: the header row, then the rows */
	protected static byte[] xls(String[]... rows) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WritableWorkbook book = Workbook.createWorkbook(out);
		WritableSheet sheet = book.createSheet("sheet", 0);
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				// Row r of the array is sheet row r, so rows[0] is the header row.
				sheet.addCell(new Label(c, r, rows[r][c]));
			}
		}
		// The bytes are read only after close, when the workbook has been written out.
		book.write();
		book.close();
		return out.toByteArray();
	}
}
