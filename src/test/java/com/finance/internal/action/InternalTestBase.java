package com.finance.internal.action;

import com.finance.account.action.AccountTestBase;

/** Internal accounts of cgnb_0001 with fresh codes, each linked to a fresh bank account of the administrator. */
public abstract class InternalTestBase extends AccountTestBase {

	/**
	 * Answers the unitUUID of cgnb_0001's unit with this code, as text for form parameters.
	 */
	protected String unit(String unitCode) {
		return "" + id("select unitUUID from sys_unit_info where corpCode='cgnb_0001' and unitCode=?", unitCode);
	}

	/** creates internal account code at unit 01, linked to bankAccount, rate 1.5, no overdraft; answers the form's response */
	protected String internal(String code, String bankAccount) throws Exception {
		return call("/internal/info/insert.do", "accountCode", code, "accountName", "内部户" + code, "unitUUID", unit("01"),
				"currencyUUID", "" + id("select currencyUUID from sys_currency_info where corpCode='cgnb_0001' and currencyCode='CNY'"),
				"interestRate", "1.5", "overdrawFlag", "0", "bankAccount", bankAccount);
	}

	/** a fresh internal account linked to a fresh bank account; answers its code */
	protected String internal() throws Exception {
		// Each call takes a fresh bank account, since a bank account links to only one internal
		// account.
		String bank = fresh("6230");
		account(bank);
		String code = fresh("NB");
		internal(code, bank);
		return code;
	}

	/**
	 * Looks the code up within cgnb_0001 only.
	 */
	protected int accountUUID(String code) {
		return id("select accountUUID from bus_internal_info where corpCode='cgnb_0001' and accountCode=?", code);
	}
}
