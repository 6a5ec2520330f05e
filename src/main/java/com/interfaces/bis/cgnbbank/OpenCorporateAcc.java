/*
 * Subclass of TradeBase that only forwards the system number to its constructor.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.base.TradeBase;

/**
 * 对公客户开户实现接口
 */
public class OpenCorporateAcc extends TradeBase {
	
	public OpenCorporateAcc(String systemNo) {
		super(systemNo);
	}

}
