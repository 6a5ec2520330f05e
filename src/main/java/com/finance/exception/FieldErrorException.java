/*
 * Signals an input error as a BusinessException. With a String argument, the message is that text
 * followed by the fixed input-error suffix.
 */
package com.finance.exception;

/**
 * 
 * <p>Title:FieldErrorException</p> 
 * <p>Description: - 录入错误</p> 
 *
 */
public class FieldErrorException extends BusinessException {


	private static final long serialVersionUID = -6723684491610490650L;

	public FieldErrorException(){
		super();
		setMessage("输入错误！");
	}
	
	public FieldErrorException(String message){
		super();
		setMessage(message+"输入错误！");
	}
}
