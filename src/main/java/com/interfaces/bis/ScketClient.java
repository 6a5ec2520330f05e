/*
 * Sends one string to a local socket service and returns the single reply, or null when connecting
 * or reading fails.
 */
package com.interfaces.bis;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class ScketClient {
	static Socket socket;

	public static String Client(String path) {
		DataInputStream dis = null;
		DataOutputStream dos = null;
		String logMsg  = null;
		try {
			socket = new Socket("127.0.0.1", 3333);
			dos = new DataOutputStream(socket.getOutputStream());
			// writeUTF prefixes a two-byte length, and readUTF below expects the reply in the same
			// framing.
			dos.writeUTF(path);

			dis = new DataInputStream(socket.getInputStream());
			logMsg = dis.readUTF();
			System.out.println(logMsg);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// 连接失败时流和套接字可能尚未创建
				if (dis != null)
					dis.close();
				if (dos != null)
					dos.close();
				if (socket != null)
					socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return logMsg;
	}
}
