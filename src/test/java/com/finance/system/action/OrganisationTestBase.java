package com.finance.system.action;


import org.junit.Assert;
import org.junit.Before;
import org.springframework.mock.web.MockHttpSession;

import com.finance.WebTestBase;

/** Signs in as the single company's administrator; helpers for the part's pages and {success,message} answers. */
public abstract class OrganisationTestBase extends WebTestBase {

	/**
	 * Replaced before each test by signIn. A subclass may sign in as someone else and reassign it.
	 */
	protected MockHttpSession session;
	/** a key no earlier run used */
	protected final String key = String.valueOf(System.currentTimeMillis() % 100000000);

	@Before
	public void signIn() throws Exception {
		// Corp manager, with an empty platform code.
		session = login("manager", "", "admin");
	}

	/** POSTs name/value pairs and returns the body */
	protected String post(String url, String... params) throws Exception {
		return postFor(session, url, params);
	}

	protected String get(String url) throws Exception {
		return mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get(url).session(session)).andReturn()
				.getResponse().getContentAsString();
	}

	/** the forwarded view of a page URL */
	protected String page(String url) throws Exception {
		return mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get(url).session(session)).andReturn()
				.getResponse().getForwardedUrl();
	}

	/** POSTs one file as the raw multipart body the upload code parses (field Filedata) */
	protected String upload(String url, String fileName, String content) throws Exception {
		// The content is sent as text/plain in UTF-8 and must not contain the boundary "--B".
		String body = "--B\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: text/plain\r\n\r\n" + content + "\r\n--B--\r\n";
		return mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post(url).session(session)
				.contentType("multipart/form-data; boundary=B").content(body.getBytes("UTF-8"))).andReturn().getResponse().getContentAsString();
	}

	protected static void ok(String body) {
		// The body is the failure message, so a failed check prints the whole answer.
		Assert.assertTrue(body, body.contains("\"success\":\"true\""));
	}

	protected static void refused(String body, String message) {
		// The answer must carry both the false flag and the given message.
		Assert.assertTrue(body, body.contains("\"success\":\"false\"") && body.contains(message));
	}

	/** a single value of the database */
	protected Object value(String sql, Object... args) {
		// queryForObject throws unless the query returns exactly one row.
		return wac.getBean(org.springframework.jdbc.core.JdbcTemplate.class).queryForObject(sql, Object.class, args);
	}
}
