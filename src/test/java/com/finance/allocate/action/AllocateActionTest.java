/*
 * Drives the allocation screens as the admin session of the shared fixture. The three list pages
 * must forward to their views. Then one type-1 bill from the collect account to the first child is
 * posted, given an attachment, changed and read back. The upload answers JSON whose attachName and
 * attachFile are handed to the update, and the download by the bill's linkUUID must return the
 * uploaded bytes unchanged.
 */
package com.finance.allocate.action;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

/** Allocation pages: allocation bills (type 1) through the collect endpoints, with an attachment of their own. */
public class AllocateActionTest extends AllocateTestBase {

	@Test
	public void allocationPages() throws Exception {
		for (String page : new String[] { "index", "query", "autoQuery" }) {
			mvc.perform(get("/allocate/allocate/" + page + ".do").session(user)).andExpect(forwardedUrl("/WEB-INF/views/allocate/allocate/" + page + ".jsp"));
		}
		assertThat(insertBills(1, collect, "40.01"), containsString("\"success\":\"true\""));
		Map<String, Object> bill = bill(child1, 40.01);
		assertEquals("X", ("" + bill.get("billCode")).substring(0, 1));
		byte[] file = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The multipart body is built by hand, so the boundary XB must match the one in the
		// request's content type; each header line ends in CRLF, and a blank line comes before the
		// file bytes.
		body.write("--XB\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"r.png\"\r\nContent-Type: image/png\r\n\r\n".getBytes("UTF-8"));
		body.write(file);
		body.write("\r\n--XB--\r\n".getBytes("UTF-8"));
		String upload = mvc.perform(post("/allocate/allocate/uploadAttach.do").contentType("multipart/form-data; boundary=XB").content(body.toByteArray())
				.session(user)).andReturn().getResponse().getContentAsString();
		Map<?, ?> attach = new ObjectMapper().readValue(upload, Map.class);
		// The bill is put at status 20 straight in the table before the update; afterwards it is
		// found by its new amount 40.02 and must be at status 10.
		jdbc().update("update bus_allocate_order set billStatus=20 where orderUUID=?", bill.get("orderUUID"));
		assertThat(postFor("/allocate/collect/update.do", "orderUUID", "" + bill.get("orderUUID"), "wishTime", "2026-12-21", "tradeMoney", "40.02",
				"tradeUsage", "资金下拨", "postScript", "附件", "attachName", "" + attach.get("attachName"), "attachFile", "" + attach.get("attachFile")),
				containsString("\"success\":\"true\""));
		Map<String, Object> changed = bill(child1, 40.02);
		assertEquals(10, status(changed));
		// Downloading by the changed row's linkUUID shows that the update tied the uploaded file
		// to the bill.
		byte[] back = mvc.perform(get("/allocate/allocate/downloadAttach.do").param("linkUUID", "" + changed.get("linkUUID")).session(user))
				.andReturn().getResponse().getContentAsByteArray();
		assertArrayEquals(file, back);
	}
}
