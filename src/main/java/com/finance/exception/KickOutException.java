/*
 * A bare checked Exception subclass that declares only its serialVersionUID.
 */
package com.finance.exception;

/**
 * 
 * <p>Title:KickOutException</p> 
 * <p>Description:- 用户被踢出 </p> 
 *
 */
public class KickOutException extends Exception {
	private static final long serialVersionUID = 4671325075181906325L;
}
