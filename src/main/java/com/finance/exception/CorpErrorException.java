package com.finance.exception;

/**
 * 
 * <p>
 * Title:CorpErrorException
 * </p>
 * 
 * <p>
 * Description: - 参数错误，无权访问数据
 * </p>
 */
public class CorpErrorException extends BusinessException {

private static final long serialVersionUID = -3706485633768675530L;

	/**
	 * Fixed message only; no constructor takes a caller's detail.
	 */
	public CorpErrorException(){
		super();
		setMessage("参数错误，无权访问数据！");
	}
}
