/*
 * A checked Exception with only a serialVersionUID, distinct from
 * java.util.concurrent.TimeoutException.
 */
package com.finance.exception;

/**
 * 
 * <p>Title:TimeoutException</p> 
 * <p>Description:登录超时 </p> 
 *
 */
public class TimeoutException extends Exception {

	private static final long serialVersionUID = -8204830884653494781L;

}
