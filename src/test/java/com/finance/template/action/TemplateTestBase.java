package com.finance.template.action;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;

import org.junit.Before;
import org.springframework.mock.web.MockHttpSession;

import com.finance.system.action.SystemTestBase;

/**
 * Signs in as the administrator of institution cgnb_0001 and makes sure models (busi 111, busiUUID 1111) and orders
 * (busi 112, busiUUID 1112) of its units 01/0101 run through an approval flow that this administrator approves.
 */
public abstract class TemplateTestBase extends SystemTestBase {

	protected MockHttpSession admin;

	/**
	 * Runs before each test's own setup. The flow insert may be refused only because an active
	 * flow already covers these businesses; any other refusal fails setup.
	 */
	@Before
	public void templateFlow() throws Exception {
		admin = loginInstitution();
		String answer = postFor(admin, "/system/flow/insert.do", "flowName", fresh("模板审批"), "usageFlag", "1", "busiUUID", "1111,1112",
				"unitUUID", "4,5", "taskName_1", "审核", "taskSign_1", "1", "userInfo_1_1", "4", "roleInfo_1_1", "");
		if (!answer.contains("\"success\":\"true\"")) {
			assertThat(answer, containsString("不能启用多个流程"));
		}
	}

	/** A model of two fields (name: text, 2-20 long, required; days: number) with a fresh code, waiting for approval. */
	protected String createModel() throws Exception {
		// A fresh code per model keeps runs and tests from colliding on tableCode.
		String tableCode = fresh("M");
		assertThat(postFor(admin, "/template/model/insert.do", "tableCode", tableCode, "tableName", "请假申请", "rowSize", "90",
				"tableRows", "2", "tableShowMemo", "测试", "fieldCode_1", "name", "fieldName_1", "姓名", "fieldType_1", "text",
				"minLength_1", "2", "maxLength_1", "20", "vitalFlag_1", "1", "inputLength_1", "150", "colNum_1", "1", "targetSign_1", "1-1",
				"fieldCode_2", "days", "fieldName_2", "天数", "fieldType_2", "number", "minLength_2", "1", "maxLength_2", "3",
				"vitalFlag_2", "0", "inputLength_2", "80", "colNum_2", "1", "targetSign_2", "1-2", "initValue_2", "1"),
				containsString("\"success\":\"true\""));
		return tableCode;
	}

	/**
	 * Reads the bill status of one cgnb_0001 row by its code. As these tests show, 10 is waiting,
	 * 20 returned, 30 cancelled, 40 voided and 50 approved.
	 */
	protected String status(String table, String codeColumn, String code) {
		return one("select billStatus from " + table + " where corpCode='cgnb_0001' and " + codeColumn + "=?", code);
	}
}
