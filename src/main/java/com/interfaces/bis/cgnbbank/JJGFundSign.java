/*
 * Trade entry for the 节节高 interconnection signing, relying entirely on TradeBase behaviour.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.base.TradeBase;

/**
 * 节节高互联互通签约接口
 * 
 */
public class JJGFundSign extends TradeBase {
	/**
	 * 构造方法
	 * 
	 * @param logName
	 */
	public JJGFundSign(String logName) {
		super(logName);
	}
}
