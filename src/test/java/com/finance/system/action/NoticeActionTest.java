/*
 * Runs one notice through its life as the institution administrator: it is inserted for user
 * admin, found in history by title, opened on the detail page and deleted. The notice's UUID is
 * read from sys_notice_info by its fresh title, and every later step keys on it.
 */
package com.finance.system.action;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Notices are published to chosen users, read (marked read) and deleted. */
public class NoticeActionTest extends SystemTestBase {

	@Test
	public void notices() throws Exception {
		requireBuilt("NoticeAction");
		MockHttpSession session = loginInstitution();
		String title = fresh("公告");
		assertThat(postFor(session, "/system/notice/insert.do", "noticeTitle", title, "noticeContent", "内容", "createTime", "2026-12-12",
				"hideUserCode", "admin"), containsString("\"success\":\"true\""));
		String noticeUUID = one("select noticeUUID from sys_notice_info where corpCode='cgnb_0001' and noticeTitle=?", title);
		assertThat(postFor(session, "/system/notice/hisLoad.do", "noticeTitle", title, "page", "1", "rows", "10"), containsString(title));
		mvc.perform(get("/system/notice/detail.do").param("noticeUUID", noticeUUID).session(session))
				.andExpect(forwardedUrl("/WEB-INF/views/system/notice/detail.jsp"));
		// After admin has opened the detail view, admin's row in sys_notice_user must hold
		// readFlag 1, as text because one returns a string.
		assertEquals("1", one("select readFlag from sys_notice_user where noticeUUID=? and userCode='admin'", noticeUUID));
		assertThat(postFor(session, "/system/notice/delete.do", "noticeUUIDIn", noticeUUID), containsString("\"success\":\"true\""));
		// The same history query that found the title before the delete must no longer find it.
		assertThat(postFor(session, "/system/notice/hisLoad.do", "noticeTitle", title, "page", "1", "rows", "10"), not(containsString(title)));
	}
}
