/*
 * Routes XML bank requests. execute parses the message, stores the channel's bank ID in
 * Configuration and turns tradeName into a numeric code. Supported codes go to a parse method,
 * which builds a request bean from /body/map nodes and passes it to an IBankInterface
 * implementation created by reflection. The parse method then writes fields from the filled bean
 * back into the same XML document. execute copies the TradeResult codes and messages into
 * /body/head and returns the changed document text, or null if any step throws. Detail queries
 * also add a paginated /body/loopData list built from the returned vouchers.
 */
package com.interfaces.bis;

import com.finance.account.entity.CorporateAcc;
import com.finance.account.entity.NoticeDepositInfo;
import com.finance.cgnb.entity.CustDetailBean;
import com.interfaces.bis.base.IBankInterface;
import com.interfaces.bis.beans.Account;
import com.interfaces.bis.beans.AccountBalance;
import com.interfaces.bis.beans.AccountBill;
import com.interfaces.bis.beans.AccountQuota;
import com.interfaces.bis.beans.Area;
import com.interfaces.bis.beans.ProxyProtocolList;
import com.interfaces.bis.beans.SpecialSignInfo;
import com.interfaces.bis.beans.TradeResult;
import com.interfaces.bis.beans.Voucher;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class BusinessManager {

	/**
	 * Trade names compared case-insensitively in getTradeCode; each constant maps to one numeric
	 * code there, but execute dispatches only codes 2, 4, 5 and 22 to 27.
	 */
	private static final String QUERYACCDTL = "QueryAccDtl";
	private static final String QUERYCURBAL = "QueryCurBal";
	private static final String BATCHCURBAL = "BatchCurBal";
	private static final String QUERYHISBAL = "QueryHisBal";
	private static final String QUERYCURDTL = "QueryCurDtl";
	private static final String QUERYHISDTL = "QueryHisDtl";
	private static final String TRANSFER = "Transfer";
	private static final String QUERYTRANSFER = "QueryTransfer";
	private static final String BATCHPAYOFF = "BatchPayOff";
	private static final String QUERYBATCHPAYOFF = "QueryBatchPayOff";
	private static final String GATHER = "Gather";
	private static final String QUERYGATHER = "QueryGather";
	private static final String APPROPRIATE = "Appropriate";
	private static final String QUERYAPPROPRIATE = "QueryAppropriate";
	private static final String BATCHGATHER = "BatchGather";
	private static final String BATCHQUERYGATHER = "QueryBatchGather";
	private static final String BATCHAPPROPRIATE = "BatchAppropriate";
	private static final String BATCHQUERYAPPROPRIATE = "QueryBatchAppropriate";
	private static final String QUERYACCOUNT = "QueryAccount";
	private static final String DIFFTRANSFER = "DiffTransfer";
	private static final String QUERYDIFFTRANSFER = "QueryDiffTransfer";

	/**
	 * Trade names for account opening, notice deposit and withdrawal, special-sign, proxy-protocol
	 * and customer-detail queries, mapped to codes 22 through 27.
	 */
	private static final String OPENCORPACC = "OpenCorpAcc";
	private static final String NOTICEDEPOSIT = "NoticeDeposit";
	private static final String NOTICEDEPOSITOUT = "NoticeDepositOut";
	private static final String QUERYSPECIALSIGN = "QuerySpecialSign";
	private static final String QUERYPROXYPROTOCLLIST = "QueryProxyProtocolList";
	private static final String QUERYCUSTDETAIL = "QueryCustDetail";

	/**
	 * 外部交易，是对外的调用方法，以静态的模式调用
	 * 
	 * @param message 外部请求报文体
	 * @return 对请求的返回报文，处理失败时返回null
	 */
	public static synchronized String execute(String message) {

		// Every exception from parsing, the bank interface, number or date conversion lands in the
		// catch below, so callers see only a null return.
		try {
			// The raw message is logged only after maskSensitive has replaced the tranpw and
			// idtfno element contents; all other fields are printed as received.
			System.out.println("======接到报文====\r\n" + maskSensitive(message));
			
			XMLProcessor processor = new XMLProcessor(message);
			// The bank ID is static shared state read later by Logging and, through Configuration,
			// possibly by getIBankInterface; it must be set before either. Because execute is
			// synchronized on the class, one request's ID cannot be replaced by another call to
			// execute while it is being processed.
			Configuration.setBankID(processor.getNodeText("/body/head/canalCode"));
			// The Logging instance is not kept, so only what its constructor does with the bank ID
			// has any effect.
			new Logging(Configuration.getBankID());

			TradeResult tradeResult = null;

			String tradeName = processor.getNodeText("/body/head/tradeName");

			// A tradeName that is unknown or null yields 0, and codes 1, 3 and 6 to 21 have no
			// case here; all of these fall to default and leave tradeResult null.
			switch (getTradeCode(tradeName)) {
			case 2:
				tradeResult = parseQueryCurBal(processor);
				break;
			case 4:
				tradeResult = parseQueryCurDtl(processor);
				break;
			case 5:
				tradeResult = parseQueryHisDtl(processor);
				break;
			case 22:
				tradeResult = parseOpenCorporateAcc(processor);
				break;
			case 23:
				tradeResult = parseNoticeDeposit(processor);
				break;
			case 24:
				tradeResult = parseNoticeDepositOut(processor);
				break;
			case 25:
				tradeResult =  parseQuerySpecialSign(processor);
				break;
			case 26:
				tradeResult = parseQueryProxyProtocolList(processor);
				break;
			case 27:
				tradeResult = parseQueryCustDetail(processor);
				break;
			default:
				System.out.println("不支持当前交易类型:" +tradeName);
				break;
			}
			// With a null result the head return fields are left exactly as they came in the
			// request, yet the document is still returned below.
			if(tradeResult!=null){
				processor.setNodeValue("/body/head/bankRetCode", tradeResult.getBankReturnCode());
				processor.setNodeValue("/body/head/bankRetMsg", tradeResult.getBankReturnMessage());
				processor.setNodeValue("/body/head/retCode", tradeResult.getResultCode());
				processor.setNodeValue("/body/head/retMsg", tradeResult.getResultMessage());
			}
			// The reply is the request document itself, with result nodes written into it, not a
			// newly built message.
			return processor.getDocText();
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 遮蔽报文中的交易密码和证件号码，用于日志输出
	 * 
	 * @param message 报文
	 * @return 遮蔽后的报文
	 */
	private static String maskSensitive(String message) {
		if (message == null)
			return null;
		// Group 2 captures the tag name and the backreference \2 forces the closing tag to match
		// it. For example, <idtfno>ABC</idtfno> becomes <idtfno>******</idtfno>. Tags carrying
		// attributes or written in different case are not matched and stay visible.
		return message.replaceAll("(<(tranpw|idtfno)\\s*>)[^<]*(</\\2\\s*>)", "$1******$3");
	}

	/**
	 * 客户信息查询
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	private static TradeResult parseQueryCustDetail(XMLProcessor processor) throws Exception {

		// The bean carries acctno and qurytp in; custno is read back from the same bean after the
		// call, so the interface is expected to fill it.
		CustDetailBean bean = setQueryCustDetail(processor);
		TradeResult tradeResult = getIBankInterface().queryCustDetail(bean);
			// custno is written back whatever the result code is, so on failure it holds whatever
			// the bean had, possibly null.
			processor.setNodeValue("/body/map/custno", bean.getCustno());
		return tradeResult;
	}
	
	/**
	 * Copies only the account number and query type from the request into a new bean.
	 */
	private static CustDetailBean setQueryCustDetail(XMLProcessor processor)
			throws Exception {
		CustDetailBean bean = new CustDetailBean();
		bean.setAcctno(processor.getNodeText("/body/map/acctno"));
		bean.setQurytp(processor.getNodeText("/body/map/qurytp"));
		return bean;
	}

	/**
	 * 代理交易查询
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	private static TradeResult parseQueryProxyProtocolList(XMLProcessor processor)
			throws Exception {
		// Only acctno goes in; agntcn, inacno and inacna are read back from the same object after
		// the call.
		ProxyProtocolList ppl = setProxyProtocolList(processor);
		TradeResult tradeResult = getIBankInterface().queryProxyProtocolList(ppl);
		// Unlike the other handlers, this one writes output nodes only when resultCode is "0" and
		// passes a null result straight through to execute.
		if (tradeResult != null) {
			if ("0".equals(tradeResult.getResultCode())) {
				
				processor.setNodeValue("/body/map/agntcn", ppl.getAgntcn());
				processor.setNodeValue("/body/map/inacno", ppl.getInacno());
				processor.setNodeValue("/body/map/inacna", ppl.getInacna());
			} 
			return tradeResult;
		}
		return null;
	}
	
	/**
	 * Builds the proxy-protocol query bean from the request's acctno alone.
	 */
	private static ProxyProtocolList setProxyProtocolList(XMLProcessor processor)
			throws Exception {
		ProxyProtocolList ppl = new ProxyProtocolList();
		ppl.setAcctno(processor.getNodeText("/body/map/acctno"));
		return ppl;
	}
	
	/**
	 * 当存在特约交易存在时查询特约交易信息
	 * 
	 * @param processor
	 *            报文
	 * @return 特约交易信息查询结果对象
	 * @throws Exception
	 */
	private static TradeResult parseQuerySpecialSign(XMLProcessor processor)
			throws Exception {
		// The bean is filled from request nodes such as ownrid and cntrtp, but the values written
		// back come from getters like getCntrno and getDateStr, so they are whatever the interface
		// call left on ssi.
		SpecialSignInfo ssi = setSpecialSignInfo(processor);
		TradeResult tradeResult = getIBankInterface().querySpecialSign(ssi);
			// These ten nodes are written back even when the result code signals failure.
			processor.setNodeValue("/body/map/cntrno", ssi.getCntrno());
			processor.setNodeValue("/body/map/cntrtp", ssi.getCntrtp());
			processor.setNodeValue("/body/map/dpacno", ssi.getDpacno());
			processor.setNodeValue("/body/map/signdt", ssi.getDateStr());
			processor.setNodeValue("/body/map/cntrbr", ssi.getCntrbr());
			processor.setNodeValue("/body/map/cntrst", ssi.getCntrst());
			processor.setNodeValue("/body/map/cnsgno", ssi.getCnsgno());
			processor.setNodeValue("/body/map/reseam", ssi.getReseam());
			processor.setNodeValue("/body/map/sutdbl", ssi.getSutdbl());
			processor.setNodeValue("/body/map/sutdam", ssi.getSutdam());
		return tradeResult;
	}

	/**
	 * 从报文中解析特约交易信息对象
	 * 
	 * @param processor
	 *            报文
	 * @return 特约交易信息对象
	 * @throws Exception
	 */
	private static SpecialSignInfo setSpecialSignInfo(XMLProcessor processor)
			throws Exception {
		// ownrid is stored as the bank account and ownrtp as the sign's primary type; cntrtp and
		// cntrst are both sent in here and written back after the call.
		SpecialSignInfo info = new SpecialSignInfo();
		info.setBankAcc(processor.getNodeText("/body/map/ownrid"));
		info.setSignType(processor.getNodeText("/body/map/cntrtp"));
		info.setSignPrimaryType(processor.getNodeText("/body/map/ownrtp"));
		info.setProtocolStatus(processor.getNodeText("/body/map/cntrst"));
		info.setRcrdnm(processor.getNodeText("/body/map/rcrdnm"));
		info.setQrcnno(processor.getNodeText("/body/map/qrcnno"));
		return info;
	}

	/**
	 * 余额查询
	 * 
	 * @param processor
	 *            报文
	 * @return 余额查询结果
	 * @throws Exception
	 */
	private static TradeResult parseQueryCurBal(XMLProcessor processor) throws Exception {
		// The balance and quota data are returned by mutation of ab; the response nodes below are
		// filled only when resultCode is "0".
		AccountBalance ab = setAccountBalance(processor);
		TradeResult tradeResult = getIBankInterface().queryCurrentBalance(ab);
		if ("0".equals(tradeResult.getResultCode())) {
			// Missing balances become 0.0 so that Util.formatAmt always gets a value and the nodes
			// are always present on success.
			if (ab.getBalance() == null)
				ab.setBalance(0.0);
	
			if (ab.getUsableBalance() == null)
				ab.setUsableBalance(0.0);
	
			processor.setNodeValue("/body/map/curBal", Util.formatAmt(ab.getBalance()));
			processor.setNodeValue("/body/map/usableBal", Util.formatAmt(ab.getUsableBalance()));//可用额度
			// quota is "1" when the account has quota data and "2" otherwise; the per-type quota
			// nodes below are written only in the first case.
			processor.setNodeValue("/body/map/quota", ab.isIfquo() ? "1" : "2");
			processor.setNodeValue("/body/map/accCustId",ab.getAcctbr()); //账号识别码
	
			List<AccountQuota> listquo = ab.getQuota();
	
			if (ab.isIfquo()) {
	
				for (AccountQuota quo : listquo) {
					// Only quota types "3", "4" and "5" map to output nodes, each to its own quota
					// and used-amount pair; any other type is skipped.
					switch (quo.getQuottp()) {
					case "3": {// (存单)质押额度
						processor.setNodeValue("/body/map/dquotanum",Util.formatAmt(quo.getQuotam()));
						processor.setNodeValue("/body/map/dquousenum", Util.formatAmt(quo.getUsedam()));
						break;
					}
					case "4": {// 总质押余额
						processor.setNodeValue("/body/map/yquotabal", Util.formatAmt(quo.getQuotam()));
						processor.setNodeValue("/body/map/yquouse",Util.formatAmt(quo.getUsedam()));
						break;
					}
					case "5": { // 借款人（存单）质押额度(授信额度)
						processor.setNodeValue("/body/map/dquotabal", Util.formatAmt(quo.getQuotam()));
						processor.setNodeValue("/body/map/dquouse",Util.formatAmt(quo.getUsedam()));
						break;
					}
					}
				}
			}
		}

		return tradeResult;
	}

	/**
	 * 查询当日明细
	 * 
	 * @param processor
	 * @throws Exception
	 */
	private static TradeResult parseQueryCurDtl(XMLProcessor processor) throws Exception {
		// The bill is built with string dates, since the request's tradeName is QueryCurDtl here;
		// the interface call fills its vouchers, which are then paged into loopData.
		AccountBill bill = setAccountBill(processor);
		TradeResult  tradeResult = getIBankInterface().queryCurrentDetail(bill);
		paginateDetail(processor, bill.getVouchers());
		return tradeResult;
	}

	/**
	 * 查询指定日期的明细
	 * 
	 * @param processor
	 * @throws Exception
	 */
	private static TradeResult parseQueryHisDtl(XMLProcessor processor) throws Exception {
		// setAccountBill first sets the Date fields from these same nodes using the yyyyMMdd and
		// null patterns. The two setters below overwrite them with a yyyy-MM-dd parse, so this
		// method's format is the one that counts.
		AccountBill bill = setAccountBill(processor);
		String startDate = processor.getNodeText("/body/map/startDate");
		String entDate = processor.getNodeText("/body/map/endDate");
		System.out.println("====开始日期====" + startDate +"====结束日期==="+entDate);
		bill.setStartDate(Util.getDate(startDate, "yyyy-MM-dd"));
		bill.setEndDate(Util.getDate(entDate, "yyyy-MM-dd"));

		TradeResult tradeResult = getIBankInterface().queryHistoryDetail(bill);
		paginateDetail(processor, bill.getVouchers());
		return tradeResult;
	}

	/**
	 * 即期开立子账号
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	private static TradeResult parseOpenCorporateAcc(XMLProcessor processor) throws Exception {
		
		// Around forty request nodes, including idtfno, are copied into the bean by
		// setCorporateAcc; the five nodes below are read back after the call.
		CorporateAcc bean = setCorporateAcc(processor);
		TradeResult tradeResult = getIBankInterface().queryOpenCorpAcc(bean);

			// These values are written back regardless of the result code, so acctno, tranam and
			// acctna may simply echo the request when the call fails.
			processor.setNodeValue("/body/map/acctno", bean.getAcctno());
			processor.setNodeValue("/body/map/tranam", bean.getTranam());
			processor.setNodeValue("/body/map/matudt", bean.getMatudt());
			processor.setNodeValue("/body/map/opendt", bean.getOpendt());
			processor.setNodeValue("/body/map/acctna", bean.getAcctna());
		return tradeResult;
	}

	/**
	 * 通知存款
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	private static TradeResult parseNoticeDeposit(XMLProcessor processor) throws Exception {
		// The result here reaches the reply only through the head codes in execute; no /body/map
		// nodes are written back.
		NoticeDepositInfo info = setNoticeDeposit(processor);
		TradeResult tradeResult = getIBankInterface().queryNoticeDeposit(info);
		return tradeResult;
	}

	/**
	 * 通知取款
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	private static TradeResult parseNoticeDepositOut(XMLProcessor processor) throws Exception {
		// Like parseNoticeDeposit, the reply gets only the head codes from this call.
		NoticeDepositInfo info = setNoticeDepositOut(processor);
		TradeResult tradeResult = getIBankInterface().queryNoticeDepositOut(info);
		return tradeResult;
	}

	/**
	 * 封装明细数据，实现分页的功能
	 * 
	 * @param processor
	 *            XML报文封装对象
	 * @param detailList
	 *            所有的数据
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	private static void paginateDetail(XMLProcessor processor, ArrayList detailList) throws Exception {
		// A null list adds no loopData element at all. An empty list still creates an empty
		// loopData.
		if (detailList != null) {
			int start = 0;
			int end = detailList.size();

			// count is the page size and page is 1-based, defaulting to 1. Without count every
			// entry is emitted. A value that is not an integer throws NumberFormatException, which
			// makes execute return null.
			String count = getElementValue(processor, "/body/map/count", ""); // 每页明细条数
			String page = getElementValue(processor, "/body/map/page", ""); // 当前是第几页

			if (!"".equals(count)) {
				int countValue = Integer.parseInt(count);

				int pageValue = 1;
				if (!"".equals(page))
					pageValue = Integer.parseInt(page);

				// The window is inclusive on both ends. For example, count 10 and page 2 give
				// start 10 and end 19, so the eleventh to the twentieth vouchers are sent. count 0
				// gives end -1 and sends nothing.
				start = countValue * (pageValue - 1);
				end = start + countValue - 1;
			}

			// The empty loopData child must be created under the root before it can be fetched.
			// Fetching it by /body/loopData relies on the root element being body.
			processor.setNodeText(processor.getRoot(), "loopData", "");
			Element loopData = processor.getFirstNode("/body/loopData");

			// The loop walks the whole list and filters by index instead of looping from start to
			// end, so an end past the list size is harmless.
			for (int i = 0; i < detailList.size(); i++) {
				if (i >= start && i <= end) {
					Voucher vo = (Voucher) detailList.get(i);
					Element map = new Element("map");
					processor.setNodeText(map, "payeeAccNo", vo.getPayeeAccount().getAccountNumber());
					processor.setNodeText(map, "payeeAccName", vo.getPayeeAccount().getAccountName());
					processor.setNodeText(map, "payeeOpenBranchName",vo.getPayeeAccount().getOpenBranchName());
					processor.setNodeText(map, "cdsign", vo.getCDSign());
					processor.setNodeText(map, "amt", Util.formatAmt(vo.getAmount()));
					processor.setNodeText(map, "transTime",Util.getFormattingDateTime(vo.getTransDate()));

					processor.setNodeText(map, "serialid", vo.getBankID());
					processor.setNodeText(map, "bankSerialid",	vo.getBankSerialId());

					// uses, summary and postScript all take the same getUserFor value.
					processor.setNodeText(map, "uses", vo.getUserFor());
					processor.setNodeText(map, "summary", vo.getUserFor());
					processor.setNodeText(map, "postScript", vo.getUserFor());

					processor.setNodeText(map, "balance", Util.formatAmt(vo.getBalance()));
					// seqNo is the absolute position in the full list, not the position within the
					// page.
					processor.setNodeText(map, "seqNo", "" + i);
					processor.setNodeText(map, "cur", vo.getCurrencyType());
					processor.setNodeText(map, "count", vo.getCount());

					loopData.addContent(map);
				}

			}
		}
	}

	/**
	 * 取得指定节点的值
	 * 
	 * @param processor
	 *            XML处理类
	 * @param path
	 *            节点路径
	 * @param defaultValue
	 *            如果路径不存在，或为空，则返回这个默认值
	 * @return 如果节点的值不为空，则返回节点的值，否则返回默认值
	 * @throws Exception
	 *             解析XML文件失败
	 */
	@SuppressWarnings("unchecked")
	private static String getElementValue(XMLProcessor processor, String path, String defaultValue) throws Exception {
		// Only a missing node returns defaultValue. A present node with blank text yields an empty
		// string, because getTextTrim returns the trimmed text. Both callers pass "" as the
		// default, so both cases look the same to them.
		Element firstElement = processor.getFirstNode(path);
		if (firstElement == null)
			return defaultValue;

		String elementValue = firstElement.getTextTrim();

		if (elementValue == null)
			return defaultValue;

		return elementValue;

	}

	/**
	 * 反射获取该类对应的对象
	 * 
	 * @return 该类的一个实例
	 * @throws Exception
	 *             反射过程中失败
	 */
	private static IBankInterface getIBankInterface() throws Exception {
		// A new instance is created on every call from the class name held in Configuration, which
		// is read after execute has set the bank ID. The class needs an accessible no-argument
		// constructor, and reflection failures propagate to execute.
		return ((IBankInterface) Class.forName(Configuration.getBiClassName()).newInstance());
	}

	/**
	 * 交易名称对应交易编码
	 * 
	 * @param tradeName
	 *            交易名称
	 * @return 对应的交易编码，如果没有找到对应的编码，则返回为0
	 */
	private static int getTradeCode(String tradeName) {

		// A null tradeName makes every equalsIgnoreCase check false and so returns 0.
		if (QUERYACCDTL.equalsIgnoreCase(tradeName))
			return 1;
		else if (QUERYCURBAL.equalsIgnoreCase(tradeName))
			return 2;
		else if (QUERYHISBAL.equalsIgnoreCase(tradeName))
			return 3;
		else if (QUERYCURDTL.equalsIgnoreCase(tradeName))
			return 4;
		else if (QUERYHISDTL.equalsIgnoreCase(tradeName))
			return 5;
		else if (TRANSFER.equalsIgnoreCase(tradeName))
			return 6;
		else if (QUERYTRANSFER.equalsIgnoreCase(tradeName))
			return 7;
		else if (BATCHPAYOFF.equalsIgnoreCase(tradeName))
			return 8;
		else if (QUERYBATCHPAYOFF.equalsIgnoreCase(tradeName))
			return 9;
		else if (GATHER.equalsIgnoreCase(tradeName))
			return 10;
		else if (QUERYGATHER.equalsIgnoreCase(tradeName))
			return 11;
		else if (APPROPRIATE.equalsIgnoreCase(tradeName))
			return 12;
		else if (QUERYAPPROPRIATE.equalsIgnoreCase(tradeName))
			return 13;
		else if (BATCHCURBAL.equalsIgnoreCase(tradeName))
			return 14;
		else if (BATCHGATHER.equalsIgnoreCase(tradeName))
			return 15;
		else if (BATCHQUERYGATHER.equalsIgnoreCase(tradeName))
			return 16;
		else if (BATCHAPPROPRIATE.equalsIgnoreCase(tradeName))
			return 17;
		else if (BATCHQUERYAPPROPRIATE.equalsIgnoreCase(tradeName))
			return 18;
		else if (QUERYACCOUNT.equalsIgnoreCase(tradeName))
			return 19;
		else if (DIFFTRANSFER.equalsIgnoreCase(tradeName))
			return 20;
		else if (QUERYDIFFTRANSFER.equalsIgnoreCase(tradeName))
			return 21;
		else if (OPENCORPACC.equalsIgnoreCase(tradeName))
			return 22;
		else if (NOTICEDEPOSIT.equalsIgnoreCase(tradeName))
			return 23;
		else if (NOTICEDEPOSITOUT.equalsIgnoreCase(tradeName))
			return 24;
		else if (QUERYSPECIALSIGN.equalsIgnoreCase(tradeName))
			return 25;
		else if (QUERYPROXYPROTOCLLIST.equalsIgnoreCase(tradeName))
			return 26;
		else if (QUERYCUSTDETAIL.equalsIgnoreCase(tradeName))
			return 27;
		else
			return 0;
	}

	/**
	 * 解析账户信息
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	private static AccountBill setAccountBill(XMLProcessor processor) throws Exception {

		AccountBill bill = new AccountBill();

		bill.setAccount(setAccount(processor));
		String startDate = null;

		// A failing lookup is turned into null rather than aborting, so a missing date takes the
		// same path as an empty one below.
		try {
			startDate = processor.getNodeText("/body/map/startDate");
		} catch (Exception e) {
			startDate = null;
		}

		String endDate = null;
		try {
			endDate = processor.getNodeText("/body/map/endDate");
		} catch (Exception e) {
			endDate = null;
		}
		// For QueryCurDtl an empty date falls back to today; a date given as yyyy-MM-dd... or
		// yyyyMMdd... is kept as its eight digits yyyyMMdd, as strings.
		if ("QueryCurDtl".equalsIgnoreCase(processor.getNodeText("/body/head/tradeName"))) {
			// For the string form, a value shorter than eight characters once dashes are removed
			// throws StringIndexOutOfBoundsException, and execute then returns null.
			bill.setSstartDate(Util.stringIsEmpty(startDate) ? Util.getFormattingDateTime(Util.getToday(), 0) : startDate.replaceAll("-", "").substring(0, 8));
			bill.setSendDate(Util.stringIsEmpty(endDate) ? Util.getFormattingDateTime(Util.getToday(), 0) : endDate.replaceAll("-", "").substring(0, 8));
		} else {
			// For other trades the start date is parsed with the yyyyMMdd pattern but the end date
			// with a null pattern; parseQueryHisDtl later replaces both.
			bill.setStartDate(Util.stringIsEmpty(startDate) ? Util.getToday() : Util.getDate(startDate, "yyyyMMdd"));
			bill.setEndDate(Util.stringIsEmpty(endDate) ? Util.getToday() : Util.getDate(endDate, null));
		}
		return bill;
	}

	/**
	 * 余额查询解析账号信息
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	private static AccountBalance setAccountBalance(XMLProcessor processor) throws Exception {
		// Wraps the account built by setAccountBal. The balance, quota and account-ID fields start
		// empty and are filled by the interface call.
		AccountBalance bal = new AccountBalance();
		bal.setAccount(setAccountBal(processor));
		return bal;
	}

	/**
	 * 余额查询解析账号信息
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	private static Account setAccountBal(XMLProcessor processor) throws Exception {
		Account account = new Account();
		account.setAccountNumber(processor.getNodeText("/body/map/accNo"));
		account.setAccountName(processor.getNodeText("/body/map/accName"));
		account.setOpenBranchName(processor.getNodeText("/body/map/openBranchName"));
		account.setCurrencyType(processor.getNodeText("/body/map/cur"));
		// The account type is fixed to "00" for every balance query; the request cannot change it.
		account.setAccountType("00");

		Area area = new Area();
		// Province and city go into a separate Area object attached to the account.
		area.setProvince(processor.getNodeText("/body/map/prov"));
		area.setCity(processor.getNodeText("/body/map/city"));
		account.setArea(area);
		return account;
	}

	/**
	 * 将账号信息转换成BankInterface以便处理
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	private static Account setAccount(XMLProcessor processor) throws Exception {
		// Maps the detail-query filters (amount range from bgamnt and edamnt, counterparty account
		// and name, start record number and record count) onto the Account bean.
		Account account = new Account();
		account.setAccountNumber(processor.getNodeText("/body/map/accNo"));
		account.setMinMoney(processor.getNodeText("/body/map/bgamnt"));
		account.setMaxMoney(processor.getNodeText("/body/map/edamnt"));
		account.setAccountCode1(processor.getNodeText("/body/map/toacct")); // 收款人账号
		account.setAccountName1(processor.getNodeText("/body/map/toacna")); // 收款人户名
		account.setBegnno(processor.getNodeText("/body/map/begnno"));
		account.setRcrdnm(processor.getNodeText("/body/map/rcrdnm"));
		account.setCurrencyType(processor.getNodeText("/body/map/cur"));

		return account;
	}

	/**
	 * 即期开立子账户
	 * 
	 * @param processor
	 * @return
	 */
	private static CorporateAcc setCorporateAcc(XMLProcessor processor) throws Exception {
		CorporateAcc acc = new CorporateAcc();
		// Each setter copies one /body/map node of the same name into the bean. custno is copied
		// twice from the same node.
		acc.setIdtftp(processor.getNodeText("/body/map/idtftp"));
		acc.setIdtfno(processor.getNodeText("/body/map/idtfno"));
		acc.setCustno(processor.getNodeText("/body/map/custno"));
		acc.setAcctna(processor.getNodeText("/body/map/acctna"));
		acc.setCrcycd(processor.getNodeText("/body/map/crcycd"));
		acc.setCsextg(processor.getNodeText("/body/map/csextg"));
		acc.setDaabtg(processor.getNodeText("/body/map/daabtg"));
		acc.setDebttp(processor.getNodeText("/body/map/debttp"));
		acc.setProdcd(processor.getNodeText("/body/map/prodcd"));
		acc.setSpectp(processor.getNodeText("/body/map/spectp"));
		acc.setTrdint(processor.getNodeText("/body/map/trdint"));
		acc.setTrantp(processor.getNodeText("/body/map/trantp"));
		acc.setUsdcmt(processor.getNodeText("/body/map/usdcmt"));
		acc.setIsverf(processor.getNodeText("/body/map/isverf"));
		acc.setToacct(processor.getNodeText("/body/map/toacct"));
		acc.setDcmttp(processor.getNodeText("/body/map/dcmttp"));
		acc.setDrawfs(processor.getNodeText("/body/map/drawfs"));
		acc.setTranam(processor.getNodeText("/body/map/tranam"));
		acc.setCustno(processor.getNodeText("/body/map/custno"));
		acc.setBrchno(processor.getNodeText("/body/map/brchno"));
		acc.setSlckpt(processor.getNodeText("/body/map/slckpt"));
		acc.setIsqypw(processor.getNodeText("/body/map/isqypw"));
		acc.setCcintg(processor.getNodeText("/body/map/ccintg"));
		acc.setAutdtg(processor.getNodeText("/body/map/autdtg"));
		acc.setTermcd(processor.getNodeText("/body/map/termcd"));
		acc.setDtitcd(processor.getNodeText("/body/map/dtitcd"));
		acc.setJizhll(processor.getNodeText("/body/map/jizhll"));
		acc.setInrttp(processor.getNodeText("/body/map/inrttp"));
		acc.setInstrt(processor.getNodeText("/body/map/instrt"));
		acc.setBfinrt(processor.getNodeText("/body/map/bfinrt"));
		acc.setAgnttg(processor.getNodeText("/body/map/agnttg"));
		acc.setIrftlx(processor.getNodeText("/body/map/irftlx"));
		acc.setSfyhbz(processor.getNodeText("/body/map/sfyhbz"));
		acc.setIrftpt(processor.getNodeText("/body/map/irftpt"));
		acc.setIrftrt(processor.getNodeText("/body/map/irftrt"));
		acc.setDiftpt(processor.getNodeText("/body/map/diftpt"));
		acc.setDiftrt(processor.getNodeText("/body/map/diftrt"));
		acc.setBgindt(processor.getNodeText("/body/map/bgindt"));
		acc.setCsdwpm(processor.getNodeText("/body/map/csdwpm"));
		acc.setAcustg(processor.getNodeText("/body/map/acustg"));
		return acc;
	}

	/**
	 * 通知存款解析账号信息
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	private static NoticeDepositInfo setNoticeDeposit(XMLProcessor processor) throws Exception {

		NoticeDepositInfo info = new NoticeDepositInfo();
		// This includes the transaction password tranpw and idtfno, which maskSensitive hides in
		// the log but which are passed to the bank interface as given.
		info.setCsextg(processor.getNodeText("/body/map/csextg"));
		info.setCrcycd(processor.getNodeText("/body/map/crcycd"));
		info.setAcctno(processor.getNodeText("/body/map/acctno"));
		info.setIdtftp(processor.getNodeText("/body/map/idtftp"));
		info.setIdtfno(processor.getNodeText("/body/map/idtfno"));
		info.setTranpw(processor.getNodeText("/body/map/tranpw"));
		info.setTermcd(processor.getNodeText("/body/map/termcd"));
		return info;
	}

	/**
	 * 通知取款解析账号信息
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	private static NoticeDepositInfo setNoticeDepositOut(XMLProcessor processor) throws Exception {

		// Withdrawal identifies the deposit by contract number cntrno and needs the same identity
		// and password fields as the deposit.
		NoticeDepositInfo info = new NoticeDepositInfo();
		info.setCntrno(processor.getNodeText("/body/map/cntrno"));
		info.setIdtftp(processor.getNodeText("/body/map/idtftp"));
		info.setIdtfno(processor.getNodeText("/body/map/idtfno"));
		info.setTranpw(processor.getNodeText("/body/map/tranpw"));
		return info;
	}

}
