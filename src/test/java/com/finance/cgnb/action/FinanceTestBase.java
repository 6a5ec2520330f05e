package com.finance.cgnb.action;

import com.finance.account.action.AccountTestBase;

/**
 * The financing screens of cgnb_0001 against the bank stand-in (stubs/bank.py): unit 0101 is bank customer 0101,
 * whose account 6228000101010001 the administrator may trade on.
 */
public abstract class FinanceTestBase extends AccountTestBase {

	protected static final String ACCOUNT = "6228000101010001";

	/**
	 * The certificate number the bank reports for customer 0101. Signing with any other is
	 * refused.
	 */
	protected static final String CERT = "91510100MA61000101";

	protected String unit0101() {
		return "" + id("select unitUUID from sys_unit_info where corpCode='cgnb_0001' and unitCode='0101'");
	}

	/** registers a signed 9102 account of unit 0101 (once) and gives the administrator the trade right on it */
	protected void tradeRight(String accountCode) throws Exception {
		// The signed-account row is added only when absent, so repeated calls do not duplicate it.
		if (id("select count(*) from sign_bankacc_info where bank_acc=?", accountCode) == 0) {
			jdbc.update("insert into sign_bankacc_info (bank_acc, acc_name, main_custid, cust_id, belong_net, grant_id, status)"
					+ " values (?, '示例集团财务部', '0001', '0101', '0002', 1, '1')", accountCode);
		}
		// The account is created through the account form only once for the corp.
		if (id("select count(*) from bus_account_info where corpCode='cgnb_0001' and accountCode=?", accountCode) == 0) {
			call("/account/info/insert.do", "accountCode", accountCode, "accountName", "示例集团财务部", "unitUUID", unit0101(),
					"currencyUUID", "" + id("select currencyUUID from sys_currency_info where corpCode='cgnb_0001' and currencyCode='CNY'"),
					"bankTypeUUID", "313", "directBank", "1", "canalCode", "9102", "depositCode", "313673000018",
					"accountNature", "1", "accountRevenue", "1", "accountType", "1", "paymentFlag", "0");
		}
		// Deleting then inserting leaves exactly one admin grant with authMark 1, even after a
		// test removed or changed it.
		jdbc.update("delete from sys_user_account where corpCode='cgnb_0001' and accountCode=? and userCode='admin'", accountCode);
		jdbc.update("insert into sys_user_account (corpCode, accountCode, userCode, authMark) values ('cgnb_0001', ?, 'admin', 1)", accountCode);
	}

	/** opens a term deposit of 1.00 from ACCOUNT at the bank; answers the response */
	protected String openDeposit(String amount) throws Exception {
		return call("/financing/rate/corporateAcc.do", "toacct", ACCOUNT, "custno", "0101", "idtftp", "109020002", "idtfno", CERT,
				"acctna", "测试定期", "tranam", amount, "crcycd", "01", "termcd", "M003", "accCustId", "0002");
	}
}
