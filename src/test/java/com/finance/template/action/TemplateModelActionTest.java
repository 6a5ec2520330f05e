/*
 * Follows template models through the approval flow that TemplateTestBase sets up, reading
 * billStatus after each step. A fresh model waits at 10 and a pass makes it 50. A return makes it
 * 20, a cancel 30 and a delete 40. Insert checks are also covered: a duplicate code, too few
 * columns and a field without a type.
 */
package com.finance.template.action;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.junit.Test;

/** Template models taken through their approval flow (busi 111). */
public class TemplateModelActionTest extends TemplateTestBase {

	@Test
	public void templateModelsWithApproval() throws Exception {
		String tableCode = createModel();
		assertEquals("10", status("tpl_table_info", "tableCode", tableCode));
		// While waiting, the model is listed by load.do but absent from loadModel.do, which lists
		// it only after the pass below.
		assertThat(postFor(admin, "/template/model/load.do", "tableCode", tableCode), containsString("等待审核"));
		assertThat(postFor(admin, "/template/model/loadModel.do", "rows", "500"), not(containsString(tableCode)));
		// The admin can pass here because the flow from TemplateTestBase names this administrator
		// for its single approval step.
		assertThat(postFor(admin, "/system/task/pass.do", "billCode", tableCode, "auditOpinion", "同意"), containsString("审核通过"));
		assertEquals("50", status("tpl_table_info", "tableCode", tableCode));
		assertThat(postFor(admin, "/template/model/loadModel.do", "rows", "500"), containsString(tableCode));
		mvc.perform(get("/template/model/detail.do").param("code", tableCode).session(admin))
				.andExpect(forwardedUrl("/WEB-INF/views/template/model/detail.jsp"));
		// the same code twice, a form of one column and a field without a type are refused
		assertThat(postFor(admin, "/template/model/insert.do", "tableCode", tableCode, "tableName", "x", "rowSize", "90", "tableRows", "2"),
				containsString("当前表单代码已存在"));
		assertThat(postFor(admin, "/template/model/insert.do", "tableCode", fresh("M"), "tableName", "x", "rowSize", "90", "tableRows", "1"),
				containsString("不能小于2列"));
		assertThat(postFor(admin, "/template/model/insert.do", "tableCode", fresh("M"), "tableName", "x", "rowSize", "90", "tableRows", "2",
				"fieldCode_1", "a", "fieldName_1", "A"), containsString("字段类型不能为空"));
	}

	@Test
	public void returnedModelIsEditedCancelledAndVoided() throws Exception {
		String tableCode = createModel();
		// An update while the model waits for approval is refused; the answer says only returned
		// or cancelled models may be changed.
		assertThat(postFor(admin, "/template/model/update.do", "tableCode", tableCode, "tableName", "x", "rowSize", "90", "tableRows", "2"),
				containsString("打回或撤销表单模板才可修改"));
		// The back answer is not checked; the status 20 read next confirms the return.
		postFor(admin, "/system/task/back.do", "billCode", tableCode, "auditOpinion", "补字段");
		assertEquals("20", status("tpl_table_info", "tableCode", tableCode));
		// the fields are replaced by the ones sent and the model waits for approval again
		assertThat(postFor(admin, "/template/model/update.do", "tableCode", tableCode, "tableName", "请假申请单", "rowSize", "90", "tableRows", "3",
				"fieldCode_1", "reason", "fieldName_1", "事由", "fieldType_1", "textarea", "minLength_1", "0", "maxLength_1", "200",
				"vitalFlag_1", "0", "inputLength_1", "300", "colNum_1", "2", "targetSign_1", "1-1"), containsString("\"success\":\"true\""));
		// group_concat over the model's fields now gives only reason, so name and days from
		// createModel were replaced.
		assertEquals("reason", one("select group_concat(fieldCode) from tpl_field_info where corpCode='cgnb_0001' and tableCode=?", tableCode));
		// Delete before cancel is refused as already handled; once the model is cancelled to 30,
		// the same delete succeeds and sets 40.
		assertThat(postFor(admin, "/template/model/manage.do", "code", tableCode, "type", "delete"), containsString("当前表单模板已被处理"));
		assertThat(postFor(admin, "/template/model/manage.do", "code", tableCode, "type", "cancel"), containsString("\"success\":\"true\""));
		assertEquals("30", status("tpl_table_info", "tableCode", tableCode));
		assertThat(postFor(admin, "/template/model/manage.do", "code", tableCode, "type", "delete"), containsString("\"success\":\"true\""));
		assertEquals("40", status("tpl_table_info", "tableCode", tableCode));
	}
}
