/*
 * Converts RSA public keys between key objects and a text form of comma-separated signed decimal
 * bytes, and reads such keys from PEM text or X.509 certificates. loadCertInfo picks a reader by
 * type, records validity dates and stores the encoded key under "certInfo" as that text form.
 * loadPublicKey and verifyCertInfo parse the text form back into a key. getCertInfo reads a
 * certificate file into a list whose positions carry fixed meanings.
 */
package com.finance.toolkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

public class CertUtil {
	public static final String KEY_ALGORTHM = "RSA";

	/**
	 * Each comma-separated piece is parsed as a signed decimal byte, so "48,-126,1" becomes {48,
	 * -126, 1}. A piece outside -128..127 or not a number throws NumberFormatException, as does an
	 * empty string, and null input returns null.
	 */
	public static byte[] stringToByte(String message) {
		if (message != null) {
			String[] byteArray = message.split(",");
			if (byteArray != null) {
				byte[] data = new byte[byteArray.length];
				for (int i = 0; i < byteArray.length; i++) {
					data[i] = Byte.valueOf(byteArray[i]);
				}
				return data;
			}
		}
		return null;
	}

	/**
	 * Inverse of stringToByte: bytes print signed, so 0x82 appears as -126, and an empty array
	 * gives "".
	 */
	public static String byteToString(byte[] bytes) {
		if (bytes != null) {
			StringBuffer str = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				if (i > 0) {
					str.append(",");
				}
				str.append(bytes[i]);
			}
			return str.toString();
		}
		return null;
	}

	/**
	 * The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding, as produced by getEncoded
	 * in loadCertInfo and getCertInfo; any failure is printed and yields null.
	 */
	public static PublicKey loadPublicKey(String certInfo) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORTHM);
			X509EncodedKeySpec p = new X509EncodedKeySpec(stringToByte(certInfo));
			return (RSAPublicKey) keyFactory.generatePublic(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String verifyCertInfo(String certData, String signData, String certInfo) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORTHM);
			PublicKey publicKey = loadPublicKey(certInfo);
			// The transformation names only RSA, so mode and padding are the provider's defaults,
			// and the public key here undoes a private-key encryption.
			Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			// 用证书公钥解出签名的数据
			byte[] checkData = cipher.doFinal(stringToByte(signData));
			System.out.println("checkData = " + new String(checkData));
			// The decrypted bytes are turned into text with the platform default charset; any
			// exception, including a null key from loadPublicKey, returns null.
			return new String(checkData);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 载入证书
	 * @param inputStream 证书输入流
	 * @param certType pem/cer
	 * @throws Exception
	 */
	public static Map<String, String> loadCertInfo(InputStream inputStream, String certType) throws Exception {
		Map<String, String> certMap = new HashMap<String, String>();
		PublicKey publicKey = null;
		// A bare public key has no validity period, so for pem the dates come from the current
		// time through DateUtil instead of the key.
		if ("pem".equals(certType)) {
			// 公钥
			publicKey = getPublicKey(inputStream, KEY_ALGORTHM);
			certMap.put("certBeginDate", DateUtil.formatDate(DateUtil.getDate()));
			certMap.put("certEndDate", DateUtil.formatDate(DateUtil.getDelayTime(6, 1)));
		}
		if ("cer".equals(certType)) {
			publicKey = getPublicKey(inputStream, certMap);
		}
		// For a certType other than pem or cer, publicKey stays null and this line throws
		// NullPointerException.
		certMap.put("certInfo", CertUtil.byteToString(publicKey.getEncoded()));
		return certMap;
	}

	/**
	 * 获取公钥
	 * 
	 * @param inputStream 公钥输入流
	 * @param keyAlgorithm 密钥算法
	 * @throws Exception
	 */
	public static PublicKey getPublicKey(InputStream inputStream, String keyAlgorithm) throws Exception {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder sb = new StringBuilder();
			String readLine = null;
			while ((readLine = br.readLine()) != null) {
				// 跳过空行和 PEM 头尾标记行
				if (readLine.isEmpty() || readLine.charAt(0) == '-') {
					continue;
				} else {
					sb.append(readLine);
					sb.append('\r');
				}
			}
			// Commons Codec skips characters outside the Base64 alphabet, so the appended '\r'
			// separators do not corrupt the decoded key.
			X509EncodedKeySpec pubX509 = new X509EncodedKeySpec(Base64.decodeBase64(sb.toString()));
			KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);
			PublicKey publicKey = keyFactory.generatePublic(pubX509);
			return publicKey;
		} catch (FileNotFoundException e) {
			throw new Exception("公钥路径文件不存在");
		} catch (IOException e) {
			throw new Exception("读取公钥异常");
		} catch (NoSuchAlgorithmException e) {
			throw new Exception(String.format("生成密钥工厂时没有[%s]此类算法", keyAlgorithm));
		} catch (InvalidKeySpecException e) {
			throw new Exception("生成公钥对象异常");
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public static PublicKey getPublicKey(InputStream inputStream, Map<String, String> certMap) throws Exception {
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			// Subject name and validity dates go into the caller's map as a side effect before the
			// key is returned.
			X509Certificate c = (X509Certificate) cf.generateCertificate(inputStream);
			certMap.put("certName", c.getSubjectDN().getName());
			certMap.put("certBeginDate", DateUtil.formatDate(c.getNotBefore()));
			certMap.put("certEndDate", DateUtil.formatDate(c.getNotAfter()));
			return c.getPublicKey();
		} catch (Exception e) {
			throw new Exception("读取CER证书文件错误");
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 从X509证书文件中得到证书中相关的信息
	 * 
	 * @param certFile 证书文件对象
	 * @return 证书信息参数列表
	 */
	public static List<String> getCertInfo(File certFile) {
		// If the file cannot be opened or parsed, the list is returned empty rather than null, so
		// callers should check its size before indexing.
		List<String> result = new ArrayList<String>();
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			Certificate c = null;
			try {
				InputStream certStream = new FileInputStream(certFile);
				c = cf.generateCertificate(certStream);
				certStream.close();
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
			if (c != null) {
				X509Certificate t = (X509Certificate) c;
				PublicKey pk = t.getPublicKey();
				result.add(t.getSubjectDN().getName()); // 0 证书拥有者
				result.add(byteToString(pk.getEncoded())); // 1 证书公钥
				result.add(DateUtil.formatDate(t.getNotBefore())); // 2 证书生效日期
				result.add(DateUtil.formatDate(t.getNotAfter())); // 3 证书有效期
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return result;
	}
}
