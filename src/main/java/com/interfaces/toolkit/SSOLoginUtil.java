/*
 * Checks a login token against a remote service over a raw TCP socket and marks the bean valid on
 * success. validSignData builds the request with getSSOSendData, sends it as GB18030 bytes behind
 * an 8-digit length, reads a reply framed the same way, and lets getReceiveFlag decide from the
 * reply's MessageCode. Each request and reply is logged to a dated file, and failures during the
 * exchange surface as BusinessException.
 */
package com.interfaces.toolkit;

import com.finance.common.bean.MessageBean;
import com.finance.exception.BusinessException;
import com.finance.system.bean.TokenValidBean;
import com.interfaces.bis.Configuration;
import com.interfaces.bis.XMLProcessor;
import com.interfaces.bis.cgnbbank.CGNBBANK;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SSOLoginUtil {
	/**
	 * Host and port are read once, when the class loads.
	 */
	private static final String SSOIP = CGNBBANK.ssoip;
	private static final String SSOPROT = CGNBBANK.ssoport;

	public static void validSignData(TokenValidBean bean) throws IOException {
		// 校验当前登录账户是否登录了网银
		String logName = com.finance.toolkit.LogUtil.getLogDate() + "/SSOLogin.log";
		Configuration.setBankID("9102");
		String ip = SSOIP;
		// Port parsing and the socket constructor sit outside the try, so a bad port or a failed
		// connection propagates as is, without logging, instead of becoming BusinessException.
		int port = Integer.parseInt(SSOPROT);
		String sendData = getSSOSendData(bean);
		com.finance.toolkit.LogUtil.writeFile(logName, "发送（" + SSOIP + ":" + SSOPROT + "）数据：" + sendData);
		// 创建流套接字连接
		Socket socket = new Socket(ip, port);
		// Each read waits at most 30 seconds; a timeout is caught below and becomes
		// BusinessException.
		socket.setSoTimeout(30000);
		InputStreamReader in = null;
		BufferedWriter out = null;
		try {
			in = new InputStreamReader(socket.getInputStream(), "GB18030");
			socket.getOutputStream().write(sendData.getBytes("GB18030"));
			BufferedReader br = new BufferedReader(in);
			// The reply begins with an 8-character decimal length, e.g. "00000123" for a
			// body of 123 GB18030 bytes.
			char[] header = new char[8];
			br.read(header);
			String head = new String(header);
			// A non-numeric header throws NumberFormatException, which the catch also turns into
			// BusinessException.
			int contextlen = Integer.parseInt(head.trim());
			if (contextlen < 0) {
				throw new IOException("报文长度错误：" + head);
			}
			StringBuilder recContext = new StringBuilder();
			// Reads in chunks of at most 8192 characters until the declared length, in GB18030 bytes
			// as the request counts it, has arrived or the stream ends.
			char[] chunk = new char[Math.min(contextlen, 8192)];
			int readLen;
			// The whole buffer is re-encoded on each pass, since the declared length counts bytes
			// while the reader yields characters.
			while (recContext.toString().getBytes("GB18030").length < contextlen
					&& (readLen = br.read(chunk, 0, Math.min(chunk.length, contextlen - recContext.length()))) != -1) {
				recContext.append(chunk, 0, readLen);
			}
			String rData = recContext.toString();
			com.finance.toolkit.LogUtil.writeFile(logName, "收到数据：" + rData);
			// The flag is only ever set to true here; a rejected reply leaves it as it was.
			if (getReceiveFlag(rData)) {
				bean.setFlag(true);
			}
		} catch (Exception e) {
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
	}

	private static String getSSOSendData(TokenValidBean bean) throws UnsupportedEncodingException {
		// Journal number example: cifSeq C1, seconds 07 and nanoTime 123456789012345 give C1 + 07
		// + 1234 + 2345, that is C10712342345.
		String seqDate = new SimpleDateFormat("ss").format(new Date());
		String nanoTime = String.valueOf(System.nanoTime());
		String seqNo = nanoTime.substring(0, 4) + nanoTime.substring(nanoTime.length() - 4);
		MessageBean messageBean = new MessageBean();
		messageBean.addHead("TransactionId", "CMS001");
		messageBean.addHead("_DeptId", bean.getCustNo());
		messageBean.addHead("_CoreTellerId", bean.getUserId());
		messageBean.addHead("HostJnlNo", bean.getCifSeq() + seqDate + seqNo);
		messageBean.addHead("IBSTrsTimestamp", getNowDate());
		messageBean.addHead("UserSeq", bean.getUserSeq());
		messageBean.addData("UserSeq", bean.getUserSeq());
		messageBean.addData("CifSeq", bean.getCifSeq());
		messageBean.addData("CifNo", bean.getCustNo());

		// The bracket is a character class, so besides CR, LF and tab it also strips every comma
		// from the message.
		String sendStr = messageBean.toMessageSSO().replaceAll("[\r\n,\r,\n,\t]", "").trim();
		// Example: a 123-byte body gets the prefix 00000123; a body over 99999999 bytes would
		// produce a longer prefix.
		String dataSize = String.format("%08d", sendStr.getBytes("GB18030").length);
		return dataSize + sendStr;
	}

	/**
	 * 验证是否通过
	 */
	private static boolean getReceiveFlag(String rData) {
		// Applies the same stripping, commas included, before parsing; any parse failure becomes
		// BusinessException instead of false.
		XMLProcessor processor = null;
		try {
			String receiveXML = rData.replaceAll("[\r\n,\r,\n,\t]", "").trim();
			processor = new XMLProcessor(receiveXML);
			String status = processor.getNodeText("/Message/MessageCode");
			if (!"000000".equals(status)) {
				return false;
			}
		} catch (Exception e) {
			throw new BusinessException("获取错误信息失败。可能是返回的数据包错误。");
		}
		return true;
	}

	private static String getNowDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}
}
