package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.BISException;
import com.interfaces.bis.XMLProcessor;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.base.ParserBase;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

/**
 * Base for this bank's response parsers. getValidData splits the received text into its
 * 64-character header and XML body. It reads the trade code from the header, decides success from
 * either the node head's respCode or the core error code, and records the outcome on the
 * TradeData. The remaining helpers split pipe-delimited record text into a grid, or cut a
 * substring between two markers.
 */
public abstract class CGNBBANKParser extends ParserBase {
	/*
	 * 核心报文
	 */
	protected String coreResp = "/root/resp/";
	/*
	 * 节点报文
	 */
	protected String diffHead = "/root/resp/head/";
	protected String diffBody = "/root/resp/body/";

	public CGNBBANKParser() {
	}

	@Override
	public abstract void execute(TradeData tradeData, BusinessBase business)
			throws Exception;

	@Override
	public abstract void execute(TradeData tradeData, ArrayList businesses)
			throws Exception;

	protected XMLProcessor getValidData(TradeData tradeData) throws Exception {
		XMLProcessor result = null;
		try {
			String receivedData = tradeData.getReceivedData();
			// The received text still starts with the 8-character length field, so these 64
			// characters are that field plus the 56-character header built by getSendData.
			String head = receivedData.substring(0, 64).toString();
			String receiveXML = receivedData.substring(64).toString();
			// Characters 29 to 38 are the padded trade code, which is trimmed here.
			String prcscd = head.substring(29, 39).trim();
			result = new XMLProcessor(receiveXML);
			String status = "F";
			String retCode = null;
			String retMsg = null;
			// The header holds only 10 characters, so the second code is compared as its first
			// ten, "new_payres". These two codes judge success by respCode "00000"; all others
			// succeed when erorcd is empty.
			if (prcscd.equalsIgnoreCase("new_pay")
					|| prcscd.equalsIgnoreCase("new_payresultqry"
							.substring(0, 10))) {// 转账响应

				String respCode = result.getNodeText(diffHead + "respCode");
				if (respCode != null && respCode.equalsIgnoreCase("00000")) {
					status = "S";
				}
				retCode = result.getNodeText(diffHead + "respCode");
				retMsg = result.getNodeText(diffHead + "respMsg");
			} else {// 查询响应
				String erorcd = result.getNodeText(coreResp + "erorcd");
				if ((erorcd == null) || (erorcd.trim().length() == 0)) {
					status = "S";
				}
				retCode = result.getNodeText(coreResp + "erorcd");
				retMsg = result.getNodeText(coreResp + "erortx");
			}
			// bankResult "0" marks success and "2" marks failure.
			if (status.equals("S")) {
				tradeData.setBankResult("0");
			} else {
				tradeData.setBankResult("2");
			}

			// Example: a failed query with erorcd "E001" and erortx "msg" gives return code
			// "F:E001" and message "E001:msg".
			tradeData.setBankReturnCode(status + ":" + retCode);
			tradeData.setBankReturnMessage(retCode + ":" + retMsg);
			return result;

		} catch (Exception e) {
			throw new BISException("获取错误信息失败。可能是返回的数据包错误。", e);
		}

	}

	/**
	 * Expects one leading row of fieldNum values, which is skipped. Example: with fieldNum 3 and
	 * recodeNum 2, exactly 9 values are required, and the rows come from indexes 3-5 and 6-8.
	 */
	protected String[][] getParserResult(String context, int fieldNum,
			int recodeNum) throws Exception {

		int bracketIndex = -1;
		// Each empty field between two pipes becomes a single space, so "a||b" splits as ["a","
		// ","b"]. The loop repeats until no "||" remains, because "|||" needs two passes to become
		// "| | |".
		while ((bracketIndex = context.indexOf("||")) >= 0) {
			String head = context.substring(0, bracketIndex);
			String tail = context.substring(bracketIndex + 2, context.length());
			context = head + "| |" + tail;
		}
		String[] vals = context.split("\\|");
		String[][] recs = new String[recodeNum][fieldNum];

		if (vals.length != (recodeNum + 1) * fieldNum) {
			throw new BISException("返回数据不完整!");
		}

		for (int row = 1; row <= recodeNum; row++) {
			for (int col = 0; col < fieldNum; col++) {
				recs[row - 1][col] = vals[(row * fieldNum) + col];
			}
		}

		return recs;
	}

	/**
	 * Same splitting as getParserResult, but with no leading row. Exactly recodeNum*fieldNum
	 * values are required, and row r takes indexes (r-1)*fieldNum onward.
	 */
	protected String[][] getParserResultT(String context, int fieldNum,
			int recodeNum) throws Exception {

		int bracketIndex = -1;
		while ((bracketIndex = context.indexOf("||")) >= 0) {
			String head = context.substring(0, bracketIndex);
			String tail = context.substring(bracketIndex + 2, context.length());
			context = head + "| |" + tail;
		}
		String[] vals = context.split("\\|");

		String[][] recs = new String[recodeNum][fieldNum];
		if (vals.length != recodeNum * fieldNum) {
			throw new BISException("返回数据不完整!");
		}

		for (int row = 1; row <= recodeNum; row++) {
			for (int col = 0; col < fieldNum; col++) {
				recs[row - 1][col] = vals[((row - 1) * fieldNum) + col];
			}
		}

		return recs;
	}

	/**
	 * Returns the text from the first start marker through the end of the first end marker,
	 * markers included. Example: ("x<a>1</a>", "<a>", "</a>") gives "<a>1</a>". A missing marker
	 * returns a message string instead of throwing. If the end marker occurs before the start
	 * marker, substring throws.
	 */
	public static String subString(String str, String strStart, String strEnd) {

		/* 找出指定的2个字符在 该字符串里面的 位置 */
		int strStartIndex = str.indexOf(strStart);
		int strEndIndex = str.indexOf(strEnd);

		/* index 为负数 即表示该字符串中 没有该字符 */
		if (strStartIndex < 0) {
			return "字符串 :" + "---->" + str + "<----" + " 中不存在 " + strStart
					+ ", 无法截取目标字符串";
		}
		if (strEndIndex < 0) {
			return "字符串 :" + "---->" + str + "<----" + " 中不存在 " + strEnd
					+ ", 无法截取目标字符串";
		}
		strEndIndex += strEnd.length();
		/* 开始截取 */
		String result = str.substring(strStartIndex, strEndIndex);
		return result;
	}

	/**
	 * Like subString, but with both markers excluded. Example: ("x<a>1</a>", "<a>", "</a>") gives
	 * "1".
	 */
	public static String subStringNoHeand(String str, String strStart,
			String strEnd) {

		/* 找出指定的2个字符在 该字符串里面的 位置 */
		int strStartIndex = str.indexOf(strStart);
		int strEndIndex = str.indexOf(strEnd);

		/* index 为负数 即表示该字符串中 没有该字符 */
		if (strStartIndex < 0) {
			return "字符串 :" + "---->" + str + "<----" + " 中不存在 " + strStart
					+ ", 无法截取目标字符串";
		}
		if (strEndIndex < 0) {
			return "字符串 :" + "---->" + str + "<----" + " 中不存在 " + strEnd
					+ ", 无法截取目标字符串";
		}
		strStartIndex += strStart.length();
		/* 开始截取 */
		String result = str.substring(strStartIndex, strEndIndex);
		return result;
	}
}
