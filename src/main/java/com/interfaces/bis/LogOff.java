/*
 * Task that signs the main thread off through the inherited bank object and logs the outcome.
 */
package com.interfaces.bis;

import com.interfaces.bis.base.TaskBase;
import com.interfaces.bis.beans.LogOnInfo;
import com.interfaces.bis.beans.TradeResult;

/**
 * 主线程签退
 * 
 *
 */
public class LogOff extends TaskBase {

	/**
	 * 构造函数
	 * @throws Exception
	 */
	public LogOff() throws Exception {
		super();
	}

	/* (non-Javadoc)
	 * @see com.interfaces.bis.base.TaskBase#process()
	 */
	@Override
	public void process() {
		log.writeLog("主线程签退。");
		//对象属性初始化
		LogOnInfo logOnInfo = new LogOnInfo();
		// An empty LogOnInfo is sent; only result code "0" counts as success.
		TradeResult result = bank.logOff(logOnInfo);
		if("0".equals(result.getResultCode())){
			log.writeLog("主签退成功。");
		}else{
			log.writeLog("主签退失败。");
		}		
	}

	@Override
	public String toString(){
		return "主线程签退";
	}

}
