/*
 * Wraps a log4j Logger for timestamped debug and info messages and adds static helpers that append
 * lines to files under directories named in ConfigUtil ("logPath", "tradePath"). printStackTrace
 * turns a throwable's trace into text, prints it and appends it to a per-day error file. Every
 * file write goes through writeFileInfo, which first creates missing parent directories with
 * createPath and then appends. File failures are swallowed and reported only through a boolean.
 */
package com.finance.toolkit;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 
 * 输出日志记录器
 */
@SuppressWarnings("rawtypes")
public class LogUtil {

	/**
	 * LOGER
	 */
	private Logger loger;

	/**
	 * constructor
	 */
	public LogUtil(Class logClass) {
		// Each instance wraps the log4j Logger named after logClass. debug and info prefix each
		// message with DateUtil.getNow().
		this.loger = Logger.getLogger(logClass);
	}

	/**
	 * DEBUG
	 * 
	 * @param message
	 */
	public void debug(String message) {
		loger.debug(DateUtil.getNow() + " " + message);
	}

	/**
	 * INFO
	 * 
	 * @param message
	 */
	public void info(String message) {
		loger.info(DateUtil.getNow() + " " + message);
	}

	/**
	 * Renders the full stack trace into a string through a StringWriter, prints it to standard
	 * output and appends it to the daily error file.
	 */
	public static void printStackTrace(Throwable t) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter writer = new PrintWriter(stringWriter);
		t.printStackTrace(writer);
		StringBuffer buffer = stringWriter.getBuffer();
		String errorMessage = buffer.toString();
		System.out.println(errorMessage);
		writeErrorFile(errorMessage);
	}

	public static void writeErrorFile(String message) {
		StringBuffer buffer = new StringBuffer();
		// Builds <logPath>/error/<yyyyMMdd>/error.log, so errors land in one folder per day.
		buffer.append(ConfigUtil.getConfigByName("logPath"));
		buffer.append("/").append("error");
		buffer.append("/").append(getLogDate());
		buffer.append("/").append("error");
		buffer.append(".log");
		writeFileInfo(buffer.toString(), DateUtil.getNow() + " " + message + " \r\n");
	}

	/**
	 * 记录交易
	 * 
	 * @param corpCode
	 * @param billCode
	 * @param message
	 */
	public static void writeTrade(String corpCode, String billCode, String message) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(ConfigUtil.getConfigByName("tradePath"));
		// corpCode and billCode become path segments as given, producing
		// <tradePath>/<corpCode>/<billCode>.log. Every trade line for that pair is appended to the
		// same file.
		buffer.append("/").append(corpCode);
		buffer.append("/").append(billCode);
		buffer.append(".log");
		writeFileInfo(buffer.toString(), DateUtil.getNow() + " " + message + " \r\n");
	}

	/**
	 * 获得日志日期，返回当前日志目录名 - YYYYMMdd
	 * 
	 * @return String
	 */
	public static String getLogDate() {
		Date now = new Date();
		// A fresh SimpleDateFormat per call means the formatter, which is not thread-safe, is
		// never shared between threads.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		return formatter.format(now);
	}

	/**
	 * 写日志
	 * 
	 * @param fileName
	 *            - 不需要目录路径
	 * @param message
	 */
	public static void writeFile(String fileName, String message) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(ConfigUtil.getConfigByName("logPath"));
		// fileName is resolved under logPath only, so "job.log" becomes <logPath>/job.log.
		buffer.append("/").append(fileName);
		writeFileInfo(buffer.toString(), DateUtil.getNow() + " " + message + " \r\n");
	}

	/**
	 * 写文件信息
	 * 
	 * @param fileName
	 * @param fileInfo
	 * @return boolean
	 */
	private static boolean writeFileInfo(String fileName, String fileInfo) {
		File pathFile = new File(fileName);
		try {
			// Creates missing parent directories through createPath before creating the file
			// itself. The FileWriter opened in append mode then adds to the end of an existing
			// file.
			if (!pathFile.exists() && createPath(fileName)) {
				pathFile = new File(fileName);
				pathFile.createNewFile();
			}
			FileWriter writer = new FileWriter(pathFile, true);
			writer.write(fileInfo);
			writer.flush();
			writer.close();
			return true;
		} catch (Exception e) {
		}
		// Failures return false without logging. Routing them through printStackTrace would call
		// writeErrorFile and re-enter this method.
		return false;
	}

	/**
	 * 创建目录
	 * 
	 * @param fileName
	 * @return boolean
	 */
	private static boolean createPath(String fileName) {
		File pathFile = new File(fileName);
		try {
			if (pathFile.exists()) {
				return false;
			}
			// 1.处理目录
			String[] pathArray = fileName.split("/");
			StringBuffer checkPath = new StringBuffer();
			checkPath.append(pathArray[0]);
			for (int i = 1; i < pathArray.length - 1; i++) {
				checkPath.append("/").append(pathArray[i]);
				File checkFile = new File(checkPath.toString());
				if (!checkFile.exists()) {
					checkFile.mkdir();
				}
			}
			// Returns true even when a mkdir call fails. It returns false only when the file
			// already exists or an exception occurs.
			return true;
		} catch (Exception e) {
		}
		return false;
	}
}
