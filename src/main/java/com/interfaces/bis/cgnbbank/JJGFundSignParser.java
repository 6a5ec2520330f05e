/*
 * Both execute overloads have empty bodies, so parsing leaves tradeData and the bean unchanged,
 * bank result included.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

public class JJGFundSignParser extends CGNBBANKParser{
	public void execute(TradeData tradeData, BusinessBase base)
	throws Exception {		
	}

	public void execute(TradeData tradeData, ArrayList list) throws Exception {
		
	}
}
