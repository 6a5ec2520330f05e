/*
 * Drives the budget subject pages through the session of BudgetTestBase: upkeep of the fixture's
 * top subject and its child, the tree and detail views, an Excel import, and balance lookups after
 * a report. Most tests build fresh units and subjects with fixture(). The import test makes its
 * own codes from key and posts a multipart body it builds in upload.
 */
package com.finance.budget.action;

import java.io.ByteArrayOutputStream;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Assert;
import org.junit.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

public class BudgetSubjectActionTest extends BudgetTestBase {

	/** B5: subjects are added under a parent, renamed, disabled with their children and enabled with their parents;
	 * a used code and a parent with children are refused. */
	@Test
	public void maintainSubjects() throws Exception {
		fixture();
		// Insert and update both reuse top's code, which the fixture already holds, so each is
		// refused with the code message.
		refused(post("/budget/subject/insert.do", "parentCode", "0", "subjectCode", top, "subjectName", "重复"), "科目代码");
		refused(post("/budget/subject/update.do", "subjectUUID", leafUUID, "parentCode", "0", "subjectCode", top, "subjectName", "重复"), "科目代码");
		ok(post("/budget/subject/update.do", "subjectUUID", leafUUID, "parentCode", topUUID, "subjectCode", leaf, "subjectName", "改名" + key));
		// limit on the top subject disables it and its child, so neither of the two codes starting
		// with top stays at statusCode 1.
		ok(post("/budget/subject/manage.do", "id", topUUID, "type", "limit"));
		Assert.assertEquals(0, count("select count(*) from bgt_budget_subject where corpCode='cgnb_0001' and subjectCode like ? and statusCode=1", top + "%"));
		// usage on the leaf enables it together with its parent, so the count climbs back to 2.
		ok(post("/budget/subject/manage.do", "id", leafUUID, "type", "usage"));
		Assert.assertEquals(2, count("select count(*) from bgt_budget_subject where corpCode='cgnb_0001' and subjectCode like ? and statusCode=1", top + "%"));
		// The top subject still has the leaf below it, so deleting it is refused.
		refused(post("/budget/subject/manage.do", "id", topUUID, "type", "delete"), "已有下级科目");
	}

	/** B6: the subject tree and a subject's detail. */
	@Test
	public void lookUpSubjects() throws Exception {
		fixture();
		Assert.assertEquals("/WEB-INF/views/budget/subject/query.jsp", page("/budget/subject/query.do"));
		Assert.assertTrue(post("/budget/subject/load.do").contains("(" + leaf + ")"));
		Assert.assertEquals("/WEB-INF/views/budget/subject/detail.jsp", page("/budget/subject/detail.do?id=" + leafUUID));
	}

	/** B7: an Excel sheet of subjects is imported; a second import of the same codes is refused as a whole. */
	@Test
	public void importSubjects() throws Exception {
		String code = "I" + key;
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		WritableWorkbook book = Workbook.createWorkbook(xls);
		WritableSheet sheet = book.createSheet("预算科目", 0);
		// Row 0 is the header; row 2 names row 1's code as its parent, which the import must
		// resolve into parentCode.
		String[][] cells = { { "科目代码", "科目名称", "上级科目", "科目类型", "预算控制", "科目关系", "备注", "状态" },
				{ code, "导入科目", "", "支出", "是", "", "", "启用" }, { code + "1", "导入明细", code, "支出", "否", "", "", "启用" } };
		for (int r = 0; r < cells.length; r++) {
			for (int c = 0; c < cells[r].length; c++) {
				sheet.addCell(new Label(c, r, cells[r][c]));
			}
		}
		// The workbook is written and closed before its bytes are taken from xls; until then the
		// stream holds no complete file.
		book.write();
		book.close();
		ok(upload(xls.toByteArray()));
		Assert.assertEquals(code, text("select parentCode from bgt_budget_subject where corpCode='cgnb_0001' and subjectCode=?", code + "1"));
		// Sending the same bytes again meets codes that now exist.
		refused(upload(xls.toByteArray()), "科目代码");
	}

	/**
	 * Builds the multipart body by hand with boundary B and a single part named Filedata; the
	 * closing --B-- ends the body.
	 */
	private String upload(byte[] xls) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write("--B\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"subject.xls\"\r\nContent-Type: application/vnd.ms-excel\r\n\r\n"
				.getBytes("UTF-8"));
		body.write(xls);
		body.write("\r\n--B--\r\n".getBytes("UTF-8"));
		return mvc.perform(MockMvcRequestBuilders.post("/budget/subject/uploadExcel.do").session(session).contentType("multipart/form-data; boundary=B")
				.content(body.toByteArray())).andReturn().getResponse().getContentAsString();
	}

	/** B8: what is left of a unit's subject budget on a date, and whether a subject is controlled. */
	@Test
	public void availabilityLookups() throws Exception {
		fixture();
		report(parent, "800");
		String today = year + "-06-15";
		// report put 800 on the leaf for the whole year's cycle, so a mid-June date falls inside
		// it.
		Assert.assertTrue(post("/budget/subject/subjectBalance.do", "unitCode", parent, "subjectCode", leaf, "ticketDate", today).contains("\"budgetMoney\":800.0"));
		Assert.assertTrue(post("/budget/subject/budgetExecuteBalance.do", "unitUUID", parentUUID, "subjectUUID", leafUUID, "executeDate", today)
				.contains(leaf));
		Assert.assertTrue(post("/budget/subject/subjectBusinessBalance.do", "unitUUID", parentUUID, "wishTime", today).contains(top));
		Assert.assertTrue(post("/budget/subject/checkControlFlag.do", "subjectCode", leaf).contains("\"controlFlag\":1"));
		Assert.assertTrue(post("/budget/subject/unitSubjectInfo.do", "unitUUID", parentUUID).contains(leaf));
	}
}
