/*
 * Signals, as a BusinessException, that the requested data does not exist, and sets a fixed
 * parameter-error message.
 */
package com.finance.exception;

/**
 * 
 * <p>Title:EntityLostException</p> 
 * <p>Description: - 数据不存在异常</p> 
 *
 */
public class EntityLostException extends BusinessException {


	private static final long serialVersionUID = 5343253038510520118L;

	public EntityLostException(){
		super();
		setMessage("参数错误，数据不存在！");
	}
}
