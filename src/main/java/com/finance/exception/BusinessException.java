/*
 * Unchecked exception whose getMessage returns its own field, set by the constructor or later by
 * setMessage, and null after the no-argument constructor.
 */
package com.finance.exception;

/**
 * 
 * <p>Title:BusinessException</p> 
 * <p>Description: - 业务异常，子类通过setMessage设置提示信息</p> 
 *
 */
public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 4815393615464224562L;

	private String message;

	public BusinessException() {
		super();
	}

	public BusinessException(String message) {
		super(message);
		this.message = message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
