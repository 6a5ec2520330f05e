package com.finance.toolkit;

import java.math.BigDecimal;

import com.finance.allocate.toolkit.MoneyUtil;

/**
 * @describe 金额大写
 */
public class ChineseConvertUtil
{
	/**
	 * @describe 金额转为中文大写, 同MoneyUtil.toChinese
	 * @param money 金额
	 * @return 大写金额, null时返回""
	 */
	public static String convertCN(Double money)
	{
		if (money == null)
		{
			return "";
		}

		// valueOf keeps the double's shortest text (0.1 stays 0.1), and toPlainString drops
		// exponent form, so 1.0E7 becomes 10000000.
		return MoneyUtil.toChinese(BigDecimal.valueOf(money).toPlainString());
	}
}
