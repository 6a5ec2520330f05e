/*
 * A checked Exception with nothing but a serialVersionUID, so callers must declare or catch it.
 */
package com.finance.exception;

/**
 * 
 * <p>Title:UserAuthException</p> 
 * <p>Description:用户验证异常 </p> 
 *
 */
public class UserAuthException extends Exception {

	private static final long serialVersionUID = -8204830884653494781L;

}
