package com.interfaces.bis;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

/**
 * Helpers of the bank interface: amounts, dates, currency codes and small files.
 */
public class Util {

	/** Amount with two decimals and no grouping, e.g. 1234.5 gives "1234.50". */
	public static String formatAmt(Double amount) {
		// String.valueOf keeps the shown decimal, so 2.675 rounds to 2.68; a null amount becomes
		// "null" and BigDecimal throws.
		return new BigDecimal(String.valueOf(amount)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static boolean stringIsEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** Parses text with the pattern (yyyyMMdd when the pattern is null). */
	public static Date getDate(String text, String pattern) {
		try {
			// SimpleDateFormat is lenient by default, so day 32 rolls into the next month instead
			// of failing.
			return new SimpleDateFormat(pattern == null ? "yyyyMMdd" : pattern).parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException("日期格式错误：" + text, e);
		}
	}

	/** Date and time as yyyy-MM-dd HH:mm:ss. */
	public static String getFormattingDateTime(Date date) {
		return getFormattingDateTime(date, 1);
	}

	/** Type 0 gives the trade date yyyyMMdd, any other type yyyy-MM-dd HH:mm:ss. */
	public static String getFormattingDateTime(Date date, int type) {
		return new SimpleDateFormat(type == 0 ? "yyyyMMdd" : "yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static Date getToday() {
		return new Date();
	}

	public static java.sql.Date getSqlToday() {
		return new java.sql.Date(System.currentTimeMillis());
	}

	/** Package of a class name, e.g. a.b.C gives a.b. */
	public static String getPackageName(String className) {
		// A name without '.' throws, because lastIndexOf gives -1.
		return className.substring(0, className.lastIndexOf('.'));
	}

	/** Bank date yyyyMMdd shown as yyyy-MM-dd. */
	public static String strToDateFormat(String text) {
		return new SimpleDateFormat("yyyy-MM-dd").format(getDate(text, "yyyyMMdd"));
	}

	/** Creates the file and its folders when it does not exist yet. */
	public static void createFile(String fileName) throws Exception {
		File file = new File(fileName);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// Does nothing and raises no error when the file already exists.
		file.createNewFile();
	}

	public static String readFile(String fileName) throws Exception {
		// GBK is the default encoding for these files.
		return readFile(fileName, "GBK");
	}

	public static String readFile(String fileName, String encoding) throws Exception {
		return FileUtils.readFileToString(new File(fileName), encoding);
	}

	/**
	 * Bank currency code of a currency name, the reverse of AccountDetailService.getCur; an unknown
	 * name gives "".
	 */
	public static String getCurCold(String name) {
		String[] names = { "人民币", "港币", "美元", "英镑", "瑞士法郎", "新加坡元", "日元", "加元", "澳元", "欧元", "韩元" };
		// codes[i] belongs to names[i], so both arrays must keep the same order and length.
		String[] codes = { "01", "13", "14", "12", "15", "18", "27", "28", "29", "38", "43" };
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return codes[i];
			}
		}
		// Matching is exact, with no trimming and no case folding.
		return "";
	}
}
