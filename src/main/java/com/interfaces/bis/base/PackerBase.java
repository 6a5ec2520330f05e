/*
 * Base for request builders that write field values into an XML message through processor, each
 * field addressed by dataPath plus a node suffix.
 */
package com.interfaces.bis.base;

import com.interfaces.bis.BISException;
import com.interfaces.bis.Util;
import com.interfaces.bis.XMLProcessor;
import com.interfaces.bis.beans.TradeData;

import java.util.ArrayList;

/**
 * <h3>项目名称：bis</h3>
 * <h3>类名称：PackerBase </h3>
 * <h3>类描述：</h3>BIS接口组包类.
 * 
 */
public abstract class PackerBase 
{
	protected XMLProcessor processor;

	protected String dataPath;

	protected String logName;

	/**
	 * Both execute overloads do nothing here; a subclass overrides the single-object or list form,
	 * which TradeBase calls by reflection after setLogName.
	 */
	public void execute(TradeData tradeData,BusinessBase businessData)throws Exception
	{
	}
	
	public void execute(TradeData tradeData,ArrayList businessList)throws Exception
	{
	}
	 
	/**
	 * With doCheckNull set, text that Util.stringIsEmpty reports empty is rejected with a
	 * BISException naming textName before anything is written.
	 */
	protected void setNodeText(String nodeSuffix, String text,boolean doCheckNull,String textName) throws Exception
	{
	    if (doCheckNull&&Util.stringIsEmpty(text))
	    {
	        throw new BISException("必填字段：" + textName+"为空。");
	    }

	    processor.setNodeText(dataPath.concat(nodeSuffix), text);
	}
	
	protected void setNodeText(String nodeSuffix, String text) throws Exception
	{
		setNodeText(nodeSuffix,text,false,"");
	}
	
	
	
	public void setLogName(String logName)
	{
		this.logName = logName;
	}
}
