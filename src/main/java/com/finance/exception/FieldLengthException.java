/*
 * Signals, as a BusinessException, that input exceeds a length limit. A String argument is placed
 * before the fixed over-limit suffix.
 */
package com.finance.exception;

/**
 * 
 * <p>Title:FieldLengthException</p> 
 * <p>Description: - 字段长度异常</p> 
 *
 */
public class FieldLengthException extends BusinessException {


	private static final long serialVersionUID = -1247614013199488991L;
	

	public FieldLengthException(){
		super();
		setMessage("超出长度限制！");
	}
	
	public FieldLengthException(String message){
		super();
		setMessage(message+"超出长度限制！");
	}
}
