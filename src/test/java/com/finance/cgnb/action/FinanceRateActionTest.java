package com.finance.cgnb.action;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FinanceRateActionTest extends FinanceTestBase {

	/** The paying account's holder and balance come from the bank; a deposit account is opened from it, an invalid amount is refused. */
	@Test
	public void openDepositAccount() throws Exception {
		tradeRight(ACCOUNT);
		String info = call("/financing/rate/queryOpenCorpInfo.do", "corpId", unit0101(), "acc", ACCOUNT);
		assertTrue(info, info.contains("\"accCustNo\":\"0101\"") && info.contains("\"certNo\":\"" + CERT + "\"") && info.contains("\"curBal\":\""));
		String opened = openDeposit("1.00");
		assertTrue(opened, opened.contains("\"rlt\":\"0\"") && opened.contains("\"acctno\":\"6228") && opened.contains("\"tranam\":\"1.00\""));
		// A zero amount is refused.
		assertTrue(openDeposit("0").contains("交易金额无效"));
		// Withdrawing the administrator's grant makes the same open refused. tradeRight puts it
		// back whenever it is called.
		jdbc.update("delete from sys_user_account where corpCode='cgnb_0001' and accountCode=? and userCode='admin'", ACCOUNT);
		assertTrue(openDeposit("1.00").contains("当前用户不具备当前账户操作权限"));
	}
}
