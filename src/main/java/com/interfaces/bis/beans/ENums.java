/*
 * Holds transaction-code strings, each equal to its field's name; the fields are public static but
 * not final, so code can reassign them.
 */
package com.interfaces.bis.beans;

public class ENums {
	/**
	 * 通知存款账户余额查询;
	 */
	public static String QueryNoticeAccBal = "QueryNoticeAccBal"; 

	/**
	 * 时点存款账户余额查询
	 */
	public static String QueryTimeAccBal = "QueryTimeAccBal";

	/**
	 * 智能通知存款账户信息批量返回
	 */
	public static String ReturnBatchAccInfo = "ReturnBatchAccInfo";

	/**
	 * 延期发行账户余额查询
	 */
	public static String QueryVirtualBal = "QueryVirtualBal";

}
