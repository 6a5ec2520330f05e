/*
 * Runs the notice-deposit contract flow: a deposit is opened and its account number cut out of the
 * JSON reply, then a contract is signed, looked up and cancelled through the comrate endpoints.
 * The sign call is refused on the new account until tradeRight has been called for it, so the
 * grant must come before signing. Cancelling needs the contract number read from the lookup reply,
 * and an empty lookup reply stands for no contract.
 */
package com.finance.cgnb.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FinanceComRateActionTest extends FinanceTestBase {

	/** A new deposit account is signed up for notice deposits, the contract is found at the bank and cancelled. */
	@Test
	public void noticeDeposit() throws Exception {
		tradeRight(ACCOUNT);
		String opened = openDeposit("1.00");
		// The regex replaces the whole reply with the digits of acctno; if acctno is absent the
		// reply comes back unchanged.
		String acc = opened.replaceAll(".*\"acctno\":\"(\\d+)\".*", "$1");
		// Before tradeRight(acc), signing on the new account is refused with the no-permission
		// text.
		assertTrue(call("/financing/comrate/rateSign.do", "signAcc", acc, "signNo", CERT, "signType", "109020002")
				.contains("当前用户不具备当前账户操作权限"));
		tradeRight(acc);
		assertEquals("", call("/financing/comrate/querySignInfo.do", "acc", acc));
		// A certificate number that does not match the account's customer is refused.
		assertTrue(call("/financing/comrate/rateSign.do", "signAcc", acc, "signNo", "X", "signType", "109020002", "termcd", "D007")
				.contains("证件信息与账户" + acc + "的客户不符"));
		assertEquals("签约请求已提交", call("/financing/comrate/rateSign.do", "signAcc", acc, "signNo", CERT, "signType", "109020002",
				"signBizh", "01", "csextg", "1", "termcd", "D007", "tranpw", "123456"));
		String sign = call("/financing/comrate/querySignInfo.do", "acc", acc);
		// After signing, the contract is expected to list the account and the status M10001002.
		assertTrue(sign, sign.contains("\"dpacno\":\"" + acc + "\"") && sign.contains("\"cntrst\":\"M10001002\""));
		String cntrno = sign.replaceAll(".*\"cntrno\":\"(\\w+)\".*", "$1");
		assertEquals("解约请求已提交", call("/financing/comrate/rateCancel.do", "cancelAcc", acc, "cancelCntrno", cntrno,
				"cancelType", "109020002", "cancelNo", CERT));
		assertEquals("", call("/financing/comrate/querySignInfo.do", "acc", acc));
	}

	/** The contract of an account the user may not trade on is not cancelled through an account the user may trade on. */
	@Test
	public void cancelOnlyTheAccountsContract() throws Exception {
		tradeRight(ACCOUNT);
		String acc = openDeposit("1.00").replaceAll(".*\"acctno\":\"(\\d+)\".*", "$1");
		tradeRight(acc);
		assertEquals("签约请求已提交", call("/financing/comrate/rateSign.do", "signAcc", acc, "signNo", CERT, "signType", "109020002",
				"signBizh", "01", "csextg", "1", "termcd", "D007", "tranpw", "123456"));
		String cntrno = call("/financing/comrate/querySignInfo.do", "acc", acc).replaceAll(".*\"cntrno\":\"(\\w+)\".*", "$1");
		// Deleting the admin's row for acc takes away the right on that account, so cancelling
		// through ACCOUNT with acc's contract number is refused as not belonging to that account.
		jdbc.update("delete from sys_user_account where corpCode='cgnb_0001' and accountCode=? and userCode='admin'", acc);
		assertEquals("签约号不属于当前账户", call("/financing/comrate/rateCancel.do", "cancelAcc", ACCOUNT, "cancelCntrno", cntrno,
				"cancelType", "109020002", "cancelNo", CERT));
		tradeRight(acc);
		// After the right is restored, the contract is still found, so the refused cancel left it
		// in place.
		assertTrue(call("/financing/comrate/querySignInfo.do", "acc", acc).contains("\"cntrno\":\"" + cntrno + "\""));
	}
}
