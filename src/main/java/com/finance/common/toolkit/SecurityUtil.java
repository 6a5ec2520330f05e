/*
 * Decodes a license string with EncryptUtil.decode and parses the result as "key:value" pairs
 * separated by semicolons. Parsing is all-or-nothing: empty or undecodable input, or any malformed
 * pair, makes the method return null instead of a partial map.
 */
package com.finance.common.toolkit;

import com.finance.toolkit.EncryptUtil;
import com.finance.toolkit.LogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SecurityUtil implements Serializable {
	private static final long serialVersionUID = -3678648736989214535L;

	public static Map<String, String> parseLicenseInfo(String licenseInfo) {
		if (licenseInfo == null || licenseInfo.length() == 0) {
			return null;
		}

		String decodeInfo = null;
		try {
			decodeInfo = EncryptUtil.decode(licenseInfo);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		
		if (decodeInfo == null) {
			return null;
		}
		
		String[] decodeData = decodeInfo.split(";");
		if (decodeData == null || decodeData.length == 0) {
			return null;
		}
		
		Map<String, String> result = new HashMap<String, String>();
		for (String info : decodeData) {
			// split drops trailing empty pieces, so "a:1;" is accepted. An empty or blank middle
			// piece, as in "a:1;;b:2", makes the whole result null.
			if (info == null || "".equals(info) || "".equals(info.trim())) {
				return null;
			}
			String[] checkData = info.split(":");
			// Each pair needs exactly one colon. "a:1:2" has two, and "a:" splits to a single
			// piece, so both make the result null.
			if (checkData == null || checkData.length != 2) {
				return null;
			}
			String key = checkData[0].trim();
			String value = checkData[1].trim();
			if (key == null || value == null) {
				return null;
			}
			// Keys and values are trimmed. A repeated key keeps the value that appears later in
			// the string.
			result.put(key, value);
		}
		return result;
	}
}
