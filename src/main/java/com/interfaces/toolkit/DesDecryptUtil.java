package com.interfaces.toolkit;

import com.finance.toolkit.LogUtil;
import com.interfaces.bis.Configuration;
import com.interfaces.bis.PropertiesProcessor;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Opens the TOKEN the bank portal hands to /sso.do: hex text of DES/ECB/PKCS5 over
 * "UserSeq=..&UserId=..&CifSeq=..&CifNo=..", keyed with ssoKey of the bank settings file.
 */
public class DesDecryptUtil {

	/** The token's fields by name; empty when the token is missing or cannot be opened. */
	public static Map<String, String> desDecryptMap(String token) {
		Map<String, String> map = new HashMap<String, String>();
		if (token == null || token.trim().length() == 0) {
			return map;
		}
		try {
			String key = new PropertiesProcessor(Configuration.getBiConfigPath()).getPropertiesValue("ssoKey");
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
			String text = new String(cipher.doFinal(hex(token.trim())), "UTF-8");
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				// eq > 0 skips pairs with no '=' or an empty name; a value may itself contain '='.
				if (eq > 0) {
					map.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		} catch (Exception e) {
			LogUtil.writeFile(LogUtil.getLogDate() + "/SSOLogin.log", "TOKEN无法解开：" + e.getMessage());
			// Anything put in before the failure is dropped, so callers see either all the fields
			// or none.
			map.clear();
		}
		return map;
	}

	private static byte[] hex(String text) {
		// An odd length fails. e.g. "a1ff" gives the two bytes 0xA1 and 0xFF.
		if (text.length() % 2 != 0) {
			throw new IllegalArgumentException("TOKEN长度错误");
		}
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// A non-hex pair makes parseInt throw, which ends in the empty map.
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
