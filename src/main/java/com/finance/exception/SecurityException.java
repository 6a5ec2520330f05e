/*
 * A checked Exception, unlike java.lang.SecurityException, declaring only a serialVersionUID.
 */
package com.finance.exception;

/**
 * 
 * <p>Title:SecurityException</p> 
 * <p>Description:- 安全参数过期或错误 </p> 
 *
 */
public class SecurityException extends Exception {
	private static final long serialVersionUID = 4671325075181906325L;
}
