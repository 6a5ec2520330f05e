package com.finance.wxcore.WeiXinExcption;

/**
 * The WeChat API answered with an error (or not at all).
 */
public class WeiXinApiException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WeiXinApiException(String message) {
		// Unchecked, so API calls need not declare it.
		super(message);
	}
}
