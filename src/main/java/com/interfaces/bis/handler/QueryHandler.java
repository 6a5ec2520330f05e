/*
 * Shared request flow for account and transaction queries. business builds a message from a
 * BankAccount, while subclasses supply only the trade name and an optional fixed date through the
 * two abstract hooks. The message gets a header, then account, paging and amount fields, then a
 * date range. That range comes from the account's own dates, else a default range, else the
 * subclass's date, in that order of precedence. QueryCurBalHandler replaces business outright,
 * while the detail and history handlers inherit it.
 */
package com.interfaces.bis.handler;

import com.finance.account.entity.BankAccount;
import com.finance.common.bean.MessageBean;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ContextUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.JdbcUtil;

import java.util.Date;

/**
 * 账户查询、交易明细查询业务流程
 *
 */
public abstract class QueryHandler {
	
	private JdbcUtil jdbcUtil;
	
	public String business(BankAccount bankAccount) {
		MessageBean request = new MessageBean();
		request.addHead("tradeName", this.getTradeName());
		request.addHead("msgType", "REQUEST");
		request.addHead("serialId", EntityUtil.getUUID());
		request.addHead("sendTime", DateUtil.getSignDate());
		request.addHead("corpCode", bankAccount.getCorpCode());
		request.addHead("canalCode", bankAccount.getCanalCode());
		
		String bankAcc = null;
		if(CheckUtil.isEmpty(bankAcc)) {
			bankAcc = bankAccount.getAccountCode();
		}
		Integer p = bankAccount.getPage();
		Integer s = bankAccount.getCount();
		// page must be non-null because it is unboxed in the begnno arithmetic; a null count is
		// allowed there.
		Integer page = p;
		Integer pageSize = s;
		// Start offset uses pageSize records per page, falling back to 10 when no count is given.
		Integer begnno = (page - 1) * (pageSize == null ? 10 : pageSize) + 1;
		request.addData("accNo", bankAccount.getAccountCode());//账号
		request.addData("unitName", bankAccount.getUnitName());//单位名称
		request.addData("accName", bankAccount.getAccountName());//户名
		request.addData("openBranchName", bankAccount.getBankName());//开户行name
		request.addData("cur", bankAccount.getCurrencyCode());//币种
		request.addData("toacct", bankAccount.getAccountCode1());//入账账户
		request.addData("toacna", bankAccount.getAccountName1());//入账户名
		// begnno is 1-based: page 3 with count 20 gives (3 - 1) * 20 + 1 = 41, and page 1 gives 1
		// whatever the count.
		request.addData("begnno", begnno);//起始位置
		// rcrdnm sends the caller's count, the same page size used for begnno.
		request.addData("rcrdnm", pageSize);//记录数量
		
		request.addData("bgamnt", bankAccount.getMinMoney());//最小金额
		request.addData("edamnt", bankAccount.getMaxMoney());//最大金额
		
		// An explicit range needs both dates; the end date passes through getEndDate and the start
		// through getBeginDate before formatting.
		if(CheckUtil.isNotEmpty(bankAccount.getEndDate()) && CheckUtil.isNotEmpty(bankAccount.getBeginDate())) {
			Date endDate = DateUtil.getEndDate(bankAccount.getEndDate());
			Date begDate = DateUtil.getBeginDate(bankAccount.getBeginDate());
			String sDate = DateUtil.format(begDate);
			String eDate = DateUtil.format(endDate);
			String nowDate = DateUtil.format(new Date());
			request.addData("startDate", sDate);
			request.addData("endDate", eDate);
		} else if(CheckUtil.isEmpty(this.getStartDate())) {
			// Taken when the subclass's getStartDate is empty: the start is gainPrevDate of
			// getBeginDate() and the end is the current time.
			request.addData("startDate", DateUtil.format(DateUtil.gainPrevDate(DateUtil.getBeginDate())));
			request.addData("endDate", DateUtil.format(new Date()));
		} else {
			// A subclass date is sent as both start and end, so the range covers that single date.
			request.addData("startDate", this.getStartDate());
			request.addData("endDate", this.getStartDate());
		}
		// toMessage runs twice, once for the console and once for the return value; serialId was
		// generated once when it was added, so the second call does not regenerate it.
		System.out.println(request.toMessage());
		return request.toMessage();
	}
	
	public abstract String getTradeName();
	
	public abstract String getStartDate();

	/**
	 * Looks up the jdbcUtil bean through ContextUtil on first use and caches it in the field for
	 * later calls.
	 */
	private JdbcUtil getJdbcUtil() {
		if(jdbcUtil == null) {
			jdbcUtil = (JdbcUtil) ContextUtil.getBean("jdbcUtil");
		}
		return jdbcUtil;
	}

}
