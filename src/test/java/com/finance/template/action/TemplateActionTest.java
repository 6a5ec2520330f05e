/*
 * Tests the form designer, whose query.do and execute.do choose their statement by
 * _current_caller. Two definitions are inserted under different codes; a duplicate code and a
 * blank showIndex are refused. One definition is updated, the list is paged and the second
 * definition is deleted. The other test reads the fields of a model made by createModel as a head
 * array.
 */
package com.finance.template.action;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.junit.Test;

/** The form designer: table definitions through query.do and execute.do, named by _current_caller. */
public class TemplateActionTest extends TemplateTestBase {

	@Test
	public void formDesigner() throws Exception {
		mvc.perform(get("/template/index.do").session(admin)).andExpect(forwardedUrl("/WEB-INF/views/template/index.jsp"));
		assertThat(postFor(admin, "/template/query.do", "_current_caller", "query_table_type"), containsString("申请单"));
		String code = fresh("d");
		// a definition gets its key from the table (the insert names none), so two of them can be stored
		assertThat(postFor(admin, "/template/execute.do", "_current_caller", "insert_table_info", "tableCode", code, "tableName", "出差申请",
				"tableType", "1", "showIndex", "1", "showMemo", "差旅"), containsString("\"success\":\"true\""));
		assertThat(postFor(admin, "/template/execute.do", "_current_caller", "insert_table_info", "tableCode", code + "b", "tableName", "出差报告",
				"tableType", "3", "showIndex", "2"), containsString("\"success\":\"true\""));
		// Reusing the first code is refused as already used, although the b-suffixed code was
		// accepted just before.
		assertThat(postFor(admin, "/template/execute.do", "_current_caller", "insert_table_info", "tableCode", code, "tableName", "重复",
				"tableType", "1", "showIndex", "3"), containsString("已被使用"));
		// Everything else is valid, so the blank showIndex alone makes this insert fail.
		assertThat(postFor(admin, "/template/execute.do", "_current_caller", "insert_table_info", "tableCode", code + "c", "tableName", "无序号",
				"tableType", "1", "showIndex", ""), containsString("\"success\":\"false\""));
		assertThat(postFor(admin, "/template/execute.do", "_current_caller", "update_table_info", "tableCode", code, "tableName", "出差申请单",
				"tableType", "2", "showIndex", "5"), containsString("\"success\":\"true\""));
		assertThat(postFor(admin, "/template/query.do", "_current_caller", "search_table_info", "tableCode", code), containsString("出差申请单"));
		// paging: the total is the count of all definitions, the page holds _current_count rows
		String page = postFor(admin, "/template/query.do", "_current_caller", "query_table_info", "_current_total", "1", "_current_page", "1",
				"_current_count", "1");
		// The expected total is a direct count over all of tpl_table_info with no filter, while
		// _current_count 1 limits the page to one row.
		assertThat(page, containsString("\"total\":" + one("select count(*) from tpl_table_info") + ","));
		assertThat(page, containsString("\"count\":1,"));
		assertThat(postFor(admin, "/template/execute.do", "_current_caller", "delete_table_info", "tableCode", code + "b"),
				containsString("\"success\":\"true\""));
		// After the delete, the b-suffixed definition no longer shows in the unpaged list.
		assertThat(postFor(admin, "/template/query.do", "_current_caller", "query_table_info"), not(containsString(code + "b")));
	}

	@Test
	public void fieldsOfADesignedTableNameTheHead() throws Exception {
		String tableCode = createModel();
		// _current_view names the table whose fields form the head: the two fields of createModel
		// in their order, with id from the field code and name from the field name.
		String fields = postFor(admin, "/template/query.do", "_current_caller", "query_field_info", "tableCode", tableCode, "_current_view", tableCode);
		assertThat(fields, containsString("\"head\":[{\"id\":\"name\",\"name\":\"姓名\"},{\"id\":\"days\",\"name\":\"天数\"}]"));
	}
}
