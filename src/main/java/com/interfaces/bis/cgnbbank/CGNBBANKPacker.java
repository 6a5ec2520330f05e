/*
 * Base for this bank's request packers. A subclass sets the trade ID, loads the matching XML
 * template with getTemplet, and fills the shared fields with setCoreCommon or setDiffCommon from
 * the CGNBBANK static settings. It then writes its own business fields and calls getSendData,
 * which flattens the XML and prefixes a fixed-width text header. The resulting string becomes the
 * trade's send data, which DataExchanger writes to the socket.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.BISException;
import com.interfaces.bis.Util;
import com.interfaces.bis.XMLProcessor;
import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.base.PackerBase;
import com.interfaces.bis.beans.TradeData;

import java.io.File;
import java.util.ArrayList;

public abstract class CGNBBANKPacker extends PackerBase {
	/*
	 * 核心报文
	 */
	protected String coreReq = "/root/req/";

	/*
	 * 节点报文
	 */
	protected String diffHead = "/root/req/head/";
	protected String diffBody = "/root/req/body/";

	public CGNBBANKPacker() {
	}

	@Override
	public abstract void execute(TradeData tradeData, BusinessBase business)
			throws Exception;

	@Override
	public abstract void execute(TradeData tradeData, ArrayList businesses)
			throws Exception;

	/**
	 * Example: with the default prefix and trade ID "tianfuJjgFundSignPacker", this opens
	 * .\templet\cgnb\tianfuJjgFundSignPacker.xml. Any load or parse error is rethrown as a
	 * BISException naming the prefix.
	 */
	public XMLProcessor getTemplet(TradeData tradeData) throws Exception {
		XMLProcessor templet = null;
		/**
		 * 取得需要发送的模板
		 */
		try {
			System.out.println(CGNBBANK.TEMPLETPATH.concat(tradeData
					.getTradeID().concat(".xml")));
			templet = new XMLProcessor(new File(
					CGNBBANK.TEMPLETPATH.concat(tradeData.getTradeID().concat(
							".xml"))));
			System.out.println("成功获得模板");
		} catch (Exception e) {
			throw new BISException("请求数据组包未找到包模板或包模板有错误："
					+ CGNBBANK.TEMPLETPATH, e);
		}

		return templet;
	}

	/**
	 * 加入核心报文
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	public XMLProcessor setCoreCommon(XMLProcessor processor, String prcscd)
			throws Exception {
		// The same formatted date fills the transaction date and starts the serial number. The
		// current System.nanoTime value is appended to it.
		String seqDate = Util.getFormattingDateTime(
				Util.getSqlToday(),0);
		String nanoTime = String.valueOf(System.nanoTime());
		/*
		 * 交易起始日期
		 */
		processor.setNodeText(coreReq + "mdtrdt", seqDate);
		/*
		 * 交易流水号
		 */
		processor.setNodeText(coreReq + "mdtrsq", seqDate + nanoTime);

		/*
		 * 系统代码
		 */
		processor.setNodeText(coreReq + "systcd", CGNBBANK.sys);
		/*
		 * 交易代码
		 */
		processor.setNodeText(coreReq + "prcscd", prcscd);
		/*
		 * 服务渠道
		 */
		processor.setNodeText(coreReq + "servtp", CGNBBANK.channel);
		/*
		 * 城市代码
		 */
		processor.setNodeText(coreReq + "cityno", CGNBBANK.org);
		/*
		 * 网点号
		 */
		processor.setNodeText(coreReq + "brchno", CGNBBANK.org);
		/*
		 * 柜员号|终端号
		 */
		processor.setNodeText(coreReq + "userid", CGNBBANK.user);

		// Channel serial fields are sent empty, while laserv repeats the service channel.
		processor.setNodeText(coreReq + "csbxno", "");
		// 柜面流水类型
		processor.setNodeText(coreReq + "cksltp", "");
		// 渠道流水
		processor.setNodeText(coreReq + "ckslac", "");
		// 渠道跟踪流水
		processor.setNodeText(coreReq + "ckslsq", "");
		// 渠道服务号
		processor.setNodeText(coreReq + "laserv", CGNBBANK.channel);
		return processor;
	}

	/**
	 * 加入节点报文头
	 * 
	 * @param processor
	 * @return
	 * @throws Exception
	 */
	public XMLProcessor setDiffCommon(XMLProcessor processor, String prcscd)
			throws Exception {
		String seqDate = Util.getFormattingDateTime(
				Util.getSqlToday(),0);
		/*
		 * 报文头
		 */
		processor.setNodeText(diffHead + "oldChannel", CGNBBANK.channel);
		processor.setNodeText(diffHead + "channelDate", seqDate);
		processor.setNodeText(diffHead + "org", CGNBBANK.org);
		processor.setNodeText(diffHead + "operator", CGNBBANK.user);
		processor.setNodeText(diffHead + "channel", CGNBBANK.sys);
		processor.setNodeText(diffHead + "transCode", prcscd);
		return processor;
	}

	/**
	 * 加入外层数据
	 * 
	 * @param processor
	 * @param prcscd
	 *            业务代码
	 * @return
	 * @throws Exception
	 */

	public String getSendData(XMLProcessor processor, String prcscd)
			throws Exception {
		// Header order is: 8-digit length, "010" version, sending code, receiving code,
		// 10-character trade code, "00000", 8-character user and 12 spaces, followed by the XML.
		String data = processor.getDocText();
		// The character class removes CR, LF and tab anywhere in the body.
		data = data.replaceAll("[\r\n\t]", "").trim();

		// The fixed parts after the length field total 3+10+5+8+12 = 38 characters. Adding 56
		// therefore matches the real header only when the sending and receiving codes together are
		// 18 characters, which also puts the trade code at offset 29, where the parser reads it.
		// The body is counted in GB18030 bytes, the same encoding DataExchanger sends.
		int size = data.getBytes("GB18030").length + 56;
		String dataSize = String.format("%08d", size);// 长度//左边补零
		String version = "010";// 版本号
		String sendCode = CGNBBANK.sys;// 发起系统编号
		String resiCode = CGNBBANK.coreSys;// 接收系统编号 核心
		// Only these two trade codes are addressed to the node system; every other code goes to
		// the core system.
		if (prcscd.equalsIgnoreCase("new_pay")
				|| prcscd.equalsIgnoreCase("new_payresultqry")) {
			resiCode = CGNBBANK.diffSys;// 节点系统
		}
		String prcscdCode = null;// 交易代码//长度10
		// Example: "MD0414" has 6 characters, so 4 spaces are appended to make 10. A code longer
		// than 10 characters is cut.
		if (prcscd.length() > 10) {
			prcscdCode = prcscd.substring(0, 10);
		} else if (prcscd.length() < 10) {
			String spaces = "          ";
			prcscdCode = prcscd + spaces.substring(0, 10 - prcscd.length());
		} else {
			prcscdCode = prcscd;
		}
		String result = "00000";// 返回码
		String userId = null;// 发起人
		// Padded with spaces or cut so the initiator field is always exactly 8 characters.
		if (CGNBBANK.user.length() > 8) {
			userId = CGNBBANK.user.substring(0, 8);
		} else if (CGNBBANK.user.length() < 8) {
			String spaces = "        ";
			userId = CGNBBANK.user + spaces.substring(0, 8 - CGNBBANK.user.length());
		} else {
			userId = CGNBBANK.user;
		}
		String note = "            ";// 保留区

		StringBuffer head = new StringBuffer();
		head.append(dataSize);
		head.append(version);
		head.append(sendCode);
		head.append(resiCode);
		head.append(prcscdCode);
		head.append(result);
		head.append(userId);
		head.append(note);
		head.append(data);

		return head.toString();
	}
}
