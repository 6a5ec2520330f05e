/*
 * Drives the account-history endpoints through MockMvc with the administrator session from the
 * base class. It downloads the import template, builds a two-row Excel workbook in memory with JXL
 * and posts it as a hand-built multipart body. It then checks the reply message, the stored detail
 * row and the history listing. The second row names an account flagged directBank=1, so only the
 * first row may be stored.
 */
package com.finance.account.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import java.io.ByteArrayOutputStream;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Test;

public class AccountHistoryActionTest extends AccountTestBase {

	/** The template, then an Excel import whose good rows are stored while a direct-bank account's row is refused. */
	@Test
	public void historyImport() throws Exception {
		String code = fresh("6261");
		int uuid = account(code);
		mvc.perform(get("/account/history/template.do").session(session).param("accountUUID", "" + uuid))
				.andExpect(content().contentType("application/vnd.ms-excel"));
		// The suffixed account is created through the normal insert as non-direct, then switched
		// to directBank=1 in SQL.
		account(code + "9");
		jdbc.update("update bus_account_info set directBank=1 where corpCode='cgnb_0001' and accountCode=?", code + "9");
		byte[] xls = excel(new String[] { "单位", code, "2024-03-20 10:00:00", "6200005", "对方公司", "对方银行", "收入", "0", "800", "1800", "导入收入", "" },
				new String[] { "单位", code + "9", "2024-03-20 10:00:00", "6200005", "对方公司", "对方银行", "支出", "5", "0", "10", "直联户", "" });
		String boundary = "p9boundary";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The multipart body is written by hand so the file part carries the name Filedata. The
		// closing boundary ends with the trailing "--".
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"mx.xls\"\r\n"
				+ "Content-Type: application/vnd.ms-excel\r\n\r\n").getBytes("UTF-8"));
		body.write(xls);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		String answer = mvc.perform(post("/account/history/uploadExcel.do").session(session)
				.contentType("multipart/form-data; boundary=" + boundary).content(body.toByteArray()))
				.andReturn().getResponse().getContentAsString();
		// The refused row is reported as data row 2, counted after the header.
		assertTrue(answer, answer.contains("第2条数据:本方账号为银企直联账号，不能导入明细"));
		// Exactly one income row of 800 with cd_sign '0' proves the first row was stored once.
		assertEquals(1, id("select count(*) from bis_acc_dtl where bank_acc=? and amt=800 and cd_sign='0'", code));
		assertTrue(call("/account/history/load.do", "accountCode", code).contains("导入收入"));
	}

	/**
	 * Writes twelve header labels on sheet row 0 and puts data row r on sheet row r+1. close must
	 * follow write before the bytes hold a finished workbook.
	 */
	private static byte[] excel(String[]... rows) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WritableWorkbook book = Workbook.createWorkbook(out);
		WritableSheet sheet = book.createSheet("明细", 0);
		for (int c = 0; c < 12; c++) {
			sheet.addCell(new Label(c, 0, "列" + c));
		}
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				sheet.addCell(new Label(c, r + 1, rows[r][c]));
			}
		}
		book.write();
		book.close();
		return out.toByteArray();
	}
}
