/*
 * Fills a request document in place with canned reply data, so the trade flow can run without a
 * real bank answer. getDebugMessage reads the trade name from the head, passes the same
 * XMLProcessor to the matching parse method and returns the document text. Each parse method
 * writes its body fields (random balances, two fixed detail records or cmdStat codes) and calls
 * setHeadNode last. getUUID and getRadomNumber supply serial numbers and random amounts.
 */
package com.interfaces.bis;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.jdom.Element;

/**
 * 调试工具类
 */
public class DebugUtil {

	/**
	 * 按交易名称填充模拟的返回报文
	 * @param xml
	 * @return
	 */
	public static String getDebugMessage(XMLProcessor xml){
		try {
			// The names are distinct literals, so at most one branch runs; an unknown or null name
			// matches none and the document is returned as it came in.
			String tradeName = xml.getNodeText("/body/head/tradeName");
			if("QueryCurBal".equals(tradeName)){
				parseQueryCurBal(xml);
			}
			if("QueryHisBal".equals(tradeName)){
				parseQueryHisBal(xml);
			}
			if("QueryCurDtl".equals(tradeName)){
				parseQueryCurDtl(xml);
			}
			if("QueryHisDtl".equals(tradeName)){
				parseQueryHisDtl(xml);
			}
			if("Transfer".equals(tradeName)){
				parseTransfer(xml);
			}
			if("QueryTransfer".equals(tradeName)){
				parseQueryTransfer(xml);
			}
			if("BatchPayOff".equals(tradeName)){
				parseBatchPayOff(xml);
			}
			if("QueryBatchPayOff".equals(tradeName)){
				parseQueryBatchPayOff(xml);
			}
			
		} catch (Exception e) {
			// A failing parse method is only printed. The text returned below may then hold body
			// fields already written but an unchanged head, since setHeadNode runs last.
			e.printStackTrace();
		}
		return xml.getDocText();
	}
	
	/**
	 * 公共Head设置
	 * @param xml
	 * @param retCode
	 * @param retMsg
	 * @param bankRetCode
	 * @param bankRetMsg
	 * @throws Exception
	 */
	public static void setHeadNode(XMLProcessor xml,String retCode,String retMsg,String bankRetCode,String bankRetMsg) throws Exception {
		// Bank-side code and message are written first, then the overall code and message; for a
		// plain success callers pass retCode "0" with empty bank fields.
		xml.setNodeValue("/body/head/bankRetCode", bankRetCode);
		xml.setNodeValue("/body/head/bankRetMsg", bankRetMsg);
		xml.setNodeValue("/body/head/retCode", retCode);
		xml.setNodeValue("/body/head/retMsg", retMsg);
	}
	
	/**
	 * 获取去掉横线的UUID
	 * @return
	 */
	public static String getUUID(){
		UUID uuid=UUID.randomUUID();
        // A random UUID prints as 36 characters with four hyphens, so the result is 32 hex
        // characters.
        return uuid.toString().replaceAll("-", "");
	}
	
	/**
	 * 
	 * @param xml
	 * @throws Exception
	 */
	public static void parseQueryCurBal(XMLProcessor xml) throws Exception{
		// A 7-digit random value divided by 100 gives two decimals between 10000.00 and 99999.99;
		// for example, 4567891 becomes 45678.91. The same value fills both current and usable
		// balance.
		double amount = Double.valueOf(getRadomNumber(7)) / 100.0;
		xml.setNodeValue("/body/map/curBal", Util.formatAmt(amount));
		xml.setNodeValue("/body/map/usableBal", Util.formatAmt(amount));
		setHeadNode(xml,"0","处理成功","","");
	}
	
	/**
	 * 
	 * @param xml
	 * @throws Exception
	 */
	public static void parseQueryHisBal(XMLProcessor xml) throws Exception{
		// Only the head changes: retCode stays "0" while bank code "1" carries the refusal
		// message.
		setHeadNode(xml,"0","处理成功","1","不支持历史余额查询");
	}
	
	/**
	 * 
	 * @param xml
	 * @throws Exception
	 */
	public static void parseQueryCurDtl(XMLProcessor xml) throws Exception {
		//清空原有节点
		xml.setNodeText(xml.getRoot(), "loopData", "");
		Element loopData = xml.getFirstNode("/body/loopData");
		Element map = null;
		// Both records use amount 1000.00 against a base of 10000.00, so the balances written are
		// 9000.00 for the first record and 10000.00 for the second.
		double amount = 1000.00;
		double balance = 10000.00;
		//第一条记录
		map = new Element("map");
		xml.setNodeText(map, "payeeAccNo", "123456789");
		xml.setNodeText(map, "payeeAccName", "测试账号");
		xml.setNodeText(map, "payeeOpenBranchName", "北京农村商业银行");
		xml.setNodeText(map, "cdsign", "0");
		xml.setNodeText(map, "amt", Util.formatAmt(amount));
		xml.setNodeText(map, "transTime", Util.getFormattingDateTime(new Date()));
		xml.setNodeText(map, "serialid", getUUID());
		xml.setNodeText(map, "bankSerialid", getUUID());
		xml.setNodeText(map, "uses", "测试1");
		xml.setNodeText(map, "summary", "测试2");
		xml.setNodeText(map, "postScript", "测试3");
		xml.setNodeText(map, "balance", Util.formatAmt(balance-amount));
		loopData.addContent(map);
		//第二条记录
		map = new Element("map");
		xml.setNodeText(map, "payeeAccNo", "123456789");
		xml.setNodeText(map, "payeeAccName", "测试账号");
		xml.setNodeText(map, "payeeOpenBranchName", "北京农村商业银行");
		xml.setNodeText(map, "cdsign", "1");
		xml.setNodeText(map, "amt", Util.formatAmt(amount));
		xml.setNodeText(map, "transTime", Util.getFormattingDateTime(new Date()));
		xml.setNodeText(map, "serialid", getUUID());
		xml.setNodeText(map, "bankSerialid", getUUID());
		xml.setNodeText(map, "uses", "测试4");
		xml.setNodeText(map, "summary", "测试5");
		xml.setNodeText(map, "postScript", "测试6");
		xml.setNodeText(map, "balance", Util.formatAmt(balance));
		loopData.addContent(map);
		setHeadNode(xml,"0","处理成功","","");
	}
	
	/**
	 * 
	 * @param xml
	 * @throws Exception
	 */
	public static void parseQueryHisDtl(XMLProcessor xml) throws Exception{
		//清空原有节点
		xml.setNodeText(xml.getRoot(), "loopData", "");
		// No request field is read, so the reply is identical to QueryCurDtl's.
		Element loopData = xml.getFirstNode("/body/loopData");
		Element map = null;
		double amount = 1000.00;
		double balance = 10000.00;
		//第一条记录
		map = new Element("map");
		xml.setNodeText(map, "payeeAccNo", "123456789");
		xml.setNodeText(map, "payeeAccName", "测试账号");
		xml.setNodeText(map, "payeeOpenBranchName", "北京农村商业银行");
		xml.setNodeText(map, "cdsign", "0");
		xml.setNodeText(map, "amt", Util.formatAmt(amount));
		xml.setNodeText(map, "transTime", Util.getFormattingDateTime(new Date()));
		xml.setNodeText(map, "serialid", getUUID());
		xml.setNodeText(map, "bankSerialid", getUUID());
		xml.setNodeText(map, "uses", "测试1");
		xml.setNodeText(map, "summary", "测试2");
		xml.setNodeText(map, "postScript", "测试3");
		xml.setNodeText(map, "balance", Util.formatAmt(balance-amount));
		loopData.addContent(map);
		//第二条记录
		map = new Element("map");
		xml.setNodeText(map, "payeeAccNo", "123456789");
		xml.setNodeText(map, "payeeAccName", "测试账号");
		xml.setNodeText(map, "payeeOpenBranchName", "北京农村商业银行");
		xml.setNodeText(map, "cdsign", "1");
		xml.setNodeText(map, "amt", Util.formatAmt(amount));
		xml.setNodeText(map, "transTime", Util.getFormattingDateTime(new Date()));
		xml.setNodeText(map, "serialid", getUUID());
		xml.setNodeText(map, "bankSerialid", getUUID());
		xml.setNodeText(map, "uses", "测试4");
		xml.setNodeText(map, "summary", "测试5");
		xml.setNodeText(map, "postScript", "测试6");
		xml.setNodeText(map, "balance", Util.formatAmt(balance));
		loopData.addContent(map);
		setHeadNode(xml,"0","处理成功","","");
	}
	
	/**
	 * 
	 * @param xml
	 * @throws Exception
	 */
	public static void parseTransfer(XMLProcessor xml) throws Exception{
		// A transfer reply gets cmdStat "1", while parseQueryTransfer writes "0" to the same node.
		xml.setNodeValue("/body/map/cmdStat", "1");
		setHeadNode(xml,"0","处理成功","","");
	}
	
	/**
	 * 
	 * @param xml
	 * @throws Exception
	 */
	public static void parseQueryTransfer(XMLProcessor xml) throws Exception{
		xml.setNodeValue("/body/map/cmdStat", "0");
		setHeadNode(xml,"0","处理成功","","");
	}
	
	/**
	 * 
	 * @param xml
	 * @throws Exception
	 */
	public static void parseBatchPayOff(XMLProcessor xml) throws Exception{
		// Every detail map under loopData gets cmdStat "1"; with no maps, only the head is set.
		List<Element> detailList = xml.getNodes("/body/loopData/map");
		for(Element element:detailList){
			xml.setNodeText(element, "cmdStat", "1");
		}
		setHeadNode(xml,"0","处理成功","","");
	}
	
	/**
	 * 
	 * @param xml
	 * @throws Exception
	 */
	public static void parseQueryBatchPayOff(XMLProcessor xml) throws Exception{
		List<Element> detailList = xml.getNodes("/body/loopData/map");
		for(Element element:detailList){
			xml.setNodeText(element, "cmdStat", "0");
		}
		// The query reply also sets the header-level cmdStat under /body/map.
		xml.setNodeValue("/body/map/cmdStat", "0");
		setHeadNode(xml,"0","处理成功","","");
	}
	
	/**
	 * 生成指定长度的随机数
	 * 
	 * @param length 长度
	 * @return
	 */
	public static long getRadomNumber(int length){
		long first=1;
		long second=1;
		// After the loop, second is 10^(length-1); a length of 0 or 1 leaves it at 1.
		for(int i=1;i<length;i++){
			second=10*second;
		}
		// first is the width of the range: for length 7, second is 1000000 and first = 10000000 -
		// 1000000 - 1 = 8999999.
		first=(second*10)-second-1;
		// Math.random is in [0,1), so the rounded sum lies between 1000000 and 9999999, exactly
		// length digits; for length 1 the range is 1 to 9.
		long num=Math.round((Math.random()*first)+second);
		return num;
	}
}
