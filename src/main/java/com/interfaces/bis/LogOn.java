/*
 * Task that logs the main thread on through the inherited bank and, only on result code "0", marks
 * Configuration's log-on state as succeeded.
 */
package com.interfaces.bis;

import com.interfaces.bis.base.TaskBase;
import com.interfaces.bis.beans.LogOnInfo;
import com.interfaces.bis.beans.TradeResult;

/**
 * 主线程登录
 *
 *
 */
public class LogOn extends TaskBase {

	/**
	 * 构造函数
	 * @throws Exception
	 */
	public LogOn() throws Exception {
		super();
	}

	/* (non-Javadoc)
	 * @see com.interfaces.bis.base.TaskBase#process()
	 */
	@Override
	public void process() {
		log.writeLog("主线程登录。");
		//对象属性初始化
		LogOnInfo logOnInfo = new LogOnInfo();
		TradeResult result = bank.logOn(logOnInfo);
		if("0".equals(result.getResultCode())){
			// 登录成功后等待10秒再设置状态
			try {
				// Blocks 10 seconds before the state flips; an interrupt is only printed, clears
				// the interrupt flag, and the state is still set.
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			//设置状态
			Configuration.setLogOnStateSucceed();
			log.writeLog("主登录成功。");
		}else{
			log.writeLog("主登录失败。");
		}		
	}

	@Override
	public String toString(){
		return "主线程登录";
	}

}
