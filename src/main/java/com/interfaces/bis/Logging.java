package com.interfaces.bis;

import com.interfaces.toolkit.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志工具
 */
public class Logging {
	private String logFile;
	private String biID;
	private String logPath;
	
	public static String monitorPath = "$monitor";
	
	public Logging() {
	}

	/**
	 * 
	 * @param biID
	 */
	public Logging(String biID) {
		this.biID = biID;
	}
	
	/**
	 * 
	 * @param biID
	 * @param logPath
	 */
	public Logging(String biID, String logPath) {
		super();
		this.logPath = logPath;
		this.biID = biID;
	}
	
	/**
	 * 
	 * @param err
	 * @param connent
	 * @param logPath
	 * @param output
	 */
	public void writeLog(Exception err, String connent, String logPath, boolean output){
		// With monitor false, this overload writes the same log as the synchronized method below.
		writeLog(err, false, connent, logPath, output);
	}
	
	/**
	 * 
	 * @param err
	 * @param monitor 是否是监控日志(正常访问日志)
	 * @param connent
	 * @param logPath
	 * @param output
	 */
	public synchronized void writeLog(Exception err, boolean monitor, String connent, String logPath, boolean output){
		// Stack frames are appended with CRLF between banner lines. The message text of the
		// exception is not included, only the frames.
		StringBuffer logInfo = new StringBuffer();
		logInfo.append(connent);
		if(err != null){
			logInfo.append("\r\n");
			logInfo.append("****************** 异常信息 *********************");
			logInfo.append("\r\n");
			StackTraceElement stackElements[] = err.getStackTrace();
			if (stackElements != null) {
				for (int i = 0; i < stackElements.length; i++) {
					logInfo.append(stackElements[i]).append("\r\n");
				}
			}
			logInfo.append("****************** 异常信息 *********************");
			logInfo.append("\r\n");
		}
		//写服务通用日志
		LogUtil.writeMessage(Configuration.getBankID(), logPath, logInfo.toString());
		//写交易日志
		if(Configuration.getBillCode() != null){
			LogUtil.writeTrade(
				Configuration.getBillCode(),
				logInfo.toString());
		}
	}
	
	/**
	 * 
	 * @param connent
	 * @param logPath
	 * @param output
	 */
	public void writeLog(String connent, String logPath, boolean output){
		//写服务通用日志
		LogUtil.writeMessage(Configuration.getBankID(), logPath, connent);
		//写交易日志
		if(Configuration.getBillCode() != null){
			LogUtil.writeTrade(
				Configuration.getBillCode(),
				connent);
		}
	}
	
	/**
	 * 
	 * @param connent
	 * @param logName
	 */
	public void writeLog(String connent, String logName){
		writeLog(null, connent, logName, true);
	}
	
	/**
	 * 
	 * @param connent
	 */
	public void writeLog(String connent){
		// With no log name given, the current trade name from Configuration is used as the log
		// path.
		writeLog(null, connent, Configuration.getTradeName(), true);
	}
	
	/**
	 * 
	 * @param connent
	 * @param err
	 */
	public void writeLog(String connent, Exception err){
		writeLog(err, connent, Configuration.getTradeName(), true);
	}
	
	/**
	 * 
	 * @param connent
	 * @param output
	 */
	public void writeLog(String connent, boolean output){
		writeLog(null, connent, null, output);
	}

	/**
	 * 生成传输记录日志文件
	 * @param err 是否是错误日志文件
	 * @param logFile 日志文件名
	 * @return
	 * @throws Exception
	 */
	public String createTransLogFile(boolean err, String logFile) throws Exception{
		return createTransLogFile(err, false, logFile);
	}
	
	/**
	  *
	  * 生成传输记录日志文件
	 * @param err 是否是错误日志文件
	 * @param monitor 是否是监控日志文件
	 * @param logFile 日志文件名
	 * @return
	 * @throws Exception
	 */
	public String createTransLogFile(boolean err, boolean monitor, String logFile) throws Exception{
		String fileName = createTransLogFileName(err, monitor, logFile);
		this.logFile = fileName;
		// The name is stored in logFile before the file is created, so it stays set even if
		// createFile throws.
		Util.createFile(fileName);
		return fileName;
	}
	
	/**
	 * 
	 * 生成日志名称
	 * @param err 是否是错误日志文件
	 * @param monitor 是否是监控日志文件
	 * @param logFile 日志文件名
	 * @return
	 */
	public String createTransLogFileName(boolean err, boolean monitor, String logFile){
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// The layout is biID\yyyyMMdd\, then $monitor\ and error\ when requested; an empty biID
		// becomes "0000".
		String fileName = (Util.stringIsEmpty(biID) ? "0000" : biID) + "\\" + sdf.format(date) + "\\";
		if(monitor){
			fileName += monitorPath + "\\";
		}
		if(err)
			fileName += "error\\";
		// The default is kept in the field, so later calls also use .\log\.
		if(Util.stringIsEmpty(logPath))
			logPath = ".\\log\\";
		
		// With no name, the thread name becomes the file name. A plain name gives
		// logPath\0000\yyyyMMdd\name.log. A name containing a backslash, such as dir\name, becomes
		// dir\yyyyMMdd\name: it skips logPath, biID and the monitor/error folders, and gets no
		// .log suffix.
		if(Util.stringIsEmpty(logFile))
			fileName = logPath + fileName + Thread.currentThread().getName() + ".log";
		else if(logFile.indexOf("\\") < 0)
			fileName = logPath + fileName + logFile + ".log";
		else{
			int pos = logFile.lastIndexOf("\\");
			fileName = logFile.substring(0, pos + 1) + sdf.format(date) + "\\" + logFile.substring(pos + 1);
		}
		return fileName;
	}
	
	/**
	 * 
	 * @param connent
	 * @param err
	 * @param path
	 */
	public void writeLog(String connent, Exception err, String path){
		writeLog(err, connent, path, true);
	}
	
	/**
	 * @param args
	 * @throws Exception 
	 */
	public static void main(String[] args) throws Exception {
		BISException ex = new BISException("与银行交换数据失败!");
		StackTraceElement stackElements[] = ex.getStackTrace();
		if (stackElements != null) {
			for (int i = 0; i < stackElements.length; i++) {
				System.out.println( stackElements[i]);
			}
		}
	}

}
