/*
 * Abstract contract that maps one BisExcInfo to a request string, allowing any checked exception
 * to escape.
 */
package com.interfaces.bis.handler;

import com.finance.business.entity.BisExcInfo;

public abstract class BaseHandler {
	
	/**
	 * 执行各个交易接口，返回请求报文
	 */
	public abstract String business(BisExcInfo bisExcInfo) throws Exception;
	
}
