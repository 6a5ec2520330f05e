/*
 * Serves one request on port 3333. It reads a UTF path from the client and, only when the file
 * name after the last "/" is "aa.txt", sends back that file's first line. The server socket closes
 * afterwards, so each call handles a single connection.
 */
package com.interfaces.bis;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Socket 普通的socket server 首先需要启动
 *
 */
public class SocketServer {
	public static void Server() {
		ServerSocket ss = null;
		try {
			System.out.println("server");
			ss = new ServerSocket(3333);
			Socket client = ss.accept();
			DataInputStream dis = new DataInputStream(client.getInputStream());
			String pathServer = dis.readUTF();
			// For "/data/aa.txt" this yields "aa.txt"; a path without "/" is kept whole because
			// lastIndexOf returns -1.
			String ps = pathServer.substring(pathServer.lastIndexOf("/") + 1,
					pathServer.length()).toString();
			if (ps.equals("aa.txt")) {
				BufferedReader in = new BufferedReader(new FileReader(pathServer));
				String str = in.readLine();
				System.out.println(str);
				DataOutputStream dos = new DataOutputStream(
						client.getOutputStream());
				dos.writeUTF(str);
				dos.close();
				in.close();
			} else {
				System.out.println("不存在此路径");
			}
			dis.close();
			client.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (ss != null) {
					ss.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}
}
