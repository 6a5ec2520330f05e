/*
 * Routes double arithmetic and money text through BigDecimal.valueOf, which reads each double's
 * shortest decimal form, so add(0.1, 0.2) gives 0.3.
 */
package com.finance.toolkit;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * @describe 浮点数精确运算
 */
public class ArithUtil
{
	/** @describe 加法 */
	public static double add(double value1, double value2)
	{
		return BigDecimal.valueOf(value1).add(BigDecimal.valueOf(value2)).doubleValue();
	}

	/** @describe 减法 */
	public static double sub(double value1, double value2)
	{
		return BigDecimal.valueOf(value1).subtract(BigDecimal.valueOf(value2)).doubleValue();
	}

	/** @describe 金额保留二位小数(四舍五入), 如1234.5为"1234.50" */
	public static String getMoney(double value)
	{
		// toPlainString avoids exponent notation, so 1.0E7 becomes "10000000.00".
		return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** @describe 千分位金额, 如1234.5为"1,234.50" */
	public static String getFormatMoney(double value)
	{
		// Rounding half up first means DecimalFormat's own half-even rounding never decides a
		// digit.
		return new DecimalFormat("#,##0.00").format(BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP));
	}
}
