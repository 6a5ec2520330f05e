/*
 * Signals missing data as a BusinessException. A String argument is placed before the fixed
 * cannot-be-empty suffix; otherwise a generic message is used.
 */
package com.finance.exception;

/**
 * 
 * <p>Title:FieldNullException</p> 
 * <p>Description: - 空数据异常</p> 
 *
 */
public class FieldNullException extends BusinessException {


	private static final long serialVersionUID = -6367394238211965472L;

	public FieldNullException(){
		super();
		setMessage("数据不能为空！");
	}
	
	public FieldNullException(String message){
		super();
		setMessage(message+"不能为空！");
	}
}
