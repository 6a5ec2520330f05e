/*
 * Trade entry for the 节节高 interconnection cancellation, relying entirely on TradeBase behaviour.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.base.TradeBase;

/**
 * 节节高互联互通解约接口
 * 
 */
public class JJGFundCancel extends TradeBase {
	/**
	 * 构造方法
	 * 
	 * @param logName
	 */
	public JJGFundCancel(String logName) {
		super(logName);
	}
}
