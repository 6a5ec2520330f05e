/*
 * Subclass of TradeBase that only forwards the system number to its constructor.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.base.TradeBase;

public class NoticeDepositOut  extends TradeBase{
	public NoticeDepositOut(String systemNo) {
		super(systemNo);
	}
}
