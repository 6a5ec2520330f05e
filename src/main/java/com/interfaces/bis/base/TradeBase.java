/*
 * Runs one bank trade as a three-stage pipeline found by naming convention. A Packer fills a fresh
 * TradeData, a DataExchanger exchanges it with the bank, and a Parser reads the reply back into it
 * and the business data. The bank result left in TradeData is then copied into a TradeResult with
 * a message. Any stage failure becomes result code 9. execute handles one BusinessBase and excute
 * handles a list; both pause for the configured trade sleep before returning.
 */
package com.interfaces.bis.base;

import com.interfaces.bis.BISException;
import com.interfaces.bis.Configuration;
import com.interfaces.bis.Logging;
import com.interfaces.bis.Util;
import com.interfaces.bis.beans.TradeData;
import com.interfaces.bis.beans.TradeResult;

import java.util.ArrayList;

public abstract class TradeBase
{
	/**
	 * Passed to every Packer, DataExchanger and Parser the trade creates so that they log under
	 * the same name; it stays null when the no-argument constructor is used.
	 */
	protected String logName;
	
	public TradeBase(String logName)
	{
		this.logName = logName;
	}

	public TradeBase()
	{
	}
	

	public TradeResult execute(BusinessBase businessData)
	{
		TradeData tradeData = new TradeData();

		TradeResult tradeResult = new TradeResult();
		
		// The runtime subclass name drives the lookups, e.g. com.x.Transfer loads
		// com.x.TransferPacker and com.x.TransferParser, each needing a public no-argument
		// constructor for newInstance.
		String tradeName = this.getClass().getName();
        Logging log = new Logging(Configuration.getBankID());
		try 
		{
			String packerName = tradeName.concat("Packer");
			try
			{
				PackerBase packer = (PackerBase)Class.forName(packerName).newInstance();
				packer.setLogName(logName);
				packer.execute(tradeData,businessData);
			}
			catch (ClassNotFoundException e) 
			{
				// Each stage wraps its own failure in a BISException with a stage-specific
				// message, and even non-Exception Throwables are caught and wrapped, so the outer
				// catch sees them all.
				throw new BISException("未找到组包类", e);
			}
            catch (Exception e)
            {
                e.printStackTrace();
				throw new BISException("组包错误。", e);
            }
			catch (Throwable th) 
			{
				th.printStackTrace();
				throw new BISException("组包错误:"+th.getMessage()); 
			}
	
			// Looked up as DataExchanger under the prefix returned by Util.getPackageName, so
			// trades under one prefix share one exchanger class.
			String ExchangeClassName = Util.getPackageName(tradeName).concat(".").concat("DataExchanger");
			try
			{
				ExchangeDataBase exchange = (ExchangeDataBase)Class.forName(ExchangeClassName).newInstance();
				exchange.setLogName(logName);
				exchange.execute(tradeData);
			}
			catch (ClassNotFoundException e)
			{
				throw new BISException("未找到发送类。", e);
			}
            catch (Exception e)
            {
                e.printStackTrace();
				throw new BISException("数据交换错误。", e);
            }
			catch (Throwable th) 
			{
				th.printStackTrace();
				throw new BISException("数据交换错误:"+th.getMessage()); 
			}
	
			
			String parserName = tradeName.concat("Parser");
			try
			{
				ParserBase parser = (ParserBase)Class.forName(parserName).newInstance();
				parser.setLogName(logName);
				parser.execute(tradeData,businessData);
			}
			catch (ClassNotFoundException e) 
			{
				throw new BISException("未找到解析类。", e);
			}
            catch (Exception e)
            {
                e.printStackTrace();
				throw new BISException("解析错误："+e.getMessage(), e);
            }
			catch (Throwable th) 
			{
				th.printStackTrace();
				throw new BISException("解析错误："+th.getMessage()); 
			}
			
			tradeResult.setBankReturnCode(tradeData.getBankReturnCode());
			tradeResult.setBankReturnMessage(tradeData.getBankReturnMessage());
			tradeResult.setResultCode(tradeData.getBankResult());
			// Codes 0, 1 and 2 give the success, pending and partial-success messages; any other
			// value, including null, takes the failure branch because the literal is the receiver
			// of equals.
			if ("0".equals(tradeData.getBankResult()))
				tradeResult.setResultMessage("发送交易成功。");
			else if ("1".equals(tradeData.getBankResult()))
				tradeResult.setResultMessage("发送的交易银行正在处理。");
			else if ("2".equals(tradeData.getBankResult()))
                tradeResult.setResultMessage("发送交易部分成功。");
			else
			{
				writeErrorMsg(tradeData.getBankReturnCode() + "/" + tradeData.getBankReturnMessage(),businessData,log);
				tradeResult.setResultMessage("发送交易失败。");
			}
		}
		catch (Exception e) 
		{
			// Bank codes already written by the exchanger or parser before the failure are kept;
			// otherwise the result carries only code 9 and the exception message.
			if (tradeData.getBankReturnCode() != null)  
			{
				tradeResult.setBankReturnCode(tradeData.getBankReturnCode());
				tradeResult.setBankReturnMessage(tradeData.getBankReturnMessage());
			}
			tradeResult.setResultCode("9");
			tradeResult.setResultMessage("交易异常。" + e.getMessage());
			writeErrorMsg(tradeResult.getResultMessage(),businessData,log);
			e.printStackTrace();
		}
		
		// The pause runs after both success and failure, so every call takes at least the
		// configured sleep in milliseconds; an interruption is only logged and the result is still
		// returned.
		try 
		{
			//休息一段时间
			Thread.sleep(Configuration.getTradeSleep());
		} 
		catch (InterruptedException e) 
		{
			log.writeLog("异常中断。", e, logName);
		}
		
		return tradeResult;
	}
	
	private void writeErrorMsg(String result,BusinessBase businessData,Logging log)
	{
	}

	/**
	 * Same pipeline as execute for a list of business objects, but each stage catches only
	 * Exception, so an Error escapes the method; failures are logged with the trade name through
	 * log.writeLog.
	 */
	public TradeResult excute(ArrayList businessList)
	{

		TradeData tradeData = new TradeData();

		TradeResult tradeResult = new TradeResult();
		
		String tradeName = this.getClass().getName();
        Logging log = new Logging(Configuration.getBankID());
		try 
		{
			String packerName = tradeName.concat("Packer");
			try 
			{
				PackerBase packer = (PackerBase)Class.forName(packerName).newInstance();
				packer.setLogName(logName);
				packer.execute(tradeData,businessList);
			}
			catch (ClassNotFoundException e) 
			{
				throw new BISException("未找到组包类", e);
			}
            catch (Exception e)
            {
				throw new BISException("组包错误。", e);
            }
	
			String ExchangeClassName = Util.getPackageName(tradeName).concat(".").concat("DataExchanger");
			try
			{
				ExchangeDataBase exchange = (ExchangeDataBase)Class.forName(ExchangeClassName).newInstance();
				exchange.setLogName(logName);
				exchange.execute(tradeData);
			}
			catch (ClassNotFoundException e)
			{
				throw new BISException("未找到发送类。", e);
			}
            catch (Exception e) 
            {
				throw new BISException("数据交换错误。", e);
            }	
	
			String parserName = tradeName.concat("Parser");
			try 
			{
				ParserBase parser = (ParserBase)Class.forName(parserName).newInstance();
				parser.setLogName(logName);
				parser.execute(tradeData,businessList);
			}
			catch (ClassNotFoundException e) 
			{
				throw new BISException("未找到解析类。", e);	
			}
            catch (Exception e) 
            {
				throw new BISException("解析错误："+e.getMessage(),e);
            }
	
			tradeResult.setBankReturnCode(tradeData.getBankReturnCode());
			tradeResult.setBankReturnMessage(tradeData.getBankReturnMessage());
			tradeResult.setResultCode(tradeData.getBankResult());

			// Unlike execute, a null bank result throws here and is caught below, giving result
			// code 9 instead of the failure message.
			if (tradeData.getBankResult().equals("0"))
			{
				tradeResult.setResultMessage("发送交易成功。");
			}
			else if (tradeData.getBankResult().equals("1"))
			{
				tradeResult.setResultMessage("发送的交易银行正在处理。");
			}
			else if (tradeData.getBankResult().equals("2"))
			{
                tradeResult.setResultMessage("发送交易部分成功。");
			}
			else
			{
				tradeResult.setResultMessage("发送交易失败。");
			}
		}
		catch (Exception e) 
		{
			if (tradeData.getBankReturnCode() != null)
			{
				tradeResult.setBankReturnCode(tradeData.getBankReturnCode());
				tradeResult.setBankReturnMessage(tradeData.getBankReturnMessage());
			}
			tradeResult.setResultCode("9");
			tradeResult.setResultMessage("交易失败。" + e.getMessage());
			log.writeLog(tradeName+"交易错误。", e, logName);
		}

		
		try 
		{
			//休息一段时间
			Thread.sleep(Configuration.getTradeSleep());
		} 
		catch (InterruptedException e) 
		{
			log.writeLog("异常中断。", e, logName);
		}
		
		return tradeResult;
	}
	


	
}
