/*
 * Subclass of TradeBase that only forwards the system number to its constructor.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.base.TradeBase;

public class QueryCustDetail extends TradeBase {

	public QueryCustDetail(String systemNo) {
		super(systemNo);
	}

}
