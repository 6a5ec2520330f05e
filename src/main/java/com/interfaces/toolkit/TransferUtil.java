/*
 * Turns an XML request message into a call on a bank interface and returns the same document, with
 * results filled in, as the reply text. transfer reads the trade name, channel code and bill code,
 * stores them in the static Configuration, and then takes one of three paths: it answers a
 * channel-sync message, hands the message to DebugUtil when debugFlag is set, or logs on if the
 * channel needs it and dispatches to a parseXxx handler. Each handler builds Account, Voucher,
 * AccountBalance or AccountBill beans from the /body/map and /body/loopData nodes. It then creates
 * a bank implementation by reflection from the channel's registered class name, calls it, writes
 * result fields back into the document, and finishes through getMessage, which fills /body/head.
 * Channel settings live in a static map keyed by channel code, so initConfig or a sync message
 * must run before any trade, and Configuration must be set before getIBankInterface runs.
 */
package com.interfaces.toolkit;

import com.finance.account.entity.CorporateAcc;
import com.finance.toolkit.ContextUtil;
import com.interfaces.bis.Configuration;
import com.interfaces.bis.Util;
import com.interfaces.bis.XMLProcessor;
import com.interfaces.bis.base.BankInterfaceBase;
import com.interfaces.bis.beans.Account;
import com.interfaces.bis.beans.AccountBalance;
import com.interfaces.bis.beans.AccountBill;
import com.interfaces.bis.beans.Area;
import com.interfaces.bis.beans.LogOnInfo;
import com.interfaces.bis.beans.TradeResult;
import com.interfaces.bis.beans.Voucher;
import com.interfaces.entity.CanalInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * All members are static, so the channel map and the cached JDBC helper are shared by every caller
 * in the process; the Serializable marker adds no instance state because the class declares no
 * instance fields.
 */
public class TransferUtil implements Serializable {

	private static final long serialVersionUID = -3863471698040368810L;
	// 调试标记，用于确定是否使用模拟返回，不请求银行
	private static boolean debugFlag = false;
	//调试标记，用于数量循环
	private static boolean depositFlag = false;
	private static String logPath = null;
	/**
	 * Cached JDBC helper, looked up from the application context on the first getJdbcUtil call and
	 * reused after that.
	 */
	private static JdbcUtil jdbcUtil = null;
	/**
	 * Channel settings keyed by channel code; the map is null until initConfig or setCanalInfo
	 * creates it, and getCanalInfo reads it without a null check, so one of those two must run
	 * first.
	 */
	private static Map<String, CanalInfo> canalInfoMap = null;
	
	/** 导入接口配置信息 */
	public static void initConfig(){
		// The whole map is replaced, so any channel added earlier through setCanalInfo or a sync
		// message is dropped by a later initConfig call.
		canalInfoMap = new HashMap<String, CanalInfo>();
		CanalInfo vo = null;
		// 天府银行接口
		vo = new CanalInfo();
		// Used as the map key and matched against the channel code read from incoming messages.
		vo.setCanalCode("9102");
		vo.setCanalName("天府银行");
		vo.setTypeCode("cgnbbank");
		// getIBankInterface loads this class by reflection, so it must name a BankInterfaceBase
		// subclass that has a public no-argument constructor.
		vo.setClassName("com.interfaces.bis.cgnbbank.CGNBBANK");
		vo.setConfigName("cgnbbank");
		canalInfoMap.put(vo.getCanalCode(), vo);
	}
	
	/**
	 * Returns the value from getValue as text; a missing key yields the four-character string
	 * "null" from String.valueOf, not a Java null.
	 */
	private static String getStringValue(Map data, String name){
		Object value = getValue(data, name);
		if(value instanceof String){
			return (String) value;
		}else{
			return String.valueOf(value);
		}
	}
	
	/**
	 * Returns null when the key is absent under both spellings; any non-Integer value is converted
	 * through its text, so "12" gives 12 while "abc" or "1.5" throws NumberFormatException.
	 */
	private static Integer getIntegerValue(Map dataMap, String fieldName){
		Object fieldValue = getValue(dataMap, fieldName);
		if(fieldValue != null){
			if(fieldValue instanceof Integer){
				return (Integer)fieldValue;
			}else{
				return Integer.valueOf(String.valueOf(fieldValue));
			}
		}else{
			return null;
		}
	}
	
	/**
	 * Looks the key up as given and, only if that finds null, again in upper case, so "accNo" also
	 * matches a map keyed "ACCNO"; a key that is present with a null value also falls through to
	 * the upper-case lookup.
	 */
	private static Object getValue(Map data, String name){
		Object value = data.get(name);
		if(value == null){
			value = data.get(name.toUpperCase());
		}
		return value;
	}
	
	/**
	 * Fetches the bean named jdbcUtil from the context on first use and returns the same cached
	 * instance afterwards.
	 */
	public static JdbcUtil getJdbcUtil(){
		if(jdbcUtil == null){
			jdbcUtil = (JdbcUtil) ContextUtil.getBean("jdbcUtil");
		}
		return jdbcUtil;
	}
	
	/**
	 * 系统转换入口方法
	 */
	public static String transfer(String message) {
		try {
			// Null or empty input is rejected before any parsing, so XmlUtil never sees it.
			if(message == null || "".equals(message)){
				System.out.println("系统异常！直接返回null，异常报文为：" + message);
				return null;
			}
			// The three header values are pushed into the static Configuration before any handler
			// runs, because getIBankInterface later picks the channel from Configuration.getBankID
			// rather than from the processor.
			String tradeName = XmlUtil.getTradeName(message);
			String canalCode = XmlUtil.getCanalCode(message);
			String billCode = XmlUtil.getBillCode(message);
			Configuration.setBankID(canalCode);
			Configuration.setTradeName(tradeName);
			Configuration.setBillCode(billCode);
			// One processor wraps the request document, and every handler reads its inputs from it
			// and writes its results into it, so the reply is the request document with fields
			// filled in.
			XMLProcessor processor = new XMLProcessor(message);
			//判断是否是同步报文，同步接口配置信息
			if("syncCanalInfo".equals(tradeName)){
				// Channel sync is handled before the debug check, so it updates the map in both
				// modes.
				return parseSyncCanalInfo(processor);
			}
			//判断是调试前置机逻辑，还是核心账务处理逻辑
			if(isDebugFlag()){
				//TODO 调试前置机模块
				if("QueryCurBal".equals(tradeName)){//当日余额查询，符合管理系统前置机
					// In debug mode every trade goes to DebugUtil and no bank interface is created
					// or logged on; an unknown trade name returns null.
					return DebugUtil.parseQueryCurBal(processor);
				}else if("QueryHisBal".equals(tradeName)){//历史余额查询，符合管理系统前置机
					return DebugUtil.parseQueryHisBal(processor);
				}else if("QueryCurDtl".equals(tradeName)){//当日明细查询，符合管理系统前置机
					return DebugUtil.parseQueryCurDtl(processor);
				}else if("QueryHisDtl".equals(tradeName)){//历史明细查询，符合管理系统前置机
					return DebugUtil.parseQueryHisDtl(processor);
				}else if("Transfer".equals(tradeName)){//行内转账、跨行转账、平台内转账，符合管理系统前置机
					return DebugUtil.parseTransfer(processor);
				}else if("QueryTransfer".equals(tradeName)){//行内转账查询、跨行转账查询、平台内转账查询，符合管理系统前置机
					return DebugUtil.parseQueryTransfer(processor);
				}else if("BatchPayOff".equals(tradeName)){//批量付款，符合管理系统前置机
					return DebugUtil.parseBatchPayOff(processor);
				}else if("QueryBatchPayOff".equals(tradeName)){//批量付款查询，符合管理系统前置机
					return DebugUtil.parseQueryBatchPayOff(processor);
				}else if("Gather".equals(tradeName)){//归集，符合管理系统前置机
					return DebugUtil.parseGather(processor);
				}else if("QueryGather".equals(tradeName)){//归集查询，符合管理系统前置机
					return DebugUtil.parseQueryGather(processor);
				}else if("Appropriate".equals(tradeName)){//专项调拨，符合管理系统前置机
					return DebugUtil.parseAppropriate(processor);
				}else if("QueryAppropriate".equals(tradeName)){//查询专项调拨，符合管理系统前置机
					return DebugUtil.parseQueryAppropriate(processor);
				}else{
					return null;
				}
			}else{
				//TODO 核心账务处理逻辑
				CanalInfo canalInfo = getCanalInfo(canalCode);
				//判断是否需要登入登出
				if(canalInfo != null && canalInfo.getLogOnFlag() == 1 && "1".equals(canalInfo.getLogOn())){
					//创建银行接口
					BankInterfaceBase bis = getIBankInterface(processor);				
					// Log-on runs only when the channel is registered, its logOnFlag is 1 and its
					// logOn marker is "1".
					LogOnInfo logOn = new LogOnInfo();
					logOn.setLoginDate(new Date());
					TradeResult tradeResult = bis.logOn(logOn);
					// Any log-on result code other than "0" ends the request with null, so no
					// trade is sent to the bank.
					if("0".equals(tradeResult.getResultCode()) == false){
						return null;
					}
					// Clearing the marker to "0" and storing the entry back makes later requests
					// on this channel skip log-on until the marker is set to "1" again.
					canalInfo.setLogOn("0");
					//TODO 是否需要每次请求更新
					setCanalInfo(canalInfo);
				}
				// The dispatch matches the trade name exactly; it handles the twelve trades of
				// debug mode plus OpenCorpAcc, and any other name returns null.
				if("QueryCurBal".equals(tradeName)){//当日余额查询
					return parseQueryCurBal(processor);
				}else if("QueryHisBal".equals(tradeName)){//历史余额查询
					return parseQueryHisBal(processor);
				}else if("QueryCurDtl".equals(tradeName)){//当日明细查询
					return parseQueryCurDtl(processor);
				}else if("QueryHisDtl".equals(tradeName)){//历史明细查询
					return parseQueryHisDtl(processor);
				}else if("Transfer".equals(tradeName)){//行内转账
					return parseTransfer(processor);
				}else if("QueryTransfer".equals(tradeName)){//行内转账查询
					return parseQueryTransfer(processor);
				}else if("BatchPayOff".equals(tradeName)){//批量付款
					return parseBatchPayOff(processor);
				}else if("QueryBatchPayOff".equals(tradeName)){//批量付款查询
					return parseQueryBatchPayOff(processor);
				}else if("Gather".equals(tradeName)){//归集
					return parseGather(processor);
				}else if("QueryGather".equals(tradeName)){//归集查询
					return parseQueryGather(processor);
				}else if("Appropriate".equals(tradeName)){//专项调拨
					return parseAppropriate(processor);
				}else if("QueryAppropriate".equals(tradeName)){//查询专项调拨
					return parseQueryAppropriate(processor);
				}else if("OpenCorpAcc".equals(tradeName)){//对公开户资料准入
					return parseOpenCorpAcc(processor);
				}else{
					return null;
				}
			}
		} catch (Exception e) {
			// Any exception from parsing, reflection, log-on or a handler is printed and turned
			// into a null reply. This includes NumberFormatException from missing numeric fields
			// and the empty-detail exception thrown by the batch builders.
			System.out.println("系统异常！直接返回null，异常报文为：" + message);
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static String getLogPath() {
		return logPath;
	}
	
	/**
	 * Returns null for a code that has not been registered.
	 */
	public static CanalInfo getCanalInfo(String canalCode){
		return canalInfoMap.get(canalCode);
	}
	
	/**
	 * Creates the map on first use; an entry with the same channel code replaces the earlier one.
	 */
	public static void setCanalInfo(CanalInfo canalInfo){
		if(canalInfoMap == null){
			canalInfoMap = new HashMap<String, CanalInfo>();
		}
		canalInfoMap.put(canalInfo.getCanalCode(), canalInfo);
	}

	public static boolean isDebugFlag() {
		return debugFlag;
	}
	
	/**
	 * 处理当日余额查询
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	public static String parseQueryCurBal(XMLProcessor processor)
			throws Exception {
		/** 初始化当日余额查询数据数据 */
		AccountBalance ab = setAccountBalance(processor);
		// A new bank implementation is created on each call, chosen by the channel code that
		// transfer stored in Configuration.
		BankInterfaceBase bis = getIBankInterface(processor);
		/** 与银行接口当日余额查询 */
		TradeResult tradeResult = bis.queryCurrentBalance(ab);
		// Balances are written only when the bank reports "0"; otherwise the balance nodes are
		// left as received and only the head shows the failure.
		if ("0".equals(tradeResult.getResultCode())) {
			String curBal = "";
			String ublBal = "";
			if (ab.getBalance() != null) {
				// A missing balance becomes an empty string rather than a formatted zero.
				curBal = Util.formatAmt(ab.getBalance());
			}
			if (ab.getUsableBalance() != null) {
				ublBal = Util.formatAmt(ab.getUsableBalance());
			}
			processor.setNodeValue("/body/map/curBal", curBal);
			processor.setNodeValue("/body/map/usableBal", ublBal);
		}

		return getMessage(processor, tradeResult);
	}
	
	public static String parseQueryHisBal(XMLProcessor processor)
			throws Exception {
		/** 初始化历史余额查询数据 */
		AccountBalance balance = setAccountBalance(processor);
		// A non-empty queryStartDate in configuration overrides the message's startDate, and the
		// chosen text is parsed with the pattern yyyy-MM-dd.
		String startDate = Util.stringIsEmpty(ConfigUtil
				.getConfigByName("queryStartDate")) ? processor.getNodeText(
				"/body/map/startDate") : ConfigUtil
				.getConfigByName("queryStartDate");
		// The end date follows the same rule with queryEndDate, so configuration can fix one range
		// for every request regardless of what the message asks for.
		String entDate = Util.stringIsEmpty(ConfigUtil
				.getConfigByName("queryEndDate")) ? processor.getNodeText(
				"/body/map/endDate") : ConfigUtil
				.getConfigByName("queryEndDate");
		balance.setStartDate(Util.getDate(startDate, "yyyy-MM-dd"));
		balance.setEndDate(Util.getDate(entDate, "yyyy-MM-dd"));
		BankInterfaceBase bis = getIBankInterface(processor);
		/** 与银行接口历史余额查询 */
		TradeResult tradeResult = bis.queryHistoryBalance(balance);
		if ("0".equals(tradeResult.getResultCode())) {
			// The bank fills accessionalInfo with inner maps; each inner key is written out as
			// balDate and each inner value is an amount string.
			HashMap<String, HashMap> map = balance.getAccessionalInfo();
			for (Map.Entry<String, HashMap> entry : map.entrySet()) {
				HashMap<String, String> balMap = entry.getValue();
				// loopData is created under the root before any rows are added, then fetched back
				// by path so the map children can be appended to it.
				processor.setNodeText(processor.getRoot(), "loopData", "");
				Element loopData = processor.getFirstNode("/body/loopData");
				for (Map.Entry<String, String> bals : balMap.entrySet()) {
					Element mapNode = new Element("map");
					processor.setNodeText(mapNode, "balDate", bals.getKey());
					String curBal = "";
					String ublBal = "";
					if (bals.getValue() != null) {
						// The amount string is parsed with new Double, so a non-numeric value
						// throws and transfer returns null for the whole request.
						curBal = Util
								.formatAmt(new Double(bals.getValue()));
					}
					if (bals.getValue() != null) {
						ublBal = Util
								.formatAmt(new Double(bals.getValue()));
					}
					processor.setNodeText(mapNode, "curBal", curBal);
					processor.setNodeText(mapNode, "usableBal", ublBal);
					loopData.addContent(mapNode);
				}
			}
		}

		return getMessage(processor, tradeResult);
	}

	/**
	 * 解析当日明细查询
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	public static String parseQueryCurDtl(XMLProcessor processor)
			throws Exception {
		/** 初始化当日明细查询数据 */
		AccountBill bill = setAccountBill(processor);
		BankInterfaceBase bis = getIBankInterface(processor);
		/** 与银行通信 当日明细查询 */
		TradeResult tradeResult = bis.queryCurrentDetail(bill);
		// Paging runs whatever the result code is; if the bill's voucher list is null,
		// paginateDetail writes nothing.
		paginateDetail(processor, bill.getVouchers());
		return getMessage(processor, tradeResult);
	}

	/**
	 * 解析历史明细查询
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	public static String parseQueryHisDtl(XMLProcessor processor)
			throws Exception {
		/** 初始化历史明细查询数据 */
		AccountBill bill = setAccountBill(processor);
		// setAccountBill has already read the dates leniently; these lines override them with
		// configuration or message values, and unlike setAccountBill no exception is caught here.
		String startDate = Util.stringIsEmpty(ConfigUtil
				.getConfigByName("queryStartDate")) ? processor.getNodeText(
				"/body/map/startDate") : ConfigUtil
				.getConfigByName("queryStartDate");
		String entDate = Util.stringIsEmpty(ConfigUtil
				.getConfigByName("queryEndDate")) ? processor.getNodeText(
				"/body/map/endDate") : ConfigUtil
				.getConfigByName("queryEndDate");
		bill.setStartDate(Util.getDate(startDate, "yyyy-MM-dd"));
		bill.setEndDate(Util.getDate(entDate, "yyyy-MM-dd"));
		BankInterfaceBase bis = getIBankInterface(processor);
		TradeResult tradeResult = bis.queryHistoryDetail(bill);
		/** 格式化报文 */
		paginateDetail(processor, bill.getVouchers());
		return getMessage(processor, tradeResult);
	}

	/**
	 * 解析行内转账
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	public static String parseTransfer(XMLProcessor processor) throws Exception {
		/** 初始化转账流水数据 */
		Voucher vo = setVoucher(processor);
		// The voucher type is cleared to an empty string before the bank call.
		vo.setType("");
		BankInterfaceBase bis = getIBankInterface(processor);
		/** 与银行接口行内转账请求 */
		TradeResult tradeResult = bis.transfer(vo);
		if ("0".equals(tradeResult.getResultCode())) {
			// On success the bank's transResult becomes cmdStat; on failure cmdStat keeps the
			// value sent in the request.
			processor.setNodeValue("/body/map/cmdStat", vo.getTransResult());
		}
		return getMessage(processor, tradeResult);
	}

	/**
	 * 解析行内转账查询
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	public static String parseQueryTransfer(XMLProcessor processor)
			throws Exception {
		/** 初始化转账流水数据 */
		Voucher vo = setVoucher(processor);
		// setVoucher set voucherNo to the head serialId; here it is overwritten with the message's
		// queryCmdSerialId.
		vo.setVoucherNo(processor.getNodeText("/body/map/queryCmdSerialId"));
		vo.setType("");
		// A non-empty tradeDate in configuration overrides the message value; the text is parsed
		// with yyyyMMddHHmmssSSS, which is 17 digits down to milliseconds.
		String tradeDate = Util.stringIsEmpty(ConfigUtil
				.getConfigByName("tradeDate")) ? processor.getNodeText(
				"/body/map/tradeDate") : ConfigUtil
				.getConfigByName("tradeDate");
		vo.setTransDate(Util.getDate(tradeDate, "yyyyMMddHHmmssSSS"));
		BankInterfaceBase bis = getIBankInterface(processor);
		/** 与银行接口行内转账请求查询 */
		TradeResult tradeResult = bis.queryTransfer(vo);
		// This handler checks for a null result and returns null with no reply document in that
		// case.
		if (tradeResult != null) {
			if ("0".equals(tradeResult.getResultCode())) {
				processor.setNodeValue("/body/map/cmdStat", vo.getTransResult());
			}
		} else {
			return null;
		}
		return getMessage(processor, tradeResult);
	}

	/**
	 * 解析批量付款报文
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	public static String parseBatchPayOff(XMLProcessor processor)
			throws Exception {
		/** 初始化付款流水数据 */
		ArrayList<Voucher> vos = setBatchVoucher(processor);
		BankInterfaceBase bis = getIBankInterface(processor);
		/** 与银行接口通信，批量付款 */
		TradeResult tradeResult = bis.batchPayPrivate(vos);
		if ("0".equals(tradeResult.getResultCode())) {
			if (vos != null && vos.size() > 0) {
				// Only the first voucher's bank serial is reported, and a null or blank value is
				// turned into "" before it is written.
				Voucher vo = vos.get(0);
				if (Util.stringIsEmpty(vo.getBankSerialId())) {
					vo.setBankSerialId("");
				}
				processor.setNodeValue("/body/map/bankSerialId", vo
						.getBankSerialId());
			}
			List<Element> detailList = processor
					.getNodes("/body/loopData/map");
			// Every detail row gets cmdStat "1" after a successful submission; per-row bank
			// results are not read here.
			for (Element element : detailList) {
				processor.setNodeText(element, "cmdStat", "1");
			}
		}
		return getMessage(processor, tradeResult);
	}

	/**
	 * 解析批量付款查询报文
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	public static String parseQueryBatchPayOff(XMLProcessor processor)
			throws Exception {
		/** 批量付款查询需要的付款流水数据 */
		ArrayList vos = setQueryBatchVoucher(processor);
		BankInterfaceBase bis = getIBankInterface(processor);
		/** 与银行通信，批量付款查询 */
		TradeResult tradeResult = bis.batchQueryPrivate(vos);
		if ("0".equals(tradeResult.getResultCode())) {
			List<Element> detailList = processor
					.getNodes("/body/loopData/map");
			// Index 1 holds the detail list built by setQueryBatchVoucher; index 0 is the summary
			// voucher.
			ArrayList<Voucher> deList = (ArrayList<Voucher>) vos.get(1);
			if (deList != null && deList.size() > 0) {
				// i counts details whose result is "0" and k counts those whose result is "2".
				int i = 0;
				int k = 0;
				for (Voucher vo : deList) {
					if ("0".equals(vo.getTransResult())) {
						i++;
					}
					if ("2".equals(vo.getTransResult())) {
						k++;
					}
					// Each voucher's result is copied to every row with the same detailId, which
					// takes rows times vouchers comparisons.
					for (Element element : detailList) {
						if (vo.getVoucherNo().equals(
								element.getChildTextTrim("detailId"))) {
							processor.setNodeText(element, "cmdStat", vo
									.getTransResult());
						}
					}
				}
				// The summary status comes from comparing the counts with the number of rows: all
				// "0" gives "0", all "2" gives "2", some but not all "0" gives "10", and anything
				// else gives "1". For three rows with results 0, 0, 2, i is 2 and k is 1, so
				// neither total matches and 0 < 2 < 3 gives "10". With results 2, 1, 1, nothing
				// matches and i is 0, so the status is "1".
				if (i == detailList.size()) {
					processor.setNodeValue("/body/map/cmdStat", "0");
				} else if (k == detailList.size()) {
					processor.setNodeValue("/body/map/cmdStat", "2");
				} else if (i > 0 && i < detailList.size()) {
					processor.setNodeValue("/body/map/cmdStat", "10");
				} else {
					processor.setNodeValue("/body/map/cmdStat", "1");
				}
			}
		}
		return getMessage(processor, tradeResult);
	}

	/**
	 * 解析归集报文
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	public static String parseGather(XMLProcessor processor) throws Exception {
		/** 初始化付款流水数据 */
		Voucher vo = setVoucher(processor);
		BankInterfaceBase bis = getIBankInterface(processor);
		/** 与银行通信，归集 */
		TradeResult tradeResult = bis.gather(vo);
		if ("0".equals(tradeResult.getResultCode())) {
			// As in parseTransfer, cmdStat is taken from the voucher only on a "0" result.
			processor.setNodeValue("/body/map/cmdStat", vo.getTransResult());
		}
		return getMessage(processor, tradeResult);
	}

	/**
	 * 解析归集查询报文
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	public static String parseQueryGather(XMLProcessor processor)
			throws Exception {
		/** 初始化付款流水数据 */
		Voucher vo = setVoucher(processor);
		// Same lookup setup as parseQueryTransfer: queryCmdSerialId replaces the voucher number
		// and the trade date comes from configuration first, then from the message.
		vo.setVoucherNo(processor.getNodeText("/body/map/queryCmdSerialId"));
		String tradeDate = Util.stringIsEmpty(ConfigUtil
				.getConfigByName("tradeDate")) ? processor.getNodeText(
				"/body/map/tradeDate") : ConfigUtil
				.getConfigByName("tradeDate");
		vo.setTransDate(Util.getDate(tradeDate, "yyyyMMddHHmmssSSS"));
		BankInterfaceBase bis = getIBankInterface(processor);
		/** 与银行通信，归集查询 */
		TradeResult tradeResult = bis.queryGather(vo);
		if ("0".equals(tradeResult.getResultCode())) {
			processor.setNodeValue("/body/map/cmdStat", vo.getTransResult());
		}
		return getMessage(processor, tradeResult);
	}

	/**
	 * 解析专项调拨
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	public static String parseAppropriate(XMLProcessor processor)
			throws Exception {
		/** 初始化付款流水数据 */
		Voucher vo = setVoucher(processor);
		BankInterfaceBase bis = getIBankInterface(processor);
		/** 与银行通信，专项调拨 */
		TradeResult tradeResult = bis.appropriate(vo);
		if ("0".equals(tradeResult.getResultCode())) {
			// cmdStat is updated from the bank's transResult only when the result code is "0".
			processor.setNodeValue("/body/map/cmdStat", vo.getTransResult());
		}
		return getMessage(processor, tradeResult);
	}

	/**
	 * 解析查询专项调拨
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	public static String parseQueryAppropriate(XMLProcessor processor)
			throws Exception {
		/** 初始化付款流水数据 */
		Voucher vo = setVoucher(processor);
		// The voucher number and trade date are prepared exactly as in the other query handlers
		// before the bank call.
		vo.setVoucherNo(processor.getNodeText("/body/map/queryCmdSerialId"));
		String tradeDate = Util.stringIsEmpty(ConfigUtil
				.getConfigByName("tradeDate")) ? processor.getNodeText(
				"/body/map/tradeDate") : ConfigUtil
				.getConfigByName("tradeDate");
		vo.setTransDate(Util.getDate(tradeDate, "yyyyMMddHHmmssSSS"));
		BankInterfaceBase bis = getIBankInterface(processor);
		/** 与银行通信，专项调拨查询 */
		TradeResult tradeResult = bis.queryAppropriate(vo);
		if ("0".equals(tradeResult.getResultCode())) {
			processor.setNodeValue("/body/map/cmdStat", vo.getTransResult());
		}
		return getMessage(processor, tradeResult);
	}

	/**
	 * Sends the CorporateAcc built by setCorporateAcc to the bank's open-account check and replies
	 * with only the head fields taken from the trade result.
	 */
	public static String parseOpenCorpAcc(XMLProcessor processor)
			throws Exception {
		/** 初始化对公开户数据 */
		CorporateAcc acc = setCorporateAcc(processor);
		BankInterfaceBase bis = getIBankInterface(processor);
		/** 与银行接口对公开户资料准入 */
		TradeResult tradeResult = bis.queryOpenCorpAcc(acc);
		return getMessage(processor, tradeResult);
	}

	private static CorporateAcc setCorporateAcc(XMLProcessor processor)
			throws Exception {
		CorporateAcc acc = new CorporateAcc();

		return acc;
	}
	
	//同步接口信息
	public static String parseSyncCanalInfo(XMLProcessor processor)throws Exception{
		// Adds or replaces one channel entry from /body/map fields. All four flag fields must be
		// integer text, otherwise Integer.valueOf throws before setCanalInfo runs and the map is
		// left unchanged.
		CanalInfo canalInfo = new CanalInfo();
		canalInfo.setCanalCode(processor.getNodeText("/body/map/canalCode"));
		canalInfo.setCanalName(processor.getNodeText("/body/map/canalName"));
		canalInfo.setTypeCode(processor.getNodeText("/body/map/typeCode"));
		canalInfo.setClassName(processor.getNodeText("/body/map/className"));
		canalInfo.setConfigName(processor.getNodeText("/body/map/configName"));
		canalInfo.setLogOnFlag(Integer.valueOf(processor.getNodeText("/body/map/logOnFlag")));
		canalInfo.setHisBalFlag(Integer.valueOf(processor.getNodeText("/body/map/hisBalFlag")));
		canalInfo.setBatchBalFlag(Integer.valueOf(processor.getNodeText("/body/map/batchBalFlag")));
		canalInfo.setParallelFlag(Integer.valueOf(processor.getNodeText("/body/map/parallelFlag")));
		setCanalInfo(canalInfo);
		// The reply is built locally with result "0"; no bank is contacted.
		TradeResult tradeResult = new TradeResult();
		tradeResult.setResultCode("0");
		tradeResult.setResultMessage("接口配置" + canalInfo.getCanalCode() + "已经更新");
		tradeResult.setBankReturnCode("0");
		tradeResult.setBankReturnMessage("");
		return getMessage(processor, tradeResult);
	}

	/**
	 * 初始化银行接口
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	private static BankInterfaceBase getIBankInterface(XMLProcessor processor)
			throws Exception {
		// The channel is looked up with the code that transfer stored in Configuration, not with
		// anything read from the processor argument.
		CanalInfo canalInfo = getCanalInfo(Configuration.getBankID());
		// The class is loaded through this class's loader without initialising it; newInstance
		// then initialises it. asSubclass throws ClassCastException for a class outside
		// BankInterfaceBase, and newInstance needs an accessible no-argument constructor.
		BankInterfaceBase bankInterfaceBase = Class.forName(
				canalInfo.getClassName(), false, TransferUtil.class.getClassLoader())
				.asSubclass(BankInterfaceBase.class).newInstance();
		if (bankInterfaceBase != null) {
			// The log name is set to the current trade name held in Configuration.
			bankInterfaceBase.setLogName(Configuration.getTradeName());
		}
		return bankInterfaceBase;
	}

	/**
	 * The head is written before serialising, so the returned text carries this trade's status
	 * whenever a result exists.
	 */
	private static String getMessage(XMLProcessor processor,
			TradeResult tradeResult) throws Exception {
		setHeadNode(processor, tradeResult);
		return processor.getDocText();
	}

	/**
	 * 设置返回状态
	 * 
	 * @param processor
	 * @param tradeResult
	 * @throws Exception
	 */
	private static void setHeadNode(XMLProcessor processor,
			TradeResult tradeResult) throws Exception {
		// A null result leaves the head as received, and getMessage still serialises the document.
		if (tradeResult != null) {
			processor.setNodeValue("/body/head/bankRetCode", tradeResult
					.getBankReturnCode());
			processor.setNodeValue("/body/head/bankRetMsg", tradeResult
					.getBankReturnMessage());
			processor.setNodeValue("/body/head/retCode", tradeResult
					.getResultCode());
			processor.setNodeValue("/body/head/retMsg", tradeResult
					.getResultMessage());
			// responseTime is stamped with the moment the reply is built.
			processor.setNodeValue("/body/head/responseTime", Util
					.getFormattingDateTime(new Date(), 12));
		}
	}
	
	/**
	 * This overload takes the four status strings directly; unlike the TradeResult form it does
	 * not write responseTime.
	 */
	private static void setHeadNode(XMLProcessor processor,
			String retCode, String retMsg, String bankRetCode,String bankRetMsg) throws Exception{
		processor.setNodeValue("/body/head/bankRetCode", bankRetCode);
		processor.setNodeValue("/body/head/bankRetMsg", bankRetMsg);
		processor.setNodeValue("/body/head/retCode", retCode);
		processor.setNodeValue("/body/head/retMsg", retMsg);
	}

	/**
	 * 收集当日余额和历史余额查询的参数
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	private static AccountBalance setAccountBalance(XMLProcessor processor)
			throws Exception {
		// Only the account is set here; the history handler adds the dates afterwards.
		AccountBalance bal = new AccountBalance();
		bal.setAccount(setAccount(processor));
		return bal;
	}

	/**
	 * 收集公共账号参数信息
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	private static Account setAccount(XMLProcessor processor) throws Exception {
		// Shared by the balance and detail queries; every field comes from /body/map.
		Account account = new Account();
		account.setAccountNumber(processor.getNodeText("/body/map/accNo"));
		account.setAccountName(processor.getNodeText("/body/map/accName"));
		account
				.setOpenBranchName(processor
						.getNodeText("/body/map/openBranchName"));
		account.setCurrencyType(processor.getNodeText("/body/map/cur"));
		// The account type is always "00", whatever the message contains.
		account.setAccountType("00");
		Area area = new Area();
		area.setProvince(processor.getNodeText("/body/map/prov"));
		area.setCity(processor.getNodeText("/body/map/city"));
		account.setArea(area);
		return account;
	}

	/**
	 * 收集账户明细查询的参数
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	private static AccountBill setAccountBill(XMLProcessor processor)
			throws Exception {
		AccountBill bill = new AccountBill();
		bill.setAccount(setAccount(processor));

		// Both dates default to the current moment, so an unreadable startDate or endDate falls
		// back to now instead of failing. For example, with neither node parseable, both dates are
		// the current time.
		Date startDate = new Date();
		Date endDate = new Date();

		// 日期无法解析时使用当前日期
		try {
			String date = processor.getNodeText("/body/map/startDate");
			startDate = Util.getDate(date, "yyyy-MM-dd");
		} catch (Exception ex) {
		}

		try {
			String date = processor.getNodeText("/body/map/endDate");
			endDate = Util.getDate(date, "yyyy-MM-dd");
		} catch (Exception ex) {
		}
		bill.setStartDate(startDate);
		bill.setEndDate(endDate);
		return bill;
	}

	/**
	 * 分页处理明细查询数据
	 * 
	 * @param processor
	 * @param detailList
	 * @throws Exception
	 */
	private static void paginateDetail(XMLProcessor processor, ArrayList detailList)
			throws Exception {
		if (detailList != null) {
			// Without a count node every voucher is written: start is 0 and end is the list size,
			// and end is treated as inclusive.
			int start = 0;
			int end = detailList.size();

			String count = getElementValue(
					processor, "/body/map/count", "");
			String page = getElementValue(
					processor, "/body/map/page", "");

			if (!"".equals(count)) {
				int countValue = Integer.parseInt(count);
				int pageValue = 1;

				if (!"".equals(page)) {
					pageValue = Integer.parseInt(page);
				}

				// Pages are 1-based and the end is inclusive: count 10 and page 2 give start 10
				// and end 19, so indexes 10 to 19 are written; a missing page means page 1.
				start = countValue * (pageValue - 1);
				end = start + countValue - 1;
			}

			processor.setNodeText(processor.getRoot(), "loopData", "");
			Element loopData = processor.getFirstNode("/body/loopData");

			// The loop walks the whole list and filters by index, so a last page shorter than
			// count simply writes fewer rows.
			for (int i = 0; i < detailList.size(); i++) {
				if (i >= start && i <= end) {
					Voucher vo = (Voucher) detailList.get(i);

					Element map = new Element("map");
					//判断是收还是付 收：0、付：1 
					if ("0".equals(vo.getCDSign()) ) {
						processor.setNodeText(map, "payeeAccNo",vo.getPayAccount().getAccountNumber());
						processor.setNodeText(map, "payeeAccName",vo.getPayAccount().getAccountName());
						processor.setNodeText(map, "payeeOpenBranchName",vo.getPayAccount().getOpenBranchName());
					} else {
						processor.setNodeText(map, "payeeAccNo",vo.getPayeeAccount().getAccountNumber());
						processor.setNodeText(map, "payeeAccName",vo.getPayeeAccount().getAccountName());
						processor.setNodeText(map, "payeeOpenBranchName",vo.getPayeeAccount().getOpenBranchName());
					}
					processor.setNodeText(map, "cdsign", vo.getCDSign());
					// A null amount is written as a formatted 0.0.
					processor.setNodeText(map, "amt", Util.formatAmt(Double.valueOf(vo.getAmount() == null ? 0.0 : vo.getAmount().doubleValue())));
					processor.setNodeText(map, "transTime", Util.getFormattingDateTime(vo.getTransDate()));
					processor.setNodeText(map, "serialid", vo.getSerialNo());
					processor.setNodeText(map, "bankSerialid", vo.getBankSerialId());
					processor.setNodeText(map, "uses", vo.getUserFor());
					processor.setNodeText(map, "summary", vo.getUserFor());
					processor.setNodeText(map, "postScript", vo.getUserFor());
					processor.setNodeText(map, "balance", Util.formatAmt(vo.getBalance()));
					// seqNo is the absolute index in the full list, not the position within the
					// page; the first row of page 2 with count 10 has seqNo 10.
					processor.setNodeText(map, "seqNo", i + "");
					loopData.addContent(map);
				}
			}
		}
	}

	/**
	 * 获取报文元素值
	 * 
	 * @param processor
	 * @param path
	 * @param defaultValue
	 * @return
	 * @throws Exception
	 */
	private static String getElementValue(XMLProcessor processor, String path,
			String defaultValue) throws Exception {
		// Returns the trimmed text of the first matching node; the default applies only when the
		// node is missing or its text is null, so an empty node returns "".
		Element firstElement = processor.getFirstNode(path);
		if (firstElement == null) {
			return defaultValue;
		}

		String elementValue = firstElement.getTextTrim();
		if (elementValue == null) {
			return defaultValue;
		}

		return elementValue;
	}

	/**
	 * 报文中付款信息写入凭证对象
	 * 
	 * @param processor
	 * @return
	 * @throws NumberFormatException
	 * @throws Exception
	 */
	private static Voucher setVoucher(XMLProcessor processor)
			throws NumberFormatException, Exception {
		// The payer account gets a currency and an area, while the payee account below gets an
		// area but no currency.
		Account payAccount = new Account();
		payAccount.setAccountNumber(processor
				.getNodeText("/body/map/payerAccNo"));
		payAccount.setAccountName(processor
				.getNodeText("/body/map/payerAccName"));
		payAccount.setOpenBranchName(processor
				.getNodeText("/body/map/payerOpenBranchName"));
		payAccount.setCurrencyType(processor.getNodeText("/body/map/cur"));
		Area payAccountArea = new Area();
		payAccountArea.setProvince(processor.getNodeText("/body/map/payerProv"));
		payAccountArea.setCity(processor.getNodeText("/body/map/payerCity"));
		payAccount.setArea(payAccountArea);

		Account payeeAccount = new Account();
		payeeAccount.setAccountNumber(processor
				.getNodeText("/body/map/payeeAccNo"));
		payeeAccount.setAccountName(processor
				.getNodeText("/body/map/payeeAccName"));
		payeeAccount.setOpenBranchName(processor
				.getNodeText("/body/map/payeeOpenBranchName"));
		Area payeeAccountArea = new Area();
		payeeAccountArea.setProvince(processor
				.getNodeText("/body/map/payeeProv"));
		payeeAccountArea.setCity(processor.getNodeText("/body/map/payeeCity"));
		payeeAccount.setArea(payeeAccountArea);

		Voucher vo = new Voucher();
		// The head serialId becomes both the voucher number and reverse1; the query handlers later
		// overwrite the voucher number.
		String serialId = processor.getNodeText("/body/head/serialId");
		vo.setVoucherNo(serialId);
		vo.getAccessionalInfo().put("reverse1", serialId);
		vo.getAccessionalInfo().put("reverse2",
				processor.getNodeText("/body/map/payeeBankNo"));
		vo.setPayAccount(payAccount);
		vo.setPayeeAccount(payeeAccount);
		// amt, privateFlag and balanceFlag are parsed with Double.valueOf and Integer.valueOf, so
		// a missing or non-numeric value throws and transfer returns null.
		vo
				.setAmount(Double.valueOf(processor
						.getNodeText("/body/map/amt")));
		vo.setCurrencyType(processor.getNodeText("/body/map/cur"));
		vo.setRemark(processor.getNodeText("/body/map/remark"));
		vo.setPostScript(processor.getNodeText("/body/map/postScript"));
		vo.setUserFor(processor.getNodeText("/body/map/usefor"));
		// Each flag is true only for the exact text "1"; "0", blank or any other value gives
		// false.
		vo.setDifBank("1".equals(processor.getNodeText("/body/map/difBankFlag")));
		vo.setUrgent("1".equals(processor.getNodeText("/body/map/urgencyFlag")));
		vo.setDifArea("1".equals(processor.getNodeText("/body/map/difAreaFlag")));
		vo.setPrivateFlag(Integer.valueOf(processor
				.getNodeText("/body/map/privateFlag")));
		vo.setBalanceFlag(Integer.valueOf(processor
				.getNodeText("/body/map/balanceFlag")));
		return vo;
	}

	/**
	 * 报文中批量付款信息写入凭证对象
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	private static ArrayList<Voucher> setBatchVoucher(XMLProcessor processor)
			throws Exception {
		List<Element> detailList = processor
				.getNodes("/body/loopData/map");
		// A missing or empty loopData aborts the batch with an exception before any voucher is
		// built.
		if(detailList == null || detailList.size() == 0){
			throw new Exception("报文明细数据为空！");
		}
		Account payAccount = new Account();
		payAccount.setAccountNumber(processor
				.getNodeText("/body/map/payerAccNo"));
		payAccount.setAccountName(processor
				.getNodeText("/body/map/payerAccName"));
		payAccount.setOpenBranchName(processor
				.getNodeText("/body/map/payerOpenBranchName"));
		String busiNo = "";
		// busiNo is optional: if reading it throws, "" is stored as private_no.
		try {//批量付款预留字段
			busiNo = processor.getNodeText("/body/map/busiNo");
		} catch (Exception e) {
		}
		payAccount.getAccessionalInfo().put("private_no",busiNo);
		Area payAccountArea = new Area();
		payAccountArea.setProvince(processor.getNodeText("/body/map/payerProv"));
		payAccountArea.setCity(processor.getNodeText("/body/map/payerCity"));
		payAccount.setArea(payAccountArea);

		String cur = processor.getNodeText("/body/map/cur");
		String serialId = processor.getNodeText("/body/head/serialId");
		Voucher vo;
		ArrayList voList = new ArrayList<Voucher>();
		// Every voucher shares the one payer Account instance. Each row gets its own payee
		// account, its detailId as the voucher number and the batch head serialId as reverse1.
		for(Element element : detailList){
			Account payeeAccount = new Account();
			payeeAccount.setAccountNumber(element.getChildTextTrim("payeeAccNo"));
			payeeAccount.setAccountName(element.getChildTextTrim("payeeAccName"));
			payeeAccount.setOpenBranchName(element.getChildTextTrim("payeeOpenBranchName"));
			Area payeeAccountArea = new Area();
			payeeAccountArea.setProvince(element.getChildTextTrim("payeeProv"));
			payeeAccountArea.setCity(element.getChildTextTrim("payeeCity"));
			payeeAccount.setArea(payeeAccountArea);
			
			vo = new Voucher();
			String subSerialId = element.getChildTextTrim("detailId");
			vo.setVoucherNo(subSerialId);
			vo.getAccessionalInfo().put("reverse1", serialId);
			vo.getAccessionalInfo().put("reverse2", element.getChildTextTrim("payeeBankNo"));
			vo.setPayAccount(payAccount);
			vo.setPayeeAccount(payeeAccount);
			// A row with a missing or non-numeric amt throws and fails the whole batch.
			vo.setAmount(Double.valueOf(element.getChildTextTrim("amt")));
			vo.setCurrencyType(cur);
			vo.setRemark(element.getChildTextTrim("remark"));
			vo.setPostScript(element.getChildTextTrim("postScript"));
			vo.setUserFor(element.getChildTextTrim("usefor"));
			vo.setDifBank("1".equals(element.getChildTextTrim("difBankFlag")));
			vo.setUrgent("1".equals(element.getChildTextTrim("urgencyFlag")));
			vo.setDifArea("1".equals(element.getChildTextTrim("difAreaFlag")));
			voList.add(vo);
		}
		return voList;
	}

	/**
	 * 报文中批量付款查询信息写入凭证对象，第一项为汇总凭证，第二项为明细凭证列表
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	private static ArrayList setQueryBatchVoucher(XMLProcessor processor)
			throws Exception {
		// The returned raw list mixes types: element 0 is the summary Voucher and element 1 is an
		// ArrayList of detail Vouchers, which parseQueryBatchPayOff reads by position.
		List<Element> detailList = processor
				.getNodes("/body/loopData/map");
		if(detailList == null || detailList.size() == 0){
			throw new Exception("报文明细数据为空！");
		}
		Account payAccount = new Account();
		payAccount.setAccountNumber(processor
				.getNodeText("/body/map/payerAccNo"));
		payAccount.setAccountName(processor
				.getNodeText("/body/map/payerAccName"));
		payAccount.setOpenBranchName(processor
				.getNodeText("/body/map/payerOpenBranchName"));
		Area payAccountArea = new Area();
		payAccountArea.setProvince(processor.getNodeText("/body/map/payerProv"));
		payAccountArea.setCity(processor.getNodeText("/body/map/payerCity"));
		payAccount.setArea(payAccountArea);
		
		String cur = processor.getNodeText("/body/map/cur");
		String queryCmdSerialId = processor.getNodeText("/body/map/queryCmdSerialId");
		String bankSerialId = "";
		try {
			bankSerialId = processor.getNodeText("/body/map/bankSerialId");
		} catch (Exception e) {
		}

		ArrayList voList = new ArrayList<Voucher>();
		Voucher voSum = new Voucher();
		
		voSum.setVoucherNo(queryCmdSerialId);
		// When bankSerialId is present it becomes both the summary's bank serial and reverse1;
		// otherwise reverse1 falls back to queryCmdSerialId.
		if(Util.stringIsEmpty(bankSerialId)){
			voSum.getAccessionalInfo().put("reverse1", queryCmdSerialId);
		}else{
			voSum.setBankSerialId(bankSerialId);
			voSum.getAccessionalInfo().put("reverse1", bankSerialId);
		}
		voSum.setPayAccount(payAccount);
		// The trade date follows the same configuration-first rule and 17-digit pattern as the
		// single-trade queries.
		String tradeDate = Util.stringIsEmpty(ConfigUtil
				.getConfigByName("tradeDate")) ? processor.getNodeText(
				"/body/map/tradeDate") : ConfigUtil
				.getConfigByName("tradeDate");
		voSum.setTransDate(Util.getDate(tradeDate, "yyyyMMddHHmmssSSS"));
		voList.add(voSum);
		
		ArrayList<Voucher> deList = new ArrayList<Voucher>();
		Voucher vo;
		for(Element element : detailList){
			Account payeeAccount = new Account();
			payeeAccount.setAccountNumber(element.getChildTextTrim("payeeAccNo"));
			payeeAccount.setAccountName(element.getChildTextTrim("payeeAccName"));
			payeeAccount.setOpenBranchName(element.getChildTextTrim("payeeOpenBranchName"));
			Area payeeAccountArea = new Area();
			payeeAccountArea.setProvince(element.getChildTextTrim("payeeProv"));
			payeeAccountArea.setCity(element.getChildTextTrim("payeeCity"));
			payeeAccount.setArea(payeeAccountArea);
			
			// Detail vouchers get no reverse1; only the summary voucher carries it.
			vo = new Voucher();
			vo.setVoucherNo(element.getChildTextTrim("detailId"));
			vo.getAccessionalInfo().put("reverse2", element.getChildTextTrim("payeeBankNo"));
			vo.setPayAccount(payAccount);
			vo.setPayeeAccount(payeeAccount);
			vo.setAmount(Double.valueOf(element.getChildTextTrim("amt")));
			vo.setCurrencyType(cur);
			vo.setRemark(element.getChildTextTrim("remark"));
			vo.setPostScript(element.getChildTextTrim("postScript"));
			vo.setUserFor(element.getChildTextTrim("usefor"));
			vo.setDifBank("1".equals(element.getChildTextTrim("difBankFlag")));
			vo.setUrgent("1".equals(element.getChildTextTrim("urgencyFlag")));
			vo.setDifArea("1".equals(element.getChildTextTrim("difAreaFlag")));
			deList.add(vo);
		}
		// The detail list is added last, so it sits at index 1.
		voList.add(deList);
		return voList;
	}
}
