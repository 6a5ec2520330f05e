/*
 * Decimal arithmetic on Double values through BigDecimal; sub and div read a null operand as zero,
 * and add(String) parses its texts directly.
 */
package com.finance.common.toolkit;

import com.finance.toolkit.EntityUtil;

import java.math.BigDecimal;

/**
 * @describe 浮点数精确运算, null按0计算
 */
public class ArithmeticUtil
{
	private static BigDecimal getDecimal(Double value)
	{
		return value == null ? BigDecimal.ZERO : BigDecimal.valueOf(value);
	}

	/** @describe 加法 */
	public static Double add(Double value1, Double value2)
	{
		return EntityUtil.add(value1, value2);
	}

	/** @describe 加法, 数值为文本 */
	public static Double add(String value1, String value2)
	{
		return new BigDecimal(value1).add(new BigDecimal(value2)).doubleValue();
	}

	/** @describe 减法 */
	public static Double sub(Double value1, Double value2)
	{
		return getDecimal(value1).subtract(getDecimal(value2)).doubleValue();
	}

	/** @describe 除法, 保留scale位小数(四舍五入) */
	public static Double div(Double value1, Double value2, int scale)
	{
		// Rounds half up at scale digits, so div(2.0, 3.0, 2) gives 0.67; a null or zero divisor
		// becomes zero and divide throws ArithmeticException.
		return getDecimal(value1).divide(getDecimal(value2), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
