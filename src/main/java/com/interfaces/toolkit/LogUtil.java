/*
 * Appends timestamped lines to log files whose paths are built from the logPath, tradePath and
 * corpCode configuration values, and wraps a log4j logger with the same timestamp prefix. Every
 * file write goes through writeFileInfo, which calls createPath to make missing folders, then
 * opens the file in append mode, writes one line and closes it. Each line ends with a space and
 * CRLF.
 */
package com.interfaces.toolkit;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class LogUtil {

	private Logger loger;

	public LogUtil(Class logClass){
		this.loger = Logger.getLogger(logClass);
	}
	public void debug(String message){
		loger.debug(getNow()+" "+message);
	}
	public void info(String message){
		loger.info(getNow()+" "+message);
	}
	/**
	 * A new formatter is built on every call because SimpleDateFormat is not thread-safe; the
	 * pattern gives a 24-hour time.
	 */
	public static String getNow() {
		Date now = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(now);
	}
	public static String getLogDate(){
		Date now = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		return formatter.format(now);
	}
		
	/**
	 * Example: tradePath T, corpCode C and billCode B1 give the file T/C/B1.log.
	 */
	public static void writeTrade(String billCode,String message){
		StringBuffer buffer = new StringBuffer();
		buffer.append(ConfigUtil.getConfigByName("tradePath"));
		buffer.append("/").append(ConfigUtil.getConfigByName("corpCode"));
		buffer.append("/").append(billCode);
		buffer.append(".log");
		writeFileInfo(buffer.toString(), getNow()+" "+message+" \r\n");
	}
	public static void writeMessage(String canalCode,String logFile,String message){
		writeMessage(canalCode,getLogDate(),logFile,message);
	}
	/**
	 * The path is logPath/corpCode[/logDate][/logPath argument]/logFile.log, and a null or empty
	 * date or argument drops its segment; for example L, C, D, sub and f give L/C/D/sub/f.log. The
	 * message also goes to standard output without the timestamp.
	 */
	public static void writeMessage(String logPath,String logDate,String logFile,String message){
		StringBuffer buffer = new StringBuffer();
		buffer.append(ConfigUtil.getConfigByName("logPath"));
		buffer.append("/").append(ConfigUtil.getConfigByName("corpCode"));
		
		if(logDate != null && logDate.length() > 0){
			buffer.append("/").append(logDate);
		}
		if(logPath != null && logPath.length() >0){
			buffer.append("/").append(logPath);
		}
		buffer.append("/").append(logFile);
		buffer.append(".log");
		System.out.println(message);
		writeFileInfo(buffer.toString(), getNow()+" "+message+" \r\n");
	}
	
	public static String  getTrace(Throwable t) {
	   StringWriter stringWriter= new StringWriter();
	   PrintWriter writer= new PrintWriter(stringWriter);
	   t.printStackTrace(writer);
	   StringBuffer buffer= stringWriter.getBuffer();
	   return buffer.toString();
	}
	/**
	 * Unlike the other writers, this one puts the file directly under logPath without the corpCode
	 * folder.
	 */
	private static void writeFile(String fileName,String message){
		StringBuffer buffer = new StringBuffer();
		buffer.append(ConfigUtil.getConfigByName("logPath"));
		buffer.append("/").append(fileName);
		writeFileInfo(buffer.toString(), getNow()+" "+message+" \r\n");
	}
	/**
	 * On any I/O failure the stack trace is printed and false is returned; the writer uses the
	 * platform default charset.
	 */
	private static boolean writeFileInfo(String fileName,String fileInfo){
		File pathFile = new File(fileName);
		try{
			if(!pathFile.exists() && createPath(fileName)){
				pathFile = new File(fileName);
				pathFile.createNewFile();
			}
			FileWriter writer = new FileWriter(pathFile,true);
			writer.write(fileInfo);
			writer.flush();
			writer.close();
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
	}
	/**
	 * Splits only on forward slashes and makes each folder from the second segment up to the
	 * file's parent, one mkdir at a time, ignoring the result. Example: /logs/C/f.log splits into
	 * empty, logs, C and f.log, so /logs and then /logs/C are created; the first segment itself is
	 * never created. Returns false when the file already exists.
	 */
	private static boolean createPath(String fileName){
		File pathFile = new File(fileName);
		try{
			if(pathFile.exists()){
				return false;
			}
			
			String[]pathArray = fileName.split("/");
			StringBuffer checkPath = new StringBuffer();
			checkPath.append(pathArray[0]);
			for(int i =1;i<pathArray.length -1;i++){
				checkPath.append("/").append(pathArray[i]);
				File checkFile = new File(checkPath.toString());
				if(!checkFile.exists()){
					checkFile.mkdir();
				}
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
}
