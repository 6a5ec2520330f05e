/*
 * Exception for the bank interface layer that holds a message and an optional wrapped exception;
 * when one is wrapped, its stack trace and type are reported in place of this exception's own.
 */
package com.interfaces.bis;

/**
 * @className BISException 接口异常类
 * 
 */
public class BISException extends Exception {
	private String error;

	private Exception e;

	private static final long serialVersionUID = 1L;

	public BISException() {

	}

	public BISException(String error, Exception e) {
		this.error = error;
		this.e = e;
	}

	public BISException(String error) {
		this(error, null);
	}

	public BISException(Exception e) {
		this.e = e;
	}

	/**
	 * 显示原来的异常
	 */
	public StackTraceElement[] getStackTrace() {
		if (e == null)
			return super.getStackTrace();
		return e.getStackTrace();
	}

	/**
	 * 显示原来的异常消息
	 */
	public String getMessage() {
		String msg = error;
		// The wrapped message is appended in brackets, so error "A" with a cause message "B" gives
		// "A[B]".
		if (e != null && e.getMessage() != null) {
			msg += "[" + e.getMessage() + "]";
		}
		return msg;
	}

	/**
	 * 显示原来的异常类型
	 */
	public String toString() {
		String orginalExceptionType = "";
		if (e != null)
			orginalExceptionType = e.toString();
		else
			orginalExceptionType = this.getClass().getName();
		return orginalExceptionType;
	}
}
