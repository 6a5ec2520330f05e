/*
 * Base for processors that act on a bank's TradeResult together with the list of business records
 * it covers; each subclass receives a log name at construction.
 */
package com.interfaces.bis.base;

import com.interfaces.bis.beans.TradeResult;

import java.util.ArrayList;

/**
 * 业务处理器基类
 */

public abstract class BusinessProcessorBase {
	/*
	 * 日志名
	 */
	protected String logName;
	
	public BusinessProcessorBase(String log){
		logName = log;
	}
	/**
	 * 业务处理方法
	 */
	public abstract void process(TradeResult tradeResult, ArrayList businessList) throws Exception ;
	
}
