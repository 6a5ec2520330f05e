/*
 * Signals, as a BusinessException, that data is already in use. The no-argument and one-argument
 * constructors set in-use messages.
 */
package com.finance.exception;

/**
 * 
 * <p>Title:FieldUsedException</p> 
 * <p>Description: - 数据已被使用异常</p> 
 *
 */
public class FieldUsedException extends BusinessException {


	private static final long serialVersionUID = 4872090749556549997L;

	public FieldUsedException(){
		super();
		setMessage("数据已被使用！");
	}
	
	public FieldUsedException(String message){
		super();
		setMessage(message+"已被使用！");
	}
	

	/**
	 * Only a non-null, true isHas gives the already-exists message. A null or false value gives
	 * the does-not-exist message.
	 */
	public FieldUsedException(String message,Boolean isHas){
		super();
		if(isHas != null && isHas){
			setMessage("已存在"+message);
		}else{
			setMessage(message+" 不存在！");
		}
	}
}
