package com.finance.toolkit;

import java.util.Map;

/**
 * 注册码（licence）校验。
 *
 * 注册码由产品方的加密算法生成，本程序不含其密钥与解码算法：decode 不解出任何内容，
 * 两个校验方法拒绝每一个注册码。依赖注册码的检查（注册、用户数上限）因此保持有效，不会被放行。
 */
public class EncryptUtil {

	/**
	 * Both checks return this text; callers accept only "Y", so every licence is refused.
	 */
	private static final String REFUSED = "注册码无法校验，注册失败！";

	/** 解码注册码：不可解码，返回 null（调用方按“解析错误”处理）。 */
	public static String decode(String licenseInfo) {
		return null;
	}

	/** 校验系统注册信息：返回 "Y" 表示通过；这里总是拒绝。 */
	public static String adjuSysEncode(Map<String, String> licenseData) {
		return REFUSED;
	}

	/** 校验平台注册信息：返回 "Y" 表示通过；这里总是拒绝。 */
	public static String adjuPlatEncode(Map<String, String> licenseData) {
		return REFUSED;
	}
}
