/*
 * Sends bank trade messages built by UnifyHandler.execute(bean, tradeName) through
 * BusinessManager.execute and parses each XML reply with XMLProcessor, checking retCode and body
 * fields. The helpers chain: balance builds a QueryCurBal for an account, curBal asserts success
 * and parses the balance, and open builds an OpenCorpAcc paid from a given account. Opening
 * accounts takes money from MAIN_ACC, so balance checks compare with values read earlier in the
 * same test.
 */
package com.interfaces.bis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

import com.finance.WebTestBase;
import com.finance.account.entity.AccountInfo;
import com.finance.account.entity.BankAccount;
import com.finance.account.entity.CorporateAcc;
import com.finance.account.entity.NoticeDepositInfo;
import com.finance.cgnb.entity.CustDetailBean;
import com.finance.toolkit.DateUtil;
import com.interfaces.bis.beans.SpecialSignInfo;
import com.interfaces.bis.handler.UnifyHandler;
import com.interfaces.bis.parser.QueryCurBalParser;

/**
 * Every trade a job sends, from UnifyHandler through BusinessManager to the bank stand-in and back (stubs/bank.py,
 * seeded from stubs/bank.json).
 */
public class BusinessManagerTest extends WebTestBase {

	/**
	 * The seeded paying account used by most trades.
	 */
	private static final String MAIN_ACC = "6228000100010001";
	private static final String CERT_TYPE = "109020002";
	private static final String CERT_NO = "91510100MA61000001";

	/**
	 * Asserts that a reply came back before parsing it, so a missing reply fails here and not
	 * inside XMLProcessor.
	 */
	private static XMLProcessor send(String message) throws Exception {
		String reply = BusinessManager.execute(message);
		assertNotNull(reply);
		return new XMLProcessor(reply);
	}

	private static XMLProcessor balance(String acc) throws Exception {
		BankAccount account = new BankAccount();
		account.setAccountCode(acc);
		account.setCanalCode("9102");
		// Fields that are not set appear as the text "null" in the built message and are blanked
		// before sending.
		return send(UnifyHandler.execute(account, "QueryCurBal").replace("null", ""));
	}

	private static double curBal(String acc) throws Exception {
		XMLProcessor reply = balance(acc);
		// retCode "0" means success; refusals in these tests come back as "2".
		assertEquals("0", reply.getNodeText("/body/head/retCode"));
		return Double.parseDouble(reply.getNodeText("/body/map/curBal"));
	}

	private static XMLProcessor open(String from, String amount, String certNo) throws Exception {
		CorporateAcc acc = new CorporateAcc();
		acc.setToacct(from);
		acc.setCustno("0001");
		acc.setIdtftp(CERT_TYPE);
		acc.setIdtfno(certNo);
		acc.setTranam(amount);
		acc.setTermcd("M03");
		acc.setAcctna("示例集团定期");
		return send(UnifyHandler.execute(acc, "OpenCorpAcc"));
	}

	/**
	 * QueryCurBal: balance, available balance and quotas of an account, which the payment check reads into the
	 * account (QueryCurBalParser); an unknown account is refused.
	 */
	@Test
	public void queryCurBal() throws Exception {
		XMLProcessor reply = balance(MAIN_ACC);
		assertEquals("0", reply.getNodeText("/body/head/retCode"));
		double cur = Double.parseDouble(reply.getNodeText("/body/map/curBal"));
		// The usable balance of the main account is the current balance minus 20000.00.
		assertEquals(cur - 20000.00, Double.parseDouble(reply.getNodeText("/body/map/usableBal")), 0.001);
		AccountInfo limits = new AccountInfo();
		// The parser copies the quota flag, daily sum and daily trade count from the reply into
		// the AccountInfo and returns true.
		assertTrue(new QueryCurBalParser().execute(reply.getDocText(), limits));
		assertEquals("1", limits.getIfQuota());
		assertEquals(2000000.00, limits.getDay_sum(), 0.001);
		assertEquals(50, (int) limits.getDay_trade());
		// An account number the bank does not hold gets retCode 2 and a "does not exist" message.
		reply = balance("6228999999999999");
		assertEquals("2", reply.getNodeText("/body/head/retCode"));
		assertTrue(reply.getNodeText("/body/head/bankRetMsg").contains("不存在"));
	}

	/** QueryCurDtl: yesterday's and today's transactions, each with the balance after it. */
	@Test
	public void queryCurDtl() throws Exception {
		BankAccount account = new BankAccount();
		account.setAccountCode(MAIN_ACC);
		account.setCanalCode("9102");
		account.setCorpCode("cgnb_0001");
		account.setPage(1);
		// A page size of 3 limits the reply to 3 rows.
		account.setCount(3);
		XMLProcessor reply = send(UnifyHandler.execute(account, "QueryCurDtl"));
		assertEquals("0", reply.getNodeText("/body/head/retCode"));
		List<Element> rows = reply.getNodes("/body/loopData/map");
		assertEquals(3, rows.size());
		// Each row's balance must equal the previous balance plus the amount for 收入 rows, or minus
		// it otherwise; e.g. 10000 followed by a 200 收入 row gives 10200.
		for (int i = 1; i < rows.size(); i++) {
			double amount = Double.parseDouble(rows.get(i).getChildText("amt"));
			double before = Double.parseDouble(rows.get(i - 1).getChildText("balance"));
			double after = Double.parseDouble(rows.get(i).getChildText("balance"));
			assertEquals(before + ("收入".equals(rows.get(i).getChildText("cdsign")) ? amount : -amount), after, 0.001);
		}
		// count reports all matching transactions, at least 4, so more exist than this page of 3
		// shows.
		assertTrue(Integer.parseInt(rows.get(0).getChildText("count")) >= 4);
		// today's transactions: the dates as the program sends them, in compact form, or left out
		String message = UnifyHandler.execute(account, "QueryCurDtl");
		// $1 keeps the tag name while both dates are set to today with a time. The compact
		// trade-date form, and removing both elements through the backreference \1, must give the
		// same count.
		String today = send(message.replaceAll("<(startDate|endDate)>[^<]*<", "<$1>" + DateUtil.formatDate(new Date()) + " 00:00:00<"))
				.getNodeText("/body/loopData/map/count");
		assertEquals(today, send(message.replaceAll("<(startDate|endDate)>[^<]*<", "<$1>" + DateUtil.getTranDate() + "<"))
				.getNodeText("/body/loopData/map/count"));
		assertEquals(today, send(message.replaceAll("<(startDate|endDate)>[^<]*</\\1>", "")).getNodeText("/body/loopData/map/count"));
	}

	/** QueryHisDtl: without dates the request asks for yesterday, which this bank interface answers as not supported. */
	@Test
	public void queryHisDtl() throws Exception {
		BankAccount account = new BankAccount();
		account.setAccountCode(MAIN_ACC);
		account.setCanalCode("9102");
		account.setPage(1);
		XMLProcessor reply = send(UnifyHandler.execute(account, "QueryHisDtl"));
		// With no dates set, the request carries yesterday as its end date, and the bank answers
		// retCode -1.
		assertEquals(DateUtil.format(DateUtil.getPrevDates()), reply.getNodeText("/body/map/endDate"));
		assertEquals("-1", reply.getNodeText("/body/head/retCode"));
	}

	/** OpenCorpAcc: the new account holds the amount taken from the paying account; too large an amount is refused. */
	@Test
	public void openCorpAcc() throws Exception {
		// The balance is read first, because earlier account openings may already have lowered it.
		double before = curBal(MAIN_ACC);
		XMLProcessor reply = open(MAIN_ACC, "1000.00", CERT_NO);
		assertEquals("0", reply.getNodeText("/body/head/retCode"));
		String acctno = reply.getNodeText("/body/map/acctno");
		// The new account holds exactly the 1000.00 that was paid in.
		assertEquals(1000.00, curBal(acctno), 0.001);
		assertEquals(before - 1000.00, curBal(MAIN_ACC), 0.001);
		assertFalse(reply.getNodeText("/body/map/matudt").isEmpty());
		// An amount above the balance is refused with an insufficient-balance message.
		reply = open(MAIN_ACC, "999999999.00", CERT_NO);
		assertEquals("2", reply.getNodeText("/body/head/retCode"));
		assertTrue(reply.getNodeText("/body/head/bankRetMsg").contains("余额不足"));
	}

	/**
	 * NoticeDeposit, QuerySpecialSign and NoticeDepositOut: a contract signed on a fresh account is found, ended and no
	 * longer found; a wrong certificate and a second signing are refused.
	 */
	@Test
	public void noticeDeposit() throws Exception {
		// A new account of 500.00, so the signing does not clash with contracts on other accounts.
		String acctno = open(MAIN_ACC, "500.00", CERT_NO).getNodeText("/body/map/acctno");
		NoticeDepositInfo sign = new NoticeDepositInfo();
		sign.setAcctno(acctno);
		sign.setCrcycd("01");
		sign.setCsextg("1");
		sign.setTermcd("7");
		sign.setTranpw("");
		sign.setIdtftp(CERT_TYPE);
		sign.setIdtfno("000000");
		// Certificate number 000000 does not match the account's holder and is refused.
		assertEquals("2", send(UnifyHandler.execute(sign, "NoticeDeposit")).getNodeText("/body/head/retCode"));
		sign.setIdtfno(CERT_NO);
		assertEquals("0", send(UnifyHandler.execute(sign, "NoticeDeposit")).getNodeText("/body/head/retCode"));
		// Signing the same account a second time is refused.
		assertEquals("2", send(UnifyHandler.execute(sign, "NoticeDeposit")).getNodeText("/body/head/retCode"));

		SpecialSignInfo query = new SpecialSignInfo();
		query.setBankAcc(acctno);
		query.setSignType("SG012");
		query.setSignPrimaryType("CUST");
		query.setProtocolStatus("M10001002");
		// Finds the contract just signed by account, sign type and protocol status; its number
		// starts with SG.
		XMLProcessor found = send(UnifyHandler.execute(query, "QuerySpecialSign"));
		String cntrno = found.getNodeText("/body/map/cntrno");
		assertTrue(cntrno.startsWith("SG"));
		assertEquals(acctno, found.getNodeText("/body/map/dpacno"));

		NoticeDepositInfo cancel = new NoticeDepositInfo();
		cancel.setCntrno(cntrno);
		cancel.setIdtftp(CERT_TYPE);
		cancel.setIdtfno(CERT_NO);
		cancel.setTranpw("");
		// Ends the contract by its number with the holder's certificate; the same query then
		// returns an empty contract number.
		assertEquals("0", send(UnifyHandler.execute(cancel, "NoticeDepositOut")).getNodeText("/body/head/retCode"));
		assertEquals("", send(UnifyHandler.execute(query, "QuerySpecialSign")).getNodeText("/body/map/cntrno"));
	}

	/** QueryCustDetail and QueryProxyProtocolList: the customer and the payroll agency protocol of an account. */
	@Test
	public void queryCustDetailAndProxyProtocol() throws Exception {
		CustDetailBean cust = new CustDetailBean();
		cust.setQurytp("D66001001");
		cust.setAcctno(MAIN_ACC);
		cust.setCanalCode("9102");
		// The main account belongs to customer 0001, the number the open helper also sends.
		assertEquals("0001", send(UnifyHandler.execute(cust, "QueryCustDetail")).getNodeText("/body/map/custno"));

		AccountInfo account = new AccountInfo();
		account.setAccountCode(MAIN_ACC);
		assertEquals("DL2023000101",
				send(UnifyHandler.execute(account, "QueryProxyProtocolList")).getNodeText("/body/map/agntcn"));
		// The second seeded account has no agency protocol: the reply still succeeds, with an
		// empty protocol number.
		account.setAccountCode("6228000100010002");
		XMLProcessor none = send(UnifyHandler.execute(account, "QueryProxyProtocolList"));
		assertEquals("0", none.getNodeText("/body/head/retCode"));
		assertEquals("", none.getNodeText("/body/map/agntcn"));
	}
}
