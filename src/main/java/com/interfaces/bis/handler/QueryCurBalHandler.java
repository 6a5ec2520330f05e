/*
 * Builds the QueryCurBal query message and overrides the shared QueryHandler flow with a shorter
 * one. It sends the same header, six account fields with no paging or amount bounds, and a date
 * range. The trade name comes from getTradeName. Because getStartDate returns null, the default
 * range branch runs whenever no explicit range is given.
 */
package com.interfaces.bis.handler;

import com.finance.account.entity.BankAccount;
import com.finance.common.bean.MessageBean;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.JdbcUtil;

import java.util.Date;

/**
 * 查询当前余额
 * 
 */
public class QueryCurBalHandler extends QueryHandler {
	private JdbcUtil jdbcUtil;
	private static final String select_sign_info  = " SELECT DISTINCT " +
													"        A.BELONG_NET " +
													"   FROM SIGN_BANKACC_INFO A " +
													"  WHERE A.STATUS = '1' " +
													"    AND A.BANK_ACC = ? ";
	
	/**
	 * This replaces QueryHandler.business entirely, so begnno, rcrdnm, bgamnt and edamnt are not
	 * sent for this trade. cur also comes from getCurrencyFlag rather than getCurrencyCode.
	 */
	@Override
	public String business(BankAccount bankAccount) {
		MessageBean request = new MessageBean();
		request.addHead("tradeName", this.getTradeName());
		request.addHead("msgType", "REQUEST");
		request.addHead("serialId", EntityUtil.getUUID());
		request.addHead("sendTime", DateUtil.getSignDate());
		request.addHead("corpCode", bankAccount.getCorpCode());
		request.addHead("canalCode", bankAccount.getCanalCode());
		
		request.addData("accNo", bankAccount.getAccountCode());
		request.addData("accName", bankAccount.getAccountName());
		request.addData("openBranchName", bankAccount.getBankName());
		request.addData("prov", bankAccount.getProvName());
		request.addData("city", bankAccount.getCityName());
		request.addData("cur", bankAccount.getCurrencyFlag());
		
		// An explicit range is sent only when both dates are present; if just one is set, the
		// fallback below applies instead.
		if(CheckUtil.isNotEmpty(bankAccount.getEndDate()) && CheckUtil.isNotEmpty(bankAccount.getBeginDate())) {
			Date endDate = DateUtil.getEndDate(bankAccount.getEndDate());
			Date begDate = DateUtil.getBeginDate(bankAccount.getBeginDate());
			String sDate = DateUtil.format(begDate);
			String eDate = DateUtil.format(endDate);
			
			String nowDate = DateUtil.format(new Date());
			request.addData("startDate", sDate);
			request.addData("endDate", eDate);
		} else if(CheckUtil.isEmpty(this.getStartDate())) {
			// Since getStartDate here returns null, an incomplete range always yields a start of
			// gainPrevDate applied to getBeginDate() and an end of the current time.
			request.addData("startDate", DateUtil.format(DateUtil.gainPrevDate(DateUtil.getBeginDate())));
			request.addData("endDate", DateUtil.format(new Date()));
		}
		
		return request.toMessage();
	}

	@Override
	public String getTradeName() {
		return "QueryCurBal";
	}

	/**
	 * Null here is what selects the default-range branch in business.
	 */
	@Override
	public String getStartDate() {
		return null;
	}
}
