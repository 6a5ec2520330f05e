/*
 * Gives a new account two unconfirmed transactions, then assigns them business type 100 through
 * the confirm pages. The assignment is stored with the signed-in user, and an update that chooses
 * no rows is refused.
 */
package com.finance.account.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class AccountConfirmActionTest extends AccountTestBase {

	/** Unconfirmed transactions get a business type; none chosen is refused. */
	@Test
	public void confirmBusinessType() throws Exception {
		String code = fresh("6251");
		makeup(account(code), "6200004");
		// confirmUUID 0 lists the account's two unconfirmed rows.
		assertTrue(call("/account/confirm/load.do", "accountCode", code, "confirmUUID", "0").contains("\"total\":2"));
		List<String> ids = jdbc.queryForList("select serial_id from bis_acc_dtl where bank_acc=?", String.class, code);
		String busiUUID = "" + id("select busiUUID from sys_busi_info where corpCode='cgnb_0001' and busiCode='100'");
		// An empty detailCode is refused with the message asking to choose at least one row.
		assertTrue(call("/account/confirm/update.do", "busiUUID", busiUUID, "detailCode", "").contains("至少选择一项账户明细"));
		call("/account/confirm/update.do", "busiUUID", busiUUID, "detailCode", String.join(",", ids));
		assertTrue(call("/account/confirm/load.do", "accountCode", code, "confirmUUID", "1").contains("\"busiName\":\"系统管理\""));
		// Both rows now carry busiCode 100 and the user admin.
		assertEquals(2, id("select count(*) from bis_acc_dtl where bank_acc=? and busiCode='100' and userCode='admin'", code));
	}
}
