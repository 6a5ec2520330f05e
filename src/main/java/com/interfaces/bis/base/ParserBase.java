/*
 * Base for reply readers: TradeBase creates one by reflection, sets its log name and calls the
 * execute overload for a single object or a list; both do nothing unless overridden.
 */
package com.interfaces.bis.base;

import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

/**
 * <h3>项目名称：bis</h3>
 * <h3>类名称：ParserBase </h3>
 * <h3>类描述：</h3>BIS接口获取返回信息类.
 * 
 */
public abstract class ParserBase 
{
	protected String logName;

	public void execute(TradeData tradeData,BusinessBase businessData) throws Exception
	{		
	}
	
	public void execute(TradeData tradeData,ArrayList businessList) throws Exception
	{		
	}
	
	public void setLogName(String logName)
	{
		this.logName = logName;
	}
	
}
