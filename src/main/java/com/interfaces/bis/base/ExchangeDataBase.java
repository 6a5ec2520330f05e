/*
 * Base for classes that exchange a trade's data through execute; testData can instead fill the
 * received data from a local file.
 */
package com.interfaces.bis.base;

import com.finance.toolkit.ConfigUtil;
import com.interfaces.bis.Configuration;
import com.interfaces.bis.Util;
import com.interfaces.bis.beans.TradeData;

/**
 * 数据交换基类
 */

public abstract class ExchangeDataBase {
	/*
	 * 日志名
	 */
	protected String logName;
	
	public abstract void execute(TradeData tradeData) throws Exception;
	
	public void setLogName(String logName) {
		this.logName = logName;
	}
	
	/**
	 * 读取测试文件，用于给交易数据赋值
	 */
	public void testData(TradeData td){
		String filePath = null;
		try {
			// Builds the path config path\test\<bank ID>\<trade ID>.txt with backslashes. On any
			// failure the trace is printed and the received data stays unchanged.
			filePath = ConfigUtil.getConfigPath() + "\\test\\" + 
				Configuration.getBankID() + "\\" + td.getTradeID() + ".txt";
			System.out.println("读取测试文件："+ filePath);
			String tempString = Util.readFile(filePath);
			
			td.setReceivedData(tempString);
			System.out.println("文件读取成功："+ filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
