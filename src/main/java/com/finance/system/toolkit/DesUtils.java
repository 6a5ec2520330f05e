/*
 * Turns strings into hex ciphertext and back. The constructor reads the key from the configuration
 * every time it runs and builds one encrypting and one decrypting DES cipher. Both ciphers are
 * kept for the life of the instance. encrypt and decrypt each run one complete doFinal on their
 * cipher, so calls do not affect each other's state in sequence. Cipher objects are not
 * thread-safe, though, so one instance must not be used by several threads at once.
 */
package com.finance.system.toolkit;

import com.finance.toolkit.ConfigUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * DES 加解密（找回密码链接中的用户标识），密钥取自 conf/config.xml 的 desKey。
 * 密文为十六进制串，同一明文总得到同一密文（作为缓存键使用）。
 */
public class DesUtils {

	private final Cipher encryptCipher;
	private final Cipher decryptCipher;

	/**
	 * DESKeySpec uses only the first 8 bytes of the UTF-8 key, so "abcdefgh" and "abcdefgh99"
	 * produce the same key. The length check counts characters, and a key with fewer than 8
	 * characters throws IllegalStateException.
	 */
	public DesUtils() throws Exception {
		String key = ConfigUtil.loadProperties(ConfigUtil.getConfigPath() + "/config.xml").getProperty("desKey");
		if (key == null || key.length() < 8) {
			throw new IllegalStateException("config.xml desKey is not set (at least 8 characters)");
		}
		DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
		javax.crypto.SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(spec);
		encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
		decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
	}

	/**
	 * PKCS5 padding rounds the plaintext up to the next multiple of 8 bytes, and hex encoding
	 * doubles that. A 5-byte input becomes 8 bytes and then 16 hex characters; an exact 8-byte
	 * input gets a full extra block, giving 32 characters. A null text throws
	 * NullPointerException.
	 */
	public String encrypt(String text) throws Exception {
		return Hex.encodeHexString(encryptCipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Odd-length or non-hex input makes Hex.decodeHex throw DecoderException. Ciphertext made
	 * under another key usually fails padding and throws BadPaddingException. Both exceptions
	 * propagate to the caller.
	 */
	public String decrypt(String text) throws Exception {
		return new String(decryptCipher.doFinal(Hex.decodeHex(text.toCharArray())), StandardCharsets.UTF_8);
	}
}
