/*
 * Signals, as a BusinessException, that system-reserved data cannot be disabled, and sets that
 * fixed message.
 */
package com.finance.exception;

/**
 * 
 * <p>Title:LimitHoldException</p> 
 * <p>Description:- 业务数据不可禁用</p> 
 *
 */
public class LimitHoldException extends BusinessException {

	private static final long serialVersionUID = -606790333079645273L;

	public LimitHoldException(){
		super();
		this.setMessage("系统保留数据，不可停用！");
	}
}
