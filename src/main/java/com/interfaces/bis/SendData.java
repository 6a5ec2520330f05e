/*
 * Sends one string to a host and port on a separate thread and prints the first reply line from
 * the peer; run calls sendDataBySocket, and formatString is a separate static zero-padding helper.
 */
package com.interfaces.bis;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;

class SendData extends Thread {

	// 连接的IP地址
	private InetAddress address;
	// 发送的数据
	private String data;
	private int port;

	public SendData(InetAddress address, String data, int port) {
		this.address = address;
		this.data = data;
		this.port = port;

	}

	public void run() {
		try {
			sendDataBySocket();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 发送数据
	 */
	public void sendDataBySocket() {
		Socket socket = null;
		BufferedReader in = null;
		BufferedWriter out = null;
		StringBuffer sb = new StringBuffer();
		try {
			socket = new Socket(address, port);
			out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			// Pauses one second after connecting, before writing the payload.
			Thread.sleep(1000);
			out.write(data);
			out.flush();
			// Half-closing the output tells the peer the payload has ended, while the socket stays
			// open to read its reply.
			socket.shutdownOutput();
			String temp = in.readLine();
			System.out.println(temp);
			socket.shutdownInput();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

	}

	/**
	 * 拼字符串，不足补零
	 * 
	 * @param lenght
	 * @param accNum
	 * @return
	 */
	public static String formatString(int lenght, String accNum) {
		// Takes zeros from this 40-character run, so lenght over 40, or accNum longer than lenght,
		// makes substring throw; formatString(6, "123") gives "000123".
		String temp = "0000000000000000000000000000000000000000";
		temp = temp.substring(0, lenght - accNum.length());
		temp = temp.concat(accNum);
		return temp;
	};
}
