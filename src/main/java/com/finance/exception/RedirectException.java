/*
 * A checked Exception subclass that adds nothing beyond its serialVersionUID.
 */
package com.finance.exception;

/**
 * 
 * <p>Title:RedirectException</p> 
 * <p>Description:需重定向异常</p> 
 *
 */
public class RedirectException extends Exception {
	private static final long serialVersionUID = -4173725194562930090L;
}
