/*
 * Builds simulated bank replies for debug mode by editing the request document held by an
 * XMLProcessor and returning its text. Each parse method writes fixed or sample values into the
 * body. setHeadNode then gives the head a retCode of 0, the value QueryCurBalParser treats as
 * success. Submission methods set cmdStat to 1 and their query counterparts set it to 0. Balance
 * and detail queries fill in random amounts or two fixed sample records.
 */
package com.interfaces.toolkit;

import com.interfaces.bis.Util;
import com.interfaces.bis.XMLProcessor;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.jdom.Element;

/**
 * 调试模式下模拟银行返回报文
 */
public class DebugUtil implements Serializable {

	private static final long serialVersionUID = -5382762855293962031L;

	public static String parseQueryCurBal(XMLProcessor processor) throws Exception {
		// getRadomNumber(7) yields 1,000,000 to 9,999,999, and dividing by 100 gives 10000.00 to
		// 99999.99. The same amount goes into both balance fields.
		double amount = Double.valueOf(String.valueOf(getRadomNumber(7))) / 100;
		processor.setNodeValue("/body/map/curBal", Util.formatAmt(amount));
		processor.setNodeValue("/body/map/usableBal", Util.formatAmt(amount));
		setHeadNode(processor, "0", "处理成功", "", "");
		return processor.getDocText();
	}
	
	public static String parseQueryHisBal(XMLProcessor processor) throws Exception {
		// Reports system success but a bank return code of 1 with a not-supported message, and
		// adds no balance values.
		setHeadNode(processor, "0", "处理成功", "1", "不支持历史余额查询");
		return processor.getDocText();
	}
	
	public static String parseQueryCurDtl(XMLProcessor processor) throws Exception {
		// 清空报文记录
		processor.setNodeText(processor.getRoot(), "loopData", "");
		// 添加账户明细报文记录
		Element loopData = processor.getFirstNode("/body/loopData");
		// Both records use amount 1000; the first is written with balance 10000 - 1000 = 9000 and
		// the second with 10000. They differ in cdsign (0, then 1) and in sample text, and each
		// gets two fresh ids from getUUID.
		double amount = 1000;
		double balance = 10000;
		Element map = new Element("map");
		processor.setNodeText(map, "payeeAccNo", "123456789");
		processor.setNodeText(map, "payeeAccName", "测试账号");
		processor.setNodeText(map, "payeeOpenBranchName", "北京农村商业银行");
		processor.setNodeText(map, "cdsign", "0");
		processor.setNodeText(map, "amt", Util.formatAmt(amount));
		processor.setNodeText(map, "transTime", Util.getFormattingDateTime(new Date()));
		processor.setNodeText(map, "serialid", getUUID());
		processor.setNodeText(map, "bankSerialid", getUUID());
		processor.setNodeText(map, "uses", "测试1");
		processor.setNodeText(map, "summary", "测试2");
		processor.setNodeText(map, "postScript", "测试3");
		processor.setNodeText(map, "balance", Util.formatAmt(balance - amount));
		loopData.addContent(map);
		// The second record needs a new Element because a JDOM element can have only one parent.
		map = new Element("map");
		processor.setNodeText(map, "payeeAccNo", "123456789");
		processor.setNodeText(map, "payeeAccName", "测试账号");
		processor.setNodeText(map, "payeeOpenBranchName", "北京农村商业银行");
		processor.setNodeText(map, "cdsign", "1");
		processor.setNodeText(map, "amt", Util.formatAmt(amount));
		processor.setNodeText(map, "transTime", Util.getFormattingDateTime(new Date()));
		processor.setNodeText(map, "serialid", getUUID());
		processor.setNodeText(map, "bankSerialid", getUUID());
		processor.setNodeText(map, "uses", "测试4");
		processor.setNodeText(map, "summary", "测试5");
		processor.setNodeText(map, "postScript", "测试6");
		processor.setNodeText(map, "balance", Util.formatAmt(balance));
		loopData.addContent(map);
		// 添加头节点信息
		setHeadNode(processor, "0", "处理成功", "", "");
		return processor.getDocText();
	}
	
	public static String parseQueryHisDtl(XMLProcessor processor) throws Exception {
		// 清空报文记录
		processor.setNodeText(processor.getRoot(), "loopData", "");
		// 添加账户明细报文记录
		Element loopData = processor.getFirstNode("/body/loopData");
		// Builds the same two sample records as parseQueryCurDtl, with the current time as
		// transTime, so history queries also return entries stamped now.
		double amount = 1000;
		double balance = 10000;
		Element map = new Element("map");
		processor.setNodeText(map, "payeeAccNo", "123456789");
		processor.setNodeText(map, "payeeAccName", "测试账号");
		processor.setNodeText(map, "payeeOpenBranchName", "北京农村商业银行");
		processor.setNodeText(map, "cdsign", "0");
		processor.setNodeText(map, "amt", Util.formatAmt(amount));
		processor.setNodeText(map, "transTime", Util.getFormattingDateTime(new Date()));
		processor.setNodeText(map, "serialid", getUUID());
		processor.setNodeText(map, "bankSerialid", getUUID());
		processor.setNodeText(map, "uses", "测试1");
		processor.setNodeText(map, "summary", "测试2");
		processor.setNodeText(map, "postScript", "测试3");
		processor.setNodeText(map, "balance", Util.formatAmt(balance - amount));
		loopData.addContent(map);
		map = new Element("map");
		processor.setNodeText(map, "payeeAccNo", "123456789");
		processor.setNodeText(map, "payeeAccName", "测试账号");
		processor.setNodeText(map, "payeeOpenBranchName", "北京农村商业银行");
		processor.setNodeText(map, "cdsign", "1");
		processor.setNodeText(map, "amt", Util.formatAmt(amount));
		processor.setNodeText(map, "transTime", Util.getFormattingDateTime(new Date()));
		processor.setNodeText(map, "serialid", getUUID());
		processor.setNodeText(map, "bankSerialid", getUUID());
		processor.setNodeText(map, "uses", "测试4");
		processor.setNodeText(map, "summary", "测试5");
		processor.setNodeText(map, "postScript", "测试6");
		processor.setNodeText(map, "balance", Util.formatAmt(balance));
		loopData.addContent(map);
		// 添加头节点信息
		setHeadNode(processor, "0", "处理成功", "", "");
		return processor.getDocText();
	}
	
	public static String parseTransfer(XMLProcessor processor) throws Exception {
		// Submission replies carry cmdStat 1, while parseQueryTransfer answers 0.
		processor.setNodeValue("/body/map/cmdStat", "1");
		setHeadNode(processor, "0", "处理成功", "", "");
		return processor.getDocText();
	}
	
	public static String parseQueryTransfer(XMLProcessor processor) throws Exception {
		processor.setNodeValue("/body/map/cmdStat", "0");
		setHeadNode(processor, "0", "处理成功", "", "");
		return processor.getDocText();
	}
	
	public static String parseBatchPayOff(XMLProcessor processor) throws Exception {
		// 设置每条明细的处理状态
		List<Element> detailList = processor.getNodes("/body/loopData/map");
		// Every detail map under loopData gets cmdStat 1; with no details, only the head is
		// updated.
		for (Element element: detailList) {
			processor.setNodeText(element, "cmdStat", "1");
		}
		setHeadNode(processor, "0", "处理成功", "", "");
		return processor.getDocText();
	}
	
	public static String parseQueryBatchPayOff(XMLProcessor processor) throws Exception {
		// 设置每条明细的处理状态
		List<Element> detailList = processor.getNodes("/body/loopData/map");
		for (Element element: detailList) {
			processor.setNodeText(element, "cmdStat", "0");
		}
		// Besides each detail, the batch-level map under body also gets cmdStat 0.
		processor.setNodeValue("/body/map/cmdStat", "0");
		setHeadNode(processor, "0", "处理成功", "", "");
		return processor.getDocText();
	}
	
	public static String parseGather(XMLProcessor processor) throws Exception {
		processor.setNodeValue("/body/map/cmdStat", "1");
		setHeadNode(processor, "0", "处理成功", "", "");
		return processor.getDocText();
	}
	
	public static String parseQueryGather(XMLProcessor processor) throws Exception {
		processor.setNodeValue("/body/map/cmdStat", "0");
		setHeadNode(processor, "0", "处理成功", "", "");
		return processor.getDocText();
	}
	
	/**
	 * Follows the same pattern as transfer and gather: 1 for the submission, 0 from its query.
	 */
	public static String parseAppropriate(XMLProcessor processor) throws Exception {
		processor.setNodeValue("/body/map/cmdStat", "1");
		setHeadNode(processor, "0", "处理成功", "", "");
		return processor.getDocText();
	}
	
	public static String parseQueryAppropriate(XMLProcessor processor) throws Exception {
		processor.setNodeValue("/body/map/cmdStat", "0");
		setHeadNode(processor, "0", "处理成功", "", "");
		return processor.getDocText();
	}
	
	/**
	 * 取得指定位数的随机数
	 * @param length 随机数长度
	 * @return 随机数
	 */
	public static long getRadomNumber(int length){
		// 起始数与截止数
		long first = 1;
		long second = 1;
		// 获得最小的起始数
		for(int i = 1; i < length; i++){
			second = second * 10;
		}
		// 获得最大的截止数
		first = second * 10;
		// For length 7, second becomes 1,000,000 and first becomes 10,000,000 - 1,000,000 - 1 =
		// 8,999,999. random() * first + second then rounds to a value from 1,000,000 to 9,999,999.
		// A length of 0 or 1 gives 1 to 9.
		first = first - second - 1;
		// 获得符合要求的随机数
		long number = Math.round(Math.random() * first + second);
        return number;
	}
	
	/**
	 * 设置头信息
	 * @param processor
	 * @param retCode 系统返回码
	 * @param retMsg 系统返回信息
	 * @param bankRetCode 银行返回码
	 * @param bankRetMsg 银行返回信息
	 * @throws Exception
	 */
	public static void setHeadNode(XMLProcessor processor, 
			String retCode, String retMsg, 
			String bankRetCode, String bankRetMsg) throws Exception {
		// Callers pass retCode 0 with an empty bankRetCode for success; only parseQueryHisBal sets
		// a nonempty bank code.
		processor.setNodeValue("/body/head/bankRetCode", bankRetCode);
		processor.setNodeValue("/body/head/bankRetMsg", bankRetMsg);
		processor.setNodeValue("/body/head/retCode", retCode);
		processor.setNodeValue("/body/head/retMsg", retMsg);
	}
	
	public static String getUUID() {
		UUID uuid = UUID.randomUUID();
		// UUID text is 36 characters with four hyphens, so removing them leaves 32 hex digits.
		return uuid.toString().replaceAll("-", "");
	}
}
