/*
 * Signals, as a BusinessException, that system-reserved data cannot be deleted, and sets that
 * fixed message.
 */
package com.finance.exception;

/**
 * 
 * <p>Title:DeleteHoldException</p> 
 * <p>Description:- 业务数据不可删除异常</p> 
 *
 */
public class DeleteHoldException extends BusinessException {

private static final long serialVersionUID = -2064548333901519943L;

	public DeleteHoldException(){
		super();
		this.setMessage("系统保留数据，不可删除！");
	}
}
