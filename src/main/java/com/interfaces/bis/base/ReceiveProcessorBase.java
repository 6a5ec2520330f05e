/*
 * Base for handlers of bank replies: process receives the TradeData, and each subclass must
 * implement both parse overloads, one for a list and one for a single business object.
 */
package com.interfaces.bis.base;

import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

/**
 * <h3>项目名称：bis</h3>
 * <h3>类名称：ReceiveProcessorBase</h3>
 * <h3>类描述：</h3><br>
 * 描述: BIS返回信息解析类。
 */

public abstract class ReceiveProcessorBase
{
    protected String logName;
    public abstract void process(TradeData tradeData);
    
    protected abstract void parse(TradeData tradeData,ArrayList businessList) throws Exception;
    
    protected abstract void parse(TradeData tradeData,BusinessBase businessData) throws Exception;



	public void setLogName(String logName)
	{
		this.logName = logName;
	}
}
