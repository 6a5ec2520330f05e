/*
 * Both execute overrides have empty bodies, so this parser neither reads the response nor sets any
 * result on the TradeData.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.base.BusinessBase;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

/**
 * 节节高互联互通解约解析类
 */
public class JJGFundCancelParser extends CGNBBANKParser {
	public JJGFundCancelParser() {
	}

	@Override
	public void execute(TradeData tradeData, ArrayList businesses)
			throws Exception {
	}

	@Override
	public void execute(TradeData tradeData, BusinessBase business)
			throws Exception {
	}
}
