package com.interfaces.bis.base;

import java.util.HashMap;

/**
 * 业务数据基类
 */
public class BusinessBase {
	/*
	 * 附加信息
	 */
	protected HashMap AccessionalInfo = new HashMap();
	
	/**
	 * @return Returns the accessionalInfo.
	 */
	public HashMap getAccessionalInfo() {
		// Returns the live map, so changes such as TransUtil's retStatus mark stay on this object.
		return AccessionalInfo;
	}
	/**
	 * @param accessionalInfo The accessionalInfo to set.
	 */
	public void setAccessionalInfo(HashMap accessionalInfo) {
		// Stores the given map itself; with null, later getAccessionalInfo().put calls throw.
		AccessionalInfo = accessionalInfo;
	}
}
