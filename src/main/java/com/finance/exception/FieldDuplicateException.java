/*
 * Signals duplicate data as a BusinessException. The String constructor puts the given text before
 * a fixed cannot-repeat suffix; the no-argument constructor uses a generic message.
 */
package com.finance.exception;

/**
 * 
 * <p>Title:FieldDuplicateException</p> 
 * <p>Description: - 数据重复异常</p> 
 *
 */
public class FieldDuplicateException extends BusinessException {


	private static final long serialVersionUID = -6367394238211965472L;

	public FieldDuplicateException(){
		super();
		setMessage("数据不能重复！");
	}
	
	public FieldDuplicateException(String message){
		super();
		setMessage(message+"不能重复！");
	}
}
