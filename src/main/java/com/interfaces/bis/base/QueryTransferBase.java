/*
 * Status-query variant of TransferBase that reuses the parent's sending and offsets the transfer
 * type by 50, e.g. a parent type of 3 becomes 53; getValidVouchers returns a new empty list.
 */
package com.interfaces.bis.base;

import com.interfaces.bis.beans.Voucher;

import java.util.ArrayList;

public abstract class QueryTransferBase extends TransferBase
{
    protected String SELECT_WAIT; // 处于这些中间状态的要查询

    protected boolean isProxyDeductTransfer = false; // 是否是代扣

	public QueryTransferBase() throws Exception
	{
		super();
	}

	protected int getTransferType(Voucher list)
	{
		int trans_type = super.getTransferType(list);
		return trans_type + 50;
	}

	protected void sendToBank(Voucher list)
	{
		super.sendToBank(list);
	}

	protected ArrayList getValidVouchers() throws Exception
	{		
		ArrayList vouchers = new ArrayList();
		return vouchers;
	}
}
