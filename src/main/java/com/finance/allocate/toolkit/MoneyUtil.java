/*
 * Turns an amount string into Chinese capital-numeral money text. The amount is parsed and rounded
 * to cents, then the integer part is spelled digit by digit with place units and 万/亿 section
 * marks, followed by 角 and 分.
 */
package com.finance.allocate.toolkit;

import java.math.BigDecimal;

/**
 * @describe 金额大写
 */
public class MoneyUtil
{
	private static final String[] NUMBERS = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };

	/**
	 * UNITS is indexed by position % 4, the place of a digit within its group of four.
	 */
	private static final String[] UNITS = { "", "拾", "佰", "仟" };

	private static final String[] SECTIONS = { "", "万", "亿", "万" };

	/**
	 * @describe 金额转为中文大写, 四舍五入到分, 如"100"为"壹佰元整", "1005.3"为"壹仟零伍元叁角", "0.05"为"伍分"
	 * @param money 金额(可带千分位逗号)
	 * @return 大写金额, 不是数字或超过万亿时返回""
	 */
	public static String toChinese(String money)
	{
		BigDecimal value;

		try
		{
			// A null or non-numeric input throws inside the try and yields "". "12.345" rounds to
			// 12.35.
			value = new BigDecimal(money.replaceAll(",", "").trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		catch (Exception e)
		{
			return "";
		}

		StringBuilder result = new StringBuilder();

		// The sign is written first and the rest of the method works on the absolute value, so -3
		// gives 负叁元整.
		if (value.signum() < 0)
		{
			result.append("负");
			value = value.negate();
		}

		String yuan = value.toBigInteger().toString();
		// For 20.07, movePointRight gives 2007 and remainder 100 leaves 7, so jiao is 0 and fen is
		// 7.
		int cents = value.movePointRight(2).remainder(new BigDecimal(100)).intValue();
		int jiao = cents / 10;
		int fen = cents % 10;

		// 16 digits give positions 0 to 15, which SECTIONS covers with indexes 0 to 3. A 17th
		// digit would need SECTIONS[4], so longer integer parts return "".
		if (yuan.length() > 16)
		{
			return "";
		}

		if (!"0".equals(yuan))
		{
			boolean zero = false;
			int length = yuan.length();

			for (int i = 0; i < length; i++)
			{
				int digit = yuan.charAt(i) - '0';
				int position = length - 1 - i;

				if (digit == 0)
				{
					zero = true;
				}
				else
				{
					// A run of zeros becomes a single 零, written only when a later non-zero digit
					// follows: 10001 gives 壹万零壹, while 1000 gives just 壹仟.
					if (zero)
					{
						result.append(NUMBERS[0]);
					}

					zero = false;
					result.append(NUMBERS[digit]).append(UNITS[position % 4]);
				}

				// 万、亿节: 该节有非零数字时加节名, 亿总是加(如壹万亿)
				int section = position / 4;
				// The substring holds up to four digits of this group, ending at the current
				// digit. An all-zero group skips 万, so 100000000 gives 壹亿 rather than 壹亿万.
				if (position % 4 == 0 && section > 0
						&& (section == 2 || !yuan.substring(Math.max(0, i - 3), i + 1).matches("0+")))
				{
					result.append(SECTIONS[section]);
				}
			}

			result.append("元");

			// So 20.07 ends 元零柒分; with a zero integer part this branch is skipped, which is why
			// 0.05 gives just 伍分.
			if (jiao == 0 && fen != 0)
			{
				result.append(NUMBERS[0]);
			}
		}

		if (jiao != 0)
		{
			result.append(NUMBERS[jiao]).append("角");
		}

		if (fen != 0)
		{
			result.append(NUMBERS[fen]).append("分");
		}

		// 0.00 passes both zero tests and gives 零元整.
		if (cents == 0)
		{
			result.append("0".equals(yuan) ? "零元整" : "整");
		}

		return result.toString();
	}
}
