/*
 * Checked log-on exception carrying no message or cause.
 */
package com.interfaces.bis;

/**
 * 登录异常
 *
 *
 */
public class LogOnException extends Exception {	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 构造函数
	 */
	public LogOnException(){
		super();
	}
	
}
