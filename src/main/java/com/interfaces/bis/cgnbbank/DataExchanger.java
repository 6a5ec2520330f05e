/*
 * Sends a packed request to the bank host over a plain TCP socket and stores the reply on the
 * TradeData. The request string is written in GB18030. The reply is read as an 8-character length
 * field followed by exactly that many bytes, so the parser receives the length field and the body
 * together. When debug is enabled, execute calls testData instead of opening a socket.
 */
package com.interfaces.bis.cgnbbank;

import com.finance.toolkit.LogUtil;
import com.interfaces.bis.BISException;
import com.interfaces.bis.Configuration;
import com.interfaces.bis.base.ExchangeDataBase;
import com.interfaces.bis.beans.TradeData;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class DataExchanger extends ExchangeDataBase {
	private final String ENCODE = "GB18030";

	/**
	 * 与核心系统进行通讯
	 *
	 * @param tradeData  交易数据
	 * @param sign       未使用
	 * @throws Exception 业务异常
	 */
	public void exchangeData(TradeData tradeData, boolean sign)
			throws Exception {
		String ip = CGNBBANK.ip;
		int port = Integer.parseInt(CGNBBANK.port);
		String logName = LogUtil.getLogDate() + "/" + "DataExchanger.log";
		// The transaction password is masked before logging, but the request sent below still
		// carries it.
		LogUtil.writeFile(logName, "发送（" + ip + ":" + port + "）数据："
				+ maskSecrets(tradeData.getSendData()));

		// The connection is opened outside the try block, so a connect failure propagates as is,
		// without the log entry or BISException wrapping below.
		Socket socket = new Socket(ip, port);
		// Each read waits at most 30 seconds, and a timeout ends in the catch block below.
		socket.setSoTimeout(30000);
		InputStream in = null;
		BufferedWriter out = null;
		try {
			// 获取输入流
			in = socket.getInputStream();

			// 获得输出流
			OutputStream os = socket.getOutputStream();

			// 发送数据
			os.write(tradeData.getSendData().getBytes(ENCODE));

			/*
			 * 先读前8位看传的长度
			 */
			int contextlen = 0;
			byte[] header = new byte[8];
			readFully(in, header, header.length);
			StringBuffer totalXML = new StringBuffer();
			String head = new String(header, ENCODE);
			totalXML.append(head);
			// The length counts only the bytes after this 8-byte field. A non-numeric value fails
			// here and is wrapped as a communication error.
			contextlen = Integer.parseInt(head.trim());
			if (contextlen < 0) {
				throw new BISException("返回报文长度无效：" + head);
			}
			byte[] contextChar = new byte[contextlen];
			/**
			 * 读取数据
			 */
			readFully(in, contextChar, contextlen);
			totalXML.append(new String(contextChar, ENCODE));
			// The length prefix is kept in front of the body because getValidData expects a
			// 64-character header that starts with it.
			tradeData.setReceivedData(totalXML.toString().trim().replaceAll("[\r\n,\r,\n,\t]", ""));
			
			LogUtil.writeFile(logName, "收到数据：" + tradeData.getReceivedData());
		} catch (Exception e) {
			LogUtil.writeFile(logName, "与银行通信失败：" + e.getMessage());
			LogUtil.printStackTrace(e);
			e.printStackTrace();
			throw new BISException("与银行通信失败!", e);
		} finally {
			// The socket and its stream are closed whether the exchange succeeds or fails.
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

	/**
	 * 从输入流中读取指定长度的数据
	 */
	private static void readFully(InputStream in, byte[] buf, int length)
			throws Exception {
		// A single read may return fewer bytes than asked, so reads repeat until length bytes
		// arrive. End of stream before that raises a BISException.
		int len = 0;
		while (len < length) {
			int n = in.read(buf, len, length - len);
			if (n < 0) {
				throw new BISException("返回数据不完整!");
			}
			len += n;
		}
	}

	/**
	 * 隐去报文中的交易密码后用于记录日志
	 */
	private static String maskSecrets(String data) {
		if (data == null) {
			return null;
		}
		// Replaces the content of each tranpw element with six asterisks.
		return data.replaceAll("<tranpw>[^<]*</tranpw>", "<tranpw>******</tranpw>");
	}


	@Override
	public void execute(TradeData tradeData) throws Exception {
		// The sign argument is always false on this path, and exchangeData does not read it.
		if (Configuration.isEnableDebug()) {
			testData(tradeData);
		} else {
			// 调非测试代码
			exchangeData(tradeData, false);
		}
	}

}
