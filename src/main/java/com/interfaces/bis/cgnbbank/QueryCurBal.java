/*
 * Subclass of TradeBase that only forwards the system number to its constructor.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.base.TradeBase;

public class QueryCurBal extends TradeBase {

	public QueryCurBal(String systemNo) {
		super(systemNo);
	}
	
	

}
