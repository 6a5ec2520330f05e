/*
 * Checks a signature by sending the signed text and signature to a UKEY service over TCP and
 * reading its XML reply. validSignData builds the request with getUkeySendDate, which adds the
 * user code and an eight-digit UTF-8 byte-count prefix. It writes the request to the host and port
 * read from CGNBBANK, reads a reply framed the same way, and passes the reply to getReceiveFlag,
 * which accepts only a /root/code of "0000". getData2Sign builds, per trade type, the XML text of
 * a trade's fields. validSignData sets the bank ID on Configuration at the start of each check.
 */
package com.interfaces.toolkit;

import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.interfaces.bis.Configuration;
import com.interfaces.bis.XMLProcessor;
import com.interfaces.bis.cgnbbank.CGNBBANK;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Map;

/**
 * <p>
 * 类说明 UKEY签名验签工具类。 
 */
public class UKEYSignUtil {

	/** UKEY地址 */
	private static final String UKEYIP = CGNBBANK.ukeyip;

	/** UKEY端口 */
	private static final String UKEYPORT = CGNBBANK.ukeyport;

	/**
	 * <p>
	 * 方法说明：验证签名数据
	 * <p>
	 */
	public static boolean validSignData(String uKey, String certSerial, String data2Sign,
											 String signData, UserBean userBean) throws IOException {
		// 日志文件
		String logName = com.finance.toolkit.LogUtil.getLogDate() + "/UKEYSign.log";
		// 设置银行
		Configuration.setBankID("9102");
		// Stays false unless a reply passes getReceiveFlag; a well-formed reply with any other
		// code returns false rather than throwing.
		boolean flag = false;
		// ip地址
		String ip = UKEYIP;
		// 端口
		int port = Integer.parseInt(UKEYPORT);
		// 拼接需要发送的报文内容
		String sendData = getUkeySendDate(data2Sign, signData, userBean);
		// The whole request, signed text and signature included, is logged before anything is
		// sent.
		com.finance.toolkit.LogUtil.writeFile(logName, "发送（" + UKEYIP + ":" + UKEYPORT + "）数据：" + sendData);
		
		// When this debug switch is on, a fixed reply is checked in place of the service; if it
		// passes, the method returns true before any socket is opened, and if not it falls through
		// to the real call.
		if(CGNBBANK.bankBakDebug) {
			String receiveData = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><code>0000</code><DN>C=CN,ST=四川,L=成都,O=示例机构有限公司,OU=PROJECT:示例机构网上服务,E=certadmin@org.example,OU=UTYPE:1,OU=UORDER:1,OU=SNTYPE:575001001,SURNAME=1234567890123,CN=" + "name" + "</DN><NotBefore>20180122102849</NotBefore><NotAfter>20210121102849</NotAfter><SerialNumber>26D3D340F51C0790C8E9B908418A100A596BC95F</SerialNumber><mess>签名验证通过, 证书序列号:26D3D340F51C0790C8E9B908418A100A596BC95F, 证书所有者信息:C=CN,ST=四川,L=成都,O=示例机构有限公司,OU=PROJECT:示例机构网上服务,E=certadmin@org.example,OU=UTYPE:1,OU=UORDER:1,OU=SNTYPE:575001001,SURNAME=1234567890123,CN=" + "name" + "; 颁发者信息：C=CN,O=示例机构有限公司,OU=SM2证书系统,CN=示例机构; 有效期从2018-01-22 10:28:49 至 2021-01-21 10:28:49</mess><result>true</result></root>";
			System.out.println("获取正确的结果："+getReceiveFlag(receiveData));
			if (getReceiveFlag(receiveData)) {
				flag = true;
				return flag;
			}
		}
		
		// The connection is made outside the try, so a refused or unreachable host surfaces as the
		// IOException itself, not as BusinessException.
		Socket socket = new Socket(ip, port);
		// Reads that wait more than 30 seconds throw SocketTimeoutException, which the catch below
		// turns into BusinessException.
		socket.setSoTimeout(30 * 1000);
		// 输入输出流
		InputStreamReader in = null;
		BufferedWriter out = null;
		
		// 发送到ukey接口
		try {
			// 向接收端写数据
			in = new InputStreamReader(socket.getInputStream(), "UTF-8");
			socket.getOutputStream().write(sendData.getBytes("UTF-8"));
			// 从接收端读取数据
			BufferedReader br = new BufferedReader(in);
			// The reply starts with an eight-character decimal length, like the request; for
			// example "00000312" announces 312 bytes of body. trim lets space padding through, and
			// a header that is not a number throws NumberFormatException, which is caught below.
			char[] header = new char[8];
			br.read(header);
			String head = new String(header);
			int contextlen = Integer.parseInt(head.trim());
			// A length of zero passes this check: the loop is skipped and an empty body goes to
			// getReceiveFlag.
			if (contextlen < 0) {
				throw new IOException("报文长度错误：" + head);
			}
			StringBuilder recContext = new StringBuilder();
			// The buffer holds at most 8192 chars, so a large announced length does not allocate a
			// matching array.
			char[] buffer = new char[Math.min(contextlen, 8192)];
			int remaining = contextlen;
			while (remaining > 0) {
				// Reads at most what is still owed. The header counts UTF-8 bytes, as the request's
				// does, so what is owed is counted in the UTF-8 bytes of what has arrived.
				int count = br.read(buffer, 0, Math.min(remaining, buffer.length));
				// If the stream ends before the announced length, the partial body is kept and
				// still parsed.
				if (count < 0) {
					break;
				}
				recContext.append(buffer, 0, count);
				// Each char read is at least one UTF-8 byte, so asking for at most remaining chars
				// never overshoots. Example: header 6 and body "中文"; if one read returns both
				// chars, they encode to 6 bytes, remaining becomes 0 and the loop ends.
				remaining = contextlen - recContext.toString().getBytes("UTF-8").length;
			}
			String rData = recContext.toString();
			// 记录接收到的数据
			com.finance.toolkit.LogUtil.writeFile(logName, "收到数据：" + rData);
			
			if (getReceiveFlag(rData)) {
				flag = true;
			}
		} catch (Exception e) {
			// Every failure in the exchange, including the length check, a parse failure in
			// getReceiveFlag and a read timeout, is logged with its stack trace and rethrown as
			// one generic BusinessException that carries no cause.
			com.finance.toolkit.LogUtil.writeFile(logName, "与银行通信失败：" + e.getMessage());
			com.finance.toolkit.LogUtil.printStackTrace(e);
			throw new BusinessException("与银行通信失败！");
		} finally {
			if (socket != null) {
				socket.close();
			}
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
		return flag;
	}

	/**
	 * <p>
	 * 方法说明：拼接需要发送的报文内容
	 */
	private static String getUkeySendDate(String data2Sign, String signData, UserBean userBean)
			throws UnsupportedEncodingException {
		
		// The length prefix is added only after the body is complete, because it counts the body's
		// final bytes.
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		// transcode, certType, customerType and certSortNo are fixed for every request; only the
		// user code, signed text and signature vary, and userBean must not be null.
		stringbuffer.append("<root><transcode>certverify</transcode><certType>SM2</certType><customerType>0</customerType>");
		stringbuffer.append("<userid>");
		stringbuffer.append(userBean.getUserCode());
		stringbuffer.append("</userid>");
		stringbuffer.append("<data2Sign>");
		// &, <, > and double quotes are escaped in the signed data and the signature. The user
		// code is inserted without escaping.
		stringbuffer.append(data2Sign.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;"));
		stringbuffer.append("</data2Sign>");
		stringbuffer.append("<signature>");
		stringbuffer.append(signData.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;"));
		stringbuffer.append("</signature>");
		stringbuffer.append("<certSortNo>1</certSortNo>");
		stringbuffer.append("</root>");
		// CR, LF and tabs are removed before the length is measured.
		String stringTemp = stringbuffer.toString().replaceAll("[\r\n\t]", "").trim();
		// The prefix counts UTF-8 bytes, not chars: a body of 200 ASCII chars plus 10 Chinese
		// chars gives 200 + 30 = 230, so the prefix is "00000230".
		String dataSize = String.format("%08d", stringTemp.getBytes("UTF-8").length);
		return dataSize + stringTemp;
	}

	/**
	 * <p>
	 * 方法说明：获取接收数据成功或失败
	 * <p>
	 */
	private static boolean getReceiveFlag(String rData) {

		XMLProcessor processor = null;
		try {
			// The character class also contains commas, so every comma in the reply is removed
			// along with CR, LF and tab before parsing.
			String receiveXML = rData.replaceAll("[\r\n,\r,\n,\t]", "").trim();
			// A reply that XMLProcessor cannot handle throws, so a malformed reply fails with
			// BusinessException instead of returning false.
			processor = new XMLProcessor(receiveXML);
			String status = processor.getNodeText("/root/code"); // 错误编码
			// Only the exact text "0000" counts as success; a null result or any other value gives
			// false.
			if (!"0000".equals(status)) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			// 获取数据包失败
			throw new BusinessException("获取错误信息失败。可能是返回的数据包错误。");
		}

	}

	/**
	 * 根据类型来拼接被签名的数据
	 */
	public static String getData2Sign(String type, Map<String, String> paramMap) {
		// Field values are inserted without escaping, and a key absent from paramMap is written as
		// the text "null" because of string concatenation.
		StringBuffer data2Sign = new StringBuffer();
		data2Sign.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// type is compared case-sensitively and must not be null; an unrecognised type yields only
		// the XML declaration followed by the closing tags at the end.
		if (type.equals("Transfer")) {
			// 转账付款
			data2Sign.append("<SignData><TradeType name=\"转账付款\">Transfer</TradeType>");
			data2Sign.append("<CertSerialNumber>" + paramMap.get("serialNum") + "</CertSerialNumber>");
			data2Sign.append("<Timestamp>" + paramMap.get("ts") + "</Timestamp><Fields>");
			data2Sign.append("<UnitUUID>" + paramMap.get("unitUUID") + "</UnitUUID>");
			data2Sign.append("<BusiUUID>" + paramMap.get("busiUUID") + "</BusiUUID>");
			data2Sign.append("<PayerAccount>" + paramMap.get("payerAccountText") + "</PayerAccount>");
			data2Sign.append("<ReceiveAccount>" + paramMap.get("receiveAccount") + "</ReceiveAccount>");
			data2Sign.append("<ReceiveName>" + paramMap.get("receiveName") + "</ReceiveName>");
			data2Sign.append("<DepositCode>" + paramMap.get("depositCode") + "</DepositCode>");
			data2Sign.append("<ReceiveBank>" + paramMap.get("receiveBank") + "</ReceiveBank>");
			data2Sign.append("<WishTime>" + paramMap.get("wishTime") + "</WishTime>");
			data2Sign.append("<CanalCode>" + paramMap.get("canalCode") + "</CanalCode>");
			// Commas are stripped so a formatted amount such as "1,234.50" is signed as "1234.50";
			// this call needs tradeMoney present, or it throws NullPointerException.
			data2Sign.append("<TradeMoney>" + paramMap.get("tradeMoney").replaceAll(",", "") + "</TradeMoney>");
			data2Sign.append("<ShowMoney>" + paramMap.get("showMoney") + "</ShowMoney>");
			data2Sign.append("<TradeUsage>" + paramMap.get("tradeUsage") + "</TradeUsage>");
			data2Sign.append("<PostScript>" + paramMap.get("postScript") + "</PostScript>");
		} else if (type.equals("paysalary")) {
			// 工资发放
			data2Sign.append("<SignData><TradeType name=\"工资发放\">paysalary</TradeType>");
			data2Sign.append("<CertSerialNumber>" + paramMap.get("serialNum") + "</CertSerialNumber>");
			data2Sign.append("<Timestamp>" + paramMap.get("ts") + "</Timestamp><Fields>");
			data2Sign.append("<UnitUUID>" + paramMap.get("unitUUID") + "</UnitUUID>");
			data2Sign.append("<BusiUUID>" + paramMap.get("busiUUID") + "</BusiUUID>");
			data2Sign.append("<PayerAccount>" + paramMap.get("payerAccountText") + "</PayerAccount>");
			data2Sign.append("<CanalCode>" + paramMap.get("canalCode") + "</CanalCode>");
			data2Sign.append("<SalaryDate>" + paramMap.get("salaryDate") + "</SalaryDate>");
			data2Sign.append("<WishTime>" + paramMap.get("wishTime") + "</WishTime>");
			data2Sign.append("<TotalMoney>" + paramMap.get("totalMoney").replaceAll(",", "") + "</TotalMoney>");
			data2Sign.append("<ShowMoney>" + paramMap.get("showMoney") + "</ShowMoney>");
		} else if (type.equals("repay")) {
			// 重新支付
			data2Sign.append("<SignData><TradeType name=\"重新支付\">repay</TradeType>");
			data2Sign.append("<CertSerialNumber>" + paramMap.get("serialNum") + "</CertSerialNumber>");
			data2Sign.append("<Timestamp>" + paramMap.get("ts") + "</Timestamp><Fields>");
			// repay carries bill identifiers and a memo but no account or amount fields.
			data2Sign.append("<BillUUID>" + paramMap.get("billUUID") + "</BillUUID>");
			data2Sign.append("<BusiUUID>" + paramMap.get("busiUUID") + "</BusiUUID>");
			data2Sign.append("<BillFlag>" + paramMap.get("billFlag") + "</BillFlag>");
			data2Sign.append("<ConfirmMemo>" + paramMap.get("confirmMemo") + "</ConfirmMemo>");

		} else if (type.equals("reimburse")) {
			// 员工报销
			data2Sign.append("<SignData><TradeType name=\"员工报销\">reimburse</TradeType>");
			data2Sign.append("<CertSerialNumber>" + paramMap.get("serialNum") + "</CertSerialNumber>");
			data2Sign.append("<Timestamp>" + paramMap.get("ts") + "</Timestamp><Fields>");
			data2Sign.append("<UnitUUID>" + paramMap.get("unitUUID") + "</UnitUUID>");
			data2Sign.append("<BusiUUID>" + paramMap.get("busiUUID") + "</BusiUUID>");
			data2Sign.append("<PayerAccount>" + paramMap.get("payerAccountText") + "</PayerAccount>");
			data2Sign.append("<CanalCode>" + paramMap.get("canalCode") + "</CanalCode>");
			data2Sign.append("<SalaryDate>" + paramMap.get("salaryDate") + "</SalaryDate>");
			data2Sign.append("<WishTime>" + paramMap.get("wishTime") + "</WishTime>");
			data2Sign.append("<TotalMoney>" + paramMap.get("totalMoney").replaceAll(",", "") + "</TotalMoney>");
			data2Sign.append("<ShowMoney>" + paramMap.get("showMoney") + "</ShowMoney>");
		} else if (type.equals("batchSubmit")) {
			// 批量提交
			data2Sign.append("<SignData><TradeType name=\"批量提交\">batchSubmit</TradeType>");
			data2Sign.append("<CertSerialNumber>" + paramMap.get("serialNum") + "</CertSerialNumber>");
			data2Sign.append("<Timestamp>" + paramMap.get("ts") + "</Timestamp><Fields>");
			// Removing commas joins the list without a separator: "A1,B2" becomes "A1B2"; a
			// missing billUUIDs key throws NullPointerException.
			data2Sign.append("<BillUUIDs>" + paramMap.get("billUUIDs").replaceAll(",", "") + "</BillUUIDs>");
		} else if (type.equals("audit")) {
			// 审核单据
			data2Sign.append("<SignData><TradeType name=\"审核单据\">audit</TradeType>");
			data2Sign.append("<CertSerialNumber>" + paramMap.get("serialNum") + "</CertSerialNumber>");
			data2Sign.append("<Timestamp>" + paramMap.get("ts") + "</Timestamp><Fields>");
			data2Sign.append("<BillCode>" + paramMap.get("billCode").replaceAll(",", "") + "</BillCode>");
			data2Sign.append("<AuditType>" + paramMap.get("auditType") + "</AuditType>");
		}
		// Every branch opens SignData and Fields, and this single line closes both.
		data2Sign.append("</Fields></SignData>");
		return data2Sign.toString();
	}

}
