/*
 * Base for runnable background tasks that hold a bank interface built from the configured class
 * name and a Logging for the configured bank ID; subclasses implement process and toString.
 */
package com.interfaces.bis.base;

import com.interfaces.bis.BISException;
import com.interfaces.bis.BISFactory;
import com.interfaces.bis.Configuration;
import com.interfaces.bis.Logging;

public abstract class TaskBase implements Runnable 
{
	protected BankInterfaceBase bank;
	protected Logging log;
	private String logPath;
	
	public abstract void process(); 

	/**
	 * A bank interface that cannot be created aborts construction with a BISException, while a
	 * logging failure is only printed and leaves log null.
	 */
	public TaskBase() throws Exception
	{
		try
		{
			bank = BISFactory.createBankInterface(Configuration.getBiClassName());
		}
        catch (Exception e)
        {
            throw new BISException("创建接口实例错误。", e);
        }
			
		try {
			log = new Logging(Configuration.getBankID());
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("创建日志失败。" + this.getClass().getName() + "/" + e.getMessage());
		}
	}
	
	public void run() 
	{
	}
	
	public abstract String toString(); 
    
	/** 检查当前的运行状态 */
	public boolean checkRunState()
    {
        boolean run = false;
        return run;
    }
	public String getLogPath() {
		return logPath;
	}
	public void setLogPath(String logPaht) {
		this.logPath = logPaht;
	}
}
