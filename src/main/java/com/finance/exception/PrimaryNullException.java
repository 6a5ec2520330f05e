/*
 * Signals, as a BusinessException, an incorrect primary-key parameter, and sets a fixed message
 * when constructed.
 */
package com.finance.exception;

/**
 * 
 * <p>Title:PrimaryNullException</p> 
 * <p>Description:- 主键参数异常</p> 
 *
 */
public class PrimaryNullException extends BusinessException {

	private static final long serialVersionUID = 7731451136049518012L;

	public PrimaryNullException(){
		super();
		this.setMessage("主键参数错误！");
	}
}
