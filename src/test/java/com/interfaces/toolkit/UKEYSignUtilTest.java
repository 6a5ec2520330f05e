/*
 * Checks UKEYSignUtil.validSignData against signatures produced by the UKEY server. sign sends a
 * sign request over a socket as a length-prefixed UTF-8 frame and reads the signature node back.
 * The test builds the audit data with getData2Sign, has it signed as admin, and expects it to
 * verify only for the unchanged data and the same user.
 */
package com.interfaces.toolkit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.finance.WebTestBase;
import com.finance.common.bean.UserBean;
import com.interfaces.bis.XMLProcessor;
import com.interfaces.bis.cgnbbank.CGNBBANK;

/** The UKEY check on approve: what the user's key signed passes the UKEY server, anything else does not. */
public class UKEYSignUtilTest extends WebTestBase {

	/** Signs as the user's UKEY would (the stand-in's sign transcode). */
	private static String sign(String userid, String data) throws Exception {
		// Escapes <, > and quotes so the data to sign stays plain text inside the data2Sign
		// element.
		String xml = "<root><transcode>sign</transcode><userid>" + userid + "</userid><data2Sign>"
				+ data.replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;") + "</data2Sign></root>";
		byte[] body = xml.getBytes("UTF-8");
		try (Socket socket = new Socket(CGNBBANK.ukeyip, Integer.parseInt(CGNBBANK.ukeyport))) {
			// Prefixes the zero-padded byte length of the UTF-8 body; a 120-byte body gets the
			// header 00000120, counting bytes, not characters.
			socket.getOutputStream().write((String.format("%08d", body.length) + xml).getBytes("UTF-8"));
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] head = new byte[8];
			// readFully waits for exactly 8 header bytes, whose decimal value then sizes the reply
			// buffer.
			in.readFully(head);
			byte[] reply = new byte[Integer.parseInt(new String(head, "US-ASCII"))];
			in.readFully(reply);
			return new XMLProcessor(new String(reply, "UTF-8")).getNodeText("/root/signature");
		}
	}

	@Test
	public void auditSignature() throws Exception {
		UserBean user = new UserBean();
		user.setUserCode("admin");
		Map<String, String> params = new HashMap<String, String>();
		params.put("billCode", "FK0001,FK0002");
		params.put("serialNum", "26D3D340");
		params.put("ts", "20240105103000");
		params.put("auditType", "1");
		// getData2Sign turns the audit params into the exact string the key signs, so checking
		// must rebuild it from the same map.
		String data = UKEYSignUtil.getData2Sign("audit", params);
		String signature = sign("admin", data);
		// With the first argument empty, the unchanged data signed as admin must verify.
		assertTrue(UKEYSignUtil.validSignData("", "26D3D340", data, signature, user));

		// Changing only billCode changes the data, so the old signature must be rejected.
		params.put("billCode", "FK0003");
		assertFalse(UKEYSignUtil.validSignData("", "26D3D340", UKEYSignUtil.getData2Sign("audit", params), signature, user));
		// The same data and signature under a different user code must also fail, tying each
		// signature to its signer.
		user.setUserCode("other");
		assertFalse(UKEYSignUtil.validSignData("", "26D3D340", data, signature, user));
	}
}
